/*
 * Expandable pull-to-refresh list that starts loading from the end by itself when its last item
 * scrolls into view. Every constructor calls init, which registers this object as its own
 * last-item-visible listener. onLastItemVisible then checks the configured mode and whether the
 * list can pull from the end, switches the current mode if needed and triggers a refresh.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class LKXPullToRefreshExpandableNestedListView extends
		PullToRefreshExpandableListView implements OnLastItemVisibleListener {

	public LKXPullToRefreshExpandableNestedListView(Context context) {
        super(context);
        init();
    }

	public LKXPullToRefreshExpandableNestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LKXPullToRefreshExpandableNestedListView(Context context, Mode mode) {
        super(context, mode);
        init();
    }

    public LKXPullToRefreshExpandableNestedListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
        init();
    }

    protected void init() {
    	setOnLastItemVisibleListener(this);
    }
    /**
     * True only when the list is at its end and the configured mode allows end pulls, so
     * PULL_FROM_START and DISABLED never auto-load.
     */
    protected boolean checkIfNeedAutoLoadFromEnd() {
    	if (isReadyForPullEnd()) {
    		if (getMode() == Mode.BOTH || getMode() == Mode.PULL_FROM_END) {
    			return true;
    		}
    	}
    	return false;
    }
    
    @Override
	public void onLastItemVisible() {
		if (checkIfNeedAutoLoadFromEnd()) {
			// Skipped while a refresh is running, so repeated last-item callbacks do not start a
			// second load.
			if (!isRefreshing()) {
				// With mode BOTH the current mode may still be PULL_FROM_START, so it is switched
				// first so the refresh runs from the end.
				if (getCurrentMode() != Mode.PULL_FROM_END) {
					setCurrentMode(Mode.PULL_FROM_END);
				}
				// Passing false starts the refresh without scrolling to the loading view.
				setRefreshing(false);
			}
		}
	}
    

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}


}
