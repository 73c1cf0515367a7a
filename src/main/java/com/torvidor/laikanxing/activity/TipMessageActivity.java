/*
 * Shows a paged list of bulletin messages with pull-to-refresh at both ends. onCreate wires the
 * list view and adapter to the shared tipMessageBeanList, asks NetMine for the first page at
 * cursor 0, and then sends the read-all request. Pull-down clears the list and restarts at cursor
 * 0, while pull-up sends the id of the last loaded item as the cursor. Replies arrive on the
 * NetHandler, which stops the refresh indicator and appends any items to the shared list before
 * handing it to the adapter.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.TipMessageAdapter;
import com.torvidor.laikanxing.bean.TipMessageBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.swipeback.SwipeBackActivity;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TipMessageActivity extends SwipeBackActivity implements  PullToRefreshBase.OnRefreshListenerUpAndDown<ListView >{
	 
	PullToRefreshListView mycolloct;
	TipMessageAdapter tipMessageAdapter;
	
	List<TipMessageBean>  tipMessageBeanList=new ArrayList<TipMessageBean>();
	/**
	 * Cursor sent with each bulletin request: 0 for the first page, otherwise the id of the last
	 * loaded item.
	 */
	private int lastIndex=0;
	private Context mContext;
	
	 private Handler handler=new NetHandler(this){	 
		@Override
		public void handleSuccess(Message msg) {
			// 618: bulletin list response
			if(msg.what==RequestThread.bulletin){
				// Runs before the result check, so the refresh indicator stops even when a page
				// comes back empty or null.
				mycolloct.onRefreshComplete();
				List<TipMessageBean>  result=(List<TipMessageBean>) msg.obj;
				// Results are appended and never replace what is there; pull-down clears the list
				// beforehand. An empty or null page leaves the adapter untouched.
				if(result!=null&&result.size()>0){
					for (TipMessageBean tipMessageBean : result) {
						tipMessageBeanList.add(tipMessageBean);
					}
					tipMessageAdapter.setBeanList(tipMessageBeanList);
				}
			}
		}
	 };
	
	public static Intent getIntent(
			Context context) {
		return new Intent(context,
				TipMessageActivity.class);
	}
	public void back(View v){
		finish();
   }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tip_massagelist);
		mContext = TipMessageActivity.this;
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.layout_title);
		ShadowUtils.setTitleBarShadowForLinearLayout(mContext, rl);
		mycolloct=(PullToRefreshListView) this.findViewById(R.id.mycolloct);
		// BOTH enables pull-down and pull-up, and setOnRefreshListener(this) routes them to the
		// two callbacks below.
		mycolloct.setMode(Mode.BOTH);
		mycolloct.setOnRefreshListener(this);
		tipMessageAdapter=new TipMessageAdapter(tipMessageBeanList, this);
		PromptMessageForEmptyListViewUtil.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBase(TipMessageActivity.this, mycolloct, R.string.activity_tip_not_record, R.drawable.icon_not_tip_record);
		mycolloct.setAdapter(tipMessageAdapter);
		// handleSuccess acts only on the bulletin code, so the read-all request's reply never
		// reaches the list.
		NetMine.getBulletin(handler,lastIndex );
		
		NetMine.messageBulletinReadall(handler);
	}
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so the analytics library can time the
		// session.
		MobclickAgent.onPause(this);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		lastIndex=0;
		// Clearing before the request keeps the new first page from being appended after stale
		// rows.
		tipMessageBeanList.clear();
		tipMessageAdapter.setBeanList(tipMessageBeanList);
		NetMine.getBulletin(handler,lastIndex );
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// On an empty list the cursor keeps its current value, which is 0 after onCreate or a
		// pull-down, so the first page is fetched again. For example, if the last item has id 57,
		// the request passes 57.
		if(!tipMessageBeanList.isEmpty()){
			lastIndex=tipMessageBeanList.get(tipMessageBeanList.size()-1).getId();
		}
		NetMine.getBulletin(handler,lastIndex );
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
