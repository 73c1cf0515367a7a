/*
 * Shows a pull-to-refresh grid of drama entries for one of three categories, chosen by the
 * DRAMA_TYPE intent extra. onCreate reads the type, and init wires the views and adapter and sends
 * the first query. queryData picks the NetHome request for that type, and netHandler appends each
 * returned page to starList, which the adapter shares. Pulling down clears the list and restarts
 * from index 0, while pulling up sends the index of the last loaded item as the cursor for the
 * next page. Tapping an item opens StarHomeActivity with that item's id.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.FanDramaAdapter;
import com.dorderex.lookstars.bean.HomeEpisodeBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetHome;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.dorderex.lookstars.util.ShadowUtils;
import com.dorderex.lookstars.widget.GridViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AllDramaActivity extends Activity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
	public static final String DRAMA_TYPE = "drama_type";
	private FanDramaAdapter fanDramaAdapter;
	private GridViewForScrollView gridView;
	/**
	 * Backing list shared with fanDramaAdapter; pages are appended in arrival order and only
	 * cleared by a pull-down.
	 */
	private List<HomeEpisodeBean> starList = new ArrayList<>();
	private TextView tv_love;
	/**
	 * Paging cursor sent with each query: 0 for the first page, otherwise the getIndex value of
	 * the last loaded item.
	 */
	private int lastIndex = 0;
	private RelativeLayout rl_title_layout;
	/**
	 * Expected to be HOT_DRAMA, HOT_COMPREHENSIVE or END_DRAMA; any other value makes queryData
	 * send no request.
	 */
	private String mCurrentDramaType;
	public static final String HOT_DRAMA = "hot_drama";
	public static final String END_DRAMA = "end_drama";
	public static final String HOT_COMPREHENSIVE = "hot_comprehensive";
	private PullToRefreshScrollView pull_to_scroll_view;
	private EditText edit_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drama_all);
		// Read before init, because init passes it to the adapter and queryData branches on it;
		// the static getIntent(Context, String) helper is what sets this extra.
		mCurrentDramaType = getIntent().getStringExtra(DRAMA_TYPE);
		init();

	}

	public void init() {
		findViewById(R.id.dealsuccess_back).setOnClickListener(this);
		rl_title_layout = (RelativeLayout) findViewById(R.id.rl_title_layout);
		ShadowUtils.setTitleBarShadow(this, rl_title_layout);
		pull_to_scroll_view = (PullToRefreshScrollView) findViewById(R.id.pull_to_scroll_view);
		// BOTH enables the two gestures this class handles: pull-down to reload and pull-up to
		// fetch the next page.
		pull_to_scroll_view.setMode(PullToRefreshBase.Mode.BOTH);
		pull_to_scroll_view.setOnRefreshListener(this);
		gridView = (GridViewForScrollView) findViewById(R.id.mine_star_listview);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("全部剧集");

		fanDramaAdapter = new FanDramaAdapter(starList, this, 1, mCurrentDramaType);
		gridView.setAdapter(fanDramaAdapter);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AllDramaActivity.this,StarHomeActivity.class);
				// The id is sent as a String built by concatenation, so the receiver must read a
				// string extra.
				intent.putExtra("ID",starList.get(position).getId() + "");
				startActivity(intent);
			}
		});
		edit_start = (EditText) findViewById(R.id.edit_start);
		edit_start.setOnClickListener(this);
		KeyBoardUtils.closeKeybord(edit_start, this);
		queryData();
	}

	private void queryData() {
		// Each type maps to its own request; for example, END_DRAMA with lastIndex 0 asks
		// queryHomeEpisode for the first page.
		if(mCurrentDramaType.equals(HOT_DRAMA)){
			NetHome.queyRecommendSearch(netHandler, lastIndex);
		}else if(mCurrentDramaType.equals(HOT_COMPREHENSIVE)){
			NetHome.queryHomeVariety(netHandler, lastIndex);
		}else if(mCurrentDramaType.equals(END_DRAMA)){
			NetHome.queryHomeEpisode(netHandler, lastIndex);
		}
	}

	private Handler netHandler = new NetHandler(this) {
		@Override
		public void handleSuccess(Message msg) {
			// response codes of the three drama list queries
			if (msg.what == 621
					|| msg.what == 622
					|| msg.what == 623) {
				// Stops the refresh indicator before the null check, so it ends even when no list
				// comes back.
				pull_to_scroll_view.onRefreshComplete();
				List<HomeEpisodeBean> homeEpisodeBeanList = (List<HomeEpisodeBean>) msg.obj;
				if(homeEpisodeBeanList != null){
					for (HomeEpisodeBean temp : homeEpisodeBeanList) {
						starList.add(temp);
					}
					// The whole accumulated list is handed back, so earlier pages stay visible
					// after a pull-up.
					fanDramaAdapter.setList(starList);
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Runs on every click, before the switch decides what the click does.
		KeyBoardUtils.closeKeybord(edit_start, this);
		switch (v.getId()) {
		case R.id.edit_start:
			// The search field acts as a button that opens the search screen instead of taking
			// input here.
			startActivity(new Intent(this, HomeFansDramaSearchActivity.class));
			break;
		case R.id.dealsuccess_back:
		case R.id.ivclose:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so Umeng analytics records this page's session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public static Intent getIntent(Context context, String type) {
		Intent intent = new Intent(context, AllDramaActivity.class);
		intent.putExtra(DRAMA_TYPE, type);
		return intent;
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		lastIndex = 0;
		// The adapter is not told here, so the old items stay on screen until the reply's setList
		// call.
		starList.clear();
		queryData();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// With three items whose last has index 42, the next query asks from 42; on an empty list
		// lastIndex keeps its previous value.
		if (starList != null && starList.size() > 0) {
			lastIndex = starList.get(starList.size() - 1).getIndex();
		}
		queryData();
	}
}
