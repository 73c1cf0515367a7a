/*
 * Shows a star's schedule entries in a pull-to-refresh list and pages them in from the server by
 * star id. sendData chooses the request: the "全部" label fetches all entries 20 at a time under
 * code 115, and any other label fetches the chosen year and month 10 at a time under code 304. The
 * handler parses each JSON array into DetailBean rows, appends them to the static DetailBeanList
 * and moves the static LastIndex cursor to the last row's "index". The month label opens a year
 * popup, and each choice there resets the cursor and the list and then refetches. initView must
 * run before initData, because sendData does nothing while monthTV is null.
 */
package com.dorderex.lookstars.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.TripDetailActivity;
import com.dorderex.lookstars.adapter.MainTripAdapter;
import com.dorderex.lookstars.adapter.TimeAdapter;
import com.dorderex.lookstars.adapter.TimeAdapter.IYearClickListener;
import com.dorderex.lookstars.bean.DetailBean;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;
import com.dorderex.lookstars.tools.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XingChengView implements BaseView, OnRefreshListener2<ListView>, OnClickListener{
	
	private PullToRefreshListView xingchengListView;
	/**
	 * Paging cursor shared by every instance: 0 requests the first page, and after each response
	 * it holds the "index" of the last row received, which the next pull-up sends back.
	 */
	public static int LastIndex=0;
	/**
	 * Rows shown by the adapter, gathered across pages; each reset path (pull-down, the all
	 * option, a month pick) clears it before refetching.
	 */
	public static List<DetailBean> DetailBeanList = new ArrayList<DetailBean>();
	private MainTripAdapter adapter;
	private Context ctx;
	
	private TextView monthTV;
	private PopupWindow mPopup;
	private TimeAdapter timeAdapter;
	private List<String> list;
	/**
	 * Holds the id of the most recently tapped entry.
	 */
	private long id;
	private boolean first=true;
	private long number=0L;
	
	public XingChengView(Context ctx){
		this.ctx=ctx;
	}
	
	@Override
	public View initView() {

		View view=View.inflate(ctx, R.layout.layout_xingcheng, null);
		xingchengListView=(PullToRefreshListView) view.findViewById(R.id.xingchengListview);
		
		monthTV=(TextView) view.findViewById(R.id.xingcheng_mothTV);
		
		adapter=new MainTripAdapter(DetailBeanList,ctx);
		xingchengListView.setAdapter(adapter);
		// BOTH lets a pull from the top restart at page one and a pull from the bottom load the
		// next page.
		xingchengListView.setMode(PullToRefreshBase.Mode.BOTH);
		monthTV.setOnClickListener(this);
		
		xingchengListView.setOnRefreshListener(this);
		// Placeholder built in code, starting GONE; it is attached to the list's parent and
		// registered as the list's empty view, so the list shows it when there are no rows.
		TextView emptyView=new TextView(ctx);
		LayoutParams lp= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp.gravity=Gravity.CENTER;
		emptyView.setLayoutParams(lp);
		Drawable topDrawable=ctx.getResources().getDrawable(R.drawable.icon_nobody);
		topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());	
		emptyView.setCompoundDrawables(null, topDrawable, null, null);
		emptyView.setCompoundDrawablePadding(50);
		emptyView.setPadding(0, 0, 0, 200);
		emptyView.setText("暂无日程内容");
		emptyView.setGravity(Gravity.CENTER | Gravity.CENTER);
		emptyView.setTextColor(ctx.getResources().getColor(R.color.zi_hui));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) xingchengListView.getParent()).addView(emptyView);
		xingchengListView.setEmptyView(emptyView);
		
		xingchengListView.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long rowId) {
				
				Intent intent=new Intent(ctx,TripDetailActivity.class);
	            // The list treats position 1 as the first bean, so position - 1 indexes
	            // DetailBeanList; the id string must parse as a long or parseLong throws.
	            id=Long.parseLong(DetailBeanList.get(position-1).getId());
				intent.putExtra("id", Long.parseLong(DetailBeanList.get(position-1).getId()));
				ctx.startActivity(intent);
				
			}
		});
		return view;
	}

	/**
	 * Star whose schedule is requested; every request path builds its URL from it.
	 */
	private long Starid;
	@Override
	public void initData(long StarId) {
		this.Starid=StarId;
		if(NetWorkUtils.isNetworkAvailable(ctx)){
			
			sendData();
			
		}else {
			MethodUtils.myToast(ctx, "请检查网络连接");
		}
	}
	private void sendData() {
		// Before initView has run there is no label to read, so no request is sent.
		if (monthTV!=null) {
			if ("全部".equals(monthTV.getText().toString().trim())) {
				// For example, Starid 7 with LastIndex 0 requests /schedule/7/0/20, the first 20
				// entries.
				String  httpStr = "/schedule/"+Starid+"/" + LastIndex +"/20";
				new RequestThread(115, RequestThread.GET, handler, httpStr).start();
			}else {
				// Uses the year and month fields stored by the popup's year click listener.
				getTripByTime(""+Starid, year, month);
			}
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		 // Resetting the cursor and clearing the list before the request makes the response
		 // replace the rows instead of appending after old ones; notifying first empties the
		 // screen at once.
		 LastIndex = 0;
		 DetailBeanList.clear();
		 adapter.notifyDataSetChanged();
		 sendData();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reuses the current LastIndex, so the response is appended after the rows already shown.
		sendData();
	}
	
	/**
	 * Receives the responses to the requests built in sendData and getTripByTime, told apart by
	 * the code passed to RequestThread: 115 for the all list and 304 for the month list.
	 */
	private  Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, so the refresh indicator stops even when parsing below
			// fails.
			xingchengListView.onRefreshComplete();
			if(msg.what == 115){
				String resp = String.valueOf(msg.obj);
				try {
					JSONArray jsonArray = new JSONArray(resp);
					// The cursor comes from the last element; with an empty array this lookup
					// throws, the catch below takes it, and the list stays as it was.
					LastIndex =	jsonArray.getJSONObject(jsonArray.length()-1).optInt("index");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						DetailBean bean = new DetailBean();
						bean.setId(jsonObject.optString("id"));
						bean.setShowType(jsonObject.optLong("type"));
						bean.setSourceType(jsonObject.optString("sourceType"));
						// A JSON null picture list comes back from optString as the text "null"
						// and leaves the bean's picture list unset; otherwise the string is parsed
						// again as an array of URLs.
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
						bean.setYear(jsonObject.optString("year"));
						bean.setMonth(jsonObject.optString("month"));
						bean.setDay(jsonObject.optString("day"));
						bean.setWeekday(jsonObject.optString("weekday"));
						bean.setScheduleSourceType(jsonObject.optString("scheduleSourceType"));
						bean.setProvince(jsonObject.optString("province"));
						bean.setCity(jsonObject.optString("city"));
						bean.setDetailAddress(jsonObject.optString("detailAddress"));
						DetailBeanList.add(bean);
					}
					// The adapter is refreshed only when the shared list holds rows.
					if(DetailBeanList.size()!=0&&DetailBeanList!=null){
						adapter.setList(DetailBeanList);
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
				if(msg.what==304){
					String resp = String.valueOf(msg.obj);
					try {
						JSONArray jsonArray = new JSONArray(resp);
						// Here the cursor moves only when rows arrived, so an empty month keeps
						// the previous LastIndex and goes on to the toast below.
						if (jsonArray.length() > 0)
							LastIndex =	jsonArray.getJSONObject(jsonArray.length()-1).optInt("index");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							DetailBean bean = new DetailBean();
							bean.setId(jsonObject.optString("id"));
							bean.setShowType(jsonObject.optLong("type"));
							bean.setSourceType(jsonObject.optString("sourceType"));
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
							bean.setYear(jsonObject.optString("year"));
							bean.setSource(jsonObject.optString("source"));
							bean.setMonth(jsonObject.optString("month"));
							bean.setDay(jsonObject.optString("day"));
							bean.setWeekday(jsonObject.optString("weekday"));
							bean.setScheduleSourceType(jsonObject.optString("scheduleSourceType"));
							bean.setProvince(jsonObject.optString("province"));
							bean.setCity(jsonObject.optString("city"));
							bean.setDetailAddress(jsonObject.optString("detailAddress"));
							DetailBeanList.add(bean);
						}
						// The check covers the whole accumulated list, so the toast appears only
						// when the chosen month has no entries at all, not when a later page comes
						// back empty.
						if(DetailBeanList.isEmpty()){
							MethodUtils.myToast(ctx, "没有搜到数据");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// This sits outside the try, so the adapter is refreshed even when parsing
					// fails part way.
					adapter.setList(DetailBeanList);
					adapter.notifyDataSetChanged();
				}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xingcheng_mothTV:
			showTimePopup(v);
			break;
		}
	}
	
	/**
	 * Builds a new popup on each call, sized to the full window, listing years newest first;
	 * picking a month or the all header resets paging and calls sendData.
	 */
	private void showTimePopup(View view){
		View popupView = LayoutInflater.from(ctx).inflate(R.layout.activity_timeselect, null);
		// The width is MATCH_PARENT, and the height is the full window.
		mPopup = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,Util.getWindowHeight(ctx));
		PullToRefreshListView listView = (PullToRefreshListView) popupView.findViewById(R.id.time_listView);
		popupView.findViewById(R.id.time_closeImg).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopup.dismiss();
			}
		});
		Calendar calendar = Calendar.getInstance();
		int nowyear = calendar.get(Calendar.YEAR);

		list = new ArrayList<String>();
		// Ten years counting down from the current one: a current year N gives N, N-1, ..., N-9.
		for (int i = 0; i < 10; i++) {
			list.add(""+nowyear);
			nowyear--;
		}
		timeAdapter = new TimeAdapter(ctx,list);
		ListView timeListView = listView.getRefreshableView();
		View headerView = View.inflate(ctx, R.layout.view_pop_time, null);
		headerView.findViewById(R.id.time_all).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopup.dismiss();
				monthTV.setText("全部");
				// The "全部" label makes sendData take the all branch, starting again from cursor 0
				// with an empty list.
				LastIndex = 0;
				DetailBeanList.clear();
				sendData();
			}
		});
		timeListView.addHeaderView(headerView);
		listView.setAdapter(timeAdapter);
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling from the end appends the next ten older years; with N-9 last, it adds
				// N-10 through N-19.
				int latYear = Integer.parseInt(list.get(list.size()-1)) - 1;
				for (int i = 0; i < 10; i++) {
					list.add(""+latYear);
					latYear--;
				}
				// The new years are already in the list; the adapter is told after a one-second
				// pause, on the UI thread, and the cast there needs ctx to be an Activity.
				new Thread() {
					public void run() {
						try {
							sleep(1000);
							((Activity) ctx).runOnUiThread(new Runnable() {
								public void run() {
									listView.onRefreshComplete();
									timeAdapter.notifyDataSetChanged();
								}
							});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
			}
		});
		timeAdapter.setYearClickListener(new IYearClickListener() {
			@Override
			public void setOnClick(String month,String year) {
				XingChengView.this.year=year;
				XingChengView.this.month=month;
				// month must be numeric text because it passes through Integer.parseInt; any label
				// other than "全部" sends sendData down the month branch.
				monthTV.setText(MethodUtils.getMonth(Integer.parseInt(month)));
				LastIndex = 0;
				mPopup.dismiss();
				DetailBeanList.clear();
				sendData();
			}
		});
		mPopup.setFocusable(true);
		mPopup.setTouchable(true);
		// Outside touches do not close the popup; the close image, the all header and a month pick
		// each dismiss it.
		mPopup.setOutsideTouchable(false);
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		mPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}
	/**
	 * Filter chosen in the popup, null until a month has been picked; sendData reads them whenever
	 * the label is not "全部".
	 */
	String year,month;
	
	private void getTripByTime(String star,String year,String month) {
		// For example, star "7" with LastIndex 0 requests /schedule/7/{year}/{month}/0/10, which
		// is ten entries per page where the all list uses 20.
		String httpString = "/schedule/"+star+"/"+year+"/"+month+"/"+LastIndex+"/10";
		new RequestThread(304, RequestThread.GET, 
				handler, httpString).start();
	}
}
