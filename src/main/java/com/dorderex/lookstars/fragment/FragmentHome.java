/*
 * Builds the home screen: a pull-to-refresh scroll view holding an auto-scrolling banner with dot
 * indicators, four horizontal lists, and buttons that open category, star and search screens.
 * onCreateView finds the views, sizes the banner and creates one NetHandler. It then calls
 * initData, which fires five NetHome requests that all report back to that handler. handleSuccess
 * tells the replies apart by Message.what, fills or rebuilds the adapter for that section, and
 * ends any running refresh. The banner's dot array and image list are shared between
 * loadAutoRollPageView and MyOnPageChangeListener, which lights the dot for page i modulo the
 * image count.
 */
package com.dorderex.lookstars.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.itwonder.view.AutoScrollViewPager;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.AllDramaActivity;
import com.dorderex.lookstars.activity.AllStarActivity;
import com.dorderex.lookstars.activity.HomeFansDramaSearchActivity;
import com.dorderex.lookstars.adapter.HomePageStarDramaAdapter;
import com.dorderex.lookstars.adapter.HotDramaAdapter;
import com.dorderex.lookstars.adapter.ImagePagerAdapter;
import com.dorderex.lookstars.bean.HomeEpisodeBean;
import com.dorderex.lookstars.bean.ImgBean;
import com.dorderex.lookstars.bean.RecommendBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetHome;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.util.ShadowUtils;
import com.dorderex.lookstars.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description: 该类主要用于首页界面的fragment.<br/>
 */
public class FragmentHome extends Fragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView>, AbsListView.OnScrollListener {
	/**
	 * Set from getActivity() in onCreateView; used by the handler, the adapters and the network
	 * check.
	 */
	private Context mContext;

	private PullToRefreshScrollView infocomment_svnei;

	private ImageView home_search;
	private ImageView btn_tv_hot_star, btn_tv_hot_comprehensive, btn_tv_hot_drama, btn_tv_end_drama;
	private HorizontalListView gv_hot_korean_drama, gv_hot_comphrehinsvie, gv_hot_star, gv_hot_drama;// 四个栏目的横向列表
	private RelativeLayout title_layout;// 标题布局

	// 首页广告
	private AutoScrollViewPager imgViewPager;// 滚动广告显示的imageViews ViewPager
	/**
	 * Replaced wholesale by the list a banner reply carries; its size drives the number of dots
	 * and the modulo in the page listener.
	 */
	private List<ImgBean> mImageUrl = Collections.synchronizedList(new ArrayList<ImgBean>());// 用于存放底部轮番图片类集合
	private LinearLayout layout;
	/**
	 * One dot per banner image, rebuilt by loadAutoRollPageView; index k matches position k in
	 * mImageUrl.
	 */
	private ImageView[] imageViewArray;// 存放小圆点的imageView的数组
	/**
	 * Passed with the image list to ImagePagerAdapter.
	 */
	private float rate_banner = 1.86f;// 首页banner图的比例
	private FrameLayout ad_bannerFrame;

	private HotDramaAdapter hotDramaAdapter;// 首页顶部推荐剧目的adapter
	/**
	 * The adapter receives this list at construction; later replies reach the adapter through
	 * setDramaBeanList rather than through this reference.
	 */
	private List<RecommendBean> recommendBeanList = new ArrayList<RecommendBean>();// 首页影视剧页面的推荐数据
	private NetHandler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_home_new, null);
		ad_bannerFrame = (FrameLayout) view.findViewById(R.id.ad_bannerFrame);
		mContext = getActivity();
		infocomment_svnei = (PullToRefreshScrollView) view.findViewById(R.id.sv_layout);
		infocomment_svnei.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		infocomment_svnei.setOnRefreshListener(this);

		home_search = (ImageView) view.findViewById(R.id.home_search);
		home_search.setOnClickListener(this);

		btn_tv_hot_star = (ImageView) view.findViewById(R.id.btn_tv_hot_star);// 明星
		btn_tv_hot_comprehensive = (ImageView) view.findViewById(R.id.btn_tv_hot_comprehensive);// 综艺
		btn_tv_hot_drama = (ImageView) view.findViewById(R.id.btn_tv_hot_drama);// 影视
		btn_tv_end_drama = (ImageView) view.findViewById(R.id.btn_tv_end_drama);// 完结
		btn_tv_end_drama.setOnClickListener(this);
		btn_tv_hot_drama.setOnClickListener(this);
		btn_tv_hot_comprehensive.setOnClickListener(this);
		btn_tv_hot_star.setOnClickListener(this);

		// 此处为找到首页广告适配
		imgViewPager = (AutoScrollViewPager) view.findViewById(R.id.home_viewpage);
		ViewGroup.LayoutParams imgViewPagerLayoutParams = imgViewPager.getLayoutParams();
		// Banner height is a fixed fraction of the window width minus 28dp; e.g. a 1080 px wide
		// window at density 3 gives (1080 − 84) × 0.22792023 ≈ 227 px.
		imgViewPagerLayoutParams.height = (int) (0.22792023f * (DensityUtils.getWindowWidth(getActivity()) - DensityUtils
				.dp2px(getActivity(), 28)));
		imgViewPager.setLayoutParams(imgViewPagerLayoutParams);
		layout = (LinearLayout) view.findViewById(R.id.layout);

		// 影视
		gv_hot_drama = (HorizontalListView) view.findViewById(R.id.gv_hot_drama);
		hotDramaAdapter = new HotDramaAdapter(recommendBeanList, getActivity());
		gv_hot_drama.setAdapter(hotDramaAdapter);
		gv_hot_drama.setOnItemClickListener(hotDramaAdapter);

		// 标题布局
		title_layout = (RelativeLayout) view.findViewById(R.id.title_layout);
		title_layout.setOnClickListener(this);

		gv_hot_korean_drama = (HorizontalListView) view.findViewById(R.id.gv_hot_korean_drama);// 完结
		gv_hot_comphrehinsvie = (HorizontalListView) view.findViewById(R.id.gv_hot_comphrehinsvie);// 综艺
		gv_hot_star = (HorizontalListView) view.findViewById(R.id.gv_hot_star);// 明星

		ShadowUtils.setTitleBarShadow(mContext, title_layout);
		/**
		 * 设置网络请求完毕时的回调函数
		 */
		handler = new NetHandler(mContext) {
			@Override
			public void handleSuccess(Message msg) {
				// Whichever reply comes first closes the pull-down spinner, so it can stop before
				// the other sections have updated.
				if (infocomment_svnei.isRefreshing()) {
					infocomment_svnei.onRefreshComplete();
				}

				if (msg.what == 621) {// 推荐
					recommendBeanList = (List<RecommendBean>) msg.obj;
					// A null or empty recommendation list leaves the adapter showing what it had
					// before.
					if (recommendBeanList != null && recommendBeanList.size() > 0) {
						hotDramaAdapter.setDramaBeanList(recommendBeanList);
					}
				} else if (msg.what == 609) {// 首页的广告栏目
					mImageUrl = (ArrayList<ImgBean>) msg.obj;
					// No banner images hides the whole frame, dots included; otherwise the frame
					// is shown and the pager and dots are rebuilt.
					if (null == mImageUrl || mImageUrl.size() < 1) {
						ad_bannerFrame.setVisibility(View.GONE);
					} else {
						ad_bannerFrame.setVisibility(View.VISIBLE);
						loadAutoRollPageView();
					}

				} else if (msg.what == 622) {// 完结
					List<HomeEpisodeBean> homeEpisodeBeanList = (List<HomeEpisodeBean>) msg.obj;
					if (homeEpisodeBeanList != null) {
						// Each finished-drama reply gets a new adapter; the last constructor
						// argument is 1 here, 2 for variety and 0 for stars.
						HomePageStarDramaAdapter homeCreateGridViewAdapter = new HomePageStarDramaAdapter(
								homeEpisodeBeanList, mContext, 1);
						gv_hot_korean_drama.setAdapter(homeCreateGridViewAdapter);
						gv_hot_korean_drama.setOnItemClickListener(homeCreateGridViewAdapter);
					}
				}

				else if (msg.what == 623) {// 综艺
					List<HomeEpisodeBean> homeVarityBeanList = (List<HomeEpisodeBean>) msg.obj;
					if (homeVarityBeanList != null) {
						HomePageStarDramaAdapter homeCreateGridViewAdapter = new HomePageStarDramaAdapter(
								homeVarityBeanList, mContext, 2);
						gv_hot_comphrehinsvie.setAdapter(homeCreateGridViewAdapter);
						gv_hot_comphrehinsvie.setOnItemClickListener(homeCreateGridViewAdapter);
					}
				}

				else if (msg.what == 624) {// 明星
					List<HomeEpisodeBean> homeStarBeanList = (List<HomeEpisodeBean>) msg.obj;
					if (homeStarBeanList != null) {
						HomePageStarDramaAdapter starDramaAdapter = new HomePageStarDramaAdapter(homeStarBeanList,
								mContext, 0);
						gv_hot_star.setAdapter(starDramaAdapter);
						gv_hot_star.setOnItemClickListener(starDramaAdapter);
					}
				}
			}
		};

		// 数据的初始化
		initData();

		return view;
	}

	/**
	 * The five requests go out together and their replies may come back in any order;
	 * handleSuccess sorts them by what code. Called at creation and on each pull-down with
	 * network.
	 */
	private void initData() {
		// 推荐
		NetHome.queyRecommend(handler, 0);
		// 轮播图
		NetHome.getHomeBanner(handler, 0);
		// 热播
		NetHome.queryHomeEpisode(handler, 0);
		// 综艺
		NetHome.queryHomeVariety(handler, 0);
		// 明星
		NetHome.queryHomeStar(handler, 0, getActivity());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// With no network no reply will come to close the spinner, so it is closed here along with
		// a toast.
		if (NetWorkUtils.isNetworkAvailable(mContext)) {
			initData();
		} else {
			infocomment_svnei.onRefreshComplete();
			Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The mode is PULL_FROM_START, so this only closes the refresh if it is ever triggered.
		infocomment_svnei.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tv_hot_drama:// 影视
			// The string key tells AllDramaActivity which list to show.
			startActivity(AllDramaActivity.getIntent(getActivity(), "hot_drama"));
			break;
		case R.id.btn_tv_end_drama:// 完结
			startActivity(AllDramaActivity.getIntent(getActivity(), "end_drama"));
			break;
		case R.id.btn_tv_hot_comprehensive:// 综艺
			startActivity(AllDramaActivity.getIntent(getActivity(), "hot_comprehensive"));
			break;
		case R.id.btn_tv_hot_star:// 明星
			startActivity(AllStarActivity.getIntent(mContext));
			break;
		case R.id.title_layout:// 点击标题
			infocomment_svnei.setTranslationY(50);
			break;
		case R.id.home_search: {
			startActivity(HomeFansDramaSearchActivity.getIntent(mContext));
			break;
		}

		default:
			break;
		}
	}

	/**
	 * 轮播广告图
	 */
	private void loadAutoRollPageView() {
		if (null == mImageUrl || mImageUrl.size() == 0) {
			imgViewPager.setVisibility(View.GONE);
		} else {
			// Old dots are removed first so a second banner reply does not add another row of
			// dots.
			layout.removeAllViews();// 清空数据
			imageViewArray = new ImageView[mImageUrl.size()];
			for (int i = 0; i < mImageUrl.size(); i++) {
				// Each dot is 10×10 px with 5 px side margins; the first starts as banner1
				// (current page), the rest as banner2.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
				params.setMargins(5, 0, 5, 0);
				ImageView imageView = new ImageView(getActivity());
				imageView.setLayoutParams(params);
				imageViewArray[i] = imageView;
				if (i == 0) {
					imageViewArray[i].setBackgroundResource(R.drawable.banner1);
				} else {
					imageViewArray[i].setBackgroundResource(R.drawable.banner2);
				}
				layout.addView(imageViewArray[i]);

				// 滚动ViewPager的设置
				imgViewPager.setAdapter(new ImagePagerAdapter(getActivity(), mImageUrl, rate_banner, 1));
				imgViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
				imgViewPager.setInterval(6000);
				imgViewPager.startAutoScroll();
				imgViewPager.setCurrentItem(0);
				imgViewPager.setAutoScrollDurationFactor(5);
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// Cached images are dropped from memory while the home tab is hidden.
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	/**
	 * 
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int i) {

			// Skips dot work until a banner reply has built the dots and filled the image list.
			if (imageViewArray != null && mImageUrl != null && mImageUrl.size() > 0) {
				for (int k = 0; k < imageViewArray.length; k++) {
					// Page positions wrap by the image count: page 7 with 3 images lights dot 1
					// with banner1, and dots 0 and 2 get banner2.
					imageViewArray[i % mImageUrl.size()]
							.setBackgroundResource(R.drawable.banner1);
					if (i % mImageUrl.size() != k) {
						if (null != imageViewArray[k]) {
							imageViewArray[k].setBackgroundResource(R.drawable.banner2);
						}
					}
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}
}
