/*
 * Shows a paged list of live broadcasts for one drama, whose id and title arrive as intent extras
 * built by getIntent. The first page is requested with cursor 0. Pull-down clears the list and
 * requests again from 0. Pull-up sends the index of the last loaded bean as the cursor. Each
 * response goes through LiveListHandler, which appends to mLiveBeanList, notifies liveAdapter and
 * stops the refresh indicator. Tapping a row opens the broadcast's detail page when the network is
 * available.
 */
package com.torvidor.laikanxing.activity.v3;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListenerUpAndDown;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.v3.LKXFragmentWithTitleBarActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.v3.LiveAdapter;
import com.torvidor.laikanxing.bean.v3.LiveHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetLive;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.torvidor.laikanxing.widget.LKXPullToRefreshListView;
import com.torvidor.laikanxing.widget.v3.titlebar.TitleBarNormal;

import java.util.ArrayList;
import java.util.List;

public class LiveListWithDramaActivity extends LKXFragmentWithTitleBarActivity
		implements OnItemClickListener,
		OnRefreshListenerUpAndDown<ListView> {

	/**
	 * Read from the "ID" extra, with 0 when absent, and sent with every page request.
	 */
	private long dramaId;


	LKXPullToRefreshListView lv_live_withdrama;
	LiveAdapter liveAdapter;

	/**
	 * Paging cursor: reset to 0 for a fresh load and set on pull-up from the last bean's index.
	 */
	private long lastIndex = 0;


	/**
	 * Read and written by LiveListHandler, which appends each page here.
	 */
	List<LiveHttpResponseBean> mLiveBeanList = new ArrayList<LiveHttpResponseBean>();;


	/**
	 * Built during field initialisation with this activity as both target and context, so it
	 * exists before any request is sent.
	 */
	private NetHandler handler = new LiveListHandler(this, this);

	public static Intent getIntent(Context context, long id, String title) {
		Intent intent = new Intent(context, LiveListWithDramaActivity.class);
		intent.putExtra("ID", id);
		intent.putExtra("TITLE", title);
		return intent;
	}

	private void initLocalData() {
		Intent intent = getIntent();
		// A missing extra gives id 0, which is still sent to the server unchanged.
		dramaId = intent.getLongExtra("ID", 0);
		String title = intent.getStringExtra("TITLE");
		((TitleBarNormal) titleBar).setTitleText(title);
	}

	private void initNetData() {
		// A fresh load always starts from cursor 0, dropping any pull-up position.
		lastIndex = 0;
		NetLive.getLiveListWithDrama(handler, lastIndex, dramaId);

	}

	@Override
	protected void initData() {
		initLocalData();
		initNetData();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_livelist_withdrama_v3);

		lv_live_withdrama = (LKXPullToRefreshListView) this
				.findViewById(R.id.lv_live_withdrama);
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh.
		lv_live_withdrama.setMode(Mode.BOTH);

		liveAdapter = new LiveAdapter(
				LiveListWithDramaActivity.this, mLiveBeanList);
		lv_live_withdrama.setAdapter(liveAdapter);

	}

	@Override
	protected void initListeners() {
		lv_live_withdrama.setOnItemClickListener(this);
		lv_live_withdrama.setOnRefreshListener(this);
	}

	@Override
	protected void initEmptyView() {

		PromptMessageForEmptyListViewUtil
				.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBase(
						mContext, lv_live_withdrama,
						R.string.no_content_for_lv,
						R.drawable.icon_bg_no_message);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		boolean detectNetWorkAvailable = JumpToDetailPageUtil
				.detectNetWorkAvailable(this);
		if (detectNetWorkAvailable) {
			// Row positions count list header views, so with one header, position 3 maps to data
			// index 2.
			int index = position - lv_live_withdrama.getHeaderCount();
			LiveHttpResponseBean liveHttpResponseBean = (LiveHttpResponseBean) liveAdapter
					.getLiveBeanList().get(index);
			if (null != liveHttpResponseBean) {
				Intent intent = JumpToDetailPageUtil.getBroadcastIntent(
						this, liveHttpResponseBean);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		boolean detectNetWorkAvailable = JumpToDetailPageUtil
				.detectNetWorkAvailable(this);
		if (detectNetWorkAvailable) {
			// The list is emptied before the request, so the response refills it instead of being
			// appended after old rows.
			mLiveBeanList.clear();
			initNetData();
		} else {
			// Without a network, no request is sent, so the indicator must be stopped here or it
			// keeps spinning.
			lv_live_withdrama.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		boolean detectNetWorkAvailable = JumpToDetailPageUtil
				.detectNetWorkAvailable(this);
		if (detectNetWorkAvailable) {
			// With an empty list, lastIndex keeps its last value, which is 0 after a fresh load.
			if (null != mLiveBeanList && mLiveBeanList.size() > 0) {
				// Example: if the last loaded bean has index 57, the next page is requested with
				// cursor 57.
				lastIndex = mLiveBeanList.get(mLiveBeanList.size() - 1)
						.getIndex();
			}
			NetLive.getLiveListWithDrama(handler, lastIndex, dramaId);
		} else {
			lv_live_withdrama.onRefreshComplete();
		}
	}

}
