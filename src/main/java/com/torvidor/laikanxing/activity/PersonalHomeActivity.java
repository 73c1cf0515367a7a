/*
 * Shows one user's home page: a header with the user's info above three paged lists (topics,
 * replies and follows), chosen by tab, inside a PullLayout that slides the header away. initViews
 * builds the views, initData reads the user id and requests the user info and the first page of
 * topics, and initListeners wires scrolling, paging and item clicks onto views that initViews must
 * already have created. Every network result comes back through PersonalHomeHandler, which writes
 * into the lists, adapters, paging cursors and name fields kept here. Refresh and load-more pick
 * their request from the static tabSelected, and PersonalHomeTopicModifyReceiver removes topics
 * deleted elsewhere while the page exists.
 */
package com.torvidor.laikanxing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXFragmentWithTitleBarActivity;
import com.torvidor.laikanxing.activity.personalhome.PersonalHomeBottomTabBuilder;
import com.torvidor.laikanxing.activity.personalhome.PersonalHomeTopViewBuilder;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.activity.v3.TopicDetailV3Activity;
import com.torvidor.laikanxing.adapter.MyFocusStarAdapter;
import com.torvidor.laikanxing.adapter.ReplyAdapter;
import com.torvidor.laikanxing.adapter.TopicWithHomePageAdapter;
import com.torvidor.laikanxing.bean.FollowTopicBean;
import com.torvidor.laikanxing.bean.ReplyHttpResponseBean;
import com.torvidor.laikanxing.bean.TopicBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.listener.PullLayoutListener;
import com.torvidor.laikanxing.listener.PullLayoutOnScrollListener;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.widget.LKXPullUpListView;
import com.torvidor.laikanxing.widget.LKXPullUpListView.IXListViewListener;
import com.torvidor.laikanxing.widget.PullLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the item-click and paging listener for all three lists; the tag each list gets
 * in initBottomView tells the shared onItemClick which list fired.
 */
public class PersonalHomeActivity extends LKXFragmentWithTitleBarActivity implements
AdapterView.OnItemClickListener, PullLayoutListener,IXListViewListener {
	/**
	 * Static, so every instance of this page shares it; onResume puts back this page's own value.
	 * initData resets it to 0, and refresh and load-more read it to pick the list to request.
	 */
	public static int tabSelected;
	/** This page's own selected tab, kept while another page has reset the shared index. */
	private int ownTabSelected;
	PullLayout pullLayout;
	LinearLayout topViewLayout;
	
	LinearLayout bottomViewLayout;
	/**
	 * Each of these scroll listeners links one list's scrolling to the pull layout.
	 */
	public PullLayoutOnScrollListener listView_topic_puLayoutOnScrollListener;
	public PullLayoutOnScrollListener listView_reply_puLayoutOnScrollListener;
	public PullLayoutOnScrollListener listView_attention_puLayoutOnScrollListener;
	LKXPullUpListView listView_topic;
	LKXPullUpListView listView_reply;
	LKXPullUpListView listView_attention;
	MyFocusStarAdapter attentionAdapter;
	TopicWithHomePageAdapter topicWithStarHomeAdapter;
	ReplyAdapter replyAdapter;
	/**
	 * Numeric user id as text, handed to the tab builder and to the network calls. initData
	 * fills this same instance from the intent, so the builder's tabs see the id too.
	 */
	private StringBuilder userId = new StringBuilder();
	
	/**
	 * PersonalHomeBottomTabBuilder fills this with the tab pages; indexes 0, 1 and 2 hold the
	 * topic, reply and attention lists.
	 */
	ArrayList<View> pages = new ArrayList<View>();
	/**
	 * The adapters wrap these same list objects, so the handler and receiver change them in place
	 * and then notify the adapter.
	 */
	List<FollowTopicBean> attentionList = new ArrayList<FollowTopicBean>();
	List<TopicBean> topicList = new ArrayList<TopicBean>();
	List<ReplyHttpResponseBean> replyList = new ArrayList<ReplyHttpResponseBean>();
	/**
	 * Paging cursors hold the id of the last loaded item in each list. The handler sets them after
	 * each result, refresh resets them to zero, and load-more sends them back to NetHomePage.
	 */
	String lastIndex_reply;
	long lastIndex_topic;
	String lastIndex_follow;
	/**
	 * Page size, passed to every list request and to the tab builder.
	 */
	private int number = 10;
	private ImageView topImageView;
	private static final float TOP_VIEW_RATE = (float) (16/30.0);
	/**
	 * Created as a field, so it already exists when initBottomView hands it to the tab builder.
	 */
	private NetHandler handler = new PersonalHomeHandler(this, this);
	/**
	 * Registered in initListeners and unregistered in onDestroy.
	 */
	BroadcastReceiver mReceiver = new PersonalHomeTopicModifyReceiver(this);
	private RelativeLayout layout_topview;

	public PersonalHomeActivity() {
		super(null);
	}

	/**
	 * 我的首页
	 * @param context 传入的上下文
	 * @param id 用户Id
	 * @return 返回用户个页面Activity的Intent.
	 */
	public static Intent getIntent(Context context,String id){
		Intent intent = new Intent(context, PersonalHomeActivity.class);
		// The id string must parse as a long; Long.parseLong throws NumberFormatException on null
		// or non-digit text.
		intent.putExtra("ID", Long.parseLong(id));
	    return intent;
	}
	/**
	 * The handler calls this when a pull-down refresh (what 644, 643 or 642) ends, whether it
	 * succeeded or failed.
	 */
	protected void stopRefresh() {
		titleBar.setRefreshProgressVisibility(View.GONE);
	}
	
	/**
	 * 初始化底部view
	 */
	private void initBottomView(){
		// The builder must fill pages first, because the lookups below read indexes 0 to 2.
		PersonalHomeBottomTabBuilder.build(this, pages, handler, userId, number);
		listView_topic = (LKXPullUpListView) pages.get(0).findViewById(R.id.pullUpListView);
		listView_topic.setPullLoadEnable(true);

		// onItemClick switches on this tag to find the backing list: 0 topics, 1 replies, 2
		// attention.
		listView_topic.setTag(0);
		listView_topic.setSelector(new ColorDrawable(Color.TRANSPARENT));
		topicWithStarHomeAdapter = new TopicWithHomePageAdapter(topicList, this, 0);
		listView_topic.setAdapter(topicWithStarHomeAdapter);
		listView_topic.setCacheColorHint(0);
		
		listView_reply = (LKXPullUpListView) pages.get(1).findViewById(R.id.pullUpListView);
		listView_reply.setPullLoadEnable(true);
		listView_reply.setCacheColorHint(0);
		listView_reply.setTag(1);
		listView_reply.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView_reply.setCacheColorHint(0);
		replyAdapter = new ReplyAdapter(replyList, this);
		listView_reply.setAdapter(replyAdapter);
		
		listView_attention = (LKXPullUpListView) pages.get(2).findViewById(R.id.pullUpListView);
		listView_attention.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView_attention.setPullLoadEnable(true);
		listView_attention.setCacheColorHint(0);
		listView_attention.setTag(2);
		attentionAdapter = new MyFocusStarAdapter(attentionList,this);
		listView_attention.setAdapter(attentionAdapter);
	    listView_attention.setDividerHeight(0);		
	}
	/**
	 * 初始化上拉view
	 */
	private void initPullLayout(){
		pullLayout = (PullLayout) findViewById(R.id.pullLayout);
		topViewLayout = (LinearLayout) findViewById(R.id.pullLayoutTopView);
		bottomViewLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		topImageView = (ImageView) findViewById(R.id.bg_userhead);
		pullLayout.setAnimationDuration(200);
		// This is deferred with post until the views are attached. The inner post waits for
		// titleBar so that its measured height can be passed to setTopView.
		pullLayout.post(new Runnable() {
			@Override
			public void run() {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topViewLayout.getLayoutParams();
				// The header height is the window width × 16/30; for example, a 1080 px wide
				// window gives 576 px.
				int top = layoutParams.height=  (int) (DensityUtils.getWindowWidth(PersonalHomeActivity.this) * getTopViewRate());
				topViewLayout.setLayoutParams(layoutParams);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pullLayout.getLayoutParams();
				// A negative bottom margin of the same size lets the pull layout run past its
				// parent's bottom edge by the header's height.
				params.bottomMargin = -top;
				pullLayout.setLayoutParams(params);
				pullLayout.setBottomView(bottomViewLayout);
				titleBar.post(new Runnable() {
					@Override
					public void run() {
						pullLayout.setTopView(topViewLayout, titleBar.getHeight());
					}
				});
			}
		});
	}
	
	
	private void initTopView() {
		layout_topview = (RelativeLayout) findViewById(R.id.layout_topview);
	}
	
	final float getTopViewRate(){
		return TOP_VIEW_RATE;
	}
	
	@Override
	protected void initEmptyView() {
		PromptMessageForEmptyListViewUtil.createEmptyView(this, listView_topic);
		PromptMessageForEmptyListViewUtil.createEmptyView(this, listView_reply);
		PromptMessageForEmptyListViewUtil.createEmptyView(this, listView_attention);
	}
	
	@Override
	public void initViews() {
		// The layout must be set first because every init step finds views in it. initPullLayout
		// comes last because its posted code uses titleBar, which is set up by initTitleBar.
		setContentView(R.layout.activity_personal_home);
		initTitleBar();
		initTopView(); 
		initBottomView();
		initPullLayout();
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		tabSelected = PersonalHomeBottomTabBuilder.TAB_1;//默认选中第一个标签
		// If the extra is missing, 0 is appended.
		userId.append(getIntent().getLongExtra("ID",0));
		PersonalHomeTopViewBuilder.buildEditUserInfoView(this, userId);
		// When offline, the nickname shows placeholder text; a user-info reply can still replace
		// it later.
		if(!NetWorkUtils.isNetworkAvailable(this)){
			((TextView)findViewById(R.id.tv_nickname)).setText("用户昵称");
		}
		// Both replies go to handler. The topic page uses the load-more code topicUser, so it is
		// appended to the list without clearing it.
		NetHomePage.userInfo(handler, userId);
		NetHomePage.topicWithUser(handler, 0, userId, number, RequestThread.topicUser);
	}
	
	/**
	 * 注册一个广播，用于处理话题修改的功能
	 */
	private void registerTopicModifyBroadcastManger(){
		IntentFilter intentFilter = new IntentFilter();
		// This must match the action that PersonalHomeTopicModifyReceiver checks.
		intentFilter.addAction("action_activity_topic_modify");
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// The receiver holds a reference to this activity, so it is removed here, matching the
		// registration in initListeners.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void initListeners() {
		pullLayout.setPullLayoutListener(this);
		listView_topic_puLayoutOnScrollListener = new PullLayoutOnScrollListener(listView_topic, pullLayout,this);
		listView_reply_puLayoutOnScrollListener = new PullLayoutOnScrollListener(listView_reply, pullLayout,this);
		listView_attention_puLayoutOnScrollListener = new PullLayoutOnScrollListener(listView_attention, pullLayout,this);

		listView_topic.setOnScrollListener(listView_topic_puLayoutOnScrollListener);
		listView_topic.setXListViewListener(this);
		listView_topic.setOnItemClickListener(this);
		listView_reply.setXListViewListener(this);
		listView_reply.setOnItemClickListener(this);
		listView_attention.setXListViewListener(this);
		listView_attention.setOnItemClickListener(this);
		registerTopicModifyBroadcastManger();
	}
	
	@Override
	public void dragToMinTopRange() {
		// name stays null until the user-info reply arrives; before then the collapsed title bar
		// keeps its text.
		if(this.name != null){
			titleBar.setText(this.name);
			titleBar.setLayerVisilbe(View.VISIBLE);
		}
		// When the header collapses, the user name moves into the title bar and the header overlay
		// hides; dragLeaveMinTopRange undoes both.
		layout_topview.setVisibility(View.GONE);
	}

	@Override
	public void dragLeaveMinTopRange() {
		titleBar.setText("");
		titleBar.setLayerVisilbe(View.GONE);
		layout_topview.setVisibility(View.VISIBLE);
	}

	@Override
	public void pullDownToRefresh() {
		// Refresh resets the current tab's cursor to zero and sends code 644, 643 or 642. The
		// handler reads these codes as a refresh, so it hides the title-bar progress and clears
		// the list before adding results. For example, on TAB_2 lastIndex_reply becomes "0" and
		// messageComment is sent with 643.
		switch (tabSelected) {
		case PersonalHomeBottomTabBuilder.TAB_1:
			lastIndex_topic = 0;
			NetHomePage.topicWithUser(handler, lastIndex_topic, userId, number, 644);
			break;
		case PersonalHomeBottomTabBuilder.TAB_2:
			lastIndex_reply="0";
			NetHomePage.messageComment(handler,lastIndex_reply, userId, number, 643);
			break;
		case PersonalHomeBottomTabBuilder.TAB_3:
			lastIndex_follow = "0";//从0开始
			NetHomePage.userFollow(handler,lastIndex_follow, userId, number, 642);
			break;
		default:
			break;
		}		
	}

	@Override
	public void onLoadMore(LKXPullUpListView view) {
		// Load-more sends the current cursor with the RequestThread code. The handler then stops
		// that list's footer and appends instead of clearing. Any other tab value sends nothing.
		switch (tabSelected) {
		case PersonalHomeBottomTabBuilder.TAB_1:
			NetHomePage.topicWithUser(handler, lastIndex_topic, userId, number, RequestThread.topicUser);
			break;
		case PersonalHomeBottomTabBuilder.TAB_2:
			NetHomePage.messageComment(handler, lastIndex_reply, userId, number, RequestThread.messageComment);
			break;
		case PersonalHomeBottomTabBuilder.TAB_3:
			NetHomePage.userFollow(handler, lastIndex_follow, userId, number, RequestThread.userFollow);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Set by the handler from the user-info reply.
	 */
	String name; 
	public ImageView getTopViewBgImage() {
		return topImageView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the backing list directly, so position 2 in the reply list opens
		// replyList.get(2).
		int tag = (Integer) parent.getTag();
		switch (tag) {
		case 0:
			
			startActivity(TopicDetailV3Activity.getIntent(PersonalHomeActivity.this, topicList.get(position).getId()));
			break;
		case 1:
			long sourceId = replyList.get(position).getSourceId();
			JumpToDetailPageUtil.jumpToDetail(this, replyList.get(position).getSourceType(), sourceId);
			break;
		case 2:
			// Follow ids are stored as strings and are parsed to a long for the target home page.
			JumpToDetailPageUtil.jumpToHome(this, Long.parseLong(attentionList.get(position).getId()));
			break;
		default:
			break;
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The header avatar is reloaded after any returning activity, whatever the request or
		// result code.
		PersonalHomeTopViewBuilder.updateUserHeadImage(this);
	}

	@Override
	protected void onPause() {
		ownTabSelected = tabSelected;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs after super.onResume, so a value another page's initData wrote is replaced
		// before the next refresh or load-more.
		tabSelected = ownTabSelected;
	}
}
