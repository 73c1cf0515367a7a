/*
 * Shows a pull-to-refresh list of live entries under a header that holds an auto-scrolling banner
 * with page dots and a horizontal drama strip. initViews builds the views and a NetHandler, and
 * initData fires three requests: the banner, a page of live entries from lastIndex, and the drama
 * list. Their replies all arrive in handleSuccess, which tells them apart by msg.what. Live
 * replies are appended to mLiveBeanList; pulling down clears it and starts again at index 0, and
 * pulling up continues from the last item's index. The banner header is attached only once banner
 * images arrive, and loadAutoRollPageView builds one dot per image, which MyOnPageChangeListener
 * keeps in step with the pager.
 */
package com.torvidor.laikanxing.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListenerUpAndDown;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.itwonder.view.AutoScrollViewPager;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.activity.v3.LiveListWithDramaActivity;
import com.torvidor.laikanxing.adapter.ImagePagerAdapter;
import com.torvidor.laikanxing.adapter.v3.DramaAdapter;
import com.torvidor.laikanxing.adapter.v3.LiveAdapter;
import com.torvidor.laikanxing.bean.ImgBean;
import com.torvidor.laikanxing.bean.v3.DramaHttpResponseBean;
import com.torvidor.laikanxing.bean.v3.LiveHttpResponseBean;
import com.torvidor.laikanxing.fragment.base.v3.LKXFragmentWithTitleBar;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.net.NetHome;
import com.torvidor.laikanxing.net.NetLive;
import com.torvidor.laikanxing.net.v3.NetDrama;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.widget.HorizontalListView;
import com.torvidor.laikanxing.widget.v3.titlebar.TitleBarWithOnlyTitleImage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import android.support.v4.view.ViewPager.OnPageChangeListener;

public class FragmentLive extends LKXFragmentWithTitleBar implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		OnRefreshListenerUpAndDown<ListView> {

	/**
	 * Created in initViews and passed to every request, so each reply comes back through its
	 * handleSuccess.
	 */
	private NetHandler handler;
	private Context mContext;

	private RelativeLayout mTitleBarRL;

	/**
	 * Passed to liveAdapter when it is built; this class only clears it or appends to it, then
	 * calls notifyDataSetChanged.
	 */
	List<LiveHttpResponseBean> mLiveBeanList = new ArrayList<LiveHttpResponseBean>();
	LiveAdapter liveAdapter;
	/**
	 * Paging cursor sent to NetLive.getLive: 0 for the first page, otherwise the index of the last
	 * loaded item, set in onPullUpToRefresh.
	 */
	private long lastIndex = 0;
	private AutoScrollViewPager imgViewPager;
	private LinearLayout layout;
	View headerView;
	/**
	 * One dot view per banner image, built by loadAutoRollPageView and read by
	 * MyOnPageChangeListener; it stays null until a banner reply brings images.
	 */
	ImageView[] imageViewArray;
	/**
	 * Starts as a synchronized list, but each banner reply replaces it with the list that reply
	 * carries.
	 */
	List<ImgBean> mImageUrl = Collections.synchronizedList(new ArrayList<ImgBean>());

	HorizontalListView lv_fragmentlive_drama;
	/**
	 * Backing list for mDramaAdapter; each drama reply replaces its contents.
	 */
	List<DramaHttpResponseBean> mDramaBeanList = new ArrayList<DramaHttpResponseBean>();
	PullToRefreshListView pullToRefreshListView;
	private DramaAdapter mDramaAdapter;

	@Override
	protected void initEmptyView() {
		PromptMessageForEmptyListViewUtil
				.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBase(
						mContext, pullToRefreshListView, R.string.no_live,
						R.drawable.senselessness_picture);
	}

	@Override
	protected void initListeners() {
		// The fragment itself handles both pull directions, taps on live rows and taps on the
		// title bar.
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setOnItemClickListener(this);
		mTitleBarRL.setOnClickListener(this);
	}

	@Override
	@SuppressLint("InflateParams")
	protected View initViews() {
		this.mContext = getActivity();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.fragmentlive, null);
		headerView = LayoutInflater.from(mContext).inflate(
				R.layout.scroll_page_view, null);
		layout = (LinearLayout) headerView
				.findViewById(R.id.ll_scrollpage_view);
		lv_fragmentlive_drama = (HorizontalListView) headerView
				.findViewById(R.id.lv_fragmentlive_drama);
		// Stays hidden until a drama reply brings at least one item.
		lv_fragmentlive_drama.setVisibility(View.GONE);
		// The strip shares onItemClick with the live list, and the parent's id tells the two
		// apart.
		lv_fragmentlive_drama.setOnItemClickListener(this);

		mDramaAdapter = new DramaAdapter(mDramaBeanList, mContext);
		lv_fragmentlive_drama.setAdapter(mDramaAdapter);

		imgViewPager = (AutoScrollViewPager) headerView
				.findViewById(R.id.view_page);
		imgViewPager.setPageMargin(DensityUtils.dp2px(mContext, 5));

		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_to_refresh_listview);
		// BOTH turns on pull-down, which reloads from the start, and pull-up, which loads the next
		// page.
		pullToRefreshListView.setMode(Mode.BOTH);

		liveAdapter = new LiveAdapter(getActivity(), mLiveBeanList);
		pullToRefreshListView.setAdapter(liveAdapter);
		// Color 0 is fully transparent, so pressed rows show no selector highlight and scrolling
		// draws no cache color.
		pullToRefreshListView.getRefreshableView().setSelector(
				new ColorDrawable(0));
		pullToRefreshListView.getRefreshableView().setCacheColorHint(0);
		mLiveBeanList.clear();
		mTitleBarRL = (RelativeLayout) view
				.findViewById(R.id.title_header_rl_with_only_title_image);

		handler = new NetHandler(getActivity()) {
			@SuppressWarnings("unchecked")
			@Override
			public void handleSuccess(Message msg) {
				// live list page
				if (msg.what == RequestThread.liveList) {
					// Stops the refresh indicator for either pull direction, even when the reply
					// is empty.
					pullToRefreshListView.onRefreshComplete();
					if (msg.obj != null) {
						List<LiveHttpResponseBean> tempList = (List<LiveHttpResponseBean>) msg.obj;
						if (tempList != null && tempList.size() > 0) {
							// Appends instead of replacing, because pull-down has already emptied
							// the list and pull-up wants the next page below the rows already
							// shown.
							mLiveBeanList.addAll(tempList);
							liveAdapter.notifyDataSetChanged();
						}
					}
				// banner images
				} else if (msg.what == RequestThread.getHomeBanner) {
					// The banner is requested on both pulls, so whichever reply comes first stops
					// the indicator.
					if (pullToRefreshListView.isRefreshing()) {
						pullToRefreshListView.onRefreshComplete();
					}
					mImageUrl = (ArrayList<ImgBean>) msg.obj;
					if (mImageUrl != null && mImageUrl.size() > 0) {
						// Removing the header before adding it keeps it attached exactly once,
						// even though the banner reloads on every pull.
						pullToRefreshListView.getRefreshableView()
								.removeHeaderView(headerView);
						pullToRefreshListView.getRefreshableView()
								.addHeaderView(headerView);
						loadAutoRollPageView();
					}
				// drama list
				} else if (msg.what == RequestThread.dramalistInFramgeLive_v3) {
					// Drama entries are replaced on each reply, unlike live entries, which are
					// appended.
					mDramaBeanList.clear();
					List<DramaHttpResponseBean> dramaList = (List<DramaHttpResponseBean>) msg.obj;
					mDramaBeanList.addAll(dramaList);
					mDramaAdapter.notifyDataSetChanged();
					if (mDramaBeanList.size() > 0) {
						lv_fragmentlive_drama.setVisibility(View.VISIBLE);
					} else {
						lv_fragmentlive_drama.setVisibility(View.GONE);
					}
				}
			}
		};
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_header_rl_with_only_title_image:
			// Tapping the title bar jumps the list back to its first row.
			pullToRefreshListView.getRefreshableView().setSelection(0);
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		NetHome.getHomeBanner(handler, 0);
		NetLive.getLive(handler, lastIndex);
		NetDrama.getDramaList(handler);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			LKXImageLoader.getInstance().clearMemoryCache();
		}
	}

	@Override
	protected void initTitleBar(View view) {
		super.initTitleBar(view);
		((TitleBarWithOnlyTitleImage) titleBar)
				.setTitleImage(R.drawable.live_on_title);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page view started in onResume; both use the class's simple name.
		MobclickAgent.onPageEnd(FragmentLive.class.getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(FragmentLive.class.getSimpleName());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (JumpToDetailPageUtil.detectNetWorkAvailable(mContext)) {
			// Rows and cursor are reset before refetching, so the first page replaces the old
			// list; the banner and drama strip are requested again as well.
			mLiveBeanList.clear();
			liveAdapter.notifyDataSetChanged();
			lastIndex = 0;
			initData();
		} else {
			// With no network the pull ends at once, so the indicator does not keep spinning.
			pullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (JumpToDetailPageUtil.detectNetWorkAvailable(mContext)) {
			if (mLiveBeanList != null && mLiveBeanList.size() > 0) {
				// The next page starts after the last loaded item's index; on an empty list the
				// previous lastIndex is kept.
				lastIndex = mLiveBeanList.get(mLiveBeanList.size() - 1)
						.getIndex();
			}
			NetHome.getHomeBanner(handler, 0);
			NetLive.getLive(handler, lastIndex);
		} else {
			pullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.lv_fragmentlive_drama:
			// The drama strip has no header rows, so position indexes mDramaBeanList directly.
			DramaHttpResponseBean dramaBean = mDramaBeanList
					.get(position);
			startActivity(LiveListWithDramaActivity.getIntent(getActivity(),
					dramaBean.getStarId(), dramaBean.getStarName()));
			break;
		default:
			// A live row opens only when a network is available; otherwise the tap does nothing.
			if (!JumpToDetailPageUtil.detectNetWorkAvailable(mContext)) {
				return;
			}
			// Header rows come before the first live row, so their count is subtracted.
			LiveHttpResponseBean liveBean = liveAdapter.getLiveBeanList().get(
					position - pullToRefreshListView.getRefreshableView().getHeaderViewsCount());
			if (liveBean != null && mContext != null) {
				JumpToDetailPageUtil.jumpToLive(mContext, liveBean);
			}
			break;
		}

	}

	/**
	 * Rebuilds the dot row from mImageUrl and sets up the banner pager; with no images the pager
	 * is hidden instead.
	 */
	final void loadAutoRollPageView() {
		if (mImageUrl != null && mImageUrl.size() != 0) {
			layout.removeAllViews();
			imageViewArray = new ImageView[mImageUrl.size()];
			for (int i = 0; i < mImageUrl.size(); i++) {
				// Each dot is 6dp square with 6dp on each side, so three images take a row of 3 ×
				// 18dp = 54dp.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						DensityUtils.dp2px(mContext, 6),
						DensityUtils.dp2px(mContext, 6));
				lp.setMargins(DensityUtils.dp2px(mContext, 6), 0,
						DensityUtils.dp2px(mContext, 6), 0);
				ImageView imageView = new ImageView(getActivity());
				imageView.setLayoutParams(lp);
				imageViewArray[i] = imageView;
				// The first dot starts highlighted to match setCurrentItem(0).
				if (i == 0) {
					imageViewArray[i]
							.setBackgroundResource(R.drawable.dot_highlighted);
				} else {
					imageViewArray[i]
							.setBackgroundResource(R.drawable.dot_normal);
				}
				layout.addView(imageViewArray[i]);

				imgViewPager.setAdapter(new ImagePagerAdapter(getActivity(),
						mImageUrl,1));
				imgViewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
				imgViewPager.setInterval(6000);
				imgViewPager.startAutoScroll();
				imgViewPager.setCurrentItem(0);
				imgViewPager.setAutoScrollDurationFactor(5);
			}
		} else {
			imgViewPager.setVisibility(View.GONE);
		}

	}

	/**
	 * Static class that holds the fragment explicitly and reads its imageViewArray and mImageUrl
	 * on every page change.
	 */
	public static class MyOnPageChangeListener implements OnPageChangeListener {

		final FragmentLive fragment;

		public MyOnPageChangeListener(FragmentLive fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Skips work when no dots exist yet or the image list is empty, which also keeps the
			// modulo below from dividing by zero.
			if (fragment.imageViewArray != null && fragment.mImageUrl != null && fragment.mImageUrl.size() > 0) {
				for (int i = 0; i < fragment.imageViewArray.length; i++) {
					// position % size maps a pager position back to a dot: with 3 images, position
					// 7 highlights dot 1 and the loop resets dots 0 and 2.
					fragment.imageViewArray[position%fragment.mImageUrl.size()].setBackgroundResource(R.drawable.dot_highlighted);
					if (position%fragment.mImageUrl.size() != i && fragment.imageViewArray[i]!=null) {
						fragment.imageViewArray[i]
								.setBackgroundResource(R.drawable.dot_normal);
					}
				}
			}

		}

	}
}
