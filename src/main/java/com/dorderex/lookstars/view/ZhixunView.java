/*
 * Shows a star's news in a pull-to-refresh list headed by a card with the star's cover, follower
 * count and follow button. Each sendData call starts two requests at once: a page of news (code
 * 115, 20 per page) and the star's brief info (code 124), and their replies can arrive in either
 * order. The handler appends parsed DetailBean rows to the static DetailBeanList and advances the
 * static LastIndex, and it fills the card from the brief info. For a follow reply (code 221) it
 * marks the button as followed and adds one to the count. initData resets paging on every call, so
 * a new star starts from an empty list.
 */
package com.dorderex.lookstars.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.AdvisoryDetailActivity;
import com.dorderex.lookstars.activity.StarActivity;
import com.dorderex.lookstars.adapter.MainInformationAdapter;
import com.dorderex.lookstars.bean.DetailBean;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;
import com.dorderex.lookstars.tools.Util;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhixunView implements BaseView, OnRefreshListener2<ListView>{
	
	private PullToRefreshListView zixunListView;
	/**
	 * Paging cursor for news, separate from the schedule view's: 0 means the first page, and later
	 * it holds the "index" of the last row received.
	 */
	public static int LastIndex = 0;
	public static List<DetailBean> DetailBeanList = new ArrayList<DetailBean>();
	private MainInformationAdapter adapter;
	private Context ctx;
	
	private ImageView iv_imgpic;//明星图片
	private TextView tv_guanzhu;//关注
	private TextView tv_uganzhunum;
	private RelativeLayout rel_startcart;
	
	public ZhixunView(Context ctx){
		this.ctx=ctx;
	}
	
	@Override
	public View initView() {

		View rootView=View.inflate(ctx, R.layout.layout_zixun, null);
		zixunListView=(PullToRefreshListView) rootView.findViewById(R.id.zixunListview);
		zixunListView.setMode(PullToRefreshBase.Mode.BOTH);
		zixunListView.setOnRefreshListener(this);
		View starCardView = View.inflate(ctx, R.layout.item_starcard, null);
		iv_imgpic =(ImageView) starCardView.findViewById(R.id.item_zixun_imgpic);
		tv_guanzhu =(TextView) starCardView.findViewById(R.id.zixun_tv_guanzhu);
		tv_uganzhunum=(TextView) starCardView.findViewById(R.id.zixun_guanzhunum);
		rel_startcart=(RelativeLayout) starCardView.findViewById(R.id.rel_startcart);
		// The cover is the full window width, and its height is that width / 1.72 truncated to
		// int; a 1080-pixel-wide window gives 627.
		RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(Util.getWindowWidth(ctx), (int) (Util.getWindowWidth(ctx)/1.72));
		iv_imgpic.setLayoutParams(ivLayoutParams);
		// The card becomes a list header, so data rows start one position later than in the
		// schedule list, and item click subtracts 2.
		zixunListView.getRefreshableView().addHeaderView(starCardView);
		adapter=new MainInformationAdapter(DetailBeanList,ctx);
		zixunListView.setAdapter(adapter);
		TextView emptyView=new TextView(ctx);
		LayoutParams lp= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp.gravity=Gravity.CENTER;
		emptyView.setLayoutParams(lp);
		Drawable topDrawable=ctx.getResources().getDrawable(R.drawable.icon_nobody);
		topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());	
		emptyView.setCompoundDrawables(null, topDrawable, null, null);
		emptyView.setCompoundDrawablePadding(50);
		emptyView.setPadding(0, 0, 0, 200);
		emptyView.setText("暂无资讯内容");
		emptyView.setGravity(Gravity.CENTER | Gravity.CENTER);
		emptyView.setTextColor(ctx.getResources().getColor(R.color.zi_hui));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) zixunListView.getParent()).addView(emptyView);
		zixunListView.setEmptyView(emptyView);
		
		tv_guanzhu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The body is a one-element JSON array naming the star, e.g. Starid 7 gives
				// [{"resourceID":"7"}]; the reply comes back under code 221.
				String  paramsString = "[{\"resourceID\":\""+Starid+"\"}]";
				new RequestThread(221, RequestThread.POST, 
						handler, paramsString).start();
				}
		});
		zixunListView.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
				// Position 1 is the star card, so tapping it opens nothing; position 2 maps to
				// bean 0.
				if(position!=1){
					Intent intent=new Intent(ctx,AdvisoryDetailActivity.class);
					intent.putExtra("id", Long.parseLong(DetailBeanList.get(position-2).getId()));
					intent.putExtra("title", DetailBeanList.get(position-2).getTitle());
					ctx.startActivity(intent);
				}
			}
		});
		return rootView;
	}
	private long Starid;
	
	@Override
	public void initData(long StarId) {
		this.Starid=StarId;
		// The adapter is null before initView, hence the check; clearing here keeps the previous
		// star's news from showing.
		LastIndex = 0;
		DetailBeanList.clear();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		if(NetWorkUtils.isNetworkAvailable(ctx)){
			
			sendData();
			
		}else {
			MethodUtils.myToast(ctx, "请检查网络连接");
		}
	}
	
	private void sendData() {
		 
		// Every call, including each pull-up, also refetches the brief info, so the card is
		// refreshed along with each page.
		String  httpStr = "/news/star/"+Starid+"/" + LastIndex +"/20";
		new RequestThread(115, RequestThread.GET, 
				handler, httpStr).start();
		
		String  brief = "/star/info/brief/"+Starid;
		new RequestThread(124, RequestThread.GET, 
				handler, brief).start();
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		 // Clears the rows and restarts at page one; the screen updates when the new page arrives.
		 LastIndex = 0;
		 DetailBeanList.clear();
		 sendData();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		sendData();
	}
	
	private  Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs for every reply, including 221 and 124, so whichever of the paired replies
			// comes first ends the refresh indicator.
			zixunListView.onRefreshComplete();
			if(msg.what==221){
				String resp = String.valueOf(msg.obj);
                // Only the literal reply "true" counts as success; the button is then made
                // unclickable so the follow cannot be sent twice.
                if(resp.equals("true")){
               	 tv_guanzhu.setText("√ 已关注");
               	 tv_guanzhu.setBackgroundResource(R.drawable.border_touming);
               	 tv_guanzhu.setClickable(false);
               	 String munTemp=tv_uganzhunum.getText().toString().trim();
                 // The shown count must be integer text: "12" becomes "13".
                 tv_uganzhunum.setText(String.valueOf(Integer.parseInt(munTemp)+1));
                }
                
            }
			
			if(msg.what==124){
				String resp = String.valueOf(msg.obj);
				try {
					JSONObject object = new JSONObject(resp);
					if (object!=null) {
						// Writes the star's name into a static view of StarActivity, which must
						// already be set.
						StarActivity.tvcountname.setText(object.optString("name"));
						boolean followed=object.optBoolean("userFollowed");
						// A followed star hides the whole card; otherwise the card shows the cover
						// and the follower count.
						if (followed) {
							rel_startcart.setVisibility(View.GONE);
						}else {
							rel_startcart.setVisibility(View.VISIBLE);
							LKXImageLoader.getInstance().displayImage(object.optString("coverUrl"), iv_imgpic);
							tv_uganzhunum.setText(object.optString("followNumber"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if(msg.what == 115){
				String resp = String.valueOf(msg.obj);
				try {
					JSONArray jsonArray = new JSONArray(resp);
					// With an empty array this lookup throws, the catch takes it, and the list and
					// cursor stay as they were.
					LastIndex =	jsonArray.getJSONObject(jsonArray.length()-1).optInt("index");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						DetailBean bean = new DetailBean();
						bean.setId(jsonObject.optString("id"));
						bean.setShowType(jsonObject.optLong("type"));
						// A JSON null picture list arrives from optString as "null" and is
						// skipped; otherwise the string is parsed as an array of URLs.
						if(!jsonObject.optString("pictureUrlList").equals("null")){
							JSONArray pictureArray = new JSONArray(jsonObject.optString("pictureUrlList"));
							List<String> pictureUrls = new ArrayList<String>();
							for (int j = 0; j < pictureArray.length(); j++) {
								pictureUrls.add(pictureArray.getString(j));
							}
							bean.setPinList(pictureUrls);
						}
						
						bean.setCommentNumber(jsonObject.optString("commentNumber"));
						bean.setPraiseNumber(jsonObject.optString("praiseNumber"));
						bean.setPublishTime(jsonObject.optLong("publishTime"));
						bean.setTitle(jsonObject.optString("title"));
						bean.setSubTitle(jsonObject.optString("subTitle"));
						DetailBeanList.add(bean);
					}
					if(DetailBeanList.size()!=0&&DetailBeanList!=null){
						adapter.setList(DetailBeanList);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
				
		}
	};

}
