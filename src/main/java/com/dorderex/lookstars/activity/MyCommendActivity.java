/*
 * Shows the comments the user has received in a pull-to-refresh list that pages by a cursor.
 * onCreate marks comments as read, both locally and with a server request, then asks for the first
 * page. Pull-down resets the cursor and empties the list, while pull-up takes the cursor from the
 * last loaded item. Replies arrive on the shared handler, which appends each page to
 * commentInfoBeanList, the same list the adapter holds; the adapter also receives that handler.
 * Tapping a row opens the video, topic or aggregation screen for the comment's source.
 */
package com.dorderex.lookstars.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.MyCommendAdapter;
import com.dorderex.lookstars.bean.CommentInfoBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetMine;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.dorderex.lookstars.util.ShadowUtils;
import com.dorderex.lookstars.widget.TipToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCommendActivity extends FragmentActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener {

    private MyCommendAdapter myCommendAdapter;
    private Context mContext;
    private PullToRefreshListView mycolloct;
    /**
     * Paging cursor sent with each request: 0 asks for the first page, otherwise it holds the
     * index of the last loaded comment.
     */
    private long lastIndex = 0;
    private List<CommentInfoBean> commentInfoBeanList = new ArrayList<>();
    private Handler handler = new NetHandler(this) {
        @Override
        public void handleSuccess(Message msg) {
            // A page of comments (645) is appended, not swapped in, so a fresh list needs the
            // clear done by pull-down first. An empty or null page leaves the list as it is but
            // still stops the refresh spinner.
            if (msg.what == 645) {
                mycolloct.onRefreshComplete();
                List<CommentInfoBean> tempList = (List<CommentInfoBean>) msg.obj;
                if (tempList != null && tempList.size() > 0) {
                    for (CommentInfoBean temp : tempList) {
                        commentInfoBeanList.add(temp);
                    }
                    myCommendAdapter.setList(commentInfoBeanList);
                }
            } else if (msg.what == 223) {
                // Message 223 carries a JSON string; the success toast shows only if it parses,
                // because a parse failure goes straight to the catch.
                try {
                    JSONObject object = new JSONObject(String.valueOf(msg.obj));
                    long sourceID = object.optLong("resourceID");
                    String sourceUrl = object.optString("resourceUrl");
                    TipToast.MakeText(mContext, false, "评论成功", R.color.success_tip,
                            R.drawable.icon_mark_right).show();

                } catch (Exception e) {

                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;
        this.setContentView(R.layout.activity_mycommend);
        ShadowUtils.setTitleBarShadow(mContext, (RelativeLayout) findViewById(R.id.rl_title_layout));
        // Set right away, before any reply, so anything reading this flag sees comments as read;
        // the server is told separately by messageCommentReadall below.
        MyApplication.commentReadAll = true;
        mycolloct = (PullToRefreshListView) this.findViewById(R.id.mine_colloct_listview);
        mycolloct.setMode(PullToRefreshBase.Mode.BOTH);
        mycolloct.setOnRefreshListener(this);
        myCommendAdapter = new MyCommendAdapter(commentInfoBeanList, this);
        myCommendAdapter.setmFragmentManger(MyCommendActivity.this.getSupportFragmentManager());
        myCommendAdapter.setmHandler(handler);
        mycolloct.setAdapter(myCommendAdapter);
        mycolloct.getRefreshableView().setOnItemClickListener(this);
        PromptMessageForEmptyListViewUtil.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBase(mContext, mycolloct,
                R.string.no_comment_for_lv, R.drawable.icon_bg_no_message);
        ListView IndexMainListview = mycolloct.getRefreshableView();
        // This listener replaces the one set a few lines above, since a ListView keeps only one.
        // It shifts the position down by one so the row after the leading header maps to index 0;
        // for example, a tap at position 3 reads element 2.
        IndexMainListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyCommendActivity.this.onItemClick(parent, view, position - 1, id);
            }
        });
        // Both requests use the same handler, but only the comment-page reply (645) fills the
        // list.
        NetMine.messageCommentReadall(handler);
        NetMine.getMessageComments(handler, lastIndex);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the cursor and clearing before the request makes the reply fill the list from
        // the start. The list stays empty until that reply arrives; the adapter shares it, so it is
        // told at once.
        this.lastIndex = 0;
        this.commentInfoBeanList.clear();
        myCommendAdapter.notifyDataSetChanged();
        NetMine.getMessageComments(handler, lastIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With an empty list the cursor keeps its current value. After onCreate or a pull-down
        // that value is 0, so a pull-up before any data arrives asks for the first page again.
        if (commentInfoBeanList.size() > 0) {
            this.lastIndex = commentInfoBeanList.get(commentInfoBeanList.size() - 1).getIndex();
        }
        NetMine.getMessageComments(handler, lastIndex);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, MyCommendActivity.class);
        return intent;
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position arrives already shifted by one from the listener in onCreate. Source types
        // other than 5, 6 and 12 match no case, so the tap does nothing.
        if(null != commentInfoBeanList && commentInfoBeanList.size() > 0){
            CommentInfoBean commentInfoBean = commentInfoBeanList.get(position);
            switch ((int)commentInfoBean.getSourceType()) {
                case 5:
                    startActivity(VideoDetailActivity.getIntent(mContext, String.valueOf(commentInfoBean.getSourceId())));
                    break;
                case 6:
                    startActivity(TopicDetailActivity.getIntent(mContext, String.valueOf(commentInfoBean.getSourceId())));
                    break;
                case 12:
                    startActivity(VideoAggregationActivity.getIntent(mContext, String.valueOf(commentInfoBean.getSourceId())));
                    break;

            }
        }
    }
}
