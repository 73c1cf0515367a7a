/*
 * Routes the discover page's replies by message.what into FragmentDiscover's fields. Each reply to
 * a counted request, success or failure, adds one to recordHttpResponseNum. After every message
 * the handler calls addDataList once the responses reach the request count, then ends the refresh.
 * Paging replies (653) are appended to the topic list directly and are not counted.
 */
package com.torvidor.laikanxing.fragment;

import android.content.Context;
import android.os.Message;

import com.torvidor.laikanxing.bean.DiscoverHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetDiscover;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.List;

class FragmentDiscoverHandler extends NetHandler {

	final FragmentDiscover fragment;

	public FragmentDiscoverHandler(FragmentDiscover fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void handleFail(Message message) {
		// 请求失败也计入返回次数，并和成功时一样检查是否已全部返回
		if (message.what == 652) {
			fragment.recordHttpResponseNum++;
		} else if (message.what == RequestThread.topBriefHomeNoComment) {
			fragment.recordHttpResponseNum++;
		} else if (message.what == RequestThread.recommandDiscover) {
			fragment.recordHttpResponseNum++;
		} else if (message.what == RequestThread.homeBriefNoComment) {
			fragment.recordHttpResponseNum++;
		} else if ((message.what == RequestThread.discover_followStar) || (message.what == RequestThread.discover_starrandom) || (message.what == RequestThread.discover_followStarAll)) {
			fragment.recordHttpResponseNum++;
		} else if (message.what == 653) {
			fragment.pullToRefreshExpandableListView.onRefreshComplete();
		}
		// Because failures are counted too, one failed request does not hold back the rest. With 4
		// requests, 3 successes and 1 failure, 4 >= 4, so the page is built.
		if (fragment.recordHttpResponseNum >= fragment.recordHttpRequestNum) {
			fragment.addDataList();
			fragment.pullToRefreshExpandableListView.onRefreshComplete();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void handleSuccess(Message message) {
		if (message.what == 652) { // 热门活动
			// Replaces the fragment's list object with the reply. addDataList null-checks these
			// fields before use.
			fragment.discoverHttpResponseBeanListBanner = (List<? extends DiscoverHttpResponseBean>) message.obj;
			fragment.recordHttpResponseNum++;
		} else if (message.what == RequestThread.topBriefHomeNoComment) { // 热门置顶
			fragment.discoverHttpResponseBeanListBriefHome = (List<DiscoverHttpResponseBean>) message.obj;
			fragment.recordHttpResponseNum++;
		} else if (message.what == RequestThread.recommandDiscover) { // 热门推荐
			fragment.discoverHttpResponseBeanListRecommand = (List<DiscoverHttpResponseBean>) message.obj;
			fragment.recordHttpResponseNum++;
		} else if (message.what == RequestThread.homeBriefNoComment) { // 热门话题
			fragment.discoverHttpResponseBeanListBrief = (List<DiscoverHttpResponseBean>) message.obj;
			fragment.recordHttpResponseNum++;
		} else if (message.what == 653) { // 分页
			fragment.pullToRefreshExpandableListView.onRefreshComplete();
			List<DiscoverHttpResponseBean> list = (List<DiscoverHttpResponseBean>) message.obj;
			// A null page leaves the topics as they were.
			if (list != null) {
				if (fragment.discoverHttpResponseBeanListBrief != null) {
					fragment.discoverHttpResponseBeanListBrief.addAll(list);
				} else {
					fragment.discoverHttpResponseBeanListBrief = list;
				}
				// Only the map entry is set and typeList is left unchanged, so a topic group that
				// was not already listed appears only after the next addDataList.
				fragment.discoverList.put(FragmentDiscover.HOT_TOPIC, fragment.discoverHttpResponseBeanListBrief);
				fragment.discoverAdapter.notifyDataSetChanged();
			}
		} else if ((message.what == RequestThread.discover_followStar) || (message.what == RequestThread.discover_starrandom) || (message.what == RequestThread.discover_followStarAll)) { // 我的关注或者猜你喜欢
			// Emptied on each follow or random reply; the one shared attetionBean is added back
			// below.
			fragment.discoverHttpResponseBeanListBriefAttention.clear();
			List attentionList = (List) message.obj;
			if (message.what == RequestThread.discover_followStar) {
				// 如果一个关注的星都没有那么就直接请求猜你喜欢的数据即可
				if (attentionList.size() <= 0) {
					// Returns before counting, so the later random-star reply counts for the one
					// request initData counted.
					NetDiscover.getDiscoverStarRandom(fragment.mHandler);
					return;
				}
				else if (attentionList.size() <= 8) {
					fragment.attetionBean.setFold(true);
					fragment.hasMyAttention = true;
				} else {
					// 超过八个时只保留前八个
					fragment.attetionBean.setFold(false);
					// Keeps the first eight: with 11 followed stars, num is 3 and the last three
					// entries are removed.
					int num = attentionList.size() - 8;
					for (int i = 0; i < num; i++) {
						attentionList.remove(attentionList.size() - 1);
					}
					fragment.hasMyAttention = true;
				}
			} else if (message.what == RequestThread.discover_starrandom) {
				fragment.hasMyAttention = false;
				fragment.attetionBean.setFold(true);
			} else if (message.what == RequestThread.discover_followStarAll) {
				fragment.hasMyAttention = true;
				fragment.attetionBean.setFold(true);
			}
			fragment.attetionBean.setType(6);// 6代表 我的关注或者猜你喜欢
			fragment.attetionBean.setStarList(attentionList);
			fragment.discoverHttpResponseBeanListBriefAttention.add(fragment.attetionBean);
			fragment.recordHttpResponseNum++;
		}
		// Also runs after a 653 page, so addDataList is called again whenever the counts are
		// already equal.
		if (fragment.recordHttpResponseNum >= fragment.recordHttpRequestNum) {
			fragment.addDataList();
			fragment.pullToRefreshExpandableListView.onRefreshComplete();
		}
	}
}
