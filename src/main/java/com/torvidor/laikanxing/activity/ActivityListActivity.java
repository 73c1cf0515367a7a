/*
 * Shows a pull-to-refresh list of discover items, fetched 20 at a time and paged by the id of the
 * last item held. Pulling down clears the list and requests again from index 0. Pulling up
 * requests the page that follows the last item's id. Every reply arrives in the handler, which
 * appends to the same list the adapter was built with and passes it back to the adapter. Tapping a
 * row opens its detail page using the row's source type, source id and jump url.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListenerUpAndDown;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.ActivityListAdapter;
import com.torvidor.laikanxing.bean.DiscoverHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetDiscover;
import com.torvidor.laikanxing.util.ShadowUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现活动列表
 */
public class ActivityListActivity extends LKXActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListenerUpAndDown<ListView> {

    private ImageView dealsuccess_back;
    PullToRefreshListView pullToRefreshListView;
    /**
     * The activity owns this list and shares it with the adapter. Replies append to it, and only a
     * pull down empties it.
     */
    List<DiscoverHttpResponseBean> DiscoverHttpResponseBeanList = new ArrayList<DiscoverHttpResponseBean>();
    ActivityListAdapter activityListAdapter;
    /**
     * Paging cursor sent with each request: 0 for the first page, otherwise the id of the last
     * item held.
     */
    private long lastIndex = 0;

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, ActivityListActivity.class);

        return intent;
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_list_activity);
        ShadowUtils.setTitleBarShadow(this,(RelativeLayout) findViewById(R.id.yy));
        dealsuccess_back = (ImageView) findViewById(R.id.dealsuccess_back);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_list_activity_listview);
        // BOTH enables pulling down and pulling up, which reach onPullDownToRefresh and
        // onPullUpToRefresh below.
        pullToRefreshListView.setMode(Mode.BOTH);
        activityListAdapter = new ActivityListAdapter(DiscoverHttpResponseBeanList, this);
        pullToRefreshListView.setAdapter(activityListAdapter);

    }


    @Override
    protected void initEmptyView() {

    }


    @Override
    protected void initListeners() {
        dealsuccess_back.setOnClickListener(this);
        pullToRefreshListView.setOnItemClickListener(this);
        pullToRefreshListView.setOnRefreshListener(this);
    }


    @Override
    protected void initData() {
        NetDiscover.getDiscoverActivity(handler, lastIndex, 20);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.dealsuccess_back:
                finish();
                break;

        }
    }

    private Handler handler = new NetHandler(this) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleSuccess(Message msg) {
            // Only replies tagged 652 are handled here. The refresh indicator is stopped before
            // the empty check, so a null or empty page still ends the pull and simply adds no
            // rows.
            if (msg.what == 652) {
                pullToRefreshListView.onRefreshComplete();
                List<DiscoverHttpResponseBean> discoverHttpResponseBeanList = (List<DiscoverHttpResponseBean>) msg.obj;
                if (discoverHttpResponseBeanList != null && discoverHttpResponseBeanList.size() > 0) {
                    for (DiscoverHttpResponseBean response : discoverHttpResponseBeanList) {
                        DiscoverHttpResponseBeanList.add(response);
                    }
                    activityListAdapter.setDiscoverHttpResponseBeanList(DiscoverHttpResponseBeanList);
                }
            }

        }
    };


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the cursor, clearing the list and refreshing the adapter before the request
        // keeps the old rows from being merged with the new first page.
        lastIndex = 0;
        if (DiscoverHttpResponseBeanList != null) {
            DiscoverHttpResponseBeanList.clear();
            activityListAdapter.setDiscoverHttpResponseBeanList(DiscoverHttpResponseBeanList);
        }
        NetDiscover.getDiscoverActivity(handler, lastIndex, 20);
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (DiscoverHttpResponseBeanList.size() > 0) {
            // The last item's id comes as text and is parsed to a long. For example, if the last
            // row has id 134, the next request is sent with 134 as its index. An empty list keeps
            // the current cursor.
            lastIndex = Long.valueOf(DiscoverHttpResponseBeanList.get(DiscoverHttpResponseBeanList.size() - 1).getId());
        }
        NetDiscover.getDiscoverActivity(handler, lastIndex, 20);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions from the pull-to-refresh list run one ahead of the data list, so one is
        // subtracted before the lookup.
        int newPostion = position - 1;
        if (newPostion < DiscoverHttpResponseBeanList.size()) {
            DiscoverHttpResponseBean discoverHttpResponseBean = DiscoverHttpResponseBeanList.get(newPostion);
            JumpToDetailPageUtil.jumpToDetailFromHomeBanner(this, discoverHttpResponseBean.getSourceType(), discoverHttpResponseBean.getSourceId(), discoverHttpResponseBean
                    .getJumpUrl());
        }

    }
}
