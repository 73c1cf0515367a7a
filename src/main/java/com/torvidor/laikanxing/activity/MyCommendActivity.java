/*
 * Shows the user's comment messages in a pull-to-refresh list that pages by a cursor. On start it
 * marks all comment messages read and asks for the first page with cursor 0. Pulling down resets
 * the cursor and empties the list; pulling up sends the index of the last loaded item as the
 * cursor. Every page reply reaches one NetHandler, which ends the refresh spinner and appends the
 * items to commentInfoBeanList, the same list object the adapter was built on. initViews has to
 * run before initListeners and initData, since both use the list view and adapter it creates.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListenerUpAndDown;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXFragmentActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.MyCommendAdapter;
import com.torvidor.laikanxing.bean.eventbus.TabRedDotEventBean;
import com.torvidor.laikanxing.bean.v3.CommentHttpResponseBeanInMyComment;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.widget.TipToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论
 */
public class MyCommendActivity extends LKXFragmentActivity implements OnItemClickListener,
        OnRefreshListenerUpAndDown<ListView> {
    Context mContext;
    /* package */MyCommendAdapter myCommendAdapter;// 评论适配器
    /* package */PullToRefreshListView mycolloct;// 布局中声明的组件

    /**
     * Paging cursor sent with each request. 0 means the first page; otherwise it holds the index
     * of the last item already shown. Example: if the last loaded item has index 120, a pull-up
     * asks for the page after 120.
     */
    private long lastIndex = 0;
    /* package */List<CommentHttpResponseBeanInMyComment> commentInfoBeanList = new ArrayList<CommentHttpResponseBeanInMyComment>();

    /**
     * Builds the Intent that opens this screen; callers start it themselves.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, MyCommendActivity.class);
    }

    /**
     * Finishes the screen; it takes the tapped View, so it can serve as a layout click handler.
     */
    public void back(View view) {
        finish();
    }
    @Override
    protected void initData() {
        // Marks every comment message read on the server, then asks for the first page with cursor
        // 0.
        NetMine.messageCommentReadall(handler);
        NetMine.getMessageComments(handler, lastIndex);
    }

    @Override
    protected void initEmptyView() {
        PromptMessageForEmptyListViewUtil.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBase(mContext, mycolloct, R.string.no_comment_for_lv, R.drawable.icon_bg_no_message);
    }

    @Override
    protected void initListeners() {
        mycolloct.getRefreshableView().setOnItemClickListener(this);
        mycolloct.setOnRefreshListener(this);
    }

    @Override
    protected void initViews() {
        mContext = this;
        setContentView(R.layout.activity_mycommend);
        ShadowUtils.setTitleBarShadow(mContext, (RelativeLayout)findViewById(R.id.rl_header));
        // Sets the app-wide flag that comments have been read as soon as the screen is built,
        // before any request returns.
        MyApplication.commentReadAll = true;
        mycolloct = (PullToRefreshListView) findViewById(R.id.mycolloct);
        // BOTH turns on pull-down, which reloads, and pull-up, which loads the next page; each
        // calls one of the two refresh methods below.
        mycolloct.setMode(Mode.BOTH);
        // The adapter holds the same list instance, so items the handler appends show up once the
        // adapter is told.
        myCommendAdapter = new MyCommendAdapter(commentInfoBeanList, this);
        myCommendAdapter.setmFragmentManger(getSupportFragmentManager());
        // The adapter gets this activity's handler and fragment manager, so replies to requests it
        // sends come back to the handler below.
        myCommendAdapter.setmHandler(handler);
        mycolloct.setAdapter(myCommendAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only acts when items are loaded. The header row shifts positions by one, so tapping the
        // first comment gives position 1 and reads item 0, then opens the detail page for that
        // item's source type and id.
        if(commentInfoBeanList != null && commentInfoBeanList.size() > 0){
            // 列表头部占一个位置
            CommentHttpResponseBeanInMyComment bean = commentInfoBeanList.get(position - 1);
                JumpToDetailPageUtil.jumpToDetail(this, bean.getSourceType(), bean.getSourceId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // The cursor is reset and the list cleared before the request, so the response is appended
        // to an empty list and rebuilds it from the start. The adapter shares the list, so it is
        // told at once: an empty or failed reply leaves the list empty.
        lastIndex = 0;
        commentInfoBeanList.clear();
        myCommendAdapter.notifyDataSetChanged();
        NetMine.getMessageComments(handler, lastIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // With no items loaded, pulling up sends no request, so the refresh is ended here.
        if(commentInfoBeanList != null && commentInfoBeanList.size() > 0) {
            // The new cursor is the index of the last item, so the next page starts after what is
            // shown. It stays in lastIndex until a pull-down sets it back to 0.
            lastIndex = commentInfoBeanList.get(commentInfoBeanList.size() - 1).getIndex();
            NetMine.getMessageComments(handler, lastIndex);
        } else {
            mycolloct.onRefreshComplete();
        }
    }

    /**
     * Receives every network reply for this screen and tells the requests apart by msg.what.
     */
    private Handler handler = new NetHandler(this) {
        public void handleSuccess(Message msg) {
            if(msg.what == RequestThread.messageComments){
                // Ends the spinner first, so an empty page still stops the refresh. A null or
                // empty list adds nothing and leaves the adapter untouched.
                mycolloct.onRefreshComplete();
                List<CommentHttpResponseBeanInMyComment> list = (List<CommentHttpResponseBeanInMyComment>) msg.obj;
                if (list != null && list.size() > 0) {
                    for (CommentHttpResponseBeanInMyComment bean : list) {
                        commentInfoBeanList.add(bean);
                    }
                    // Hands the adapter the list it already holds, so the appended items appear.
                    myCommendAdapter.setList(commentInfoBeanList);
                }
            }else if (msg.what == RequestThread.createComment) {
                // Any exception thrown while building or showing the success toast is swallowed.
                try {
                    TipToast.MakeText(mContext, false, "评论成功", R.color.success_tip, R.drawable.icon_mark_right).show();
                } catch (Exception e) {
                }
            }
        };

        @Override
        public void handleFail(Message msg) {
            // A failed page request only stops the spinner; the list keeps what it had.
            if(msg.what == RequestThread.messageComments){
                mycolloct.onRefreshComplete();
            }
        }

        @Override
        public void handleError(Message msg) {
            if(msg.what == RequestThread.messageComments){
                mycolloct.onRefreshComplete();
            }
            // After the spinner is stopped, error replies are also passed on to NetHandler's own
            // handling.
            super.handleError(msg);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen shows, posts a comment tab event with false through the event bus.
        TabRedDotEventBean.sendCommentEventBus(false);
        MobclickAgent.onResume(this);
    }
}
