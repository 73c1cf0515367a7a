/*
 * Shows praise the user received in a pull-to-refresh list that pages by a cursor. initData asks
 * for the first page with cursor 0 and marks all praise read. Pulling down resets the cursor and
 * empties the list; pulling up sends the index of the last loaded item. The NetHandler appends
 * page replies to praiseBeanList, the list the adapter was built on. A tapped row opens the topic,
 * video or video aggregation it came from.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.graphics.Color;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListenerUpAndDown;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.activity.v3.TopicDetailV3Activity;
import com.torvidor.laikanxing.adapter.MyReceivePraiseAdapter;
import com.torvidor.laikanxing.bean.PraiseBean;
import com.torvidor.laikanxing.bean.eventbus.TabRedDotEventBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的点赞
 *
 */
public class MyReceivePraiseActivity extends LKXActivity implements
		OnItemClickListener, OnRefreshListenerUpAndDown<ListView> {

	private Context mContext;
	/* package */MyReceivePraiseAdapter praiseAdapter;// 点赞任务适配器
	/* package */PullToRefreshListView mycolloct;// 布局中声明的组件
	/* package */List<PraiseBean> praiseBeanList = new ArrayList<PraiseBean>();// 点赞任务集合
	/**
	 * Paging cursor. 0 loads the first page; otherwise it holds the index of the last item shown.
	 */
	private int lastIndex = 0;

	public static Intent getIntent(Context context){
		return new Intent(context, MyReceivePraiseActivity.class);
	}

	public void back(View view){
		finish();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_mypraise);
		mContext = this;
		ShadowUtils.setTitleBarShadow(mContext, (RelativeLayout) findViewById(R.id.rl_header));
		// Flags app-wide that praise has been read as soon as the screen is built.
		MyApplication.praiseReadAll = true;
		mycolloct = (PullToRefreshListView) findViewById(R.id.mycolloct);
		// BOTH turns on pull-down reload and pull-up paging, which route to the refresh methods
		// below.
		mycolloct.setMode(Mode.BOTH);
		// A transparent selector hides the pressed highlight on rows.
		mycolloct.getRefreshableView().setSelector(new ColorDrawable(
				Color.TRANSPARENT));

		praiseAdapter = new MyReceivePraiseAdapter(praiseBeanList, mContext);
		mycolloct.setAdapter(praiseAdapter);
	}
	@Override
	protected void initData() {
		// The first page is requested before the read-all call. Both use the same handler, but
		// only the page reply is acted on.
		NetMine.myPraise(handler, lastIndex);
		NetMine.praiseReadall(handler);
	}

	@Override
	protected void initEmptyView() {
		PromptMessageForEmptyListViewUtil.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBase(mContext, mycolloct, R.string.no_praise_for_lv, R.drawable.icon_bg_no_message);
	}

	@Override
	protected void initListeners() {
		mycolloct.setOnRefreshListener(this);
		mycolloct.setOnItemClickListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private NetHandler handler = new NetHandler(this) {
		public void handleSuccess(Message msg) {
			if (msg.what == RequestThread.myPraise) {
				// Stops the spinner before looking at the data, so an empty page still ends the
				// refresh. A null or empty list adds nothing.
				mycolloct.onRefreshComplete();
				List<PraiseBean> list = (List<PraiseBean>) msg.obj;
				if (list != null && list.size() > 0) {
					for (PraiseBean bean : list) {
						praiseBeanList.add(bean);
					}
					// Gives the adapter the list it already holds, so the appended rows appear.
					praiseAdapter.setPraiseBeanList(praiseBeanList);
				}
			}
		};
	};

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Resets the cursor and empties the list, telling the adapter at once, so the reply
		// rebuilds the list from the first page.
		lastIndex = 0;
		praiseBeanList.clear();
		praiseAdapter.setPraiseBeanList(praiseBeanList);
		NetMine.myPraise(handler, lastIndex);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// With items loaded, the cursor moves to the last item's index. With none, it keeps its
		// current value (0 after a pull-down), and the request is still sent.
		if( praiseBeanList != null && praiseBeanList.size() > 0) {
			lastIndex = praiseBeanList.get( praiseBeanList.size() - 1).getIndex();
		}
		NetMine.myPraise(handler, lastIndex);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header row shifts positions by one, so position 1 reads item 0. Topic and video ids
		// are parsed to long, aggregation ids are passed as strings, and any other source type
		// does nothing.
		if(praiseBeanList != null && praiseBeanList.size() > 0){
			// 列表头部占一个位置
			PraiseBean bean = praiseBeanList.get( position - 1);
			switch (bean.getSourceType()) {
				case Constants.SOURCETYPE_TOPIC:
					startActivity( TopicDetailV3Activity.getIntent(mContext, Long.parseLong(bean.getSourceId())));
					break;
				case Constants.SOURCETYPE_VIDEO:
					JumpToDetailPageUtil.jumpToVideoDetail(mContext, Long.parseLong(bean.getSourceId()));
					break;
				case Constants.SOURCETYPE_VIDEO_AGGRETATION:
					startActivity( VideoAggregationActivity.getIntent(mContext, String.valueOf(bean.getSourceId())));
					break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posts a praise tab event with false each time the screen shows.
		TabRedDotEventBean.sendPraiseEventBus(false);
		MobclickAgent.onResume(this);
	}
}
