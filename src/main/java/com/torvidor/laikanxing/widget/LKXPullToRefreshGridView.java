/*
 * Pull-to-refresh grid that loads more from the end once its last item shows. init, called from
 * every constructor, makes the grid its own last-item listener. onLastItemVisible refreshes from
 * the end only when the configured mode is BOTH or PULL_FROM_END, the grid is ready to pull from
 * the end and no refresh is running.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class LKXPullToRefreshGridView extends PullToRefreshGridView implements
		OnLastItemVisibleListener {

	public LKXPullToRefreshGridView(Context context, Mode mode,
			AnimationStyle animStyle) {
		super(context, mode, animStyle);
		init();
	}

	public LKXPullToRefreshGridView(Context context, Mode mode) {
		super(context, mode);
		init();
	}

	public LKXPullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LKXPullToRefreshGridView(Context context) {
		super(context);
		init();
	}

	protected void init() {
		setOnLastItemVisibleListener(this);
	}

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
			if (!isRefreshing()) {
				// Example: with mode BOTH and current mode PULL_FROM_START, the current mode
				// becomes PULL_FROM_END before the refresh starts, while the configured mode stays
				// BOTH.
				if (getCurrentMode() != Mode.PULL_FROM_END) {
					setCurrentMode(Mode.PULL_FROM_END);
				}
				setRefreshing(false);
			}
		}
	}

}
