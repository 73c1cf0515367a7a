package com.dorderex.lookstars.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

/**
 * A pull-to-refresh expandable list that never takes a touch stream away from its children; the
 * constructors only forward to the library class.
 */
public class PullToRefreshExpandableNestedListView extends
		PullToRefreshExpandableListView {

	public PullToRefreshExpandableNestedListView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshExpandableNestedListView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	public PullToRefreshExpandableNestedListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public PullToRefreshExpandableNestedListView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// 不拦截
		super.onInterceptTouchEvent(event);
		// The library's intercept logic still runs, so any state it tracks keeps updating, but its
		// answer is dropped and the children receive the whole gesture.
		return false;
	}

}
