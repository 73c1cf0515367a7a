/*
 * Base detail screen for one item identified by mSourceId and mSourceType. It shows the item's
 * praise avatars, praise count and paged comments, and offers praise, comment, share, collect,
 * report and topic-delete actions. initPageInfo runs the initHandler hook, binds the shared views,
 * then runs the init hook; onResume then requests the praise list, the praise count and the first
 * comment page through mHandler. Results come back as Messages that handleSucessForBaseData
 * dispatches on msg.what to update lists, toasts and the popup. Comment paging shares
 * commentInfoBeanList and the lastIndex cursor across onResume, both pull gestures and the
 * replies.
 */
package com.dorderex.lookstars.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorderex.lookstars.Listener.OnPraiseClickListener;
import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.PraiseEmbedAdapter;
import com.dorderex.lookstars.adapter.PublicCommentAdapter;
import com.dorderex.lookstars.bean.CommentInfoBean;
import com.dorderex.lookstars.bean.PraiseBean;
import com.dorderex.lookstars.bean.PraiseHttpRequestBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.dorderex.lookstars.net.NetDiscover;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetHomePage;
import com.dorderex.lookstars.net.NetMine;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.dorderex.lookstars.util.ShareSDKUtils;
import com.dorderex.lookstars.util.UIHandler;
import com.dorderex.lookstars.widget.DialogWithTwoButton;
import com.dorderex.lookstars.widget.HorizontalListView;
import com.torvidor.laikanxing.widget.ListViewForScrollView;
import com.dorderex.lookstars.widget.TipToast;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础详情界面
 */

public class DetailBaseActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView>,
		PublicCommentAdapter.TextViewOnClickInterface {

	/**
	 * Receives the results of every NetDiscover, NetMine and NetHomePage request made here; this
	 * class never assigns it, so it must be set before initBaseComponent and onResume run.
	 */
	public NetHandler mHandler;

	/**
	 * Sent as a string id, together with mSourceType, in every praise, comment, collection and
	 * share request.
	 */
	public long mSourceId;
	/**
	 * Value 6, combined with the logged-in user being mCreatorId, switches the options popup to
	 * the layout with a delete entry.
	 */
	public int mSourceType;
	/**
	 * When non-null, tapping the avatar or name opens this person's home page; otherwise mStartId
	 * is used to open a star home page.
	 */
	public String mCreatorId;
	public String mStartId;
	/**
	 * Must be set before initBaseComponent, because both adapters and the empty-list message are
	 * built with it.
	 */
	public Context mContext;
	public String mTitle;

	public DisplayImageOptions circleDisplayOptions = ImageLoader
			.getCircleOptions();
	/** 布局文件中视图 **/
	public TextView tv_title;
	public PullToRefreshScrollView infocomment_svnei;
	public View view_popWindow;
	public ImageView image_hot_comment;
	public ListViewForScrollView commentLv;
	public ImageView ivBack;
	public ImageView iv_add;

	public TextView tv_praise_statistic;
	public RelativeLayout rl_praise_layout;
	public HorizontalListView hlv_praise_list;

	public ImageButton video_detail_bottomimg_praise;
	public ImageButton item_video_deatils_share;
	public ImageButton video_detail_comment;

	/** Adapter **/
	public PublicCommentAdapter publicCommentAdapter;
	/**
	 * Holds comment pages in load order; the adapter is handed this same list object, so row
	 * positions match indexes here.
	 */
	public List<CommentInfoBean> commentInfoBeanList = new ArrayList<CommentInfoBean>();
	/**
	 * Paging cursor: 0 requests the first page and makes the next comment reply replace the list,
	 * otherwise it holds getIndex() of the last loaded comment.
	 */
	public long lastIndex = 0;
	public PraiseEmbedAdapter praiseEmbedAdapter;

	/** 弹出框 **/
	public PopupWindow mPopup;
	/**
	 * Set from the collection-check reply and read when the popup is built and clicked, to choose
	 * between removing and creating a collection.
	 */
	public boolean isCollect = false;
	/**
	 * Only the first successful praise reply after this activity is created also refreshes the
	 * praise count.
	 */
	public boolean isFirstPraise = true;

	/**
	 * Praise entries behind the avatar strip, capped at 8; DetailBaseUIHandler edits and trims
	 * this same list.
	 */
	private List<PraiseBean> praiseBeanList = new ArrayList<PraiseBean>();

	/**
	 * Extra key and values carried by the action_activity_topic_modify local broadcast sent after
	 * a delete attempt.
	 */
	public static final String ACTION_TOPIC_DELETE = "delete_topic";
	public static final String ACTION_TOPIC_DELETE_SUCESS = "delete_sucess";
	public static final String ACTION_TOPIC_DELETE_FAIL = "delete_fail";
	/** 删除话题的ID **/
	public static final String ACTION_TOPIC_DELETE_ID = "delete_topic_id";
	/**
	 * The handler hook runs before views are bound, and init runs last so it can use the bound
	 * views.
	 */
	public void initPageInfo() {
		initHandler();
		initBaseComponent();
		init();
	}

	public void initHandler() {

	}

	public void init() {
	}

	/**
	 * The content view holding all these ids must already be set; if any id is missing,
	 * findViewById returns null and the following call throws.
	 */
	public void initBaseComponent() {
		tv_title = (TextView) findViewById(R.id.tv_title);

		infocomment_svnei = (PullToRefreshScrollView) findViewById(R.id.infocomment_svnei);
		// BOTH enables pull-down, which restarts comments from the beginning, and pull-up, which
		// loads the next page.
		infocomment_svnei.setMode(PullToRefreshBase.Mode.BOTH);
		infocomment_svnei.setOnRefreshListener(this);
		view_popWindow = findViewById(R.id.view_popWindow);

		image_hot_comment = (ImageView) findViewById(R.id.image_hot_comment);
		commentLv = (ListViewForScrollView) findViewById(R.id.commentpublic_lv);
		commentLv.setFocusable(false);
		publicCommentAdapter = new PublicCommentAdapter(mContext);
		publicCommentAdapter.setTextViewOnClickInterface(this);
		commentLv.setAdapter(publicCommentAdapter);
		commentLv.setOnItemClickListener(this);
		PromptMessageForEmptyListViewUtil
				.setNoCommentMessageViewForListView(mContext, commentLv);

		ivBack = (ImageView) findViewById(R.id.ivback);
		iv_add = (ImageView) findViewById(R.id.iv_add);

		iv_add.setOnClickListener(this);
		ivBack.setOnClickListener(this);

		tv_praise_statistic = (TextView) findViewById(R.id.tv_praise_statistic);
		rl_praise_layout = (RelativeLayout) findViewById(R.id.rl_praise_layout);
		hlv_praise_list = (HorizontalListView) findViewById(R.id.hlv_praise_list);
		hlv_praise_list.setFocusable(false);
		praiseEmbedAdapter = new PraiseEmbedAdapter(mContext);
		hlv_praise_list.setAdapter(praiseEmbedAdapter);
		hlv_praise_list.setOnClickListener(this);

		item_video_deatils_share = (ImageButton) findViewById(R.id.item_video_deatils_share);
		video_detail_bottomimg_praise = (ImageButton) findViewById(R.id.video_detail_bottomimg_praise);
		video_detail_comment = (ImageButton) findViewById(R.id.video_detail_comment);
		video_detail_comment.setOnClickListener(this);

		// The praise request is built once here, so mSourceId and mSourceType must already hold
		// their final values; OnPraiseClickListener receives the button's long-press and touch
		// events and reports to DetailBaseUIHandler.
		DetailBaseUIHandler detailBaseUIHandler = new DetailBaseUIHandler();
		PraiseHttpRequestBean praiseBean = new PraiseHttpRequestBean();
		praiseBean.setSourceId(String.valueOf(mSourceId));
		praiseBean.setSourceType(mSourceType);
		// 每次点赞量为1
		praiseBean.setNumber(1);
		OnPraiseClickListener praiseClickListener = new OnPraiseClickListener(
				praiseBean, detailBaseUIHandler, this,
				video_detail_bottomimg_praise);

		video_detail_bottomimg_praise.setOnLongClickListener(praiseClickListener);
		video_detail_bottomimg_praise.setOnTouchListener(praiseClickListener);
		item_video_deatils_share.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		NetDiscover.getPraiseList(mHandler, String.valueOf(mSourceId),
				mSourceType, 0);
		NetDiscover.getPraiseCount(mHandler, String.valueOf(mSourceId),
				mSourceType);
		lastIndex = 0;
		NetMine.getComments(mHandler, mSourceType, mSourceId, lastIndex);
	}

	/**
	 * String results are compared with "true" after String.valueOf, so a null obj is treated the
	 * same as a failure.
	 */
	public void handleSucessForBaseData(Message msg) {
		// Shows a success toast, empties the comment list and requests comments again from index
		// 0.
		if (msg.what == 223) {
			try {
				TipToast.MakeText(mContext, true, "发布成功",
						R.color.success_tip, R.drawable.icon_mark_right).show();
				commentInfoBeanList.clear();
				NetMine.getComments(mHandler, mSourceType, mSourceId, 0L);
			} catch (Exception e) {

			}
		} else if (msg.what == 212) {
			// Stops the refresh indicator, then replaces the list when lastIndex is 0 and appends
			// otherwise. For example, after a pull-up with 20 comments loaded, a reply of 10 grows
			// the list to 30.
			infocomment_svnei.onRefreshComplete();
			List<CommentInfoBean> tempList = (List<CommentInfoBean>) msg.obj;
			if (lastIndex == 0) {
				commentInfoBeanList.clear();
				publicCommentAdapter.setList(commentInfoBeanList);
			}
			if (tempList != null && tempList.size() >= 1) {
				for (CommentInfoBean infoBean : tempList) {
					commentInfoBeanList.add(infoBean);
				}
				publicCommentAdapter.setList(commentInfoBeanList);
			}
			// The hot-comment header is visible only while at least one comment is loaded.
			if (commentInfoBeanList.size() > 0) {
				image_hot_comment.setVisibility(View.VISIBLE);
			} else {
				image_hot_comment.setVisibility(View.GONE);
			}
		} else if (msg.what == 225) {
			// A successful praise refreshes the avatar list; the count is refetched only on the
			// first such reply.
			if (String.valueOf(msg.obj).equals("true")) {
				NetDiscover.getPraiseList(mHandler, String.valueOf(mSourceId),
						mSourceType, 0);
				if (isFirstPraise) {
					isFirstPraise = false;
					NetDiscover.getPraiseCount(mHandler,
							String.valueOf(mSourceId), mSourceType);
				}
			}
		} else if (msg.what == 231) {
			// Records the collection state and then opens the popup, so the popup is built from a
			// fresh check.
			if (String.valueOf(msg.obj).equals("true")) {
				isCollect = true;
			} else {
				isCollect = false;
			}
			showOperationPopWindow();
		} else if (msg.what == 647) {
			// The broadcast always carries the outcome and the id; only on success does the screen
			// also finish.
			String result = String.valueOf(msg.obj);
			Intent intent = new Intent("action_activity_topic_modify");
			if (result.equals("true")) {
				intent.putExtra(ACTION_TOPIC_DELETE, ACTION_TOPIC_DELETE_SUCESS);
				intent.putExtra(ACTION_TOPIC_DELETE_ID, mSourceId);
				finish();
			} else {
				intent.putExtra(ACTION_TOPIC_DELETE, ACTION_TOPIC_DELETE_FAIL);
				intent.putExtra(ACTION_TOPIC_DELETE_ID, mSourceId);
				TipToast.MakeText(mContext, false, "删除话题失败",
						R.color.extra_word, R.drawable.icon_mark_gantan).show();
			}
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		} else if (msg.what == 229) {
			// mPopup is created only in showOperationPopWindow, so this reply is expected only
			// after the popup has been opened.
			mPopup.dismiss();
			if (String.valueOf(msg.obj).equals("true")) {
				TipToast.MakeText(mContext, false, "取消收藏成功！",
						R.color.success_tip, R.drawable.icon_mark_right).show();
			}
		} else if (msg.what == 228) {
			mPopup.dismiss();
			TipToast.MakeText(mContext, false, "收藏成功",
					R.color.success_tip, R.drawable.icon_mark_right).show();
		} else if (msg.what == 634) {
			// Hides the section when the list is empty. With more than 8 entries it shows
			// tv_praise_statistic and keeps the first 8; for example, 12 entries give 8 avatars
			// plus the statistic text.
			praiseBeanList = (List<PraiseBean>) msg.obj;

			if (praiseBeanList != null && praiseBeanList.size() > 0) {
				rl_praise_layout.setVisibility(View.VISIBLE);
				if (praiseBeanList.size() > 8) {
					tv_praise_statistic.setVisibility(View.VISIBLE);
					praiseBeanList = praiseBeanList.subList(0, 8);
				} else {
					tv_praise_statistic.setVisibility(View.GONE);
				}
				praiseEmbedAdapter.setPraiseBeanList(praiseBeanList);
			} else {
				rl_praise_layout.setVisibility(View.GONE);
			}
		} else if (msg.what == 648) {
			// The count is written to tv_praise_statistic, which the praise-list branch shows only
			// when there are more than 8 entries.
			tv_praise_statistic.setText(String.valueOf(msg.obj));
		}
	}

	@Override
	public void onClick(View v) {
		// Share, praise and comment check MyApplication.isLogin first and send a logged-out user
		// to LoginActivity instead.
		switch (v.getId()) {
		case R.id.huati_ivhead:
		case R.id.video_detail_tv_name:
			if (mCreatorId != null) {
				startActivity(PersonalHomeActivity.getIntent(mContext,
						mCreatorId));
			} else {
				startActivity(StarHomeActivity.getIntent(mContext,mStartId));
			}
			break;
		case R.id.ivback:
			finish();
			break;
		case R.id.iv_add:
			// Only asks whether the item is collected; the popup opens when that reply arrives.
			NetDiscover.hasUserCollectRes(mHandler, String.valueOf(mSourceId),
					mSourceType);
			break;
		case R.id.item_video_deatils_share:
			if (!MyApplication.isLogin) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			} else {
				ShareSDKUtils.shareMyContent(mSourceType, mSourceId, mContext);
			}
			break;
		case R.id.video_detail_bottomimg_praise:
			if (!MyApplication.isLogin) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			} else {
				PraiseHttpRequestBean praiseBean = new PraiseHttpRequestBean();
				praiseBean.setSourceId(String.valueOf(mSourceId));
				praiseBean.setSourceType(mSourceType);
				// 每次点赞量为1
				praiseBean.setNumber(1);
				NetMine.praise(mHandler, praiseBean);
			}
			break;
		case R.id.video_detail_comment:
			if (!MyApplication.isLogin) {
				Intent intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			} else {
				// Type 2 with no target comment, unlike the reply built in textViewOnClick with
				// type 1. Long.parseLong throws if the stored user id is not numeric.
				CommentInfoBean infoBean = new CommentInfoBean();
				infoBean.setSourceId(mSourceId);
				infoBean.setSourceType(mSourceType);
				infoBean.setType(2L);
				infoBean.setUserId(Long.parseLong(UserInfo.getInstance()
						.getUserId()));
				NetMine.showReturnPop(mHandler,
						getSupportFragmentManager(), infoBean, 2);

			}
			break;
		case R.id.hlv_praise_list:
			startActivity(PraiseListActivity.getIntent(mContext, mSourceType,
					String.valueOf(mSourceId)));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a row is handled the same way as tapping its reply text.
		textViewOnClick(position);
	}

	@Override
	public void textViewOnClick(int postion) {
		// The position indexes the same list the adapter shows; the new bean targets the tapped
		// comment's id, user id and user name.
		CommentInfoBean tempBean = commentInfoBeanList.get(postion);
		CommentInfoBean infoBean = new CommentInfoBean();
		infoBean.setSourceId(tempBean.getSourceId());
		infoBean.setSourceType(mSourceType);
		infoBean.setType(1L);
		infoBean.setUserId(Long
				.parseLong(UserInfo.getInstance().getUserId()));
		infoBean.setToCommentId(String.valueOf(tempBean.getId()));
		infoBean.setToUserId(tempBean.getUserId());
		infoBean.setToUserName(tempBean.getUserName());
		NetMine.showReturnPop(mHandler, getSupportFragmentManager(), infoBean,
				1);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Clears the list and restarts from index 0; the reply then refills it.
		commentInfoBeanList.clear();
		lastIndex = 0;
		NetMine.getComments(mHandler, mSourceType, mSourceId, lastIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The cursor becomes the getIndex() of the last loaded comment; with nothing loaded,
		// lastIndex keeps its current value, which is 0 after onResume, so the first page is
		// fetched.
		if (commentInfoBeanList.size() > 0) {
			lastIndex = commentInfoBeanList.get(commentInfoBeanList.size() - 1)
					.getIndex();
		}
		NetMine.getComments(mHandler, mSourceType, mSourceId, lastIndex);
	}

	public void deleteTopic() {
		// The delete request is sent only after the dialog is confirmed; its result comes back as
		// what 647.
		new DialogWithTwoButton(this, "确认删除话题") {
			@Override
			public void clickYes() {
				NetHomePage.deleteTopic(DetailBaseActivity.this.mHandler,
						DetailBaseActivity.this.mSourceId);
			}
		}.show();
	}

	/**
	 * Builds a fresh full-window popup on each call and replaces mPopup with it; the layout with a
	 * delete entry is used only for the item's creator when mSourceType is 6.
	 */
	public void showOperationPopWindow() {
		View popView = LayoutInflater.from(mContext).inflate(
				R.layout.activity_opertation_two, null);

		if ((UserInfo.getInstance().getUserId().equals(mCreatorId))
				&& (mSourceType == 6)) {
			popView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_opertation_topic_detail, null);
			LinearLayout ll_delete = (LinearLayout) popView
					.findViewById(R.id.ll_delete);
			ll_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteTopic();
				}
			});
		}

		LinearLayout ll_collect = (LinearLayout) popView
				.findViewById(R.id.ll_collect);
		LinearLayout ll_report = (LinearLayout) popView
				.findViewById(R.id.ll_report);
		View rl_background = popView.findViewById(R.id.rl_background);
		rl_background.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopup.dismiss();
			}
		});

		TextView tv_collect = (TextView) popView.findViewById(R.id.tv_collect);
		ImageView iv_collect = (ImageView) popView
				.findViewById(R.id.iv_collect);
		// A collected item shows the remove icon; otherwise the text and icon switch to the
		// collect form.
		if (isCollect) {
			iv_collect.setImageResource(R.drawable.icon_collect_delete);
		} else {
			tv_collect.setText("收藏");
			iv_collect.setImageResource(R.drawable.icon_collect_save);
		}

		// Reads isCollect at click time, which is the state from the check that opened this popup.
		ll_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCollect) {
					NetDiscover.deleteCollection(mHandler,
							String.valueOf(mSourceId), mSourceType);
				} else {
					NetDiscover.createCollection(mHandler,
							String.valueOf(mSourceId), mSourceType);
				}
			}
		});
		ll_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(ToreportActivity.getIntent(mContext));
				mPopup.dismiss();
			}
		});
		// Sized to the whole window and anchored below view_popWindow; tapping rl_background
		// dismisses it.
		mPopup = new PopupWindow(popView, DensityUtils
				.getWindowWidth(mContext), DensityUtils
				.getWindowHeight(mContext));
		mPopup.setFocusable(true);
		mPopup.setTouchable(true);
		mPopup.setOutsideTouchable(false); // 非PopupWindow区域不可触摸
		mPopup.setBackgroundDrawable(null);
		mPopup.showAsDropDown(view_popWindow, 0, 0);
	}

	@Override
	protected void onDestroy() {
		if (mPopup != null) {
			mPopup.dismiss();
			mPopup = null;
		}
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	class DetailBaseUIHandler extends UIHandler {

		private boolean hasPraise = false;

		@Override
		public void handlePraise() {
			for (PraiseBean praiseBean : praiseBeanList) {
				if (String.valueOf(praiseBean.getUserId()).equals(
						UserInfo.getInstance().getUserId())) {
					praiseBean.setNumber(praiseBean.getNumber() + 1);
					hasPraise = true;
					break;
				}
			}
			if (!hasPraise) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						NetDiscover.getPraiseList(mHandler,
								String.valueOf(mSourceId), mSourceType, 0);
						NetDiscover.getPraiseCount(mHandler,
								String.valueOf(mSourceId), mSourceType);
					}
				}, 500L);
			}

			// Keeps at most 8 entries, the same cap used when the praise list reply arrives.
			if (praiseBeanList.size() > 8) {
				praiseBeanList = praiseBeanList.subList(0, 8);
			}
			praiseEmbedAdapter.setPraiseBeanList(praiseBeanList);
		}
	}
}
