/*
 * Shows a comment thread in a list that either collapses to its first two entries or expands to
 * all loaded comments, with a text link that toggles between the two states. The state is split
 * between this view (isFold, lastIndex, isPullUpLoadding) and the BaseShowBean, whose fold flag
 * and comment list both this view and its click listener read and change. Expanding fetches the
 * first page from the network, replaces the bean's list and calls showAllComments, which caps the
 * list height and loads further pages when the user scrolls to the last item. Collapsing calls
 * showLessTwo. setBean must be called before either method, since both read the bean.
 */
package com.dorderex.lookstars.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.CommentWithUserAdapter;
import com.dorderex.lookstars.bean.BaseShowBean;
import com.dorderex.lookstars.bean.CommentWithUserBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetHomePage;
import com.torvidor.laikanxing.util.ListViewHeightCalculateUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentListView extends LinearLayout{
	
	private static final int MIN_SHOWITEMNUM = 2;
	/**
	 * Index of the last loaded comment, sent as the starting point when the next page is
	 * requested; "0" asks for the first page.
	 */
	private String lastIndex = "0";
	private BaseShowBean bean;
	/**
	 * Set while a next-page request is in flight and cleared by its success handler, so repeated
	 * idle events at the bottom do not start a second request.
	 */
	private boolean isPullUpLoadding;
	private Context context;
	private boolean isFold;
	/**
	 * Height limit handed to ListViewHeightCalculateUtil when all comments are shown; the list
	 * scrolls inside this height.
	 */
	private int max_showheight = 660;
	private LinearLayout layout_commentlist;
	private NoScrollListView show_commentlist_topic_starhome;
	private TextView click_pickup_comments_topic_starhome;
	private OnRecordFirstShowIndexListener mOnRecordFirstShowIndexListener;
	
	/**
	 * This replaces any listener set earlier with setOnClickPickupListener, since both methods
	 * install the toggle link's click listener.
	 */
	public void setBean(BaseShowBean newBean){
		bean = newBean;
		click_pickup_comments_topic_starhome.setOnClickListener(new OnClickPickupListener(newBean, this, context));
	}

	public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public boolean isFold() {
		return isFold;
	}

	public void setFold(boolean isFold) {
		this.isFold = isFold;
	}

	public CommentListView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public CommentListView(Context context) {
		this(context,null);
	}
	
	private void init(Context context) {
		this.context = context;
		View view = View.inflate(context, R.layout.viewgroup_commentlist, this);
		show_commentlist_topic_starhome = (NoScrollListView) view.findViewById(R.id.show_commentlist_topic_starhome);
		click_pickup_comments_topic_starhome = (TextView) view.findViewById(R.id.click_pickup_comments_topic_starhome);
		layout_commentlist = (LinearLayout) view.findViewById(R.id.layout_commentlist);
	}
	
	private void showTwo(){
		
	}
	
	/**
	 * Collapsed state: the list stops scrolling, the bean's fold flag goes false and the height is
	 * cut to two items. With commentNumber 5 the link reads 查看全部5条评论; with 2 or fewer it is
	 * hidden.
	 */
	public void showLessTwo(){
		
		bean.getCommentList();
		int commentNumber = bean.getCommentNumber();
		show_commentlist_topic_starhome.setSelector(new ColorDrawable(0));
		show_commentlist_topic_starhome.setSelection(0);
		show_commentlist_topic_starhome.setNotScroll(true);
		isPullUpLoadding = false;
		bean.setFold(false);
		if(commentNumber > MIN_SHOWITEMNUM){
			click_pickup_comments_topic_starhome.setText("查看全部"+commentNumber+"条评论");
			click_pickup_comments_topic_starhome.setVisibility(View.VISIBLE);
		}else{
			click_pickup_comments_topic_starhome.setVisibility(View.GONE);
		}
		// Posted so the height is measured after the list has laid out its current children.
		show_commentlist_topic_starhome.post(new Runnable() {
			
			@Override
			public void run() {
				ListViewHeightCalculateUtil.setListViewHeightBasedOnChildren(show_commentlist_topic_starhome, MIN_SHOWITEMNUM);
				show_commentlist_topic_starhome.setSelection(0);				
			}
		});
		isFold = false;
	}
	
	/**
	 * Expects the bean's comment list to be non-empty, since lastIndex is taken from its last
	 * entry.
	 */
	public void showAllComments(){
		
		bean.setFold(true);
		List<CommentWithUserBean> commentList = bean.getCommentList();
		final int firstShowIndex = bean.getFirstShowIndex();
		lastIndex = commentList.get(commentList.size()-1).getIndex();
		show_commentlist_topic_starhome.setNotScroll(false);
		// The height limit and the jump to firstShowIndex are both posted so they run after
		// layout, in the order they were posted.
		show_commentlist_topic_starhome.post(new Runnable() {
			
			@Override
			public void run() {
				ListViewHeightCalculateUtil.setListViewHeightWithLimit(show_commentlist_topic_starhome, max_showheight);
				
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
		// A new listener replaces the one set by any earlier call, so expanding twice does not
		// stack handlers.
		show_commentlist_topic_starhome.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			private int firstVisibleItem = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
//				记录第一个可见条目的位置
				if(mOnRecordFirstShowIndexListener != null){
					// The position is reported on every scroll state change, using the value last
					// stored by onScroll.
					mOnRecordFirstShowIndexListener.recodFirstShowIndex(firstVisibleItem);
				}
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 滚动停止空闲状态
					// Example: with 10 of 25 comments loaded, stopping with position 9 visible
					// requests the page after the 10th comment's index. No request is made once
					// all 25 are loaded.
					if(view.getLastVisiblePosition() == bean.getCommentList().size()-1){
						if(!isPullUpLoadding && bean.getCommentList().size() < bean.getCommentNumber()){
							NetHomePage.commentList(new NetHandler(context) {
								@Override
								public void handleSuccess(Message msg) {
									ArrayList<CommentWithUserBean> newcommentList = (ArrayList<CommentWithUserBean>) msg.obj;
									ArrayList<CommentWithUserBean> commentList = (ArrayList<CommentWithUserBean>) bean.getCommentList();
									int firstPosition = commentList.size();
									commentList.addAll(newcommentList);
									lastIndex = commentList.get(commentList.size()-1).getIndex();
									((BaseAdapter)show_commentlist_topic_starhome.getAdapter()).notifyDataSetChanged();
									if (newcommentList != null && newcommentList.size() > 0) {
										// If 10 new comments arrive after 10 already loaded,
										// firstPosition is 10 and the selection moves to position
										// 19, the last new item.
										show_commentlist_topic_starhome.setSelection(firstPosition + newcommentList.size() - 1);
									}
									isPullUpLoadding = false;
								}
							}, bean.getSourceType(), bean.getSourceId(), lastIndex);
						}
						isPullUpLoadding = true;
					}
					break;
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				this.firstVisibleItem = firstVisibleItem;
			}
		});
		isFold = true;
	}
	
	public void setAdapter(CommentWithUserAdapter adapter){
		show_commentlist_topic_starhome.setAdapter(adapter);
	}
	
	public ListAdapter getAdapter(){
		return show_commentlist_topic_starhome.getAdapter();
	}
	
	public void setOnRecordFirstShowIndexListener(
			OnRecordFirstShowIndexListener listener) {
		mOnRecordFirstShowIndexListener = listener;
	}

	/**
	 * 设置展开/收起评论按钮的点击事件
	 * 
	 * @param listener
	 */
	public void setOnClickPickupListener(OnClickListener listener) {
		click_pickup_comments_topic_starhome.setOnClickListener(listener);
	}

	/**
	 * desc: 设置条目点击事件<br>
	 * 
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {

		show_commentlist_topic_starhome.setOnItemClickListener(listener);
	}

	/**
	 * 记录第一个显示的Item索引的接口
	 * 
	 */
	public interface OnRecordFirstShowIndexListener {
		public void recodFirstShowIndex(int index);
	}
	
	/**
	 * The bean's fold flag is true while all comments are shown, because showAllComments sets it.
	 * A click in that state collapses the list; otherwise it reloads from index "0" and expands.
	 */
	public class OnClickPickupListener implements OnClickListener{
		
		BaseShowBean bean;
		CommentListView listView;
		Context context;
		
		public OnClickPickupListener(BaseShowBean bean, CommentListView listView, Context context){
			this.bean = bean;
			this.listView = listView;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			if(bean.isFold()){
				listView.showLessTwo();
			}else{
				NetHomePage.commentList(new NetHandler(context) {
					@Override
					public void handleSuccess(Message msg) {
						ArrayList<CommentWithUserBean> commentList = (ArrayList<CommentWithUserBean>) msg.obj;
						// Clearing before adding makes the expanded list start over from the first
						// page rather than appending to the comments already shown collapsed.
						bean.getCommentList().clear();
						bean.getCommentList().addAll(commentList);
						((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
						listView.showAllComments();
					}
				}, bean.getSourceType(), bean.getSourceId(), "0");
			}
			
		}
		
	}

}
