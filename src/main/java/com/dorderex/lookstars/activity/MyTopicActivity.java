/*
 * Shows the current user's topics in a pull-to-refresh list, requested in pages of 20 from the
 * path "/topic/user/{userId}/{index}/20". onResume and pull-down reset the paging index and clear
 * the list before requesting, while pull-up asks for the next page from the stored index. The
 * request runs on a RequestThread that is given the handler and code 203. The handler parses a 203
 * message body as a JSON array of DetailBean rows and appends them to the list the adapter shares.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.MainTopicAdapter;
import com.dorderex.lookstars.bean.DetailBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTopicActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private PullToRefreshListView huatiListview;
	private List<DetailBean> DetailBeanList = new ArrayList<DetailBean>();
	private MainTopicAdapter adapter;//自定义适配器
	/**
	 * The "index" field of the last topic received, sent as the start point of the next request
	 * and reset to 0 for a fresh load.
	 */
	private int LastIndex=0;//起始索引点
 
	private Handler handler = new Handler(){

		public void handleMessage(Message msg) {
			// Runs for every message, including the what 0 sent when offline, so the refresh
			// spinner always stops.
			huatiListview.onRefreshComplete();//这个不管什么情况都要，这是更新界面
			if(msg.what==203){
				String resp = String.valueOf(msg.obj);
				try {
					JSONArray jsonArray = new JSONArray(resp);
					// Read from the last element before the loop, so with
					// [{"index":5},{"index":9}] the next request sends 9.
					LastIndex = jsonArray.getJSONObject(jsonArray.length()-1).optInt("index");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						DetailBean bean = new DetailBean();
						bean.setId(jsonObject.optString("id"));
						bean.setShowType(jsonObject.optLong("type"));
						//判断是否有图片
						if (!jsonObject.optString("pictureUrlList").equals("null")) {
							JSONArray pictureArray = new JSONArray(jsonObject.optString("pictureUrlList"));
							List<String> pictureUrls = new ArrayList<String>();
							for (int j = 0; j < pictureArray.length(); j++) {
								pictureUrls.add(pictureArray.getString(j));
							}
							bean.setPinList(pictureUrls);
						}
						bean.setCommentNumber(jsonObject.optString("commentNumber"));
						bean.setPraiseNumber(jsonObject.optString("praiseNumber"));
						bean.setPublishTime(jsonObject.optLong("publishTime"));;
						bean.setTitle(jsonObject.optString("title"));;
						bean.setContent(jsonObject.optString("content"));;
						bean.setCreatorId(jsonObject.optString("creatorId"));
						bean.setCreatorName(jsonObject.optString("creatorName"));
						bean.setCreatorHeadUrl(jsonObject.optString("creatorHeadUrl"));
						
						// Appends to the same list instance the adapter was built with, so earlier
						// pages stay in front.
						DetailBeanList.add(bean);
					}
					if(DetailBeanList.size()!=0&&DetailBeanList!=null){
						//避免DetailBeanList数据为空
						adapter.setList(DetailBeanList);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
//					顺便如果数组长度为0的话也是走这个catch
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytopic);
		huatiListview = (PullToRefreshListView) findViewById(R.id.huatiListview);
		// BOTH turns on both callbacks: pull-down reloads from the start and pull-up loads more.
		huatiListview.setMode(PullToRefreshBase.Mode.BOTH);
		huatiListview.setOnRefreshListener(this);
		
		TextView emptyView= new TextView(this);	
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity=Gravity.CENTER;
		emptyView.setLayoutParams(lp);
		Drawable topDrawable = getResources().getDrawable(R.drawable.icon_nobody);
		topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
		emptyView.setCompoundDrawables(null, topDrawable, null, null);
		emptyView.setCompoundDrawablePadding(50);
		emptyView.setPadding(0, 0, 0, 200);
		emptyView.setText("暂无话题内容");
		emptyView.setGravity(Gravity.CENTER);//内容居中
		emptyView.setTextColor(getResources().getColor(R.color.zi_hui));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) huatiListview.getParent()).addView(emptyView);
		huatiListview.setEmptyView(emptyView);
		
		adapter = new MainTopicAdapter(DetailBeanList, this);
		huatiListview.setAdapter(adapter);
		
	}
	public void back(View v){
		finish();
	}
	public void getMyTopic(){
		if(NetWorkUtils.isNetworkAvailable(this)){
		    // For user 42 on a fresh load this builds "/topic/user/42/0/20".
		    String httpStr="/topic/user/"+UserInfoBean.getInstance().getUserId()+"/"+LastIndex+"/"+20;
		    new RequestThread(203, RequestThread.GET, handler, httpStr).start();
		}else{
		    MethodUtils.myToast(this, "请检查网络连接");
		    // Any what other than 203 only ends the refresh in the handler.
		    handler.sendEmptyMessage(0);
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The index and list are reset before fetching so the response replaces rows instead of
		// appending, and notifying at once clears the stale rows from the screen.
		LastIndex=0;
		DetailBeanList.clear();
		adapter.notifyDataSetChanged();
		getMyTopic();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Keeps LastIndex and the list, so the next page is appended.
		getMyTopic();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the start each time the activity returns to the foreground.
		LastIndex=0;
		DetailBeanList.clear();
		adapter.notifyDataSetChanged();
		getMyTopic();
		// Starts the analytics session that onPause ends.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
