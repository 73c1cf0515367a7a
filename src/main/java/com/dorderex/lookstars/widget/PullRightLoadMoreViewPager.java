/*
 * A ViewPager that watches horizontal drags as they are dispatched. It calls a refresh listener
 * when the user drags right on the first page, or a load-more listener when dragging left on the
 * last page. The event is then passed to ViewPager as usual.
 */
package com.dorderex.lookstars.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torvidor.laikanxing.util.MethodUtils;

public class PullRightLoadMoreViewPager extends ViewPager{

	private int dispathDownX;

	private int dispathDownY;
	public PullRightLoadMoreViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullRightLoadMoreViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dispathDownX = (int) ev.getX();

			dispathDownY = (int) ev.getY();
			// Stops parent views from intercepting the rest of this gesture.
			requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) Math.abs(ev.getX()-dispathDownX);
			int moveY = (int) Math.abs(ev.getY()-dispathDownY);
			// Listeners fire on each qualifying move event, so one drag can call them many times.
			// With a single-page adapter, only the first-page branch can match.
			if(getCurrentItem() == 0){
				if((dispathDownX-ev.getX())<0){
					if(refreshListener !=null)
						refreshListener.OnRefresh();
				}
			}else if(getCurrentItem()==getAdapter().getCount()-1){
				if((dispathDownX-ev.getX())>0){
					if(LoadMoreListener !=null)
						LoadMoreListener.OnLoadMore();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.dispatchTouchEvent(ev);

	}

	private PullLeftRefreshListener refreshListener;

	/**刷新数据**/
	public interface PullLeftRefreshListener{
		void OnRefresh();
	}

	public void setOnRefresh(PullLeftRefreshListener refreshListener){
		this.refreshListener = refreshListener;
	}


	private PullRightLoadMoreListener LoadMoreListener;

	/**加载更多**/
	public interface PullRightLoadMoreListener{
		void OnLoadMore();
	}

	public void setOnLoadMore(PullRightLoadMoreListener LoadMoreListener){
		this.LoadMoreListener = LoadMoreListener;
	}

	/**
	 * Only true calls MethodUtils.DismissDialog; false does nothing.
	 */
	public void setRefreshComplete(boolean Complete) {
		if(Complete){
			MethodUtils.DismissDialog();
		}
	}
}
