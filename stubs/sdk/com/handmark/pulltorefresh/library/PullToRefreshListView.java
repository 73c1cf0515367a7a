/* Stand-in for the PullToRefresh library (not served here): pull-to-refresh around a ListView. In
 * every mode the header label sits in the list as its first header row (hidden while nothing pulls
 * down), so item positions count it, as the callers expect. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	private boolean mHeaderInList;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, Mode mode, AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}

	@Override
	protected void updateUIForMode() {
		super.updateUIForMode();
		ListView list = getRefreshableView();
		if (!mHeaderInList) {
			if (mHeaderLayout.getParent() instanceof ViewGroup) {
				((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
			}
			mHeaderLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			list.addHeaderView(mHeaderLayout, null, false);
			mHeaderInList = true;
		}
	}
}
