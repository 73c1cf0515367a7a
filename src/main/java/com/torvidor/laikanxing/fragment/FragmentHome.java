/*
 * Builds a home screen: a pull-to-refresh list whose header holds three horizontal rows and an
 * auto-scrolling trailer pager with numbered labels, above a paged drama feed. initViews inflates
 * the layout, creates the feed adapter and calls initHeaderView, and initData sends five requests
 * that all report back to one NetHandler. The handler dispatches on msg.what and fills the
 * matching row, the pager or the feed. Pulling down reruns initData, and pulling up asks for the
 * page after the last loaded item's index. mTrailerList and the label array are shared by the
 * handler, loadAutoRollPageView and the page listener.
 */
package com.torvidor.laikanxing.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListenerUpAndDown;
import com.itwonder.view.AutoScrollViewPager;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.AllDramaActivity;
import com.torvidor.laikanxing.activity.CalendarUpdateActivity;
import com.torvidor.laikanxing.activity.HomeFansDramaSearchActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.HomePageStarDramaAdapter;
import com.torvidor.laikanxing.adapter.HotDramaAdapter;
import com.torvidor.laikanxing.adapter.v3.DramaDetailAdapter;
import com.torvidor.laikanxing.adapter.v3.TrailerAdapter;
import com.torvidor.laikanxing.bean.DiscoverHttpResponseBean;
import com.torvidor.laikanxing.bean.HomeEpisodeBean;
import com.torvidor.laikanxing.bean.RecommendBean;
import com.torvidor.laikanxing.bean.v3.TrailerHttpResponseBean;
import com.torvidor.laikanxing.fragment.base.LKXFragment;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.net.NetHome;
import com.torvidor.laikanxing.net.NetSource;
import com.torvidor.laikanxing.net.v3.NetVideo;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.util.TypeUtil;
import com.torvidor.laikanxing.widget.HorizontalListView;
import com.torvidor.laikanxing.widget.HorizontalListView.OnMyScrollListener;
import com.torvidor.laikanxing.widget.LKXPullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FragmentHome extends LKXFragment implements OnClickListener, OnItemClickListener, OnRefreshListenerUpAndDown<ListView> {

	private View btn_tv_hot_comprehensive;
	private View btn_tv_hot_drama;
	private View btn_tv_end_drama;

	HorizontalListView gv_hot_drama;
	HorizontalListView gv_hot_korean_drama;
	HorizontalListView gv_hot_comphrehinsvie;

	private ViewGroup ll_newtrailer;
	private LinearLayout ll_label_newtrailer;

	AutoScrollViewPager vp_newtrailer;
	TextView[] lables_vp_newtrailer;

	TrailerAdapter mTrailerAdapter;
	List<TrailerHttpResponseBean> mTrailerList = new ArrayList<TrailerHttpResponseBean>();

	LKXPullToRefreshListView lv_topic_fragment_home;

	DramaDetailAdapter mDramaDetailAdapter;
	private long lastIndex = 0;
	Context mContext;
	List<DiscoverHttpResponseBean> mDramaList = new ArrayList<DiscoverHttpResponseBean>();

	private ImageView home_search;

	private RelativeLayout title_layout;
	/**
	 * Each request made here reports to this one handler, and handleSuccess tells the results
	 * apart by msg.what; every callback ends a running refresh so the pull indicator closes on
	 * success, failure or error.
	 */
	private NetHandler netHandler = new NetHandler(mContext) {

		@Override
		public void handleSuccess(Message msg) {
			if (lv_topic_fragment_home.isRefreshing()) {
				lv_topic_fragment_home.onRefreshComplete();
			}
			if (msg.what == RequestThread.recommend) {
				List<RecommendBean> response = (List<RecommendBean>) msg.obj;
				// An empty recommend result keeps the row's previous adapter, because a new
				// adapter is only set when at least one item arrived.
				if (response != null && response.size() > 0) {
					HotDramaAdapter adapter = new HotDramaAdapter(response, mContext);
					gv_hot_drama.setAdapter(adapter);
					gv_hot_drama.setOnItemClickListener(adapter);
				}
			} else if (msg.what == RequestThread.homeEpisode) {
				List<HomeEpisodeBean> response = (List<HomeEpisodeBean>) msg.obj;
				// Unlike the recommend row, only null is skipped here, so an empty list replaces
				// the row with an empty adapter.
				if (response != null) {
					HomePageStarDramaAdapter adapter = new HomePageStarDramaAdapter(response, mContext, TypeUtil.HOME_TYPE_DRAMA);
					gv_hot_korean_drama.setAdapter(adapter);
					gv_hot_korean_drama.setOnItemClickListener(adapter);
				}
			} else if (msg.what == RequestThread.homeVarity) {
				List<HomeEpisodeBean> response = (List<HomeEpisodeBean>) msg.obj;
				if (response != null) {
					HomePageStarDramaAdapter adapter = new HomePageStarDramaAdapter(response, mContext,
							TypeUtil.HOME_TYPE_COMPREHENSIVE);
					gv_hot_comphrehinsvie.setAdapter(adapter);
					gv_hot_comphrehinsvie.setOnItemClickListener(adapter);
				}
			} else if (msg.what == RequestThread.trailerlistInFramgeHome_v3) {// 查询预告片成功
				// The list is cleared and refilled in place because mTrailerAdapter holds this
				// same list object; loadAutoRollPageView then rebuilds the labels for the new
				// count.
				mTrailerList.clear();
				mTrailerList.addAll((List<TrailerHttpResponseBean>) msg.obj);
				mTrailerAdapter.notifyDataSetChanged();
				loadAutoRollPageView();
			} else if (msg.what == 676) {// 第一页数据
				// 返回正常
				lv_topic_fragment_home.onRefreshComplete();
				// Code 676 marks the first page, so the whole feed is replaced rather than
				// extended.
				mDramaList.clear();
				mDramaList.addAll((List<DiscoverHttpResponseBean>) msg.obj);
				mDramaDetailAdapter.notifyDataSetChanged();
			} else if (msg.what == 677) {// 加载更多
				// 返回正常
				lv_topic_fragment_home.onRefreshComplete();
				// Code 677 marks a further page, which is appended; a null page leaves the feed as
				// it was.
				List<DiscoverHttpResponseBean> list = (List<DiscoverHttpResponseBean>) msg.obj;
				if (list != null) {
					mDramaList.addAll(list);
					mDramaDetailAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void handleFail(Message msg) {
			// Failures change no data: whatever was loaded before stays on screen.
			if (lv_topic_fragment_home.isRefreshing()) {
				lv_topic_fragment_home.onRefreshComplete();
			}
		}

		@Override
		public void handleError(Message msg) {
			if (lv_topic_fragment_home.isRefreshing()) {
				lv_topic_fragment_home.onRefreshComplete();
			}
		}

	};

	/**
	 * Called at the end of initViews, once the list exists; the inflated header sits above the
	 * feed rows and is counted by getHeaderCount, which onItemClick subtracts.
	 */
	private void initHeaderView() {
		View headView = View.inflate(getActivity(), R.layout.layout_frahment_home_head, null);
		lv_topic_fragment_home.addHeaderView(headView);
		btn_tv_hot_comprehensive = headView.findViewById(R.id.btn_tv_hot_comprehensive);// 综艺更多
		btn_tv_hot_drama = headView.findViewById(R.id.btn_tv_hot_drama);
		btn_tv_end_drama = headView.findViewById(R.id.btn_tv_end_drama);
		gv_hot_drama = (HorizontalListView) headView.findViewById(R.id.gv_hot_drama);
		// Scrolling the hot row past its right end opens the same calendar screen as the hot drama
		// button in onClick.
		gv_hot_drama.setOnMyScrollListener(new OnMyScrollListener() {

			@Override
			public void scrollRightEnd() {
				startActivity(CalendarUpdateActivity.getIntent(mContext));
			}
		});
		gv_hot_korean_drama = (HorizontalListView) headView.findViewById(R.id.gv_endDrama_home);
		gv_hot_comphrehinsvie = (HorizontalListView) headView.findViewById(R.id.rel_hot_variety);

		ll_newtrailer = (ViewGroup) headView.findViewById(R.id.ll_newtrailer);// viewPage预告片
		ll_label_newtrailer = (LinearLayout) headView.findViewById(R.id.ll_label_newtrailer);
		vp_newtrailer = (AutoScrollViewPager) headView.findViewById(R.id.vp_newtrailer);

		// The adapter is bound to mTrailerList itself, so the handler's clear and addAll followed
		// by notifyDataSetChanged update the pager without a new adapter.
		mTrailerAdapter = new TrailerAdapter(mTrailerList, getActivity());
		vp_newtrailer.setAdapter(mTrailerAdapter);
		vp_newtrailer.setInterval(6000);
		// Auto scrolling starts while mTrailerList is still empty; pages appear once the trailer
		// response fills the list.
		vp_newtrailer.startAutoScroll();
		vp_newtrailer.setCurrentItem(0);
		vp_newtrailer.setAutoScrollDurationFactor(5);
		vp_newtrailer.setOnPageChangeListener(new MyOnPageChangeListener(this));
	}

	/**
	 * Hides the whole trailer section when there are no trailers. Otherwise it rebuilds one
	 * numbered label per trailer, with the first one solid and the rest outlined. For example, 3
	 * trailers give labels "1", "2" and "3", with "1" solid.
	 */
	final void loadAutoRollPageView() {
		if (mTrailerList == null || mTrailerList.size() == 0) {
			ll_newtrailer.setVisibility(View.GONE);
			return;
		} else {
			ll_newtrailer.setVisibility(View.VISIBLE);
		}
		ll_label_newtrailer.removeAllViews();
		lables_vp_newtrailer = new TextView[mTrailerList.size()];
		for (int i = 0; i < mTrailerList.size(); i++) {
			// Each label is a square whose side is R.dimen.white_dot converted to pixels, with 5
			// px margins on the left and right.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.white_dot),
					(int) mContext.getResources().getDimension(R.dimen.white_dot));
			layoutParams.setMargins(5, 0, 5, 0);
			TextView tv = new TextView(getActivity());
			tv.setText(String.valueOf(i + 1));
			tv.setTextSize(12);
			tv.setGravity(Gravity.CENTER);
			lables_vp_newtrailer[i] = tv;
			if (i == 0) {
				lables_vp_newtrailer[i].setBackgroundResource(R.drawable.white_solid);
			} else {
				lables_vp_newtrailer[i].setBackgroundResource(R.drawable.white_stroke);
			}
			// Copied into a final local so that each click listener jumps to its own page, not to
			// the loop's last value.
			final int index = i;
			lables_vp_newtrailer[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					vp_newtrailer.setCurrentItem(index);
				}
			});
			ll_label_newtrailer.addView(lables_vp_newtrailer[i], layoutParams);
		}

	}

	@Override
	protected void initData() {
		// 请求热播
		NetHome.queyRecommend(netHandler, 0);
		// 完结热剧
		NetHome.queryHomeEpisode(netHandler, 0);
		// 综艺
		NetHome.queryHomeVariety(netHandler, 0);
		// 请求预告片
		NetVideo.getTrailerList(netHandler);
		// Resetting the cursor to 0 makes request 676 fetch the feed from its start.
		lastIndex = 0l;
		NetSource.getSourceWithDrama(netHandler, String.valueOf(lastIndex), 676);
	}

	@Override
	protected void initEmptyView() {

	}

	@Override
	protected void initListeners() {
		// These views are created in initViews, so initListeners must run after it.
		lv_topic_fragment_home.setOnItemClickListener(this);
		lv_topic_fragment_home.setOnRefreshListener(this);
		home_search.setOnClickListener(this);
		btn_tv_end_drama.setOnClickListener(this);
		btn_tv_hot_drama.setOnClickListener(this); // 热剧前往
		btn_tv_hot_comprehensive.setOnClickListener(this);
		title_layout.setOnClickListener(this);
	}

	@Override
	protected View initViews() {
		mContext = getActivity();
		View view = View.inflate(getActivity(), R.layout.activity_home, null);
		title_layout = (RelativeLayout) view.findViewById(R.id.layout_title);
		home_search = (ImageView) view.findViewById(R.id.home_search);
		ShadowUtils.setTitleBarShadow(mContext, title_layout);
		lv_topic_fragment_home = (LKXPullToRefreshListView) view.findViewById(R.id.lv_topic_fragment_home);
		lv_topic_fragment_home.getRefreshableView().setCacheColorHint(0);
		// The literal 00000000 is octal zero, so the selector is a fully transparent color and
		// pressed rows show no highlight.
		lv_topic_fragment_home.getRefreshableView().setSelector(new ColorDrawable(00000000));
		// BOTH turns on pull down, which reloads everything, and pull up, which loads the next
		// feed page.
		lv_topic_fragment_home.setMode(Mode.BOTH);

		mDramaDetailAdapter = new DramaDetailAdapter(mDramaList, mContext, lv_topic_fragment_home.getRefreshableView());
		lv_topic_fragment_home.setAdapter(mDramaDetailAdapter);
		initHeaderView();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tv_hot_drama:
			startActivity(CalendarUpdateActivity.getIntent(mContext));
			break;
		case R.id.btn_tv_end_drama:
			startActivity(AllDramaActivity.getIntent(getActivity(), "end_drama"));
			break;
		case R.id.btn_tv_hot_comprehensive:
			startActivity(AllDramaActivity.getIntent(getActivity(), "hot_comprehensive"));
			break;
		case R.id.layout_title:
			// Tapping the title bar moves the list back to a vertical translation of 0.
			lv_topic_fragment_home.setTranslationY(0);
			break;
		case R.id.home_search:
			startActivity(HomeFansDramaSearchActivity.getIntent(mContext, HomeFansDramaSearchActivity.TYPE_SERIES));
			break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// Hiding the fragment empties the image loader's memory cache to release bitmaps held
			// for this screen.
			LKXImageLoader.getInstance().clearMemoryCache();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// List positions include header rows. With one header, a tap at position 1 gives
		// dataPosition 0, the first drama.
		int dataPosition = position - lv_topic_fragment_home.getHeaderCount();
		// clicks on header or footer rows have no list item behind them
		if (dataPosition < 0 || dataPosition >= mDramaList.size()) {
			return;
		}
		DiscoverHttpResponseBean discoverHttpResponseBean = mDramaList.get(dataPosition);
		JumpToDetailPageUtil.jumpToDetailFromHomeBanner(mContext, discoverHttpResponseBean.getSourceType(),
				discoverHttpResponseBean.getSourceId(), null);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume under the same page name, so analytics time only the
		// periods when the fragment is resumed.
		MobclickAgent.onPageEnd(FragmentHome.class.getSimpleName());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Without a network, the refresh is ended at once so the pull indicator does not stay
		// open.
		if (JumpToDetailPageUtil.detectNetWorkAvailable(mContext)) {
			// 从新加载全部内容
			initData();
		} else {
			lv_topic_fragment_home.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The cursor is the index of the last loaded item. If the last item's getIndex() is 40,
		// "40" is sent with code 677 and the result is appended. With an empty feed the cursor
		// stays 0, but the result is still appended.
		lastIndex = 0l;
		if (mDramaList != null && mDramaList.size() > 0) {
			lastIndex = mDramaList.get(mDramaList.size() - 1).getIndex();
		}
		if (JumpToDetailPageUtil.detectNetWorkAvailable(mContext)) {
			NetSource.getSourceWithDrama(netHandler, String.valueOf(lastIndex), 677);
		} else {
			lv_topic_fragment_home.onRefreshComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(FragmentHome.class.getSimpleName());
	}

	/**
	 * Static, so it holds only the explicit fragment reference passed in, not a hidden outer
	 * instance.
	 */
	public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		final FragmentHome home;

		public MyOnPageChangeListener(FragmentHome home) {
			this.home = home;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// highlight the label of the selected page, outline the others
			if (home.lables_vp_newtrailer != null && home.mTrailerList != null && home.mTrailerList.size() > 0) {
				for (int i = 0; i < home.lables_vp_newtrailer.length; i++) {
					// The position is reduced modulo the trailer count to pick a label. With 3
					// trailers, position 4 makes label index 1 solid, and every other label is
					// outlined.
					home.lables_vp_newtrailer[(position) % home.mTrailerList.size()].setBackgroundResource(R.drawable.white_solid);
					if (position % home.mTrailerList.size() != i) {
						// Null entries are skipped before the outline background is set on them.
						if (null != home.lables_vp_newtrailer[i]) {
							home.lables_vp_newtrailer[i].setBackgroundResource(R.drawable.white_stroke);
						}
					}
				}
			}
		}

	}
}
