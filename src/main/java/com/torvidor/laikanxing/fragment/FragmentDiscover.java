/*
 * Builds the discover page as an expandable pull-to-refresh list whose groups are hot activities,
 * followed or suggested stars, pinned items and hot topics. initData sends four requests at once
 * and counts them in recordHttpRequestNum. FragmentDiscoverHandler stores each reply in one of the
 * list fields and counts it in recordHttpResponseNum. Once the responses reach the request count,
 * it calls addDataList to rebuild the groups. Pulling down clears every list and both counters and
 * runs initData again. Pulling up asks for the next page of topics after the last topic's index.
 * mHandler is created in initViews, so initViews must run before initData.
 */
package com.torvidor.laikanxing.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListenerUpAndDown;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.ActivityListActivity;
import com.torvidor.laikanxing.activity.HomeFansDramaSearchActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.DiscoverFragmentAdapter;
import com.torvidor.laikanxing.bean.DiscoverHttpResponseBean;
import com.torvidor.laikanxing.fragment.base.LKXFragment;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.net.NetDiscover;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现
 */
public class FragmentDiscover extends LKXFragment implements OnClickListener, OnChildClickListener, OnGroupClickListener, OnRefreshListenerUpAndDown<ExpandableListView> {

	/**
	 * These five strings are the group keys in typeList and discoverList. onGroupClick compares a
	 * group's key against them to choose its action.
	 */
	public static final String HOT_ACTIVITY = "热门活动";
	public static final String HOT_ATTENTION = "我的关注";
	public static final String HOT_LIKE = "猜你喜欢";
	public static final String HOT_TOP = "热门置顶";
	public static final String HOT_TOPIC = "热门话题";
	DiscoverFragmentAdapter discoverAdapter;
	PullToRefreshExpandableListView pullToRefreshExpandableListView;
	private ImageView home_search;
	private RelativeLayout rl_title_layout;
	/**
	 * Maps each group key to the items shown under that group. Only keys present in typeList are
	 * reached by position.
	 */
	Map<String, List<DiscoverHttpResponseBean>> discoverList = new HashMap<String, List<DiscoverHttpResponseBean>>();
	/**
	 * Declared with a wildcard so the handler can assign the reply list directly; addDataList
	 * casts it back to a plain list.
	 */
	List<? extends DiscoverHttpResponseBean> discoverHttpResponseBeanListBanner = new ArrayList<DiscoverHttpResponseBean>();
	List<DiscoverHttpResponseBean> discoverHttpResponseBeanListBriefHome = new ArrayList<DiscoverHttpResponseBean>();
	List<DiscoverHttpResponseBean> discoverHttpResponseBeanListBrief = new ArrayList<DiscoverHttpResponseBean>();
	List<DiscoverHttpResponseBean> discoverHttpResponseBeanListRecommand = new ArrayList<DiscoverHttpResponseBean>();
	/**
	 * Group order: index i in this list is group position i in the ExpandableListView.
	 */
	private List<String> typeList = new ArrayList<String>();
	/**
	 * Set at the end of initViews; every NetDiscover request in this class posts its reply here.
	 */
	Handler mHandler;
	private Context mContext;
	// 关注请求回来的数据
	List<DiscoverHttpResponseBean> discoverHttpResponseBeanListBriefAttention = new ArrayList<DiscoverHttpResponseBean>();
	// 记录下http请求和返回的次数，每次下拉的时候都将其重新设置为0
	int recordHttpResponseNum = 0;
	/**
	 * Incremented once for each request that should end in a rebuild: the four in initData and the
	 * one in onGroupClick. Paging requests are not counted.
	 */
	int recordHttpRequestNum = 0;
	// 我的关注和猜你喜欢所需要的数据
	DiscoverHttpResponseBean attetionBean = new DiscoverHttpResponseBean();
	/**
	 * Picks the group title: true gives HOT_ATTENTION (followed stars), false gives HOT_LIKE
	 * (random suggestions).
	 */
	boolean hasMyAttention;

	/**
	 * Rebuilds the groups in a fixed order (activities, followed or suggested stars, pinned,
	 * topics) and skips any empty one, so group positions shift. With no banner items but stars,
	 * pinned items and topics present, typeList becomes [HOT_ATTENTION, HOT_TOP, HOT_TOPIC] at
	 * positions 0 to 2.
	 */
	@SuppressWarnings("unchecked")
	final void addDataList() {
		typeList.clear();
		discoverList.clear();
		if ((discoverHttpResponseBeanListBanner != null) && (discoverHttpResponseBeanListBanner.size() > 0)) {
			typeList.add(HOT_ACTIVITY);
			discoverList.put(HOT_ACTIVITY, (List<DiscoverHttpResponseBean>) discoverHttpResponseBeanListBanner);
		}
		if ((discoverHttpResponseBeanListBriefAttention != null) && (discoverHttpResponseBeanListBriefAttention.size() > 0)) {
			// 明星列表为空时不显示该分组
			if ((discoverHttpResponseBeanListBriefAttention.get(0).getStarList() != null) && (discoverHttpResponseBeanListBriefAttention.get(0).getStarList().size() > 0)) {
				if (hasMyAttention) {
					typeList.add(HOT_ATTENTION);
					discoverList.put(HOT_ATTENTION, discoverHttpResponseBeanListBriefAttention);
				} else {
					typeList.add(HOT_LIKE);
					discoverList.put(HOT_LIKE, discoverHttpResponseBeanListBriefAttention);
				}
			}
		}
		if ((discoverHttpResponseBeanListBriefHome != null) && (discoverHttpResponseBeanListBriefHome.size() > 0)) {
			typeList.add(HOT_TOP);
			discoverList.put(HOT_TOP, discoverHttpResponseBeanListBriefHome);
		}
		if ((discoverHttpResponseBeanListBrief != null) && (discoverHttpResponseBeanListBrief.size() > 0)) {
			typeList.add(HOT_TOPIC);
			discoverList.put(HOT_TOPIC, discoverHttpResponseBeanListBrief);
		}
		// Groups are expanded by position, so each one opens after the rebuild.
		for (int i = 0; i < typeList.size(); i++) {
			pullToRefreshExpandableListView.getRefreshableView().expandGroup(i);
		}
		discoverAdapter.setDiscoverHttpResponseBeanList(typeList, discoverList);
	}

	@Override
	protected void initData() {
		// With no network nothing is sent and the counters stay unchanged, so no rebuild is
		// triggered from here.
		if (JumpToDetailPageUtil.detectNetWorkAvailable(mContext)) {
			NetDiscover.getDiscoverActivity(mHandler, 0, 2);
			recordHttpRequestNum++;
			NetDiscover.getTopBriefHomeNoComment(mHandler, 0);
			recordHttpRequestNum++;
			// RequestThread.homeBriefNoComment is passed as the reply code, so the handler treats
			// this as a first-page load. Paging uses 653 instead.
			NetDiscover.getHomeBriefNoComment(mHandler, 0, RequestThread.homeBriefNoComment);
			recordHttpRequestNum++;
			// A logged-in user gets followed stars and a guest gets random ones. Either way one
			// reply is expected, and one count is added below.
			if (MyApplication.isLogin) {
				NetDiscover.getDiscoverFolllowStar(mHandler, 0, 10);
			} else {
				NetDiscover.getDiscoverStarRandom(mHandler);
			}
			recordHttpRequestNum++;
		}
	}

	@Override
	protected void initEmptyView() {
		// 设置发现页面的空数据显示
		PromptMessageForEmptyListViewUtil.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBase(mContext, pullToRefreshExpandableListView, R.string.discover_fragment_message_str, R.drawable.ic_hint_message_image);
	}

	@Override
	protected void initListeners() {
		home_search.setOnClickListener(this);
		rl_title_layout.setOnClickListener(this);
		pullToRefreshExpandableListView.getRefreshableView().setOnChildClickListener(this);
		pullToRefreshExpandableListView.getRefreshableView().setOnGroupClickListener(this);
		pullToRefreshExpandableListView.setOnRefreshListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected View initViews() {
		mContext = getActivity();
		View view = LayoutInflater.from(mContext).inflate(R.layout.f_home_page, null);
		home_search = (ImageView) view.findViewById(R.id.iv_home_search);
		rl_title_layout = (RelativeLayout) view.findViewById(R.id.rl_title_layout);
		ShadowUtils.setTitleBarShadow(mContext, rl_title_layout);
		pullToRefreshExpandableListView = (PullToRefreshExpandableListView) view.findViewById(R.id.lv_discover);
		// 设置ExpandableListView点击的时候的背景色
		pullToRefreshExpandableListView.getRefreshableView().setSelector(new ColorDrawable(0));
		// 解决上下滑动出现灰色
		pullToRefreshExpandableListView.getRefreshableView().setScrollingCacheEnabled(false);
		// 解决滑动后产生闪烁
		pullToRefreshExpandableListView.getRefreshableView().setCacheColorHint(0);
		pullToRefreshExpandableListView.setMode(Mode.BOTH);
		// The adapter is built with typeList, discoverList and attetionBean, which the handler and
		// addDataList later fill.
		discoverAdapter = new DiscoverFragmentAdapter(typeList, discoverList, mContext, this, pullToRefreshExpandableListView.getRefreshableView(), attetionBean);
		pullToRefreshExpandableListView.getRefreshableView().setAdapter(discoverAdapter);
		// 去掉ExpandableListView最左边父条目的箭头
		pullToRefreshExpandableListView.getRefreshableView().setGroupIndicator(null);
		for (int i = 0; i < typeList.size(); i++) {
			pullToRefreshExpandableListView.getRefreshableView().expandGroup(i);
		}
		pullToRefreshExpandableListView.getRefreshableView().setSelector(new ColorDrawable(0));
		// Created last; until this line has run, mHandler is null and no request can deliver a
		// reply.
		mHandler = new FragmentDiscoverHandler(this, getActivity());
		return view;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Finds the child through the key at groupPosition, so typeList and discoverList must
		// match what the adapter is showing.
		DiscoverHttpResponseBean bean = discoverList.get(typeList.get(groupPosition)).get(childPosition);
		// Items that have a jump URL also log an analytics event carrying the item's id.
		if (!TextUtils.isEmpty(bean.getJumpUrl())) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("activityId", String.valueOf(bean.getId()));
			MobclickAgent.onEvent(mContext, "find_activity_event", map);
		}
		if (bean != null) {
			JumpToDetailPageUtil.jumpToDetailFromHomeBanner(mContext, bean.getSourceType(), bean.getSourceId(), bean.getJumpUrl());
		}
		// Returning false leaves the click unconsumed for the list's default handling.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_title_layout:
				// Tapping the title bar scrolls the list back to its first row.
				pullToRefreshExpandableListView.getRefreshableView().setSelection(0);
				break;
			case R.id.iv_home_search:
				startActivity(HomeFansDramaSearchActivity.getIntent(mContext, HomeFansDramaSearchActivity.TYPE_STAR));
				break;
			default:
				break;
		}
	}

	// 点击分组标题
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// 如果是：热门活动直接跳转至热门活动界面
		if (typeList.get(groupPosition).equals(HOT_ACTIVITY)) {
			startActivity(ActivityListActivity.getIntent(mContext));
		} else if (typeList.get(groupPosition).equals(HOT_ATTENTION) || typeList.get(groupPosition).equals(HOT_LIKE)) {
			// Asks for the full follow list, marks the shared bean as folded and counts one more
			// request, so the handler rebuilds the groups when the reply arrives.
			NetDiscover.getDiscoverFolllowStarAll(mHandler, 0);
			attetionBean.setFold(true);
			recordHttpRequestNum++;
			discoverAdapter.notifyDataSetChanged();
		}
		// Returning true consumes the tap, so group headers do not collapse or expand on click.
		return true;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 当前fragment隐藏时清空图片内存缓存
		if (hidden) {
			LKXImageLoader.getInstance().clearMemoryCache();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume so the analytics SDK can time this page.
		MobclickAgent.onPageEnd(FragmentDiscover.class.getSimpleName());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// The groups are cleared and the adapter notified before reloading, so the list is empty
		// while the new requests run.
		typeList.clear();
		if (discoverList != null) {
			discoverList.clear();
		}
		discoverAdapter.notifyDataSetChanged();
		if (discoverHttpResponseBeanListBanner != null) {
			discoverHttpResponseBeanListBanner.clear();
		}
		if (discoverHttpResponseBeanListBriefHome != null) {
			discoverHttpResponseBeanListBriefHome.clear();
		}
		if (discoverHttpResponseBeanListBrief != null) {
			discoverHttpResponseBeanListBrief.clear();
		}
		if (discoverHttpResponseBeanListRecommand != null) {
			discoverHttpResponseBeanListRecommand.clear();
		}
		if (discoverHttpResponseBeanListBriefAttention != null) {
			discoverHttpResponseBeanListBriefAttention.clear();
		}
		// Both counters restart at 0 so the rebuild waits for this round's replies only.
		recordHttpRequestNum = 0;
		recordHttpResponseNum = 0;
		if (JumpToDetailPageUtil.detectNetWorkAvailable(mContext)) {
			initData();
		} else {
			// Without network no request is sent, so the indicator has to be closed here.
			pullToRefreshExpandableListView.onRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		// Continues after the index of the last topic item. With no topics loaded it stays 0.
		long index = 0;
		if (discoverHttpResponseBeanListBrief != null && discoverHttpResponseBeanListBrief.size() > 0) {
			index = discoverHttpResponseBeanListBrief.get(discoverHttpResponseBeanListBrief.size() - 1).getIndex();
		}
		if (JumpToDetailPageUtil.detectNetWorkAvailable(mContext)) {
			// Code 653 marks this as a page, and the handler appends the reply to the topic list
			// without counting it.
			NetDiscover.getHomeBriefNoComment(mHandler, index, 653);
		} else {
			pullToRefreshExpandableListView.onRefreshComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(FragmentDiscover.class.getSimpleName());
	}
}
