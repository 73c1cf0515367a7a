/*
 * Shows a paged list of discover topics with pull-to-refresh in both directions. onCreate,
 * pull-down and pull-up each request 20 items through NetDiscover, passing lastIndex as a cursor.
 * The handler appends each reply to one shared list and hands that list back to the adapter.
 * Pull-down resets the cursor and empties the list so the reload replaces it. Pull-up uses the id
 * of the last loaded item as the cursor. Tapping a row corrects the position for the header and
 * passes the bean's source type, id and URL to JumpToDetailPageUtil.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.personalhome.util.JumpToDetailPageUtil;
import com.dorderex.lookstars.adapter.ActivityListAdapter;
import com.dorderex.lookstars.bean.DiscoverHttpResponseBean;
import com.dorderex.lookstars.net.NetDiscover;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.util.ShadowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现的专题列表
 */
public class ActivityListActivity extends Activity
        implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView dealsuccess_back;
    private PullToRefreshListView pullToRefreshListView;
    private ActivityListAdapter activityListAdapter;
    /**
     * This is the same list instance the adapter was built with; it is re-passed after every
     * change so the adapter redraws.
     */
    private List<DiscoverHttpResponseBean> DiscoverHttpResponseBeanList = new ArrayList<DiscoverHttpResponseBean>();
    /**
     * The cursor sent with each request: 0 for the first page, otherwise the numeric id of the
     * last loaded item.
     */
    private int lastIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        ShadowUtils.setTitleBarShadow(this, (RelativeLayout) findViewById(R.id.rl_title_layout));

        dealsuccess_back = (ImageView) findViewById(R.id.dealsuccess_back);
        dealsuccess_back.setOnClickListener(this);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_listView);
        // BOTH turns on both the pull-down and the pull-up callbacks below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        activityListAdapter = new ActivityListAdapter(DiscoverHttpResponseBeanList, this);

        pullToRefreshListView.setAdapter(activityListAdapter);
        pullToRefreshListView.setOnItemClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
        // Initial load from cursor 0 with a page size of 20.
        NetDiscover.getDiscoverActivity(handler, lastIndex, 20);
    }

    private Handler handler = new NetHandler(this) {
        @Override
        public void handleSuccess(Message msg) {
            // Only message code 652 is handled; any other successful message is ignored.
            if (msg.what == 652) {
                // Refreshing is marked complete before the result is checked, so the spinner stops
                // even when a page comes back empty.
                pullToRefreshListView.onRefreshComplete();
                List<DiscoverHttpResponseBean> tempList = (List<DiscoverHttpResponseBean>) msg.obj;
                // A null or empty page leaves the list as it is; each non-empty page is appended
                // after earlier ones.
                if (tempList != null && tempList.size() > 0) {
                    for (DiscoverHttpResponseBean temp : tempList) {
                        DiscoverHttpResponseBeanList.add(temp);
                    }
                    activityListAdapter.setDiscoverHttpResponseBeanList(DiscoverHttpResponseBeanList);
                }
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The cursor is reset and the list emptied first, so the reply refills the list instead of
        // appending to stale rows.
        lastIndex = 0;
        if (DiscoverHttpResponseBeanList != null) {
            DiscoverHttpResponseBeanList.clear();
            activityListAdapter.setDiscoverHttpResponseBeanList(DiscoverHttpResponseBeanList);
        }
        NetDiscover.getDiscoverActivity(handler, lastIndex, 20);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (DiscoverHttpResponseBeanList.size() >= 1) {
            // The last item's id is parsed as an int and used as the cursor, e.g. a last id of
            // "57" sends lastIndex 57; with an empty list the previous cursor is reused.
            lastIndex = Integer.valueOf(DiscoverHttpResponseBeanList.get(DiscoverHttpResponseBeanList.size() - 1).getId());
        }
        NetDiscover.getDiscoverActivity(handler, lastIndex, 20);

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.dealsuccess_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        position = position - 1;//由于HeadView为普通View ,点击-1才是真实的位置
        // After the header correction, tapping the first data row gives index 0; indices at or
        // past the list size are ignored.
        if (position < DiscoverHttpResponseBeanList.size()) {
            DiscoverHttpResponseBean bean = DiscoverHttpResponseBeanList.get(position);
            // Navigation is delegated to the helper, which receives the source type, source id and
            // jump URL.
            JumpToDetailPageUtil.jumpToDetailFromHomeBanner(this,
                    bean.getSourceType(),
                    bean.getSourceId(),
                    bean.getJumpUrl());
        }
    }
}
