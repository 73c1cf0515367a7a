/*
 * Lists the user's collected items in a list that can be pulled from both ends.
 * NetMine.getCollections fetches a page, starting after lastIndex. The reply arrives in handler,
 * which appends the beans and sets each item's display type before handing the shared list to
 * MyCollectAdapter. Pulling down clears the list and starts again from 0. Pulling up continues
 * from the last item's index. Tapping an item opens its detail page by source type and id.
 */
package com.dorderex.lookstars.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.personalhome.util.JumpToDetailPageUtil;
import com.dorderex.lookstars.adapter.MyCollectAdapter;
import com.dorderex.lookstars.bean.CollectionHttpResponseBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetMine;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 * 
 */
public class MyCollectActivity extends FragmentActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	private PullToRefreshListView mycolloct;
	private Context mContext;
	private List<CollectionHttpResponseBean> discoverlBeanList = new ArrayList<CollectionHttpResponseBean>();
	private int lastIndex = 0;
	private MyCollectAdapter myCollectAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect);
		mContext = this;
		mycolloct = (PullToRefreshListView) findViewById(R.id.mine_colloct_listview);
		mycolloct.setMode(PullToRefreshBase.Mode.BOTH);
		mycolloct.setOnRefreshListener(this);
		myCollectAdapter = new MyCollectAdapter(mContext);
		mycolloct.setAdapter(myCollectAdapter);
		mycolloct.setOnItemClickListener(this);
		PromptMessageForEmptyListViewUtil
				.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBase(
						mContext, mycolloct, R.string.no_collect_for_lv,
						R.drawable.icon_bg_no_message);
		NetMine.getCollections(handler, lastIndex);
	}
	
	private NetHandler handler = new NetHandler(this) {
		@Override
		public void handleSuccess(Message msg) {
			switch (msg.what) {
			// 214 is the code handled here for the collections reply.
			case 214:
				// The refresh indicator is stopped before obj is checked, so it stops even when no
				// data came back.
				mycolloct.onRefreshComplete();
				if (msg.obj != null) {
					List<CollectionHttpResponseBean> tempList = (List<CollectionHttpResponseBean>) msg.obj;
					if (tempList != null && tempList.size() > 0) {
						discoverlBeanList.addAll(tempList);
					}
					// The whole list is re-marked after each reply, not only the new items. Source
					// type 6 with pictures becomes type 2 and without pictures type 3; any other
					// source type becomes type 4.
					for (CollectionHttpResponseBean temp : discoverlBeanList) {
						if (temp.getSourceType() == 6) {
							if (temp.getPictureUrlList() != null
									&& temp.getPictureUrlList().size() > 0) {
								temp.setType(2);
							} else {
								temp.setType(3);
							}
						} else {
							temp.setType(4);
						}
						System.out.println();
					}
					myCollectAdapter.setPraiseBeanList(discoverlBeanList);
				}
				break;
			default:
				break;
			}
		}
	};

	public void back(View view) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is shifted down by one, so the first bean is expected at list position 1.
		CollectionHttpResponseBean DiscoverHttpResponseBean = discoverlBeanList
				.get(position - 1);
		if (DiscoverHttpResponseBean != null) {
			JumpToDetailPageUtil.jumpToDetail(this,
					DiscoverHttpResponseBean.getSourceType(),
					DiscoverHttpResponseBean.getSourceId());
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		lastIndex = 0;
		// The list is emptied before the reload, so the reply fills it from scratch; the adapter
		// shares it, so it is told at once.
		discoverlBeanList.clear();
		myCollectAdapter.notifyDataSetChanged();
		NetMine.getCollections(handler, lastIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// nothing loaded yet: start from the first page
		if (discoverlBeanList.isEmpty()) {
			lastIndex = 0;
		} else {
			// Paging continues from the last item's "index" string, which must parse as an int.
			// For example, a last index of "40" requests from 40.
			lastIndex = Integer.parseInt(discoverlBeanList.get(
					discoverlBeanList.size() - 1).getIndex());
		}
		NetMine.getCollections(handler, lastIndex);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Builds the Intent that callers use to open this screen.
	 */
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, MyCollectActivity.class);
		return intent;
	}
}
