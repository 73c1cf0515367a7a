/*
 * Lists the user's collected items in a pull-to-refresh list that pages in both directions.
 * initData requests the first page with lastIndex 0; pulling down resets the cursor and clears the
 * list, and pulling up asks for the items after the last one held. The handler appends each reply
 * to discoverlBeanList, gives every bean a display type and hands the list to the adapter, while a
 * success, failure or error reply each end the refresh animation. Tapping a row opens its detail
 * page from the row's source type and id.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXFragmentActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.MyCollectAdapter;
import com.torvidor.laikanxing.bean.CollectionHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：我的收藏
 */
public class MyCollectActivity extends LKXFragmentActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListenerUpAndDown<ListView> {
    /**
     * Accumulates every page received; the same list is handed to the adapter, so clearing it
     * empties the view after a notify.
     */
    List<CollectionHttpResponseBean> discoverlBeanList = new ArrayList<CollectionHttpResponseBean>();
    PullToRefreshListView mycolloct;
    MyCollectAdapter myCollectAdapter;
    private Context mContext;
    /**
     * Paging cursor sent with each request; 0 asks for the first page.
     */
    private long lastIndex = 0;

    /**
     * Builds the intent callers use to open this screen.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, MyCollectActivity.class);
    }

    //点击返回时，返回上一界面
    public void back(View view) {

        finish();
    }

    @Override
    protected void initData() {
        NetMine.getCollections(handler, lastIndex);
    }

    @Override
    protected void initEmptyView() {
        // Shows the no-collection tip and picture when the list has nothing to show.
        PromptMessageForEmptyListViewUtil.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBase(mContext, mycolloct, R.string.no_collect_tip, R.drawable.no_star_discover);
    }

    @Override
    protected void initListeners() {
        //下拉刷新
        mycolloct.setOnRefreshListener(this);
        mycolloct.setOnItemClickListener(this);
    }

    @Override
    protected void initViews() {

        setContentView(R.layout.ac_mycollect);
        mContext = this;
        ShadowUtils.setTitleBarShadow(mContext, (RelativeLayout) findViewById(R.id.rl_topheader));
        mycolloct = (PullToRefreshListView) findViewById(R.id.re_mycollect);
        // BOTH enables pulling down and up, which call onPullDownToRefresh and onPullUpToRefresh.
        mycolloct.setMode(PullToRefreshBase.Mode.BOTH);
        mycolloct.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        myCollectAdapter = new MyCollectAdapter(mContext);
        mycolloct.setAdapter(myCollectAdapter);
        mycolloct.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        mycolloct.getRefreshableView().setDividerHeight(0);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The refreshable ListView counts its header as position 0, so position 1 is the first
        // bean and i - 1 maps it into the list.
        CollectionHttpResponseBean collectionHttpResponseBean = discoverlBeanList.get(i - 1);
        if (collectionHttpResponseBean != null) {
            JumpToDetailPageUtil.jumpToDetail(this, collectionHttpResponseBean.getSourceType(), collectionHttpResponseBean.getSourceId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // The cursor is reset and the list cleared before the request, so the reply replaces the
        // content instead of appending to stale rows. The adapter shares the list, so it is told at
        // once: a failed reply leaves the list empty.
        lastIndex = 0l;

        discoverlBeanList.clear();
        myCollectAdapter.notifyDataSetChanged();
        NetMine.getCollections(handler, lastIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (discoverlBeanList != null && discoverlBeanList.size() > 0) {
            // The last item's index is the cursor for the next page. With an empty list, no
            // request is made, so the else ends the refresh.
            lastIndex = discoverlBeanList.get(discoverlBeanList.size() - 1).getIndex();
            NetMine.getCollections(handler, lastIndex);
        } else {
            mycolloct.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private NetHandler handler = new NetHandler(this) {
        @Override
        public void handleSuccess(Message msg) {

            //获取收藏
            if (msg.what == RequestThread.getCollections) {
                // Ends the refresh before anything else, so a reply with no object still stops the
                // animation.
                mycolloct.onRefreshComplete(); // 完成加载
                if (msg.obj != null) {

                    // msg.obj is expected to hold the parsed list of collection beans for this
                    // request.
                    List<CollectionHttpResponseBean> collectionHttpResponseBeans = (List<CollectionHttpResponseBean>) msg.obj;
                    if (collectionHttpResponseBeans != null && collectionHttpResponseBeans.size() > 0) {
                        discoverlBeanList.addAll(collectionHttpResponseBeans);
                    }
                    // Every bean is typed again, not just the new ones; the type depends only on
                    // the bean's fields, so earlier beans keep the same value.
                    for (CollectionHttpResponseBean commentBean : discoverlBeanList) {
                        if (commentBean.getSourceType() == Constants.SOURCETYPE_TOPIC) {
                            if (commentBean.getPictureUrlList() != null && commentBean.getPictureUrlList().size() > 0) {
                                // Topics with at least one picture get type 2, topics without
                                // pictures get 3, and every other source type gets 4.
                                commentBean.setType(2);
                            } else {
                                commentBean.setType(3);
                            }
                        } else {
                            commentBean.setType(4);
                        }
                        System.out.println();
                    }
                    // The adapter receives the same list object on every reply.
                    myCollectAdapter.setPraiseBeanList(discoverlBeanList);
                }
            }

        }

        @Override
        public void handleFail(Message msg) {
            if (msg.what == RequestThread.getCollections) {
                mycolloct.onRefreshComplete();
            }
        }

        @Override
        public void handleError(Message msg) {
            if (msg.what == RequestThread.getCollections) {
                mycolloct.onRefreshComplete();
            }
            // After stopping the refresh, the base handler's own error handling still runs.
            super.handleError(msg);
        }
    };
}
