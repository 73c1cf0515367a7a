/*
 * Searches fan dramas as the user types and shows the results in one list inside a pull-to-refresh
 * scroll view; when the box is empty, it shows a recommendation list instead. On start it asks
 * NetHome for the recommendations, and each text change sends a search whose reply reaches
 * searchHandler only if the box still holds that query. The adapter is fed one of two lists, and
 * shownDramaBeanList points at the one last given, so taps open the matching star page. Pulling
 * either way ends the refresh at once without loading anything.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.HomeFansDramaAdapter;
import com.torvidor.laikanxing.bean.FanDramaBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetHome;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.ShadowUtils;
import com.dorderex.lookstars.util.TextUtil;
import com.torvidor.laikanxing.widget.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页(最爱)搜索
 *
 */
public class HomeFansDramaSearchActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private ListViewForScrollView listview;
	private Context context;
	private EditText edit_start;
	private HomeFansDramaAdapter fanDramaAdapter;
	private TextView tv_love;
	private PullToRefreshScrollView pull_to_scroll_view;
	private List<FanDramaBean> fanDramaBeanList = new ArrayList<FanDramaBean>();
	private List<FanDramaBean> recommendDramaBeanList = new ArrayList<FanDramaBean>();
	/**
	 * Starts as the search list because the adapter is first built with that list. Each setList
	 * call below reassigns it in the same expression.
	 */
	private List<FanDramaBean> shownDramaBeanList = fanDramaBeanList;
	private RelativeLayout rl_title_layout;

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			KeyBoardUtils.closeKeybord(edit_start, HomeFansDramaSearchActivity.this);
			switch (v.getId()) {
			case R.id.dealsuccess_back:
				finish();
				break;
			case R.id.ivclose:
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans_drama_search);
		context = this;
		init();

		// Loads the recommendations shown while nothing has been typed.
		NetHome.homeYouLove(searchHandler, 0);
	}

	/**
	 * 初始化界面
	 */
	public void init() {
		rl_title_layout = (RelativeLayout) findViewById(R.id.rl_title_layout);
		ShadowUtils.setTitleBarShadow(HomeFansDramaSearchActivity.this,
				rl_title_layout);
		pull_to_scroll_view = (PullToRefreshScrollView) findViewById(R.id.pull_to_scroll_view);
		pull_to_scroll_view.setMode(PullToRefreshBase.Mode.BOTH);
		pull_to_scroll_view.setOnRefreshListener(this);
		LinearLayout.LayoutParams lp;
		TextView emptyView = new TextView(this);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM;
		// Pushes the empty view down by 100 sp, converted to pixels for the margin.
		lp.setMargins(0,DensityUtils.sp2px(HomeFansDramaSearchActivity.this, 100),0,0);
		emptyView.setLayoutParams(lp);
		Drawable TopDrawable =getResources().getDrawable(R.drawable.icon_bg_no_search);
		TopDrawable.setBounds(0,0,TopDrawable.getMinimumWidth(),TopDrawable.getMinimumHeight());
		emptyView.setCompoundDrawables(null, TopDrawable, null, null);
		emptyView.setCompoundDrawablePadding(50);
		emptyView.setText("矮油，什么也没有找到\n请减少几个字试试");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(getResources().getColor(R.color.zi_hui));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		emptyView.setVisibility(View.GONE);

		findViewById(R.id.ivclose).setOnClickListener(mOnClickListener);
		listview = (ListViewForScrollView) findViewById(R.id.act_search_star_listview);
		((ViewGroup) listview.getParent()).addView(emptyView);
		listview.setEmptyView(emptyView);
		tv_love = (TextView) findViewById(R.id.tv_love);
		fanDramaAdapter = new HomeFansDramaAdapter(fanDramaBeanList, this);
		listview.setAdapter(fanDramaAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HomeFansDramaSearchActivity.this,
						StarHomeActivity.class);
				// Indexes shownDramaBeanList rather than a fixed list, so the position matches
				// whichever list the adapter currently holds.
				intent.putExtra("ID", shownDramaBeanList.get(position).getId()
						+ "");
				KeyBoardUtils.closeKeybord(edit_start, HomeFansDramaSearchActivity.this);
				HomeFansDramaSearchActivity.this.startActivity(intent);
			}
		});

		edit_start = (EditText) findViewById(R.id.edit_start);
		edit_start.addTextChangedListener(new EditChangedListener());
		KeyBoardUtils.openKeybord(edit_start, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private Handler searchHandler = new NetHandler(this) {
		@Override
		public void handleSuccess(Message msg) {
			// 108: 搜索结果，631: 推荐列表
			if (msg.what == 108) {
				// The list field is replaced with the response, or an empty list when there is
				// none. Item clicks index into the list the adapter shows.
				fanDramaBeanList = msg.obj != null ? (List<FanDramaBean>) msg.obj : new ArrayList<FanDramaBean>();
				if (fanDramaBeanList == null || fanDramaBeanList.size() == 0) {
					// An empty result still replaces the shown list, so the empty view appears and
					// tv_love is hidden.
					fanDramaAdapter.setList(shownDramaBeanList = fanDramaBeanList);
					tv_love.setVisibility(View.INVISIBLE);
				} else if (fanDramaBeanList != null
						&& fanDramaBeanList.size() != 0) {
					fanDramaAdapter.setList(shownDramaBeanList = fanDramaBeanList);
					listview.setVisibility(View.VISIBLE);
				}
			} else if (msg.what == 631) {
				recommendDramaBeanList = (List<FanDramaBean>) msg.obj;
				if (recommendDramaBeanList != null
						&& recommendDramaBeanList.size() > 0) {
					// A null or empty recommendation reply leaves the adapter's current list in
					// place.
					fanDramaAdapter.setList(shownDramaBeanList = recommendDramaBeanList);
				}
			}
		}
	};

	class EditChangedListener implements TextWatcher {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		/**
		 * Text longer than this triggers the trimming in afterTextChanged.
		 */
		private final int charMaxNum = 20;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.e("tag", "还能输入" + (charMaxNum - s.length()) + "字符");
			// Every text change sends a search, including deleting back to empty and the setText
			// below. A reply is shown only while its query is still the text in the box, and never
			// while the box is blank, so a late reply cannot cover newer results or the
			// recommendations.
			final String key = MethodUtils.getRightFomateString(s);
			// Each request gets its own handler that captures its key, and that is how a reply is
			// matched to the text it was sent for.
			NetHome.homeSearch(new NetHandler(context) {
				@Override
				public void handleSuccess(Message msg) {
					String text = edit_start.getText().toString();
					if (!TextUtil.isNullContent(text) && key.equals(MethodUtils.getRightFomateString(text))) {
						searchHandler.handleMessage(msg);
					}
				}
			}, key);
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = edit_start.getSelectionStart();
			editEnd = edit_start.getSelectionEnd();
			// Over the limit, a toast is shown, the character before the cursor is deleted, the
			// text is set again, and the cursor is moved back to its earlier position.
			if (temp.length() > charMaxNum) {
				Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！",
						Toast.LENGTH_LONG).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;// 设置光标在最大值后面
				edit_start.setText(s);
				edit_start.setSelection(tempSelection);
			}

			String temp = s.toString();
			// Blank text drops the search results and goes back to the recommendations. Both
			// branches make tv_love visible again after an empty search hid it.
			if (TextUtil.isNullContent(temp)) {
				fanDramaBeanList.clear();
				fanDramaAdapter.setList(shownDramaBeanList = recommendDramaBeanList);
				tv_love.setVisibility(View.VISIBLE);
			} else {
				tv_love.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 下拉时直接结束刷新状态
	 */
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// Mode BOTH lets the user pull either way, but nothing is fetched, so the spinner is
		// closed straight away.
		pull_to_scroll_view.onRefreshComplete();
	}

	/**
	 * 上拉时直接结束刷新状态
	 */
	public void onPullUpToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		pull_to_scroll_view.onRefreshComplete();
	}

	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, HomeFansDramaSearchActivity.class);
		return intent;
	}

}
