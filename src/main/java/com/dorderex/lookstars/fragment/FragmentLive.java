/*
 * Shows a paged list of live and replay broadcasts in a pull-to-refresh list. One NetHandler
 * appends each page returned by NetLive.getLive to mLiveBeanList and pushes that list into
 * LiveAdapter, attaching the adapter on the first reply. lastIndex is the paging cursor: pull-down
 * clears the list and resets it to 0, while pull-up sets it to the id of the last loaded item
 * before asking for more. Tapping a row opens a replay or live detail screen depending on the
 * item's live flag.
 */
package com.dorderex.lookstars.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.LiveBroadcastDetailActivity;
import com.dorderex.lookstars.activity.ReplayBroadcastDetailActivity;
import com.dorderex.lookstars.adapter.LiveAdapter;
import com.dorderex.lookstars.bean.LiveBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetLive;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.dorderex.lookstars.util.ShadowUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentLive extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {

    /**
     * listview控件
     */
    private PullToRefreshListView pullToRefreshListView;
    private LiveAdapter liveAdapter;
    private Context mContext;
    private NetHandler handler;
	private List<LiveBean> mLiveBeanList= new ArrayList<LiveBean>();
	/**
	 * Cursor sent to getLive: 0 at creation and after pull-down, otherwise the id of the last item
	 * loaded.
	 */
	private long lastIndex = 0;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live, null);
        mContext = getActivity();

        ShadowUtils.setTitleBarShadow(mContext, (RelativeLayout) view.findViewById(R.id.rl_title_layout));

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.live_listview);
        // BOTH enables pull-down reload and pull-up paging.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置侦听器
        pullToRefreshListView.setOnRefreshListener(this);
        liveAdapter = new LiveAdapter(getActivity());
        mLiveBeanList.clear();
    	// The adapter gets the same list object that the handler appends to.
    	liveAdapter.setList(mLiveBeanList);
    	pullToRefreshListView.setOnItemClickListener(this);

        view.findViewById(R.id.rl_title_layout).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Tapping the title bar jumps the list back to its first row.
				ListView listView = pullToRefreshListView.getRefreshableView();
				listView.setSelection(0);
			}
        });
        // 设置无网络或无数据时的提示
  		PromptMessageForEmptyListViewUtil
  				.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBase(mContext,
  						pullToRefreshListView,
  						R.string.no_content_for_lv, R.drawable.icon_bg_no_bulintin);


  		handler = new NetHandler(getActivity()) {

  					@Override
  					public void handleSuccess(Message msg) {
  						// The refresh is closed before the null check, so even an empty reply
  						// stops the spinner.
  						pullToRefreshListView.onRefreshComplete();
  						if (msg.obj == null) {
  							return;
  						}
  						List<LiveBean> tempList = (List<LiveBean>)msg.obj;
  						for (LiveBean temp : tempList) {

  							// Replies are appended, never swapped in; the list is only emptied by
  							// pull-down.
  							mLiveBeanList.add(temp);
  						}
  						// The adapter is attached only on the first reply that carries data.
  						if (pullToRefreshListView.getRefreshableView().getAdapter() == null) {
  							pullToRefreshListView.setAdapter(liveAdapter);
  						}
  						liveAdapter.setList(mLiveBeanList);
  					}
  				};


  		NetLive.getLive(handler, lastIndex);
  		return view;

  	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (NetWorkUtils.isNetworkAvailable(mContext)) {
			// The rows are cleared and the adapter notified before the request, so old items
			// vanish while page one loads.
			mLiveBeanList.clear();
			liveAdapter.notifyDataSetChanged();
			lastIndex =0;
			NetLive.getLive(handler, lastIndex);
		} else {
			pullToRefreshListView.onRefreshComplete();
			MethodUtils.myToast(mContext,
					mContext.getResources().getString(R.string.net_no_working));
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		if (NetWorkUtils.isNetworkAvailable(mContext)) {
			// With an empty list the cursor keeps its current value; if the last item has id 57,
			// the next request sends 57.
			if (mLiveBeanList != null && mLiveBeanList.size()>0) {
				lastIndex = mLiveBeanList.get(mLiveBeanList.size()-1).getId();
			}
			NetLive.getLive(handler, lastIndex);
		} else {
			pullToRefreshListView.onRefreshComplete();
			MethodUtils.myToast(mContext,
					mContext.getResources().getString(R.string.net_no_working));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Position counts the pull-to-refresh header row, so subtracting one maps it onto
		// mLiveBeanList.
		LiveBean liveBean = mLiveBeanList.get(position - 1);

		Intent intent = new Intent();

		// A live flag of 0 opens the replay screen and any other value opens the live screen; both
		// take the first picture URL, so each bean needs at least one.
		if (liveBean.getLiveFlag() == 0) {
			intent = ReplayBroadcastDetailActivity.getIntent(mContext, String.valueOf(liveBean.getSourceId()), liveBean.getStarId(),liveBean.getStarName(),
					liveBean.getTitle(), String.valueOf(liveBean.getPraiseNumber()), liveBean.getStarHeadUrl(), liveBean
					.getLiveTime(), liveBean.getPictureUrlList().get(0), liveBean.getLiveUrl());

		} else {
			intent = LiveBroadcastDetailActivity.getIntent(mContext, String.valueOf(liveBean.getSourceId()),
					liveBean.getLiveUrl(), liveBean.getStarId(),liveBean.getStarName(), liveBean.getTitle(), String.valueOf(liveBean.getCommentNumber()), String.valueOf(liveBean.getPraiseNumber()), liveBean
					.getStarHeadUrl(), liveBean.getLiveTime(), liveBean.getPictureUrlList().get(0));
		}

		startActivity(intent);

	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The rows' countdowns end with the list that shows them.
		liveAdapter.cancelCountDowns();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// Cached images are dropped from memory while this tab is hidden.
			ImageLoader.getInstance().clearMemoryCache();
		}
	}
}
