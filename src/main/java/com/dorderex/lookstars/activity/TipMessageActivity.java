/*
 * Shows a paged list of TipMessageBean items in a pull-to-refresh list that can be pulled from
 * either end. onCreate wires up the list, the adapter and the empty-state view, then requests the
 * first page with index 0. Replies come back through the NetHandler and are appended to
 * tipMessageBeanList, which the adapter shares. Pulling down clears the list and starts again from
 * index 0, while pulling up asks for the page after the id of the last loaded item.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.adapter.TipMessageAdapter;
import com.dorderex.lookstars.bean.TipMessageBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetMine;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.dorderex.lookstars.util.ShadowUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//消息列表
public class TipMessageActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {
	private Context mContext;
	private PullToRefreshListView mycolloct;
	private TipMessageAdapter tipMessageAdapter;
	private List<TipMessageBean> tipMessageBeanList = new ArrayList<TipMessageBean>();
	/**
	 * Paging cursor sent with each getBulletin request: 0 means the first page, otherwise it is
	 * the id of the last item already shown.
	 */
	private int lastIndex = 0;
	private Handler handler = new NetHandler(this) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleSuccess(Message msg) {

			switch (msg.what) {
				case 618:
					// Stops the refresh indicator for every 618 reply, including an empty one, so
					// a pull does not keep spinning.
					mycolloct.onRefreshComplete();
					List<TipMessageBean> tempList = (List<TipMessageBean>) msg.obj;
					// A null or empty page leaves the list as it is, so pulling up past the end
					// only ends the refresh.
					if (tempList != null && tempList.size() > 0) {

						for (TipMessageBean temp : tempList) {
							tipMessageBeanList.add(temp);
						}
						tipMessageAdapter.setBeanList(tipMessageBeanList);
					}
					break;
				default:
					break;
			}
		}

	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mytipmessage);
		mContext = this;
		ShadowUtils.setTitleBarShadowForLinearLayout(mContext,(RelativeLayout) findViewById(R.id.rl_title_layout));
		mycolloct = (PullToRefreshListView) findViewById(R.id.mine_colloct_listview);
		// BOTH turns on pull-down (reload) and pull-up (load more); onPullDownToRefresh and
		// onPullUpToRefresh handle them.
		mycolloct.setMode(PullToRefreshBase.Mode.BOTH);
		mycolloct.setOnRefreshListener(this);
		tipMessageAdapter=new TipMessageAdapter(tipMessageBeanList,mContext);
        PromptMessageForEmptyListViewUtil.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBase(mContext,mycolloct,R.string.no_bullinton_for_lv,R.drawable.icon_bg_no_bulintin);
		mycolloct.setOnItemClickListener(this);
		mycolloct.setAdapter(tipMessageAdapter);
		// The first page uses lastIndex 0. messageBulletinReadall shares the same handler, and any
		// reply whose what is not 618 falls to the default branch.
		NetMine.getBulletin(handler,lastIndex);
		NetMine.messageBulletinReadall(handler);

	}
	/**
	 * 设置点击事件
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		TipMessageBean bean = tipMessageBeanList.get(position - 1);

	}
	
	/**
	 * 处理点击事件的方法 用于xml文件中设置onclick属性 不用写context.注意：使用这种方法方法的参数必须有且只有一个View.
	 * 
	 * @param view
	 * 
	 */
	public void back(View view) {
		finish();
	}

	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, TipMessageActivity.class);
		return intent;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets the cursor and empties the shared list before asking again, so the reply from
		// index 0 replaces what was shown instead of being added after it.
		lastIndex=0;
		tipMessageBeanList.clear();
		tipMessageAdapter.setBeanList(tipMessageBeanList);
		NetMine.getBulletin(handler,lastIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!tipMessageBeanList.isEmpty()) {
			// Example: if the last loaded item has id 21, the next request passes 21. With an
			// empty list the previous lastIndex is reused.
			lastIndex=tipMessageBeanList.get(tipMessageBeanList.size()-1).getId();
		}
		NetMine.getBulletin(handler, lastIndex);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics library can track this screen's
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
