/*
 * Shows the Discover screen as a pull-to-refresh expandable list whose groups are banner
 * activities, pinned items and hot topics. onCreateView wires up the list and adapter, builds a
 * NetHandler and fires three requests through loadData, counting each one in recordHttpRequestNum.
 * Every success or failure for those requests bumps recordHttpResponseNum; once responses reach
 * requests, addDataList rebuilds typeList and discoverList, which are shared with the adapter, and
 * ends the refresh. Pull-down clears everything, resets both counters and reloads, while pull-up
 * asks for more hot topics starting from the last item's index and appends them.
 */
package com.dorderex.lookstars.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.ActivityListActivity;
import com.dorderex.lookstars.activity.personalhome.util.JumpToDetailPageUtil;
import com.dorderex.lookstars.adapter.DiscoverFragmentAdapter;
import com.dorderex.lookstars.bean.DiscoverHttpResponseBean;
import com.dorderex.lookstars.net.NetDiscover;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.dorderex.lookstars.util.ShadowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own refresh, group-click and child-click listener, so every list event lands in the
 * methods below.
 */
public class FragmentDiscover extends Fragment implements PullToRefreshBase.OnRefreshListener2<ExpandableListView>,
    android.widget.ExpandableListView.OnChildClickListener, android.widget.ExpandableListView.OnGroupClickListener {
  private Context mContext;
  private PullToRefreshExpandableListView pullToRefreshExpandableListView;
  private DiscoverFragmentAdapter discoverAdapter;
  private Handler handler;
  /**
   * Maps each group title to its items; the keys are the constants below, and this same map object
   * goes to the adapter, so it is cleared and refilled in place rather than replaced.
   */
  private Map<String, List<DiscoverHttpResponseBean>> discoverList = new HashMap<String, List<DiscoverHttpResponseBean>>();
  public final static String HOT_ACTIVITY = "热门活动";
  public final static String HOT_TOP = "热门置顶";
  public final static String HOT_TOPIC = "热门话题";
  private List<DiscoverHttpResponseBean> DiscoverHttpResponseBeanListBanner = new ArrayList<DiscoverHttpResponseBean>();
  private List<DiscoverHttpResponseBean> DiscoverHttpResponseBeanListBriefHome = new ArrayList<DiscoverHttpResponseBean>();
  private List<DiscoverHttpResponseBean> DiscoverHttpResponseBeanListBrief = new ArrayList<DiscoverHttpResponseBean>();
  private List<DiscoverHttpResponseBean> DiscoverHttpResponseBeanListRecommand = new ArrayList<DiscoverHttpResponseBean>();
  /**
   * Sets the group order: group position i is typeList.get(i), and both click handlers rely on
   * this to find the group.
   */
  private List<String> typeList = new ArrayList<String>();
  /**
   * Both handler callbacks compare these counters; with loadData's three requests, the rebuild
   * runs when the third response arrives, whether it succeeded or failed.
   */
  private int recordHttpResponseNum = 0;// 一次下拉后返回结果数
  private int recordHttpRequestNum = 0;// 一次下拉后总共请求数
  private RelativeLayout rl_title_layout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_discover, null);
    mContext = getActivity();
    rl_title_layout = (RelativeLayout) view.findViewById(R.id.rl_title_layout);
    ShadowUtils.setTitleBarShadow(mContext, rl_title_layout);
    pullToRefreshExpandableListView = (PullToRefreshExpandableListView) view.findViewById(R.id.discover_listView);
    pullToRefreshExpandableListView.getRefreshableView().setSelector(new ColorDrawable(0));// 隐藏选择器
    pullToRefreshExpandableListView.setMode(PullToRefreshBase.Mode.BOTH);

    // The adapter receives the fragment's own typeList and discoverList objects.
    discoverAdapter = new DiscoverFragmentAdapter(typeList, discoverList, mContext, this);

    pullToRefreshExpandableListView.getRefreshableView().setAdapter(discoverAdapter);
    // 去掉expandableListView自带的下拉箭头
    pullToRefreshExpandableListView.getRefreshableView().setGroupIndicator(null);
    // 设置打开这些行头
    for (int i = 0; i < typeList.size(); i++) {
      // On first creation typeList is still empty, so nothing expands here; addDataList expands
      // the groups once data arrives.
      pullToRefreshExpandableListView.getRefreshableView().expandGroup(i);
    }
    pullToRefreshExpandableListView.getRefreshableView().setOnChildClickListener(this);
    pullToRefreshExpandableListView.getRefreshableView().setOnGroupClickListener(this);
    pullToRefreshExpandableListView.setOnRefreshListener(this);
    ((ListView) pullToRefreshExpandableListView.getRefreshableView()).setSelector(new ColorDrawable(0));// 隐藏选择器
    // 设置没有加载新内容或者没有网络的时候显示的图片
    PromptMessageForEmptyListViewUtil.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBase(mContext,
        pullToRefreshExpandableListView, R.string.no_content_for_lv, R.drawable.icon_bg_no_bulintin);
    ShadowUtils.setTitleBarShadow(mContext, rl_title_layout);
    // Tapping the title bar jumps the list back to its first row.
    view.findViewById(R.id.rl_title_layout).setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((ExpandableListView) pullToRefreshExpandableListView.getRefreshableView()).setSelection(0);
      }
    });

    /**
     * handler处理
     **/
    handler = new NetHandler(getActivity()) {
      @Override
      public void handleFail(Message msg) {
        // Failures count as responses and run the same rebuild check as handleSuccess.
        if (msg.what == 652) {// 发现顶部轮播图
          recordHttpResponseNum++;
        } else if (msg.what == 625) {// 热门置顶
          recordHttpResponseNum++;
        } else if (msg.what == 627) {// 首页推荐
          recordHttpResponseNum++;
        } else if (msg.what == 626) {// 热门话题
          recordHttpResponseNum++;
        } else if (msg.what == 653) {// 上拉加载更多热门话题
          pullToRefreshExpandableListView.onRefreshComplete();
        }
        // After the first load the counters stay equal, so a load-more failure also passes this
        // test and rebuilds the groups from the current lists.
        if (recordHttpResponseNum >= recordHttpRequestNum) {
          addDataList();
          pullToRefreshExpandableListView.onRefreshComplete();
        }
      }

      @SuppressWarnings("unchecked")
      @Override
      public void handleSuccess(Message msg) {
        List<DiscoverHttpResponseBean> tempList;
        if (msg.what == 652) {// 发现顶部横幅轮播图
          // Keeps the list object from the message, so a later pull-down clear() empties that same
          // object.
          DiscoverHttpResponseBeanListBanner = (List<DiscoverHttpResponseBean>) msg.obj;
          recordHttpResponseNum++;
        } else if (msg.what == 625) {// 热门置顶
          DiscoverHttpResponseBeanListBriefHome = (List<DiscoverHttpResponseBean>) msg.obj;
          recordHttpResponseNum++;
        } else if (msg.what == 627) {// 首页推荐
          DiscoverHttpResponseBeanListRecommand = (List<DiscoverHttpResponseBean>) msg.obj;
          recordHttpResponseNum++;
        } else if (msg.what == 626) {// 热门话题
          DiscoverHttpResponseBeanListBrief = (List<DiscoverHttpResponseBean>) msg.obj;
          recordHttpResponseNum++;
        } else if (msg.what == 653) {// 上拉加载更多热门话题
          pullToRefreshExpandableListView.onRefreshComplete();
          tempList = (List<DiscoverHttpResponseBean>) msg.obj;
          if (tempList != null) {
            // Appends to the existing topic list when there is one and otherwise adopts the
            // received list, so pages build up in arrival order.
            if (DiscoverHttpResponseBeanListBrief != null) {
              DiscoverHttpResponseBeanListBrief.addAll(tempList);
            } else {
              DiscoverHttpResponseBeanListBrief = tempList;
            }
            // Puts the topic list back so the group points at the grown or adopted list, then
            // redraws.
            discoverList.put(HOT_TOPIC, DiscoverHttpResponseBeanListBrief);
            discoverAdapter.notifyDataSetChanged();
          }
        }
        // This check also runs after a 653 message, so a successful load-more rebuilds all groups
        // once more.
        if (recordHttpResponseNum >= recordHttpRequestNum) {
          addDataList();
          pullToRefreshExpandableListView.onRefreshComplete();
        }
      }
    };
    // 请求服务器数据
    if (NetWorkUtils.isNetworkAvailable(mContext)) {// 确保添加网络请求前有网络
      // Without a network no request is sent and both counters stay 0, so the list stays empty
      // until a pull-down.
      loadData();
    }
    return view;
  }

  /**
   * 加载到adapter中
   */
  private void addDataList() {
    // 先清除，再更新
    typeList.clear();
    // Both shared collections are emptied before refilling, so a rebuild never keeps stale groups.
    discoverList.clear();
    // Only non-empty lists become groups, in the fixed order activity, pinned, topics; for example
    // an empty banner list, 2 pinned and 5 topics give typeList [HOT_TOP, HOT_TOPIC] with groups 0
    // and 1 expanded.
    if (DiscoverHttpResponseBeanListBanner != null && DiscoverHttpResponseBeanListBanner.size() > 0) {
      typeList.add(HOT_ACTIVITY);
      discoverList.put(HOT_ACTIVITY, DiscoverHttpResponseBeanListBanner);
    }
    if (DiscoverHttpResponseBeanListBriefHome != null && DiscoverHttpResponseBeanListBriefHome.size() > 0) {
      typeList.add(HOT_TOP);
      discoverList.put(HOT_TOP, DiscoverHttpResponseBeanListBriefHome);
    }
    if (DiscoverHttpResponseBeanListBrief != null && DiscoverHttpResponseBeanListBrief.size() > 0) {
      typeList.add(HOT_TOPIC);
      discoverList.put(HOT_TOPIC, DiscoverHttpResponseBeanListBrief);
    }
    // 设置展开所有行头
    for (int i = 0; i < typeList.size(); i++) {
      pullToRefreshExpandableListView.getRefreshableView().expandGroup(i);
    }
    discoverAdapter.setDiscoverHttpResponseBeanList(typeList, discoverList);
  }

  /**
   * 加载最初的数据
   */
  private void loadData() {
    // 请求发现顶部的广告轮播图
    NetDiscover.getDiscoverActivity(handler, 0, 2);// 0表示发现界面顶部位置，2类型为横幅用于轮播
    // Each request is counted right after it is sent, so after a reset recordHttpRequestNum
    // reaches 3.
    recordHttpRequestNum++;
    // 请求发现简介中置顶的简介
    NetDiscover.getTopBriefHome(handler, 0);// index表示请求的首条数据的位置
    recordHttpRequestNum++;
    // 请求首页热门话题
    NetDiscover.getHomeBrief(handler, "0", 626);// index表示请求的首条数据的位置,626首页热门话题
    recordHttpRequestNum++;
  }

  // listview的内容点击事件

  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    if (typeList.get(groupPosition).equals(HOT_ACTIVITY)) {
      startActivity(new Intent(getActivity(), ActivityListActivity.class));// 跳转到活动列表页面
    }
    // Returning true consumes the header tap, so groups never collapse; only the activity header
    // does anything, opening the activity list.
    return true;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    // Finds the group key in typeList by position, then takes the child at childPosition from that
    // group's list.
    DiscoverHttpResponseBean DiscoverHttpResponseBean = discoverList.get(typeList.get(groupPosition)).get(
        childPosition);
    if (DiscoverHttpResponseBean != null) {
      JumpToDetailPageUtil.jumpToDetailFromHomeBanner(getActivity(), DiscoverHttpResponseBean.getSourceType(),
          DiscoverHttpResponseBean.getSourceId(), DiscoverHttpResponseBean.getJumpUrl());
    }
    // Returning false leaves the click unconsumed.
    return false;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
    // 下拉刷新，请求新的数据
    // 清理所有的暂时保存的数据，重新赋值
    typeList.clear();
    if (discoverList != null) {
      discoverList.clear();
    }
    // Redraws with the emptied collections so the old groups disappear while the reload runs.
    discoverAdapter.notifyDataSetChanged();
    if (DiscoverHttpResponseBeanListBanner != null) {// 发现顶部横幅轮播图
      DiscoverHttpResponseBeanListBanner.clear();
    }
    if (DiscoverHttpResponseBeanListBriefHome != null) {// 热门置顶
      DiscoverHttpResponseBeanListBriefHome.clear();
    }
    if (DiscoverHttpResponseBeanListBrief != null) {// 热门简介
      DiscoverHttpResponseBeanListBrief.clear();
    }
    if (DiscoverHttpResponseBeanListRecommand != null) {// 首页推荐
      DiscoverHttpResponseBeanListRecommand.clear();
    }
    // Both counters restart at 0 so the coming round is counted from scratch.
    recordHttpRequestNum = 0;
    recordHttpResponseNum = 0;
    if (NetWorkUtils.isNetworkAvailable(mContext)) {// 确保手机网络正常
      loadData();
    } else {
      // With no network the spinner stops at once and the list stays empty.
      pullToRefreshExpandableListView.onRefreshComplete();
    }
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
    // 上拉加载更多，获取更多的数据
    String index = "0";
    // The next page starts from the last loaded topic's getIndex() value; with no topics it stays
    // "0".
    if (DiscoverHttpResponseBeanListBrief != null && DiscoverHttpResponseBeanListBrief.size() > 0) {
      index = DiscoverHttpResponseBeanListBrief.get(DiscoverHttpResponseBeanListBrief.size() - 1).getIndex();
    }
    if (NetWorkUtils.isNetworkAvailable(mContext)) {
      // Request id 653 makes handleSuccess append to the topics instead of replacing them.
      NetDiscover.getHomeBrief(handler, index, 653);// index表示请求的首条数据的位置
    } else {
      pullToRefreshExpandableListView.onRefreshComplete();
    }
  }

  /**
   * 隐藏时清理图片内存缓存
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden) {
      // The image memory cache is cleared only when the fragment becomes hidden.
      ImageLoader.getInstance().clearMemoryCache();
    }
  }
}
