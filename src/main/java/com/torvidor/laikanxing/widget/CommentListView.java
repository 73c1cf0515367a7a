/*
 * A comment panel made of a list and a toggle text. Collapsed, the list is sized to two rows and
 * the toggle offers to show all comments. Tapping the toggle fetches the first page, replaces the
 * bean's comment list and expands the list up to a height cap, loading further pages when it is
 * scrolled to the bottom. Tapping it again collapses the list. setBean must be called before
 * showLessTwo or showAllComments, because both read the bean. While the list is expanded the
 * bean's fold flag and isFold are true. isNotScroll decides whether vertical drags go to the inner
 * list or to the parent.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.os.Message;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.CommentWithUserAdapter;
import com.torvidor.laikanxing.bean.BaseShowBean;
import com.torvidor.laikanxing.bean.CommentWithUserBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.util.ListViewHeightCalculateUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentListView extends LinearLayout {

	/**
	 * Height limit passed to setListViewHeightWithLimit when expanded.
	 */
	int max_showheight = 660;
	private static final int MIN_SHOWITEMNUM = 2;
	/**
	 * True while collapsed; drags are then left to the parent instead of scrolling the inner list.
	 */
	private boolean isNotScroll = true;
	BaseShowBean bean;
	/**
	 * Guards against issuing a second next-page request while one is pending.
	 */
	boolean isPullUpLoading;
	/**
	 * Index of the last loaded comment, sent as the paging cursor for the next page.
	 */
	String lastIndex = "0";
	Context context;
	ListView show_commentlist_topic_starhome;
	private TextView click_pickup_comments_topic_starhome;
	private float mTouchSlop;
	private boolean mIsTouchMove;

	private float mTouchDownY;
	
	private boolean isFold;
	
	OnRecordFirstShowIndexListener mOnRecordFirstShowIndexListener;

	public CommentListView(Context context) {
		this(context, null);
	}

	public CommentListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CommentListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public boolean isFold(){
		return isFold;
	}

	public void setAdapter(CommentWithUserAdapter adapter) {
		show_commentlist_topic_starhome.setAdapter(adapter);
	}

	public ListAdapter getAdapter() {
		return show_commentlist_topic_starhome.getAdapter();
	}

	private void init(Context context) {
		this.context = context;
		View view = View.inflate(context, R.layout.view_commentlist, this);
		show_commentlist_topic_starhome = (ListView) view
				.findViewById(R.id.show_commentlist_topic_starhome);
		click_pickup_comments_topic_starhome = (TextView) view
				.findViewById(R.id.click_pickup_comments_topic_starhome);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean dispatchTouchEvent = false;
		int action = ev.getAction();
		float rawY = ev.getRawY();
		// When expanded, the parent is told not to intercept, so the inner list can scroll the
		// gesture.
		if (action == MotionEvent.ACTION_DOWN) {
			mIsTouchMove = false;
			mTouchDownY = rawY;
			if(!isNotScroll)
				this.getParent().requestDisallowInterceptTouchEvent(true);
			dispatchTouchEvent = super.dispatchTouchEvent(ev);
		} else if (action == MotionEvent.ACTION_MOVE
				&& (Math.abs(mTouchDownY - rawY) > mTouchSlop)) {
			mIsTouchMove = true;
			// Collapsed: children do not get the move, and interception is re-allowed so a
			// scrolling parent can take the drag.
			if(isNotScroll)
				this.getParent().requestDisallowInterceptTouchEvent(false);
			else
				dispatchTouchEvent = super.dispatchTouchEvent(ev);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// A collapsed drag's release is swallowed so children do not treat it as a tap.
			if (isNotScroll && mIsTouchMove) {
				mIsTouchMove = false;
			}else{
				mIsTouchMove = false;
				dispatchTouchEvent = super.dispatchTouchEvent(ev);
			}
		}else
			dispatchTouchEvent = super.dispatchTouchEvent(ev);

		return dispatchTouchEvent;
	}

	public void setBean(BaseShowBean bean) {
		this.bean = bean;
		// Installs the default toggle handler for this bean; setOnClickPickupListener called
		// afterwards replaces it.
		click_pickup_comments_topic_starhome
				.setOnClickListener(new OnClickPickupListener(this, bean, this, context));
	}

	public void setOnClickPickupListener(OnClickListener listener) {
		click_pickup_comments_topic_starhome.setOnClickListener(listener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		show_commentlist_topic_starhome.setOnItemClickListener(listener);
	}

	public void showLessTwo() {
		int commentNumber = bean.getCommentNumber();
		show_commentlist_topic_starhome.setSelector(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		show_commentlist_topic_starhome.setSelection(0);
		isNotScroll = true;
		isPullUpLoading = false;
		bean.setFold(false);
		// E.g. 5 comments show the "view all 5" text; 2 or fewer hide the toggle.
		if (commentNumber > MIN_SHOWITEMNUM) {
			click_pickup_comments_topic_starhome
					.setText("查看全部" + commentNumber + "条评论");
			click_pickup_comments_topic_starhome.setVisibility(View.VISIBLE);
		} else
			click_pickup_comments_topic_starhome.setVisibility(View.GONE);

		// Posted so the height is computed after layout; the list is sized to exactly
		// MIN_SHOWITEMNUM rows.
		show_commentlist_topic_starhome.post(new Runnable() {
			@Override
			public void run() {
				ListViewHeightCalculateUtil
						.setListViewHeightBasedOnChildren(
								show_commentlist_topic_starhome,
								MIN_SHOWITEMNUM);
				show_commentlist_topic_starhome.setSelection(0);
			}
		});
		
		isFold = false;
	}
	
	public void setFold(boolean isFold){
		this.isFold = isFold;
	}

	public void showAllComments() {
		bean.setFold(true);
		List<CommentWithUserBean> datas = bean.getCommentList();
		final int firstShowIndex = bean.getFirstShowIndex();
		// Requires a non-empty comment list; an empty one throws at get(-1).
		lastIndex = datas.get(datas.size() - 1).getIndex();
		isNotScroll = false;
		// The two posts run in order: the height is capped first, then the saved first position is
		// restored.
		show_commentlist_topic_starhome.post(new Runnable() {
			@Override
			public void run() {
				ListViewHeightCalculateUtil.setListViewHeightWithLimit(
						show_commentlist_topic_starhome, max_showheight);
			}
		});
		click_pickup_comments_topic_starhome.setVisibility(View.VISIBLE);
		click_pickup_comments_topic_starhome.setText("收起评论");

		show_commentlist_topic_starhome.post(new Runnable() {
			@Override
			public void run() {
				show_commentlist_topic_starhome.setSelection(firstShowIndex);
			}
		});

		show_commentlist_topic_starhome
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					private int firstVisibleItem = 0;

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// Reports the first visible row on every scroll-state change, so the
						// caller can keep the reading position.
						if(mOnRecordFirstShowIndexListener != null){
							mOnRecordFirstShowIndexListener.recodFirstShowIndex(firstVisibleItem);
						}
						switch (scrollState) {
						case SCROLL_STATE_IDLE:
							// ListView显示到最后一个item时 加载下一页的数据
							if (view.getLastVisiblePosition() == bean
									.getCommentList().size() - 1) {
								if (!isPullUpLoading
										&& bean.getCommentList().size() < bean
												.getCommentNumber()) {

									NetHomePage
											.commentList(
													new NetHandler(context) {
														@Override
														public void handleSuccess(Message msg) {
															ArrayList<CommentWithUserBean> list = (ArrayList<CommentWithUserBean>) msg.obj;
															ArrayList<CommentWithUserBean> tempList = (ArrayList<CommentWithUserBean>) bean
																	.getCommentList();
															int firstNo = tempList
																	.size();
															// New comments are appended to the bean's own list,
															// which the adapter shows; e.g. 10 loaded plus 10
															// new selects position 19.
															tempList.addAll(list);
															lastIndex = tempList
																	.get(tempList
																			.size() - 1)
																	.getIndex();
															((BaseAdapter) show_commentlist_topic_starhome
																	.getAdapter())
																	.notifyDataSetChanged();
															if (list != null
																	&& list.size() > 0)
																show_commentlist_topic_starhome
																		.setSelection(firstNo + list.size() - 1);
															isPullUpLoading = false;
														}
													}, bean.getSourceType(),
													bean.getSourceId(),
													lastIndex);

								}// 防止多次触发
								// Set whenever the bottom is reached, even if nothing was
								// requested; only a successful page or showLessTwo clears it.
								isPullUpLoading = true;

							}
							break;
						default:
							break;
						}

					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						this.firstVisibleItem = firstVisibleItem;

					}

				});
		isFold = true;
	}

	public static class OnClickPickupListener implements
			OnClickListener {

		BaseShowBean bean;
		CommentListView listView;
		Context context;
		final CommentListView commentListView;
		
		public OnClickPickupListener(CommentListView view, BaseShowBean bean, CommentListView listView,
				Context context) {
			this.commentListView = view;
			this.bean = bean;
			this.listView = listView;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// The bean's flag is true while expanded, so a tap then collapses; otherwise it
			// reloads from cursor "0" and expands.
			if (bean.isFold()) {
				listView.showLessTwo();
			} else {
				NetHomePage.commentList(new NetHandler(context) {

					@Override
					public void handleSuccess(Message msg) {
						ArrayList<CommentWithUserBean> list = (ArrayList<CommentWithUserBean>) msg.obj;
						bean.getCommentList().clear();
						bean.getCommentList().addAll(list);
						((BaseAdapter) listView.getAdapter())
								.notifyDataSetChanged();
						listView.showAllComments();
					}

				}, bean.getSourceType(), bean.getSourceId(), "0");
			}
		}

	}
	
	/**
	 * Callback for the first visible row of the expanded list.
	 */
	public interface OnRecordFirstShowIndexListener{
		void recodFirstShowIndex(int firstShowIndex);
	}
	
	public void setOnRecordFirstShowIndexListener(OnRecordFirstShowIndexListener listener){
		mOnRecordFirstShowIndexListener = listener;
	}
}
