/*
 * Shows every star in a pull-to-refresh grid, loading pages with NetHome.queryHomeStar. onCreate
 * wires the views first and then sends the first query with lastIndex 0. The handler appends each
 * non-empty page for response code 624 to starList, which the adapter shares. Pulling down empties
 * the list and adapter and reloads from 0, and pulling up asks for the page after the last loaded
 * item's index. Tapping an item opens StarHomeActivity with that item's id.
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

import java.util.ArrayList;
import java.util.List;

public class AllStarActivity extends Activity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
	/**
	 * Builds the launch intent; unlike the drama screen, this one needs no extra.
	 */
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, AllStarActivity.class);
		return intent;
	}
	private FanDramaAdapter fanDramaAdapter;
	private GridViewForScrollView gridView;
	private List<HomeEpisodeBean> starList = new ArrayList<>();
	private int lastIndex = 0;
	private RelativeLayout rl_title_layout;
	private PullToRefreshScrollView pull_to_scroll_view;
	private EditText edit_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drama_all);
		// init must run before the query, since the handler uses pull_to_scroll_view and
		// fanDramaAdapter when the reply arrives.
		init();
		NetHome.queryHomeStar(handler, lastIndex, this);
	}

	private Handler handler = new NetHandler(this) {
		@Override
		public void handleSuccess(Message msg) {
			// response code of the all-stars query
			if (msg.what == 624) {
				pull_to_scroll_view.onRefreshComplete();
				List<HomeEpisodeBean> tempList = (List<HomeEpisodeBean>) msg.obj;
				// A null or empty page leaves the adapter untouched, though the refresh indicator
				// has already been stopped above.
				if(tempList != null && (tempList.size() != 0)) {
					for (HomeEpisodeBean temp : tempList) {
						starList.add(temp);
					}
					fanDramaAdapter.setList(starList);
				}
			}
		}
	};

	public void init() {
		findViewById(R.id.dealsuccess_back).setOnClickListener(this);
		pull_to_scroll_view = (PullToRefreshScrollView) findViewById(R.id.pull_to_scroll_view);
		pull_to_scroll_view.setMode(PullToRefreshBase.Mode.BOTH);
		pull_to_scroll_view.setOnRefreshListener(this);
		rl_title_layout = (RelativeLayout) findViewById(R.id.rl_title_layout);
		ShadowUtils.setTitleBarShadow(this, rl_title_layout);
		gridView = (GridViewForScrollView) findViewById(R.id.mine_star_listview);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("全部明星");

		// Passes 0 as the third argument, where the drama screen passes 1 plus a drama type.
		fanDramaAdapter = new FanDramaAdapter(starList, this,0);
		gridView.setAdapter(fanDramaAdapter);
		gridView.setSelector(new ColorDrawable(0));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AllStarActivity.this,StarHomeActivity.class);
				// The id is sent as a String built by concatenation, so the receiver must read a
				// string extra.
				intent.putExtra("ID",starList.get(position).getId() + "");
				startActivity(intent);
			}
		});
		edit_start = (EditText) findViewById(R.id.edit_start);
		edit_start.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Runs on every click, before the switch decides what the click does.
		KeyBoardUtils.closeKeybord(edit_start, this);
		switch (v.getId()) {
		case R.id.edit_start:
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
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		starList.clear();
		// Clears the grid immediately, before the reload reply arrives.
		fanDramaAdapter.setList(starList);
		lastIndex = 0;
		NetHome.queryHomeStar(handler, lastIndex, this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The cursor is the last item's getIndex, for example 15 when the last loaded star has
		// index 15; on an empty list it falls back to 0, which requests the first page again.
		lastIndex = starList.size()>=1?starList.get(starList.size()-1).getIndex():0;
		NetHome.queryHomeStar(handler, lastIndex, this);
	}

}
