/*
 * Builds a star's home screen: a draggable top section with an auto-scrolling pager of star pages,
 * over two pull-to-load lists of videos and topics. initContentView registers two local broadcast
 * receivers, wires the views, then initData sends the first video-page and star-brief requests. A
 * single NetHandler receives every network result and branches on msg.what: 630/632 append a page,
 * 640/641 replace a list after a refresh, and 633 fills the top pages and popup, then requests the
 * join data. Paging cursors, headerviewCount and the static tabSelected are shared between the
 * handler, the click callbacks and the refresh callbacks.
 */
package com.dorderex.lookstars.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.itwonder.view.AutoScrollViewPager;
import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.base.BaseActivity;
import com.dorderex.lookstars.activity.personalhome.util.JumpToDetailPageUtil;
import com.dorderex.lookstars.activity.starhome.util.StarHomeBottomViewUtil;
import com.dorderex.lookstars.activity.starhome.util.StarHomePopupWindow;
import com.dorderex.lookstars.activity.starhome.util.StarHomeTabUtil;
import com.dorderex.lookstars.activity.starhome.util.StarHomeTopViewUtil;
import com.dorderex.lookstars.adapter.VideoWithStarHomeAdapter;
import com.dorderex.lookstars.bean.FollowStarHttpResponseBean;
import com.dorderex.lookstars.bean.ParticipateBean;
import com.dorderex.lookstars.bean.ScheduleHttpResponseBean;
import com.dorderex.lookstars.bean.StarBriefHttpResponseBean;
import com.dorderex.lookstars.bean.TopicBean;
import com.dorderex.lookstars.bean.UnFollowStarHttpResponseBean;
import com.dorderex.lookstars.bean.VideoWithStarHttpResponseBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetHomePage;
import com.torvidor.laikanxing.util.DensityUtils;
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
 * Handles list item clicks, the publish button, load-more for both lists and the PullLayout drag
 * callbacks; a single NetHandler field serves every request made here.
 */
public class StarHomeActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, PullUpListView.IXListViewListener, PullLayoutListener   {



    /**
     * Returned by StarHomeTopViewUtil.showTopViewPage1 when the brief arrives, so it stays null
     * until then; the follow and unfollow results change its image.
     */
    private ImageView click_attention_starhome;

    private ImageView click_publishtopic;

    /**
     * Pages come from the pages list through pageadapter; both brief and schedule responses add to
     * it.
     */
    private AutoScrollViewPager mViewPager;

    /**
     * pages holds the views pageadapter shows, and pots holds the indicator dots; onPageSelected
     * indexes both lists with the same position, so they are kept the same length.
     */
    private ArrayList<ViewGroup> pages = new ArrayList<ViewGroup>();
    private ArrayList<ImageView> pots = new ArrayList<ImageView>();

    /**
     * Video list; its item positions include any header rows counted in headerviewCount.
     */
    private PullUpListView show_videolist_starhome;

    private PullUpListView show_discusslist_starhome;
    /**
     * 视频列表
     */
    private List<VideoWithStarHttpResponseBean> videoList = new ArrayList<VideoWithStarHttpResponseBean>();
    /**
     * 话题列表
     */
    private List<TopicBean> topicList = new ArrayList<TopicBean>();
    /**
     * 参与列表
     */
    private List<ParticipateBean> participateList = new ArrayList<ParticipateBean>();
    /**
     * 日程表
     */
    private ArrayList<ScheduleHttpResponseBean> scheduleList = new ArrayList<ScheduleHttpResponseBean>();

    /**
     * Starts empty and initData appends the "ID" extra once, so it then holds exactly that id; the
     * builder itself is passed to every NetHomePage call.
     */
    private StringBuilder starId = new StringBuilder();
    /**
     * 表示视频Tab
     */
    public static final int TAB_1 = 0;
    /**
     * 表示话题Tab
     */
    public static final int TAB_2 = 1;
    /**
     * 当前选中的Tab
     */
    public static int tabSelected = TAB_1;
    /**
     * Both adapters wrap the same list objects the handler changes, so each change only needs
     * notifyDataSetChanged.
     */
    private VideoWithStarHomeAdapter videoWithStarHomeAdapter;
    private TopicWithHomePageAdapter topicWithStarHomeAdapter;
    /**
     * 单页加载多少条
     */
    private int number = 10;
    /**
     * 话题分页使用
     */
    private String lastIndex_topic = "0";
    /**
     * 视频分页使用
     */
    private String lastIndex_video = "0";

    /**
     * Anchor view under which the title bar's more-menu drops down.
     */
    private View view_popWindow;
    /**
     * Created only when the brief response arrives; clickRightTitleBar checks it for null.
     */
    private StarHomePopupWindow mPopup;
    private TitleBar titlebar;
    /**
     * 上下拖动的主要控件
     */
    private PullLayout pullLayout;

    LinearLayout topViewLayout;

    LinearLayout bottomViewLayout;

    /**
     * 顶部背景图
     */
    ImageView topImageView;
    /**
     * 最小可见区域高度（顶部动态区域）
     */
    int minTopViewHeight;


    /**
     * Count of header rows added to the video list; onItemClick subtracts it to map a row to
     * videoList.
     */
    public int headerviewCount = 0;

    /**
     * 明星简介数据
     */
    private StarBriefHttpResponseBean mStarBriefHttpResponseBean;
    /**
     * Order matters: initBottomView must run before initPullLayout, which attaches scroll
     * listeners to the list views it looks up, and initData runs last so responses find the
     * adapters already set.
     */
    @Override
    @SuppressLint("NewApi")
    public void initContentView() {
        setContentView(R.layout.activity_starhome);
      //注册广播，更新帖子
      publishTopicBroadcastManger(this);
      registerTopicModifyBroadcastManger(); 

        titlebar=(TitleBar)findViewById(R.id.titlebar);
        titlebar.setRightImage(R.drawable.zimore);
        view_popWindow=findViewById(R.id.view_popWindow);

        topImageView=(ImageView)findViewById(R.id.show_bg_topview);
        // Provisional 50dp value; the posted runnable in initPullLayout replaces it with the real
        // title bar height.
        minTopViewHeight=DensityUtils.dp2px(this, 50);
        initTopView();
        initBottomView();
        initPullLayout();
        
        click_publishtopic
        =(ImageView)findViewById(R.id.click_publishtopic);
        click_publishtopic.setOnClickListener(this);

        initData();
    }

    public ImageView getTopImageView() {
        return topImageView;
    }

    /**
     * 取得顶部view高度和宽度的比例
     */
    public float getTopViewRate() {
        // Height-to-width ratio of the top section; on a 1080 px wide window the top section
        // becomes (int)(1080 * 0.88267) = 953 px high.
        return 0.88266666666666666666666666666667f;
    }
    /**
     * 初始化pullLayout 上下拖动布局
     */
    private void initPullLayout() {


        // The activity listens for the drag range events and for pull-down refresh.
        pullLayout=(PullLayout)findViewById(R.id.pullLayout);
        pullLayout.setPullLayoutListener(this);

        pullLayout.setAnimationDuration(300);
        topViewLayout=(LinearLayout)findViewById(R.id.layout_1);
        bottomViewLayout=(LinearLayout)findViewById(R.id.layout_2);

        // Posted so the sizing runs from the message queue after the current setup, rather than
        // inside initContentView.
        pullLayout.post(new Runnable() {

            @Override
            public void run() {

                LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) topViewLayout.getLayoutParams();

                int topWidth=DensityUtils.getWindowWidth(StarHomeActivity.this);

                // Top height follows the window width, e.g. 1080 px wide gives 953 px.
                int newTopHeight=(int) (topWidth*getTopViewRate());


                params.height=newTopHeight;

                topViewLayout.setLayoutParams(params);

                RelativeLayout.LayoutParams bparams=(android.widget.RelativeLayout.LayoutParams) pullLayout.getLayoutParams();

                // A negative bottom margin equal to the top height lets the PullLayout extend that
                // far below the parent's bottom edge.
                bparams.bottomMargin=-newTopHeight;

                pullLayout.setLayoutParams(bparams);

                pullLayout.setBottomView(bottomViewLayout);

                // The title bar's real height is read in a second post, then used as the smallest
                // height the top view may shrink to, so the collapsed top section matches the
                // title bar.
                titlebar.post(new Runnable() {
                    @Override
                    public void run() {
                        minTopViewHeight=titlebar.getHeight();

                        pullLayout.setTopView(topViewLayout, minTopViewHeight);
                    }
                });
            }
        });

        // These listeners tie list scrolling to the PullLayout; they need the list views that
        // initBottomView has already found.
        show_discusslist_starhome_listenerLayoutOnScrollListener=new PullLayoutOnScrollListener(show_discusslist_starhome, pullLayout);
        show_discusslist_starhome.setOnScrollListener(show_discusslist_starhome_listenerLayoutOnScrollListener);

        show_videolist_starhome_listenerLayoutOnScrollListener=new PullLayoutOnScrollListener(show_videolist_starhome, pullLayout);
        show_videolist_starhome.setOnScrollListener(show_videolist_starhome_listenerLayoutOnScrollListener);

    }
    /**
     * 标题栏的模糊背景
     */
    private Drawable minTopViewBlurDrawable;



    /**
     * Called when the top section leaves its minimum range: the title text and background are
     * cleared and the layer hidden, so the top image shows through.
     */
    @SuppressLint("NewApi")
    protected void titleTextHide() {
        titlebar.setText("");
        titlebar.setBackground(null);
        titlebar.setLayerVisilbe(View.INVISIBLE);
    }

    /**
     * The star name is shown only once the brief has loaded; before that the title text stays as
     * it was.
     */
    @SuppressLint("NewApi")
    protected void titleTextShow() {
        titlebar.setLayerVisilbe(View.VISIBLE);
        if (mStarBriefHttpResponseBean != null) {
            titlebar.setText(mStarBriefHttpResponseBean.getName());
        }

        titlebar.setBackground(minTopViewBlurDrawable);
    }

    /**
     * Requires the "ID" extra that getIntent puts; the first video page uses cursor "0" with code
     * 630, so the empty list is simply appended to.
     */
    private void initData() {
        // Resets the static tab so a new screen starts on the video tab whatever an earlier
        // instance left.
        StarHomeActivity.tabSelected = TAB_1;
        starId.append(getIntent().getExtras().getString("ID" ));
        NetHomePage.videoWithComment(handler, "0", starId, number, 630);
        NetHomePage.briefStar(handler, starId);
    }
    /**
     * Serves the prebuilt views in pages; each view is its own key, which isViewFromObject checks
     * by identity.
     */
    PagerAdapter pageadapter=new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the stored view so a later instantiateItem can add it again, since a view
            // may have only one parent.
            container.removeView(pages.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        // Adds the prebuilt view for this position and returns it as the page key.
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }
    };


    private void initTopView() {
        mViewPager=(AutoScrollViewPager)findViewById(R.id.viewpager_topview_starhome);
        mViewPager.setAdapter(pageadapter);
        // Keeps the indicator dots in step with the current page.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 初始化底部导航条，视频列表及话题列表
     */
    private void initBottomView() {
        StarHomeTabUtil.bottomViewTabChange(this, handler, starId, number);

        this.show_videolist_starhome
                =(PullUpListView)findViewById(R.id.show_videolist_starhome);
        videoWithStarHomeAdapter
                =new VideoWithStarHomeAdapter(videoList, this);
        // A transparent selector removes the row press highlight.
        show_videolist_starhome.setSelector(new ColorDrawable(Color.TRANSPARENT));
        show_videolist_starhome.setAdapter(videoWithStarHomeAdapter);
        // Enables the footer that calls onLoadMore when the list is pulled up.
        show_videolist_starhome.setPullLoadEnable(true);
        show_videolist_starhome.setXListViewListener(this);
        show_videolist_starhome.setOnItemClickListener(this);
        // Attaches an empty-state view to the list.
        PromptMessageForEmptyListViewUtil
                .createEmptyView(this, show_videolist_starhome);

        show_discusslist_starhome
                = (PullUpListView)
                this.findViewById(R.id.show_discusslist_starhome);
        topicWithStarHomeAdapter=new TopicWithHomePageAdapter(topicList, this,1);

        show_discusslist_starhome.setSelector(new ColorDrawable(Color.TRANSPARENT));
        show_discusslist_starhome.setAdapter(topicWithStarHomeAdapter);

        // Both lists share this activity as listener; onLoadMore and onItemClick tell them apart
        // by view id.
        show_discusslist_starhome.setXListViewListener(this);
        show_discusslist_starhome.setPullLoadEnable(true);
        show_discusslist_starhome.setOnItemClickListener(this);
        PromptMessageForEmptyListViewUtil.createEmptyView(this, show_discusslist_starhome);

    }

    protected void stopRefresh() {

    }
    /**
     * 与PullLayout滚动监听相联系的对象
     */
    public PullLayoutOnScrollListener show_discusslist_starhome_listenerLayoutOnScrollListener;
    public PullLayoutOnScrollListener show_videolist_starhome_listenerLayoutOnScrollListener;



    @Override
    public void onClick(View v) {
        // Publishing needs a login: without one the login screen opens, otherwise the image picker
        // starts for this star.
        switch (v.getId()) {
            case R.id.click_publishtopic:
                if (!MyApplication.isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = ImageGridActivity.getIntent(this,starId);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 上拉加载更多数据
     *
     * @param listview
     */
    @Override
    public void onLoadMore(PullUpListView listview) {
        // Load-more uses the append codes 630/632, so the handler keeps existing rows. For
        // example, after a first page of 10 videos lastIndex_video is the 10th item's getIndex(),
        // and the next request continues from there.
        switch (listview.getId()) {
            case R.id.show_videolist_starhome:
                NetHomePage.videoWithComment(
                        handler, lastIndex_video,
                        starId, number, 630);
                break;
            case R.id.show_discusslist_starhome:
                NetHomePage.topicWithComment(handler, lastIndex_topic,
                        starId, number, 632);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新话题数据的列表
     */
    private void refreshTopicList() {
        // Cursor "0" with code 641 makes the handler clear topicList before adding the new first
        // page.
        NetHomePage.topicWithComment(handler, "0", starId,
                number, 641);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
        @Override
        public void onPageSelected(int index) {
            // index % pages.size() maps the page index onto dots; with 2 pages, index 3 selects
            // dot 1, which gets banner1 while every other dot gets banner2.
            for (int i = 0; i < pots.size(); i++)
            {
                pots.get(index%pages.size()).setBackgroundResource(R.drawable.banner1);
                if (index%pages.size() != i)
                {
                    pots.get(i).setBackgroundResource(R.drawable.banner2);
                }
            }
        }

    }

    @Override
    public void clickRightTitleBar(View v) {
        // Does nothing until the brief response has created the popup.
        if (mPopup != null) {
            mPopup.showAsDropDown(view_popWindow, 0, 0);
        }

    }

    /**
     * 星星主页Activity跳转
     * @param context
     * @param id 星星的id
     */
    public static Intent getIntent(Context context, String id) {
        // The "ID" key here is the one initData reads back.
        Intent intent = new Intent(context, StarHomeActivity.class);
        intent.putExtra("ID", id);
        return intent;
    }

    /**
     * 广播发帖子
     */
    private void publishTopicBroadcastManger(Context context) {
        // Only this action is accepted; mReceiver checks it again before refreshing the topic
        // list.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("action_activity_publish_topic_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, mFilter);
    }
    /**
     * Result codes come in pairs: 630 and 632 are load-more pages that stop the footer and append;
     * 640 and 641 are refreshes that clear the list first.
     */
    private NetHandler handler = new NetHandler(this) {
        @Override
        public void handleSuccess(Message msg) {
            switch (msg.what) {
                case 630://拉取视频
                case 640:
                    if (msg.what == 630){
                        show_videolist_starhome.stopLoadMore();
                    }else if(msg.what == 640) {
                        stopRefresh();
                        videoList.clear();
                    }
                    List<VideoWithStarHttpResponseBean> videolistTemp
                            =(List< VideoWithStarHttpResponseBean>) msg.obj;
                    // A null page adds nothing but the cursor and adapter are still updated.
                    if(videolistTemp!=null)
                    videoList.addAll(videolistTemp);
                    // The cursor becomes the index of the last loaded video; an empty list resets
                    // it to "0" so the next load starts from the beginning.
                    if (videoList.size() > 0) {
                        lastIndex_video = videoList.get(videoList.size() - 1).getIndex();
                    } else {
                        lastIndex_video = "0";
                    }
                    videoWithStarHomeAdapter.notifyDataSetChanged();
                    break;
                // Participation rows are shown as headers in the video list only once the brief is
                // known; the returned header count is added to headerviewCount so item clicks stay
                // aligned.
                case 631://参与化视频显示在视频上，见相关ui
                    List<ParticipateBean> participateListTemp
                            = (List<ParticipateBean>) msg.obj;
                    participateList.addAll(participateListTemp);
                    if (participateList.size() > 0 && mStarBriefHttpResponseBean != null) {
                        headerviewCount += StarHomeBottomViewUtil
                                .inflateHeaderViewInVideoList(StarHomeActivity.this,
                                        mStarBriefHttpResponseBean.getStarType(),
                                        participateList,
                                        show_videolist_starhome);
                    }
                    break;
                case 632://拉取话题
                case 641:
                    if (msg.what == 632) {
                        show_discusslist_starhome.stopLoadMore();
                    } else if (msg.what == 641) {
                        stopRefresh();
                        topicList.clear();
                    }
                    List<TopicBean> topiclistTemp
                            = (List<TopicBean>) msg.obj;
                    if(topiclistTemp!=null){
                        topicList.addAll(topiclistTemp);
                    }

                    // Same cursor rule as the video list: last item's index, or "0" when empty.
                    if (topicList.size() > 0) {
                        lastIndex_topic = topicList.get(
                                topicList.size() - 1)
                                .getIndex();
                    } else {
                        lastIndex_topic = "0";
                    }
                    topicWithStarHomeAdapter.notifyDataSetChanged();

                    break;

                case 633://明星简介
                    mStarBriefHttpResponseBean
                            =(StarBriefHttpResponseBean) msg.obj;
                    // With a brief, the first top page and the popup menu are built; the join
                    // request is sent whether or not the brief is null.
                    if(mStarBriefHttpResponseBean!=null){
                        click_attention_starhome
                                =StarHomeTopViewUtil.
                                showTopViewPage1
                                        (StarHomeActivity.this, pullLayout, pageadapter,
                                                mStarBriefHttpResponseBean, pages, handler);

                        mPopup = StarHomeTopViewUtil
                                .initOperationPopWindow(StarHomeActivity.this,mStarBriefHttpResponseBean,handler);
                    }
                    // Its result comes back to the same handler, where code 631 adds participation
                    // headers.
                    NetHomePage.join(starId, handler);
                    break;                    
              
                // Schedule items accumulate in scheduleList, and the second top page is built only
                // when at least one exists.
                case 634: //表示查询日程   
                    ArrayList<ScheduleHttpResponseBean> scheduleBeanList =
                            (ArrayList<ScheduleHttpResponseBean>) msg.obj;
                    scheduleList.addAll(scheduleBeanList);
                    if (scheduleList.size() > 0) {
                        StarHomeTopViewUtil.showTopViewPage2(StarHomeActivity.this, pageadapter, pages, pots, scheduleList);
                    }
                    break;
                // Follow success updates the popup, the top button and the cached brief flag, all
                // of which exist only after the brief response.
                case 221://关注明星
                    FollowStarHttpResponseBean followBean=(FollowStarHttpResponseBean) msg.obj;
                    if(followBean.isResult()){
                        mPopup.setAttention(StarHomeActivity.this, true);
                        click_attention_starhome.setImageResource(R.drawable.selector_attention);
                        //关注成功
                        TipToast.MakeText(StarHomeActivity.this, false, "关注成功",
                                R.color.success_tip,R.drawable.icon_mark_right).show();

                        mStarBriefHttpResponseBean.setUserFollowed(true);
                    }else{
                        //关注失败
                        TipToast.MakeText(StarHomeActivity.this, false, "关注失败",
                                R.color.success_tip,R.drawable.icon_mark_right).show();
                    }
                    break;
                // Mirror of the follow case: on success the popup, button image and brief flag are
                // set back to not followed.
                case 222://取消关注明星
                    UnFollowStarHttpResponseBean unFollowBean=(UnFollowStarHttpResponseBean) msg.obj;
                    if(unFollowBean .isResult()){
                        mPopup.setAttention(StarHomeActivity.this, false);
                        click_attention_starhome.setImageResource(R.drawable.selector_noattention);
                        TipToast.MakeText(StarHomeActivity.this, false, "取消关注成功",
                                R.color.success_tip,R.drawable.icon_mark_right).show();
                        mStarBriefHttpResponseBean.setUserFollowed(false);
                    }else{
                        //取消关注失败
                        TipToast.MakeText(StarHomeActivity.this, false, "取消关注失败",
                                R.color.success_tip,R.drawable.icon_mark_right).show();
                    }
                    break;
            }

        }

        @Override
        public void handleFail(Message msg) {
            // Only the refresh codes are handled here, by ending the refresh state.
            switch (msg.what) {
                case 640:
                    stopRefresh();
                    break;
                case 641:
                    stopRefresh();
                    break;
                default:
                    break;
            }
        }
    };

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A successful publish reloads the topic list from the first page.
            if (intent.getAction().equals(
                    "action_activity_publish_topic_success")) {
                refreshTopicList();
            }
        }
    };
    /**
     * 注册广播，帖子的删除，编辑功能
     */
    private void registerTopicModifyBroadcastManger() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_activity_topic_modify");

        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mDeleteTopicReceiver, filter);
    }

    /**
     * broadcast receiver
     */
    BroadcastReceiver mDeleteTopicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A delete carries "delete_topic" as the status and "delete_topic_id" as a long; -1
            // means no id was sent and the list is left unchanged.
            if (intent.getAction().equals("action_activity_topic_modify"))
            {
                String tempStr = intent.getStringExtra("delete_topic");
                if ("delete_sucess".equals(tempStr))
                {
                    TipToast
                        .MakeText(StarHomeActivity.this, false, "删除话题成功", R.color.success_tip,R.drawable.icon_mark_right).show();
                    long sourceId = intent.getLongExtra("delete_topic_id", -1);

                    if (-1!=sourceId) {
                        for(int i=0;i<topicList.size();i++){
                            // Topic ids are strings, so the long extra is turned into its decimal
                            // text before comparing.
                            if(topicList.get(i).getId().equals(String.valueOf(sourceId))){
                                topicList.remove(i);
                            }
                        }
                        topicWithStarHomeAdapter.notifyDataSetChanged();
                    }

                }else if ("delete_fail".equals(tempStr))
                {
                    TipToast
                        .MakeText(StarHomeActivity.this, false, "删除话题失败", R.color.extra_word,R.drawable.icon_mark_gantan).show();
                }
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        switch (adapterView.getId()){
            case R.id.show_videolist_starhome:
                // Positions include header rows, so headerviewCount is subtracted; with 2 headers,
                // position 2 opens videoList[0], and header or footer rows fall outside the range
                // and are ignored.
                if (videoList != null && position - headerviewCount >= 0
                        && position - headerviewCount < videoList.size())
                {
                    VideoWithStarHttpResponseBean videoBean = videoList.get(position - headerviewCount);
                    JumpToDetailPageUtil.jumpToVideoDetail(this, videoBean.getSourceType(), videoBean.getId());
                }
                break;
            case R.id.show_discusslist_starhome:
                // The topic list adds no header count here, so the position is used directly.
                TopicBean topicBean = topicList.get(position);
                startActivity(TopicDetailActivity
                        .getIntent(this, topicBean.getId()));
                break;
            default:
                break;
        }
    }
    @Override
    public void pullDownToRefresh() {
        // Refresh follows the static tab: videos reload with code 640 and topics with 641, both of
        // which clear the old rows in the handler.
        switch (StarHomeActivity.tabSelected) {
            case StarHomeActivity.TAB_1:
                NetHomePage.videoWithComment(handler, "0",
                        starId, number, 640);
                break;
            case StarHomeActivity.TAB_2:
                refreshTopicList();
                break;
            default:
                break;
        }
    }

    @Override
    public void dragToMinTopRange() {
        titleTextShow();
    }

    /**
     * Leaving the minimum height hides the title bar again.
     */
    @Override
    public void dragLeaveMinTopRange() {
        titleTextHide();

    }

    /**
     * Stored until the next titleTextShow; it does not update a title bar that is already showing.
     */
    public void setTopViewBlurDrawable(Drawable blurPicture) {
        minTopViewBlurDrawable=blurPicture;
    }
    /**
     * Holds 50dp until the posted runnable replaces it with the title bar height.
     */
    public int getMinTopViewHeight() {
        return minTopViewHeight;
    }

    @Override
    protected void onDestroy() {
        // Unregisters both receivers registered in initContentView, so neither outlives the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDeleteTopicReceiver);
        super.onDestroy();
    }

}
