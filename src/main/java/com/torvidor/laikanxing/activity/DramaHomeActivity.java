/*
 * Runs the home page for one star: a top pager of info and schedule pages and, below it, a video
 * list and a topic list inside a pull layout that collapses the top area under the title bar.
 * initData takes the star either as JSON from the intent or by id over the network, then asks
 * NetHomePage for activities, schedule and the first video page. Every reply comes back through
 * the NetHandler, keyed by msg.what. The brief and the schedule may arrive in either order, so two
 * flags let whichever arrives second build the schedule pages. Paging sends the index of the last
 * loaded item, while refresh codes 640 and 641 clear a list before refilling it. Local broadcasts
 * about published or deleted topics are registered in initListeners and removed in onDestroy.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.Color;
import android.view.Gravity;

import com.itwonder.view.AutoScrollViewPager;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXFragmentWithTitleBarActivity;
import com.torvidor.laikanxing.activity.base.LKXSourceLabel;
import com.torvidor.laikanxing.activity.starhome.DramaHomeBottomTabBuilder;
import com.torvidor.laikanxing.activity.starhome.DramaHomeBottomViewBuilder;
import com.torvidor.laikanxing.activity.starhome.DramaHomeTopViewBuilder;
import com.torvidor.laikanxing.activity.starhome.StarHomePopupWindow;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.TopicWithHomePageAdapter;
import com.torvidor.laikanxing.adapter.VideoWithStarHomeAdapter;
import com.torvidor.laikanxing.bean.FollowStarHttpResponseBean;
import com.torvidor.laikanxing.bean.ParticipateBean;
import com.torvidor.laikanxing.bean.ScheduleHttpResponseBean;
import com.torvidor.laikanxing.bean.StarBriefHttpResponseBean;
import com.torvidor.laikanxing.bean.TopicBean;
import com.torvidor.laikanxing.bean.UnFollowStarHttpResponseBean;
import com.torvidor.laikanxing.bean.VideoWithStarHttpResponseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.listener.DramaPullLayoutOnScrollListener;
import com.torvidor.laikanxing.listener.PullLayoutListener;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.widget.LKXPullUpListView;
import com.torvidor.laikanxing.widget.PublishTopicPopupWindow;
import com.torvidor.laikanxing.widget.PullLayoutStarHome;
import com.torvidor.laikanxing.widget.TipToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, item-click, pull-layout and load-more listener for both lists, and
 * reports a source type and id through LKXSourceLabel.
 */
public class DramaHomeActivity extends LKXFragmentWithTitleBarActivity implements  
	View.OnClickListener,
	AdapterView.OnItemClickListener,
	LKXSourceLabel,PullLayoutListener,LKXPullUpListView.IXListViewListener{
	
	/**
	 * TAB_1 and TAB_2 are the values held in tabSelected; pullDownToRefresh switches on them to
	 * choose which list to reload.
	 */
	public static final int TAB_1=0;
	public static final int TAB_2=1;
	
	private ImageView click_publishtopic;
	private  PublishTopicPopupWindow publishTopicPopupWindow;
	
	private View view_popWindow;
	
	public boolean isFirstClickTab2=true;

	/**
	 * Views shown by the top pager, handed to the DramaHomeTopViewBuilder calls in
	 * loadStarBriefData and loadSchedueData along with pageadapter.
	 */
	ArrayList<ViewGroup> pages=new ArrayList<ViewGroup>();
	
	/**
	 * Page indicator images matched to pages by index in MyOnPageChangeListener.
	 */
	ArrayList<ImageView> pots=new ArrayList<ImageView>();
	
	LKXPullUpListView show_videolist_starhome;
	
	LKXPullUpListView show_discusslist_starhome;
	
	public DramaPullLayoutOnScrollListener show_discusslist_starhome_listenerLayoutOnScrollListener;
	
	public DramaPullLayoutOnScrollListener show_videolist_starhome_listenerLayoutOnScrollListener;
	
	StarHomePopupWindow mPopup;
	
	ImageView click_attention_starhome;
	
	/**
	 * The three backing lists are changed in place and then followed by notifyDataSetChanged, so
	 * the adapters built in initBottomView keep seeing the same list objects.
	 */
	List<VideoWithStarHttpResponseBean> videoList=new ArrayList<VideoWithStarHttpResponseBean>();
	
	List<TopicBean> topicList=new ArrayList<TopicBean>();
	
	List<ParticipateBean> participateList=new ArrayList<ParticipateBean>();
	
	/**
	 * Sum of the counts returned by the DramaHomeBottomViewBuilder calls that add rows above the
	 * videos; onItemClick subtracts it from the clicked position, so with 2 header rows position 2
	 * opens videoList item 0.
	 */
	public int headerviewCount=0;
	
	ArrayList<ScheduleHttpResponseBean> scheduleList=new ArrayList<ScheduleHttpResponseBean>();
	
	/**
	 * Held as a StringBuilder so one object can be passed to the request and builder calls;
	 * initData appends to it at most once, so it stays empty when the intent has neither
	 * "source_data" nor "ID".
	 */
	public  StringBuilder starId = new StringBuilder("");
	
	/**
	 * Page size sent with every list request.
	 */
	int number=10;
	
	/**
	 * Index of the last loaded topic or video, sent as the start of the next load-more request; it
	 * falls back to 0 when its list is empty, the same start used for a first page or refresh.
	 */
	long lastIndex_topic=0;
	
	long lastIndex_video=0;
	
	VideoWithStarHomeAdapter videoWithStarHomeAdapter;

	TopicWithHomePageAdapter topicWithStarHomeAdapter;
	
	StarBriefHttpResponseBean mStarBriefHttpResponseBean;
	
	LinearLayout topViewLayout;
	
	LinearLayout bottomViewLayout;
	
	private ImageView topImageView;

	public PullLayoutStarHome pullLayout;
	
	public Bitmap topViewbackground;
	
	private AutoScrollViewPager mViewPager;
	
	public Drawable blurTopViewBackground;
	
	private Drawable minTopViewBlurDrawable;
	
	int minTopViewHeight;
	
	/**
	 * The brief and the schedule can arrive in either order; these flags let whichever arrives
	 * second call loadSchedueData, so schedule pages are built only once the brief views exist.
	 */
	boolean isLoadedStarBrief=false;
	
	boolean isLoadedSchedule=false;
	
	/**
	 * Static, so it is shared by every instance; initData sets it back to TAB_1 on each start.
	 */
	public static int tabSelected=TAB_1;

	/**
	 * Each page view is its own key: instantiateItem adds the view from pages and returns it, so
	 * isViewFromObject only has to compare identity.
	 */
	PagerAdapter pageadapter=new PagerAdapter() {
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		
		@Override
		public int getCount() {
			return pages.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position,Object object) {
			container.removeView(pages.get(position));
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}
	};
	
	/**
	 * Receives the replies of the NetHomePage requests made here; msg.what is the request code
	 * passed with each call, and msg.obj holds the parsed result.
	 */
	NetHandler handler = new NetHandler(this) {
		@SuppressWarnings({"unchecked", "rawtypes"})
		@Override
		public void handleSuccess(Message msg) {
			switch (msg.what) {
				// On success the popup, the follow icon and the bean's followed flag are all
				// switched together so they agree; a failed result only shows a toast.
				case RequestThread.follow:{
					FollowStarHttpResponseBean mfollowStarHttpResponseBean=(FollowStarHttpResponseBean) msg.obj;
					if(mfollowStarHttpResponseBean.isResult()){
						mPopup.setAttention(DramaHomeActivity.this.mContext,true);
						click_attention_starhome.setImageResource(R.drawable.selector_attention);
						TipToast.MakeText(DramaHomeActivity.this.mContext, false,"关注成功",R.color.success_tip,R.drawable.icon_mark_right).show();
						mStarBriefHttpResponseBean.setUserFollowed(true);
					}else{
						TipToast.MakeText(DramaHomeActivity.this.mContext, false,"关注失败",R.color.success_tip,R.drawable.icon_mark_right).show();
					}
					break;
				}
				case RequestThread.deleteFollow:{
					UnFollowStarHttpResponseBean mUnfollowStarHttpResponseBean=(UnFollowStarHttpResponseBean) msg.obj;
					if(mUnfollowStarHttpResponseBean.isResult()){
						mPopup.setAttention(DramaHomeActivity.this.mContext,false);
						click_attention_starhome.setImageResource(R.drawable.selector_noattention);
						mStarBriefHttpResponseBean.setUserFollowed(false);
					}else{
						TipToast.MakeText(DramaHomeActivity.this.mContext, false,"取消关注失败",R.color.success_tip,R.drawable.icon_mark_right).show();
					}
					break;
				}
				// Stores the brief and builds the top views from it, then builds the schedule
				// pages at once if the schedule reply has already arrived.
				case RequestThread.briefStar:{
					mStarBriefHttpResponseBean=(StarBriefHttpResponseBean) msg.obj;
					isLoadedStarBrief=true;
					loadStarBriefData();
					if(isLoadedSchedule){
						loadSchedueData();
					}
					break;
				}
				case RequestThread.newSchedule:{
					// The flag is set only after the check, so a brief that arrives later sees it
					// and builds the schedule pages then.
					ArrayList<ScheduleHttpResponseBean>  schedules= (ArrayList<ScheduleHttpResponseBean>) msg.obj;
					if(schedules!=null){
						scheduleList.addAll(schedules);
					}
					if(isLoadedStarBrief){
						loadSchedueData();
					}
					isLoadedSchedule=true;
					break;
					
				}
				// 630: first page or next page, 640: pull-down refresh
				case RequestThread.videowithComment:
				// A load-more reply stops the list footer and appends; a 640 reply clears the list
				// first so the result replaces it. lastIndex_video is then taken from the last
				// item, so if that item's index is 57 the next load-more starts from 57.
				case 640:{
					if(msg.what==RequestThread.videowithComment){
						show_videolist_starhome.stopLoadMore();
					}else if(msg.what==640){
						stopRefresh();
						videoList.clear();
					}
					List<VideoWithStarHttpResponseBean> mainVideoList=(List<VideoWithStarHttpResponseBean>) msg.obj;
					if(mainVideoList!=null){
						videoList.addAll(mainVideoList);
					}
					if(videoList.size()>0){
						lastIndex_video=videoList.get(videoList.size()-1).getIndex();
					}else{
						lastIndex_video=0;
					}
					videoWithStarHomeAdapter.notifyDataSetChanged();
					break;
				}
				// 632: next page, 641: refresh
				case RequestThread.topicWithComment:
				// The same scheme as the videos: a load-more reply appends, while a 641 reply,
				// also produced by refreshTopicList after a publish broadcast, replaces the whole
				// list.
				case 641:{
					if(msg.what==RequestThread.topicWithComment){
						show_discusslist_starhome.stopLoadMore();
					}else if(msg.what==641){
						stopRefresh();
						topicList.clear();
					}
					List<TopicBean> mainTopicListInfo=(List<TopicBean>) msg.obj;
					if(mainTopicListInfo!=null){
						topicList.addAll(mainTopicListInfo);
					}
					if(topicList.size()>0){
						lastIndex_topic=topicList.get(topicList.size()-1).getIndex();
					}else{
						lastIndex_topic=0;
					}
					topicWithStarHomeAdapter.notifyDataSetChanged();
					
					break;
				}
				// Rows are added above the video list only when the brief is already known,
				// because the builder needs its star type; the rows added are counted into
				// headerviewCount.
				case RequestThread.join:{
					List<ParticipateBean> mainParticipateList=(List<ParticipateBean>) msg.obj;
					participateList.addAll(mainParticipateList);
					if(participateList.size()>0){
						if(mStarBriefHttpResponseBean!=null){
							headerviewCount+=DramaHomeBottomViewBuilder.builidVideoListView(DramaHomeActivity.this,
									mStarBriefHttpResponseBean.getStarType(),participateList,show_videolist_starhome);
						}
					}
					break;
				}
				// Activity rows go above the video list only when the reply is non-empty, and they
				// also raise headerviewCount.
				case RequestThread.starActivity:{
					List mActivitysBeans = (List) msg.obj;
					if(mActivitysBeans!=null && mActivitysBeans.size()>0){
						headerviewCount+=DramaHomeBottomViewBuilder.buildStarActivityListView(DramaHomeActivity.this,mActivitysBeans,show_videolist_starhome);
					}
					break;
				}
			}
		}
		@Override
		public void handleFail(Message msg) {
			switch (msg.what) {
				case RequestThread.videowithComment:{
					show_videolist_starhome.stopLoadMore();
					break;
				}
				case RequestThread.topicWithComment:{
					show_discusslist_starhome.stopLoadMore();
					break;
				}
				case 640:{
					stopRefresh();
					break;
				}
				case 641:{
					stopRefresh();
					break;
				}
			}
		}
	};

	public DramaHomeActivity(){
		super(null);
	}

	/**
	 * Puts the brief's JSON under "source_data", which initData parses directly instead of
	 * requesting the brief over the network.
	 */
	public static Intent getIntentWithData(Context mContext,String data){
		Intent intent=new Intent(mContext,DramaHomeActivity.class);
		intent.putExtra("source_data",data); 
		return intent;
	}
	
	@Override
	protected void initEmptyView() {
		PromptMessageForEmptyListViewUtil.createEmptyView(DramaHomeActivity.this, show_videolist_starhome);
		PromptMessageForEmptyListViewUtil.createEmptyView(DramaHomeActivity.this,show_discusslist_starhome);
	}
	
	@Override
	protected void initListeners() {
		// Both receivers registered here are unregistered in onDestroy.
		publishTopicBroadcastManger(DramaHomeActivity.this);
		registerTopicModifyBroadcastManger();
		click_publishtopic.setOnClickListener(this);
		
		pullLayout.setPullLayoutListener(this);
		
		// Each list gets its own DramaPullLayoutOnScrollListener bound to pullLayout, which is why
		// initPullLayout must already have found pullLayout.
		show_discusslist_starhome_listenerLayoutOnScrollListener = new DramaPullLayoutOnScrollListener(show_discusslist_starhome,pullLayout);
		
		show_videolist_starhome_listenerLayoutOnScrollListener = new DramaPullLayoutOnScrollListener(show_videolist_starhome,pullLayout);
		
		show_discusslist_starhome.setXListViewListener(this);
		show_discusslist_starhome.setOnItemClickListener(this);
		show_discusslist_starhome.setOnScrollListener(show_discusslist_starhome_listenerLayoutOnScrollListener);
		
		show_videolist_starhome.setXListViewListener(this);
		show_videolist_starhome.setOnItemClickListener(this);
		show_videolist_starhome.setOnScrollListener(show_videolist_starhome_listenerLayoutOnScrollListener);
		
	}
	
	@Override
	protected void initData() {
		tabSelected=TAB_1;
		// "source_data" wins over "ID". The parsed JSON is posted to handler as a briefStar
		// message, so it takes the same path as a network reply.
		String data_Str = getIntent().getExtras().getString("source_data");
		String starIdStr = getIntent().getExtras().getString("ID");
		if (!TextUtil.isNullContent(data_Str)) {
			Message msg=new Message();
			msg.what=RequestThread.briefStar;
			StarBriefHttpResponseBean response = JacksonHelper.getHelper().readValue(data_Str, StarBriefHttpResponseBean.class);
			starId.append(response.getId());
			msg.obj=response;
			handler.sendMessage(msg);
		} else if(!TextUtil.isNullContent(starIdStr)){
			starId.append(starIdStr);
			// The brief request needs a numeric id, so the text is parsed as a long here; the
			// later calls pass the string form.
			NetHomePage.briefStarInActivity(handler,Long.parseLong(starId.toString()));
		}
		// These three requests go out in either branch, using whatever starId now holds; the video
		// request starts at index 0 for the first page.
		NetHomePage.getStarActivity(handler,starId.toString());
		NetHomePage.newSchedule(handler,starId.toString());
		NetHomePage.videoWithComment(handler, 0, starId, number, RequestThread.videowithComment);
	}
	
	@Override
	public void dragToMinTopRange() {
		titleTextShow();
	}
	
	@Override
	public void dragLeaveMinTopRange() {
		titleTextHide();
	}
	
	public int getMinTopViewHeight(){
		return minTopViewHeight;
	}
	
	@SuppressLint("NewApi") 
	protected void titleTextHide() {
		// Clears the text and background and hides the title bar layer, so only the top view shows
		// through.
		titleBar.setText("");
		titleBar.setBackground(null);
		titleBar.setLayerVisilbe(View.INVISIBLE);
	}

	@SuppressLint("NewApi") 
	protected void titleTextShow() {
		titleBar.setLayerVisilbe(View.VISIBLE);
		// The name is shown only once the brief is loaded and the name is not empty; the
		// background only after setTopViewBlurDrawable has supplied a drawable.
		if(mStarBriefHttpResponseBean!=null){
			if(!TextUtil.isNullContent(mStarBriefHttpResponseBean.getName())){
				titleBar.setText(mStarBriefHttpResponseBean.getName());
			}
		}
		if(minTopViewBlurDrawable!=null){
			titleBar.setBackground(minTopViewBlurDrawable);
		}
	}

	private void publishTopicBroadcastManger(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_activity_publish_topic_success");
		// LocalBroadcastManager delivers only broadcasts sent inside this app's process.
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
	}
	
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// After a publish, switches to the second tab and reloads the first topic page under
			// code 641, which clears topicList when the reply arrives.
			if (action.equals("action_activity_publish_topic_success")) {
				DramaHomeBottomTabBuilder.selectTab2(DramaHomeActivity.this,handler,starId,number);
				refreshTopicList();
			}
		}
	};
	
	BroadcastReceiver mDeleteTopicReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action_activity_topic_modify")) {
				String deleteActivity=intent.getStringExtra("delete_topic");
				if("delete_sucess".equals(deleteActivity)){
					 TipToast.MakeText(mContext, false,"删除话题成功",R.color.success_tip,R.drawable.icon_mark_right).show();
					 // -1 is the default when no id is present, and in that case nothing is
					 // removed and the adapter is not notified.
					 long topicId=intent.getLongExtra("delete_topic_id",-1);
				     if(topicId!=-1){
				    	 for(int i=0;i<topicList.size();i++){
				    		 TopicBean bean=topicList.get(i);
				    		 if(bean.getId()==topicId){
				    			 topicList.remove(i);
				    		 }
				    	 }
				    	 topicWithStarHomeAdapter.notifyDataSetChanged();
				     }
				}else if("delete_fail".equals(deleteActivity)){
					 TipToast.MakeText(mContext, false,"删除话题失败",R.color.extra_word,R.drawable.icon_mark_gantan).show();
				}
			}
		}
	};
	
	final void refreshTopicList(){
		// Start index 0 with code 641 makes the handler replace topicList rather than append to
		// it.
		NetHomePage.topicWithComment(handler, 0,starId,number,641);
	}
	
	private void registerTopicModifyBroadcastManger() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_activity_topic_modify");
		LocalBroadcastManager.getInstance(this).registerReceiver(mDeleteTopicReceiver, intentFilter);
	}
	
	@Override
	public void initViews() {
		// The layout has to be set before any of the findViewById calls below.
		setContentView(R.layout.activity_dramahome_v3);
		initTitleBar();
		titleBar.setRightImage(R.drawable.zimore);
		view_popWindow = findViewById(R.id.view_popWindow);
		
		this.topImageView=(ImageView) findViewById(R.id.background_starhomepage);

		// Starting value of 50 dp; initPullLayout replaces it with the title bar's measured height
		// once that is laid out.
		minTopViewHeight=DensityUtils.dp2px(this, 50);
		initTopView();
		initBottomView();
		initPullLayout();
		click_publishtopic = (ImageView)findViewById(R.id.click_publishtopic);
		
	}
	
	private void initTopView(){
		mViewPager = (AutoScrollViewPager) findViewById(R.id.viewPager_identify);
		mViewPager.setAdapter(pageadapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
	}
	
	private void initBottomView() {
		DramaHomeBottomTabBuilder.build(this, handler,starId,number);
		
		show_videolist_starhome=(LKXPullUpListView)findViewById(R.id.show_videolist_starhome);
		videoWithStarHomeAdapter= new VideoWithStarHomeAdapter(videoList,this);
		show_videolist_starhome.setSelector(new ColorDrawable(Color.TRANSPARENT));
		show_videolist_starhome.setAdapter(videoWithStarHomeAdapter);
		// Both lists allow pull-up loading, which calls onLoadMore with the list that was pulled.
		show_videolist_starhome.setPullLoadEnable(true);
		show_videolist_starhome.setCacheColorHint(0);

		show_discusslist_starhome=(LKXPullUpListView)findViewById(R.id.show_discusslist_starhome);
		topicWithStarHomeAdapter = new TopicWithHomePageAdapter(topicList, this,1);
		show_discusslist_starhome.setSelector(new ColorDrawable(Color.TRANSPARENT));
		show_discusslist_starhome.setAdapter(topicWithStarHomeAdapter);
		show_discusslist_starhome.setCacheColorHint(0);
		show_discusslist_starhome.setPullLoadEnable(true);
	}

	private void initPullLayout() {

		pullLayout=(PullLayoutStarHome)findViewById(R.id.layout_starpullon);

		pullLayout.setAnimationDuration(300);

		topViewLayout=(LinearLayout)findViewById(R.id.topViewLayout);

		bottomViewLayout=(LinearLayout)findViewById(R.id.bottomViewLayout);

		// Runs after the current work on the UI thread. The top height is the window width times
		// getTopViewRate, for example 1080 px × 0.88266665 = 953.28, cast down to 953. A negative
		// bottom margin of that size lets pullLayout extend that far past its parent's bottom.
		pullLayout.post(new Runnable() {
			@Override
			public void run() {
				LinearLayout.LayoutParams viewLayoutparams=(LinearLayout.LayoutParams)topViewLayout.getLayoutParams();
				int topViewHeight=(int) (DensityUtils.getWindowWidth(mContext)*getTopViewRate());
				viewLayoutparams.height=topViewHeight;
				topViewLayout.setLayoutParams(viewLayoutparams);
				RelativeLayout.LayoutParams layoutparams=(RelativeLayout.LayoutParams)pullLayout.getLayoutParams();
				layoutparams.bottomMargin=-topViewHeight;
				pullLayout.setLayoutParams(layoutparams);
				pullLayout.setBottomView(bottomViewLayout);
				// Posted again so titleBar.getHeight() is read after the title bar has been
				// measured; that height becomes the collapsed top view height in pullLayout.
				titleBar.post(new Runnable(){
					@Override
					public void run() {
						minTopViewHeight=titleBar.getHeight();
						pullLayout.setTopView(topViewLayout, minTopViewHeight);
					}
				});

			}
		});

	}

	/**
	 * Ratio of the top view's height to the window width, used in initPullLayout.
	 */
	public float getTopViewRate(){
		return 0.88266665f;
	}

	/**
	 * Creates click_attention_starhome and mPopup, which the follow and unfollow replies and
	 * clickRightTitleBar use. It also copies the star type into the static
	 * DramaHomeBottomTabBuilder.starType.
	 */
	protected void loadStarBriefData() {
		if(mStarBriefHttpResponseBean!=null){
			click_attention_starhome=DramaHomeTopViewBuilder.buildBasicInfoView(this,pullLayout,pageadapter,mStarBriefHttpResponseBean,pages,handler);
			mPopup = DramaHomeTopViewBuilder.buildOperationPopWindow(this, mStarBriefHttpResponseBean, handler);
			DramaHomeBottomTabBuilder.starType=mStarBriefHttpResponseBean.getStarType();
			DramaHomeBottomTabBuilder.recordTabClickData(this, (TextView) findViewById(R.id.mark_togglebutton_2));
		}
	}
	
	protected void loadSchedueData() {
		// Schedule pages are added only when at least one schedule item arrived.
		if(scheduleList.size()>0){
			DramaHomeTopViewBuilder.buildScheduleView(this,pageadapter,pages,pots,scheduleList);
		}
	}
	
	
	/**
	 * A static class that holds the activity through an explicit field rather than as an inner
	 * class.
	 */
	public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		
		final DramaHomeActivity activity;
		
		public MyOnPageChangeListener(DramaHomeActivity activity){
			this.activity=activity;
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			// The selected indicator is position modulo the page count; with 3 pages and position
			// 4 the result is 1, so pots[1] gets banner1 and the rest get banner2.
			for (int i = 0; i < activity.pots.size(); i++) {
				activity.pots.get(position % activity.pages.size()).setBackgroundResource(R.drawable.banner1);
				if (position % activity.pages.size() != i) {
					activity.pots.get(i).setBackgroundResource(R.drawable.banner2);
				}
			}

			// Page 1 lets the top view take touches and shows the blurred background; every other
			// page passes touches on and shows the plain bitmap.
			if (position == 1) {
				activity.pullLayout.setTopViewResponseTouch(true);
				activity.getTopImageView().setImageDrawable(activity.blurTopViewBackground);
			} else {
				activity.pullLayout.setTopViewResponseTouch(false);
				activity.getTopImageView().setImageBitmap(activity.topViewbackground);
			}
		}
	}
	
	public ImageView getTopImageView() {
		return topImageView;
	}

	
	/** 点击弹出基本操作弹窗 **/
	@Override
	public void clickRightTitleBar(View rightButton) {
		// Does nothing until loadStarBriefData has created the popup.
		if (mPopup != null && view_popWindow != null) {
			mPopup.showAsDropDown(view_popWindow, 0, 0);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.click_publishtopic:
			if (!NetWorkUtils.isNetworkAvailable(this)) {
				Toast.makeText(this, "请检查网络连接!", Toast.LENGTH_SHORT).show();
				return;
			}
			// When the episode-photo flag is set, the publish popup is created once and reused.
			// Otherwise the user goes straight to image picking, after logging in if needed.
			if(mStarBriefHttpResponseBean != null && mStarBriefHttpResponseBean.isEpisodePhotoFlag()){
				//话题悬浮框状态
				if (publishTopicPopupWindow == null && mStarBriefHttpResponseBean != null) {
					publishTopicPopupWindow = new PublishTopicPopupWindow(DramaHomeActivity.this, this,mStarBriefHttpResponseBean.isEpisodePhotoFlag());
				}
				publishTopicPopupWindow.setAnimationStyle(R.style.PublishTopicPopupAnim);
				publishTopicPopupWindow.showAtLocation((View) findViewById(R.id.click_rootView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			else{
				if(!MyApplication.isLogin){
					// Request code 100 is checked in onActivityResult, which shows the publish
					// popup again after the login screen returns.
					startActivityForResult(LoginActivity.getIntent(mContext), 100);
					return;
				}
				startActivity(ImageGridActivity.getIntent(DramaHomeActivity.this,starId));
			}
			break;
		case R.id.btn_publish_drama_photo:
		case R.id.click_publishtopic_chat:
			// Each popup choice closes the popup first, then requires login before opening its
			// screen.
			publishTopicPopupWindow.dismiss();
			if(!MyApplication.isLogin){
				startActivityForResult(LoginActivity.getIntent(mContext), 100);
				return;
			}
			startActivity(DramaListActivity.getIntent(DramaHomeActivity.this,starId.toString()));
			break;
		case R.id.btn_publish_picture:
		case R.id.click_publishtopic_image:
			publishTopicPopupWindow.dismiss();
			if(!MyApplication.isLogin){
				startActivityForResult(LoginActivity.getIntent(mContext), 100);
				return;
			}
			startActivity(ImageGridActivity.getIntent(DramaHomeActivity.this,starId));
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for code 100 whatever the resultCode, and only when the popup already exists and is
		// not showing.
		if(requestCode==100&&publishTopicPopupWindow!=null&&!publishTopicPopupWindow.isShowing()){
			publishTopicPopupWindow.showAtLocation((View) findViewById(R.id.click_rootView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	@Override
	public void pullDownToRefresh() {
		// Both refresh paths start at index 0 under codes 640 and 641, so the handler replaces the
		// list instead of appending.
		switch(tabSelected){
		case TAB_1:
			NetHomePage.videoWithComment(handler, 0, starId, number, 640);
			break;
		case TAB_2:
			refreshTopicList();
			break;
		}
	}

	
	/**
	 * Called by the handler for codes 640 and 641 on both success and failure; the body is empty.
	 */
	protected void stopRefresh() {
		
	}
	
	
	@Override
	public void onLoadMore(LKXPullUpListView view) {
		// The list is chosen by view id, and the request resumes from that list's last index under
		// its load-more code, so the reply is appended.
		switch(view.getId()){
			case R.id.show_videolist_starhome:{
				NetHomePage.videoWithComment(handler, lastIndex_video, starId, number, RequestThread.videowithComment);
				break;
			}
			case R.id.show_discusslist_starhome:{
				NetHomePage.topicWithComment(handler, lastIndex_topic, starId, number, RequestThread.topicWithComment);
				break;
			}
		}
	}
	
	/**
	 * Stored for titleTextShow, which uses it as the title bar background.
	 */
	public void setTopViewBlurDrawable(Drawable topViewBitmap){
		this.minTopViewBlurDrawable=topViewBitmap;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	    // Page end and start are reported under the same simple class name, so each onResume has a
	    // matching onPause.
	    MobclickAgent.onPageEnd(DramaHomeActivity.class.getSimpleName());  
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(DramaHomeActivity.class.getSimpleName());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes both receivers registered in initListeners.
		if(mDeleteTopicReceiver!=null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mDeleteTopicReceiver);
		}
		if(mReceiver!=null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		switch(parent.getId()){
		case R.id.show_videolist_starhome:
			// Header rows occupy the first headerviewCount positions; clicks there are ignored,
			// and later positions are shifted back to index videoList.
			if (videoList!=null&& videoList.size()>0 && position>=headerviewCount) {
				VideoWithStarHttpResponseBean bean = videoList.get(position-headerviewCount);
				JumpToDetailPageUtil.jumpToDetail(mContext, bean.getSourceType(), bean.getId());	
			}
			break;
		case R.id.show_discusslist_starhome:
			// The topic list has no offset, so position indexes topicList directly; 6 is passed to
			// jumpToDetail as the source type.
			TopicBean bean= topicList.get(position);
			JumpToDetailPageUtil.jumpToDetail(mContext, 6, bean.getId());
			break;
		}
	}

	@Override
	public int getSourceType() {
		// Reports 13 as the source type; getSourceId returns the current text of starId.
		return 13;
	}

	@Override
	public String getSourceId() {
		return starId.toString();
	}
}
