/*
 * Shows a paged grid of HomeEpisodeBean items inside a pull-to-refresh scroll view, and leaves the
 * actual request to subclasses through queryData. Pulling down clears the shared starList and
 * resets lastIndex before querying. Pulling up sets lastIndex from the last loaded item, so the
 * next query can continue after it. Results arrive in netHandler, which appends them to starList
 * and hands that same list to the adapter. Either init or the initViews/initListeners pair wires
 * up the layout views, the adapter, grid clicks and the search-box click.
 */
package com.torvidor.laikanxing.activity.base;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListenerUpAndDown;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.HomeFansDramaSearchActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.FanDramaAndStarAdapter;
import com.torvidor.laikanxing.bean.HomeEpisodeBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public abstract class AllStarAndDramaBaseActivity extends LKXActivity implements OnClickListener,OnRefreshListenerUpAndDown<ScrollView>{
	protected PullToRefreshScrollView pull_to_scroll_view;
	protected GridViewForScrollView gridView;
	protected EditText edit_start;
	/**
	 * One list is shared by the adapter, the grid click handler and both refresh paths; the shown
	 * code only appends to it or clears it, so grid positions stay equal to indexes here.
	 */
	protected List<HomeEpisodeBean> starList = new ArrayList<HomeEpisodeBean>();
	/**
	 * Paging cursor for queryData: 0 means start from the beginning, otherwise it holds the
	 * getIndex value of the last item already shown.
	 */
	protected int lastIndex = 0;
	protected RelativeLayout rl_title_layout;
	protected FanDramaAndStarAdapter fanDramaAdapter;
	AllStarAndDramaBaseActivity instance;
	protected int type;
	protected String title;
	protected String dramaType;
	/**
	 * Each subclass fixes type and title; type is passed to the adapter and title becomes the
	 * header text.
	 */
	protected AllStarAndDramaBaseActivity(int type,String title){
		this.type=type;
		this.title = title;
	};
	protected Handler netHandler = new NetHandler(this) {
		@Override
		public void handleSuccess(Message msg) {
			// The refresh spinner is stopped before the payload is checked, so both pull
			// directions end even when msg.obj is null.
			if(pull_to_scroll_view.isRefreshing())
				pull_to_scroll_view.onRefreshComplete();
			List<HomeEpisodeBean> episodes = (List<HomeEpisodeBean>)msg.obj;
			// A null payload leaves the list and adapter untouched; otherwise new items are
			// appended in order, so 10 loaded plus 10 new gives 20 cells.
			if(episodes!=null){
				for(HomeEpisodeBean bean:episodes){
					starList.add(bean);
				}
				fanDramaAdapter.setList(starList);
			}
		}
	};
	protected abstract void queryData();
	protected void init() {
		instance = this;
		findViewById(R.id.common_head_left_view).setOnClickListener(this);
		rl_title_layout = (RelativeLayout) findViewById(R.id.rl_title_layout);
		ShadowUtils.setTitleBarShadow(this, rl_title_layout);
		pull_to_scroll_view = (PullToRefreshScrollView)findViewById(R.id.pull_to_scroll_view);
		pull_to_scroll_view.setMode(Mode.BOTH);
		pull_to_scroll_view.setOnRefreshListener(this);
		gridView = (GridViewForScrollView)findViewById(R.id.fan_start_play_gridview_id);
		((TextView)this.findViewById(R.id.common_head_title_view_id)).setText(title);
		// dramaType is read here, so a subclass must assign it before this runs for the adapter to
		// receive it.
		fanDramaAdapter = new FanDramaAndStarAdapter(starList, instance,type,dramaType);
		gridView.setAdapter(fanDramaAdapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes starList directly, which works because the adapter was given
				// this same list.
				JumpToDetailPageUtil.jumpToHome(instance, starList.get(position).getId());
			}
		});
		edit_start = (EditText)findViewById(R.id.edit_start);
		edit_start.setOnClickListener(this);
		//点击软键盘键盘, 隐藏软键盘
		KeyBoardUtils.closeKeybord(edit_start, this);
		// init requests the first page itself at the end, once the adapter exists, so the results
		// have somewhere to go.
		queryData();
	}
	@Override
	protected void initViews() {
		
		instance = this;
		setContentView(R.layout.activity_all_dram_star_play_layout);
		rl_title_layout = (RelativeLayout) findViewById(R.id.rl_title_layout);
		ShadowUtils.setTitleBarShadow(this, rl_title_layout);
		pull_to_scroll_view = (PullToRefreshScrollView)findViewById(R.id.pull_to_scroll_view);
		pull_to_scroll_view.setMode(Mode.BOTH);
		gridView = (GridViewForScrollView)findViewById(R.id.fan_start_play_gridview_id);
		((TextView)this.findViewById(R.id.common_head_title_view_id)).setText(title);
		fanDramaAdapter = new FanDramaAndStarAdapter(starList, instance,type,dramaType);
		gridView.setAdapter(fanDramaAdapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		edit_start = (EditText)findViewById(R.id.edit_start);
		//点击软键盘键盘, 隐藏软键盘
		KeyBoardUtils.closeKeybord(edit_start, this);
	}

	@Override
	protected void initEmptyView() {
	}

	@Override
	protected void initData() {
		// In the initViews path, the first page is requested here rather than during view setup.
		queryData();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		lastIndex = 0;
		// Clearing before the query makes the incoming page replace the old content instead of
		// being appended after it.
		starList.clear();
		queryData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// With an empty list, lastIndex keeps its current value (0 after a pull-down), so the
		// query starts from the beginning.
		if(starList!=null&&starList.size()>0){
			lastIndex = starList.get(starList.size()-1).getIndex();
		}
		queryData();
	}
	@Override
	protected void initListeners() {
		findViewById(R.id.common_head_left_view).setOnClickListener(this);
		pull_to_scroll_view.setOnRefreshListener(this);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				JumpToDetailPageUtil.jumpToHome(instance, starList.get(position).getId());
			}
		});
		edit_start.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The keyboard is closed on every click handled here, before the action is chosen by view
		// id.
		KeyBoardUtils.closeKeybord(edit_start, instance);
		switch (v.getId()) {
		case R.id.common_head_left_view:
			this.finish();
			break;
		case R.id.edit_start:
			startActivity(new Intent(instance,HomeFansDramaSearchActivity.class));
			break;
		case R.id.top_back_btn:
			finish();
			break;

		default:
			break;
		}
	}
}
