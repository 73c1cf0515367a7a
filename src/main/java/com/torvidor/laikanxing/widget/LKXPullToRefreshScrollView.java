/*
 * Pull-to-refresh scroll view whose four constructors pass their arguments to the library's
 * matching constructors; unlike the list and grid variants, it adds no auto-loading from the end.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase.AnimationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class LKXPullToRefreshScrollView extends PullToRefreshScrollView {

	public LKXPullToRefreshScrollView(Context context) {
		super(context);
	}

	public LKXPullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LKXPullToRefreshScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public LKXPullToRefreshScrollView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

}
