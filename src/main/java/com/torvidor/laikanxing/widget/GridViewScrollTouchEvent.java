/*
 * Grid of emoticons that shows a preview popup on long press and while the finger drags across
 * items. The GestureDetector's onLongPress finds the touched child, maps it to a Faceicon from a
 * FaceAdapter and shows the popup at one of two fixed heights. onTouchEvent then follows moves,
 * updating the popup or reopening it, and closes it on up or cancel. The fields popWindow,
 * popWindowWidth and longPress carry this state between the two paths.
 */
package com.torvidor.laikanxing.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.torvidor.laikanxing.chat.adapter.v3.FaceAdapter;
import com.torvidor.laikanxing.chat.bean.v3.Faceicon;

import java.util.List;

/**
 * 聊天界面底部表情预览类
 */
public class GridViewScrollTouchEvent extends GridView {
	int popWindowWidth;
	Activity mActivity;
	private GestureDetector mGestureDetector;
	PopWindowPriviewPic popWindow;
	boolean longPress = false;

	public GridViewScrollTouchEvent(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The context is cast to Activity for creating the popup, so inflating this view with any
		// other context throws ClassCastException.
		this.mActivity = (Activity) context;
		mGestureDetector = new GestureDetector(context, onGestureListener);
	}

	public GridViewScrollTouchEvent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mActivity = (Activity) context;
		mGestureDetector = new GestureDetector(context, onGestureListener);
	}

	public GridViewScrollTouchEvent(Context context) {
		super(context);
		this.mActivity = (Activity) context;
		mGestureDetector = new GestureDetector(context, onGestureListener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptHoverEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		mGestureDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
			if (popWindow != null && popWindow.isShowing()) {
				popWindow.dismiss();
			}
			longPress = false;
			break;

		case MotionEvent.ACTION_MOVE:
			if (longPress) {
				// Stops the parent from intercepting the rest of the drag once a preview is
				// active.
				getParent().requestDisallowInterceptTouchEvent(true);
				float downX = event.getX();
				float downY = event.getY();
				//判断点击在哪个view上
				int pos = -1;
				// Strict-inequality hit test: the last child containing the point wins, and its
				// child index is used as the data index.
				for (int i = 0; i < getChildCount(); i++) {
					View v = getChildAt(i);
					float left = v.getX();
					float top = v.getY();
					float right = v.getX() + v.getWidth();
					float bottom = v.getY() + v.getHeight();
					if (left < downX && top < downY && downX < right && downY < bottom)
						pos = i;
				}
				//判断点击在上下哪排图片
				ListAdapter adapter = getAdapter();
				if (pos != -1 && adapter instanceof FaceAdapter) {
					Faceicon faceIcon = (Faceicon) ((List) ((FaceAdapter) adapter).getDatas()).get(pos);
					// Heights are snapped to two rows: y 200 becomes 150 and y 300 becomes 350,
					// while y 260 stays 260. In that last case the check below fails and the popup
					// is neither updated nor closed.
					if (downY < 255) {
						downY = 150;
					}
					if (downY > 270) {
						downY = 350;
					}
					//判断是否正在显示
					String filePath = faceIcon.getPath();
					// The non-short-circuit | evaluates both comparisons, but the result equals
					// ||: the popup is touched only when y was snapped.
					if (!TextUtils.isEmpty(filePath) && (downY == 150 | downY == 350)) {
						if (popWindow != null && popWindow.isShowing()) {
							popWindow.update(filePath, (int) downX - popWindowWidth / 2, (int) downY, -1, -1);
						} else {
							popWindow = PopWindowPriviewPic.getInstance(mActivity);
							popWindowWidth = popWindow.getWidth();
							popWindow.showAtLocation(filePath, GridViewScrollTouchEvent.this, Gravity.LEFT, (int) downX - popWindowWidth / 2, (int) downY);
						}
					}
				} else if (popWindow != null) {
					popWindow.dismiss();
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			if (popWindow != null && popWindow.isShowing()) {
				popWindow.dismiss();
			}
			longPress = false;
			break;

		}
		return super.onTouchEvent(event);
	}

	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			float downX = e.getX();
			float downY = e.getY();
			//判断点击在哪个view上
			int pos = -1;
			for (int i = 0; i < getChildCount(); i++) {
				View v = getChildAt(i);
				float left = v.getX();
				float top = v.getY();
				float right = v.getX() + v.getWidth();
				float bottom = v.getY() + v.getHeight();
				if (left < downX && top < downY && downX < right && downY < bottom)
					pos = i;
			}
			//判断点击在上下哪排图片
			ListAdapter adapter = getAdapter();
			if (pos != -1 && adapter instanceof FaceAdapter) {
				Faceicon faceIcon = (Faceicon) ((List) ((FaceAdapter) adapter).getDatas()).get(pos);
				// Here the lower threshold is 250, so a press at y 252 keeps its raw height. A
				// later move at that height maps to 150.
				if (downY < 250) {
					downY = 150;
				}
				if (downY > 270) {
					downY = 350;
				}
				//显示预览窗口
				popWindow = PopWindowPriviewPic.getInstance(mActivity);
				popWindowWidth = popWindow.getWidth();
				// The path is not checked for emptiness here, unlike in the move handling.
				popWindow.showAtLocation(faceIcon.getPath(), GridViewScrollTouchEvent.this, Gravity.LEFT, (int) downX - popWindowWidth / 2, (int) downY);
			} else if (popWindow != null) {
				popWindow.dismiss();
			}
			// longPress is set even when no item was hit, so later moves still drive the preview.
			longPress = true;
		}
	};
}
