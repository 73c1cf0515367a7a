package com.torvidor.laikanxing.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Both overrides return the superclass result, false, so a detector using this reports down events
 * as unconsumed.
 */
class LKXPullToRefreshListView$MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		final LKXPullToRefreshListView listView;

		LKXPullToRefreshListView$MyOnGestureListener(LKXPullToRefreshListView listView) {
			super();
			this.listView = listView;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}

	}
