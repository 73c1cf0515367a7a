/*
 * Builds a star's home screen from several independent network requests whose results all come
 * back through one NetHandler. The star brief and the schedule can arrive in either order, and the
 * schedule pager is built only once both have arrived. The activity and live blocks are inserted
 * into the middle view; each one grows the pull layout's top view and its negative bottom margin
 * by the same height. Four tab lists (all, video, topic, live) share index-aligned arrays of list
 * views, adapters, data lists and paging cursors. Touch events are dropped until the two
 * middle-view requests have each reported back, whether they succeeded or failed.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.itwonder.view.AutoScrollViewPager;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXFragmentWithTitleBarActivity;
import com.torvidor.laikanxing.activity.base.LKXSourceLabel;
import com.torvidor.laikanxing.activity.starhome.StarHomeBottomTabBuilder;
import com.torvidor.laikanxing.activity.starhome.StarHomeBottomViewBuilder;
import com.torvidor.laikanxing.activity.starhome.StarHomeClassificationPopupWindow;
import com.torvidor.laikanxing.activity.starhome.StarHomeTopViewBuilder;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.TopicWithHomePageAdapter;
import com.torvidor.laikanxing.adapter.VideoWithStarHomeAdapter;
import com.torvidor.laikanxing.adapter.v3.LiveInStarHomeAdapter;
import com.torvidor.laikanxing.adapter.v3.LiveInStarHomeHeaderAdapter;
import com.torvidor.laikanxing.adapter.v3.SourceListInStarHomeAdapter;
import com.torvidor.laikanxing.bean.BaseShowBean;
import com.torvidor.laikanxing.bean.FollowStarHttpResponseBean;
import com.torvidor.laikanxing.bean.ParticipateBean;
import com.torvidor.laikanxing.bean.ScheduleHttpResponseBean;
import com.torvidor.laikanxing.bean.StarBriefHttpResponseBean;
import com.torvidor.laikanxing.bean.TopicBean;
import com.torvidor.laikanxing.bean.UnFollowStarHttpResponseBean;
import com.torvidor.laikanxing.bean.VideoWithStarHttpResponseBean;
import com.torvidor.laikanxing.bean.base.v3.SourceBaseBean;
import com.torvidor.laikanxing.bean.v3.LiveHttpResponseBean;
import com.torvidor.laikanxing.bean.v3.LiveInStarHomeHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.listener.PullLayoutListener;
import com.torvidor.laikanxing.listener.PullLayoutOnScrollListener;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.net.NetLive;
import com.torvidor.laikanxing.net.NetSource;
import com.torvidor.laikanxing.net.v3.NetVideo;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShareSDKUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.widget.LKXPullUpListView;
import com.torvidor.laikanxing.widget.LKXPullUpListView.IXListViewListener;
import com.torvidor.laikanxing.widget.PublishTopicPopupWindow;
import com.torvidor.laikanxing.widget.PullLayoutStarHome;
import com.torvidor.laikanxing.widget.PullLayoutStarHome.TopViewMinListener;
import com.torvidor.laikanxing.widget.TipToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星主页界面
 */
public class StarHomeActivity extends LKXFragmentWithTitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
LKXSourceLabel, PullLayoutListener, IXListViewListener {
	
	/**
	 * Top pager whose pages are the views collected in pages and served by pageadapter.
	 */
	private AutoScrollViewPager mViewPager;
	ArrayList<ViewGroup> pages = new ArrayList<ViewGroup>();
	/**
	 * Indicator dots for the top pager; onPageSelected gives the dot of the current page one
	 * drawable and every other dot another.
	 */
	ArrayList<ImageView> pots = new ArrayList<ImageView>();
	private List<ParticipateBean> participateList = new ArrayList<ParticipateBean>();
	
	/**
	 * 行程List
	 */
	ArrayList<ScheduleHttpResponseBean> scheduleList = new ArrayList<>();
	
	/**
	 * Kept as a StringBuilder and appended to in initData; each request turns it back into a
	 * number with Long.parseLong, so it must hold only digits by then.
	 */
	public StringBuilder starId = new StringBuilder("");
	
	int number = 10;
	
	/**
	 * Count of header rows ahead of the data in the all and video lists; onItemClick subtracts it
	 * from the clicked position to find the data index.
	 */
	public int headerviewCount = 0;
	
	/**
	 * 明星简要资料是否载入完毕
	 */
	boolean isLoadedStarBrief = false;
	
	/**
	 * 明星行程是否下载完毕
	 */
	boolean isLoadedSchedule = false;
	
	/**
	 * Set only by the briefStar result; the follow results, titleTextShow, sharing and publishing
	 * all read it, and the null checks cover the time before it arrives.
	 */
	StarBriefHttpResponseBean mStarBriefHttpResponseBean;
	
	/************************************************** 下拉刷新控件 ************************************************/
	
	/**
	 * 最顶部的图片
	 */
	private ImageView topImageView;
	
	/**
	 * Holds the top, middle and bottom views; its bottom margin is pushed negative by the top-view
	 * height and by each inserted middle block.
	 */
	public PullLayoutStarHome pullLayout;
	
	/**
	 * 上部的View
	 */
	LinearLayout topViewLayout;
	
	/**
	 * 底部View
	 */
	FrameLayout bottomViewLayout;
	
	/**
	 * 中间View（包括活动列表、直播列表）
	 */
	LinearLayout midViewLayout;
	
	/**
	 * 直播列表
	 */
	LinearLayout liveListView;
	
	/**
	 * 活动列表高度
	 */
	int activityListheight;
	
	/**
	 * 直播列表高度
	 */
	int liveListheight;
	
	/**
	 * topView的高度
	 */
	private int topViewHeight;
	/**
	 * topView最小的长度
	 */
	int minTopViewHeight;
	
	/*********************************************** tab分类切换 ****************************************************/
	
	public LinearLayout cursor;
	
	public LinearLayout layout_cursor_marginleft;

	public static final int TAB_ALL = 0;
	
	public static final int TAB_VIDEO = 1;
	
	public static final int TAB_TOPIC = 2;
	
	public static final int TAB_LIVE = 3;
	
	/**
	 * The tab this instance shows. initData sets it back to TAB_ALL.
	 */
	public int tabSelected = TAB_ALL;
	
	/**
	 * Sizes every per-tab array below; indexes 0 to 3 match TAB_ALL, TAB_VIDEO, TAB_TOPIC and
	 * TAB_LIVE.
	 */
	private final int TAB_NUMBER = 4;
	
	public TextView tv_tabs[] = new TextView[TAB_NUMBER];
	
	ViewGroup layout_tab_starhome;
	
	private ViewGroup layout_tab_starhome_above;
	
	public LinearLayout[] layouts = new LinearLayout[TAB_NUMBER];
	
	/**
	 * 四个列表
	 */
	public LKXPullUpListView listviews[] = new LKXPullUpListView[TAB_NUMBER];
	
	private View[] emptyViews = new View[TAB_NUMBER];
	
	public BaseAdapter adapters[] = new BaseAdapter[TAB_NUMBER];
	
	/**
	 * One scroll listener per list; each links its list's scrolling to pullLayout, and tabSwitch
	 * asks the new tab's listener to take over the pull layout's child touch handling.
	 */
	public PullLayoutOnScrollListener[] mPullLayoutOnScrollListeners = new PullLayoutOnScrollListener[TAB_NUMBER];
	
	private List<VideoWithStarHttpResponseBean> videoList = new ArrayList<>();
	List<TopicBean> topicList = new ArrayList<>();
	private List<LiveInStarHomeHttpResponseBean> liveBeanList = new ArrayList<>();
	private List<BaseShowBean> allSourceBeanList = new ArrayList<BaseShowBean>();
	/**
	 * Indexed by the TAB_ constants so refreshList, handleTabSource and the delete receiver can
	 * work on any tab; the adapters are built from these same list objects.
	 */
	List[] lists = {allSourceBeanList, videoList, topicList, liveBeanList};
	
	/**
	 * Paging cursor per tab: 0 asks for the first page, and after each non-empty page it holds the
	 * index of that tab's last loaded item.
	 */
	private long lastIndexs[] = new long[TAB_NUMBER];
	
	/**
	 * Sort order sent with every tab request; the classification popup switches it between
	 * TIMETYPE_PUBLIC and TIMETYPE_COMMENT.
	 */
	private int timeType = 1;//默认为发布时间
	
	private final int TIMETYPE_PUBLIC = 1;
	
	private final int TIMETYPE_COMMENT = 2;
	
	private final int PAGE_NUM = 20;
	
	private final int[] id_tabs = {R.id.tv_tabs_starhome, R.id.tv_tabs_starhome_above,
			R.id.tv_tabs_dissection_starhome, R.id.tv_tabs_dissection_starhome_above};
	
	/************************************************* 分类tab弹出 ***************************************************/
	
	/**
	 * 分类选择弹出框
	 */
	private StarHomeClassificationPopupWindow mClassificationPopupWindow;

	private ViewGroup layout_bottomview;
	
	private TextView tv_tab_classification;
	
	private View layout_tab_classification;
	
	/****************************************************发布话题 ***************************************************/
	
	/**
	 * 发布话题
	 */
	private ImageView click_publishtopic;
	
	/**
	 * 发布话题弹出框UI
	 */
	private PublishTopicPopupWindow publishTopicPopupWindow;
	
	/****************************************************其它操作*****************************************************/
	/**
	 * 关注按钮
	 */
	ImageView iv_attention_starhome;

	/**
	 * 模糊图片
	 */
	public Drawable blurTopViewBackground;
	
	public Bitmap topViewbackground;

	private Drawable minTopViewBlurDrawable;

	public StarHomeActivity() {
		super(null);
	}

	/**
	 * Carries a star brief as JSON text; initData parses it and shows it at once instead of
	 * requesting the brief.
	 */
	public static Intent getIntentWithData(Context mContext, String data) {
		Intent intent = new Intent(mContext, StarHomeActivity.class);
		intent.putExtra("source_data", data);
		return intent;
	}

	/**
	 * The star id goes in as the long "ID" extra that initData reads.
	 */
	public static Intent getIntent(Context context, String id) {
		Intent intent = new Intent(context, StarHomeActivity.class);
		// Long.parseLong throws NumberFormatException for a non-numeric id, so a bad id fails here
		// and the intent is never returned.
		intent.putExtra("ID", Long.parseLong(id));
		return intent;
	}

	@Override
	protected void initData() {
		// Both intent builders put an extra, so getExtras() is not null for intents made by them;
		// getLong returns 0 when only the JSON extra is present.
		tabSelected = TAB_ALL;
		String data = getIntent().getExtras().getString("source_data");
		long starId = getIntent().getExtras().getLong("ID");
		// With a JSON brief, the star id comes from the parsed bean, and the brief is posted to
		// the handler as a briefStar message so it is handled the same way as a network result.
		if(!TextUtil.isNullContent(data)) {
			Message msg = new Message();
			msg.what = RequestThread.briefStar;
			StarBriefHttpResponseBean starBrief = JacksonHelper.getHelper().readValue(data, StarBriefHttpResponseBean.class);
			this.starId.append(starBrief.getId());
			msg.obj = starBrief;
			handler.sendMessage(msg);
		}else {
			this.starId.append(starId);
			NetHomePage.briefStarInActivity(handler, Long.parseLong(this.starId.toString()));
		}
		// Only the all tab is loaded at start; the other tabs load when tabSwitch first selects
		// them.
		netTabs(TAB_ALL);
		NetHomePage.getStarActivity(handler, this.starId.toString());
		NetLive.getLiveInStarHome(handler, Long.parseLong(this.starId.toString()));
	}

	@Override
	public void initViews() {
		setContentView(R.layout.activity_starhome);// 显示主页面
		initTitleBar();
		titleBar.setRightImage(R.drawable.icon_title_share2_v3);
		titleBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println();
				// Each of the 1000 steps subtracts a thousandth of the starting offset, so a
				// layout shifted by 500 pixels moves 0.5 per step and ends at about 0, which
				// scrolls the content back under the title bar.
				float y = pullLayout.getTranslationY() / 1000;
				for (int i = 0; i < 1000; i++) {
					pullLayout.setTranslationY(pullLayout.getTranslationY() - y);
				}
				titleTextHide();
			}
		});
		topImageView = (ImageView) this.findViewById(R.id.iv_blur_topview);
		layout_bottomview = (ViewGroup) findViewById(R.id.layout_bottomview);
		// setTopViewLayout, called from initPullLayout, reads the title bar's height, so
		// initTitleBar has to run first; initBottomView then fills the tab arrays that
		// initListeners walks.
		initTopView();
		initPullLayout();
		initBottomView();
		click_publishtopic = (ImageView) findViewById(R.id.click_publishtopic);
	}
	
	/**
	 * 注册广播并初始化事件监听器
	 */
	@Override
	protected void initListeners() {
		publishTopicBroadcastManger(this);
		registerTopicModifyBroadcastManger();
		click_publishtopic.setOnClickListener(this);
        pullLayout.setPullLayoutListener(this);
        for(int i=0; i<listviews.length; i++) {
        	// Runs after initViews has filled listviews and tv_tabs; each list gets its own scroll
        	// listener bound to the shared pullLayout.
        	mPullLayoutOnScrollListeners[i] = new PullLayoutOnScrollListener(listviews[i], pullLayout, this);
			listviews[i].setXListViewListener(this);
			listviews[i].setOnItemClickListener(this);
			listviews[i].setOnScrollListener(mPullLayoutOnScrollListeners[i]);
			tv_tabs[i].setOnClickListener(this);
		}
        layout_tab_classification.setOnClickListener(this);
        // Gives the tab bar a white background once the bottom view reaches the top and a grey one
        // otherwise.
        pullLayout.setTopViewMinListener(new TopViewMinListener() {
			
			@Override
			public void isBottomViewTop(boolean isBottomViewtoTop) {
				if(isBottomViewtoTop) {
					layout_tab_starhome.setBackgroundResource(R.color.white);
				}else {
					layout_tab_starhome.setBackgroundResource(R.color.bg_grey);
				}
			}
		});
	}
	
	/**
	 * Adds height to the current bottom margin; callers pass negative values, so the layout
	 * extends further below its parent by that amount. Re-setting the bottom view lets the pull
	 * layout pick up the new size.
	 */
	final void addPullLayoutHeight(int height) {
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) pullLayout.getLayoutParams();
		param.bottomMargin = param.bottomMargin + height;
		pullLayout.setLayoutParams(param);
		pullLayout.setBottomView(bottomViewLayout);
	}
	
	/**
	 * Pull-down refresh: rebuilds the middle blocks, resets the sizes and requests brief,
	 * activities, live list and the current tab again.
	 */
	private void refresh() {
		if(liveListheight > 0) {
			midViewLayout.getChildAt(0);
			timerClear();
		}
		// The live block's countdowns are cancelled before its views are removed, because
		// timerClear finds them through those views.
		midViewLayout.removeAllViews();
		// Restores the top view to its base height, dropping the heights that the removed activity
		// and live blocks had added.
		pullLayout.setTopView(this.topViewLayout, topViewHeight, minTopViewHeight);
		refreshPullLayoutHeight();
		NetHomePage.briefStarInActivity(handler, Long.parseLong(starId.toString()));
		NetHomePage.getStarActivity(handler, starId.toString());
		NetLive.getLiveInStarHome(handler, Long.parseLong(starId.toString()));
		refreshList(tabSelected);
		// Resets the touch gate: dispatchTouchEvent drops touches until the activity and live
		// results both report again.
		viewNumber = 0;
	}
	
	/**
	 * Clears the tab before the request, so the response takes handleTabSource's first-page path
	 * (stopRefresh rather than stopLoadMore) and the cursor starts again at 0.
	 */
	final void refreshList(int tab) {
		lastIndexs[tab] = 0L;
		lists[tab].clear();
		// Notifying now empties the list on screen while the new page is loading.
		adapters[tab].notifyDataSetChanged();
		netTabs(tab);
	}
	
	private void refreshPullLayoutHeight() {
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) pullLayout.getLayoutParams();
		// Sets the margin outright, not by adding to it, so heights added by earlier middle blocks
		// are discarded; for a 1080-pixel-wide window it becomes -(int)(1080 × 0.61333334) = -662.
		param.bottomMargin = -(int) (DensityUtils.getWindowWidth(StarHomeActivity.this) * getTopViewRate());
		pullLayout.setLayoutParams(param);
		pullLayout.setBottomView(bottomViewLayout);
	}
	
	/**
	 * Height-to-width ratio of the top view, used both for its height and for the pull layout's
	 * bottom margin.
	 */
	public float getTopViewRate() {
		return 0.61333334F;
	}
	
	/**
	 * 按屏幕宽度比例设置头部View的高度
	 */
	private void setTopViewLayout() {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topViewLayout.getLayoutParams();
		// Example: a 1080-pixel-wide window gives (int)662.4 = 662 pixels.
		topViewHeight = (int) (DensityUtils.getWindowWidth(StarHomeActivity.this) * getTopViewRate());
		layoutParams.height = topViewHeight;
		topViewLayout.setLayoutParams(layoutParams);
		pullLayout.setMidView(midViewLayout);
		// The top view can shrink down to the title bar's height.
		minTopViewHeight = titleBar.getLayoutParams().height;
		pullLayout.setTopView(topViewLayout, topViewHeight, minTopViewHeight);
		// Example: with a 662-pixel top view and a 144-pixel title bar, the bottom margin falls by
		// 518 pixels.
		addPullLayoutHeight(-(topViewHeight - titleBar.getLayoutParams().height));
	}

	private void setBottomViewLayout() {
	
	}

	private void initTopView() {
		mViewPager = (AutoScrollViewPager) findViewById(R.id.vp_activity_starhome);
		mViewPager.setAdapter(pageadapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
	}

	/**
	 * Static class that holds the activity explicitly instead of through an anonymous inner class.
	 */
	public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		final StarHomeActivity activity;

		public MyOnPageChangeListener(StarHomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int position) {
			// position % pages.size() maps the selected position onto a dot; that dot gets banner1
			// and every other dot gets banner2.
			for (int i = 0; i < this.activity.pots.size(); i++) {
				this.activity.pots.get(
						position % this.activity.pages.size()).setBackgroundResource(
						R.drawable.banner1);
				if (position % this.activity.pages.size() != i)
					this.activity.pots.get(i).setBackgroundResource(R.drawable.banner2);
			}
			// On page 1 the background switches to the blurred drawable and the top view takes
			// touches; on any other page the plain bitmap returns and touches pass on.
			if(position == 1) {
				activity.pullLayout.setTopViewResponseTouch(true);
				activity.getTopImageView().setImageDrawable(this.activity.blurTopViewBackground);
			}else {
				activity.pullLayout.setTopViewResponseTouch(false);
				activity.getTopImageView().setImageBitmap(this.activity.topViewbackground);
			}
		}
	}

	/**
	 * 初始化底部容器配置下拉刷新控件
	 */
	private void initPullLayout() {
		// Animation length for the pull layout, in milliseconds.
		pullLayout = (PullLayoutStarHome) findViewById(R.id.pullLayout);
		pullLayout.setAnimationDuration(300);
		topViewLayout = (LinearLayout) findViewById(R.id.layout_top);
		bottomViewLayout = (FrameLayout) findViewById(R.id.layout_bottom);
		midViewLayout = (LinearLayout) findViewById(R.id.layout_mid);
		
		// Needs topViewLayout, midViewLayout and bottomViewLayout found first, because
		// setTopViewLayout hands all three to pullLayout.
		setTopViewLayout();
		setBottomViewLayout();
	}

	/**
	 * 初始化底部容器中附属控件
	 */
	private void initBottomView() {
		layout_tab_starhome = (ViewGroup) findViewById(R.id.layout_tab_starhome);
		layout_tab_starhome_above = (ViewGroup) findViewById(R.id.layout_tab_starhome_above);
		tv_tabs[TAB_ALL] = (TextView) findViewById(R.id.tv_tabs_starhome);
		tv_tabs[TAB_VIDEO] = (TextView) findViewById(R.id.tv_tabs_starhome_above);
		tv_tabs[TAB_TOPIC] = (TextView) findViewById(R.id.tv_tabs_dissection_starhome);
		tv_tabs[TAB_LIVE] = (TextView) findViewById(R.id.tv_tabs_dissection_starhome_above);
		tv_tab_classification = (TextView) findViewById(R.id.tv_classification);
		layout_tab_classification = findViewById(R.id.layout_tab_classification);
		layouts[0] = (LinearLayout) findViewById(R.id.detail_contentlayout);
		layouts[0].setVisibility(View.VISIBLE);
		layouts[1] = (LinearLayout) findViewById(R.id.lki_contentlayout);
		layouts[1].setVisibility(View.GONE);
		layouts[2] = (LinearLayout)findViewById(R.id.topic_contentlayout);
		layouts[2].setVisibility(View.GONE);
		layouts[3] = (LinearLayout)findViewById(R.id.live_contentlayout);
		layouts[3].setVisibility(View.GONE);
		
		cursor = (LinearLayout) findViewById(R.id.cursor);
		layout_cursor_marginleft = (LinearLayout) findViewById(R.id.layout_cursor_marginleft);
		// measure(0, 0) measures with an unspecified size, so the tab's natural width is known
		// before the first layout pass.
		tv_tabs[TAB_ALL].measure(0, 0);
		// The cursor takes the width of the first tab; setCursorLocation assumes every tab has
		// that width and that left margin.
		setCursorLayout(tv_tabs[TAB_ALL].getMeasuredWidth());
		
		listviews[TAB_ALL] = (LKXPullUpListView) findViewById(R.id.detail_listview);
		listviews[TAB_VIDEO] = (LKXPullUpListView) findViewById(R.id.lki_listview);
		listviews[TAB_TOPIC] = (LKXPullUpListView) findViewById(R.id.topic_listview);
		listviews[TAB_LIVE] = (LKXPullUpListView) findViewById(R.id.live_listview);
		
		// Adapter order matches the TAB_ indexes, so adapters[t] displays lists[t] in
		// listviews[t].
		adapters[TAB_ALL] = new SourceListInStarHomeAdapter(lists[TAB_ALL], this);
		listviews[TAB_ALL].setAdapter(adapters[TAB_ALL]);
		adapters[TAB_VIDEO] = new VideoWithStarHomeAdapter(lists[TAB_VIDEO], this);
		listviews[TAB_VIDEO].setAdapter(adapters[TAB_VIDEO]);
		adapters[TAB_TOPIC] = new TopicWithHomePageAdapter(lists[TAB_TOPIC], this, 0);
		listviews[TAB_TOPIC].setAdapter(adapters[TAB_TOPIC]);
		adapters[TAB_LIVE] = new LiveInStarHomeAdapter(this, lists[TAB_LIVE]);
		listviews[TAB_LIVE].setAdapter(adapters[TAB_LIVE]);
		// Receives the same handler, star id and number used by the rest of the screen.
		StarHomeBottomTabBuilder.build(this, handler, starId, number);
		
	}
	
	/**
	 * Selecting a different tab hides the old content, recolours both labels, moves the cursor and
	 * reloads the new tab from its first page; selecting the current tab does nothing.
	 */
	public void tabSwitch(int which) {
		if(which != tabSelected) {
			tv_tabs[tabSelected].setTextColor(getResources().getColor(R.color.text_gray_10));
			layouts[tabSelected].setVisibility(View.GONE);
			
			tabSelected = which;
			layouts[tabSelected].setVisibility(View.VISIBLE);
			tv_tabs[tabSelected].setTextColor(getResources().getColor(R.color.text_red_2));
			setCursorLocation(which);
			// Passes the pull layout's scroll link to the newly visible list.
			mPullLayoutOnScrollListeners[which].setPullLayoutChildTouchEvent();
			refreshList(which);
		}
	}
	
	/**
	 * 载入明星简要资料
	 */
	protected void loadStarBriefData() {
		// Runs only after a briefStar result has set the bean.
		if (mStarBriefHttpResponseBean == null)
			return;
		iv_attention_starhome = StarHomeTopViewBuilder.buildBasicInfoView(this,
				 pullLayout, pageadapter, mStarBriefHttpResponseBean, pages, handler);
		// Stored in a static field of the builder, so it is shared across instances of this
		// screen.
		StarHomeBottomTabBuilder.starType = mStarBriefHttpResponseBean.getStarType();
		// The classification popup exists only after the brief loads; onClick shows it without a
		// null check.
		mClassificationPopupWindow = StarHomeTopViewBuilder.buildClassificationOperationPopWindow(this, handler);
	}
	
	/**
	 * 拉取tab列表数据
	 * 
	 * @param tab
	 *            当前tab
	 */
	public void netTabs(int tab) {
		// Each request sends the tab's own cursor from lastIndexs with page size PAGE_NUM (20) and
		// the current timeType; any other tab value sends nothing.
		switch (tab) {
		case TAB_ALL:
			NetSource.getAllSourceWithTabInStarHome(handler, Long.parseLong(starId.toString()),
					timeType, lastIndexs[0], PAGE_NUM);
			break;
		case TAB_VIDEO:
			NetVideo.getVideoListWithTabInStarHome(handler, Long.parseLong(starId.toString()), timeType,
					lastIndexs[1], PAGE_NUM);
			break;
		case TAB_TOPIC:
			NetSource.getTopicWithTabInStarHome(handler, Long.parseLong(starId.toString()), timeType,
					lastIndexs[2], PAGE_NUM);
			break;
		case TAB_LIVE:
			NetLive.getLiveListWithTabInStarHome(handler, Long.parseLong(starId.toString()), timeType,
					lastIndexs[3], PAGE_NUM);
			break;
		}
	}

	/** 加载行程 */
	protected void loadSchedueData() {
		// An empty schedule builds nothing, so the top pager keeps only the pages the brief added.
		if(scheduleList.size() > 0)
			StarHomeTopViewBuilder.buildScheduleView(StarHomeActivity.this, pageadapter, pages, pots, scheduleList);// 显示当前行程列表
	}

	/**
	 * Every request on this screen reports to this handler; msg.what selects the case and msg.obj
	 * carries the parsed result.
	 */
	NetHandler handler = new NetHandler(this) {
		
		@Override
		public void handleSuccess(Message msg) {
			switch (msg.what) {
			case RequestThread.briefStar: // 明星简要信息
				mStarBriefHttpResponseBean = (StarBriefHttpResponseBean) msg.obj;
				isLoadedStarBrief = true;
				loadStarBriefData();
				// Covers the schedule arriving before the brief: its data waited in scheduleList
				// and is shown now.
				if(isLoadedSchedule) {
					loadSchedueData();
				}
				break;
			// A null result counts as an empty schedule but still marks the schedule as loaded.
			case RequestThread.newSchedule: // 行程列表
				ArrayList<ScheduleHttpResponseBean> scheduleResult = (ArrayList<ScheduleHttpResponseBean>) msg.obj;
				if(scheduleResult != null) {
					scheduleList.addAll(scheduleResult);
				}
				// Covers the brief arriving first; the flag is set after this check, so the
				// schedule is built once in each order.
				if(isLoadedStarBrief) {
					loadSchedueData();
				}
				isLoadedSchedule = true;
				break;
			case RequestThread.starActivity: // 返回明星主页中的活动
				List activityList_starHome = (List) msg.obj;
				// With no activities nothing is inserted, but the count below still rises, so the
				// touch gate opens either way.
				if (activityList_starHome != null && activityList_starHome.size() > 0) {
					activityListheight = StarHomeBottomViewBuilder.buildStarActivityListView(StarHomeActivity.this,
							activityList_starHome, midViewLayout);
					// The top view grows and the bottom margin shrinks by the same height, so the
					// inserted block shows without the bottom view losing space.
					pullLayout.addTopViewHeight(activityListheight);
					addPullLayoutHeight(-activityListheight);
				}
				// One of the two reports the touch gate waits for; handleFail counts failures too.
				viewNumber++;
				break;
			case RequestThread.liveListInStarHome:
				List<LiveHttpResponseBean> liveBeanList = (List<LiveHttpResponseBean>)msg.obj;
				if(liveBeanList != null && liveBeanList.size() > 0) {
					// The header adapter calls back when its height changes later, and the same
					// two adjustments are repeated with the change.
					liveListheight = StarHomeBottomViewBuilder.buildLiveListView(StarHomeActivity.this, liveListView, liveBeanList, midViewLayout, new LiveInStarHomeHeaderAdapter.HeightChangedListner() {
						
						@Override
						public void addHegith(int height) {
							pullLayout.addTopViewHeight(height);
							addPullLayoutHeight(-height);
						}
					});
					// The builder adds the live block at index 0; timerClear cancels its countdowns.
					liveListView = (LinearLayout) midViewLayout.getChildAt(0);
					// Same paired adjustment as for the activity block, using the height the
					// builder returned.
					pullLayout.addTopViewHeight(liveListheight);
					addPullLayoutHeight(-liveListheight);
				}
				viewNumber ++;
				break;
			case RequestThread.starhome_tab_all:
				List<BaseShowBean> result = (List<BaseShowBean>) msg.obj;
				handleTabSource(TAB_ALL, result);
				// With no items in the all tab the tab bar is hidden as well.
				if(lists[TAB_ALL] == null || lists[TAB_ALL].size() ==0 ) {
					layout_tab_starhome.setVisibility(View.GONE);
				}else {
					layout_tab_starhome.setVisibility(View.VISIBLE);
				}
				break;
			case RequestThread.starhome_tab_video:
				List<VideoWithStarHttpResponseBean> videoLists = (List<VideoWithStarHttpResponseBean>) msg.obj;
				handleTabSource(TAB_VIDEO, videoLists);
				break;
			case RequestThread.starhome_tab_topic:
				List<TopicBean> topiclist = (List<TopicBean>) msg.obj;
				handleTabSource(TAB_TOPIC, topiclist);
				break;
			case RequestThread.starhome_tab_live:
				List<LiveInStarHomeHttpResponseBean> liveInStarHomeBeans = (List<LiveInStarHomeHttpResponseBean>) msg.obj;
				handleTabSource(TAB_LIVE, liveInStarHomeBeans);
				break;
			// The result icon, the follow flag and the fan count in the top pages change only when
			// the server reports success.
			case RequestThread.follow:
				FollowStarHttpResponseBean followBean = (FollowStarHttpResponseBean)msg.obj;
				if(followBean.isResult()) {
					iv_attention_starhome.setImageResource(R.drawable.icon_attention_starhome);
					TipToast.MakeText(StarHomeActivity.this, false, "关注成功", R.color.success_tip, R.drawable.icon_mark_right).show();
					mStarBriefHttpResponseBean.setUserFollowed(true);
					StarHomeTopViewBuilder.addFansNum(pages, mStarBriefHttpResponseBean);
				}else {
					TipToast.MakeText(StarHomeActivity.this, false, "关注失败", R.color.success_tip, R.drawable.icon_mark_right).show();
				}
				
				break;
			case RequestThread.deleteFollow:
				UnFollowStarHttpResponseBean unFollowBean = (UnFollowStarHttpResponseBean)msg.obj;
				if(unFollowBean.isResult()) {
					iv_attention_starhome.setImageResource(R.drawable.icon_noattention_starhome);
					mStarBriefHttpResponseBean.setUserFollowed(false);
					StarHomeTopViewBuilder.reduceFansNum(pages, mStarBriefHttpResponseBean);
				}else {
					TipToast.MakeText(StarHomeActivity.this, false, "取消关注失败", R.color.success_tip, R.drawable.icon_mark_right).show();
				}
				break;
			}
		}

		@Override
		public void handleFail(Message msg) {
			switch (msg.what) {
			case RequestThread.starActivity:
				viewNumber++;
				break;
			case RequestThread.liveListInStarHome:
				viewNumber++;
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Appends one page of results to a tab and moves its cursor. Whether the list already had
	 * items before this page decides between ending a load-more and ending a refresh. The elements
	 * of every tab list must be SourceBaseBean instances for the cursor cast.
	 */
	protected void handleTabSource(int tabId, List resultList) {
		// A non-empty list means this page answered a load-more; an empty one means it answered a
		// first load or a refresh.
		if(lists[tabId].size() > 0) {
			listviews[tabId].stopLoadMore();
		}else {
			stopRefresh();
		}
		// An empty or null page leaves the cursor unchanged, so the next load-more sends the same
		// cursor again.
		if (resultList != null && resultList.size() > 0) {
			lists[tabId].addAll(resultList);
			// Example: if the last item of a new page has index 5120, the next request for this
			// tab sends 5120 as its cursor.
			lastIndexs[tabId] = ((SourceBaseBean) lists[tabId].get(lists[tabId].size() - 1)).getIndex();
		}
		// The empty view follows the total list size, not the size of this page.
		if(lists[tabId].size() > 0) {
			emptyViews[tabId].setVisibility(View.GONE);
		}else {
			emptyViews[tabId].setVisibility(View.VISIBLE);
		}
		adapters[tabId].notifyDataSetChanged();
	}
	
	/**
	 * Protected hook, empty here, called when a first-page result arrives.
	 */
	protected void stopRefresh() {
		
	}
	
	/**
	 *  顶部ViewPager的适配器
	 */
	PagerAdapter pageadapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View v, Object object) {
			return v == object;
		}

		@Override
		public int getCount() {
			// The pager always reflects pages; the builders add views to it and then must notify
			// the adapter.
			return pages.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			// Keeps the default result, so pages already shown are not rebuilt when the adapter is
			// notified.
			return super.getItemPosition(object);
		}

		// Pages are views kept in pages, so the pager adds and removes them instead of creating
		// new ones.
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}
	};


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The clicked list's view id picks which data list the position refers to.
		switch (parent.getId()) {
		case R.id.detail_listview:
			if (allSourceBeanList != null && allSourceBeanList.size() > 0) {
				// Removes the header rows from the position; with one header, position 3 opens
				// item 2.
				BaseShowBean sourceBean = allSourceBeanList.get(
						position - headerviewCount);
				JumpToDetailPageUtil.jumpToDetailFromHomeBanner(StarHomeActivity.this, sourceBean.getSourceType(), sourceBean.getSourceId(), sourceBean.getJumpUrl());
			}
			break;
		case R.id.lki_listview:
			if (videoList != null && videoList.size() > 0) {
				VideoWithStarHttpResponseBean sourceBean = videoList.get(position - headerviewCount);
				JumpToDetailPageUtil.jumpToDetail(this, sourceBean.getSourceType(),sourceBean.getId());
			}
			break;
		case R.id.topic_listview:
			if(topicList != null && topicList.size() > 0) {
				JumpToDetailPageUtil.jumpToDetail(this, 6, topicList.get(position).getId());
			}
			break;
		case R.id.live_listview:
			if(liveBeanList != null && liveBeanList.size() > 0) {
				LiveInStarHomeHttpResponseBean liveBean = liveBeanList.get(position);
				JumpToDetailPageUtil.jumpToLive(mContext, liveBean);
			}
			break;
		}
	}
	
	/**
	 * Finds each row's tv_time view in the live block and cancels the countdown stored in its tag;
	 * nothing happens before the live block exists.
	 */
	private void timerClear() {
		if(liveListView != null) {
			for(int i=0; i<liveListView.getChildCount(); i++) {
				View timeTextview = liveListView.getChildAt(i).findViewById(R.id.tv_time);
				if(timeTextview != null) {
					Object tag = timeTextview.getTag();
					if(tag != null) {
						LiveInStarHomeHeaderAdapter.PlayTimeCount playTimeCount = (LiveInStarHomeHeaderAdapter.PlayTimeCount)tag;
						if(playTimeCount != null) {
							playTimeCount.cancel();
						}
					}
				}
			}
		}
	}
	
	@Override
	protected void initEmptyView() {
		// handleTabSource shows and hides these, so they must exist before the first tab result is
		// handled.
		for(int i=0; i<listviews.length; i++) {
			emptyViews[i] = PromptMessageForEmptyListViewUtil.setViewForListView(
					this, listviews[i], R.drawable.icon_no_comment, "还没有任何内容");
			emptyViews[i].setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadMore(LKXPullUpListView view) {
		// Maps the list asking for more to its tab; netTabs then sends that tab's saved cursor.
		switch(view.getId()) {
		case R.id.detail_listview:
			netTabs(TAB_ALL);
			break;
		case R.id.lki_listview:
			netTabs(TAB_VIDEO);
			break;
		case R.id.topic_listview:
			netTabs(TAB_TOPIC);
			break;
		case R.id.live_listview:
			netTabs(TAB_LIVE);
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_tabs_starhome:
			tabSwitch(TAB_ALL);
			break;
		case R.id.tv_tabs_starhome_above:
			tabSwitch(TAB_VIDEO);
			break;
		case R.id.tv_tabs_dissection_starhome:
			tabSwitch(TAB_TOPIC);
			break;
		case R.id.tv_tabs_dissection_starhome_above:
			tabSwitch(TAB_LIVE);
			break;
		// Opens the classification popup just below its anchor: an anchor at screen y 400 and 120
		// pixels tall puts the popup at y 520.
		case R.id.layout_tab_classification:
			int[] location = new int[2];
			layout_tab_classification.getLocationOnScreen(location);
			mClassificationPopupWindow.showAtLocation(layout_tab_classification, Gravity.NO_GRAVITY,
					location[0], location[1] + layout_tab_classification.getHeight());
			break;
		case R.id.click_publishtopic:
			// Without a network connection a toast is shown and nothing else happens.
			if (!NetWorkUtils.isNetworkAvailable(StarHomeActivity.this)) {
				Toast.makeText(StarHomeActivity.this, "请检查网络连接!", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// When the brief sets the episode-photo flag, a chooser popup opens; otherwise the
			// photo path is taken directly, after a login if needed.
			if (mStarBriefHttpResponseBean != null && mStarBriefHttpResponseBean.isEpisodePhotoFlag()) {
				// The popup is created on first use and reused afterwards; this activity is passed
				// in, so its buttons come back to this onClick.
				if (publishTopicPopupWindow == null && mStarBriefHttpResponseBean != null) {
					publishTopicPopupWindow = new PublishTopicPopupWindow(this, StarHomeActivity.this, mStarBriefHttpResponseBean.isEpisodePhotoFlag());
				}
				publishTopicPopupWindow.setAnimationStyle(R.style.PublishTopicPopupAnim);
				publishTopicPopupWindow.showAtLocation((View) findViewById(R.id.layout_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				// Request code 100 lets onActivityResult reopen the publish popup after login.
				if(!MyApplication.isLogin){
					Intent intent = LoginActivity.getIntent(this);
					this.startActivityForResult(intent, 100);
				}else{
					startActivity(ImageGridActivity.getIntent(StarHomeActivity.this, starId));
				}
			}
			break;
		// Both cases come from the publish popup, which was created before its buttons could be
		// clicked.
		case R.id.btn_publish_picture:
		case R.id.text_phototopic:
			publishTopicPopupWindow.dismiss();
			if(!MyApplication.isLogin){
				Intent intent = LoginActivity.getIntent(this);
				this.startActivityForResult(intent, 100);
			}else{
				startActivity(ImageGridActivity.getIntent(StarHomeActivity.this, starId));
			}
			break;
		case R.id.btn_publish_drama_photo:
		case R.id.text_episodetopic:
			publishTopicPopupWindow.dismiss();
			if(!MyApplication.isLogin){
				Intent intent = LoginActivity.getIntent(this);
				this.startActivityForResult(intent, 100);
			}else{
				startActivity(DramaListActivity.getIntent(this, starId.toString()));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for login first; sharing starts only once the brief has loaded.
	 */
	@Override
	public void clickRightTitleBar(View view) {
		if(!MyApplication.isLogin){
			startActivity(new Intent(mContext, LoginActivity.class));
		}else if (mStarBriefHttpResponseBean != null) {
			ShareSDKUtils.shareDailog(this, Constants.SOURCETYPE_STAR, mStarBriefHttpResponseBean.getId());
		}
	}
	
	/**
	 * 发布话题成功后通知刷新列表
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// After a topic is published, the tab builder selects tab 0 and the all list reloads
			// from its first page.
			if(intent.getAction().equals("action_activity_publish_topic_success")) {
				StarHomeBottomTabBuilder.selectTab(StarHomeActivity.this, 
						handler, starId, number, 0);
				refreshList(TAB_ALL);
			}
		}
	};
	
	private void publishTopicBroadcastManger(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_activity_publish_topic_success");
		// A local broadcast, so only senders in this app reach the receiver; onDestroy unregisters
		// it.
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
	}
	
	/**
	 *  删除话题结果通知
	 */
	BroadcastReceiver mDeleteTopicReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action_activity_topic_modify")) {
				String result = intent.getStringExtra("delete_topic");
				if ("delete_sucess".equals(result)) {
					TipToast.MakeText(StarHomeActivity.this, false, "删除话题成功", R.color.success_tip, R.drawable.icon_mark_right).show();
					// -1 is the default when the extra is missing, and then no row is removed.
					long id = intent.getLongExtra("delete_topic_id", -1);
					if(id != -1) {
						// Only the visible tab's list is searched, comparing each item's id with
						// the deleted topic id.
						for(int i=0; i<lists[tabSelected].size(); i++) {
							if(((SourceBaseBean)lists[tabSelected].get(i)).getId() == id) {
								lists[tabSelected].remove(i);
							}
						}
						adapters[tabSelected].notifyDataSetChanged();
					}
					
				} else if ("delete_fail".equals(result)) {
					TipToast.MakeText(StarHomeActivity.this, false, "删除话题失败", R.color.extra_word, R.drawable.icon_mark_gantan).show();
				}
			}
		}
	};
	
	private void registerTopicModifyBroadcastManger() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_activity_topic_modify");
		LocalBroadcastManager.getInstance(this).registerReceiver(mDeleteTopicReceiver, filter);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches reach the views only when viewNumber equals 2, that is, after both the activity
		// and live requests have reported; any other count drops the event.
		if(viewNumber == 2) {
			return super.dispatchTouchEvent(ev);
		}else {
			return false;
		}
	}

	/**
	 * 请求活动相关资料的请求数
	 */
	int viewNumber = 0;
	private final int VIEWNUM = 2;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a login started from the publish flow, the popup reopens if it exists and is not
		// already showing.
		if (100 == requestCode) {
			if(publishTopicPopupWindow != null && !publishTopicPopupWindow.isShowing()) {
				publishTopicPopupWindow.showAtLocation((View) findViewById(R.id.layout_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
	}
	
	public ImageView getTopImageView() {
		return topImageView;
	}

	@Override
	public int getSourceType() {
		return 13;
	}

	@Override
	public String getSourceId() {
		return starId.toString();
	}
	
	/**
	 * 设置游标的宽度
	 * @param width
	 */
	private void setCursorLayout(int width){
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		layoutParams.width = width;
		MethodUtils.myLog("setCursorLayout", "leftMargin = " + layoutParams.leftMargin);
		cursor.setLayoutParams(layoutParams);
		setCursorLocation(0);
	}
	
	/**
	 * 设置游标layout_cursor_marginleft的位置
	 */
	private void setCursorLocation(int positon) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_cursor_marginleft.getLayoutParams();
		// The first tab's left margin is used as the spacing for every tab.
		int leftmargin = ((ViewGroup.MarginLayoutParams) tv_tabs[TAB_ALL].getLayoutParams()).leftMargin;
		// width = p × (margin + cursor width) + (p + 1) × margin; with margin 20 and cursor 100,
		// tab 2 gives 2 × 120 + 3 × 20 = 300, and tab 0 gives 20 whatever the cursor width.
		int width = positon * (leftmargin + cursor.getMeasuredWidth()) + (positon + 1) * leftmargin;
		MethodUtils.myLog("setCursorLocation", "layoutParams.width = " + layoutParams.width);
		layoutParams.width = width;
		MethodUtils.myLog("setCursorLocation", "layoutParams.width = " + layoutParams.width);
		layout_cursor_marginleft.setLayoutParams(layoutParams);
	}
	
	public int getMinTopViewHeight() {
		return minTopViewHeight;
	}

	@Override
	public void dragLeaveMinTopRange() {
		titleTextHide();
	}

	@Override
	public void dragToMinTopRange() {
		titleTextShow();
	}

	@SuppressLint("NewApi")
	protected void titleTextHide() {
		titleBar.setText("");
		titleBar.setBackground(null);
		titleBar.setLayerVisilbe(View.INVISIBLE);
	}

	@SuppressLint("NewApi")
	protected void titleTextShow() {
		titleBar.setLayerVisilbe(View.VISIBLE);
		// The name appears only once the brief has loaded and the name is not empty; the blurred
		// background only after setTopViewBlurDrawable.
		if (mStarBriefHttpResponseBean != null && !TextUtil.isNullContent(mStarBriefHttpResponseBean.getName()))
			titleBar.setText(mStarBriefHttpResponseBean.getName());
		if (minTopViewBlurDrawable != null) {
			titleBar.setBackground(minTopViewBlurDrawable);
		}
	}

	public void setTopViewBlurDrawable(Drawable minTopViewBlur) {
		this.minTopViewBlurDrawable = minTopViewBlur;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(StarHomeActivity.class.getSimpleName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(StarHomeActivity.class.getSimpleName());
	}
	
	/**
	 * Only the visible tab reloads with the new order; the other tabs use it when tabSwitch next
	 * reloads them.
	 */
	public void classificationPublicTime() {
		timeType = TIMETYPE_PUBLIC;
		tv_tab_classification.setText(getResources().getString(R.string.starhome_tab_publishtime));
		refreshList(tabSelected);
	}

	public void classificationCommentTime() {
		timeType = TIMETYPE_COMMENT;
		tv_tab_classification.setText(getResources().getString(R.string.starhome_tab_commenttime));
		refreshList(tabSelected);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers were registered in initListeners, so both are removed here to stop
		// callbacks into a destroyed screen.
		if(mDeleteTopicReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mDeleteTopicReceiver);
		}
		if(mReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		}
		// Stops any live countdowns still running in the middle block.
		timerClear();
	}

	@Override
	public void pullDownToRefresh() {
		refresh();
	}
}
