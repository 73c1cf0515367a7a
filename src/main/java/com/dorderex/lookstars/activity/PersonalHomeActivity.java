/*
 * Shows a user's personal home page: a profile header above three lists (the user's topics,
 * replies and follows), all inside a PullLayout that can be dragged to collapse the header.
 * initContentView sets things up in a fixed order, then initData requests the profile and the
 * first page of topics. Every response comes back through the one NetHandler, which switches on
 * msg.what to append to or reset the matching list and store its paging cursor. Load-more and
 * pull-down refresh choose their request by the static tabSelected, and a local broadcast drops a
 * deleted topic from the topic list.
 */
package com.dorderex.lookstars.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.base.BaseActivity;
import com.dorderex.lookstars.activity.personalhome.util.JumpToDetailPageUtil;
import com.dorderex.lookstars.activity.personalhome.util.PersonalHomeTabUtil;
import com.dorderex.lookstars.activity.personalhome.util.PersonalHomeTopViewUtil;
import com.dorderex.lookstars.adapter.MyFocusStarAdapter;
import com.dorderex.lookstars.adapter.ReplyAdapter;
import com.dorderex.lookstars.bean.FollowTopicBean;
import com.dorderex.lookstars.bean.ReplyHttpResponseBean;
import com.dorderex.lookstars.bean.TopicBean;
import com.dorderex.lookstars.bean.UserHomeHttpResponseBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetHomePage;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.dorderex.lookstars.widget.PullLayout;
import com.dorderex.lookstars.widget.PullLayoutListener;
import com.dorderex.lookstars.widget.PullLayoutOnScrollListener;
import com.dorderex.lookstars.widget.TipToast;
import com.dorderex.lookstars.widget.TitleBar;
import com.dorderex.lookstars.widget.TopicWithHomePageAdapter;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.PullUpListView;

/**
 * 个人主页
 *
 */
public class PersonalHomeActivity extends BaseActivity implements
        PullUpListView.IXListViewListener, AdapterView.OnItemClickListener, PullLayoutListener {

    /**
     * Header background image, handed out through getTopViewBgImage.
     */
    ImageView topImageView;
    LinearLayout topViewLayout;

    LinearLayout bottomViewLayout;

    private PullLayout pullLayout;
    private RelativeLayout layout_topview;

    private TitleBar titlebar;

    private PullUpListView listView_topic, listView_reply, listView_attention;

    private ReplyAdapter replyAdapter;

    /**
     * Static, so every instance shares it; onResume puts back this page's own value. initData
     * resets it to 0 so a newly opened page starts on the topic tab.
     */
    public static int tabSelected = 0;
    /**
     * This page's own tab index, saved in onPause so onResume can restore it into the shared
     * static field.
     */
    private int ownTabSelected;

    public PullLayoutOnScrollListener listView_topic_puLayoutOnScrollListener,
            listView_reply_puLayoutOnScrollListener,
            listView_attention_puLayoutOnScrollListener;

    /**
     * Passed by reference to every NetHomePage request and to PersonalHomeTopViewUtil; it is
     * filled once in initData from the "ID" extra.
     */
    private StringBuilder userId = new StringBuilder();

    /**
     * Filled by PersonalHomeTabUtil.bottomViewTabChange; index 0 holds the topic list, 1 the reply
     * list and 2 the follow list, which initBottomView reads by those indices.
     */
    ArrayList<View> pages = new ArrayList<View>();

    private MyFocusStarAdapter attentionAdapter;

    private List<FollowTopicBean> attentionList = new ArrayList<FollowTopicBean>();
    private List<TopicBean> topicList = new ArrayList<TopicBean>();
    private List<ReplyHttpResponseBean> replyList = new ArrayList<ReplyHttpResponseBean>();

    private TopicWithHomePageAdapter topicWithStarHomeAdapter;
    /**
     * Paging cursors, one per list: each holds the id of the last loaded item, or "0" when the
     * list is empty or a refresh has just started.
     */
    private String lastIndex_topic, lastIndex_reply, lastIndex_follow;

    /**
     * Page size sent with every list request.
     */
    private int number = 10;

    /**
     * Null until the profile response arrives; dragToMinTopRange only shows it in the title bar
     * once it is set.
     */
    private String name;

    /**
     * Header height as a fraction of screen width; for example, a 1080-pixel-wide screen gives
     * (int)(1080 * 0.53333336) = 576.
     */
    private float getTopViewRate() {
        return 0.53333336f;
    }

    @Override
    public void initContentView() {
        // Order matters here: initBottomView must run before initPullLayout, because the scroll
        // listeners there are built from the list views it assigns. initData comes after both, so
        // the adapters exist when responses arrive.
        setContentView(R.layout.activity_personalhome);
        titlebar = (TitleBar) findViewById(R.id.titlebar);
        initTopView();
        initBottomView();
        initPullLayout();
        initData();
        registerTopicModifyBroadcastManger();
    }

    private void initPullLayout() {

        pullLayout = (PullLayout) findViewById(R.id.pullLayout);

        topViewLayout = (LinearLayout) findViewById(R.id.layout_1);
        bottomViewLayout = (LinearLayout) findViewById(R.id.layout_2);
        topImageView = (ImageView) findViewById(R.id.show_bg_topview);

        pullLayout.setPullLayoutListener(this);
        pullLayout.setAnimationDuration(200);
        // Posted so it runs after the first layout pass, when the views exist and the window width
        // can be read.
        pullLayout.post(new Runnable() {

            @Override
            public void run() {
                // 顶部区域的布局参数，高度按屏幕宽度的比例设置
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topViewLayout
                        .getLayoutParams();
                int topWidth = DensityUtils.getWindowWidth(PersonalHomeActivity.this);
                int newTopHeight = (int) (topWidth * getTopViewRate());
                params.height = newTopHeight;
                topViewLayout.setLayoutParams(params);

                // 底部区域的布局参数，bottomMargin设置为topViewLayout高度的负值
                RelativeLayout.LayoutParams bparams = (RelativeLayout.LayoutParams) pullLayout
                        .getLayoutParams();
                // The pull layout's negative bottom margin equals the header height, so it reaches
                // that far below the parent's bottom; with a 576-pixel header the margin is -576.
                bparams.bottomMargin = -newTopHeight;
                pullLayout.setLayoutParams(bparams);

                // 分别向pullLayout添加顶部View和底部View
                pullLayout.setBottomView(bottomViewLayout);

                // 顶部需等top初始化后（确定高度）再向pullLayout加入(保证父顶部top在ListView顶部item的上面)
                titlebar.post(new Runnable() {
                    @Override
                    public void run() {
                        // The title bar height gives the top offset passed with the header view;
                        // it is read inside the title bar's own post so that it has already been
                        // measured.
                        pullLayout.setTopView(topViewLayout,
                                titlebar.getHeight());

                    }
                });
            }
        });

        // 需要处理ListView的OnScrollListener，调用此方法，让其正确实现滑动到top的目的
        listView_topic_puLayoutOnScrollListener = new PullLayoutOnScrollListener(
                listView_topic, pullLayout);
        listView_reply_puLayoutOnScrollListener = new PullLayoutOnScrollListener(
                listView_reply, pullLayout);
        listView_attention_puLayoutOnScrollListener = new PullLayoutOnScrollListener(
                listView_attention, pullLayout);

        listView_topic
                .setOnScrollListener(listView_topic_puLayoutOnScrollListener);
        listView_reply
                .setOnScrollListener(listView_reply_puLayoutOnScrollListener);
        listView_attention
                .setOnScrollListener(listView_attention_puLayoutOnScrollListener);

    }

    private void initData() {
        // Reset on each new page, so it starts on the topic tab whatever another instance left in
        // the static field.
        tabSelected = 0;
        userId.append(getIntent().getExtras().getString("ID"));

        PersonalHomeTopViewUtil.clickEditUserInfo(this, userId);
        // Without a network, the name view gets placeholder text, because the profile request will
        // not fill it.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            TextView show_username_personalhome = (TextView) findViewById(R.id.show_username_personalhome);
            show_username_personalhome.setText("用户昵称");
        }
        NetHomePage.userInfo(handler, userId);
        // The first topic page uses the load-more code with cursor "0", so the results are added
        // to the still empty topic list rather than going through the refresh path.
        NetHomePage.topicWithUser(handler, "0", userId, number, 636);
    }

    /**
     * 初始化顶部页面控件
     */
    private void initTopView() {
        layout_topview = (RelativeLayout) findViewById(R.id.layout_topview);

    }

    /**
     * 初始化底部页面控件
     */
    private void initBottomView() {
        // Must run before the lookups below, since it fills pages.
        PersonalHomeTabUtil.bottomViewTabChange(this, pages, handler, userId,
                number);

        listView_topic = (PullUpListView) pages.get(0).findViewById(
                R.id.show_listview);
        listView_topic.setPullLoadEnable(true);
        listView_topic.setXListViewListener(this);
        // The tag identifies the list in onItemClick: 0 topics, 1 replies, 2 follows.
        listView_topic.setTag(0);
        // A color of 0 is fully transparent, so rows show no selection highlight.
        listView_topic.setSelector(new ColorDrawable(0));

        PromptMessageForEmptyListViewUtil.createEmptyView(this, listView_topic);

        topicWithStarHomeAdapter = new TopicWithHomePageAdapter(topicList,
                this, 0);
        listView_topic.setAdapter(topicWithStarHomeAdapter);
        listView_topic.setOnItemClickListener(this);

        listView_reply = (PullUpListView) pages.get(1).findViewById(
                R.id.show_listview);

        listView_reply.setPullLoadEnable(true);
        listView_reply.setXListViewListener(this);
        listView_reply.setTag(1);
        listView_reply.setSelector(new ColorDrawable(0));

        PromptMessageForEmptyListViewUtil.createEmptyView(this, listView_reply);

        replyAdapter = new ReplyAdapter(replyList, this);
        listView_reply.setAdapter(replyAdapter);
        listView_reply.setOnItemClickListener(this);

        listView_attention = (PullUpListView) pages.get(2).findViewById(
                R.id.show_listview);
        listView_attention.setSelector(new ColorDrawable(0));

        listView_attention.setPullLoadEnable(true);
        listView_attention.setXListViewListener(this);
        listView_attention.setTag(2);

        PromptMessageForEmptyListViewUtil.createEmptyView(this,
                listView_attention);
        attentionAdapter = new MyFocusStarAdapter(attentionList, this);
        listView_attention.setAdapter(attentionAdapter);
        listView_attention.setDividerHeight(0);
        listView_attention.setOnItemClickListener(this);

    }

    /**
     * Shared end step for every pull-down refresh, whether it succeeded or failed.
     */
    protected void stopRefresh() {
        titleBar.setRefreshProgressVisibility(View.GONE);
    }

    /**
     * Builds the launch intent; the id goes under the "ID" extra that initData reads.
     */
    public static Intent getIntent(Context context, String startid) {
        Intent intent = new Intent(context, PersonalHomeActivity.class);
        intent.putExtra("ID", startid);
        return intent;
    }

    /**
     * Receives all requests made by this page. Load-more codes append to a list, refresh codes
     * clear it first, and failures only stop the loading indicator, so the lists keep their old
     * contents.
     */
    private NetHandler handler = new NetHandler(this) {

        @SuppressWarnings("unchecked")
        @Override
        public void handleSuccess(Message msg) {
            switch (msg.what) {
                case 635:// 返回用户信息
                    UserHomeHttpResponseBean bean = (UserHomeHttpResponseBean) msg.obj;
                    // 展示用户个人信息
                    if (bean != null) {
                        PersonalHomeTopViewUtil.showUserInfo(
                                PersonalHomeActivity.this, pullLayout, bean);
                        name = bean.getName();
                    }
                    break;
                // After a refresh the list is cleared before adding, so it holds only the new
                // page; after a load-more the new items go at the end.
                case 636:// 话题加载更多成功
                case 644:// 话题下拉刷新成功
                    if (msg.what == 636) {
                        // 停止刷新
                        listView_topic.stopLoadMore();
                    } else if (msg.what == 644) {
                        stopRefresh();
                        topicList.clear();
                    }

                    List<TopicBean> topicBeanList = (List<TopicBean>) msg.obj;
                    if (topicBeanList != null) {
                        topicList.addAll(topicBeanList);
                        topicWithStarHomeAdapter.notifyDataSetChanged();
                    }
                    // The next cursor is the id of the last topic; after a page ending in id "57",
                    // the next load-more sends "57". An empty list falls back to "0".
                    if (topicList.size() > 0) {
                        lastIndex_topic = topicList.get(topicList.size() - 1)
                                .getId();
                    }else{
                        lastIndex_topic = "0";
                    }

                    break;

                case 637:// 回复加载更多成功
                case 643:// 回复下拉刷新成功
                    if (msg.what == 637) {
                        // 停止刷新
                        listView_reply.stopLoadMore();
                    } else if (msg.what == 643) {
                        stopRefresh();
                        replyList.clear();
                    }

                    List<ReplyHttpResponseBean> replyBeanList = (List<ReplyHttpResponseBean>) msg.obj;
                    if (replyBeanList != null) {
                        replyList.addAll(replyBeanList);
                        replyAdapter.notifyDataSetChanged();
                    }
                    if (replyList.size() > 0) {
                        lastIndex_reply = replyList.get(replyList.size() - 1)
                                .getId();
                    }else{
                        lastIndex_reply = "0";
                    }

                    break;

                case 638:// 关注（明星）加载更多成功
                case 642:// 关注（明星）下拉刷新成功
                    if (msg.what == 638) {
                        // 停止刷新
                        listView_attention.stopLoadMore();
                    } else if (msg.what == 642) {
                        // Here clear comes before stopRefresh, unlike the other two refresh
                        // branches; the result is the same either way.
                        attentionList.clear();
                        stopRefresh();
                    }
                    List<FollowTopicBean> followBeanList = (List<FollowTopicBean>) msg.obj;
                    if (followBeanList != null) {
                        attentionList.addAll(followBeanList);
                        attentionAdapter.notifyDataSetChanged();
                    }
                    if (attentionList.size() > 0) {
                        lastIndex_follow = attentionList.get(
                                attentionList.size() - 1).getId();
                    }else{
                        lastIndex_follow = "0";
                    }

                    break;

                default:
                    break;
            }
        }

        @Override
        public void handleFail(Message msg) {
            // 停止刷新
            switch (msg.what) {
                case 636:
                case 644:
                    if (msg.what == 636) {
                        listView_topic.stopLoadMore();
                    } else if (msg.what == 644) {
                        stopRefresh();
                    }
                    break;

                case 637:
                case 643:
                    if (msg.what == 637) {
                        listView_reply.stopLoadMore();
                    } else if (msg.what == 643) {
                        stopRefresh();
                    }
                    break;

                case 638:
                case 642:
                    if (msg.what == 638) {
                        listView_attention.stopLoadMore();
                    } else if (msg.what == 642) {
                        stopRefresh();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The listview argument is not used; the request follows tabSelected, and each request is sent
     * with the cursor stored by the last response for that list.
     */
    @Override
    public void onLoadMore(PullUpListView listview) {
        switch (tabSelected) {
            case 0:
                NetHomePage.topicWithUser(handler, lastIndex_topic, userId,
                        number, 636);
                break;
            case 1:
                NetHomePage.messageComment(handler, lastIndex_reply, userId,
                        number, 637);
                break;
            case 2:
                NetHomePage.userFollow(handler, lastIndex_follow, userId,
                        number, 638);
                break;

            default:
                break;
        }
    }

    /**
     * Registered once at setup and unregistered in onDestroy, so the receiver lives only as long
     * as this page.
     */
    private void registerTopicModifyBroadcastManger() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_activity_topic_modify");
        LocalBroadcastManager.getInstance(PersonalHomeActivity.this)
                .registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onPause() {
        // Saved here because another page can change the shared static value while this one is in
        // the background.
        ownTabSelected = tabSelected;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tabSelected = ownTabSelected;
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(PersonalHomeActivity.this)
                .unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1,
                            int position, long arg3) {
        // Uses the tag set in initBottomView to tell which of the three lists was tapped, and
        // position indexes straight into that list's data.
        int tag = (Integer) adapterView.getTag();
        switch (tag) {
            case 0:
                String starId = topicList.get(position).getId();
                startActivity(TopicDetailActivity.getIntent(this, starId));
                break;
            case 1:
                String sourceId = replyList.get(position).getSourceId();
                int sourceType = replyList.get(position).getSourceType();
                // A reply can point to several kinds of content, so the source type decides which
                // detail page opens.
                JumpToDetailPageUtil.jumpToDetail(this, sourceType, sourceId);
                break;
            case 2:
                String Id = attentionList.get(position).getId();
                startActivity(StarHomeActivity.getIntent(this, Id));
                break;

            default:
                break;
        }
    }

    /**
     * Listens for the topic change broadcast. On success it shows a tip and removes the topic with
     * the given id; on failure it only shows a failure tip.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "action_activity_topic_modify")) {
                String tempStr = intent
                        .getStringExtra("delete_topic");// 获取标志

                if ("delete_sucess".equals(tempStr)) {

                    TipToast.MakeText(PersonalHomeActivity.this, false, "话题已删除",
                            R.color.success_tip,
                            R.drawable.icon_mark_right).show();

                    // -1 is the default when the id extra is missing, and the removal is then
                    // skipped.
                    long sourceId = intent.getLongExtra(
                            "delete_topic_id", -1);
                    if (sourceId != -1) {
                        // A bean holding only the id is used as the search key. contains and
                        // remove go through TopicBean.equals, so whether a match is found depends
                        // on how that method compares beans.
                        TopicBean bean = new TopicBean();
                        bean.setId(sourceId + "");
                        if (topicList.contains(bean)) {
                            topicList.remove(bean);
                        }
                        topicWithStarHomeAdapter.notifyDataSetChanged();
                    }
                } else if ("delete_fail".equals(tempStr)) {
                    TipToast.MakeText(PersonalHomeActivity.this, false,
                            "话题删除失败", R.color.extra_word,
                            R.drawable.icon_mark_gantan).show();
                }
            }
        }
    };

    public ImageView getTopViewBgImage() {
        return topImageView;
    }

    /**
     * Resets the cursor of the current tab to "0" and sends that tab's refresh code, so the
     * handler clears the list before filling it again.
     */
    @Override
    public void pullDownToRefresh() {
        switch (tabSelected) {
            case 0:
                lastIndex_topic = "0";
                NetHomePage.topicWithUser(handler, lastIndex_topic, userId,
                        number, 644);
                break;
            case 1:
                lastIndex_reply = "0";
                NetHomePage.messageComment(handler, lastIndex_reply, userId,
                        number, 643);
                break;
            case 2:
                lastIndex_follow = "0";
                NetHomePage.userFollow(handler, lastIndex_follow, userId,
                        number, 642);
                break;

            default:
                break;
        }
    }

    @Override
    public void dragToMinTopRange() {
        // The title bar shows the name only once the profile has loaded; the header layout is
        // hidden either way.
        if (name != null) {
            titlebar.setText(name);
            titlebar.setLayerVisilbe(View.VISIBLE);
        }
        layout_topview.setVisibility(View.GONE);
    }

    /**
     * Undoes dragToMinTopRange: clears the title, hides its layer and shows the header again.
     */
    @Override
    public void dragLeaveMinTopRange() {
        titlebar.setText("");
        titlebar.setLayerVisilbe(View.GONE);
        layout_topview.setVisibility(View.VISIBLE);
    }

}
