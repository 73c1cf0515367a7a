/*
 * Grid of small emoticon thumbnails that shows a preview popup while the user long-presses and
 * drags over it. A GestureDetector detects the long press, finds the child under the finger, maps
 * it to a Faceicon from a FaceSmallAdapter and opens the popup above it. Later moves only
 * reposition or refresh a popup that is already showing. Up or cancel closes the popup and clears
 * longPress. The fields popWindow, popWindowWidth and longPress are shared between the listener
 * and onTouchEvent.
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

import com.torvidor.laikanxing.chat.adapter.v3.FaceSmallAdapter;
import com.torvidor.laikanxing.chat.bean.v3.Faceicon;

import java.util.List;

/**
 * 聊天界面底部表情预览类
 */
public class GridViewScrollSmallFaceTouchEvent extends GridView {
	int popWindowWidth;
	Activity mActivity;
	private GestureDetector mGestureDetector;
	PopWindowPriviewPicSmall popWindow;
	boolean longPress = false;

	public GridViewScrollSmallFaceTouchEvent(Context context, AttributeSet attrs,
											 int defStyle) {
		super(context, attrs, defStyle);
		// The context must be an Activity, because the preview popup is created from it; any other
		// context throws ClassCastException here.
		this.mActivity = (Activity) context;
		mGestureDetector = new GestureDetector(context, onGestureListener);
	}

	public GridViewScrollSmallFaceTouchEvent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mActivity = (Activity) context;
		mGestureDetector = new GestureDetector(context, onGestureListener);
	}

	public GridViewScrollSmallFaceTouchEvent(Context context) {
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
		// Every event is fed to the detector first; that is how onLongPress is ever triggered.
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
					// Once a long press is active, the parent is asked to stop intercepting, so a
					// scrolling container does not take the drag away from the preview.
					getParent().requestDisallowInterceptTouchEvent(true);
					float downX = event.getX();
					float downY = event.getY();
					//判断点击在哪个view上
					int pos = -1;
					// Hit test with strict inequalities: a point exactly on a child's edge matches
					// none, and if several children match, the last one wins. The child index is
					// then used directly as the index into the adapter's data list.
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
					if (pos != -1 && adapter instanceof FaceSmallAdapter) {
						Faceicon faceIcon = (Faceicon) ((List) ((FaceSmallAdapter) adapter).getDatas()).get(pos);
						// Finger height is snapped to one of three fixed popup heights: y 150
						// gives 240, y 200 gives 350, and y 400 gives 460.
						if (downY < 189) {
							downY = 240;
						} else if (downY < 310) {
							downY = 350;
						} else {
							downY = 460;
						}
						//判断是否正在显示
						String filePath = faceIcon.getPath();
						if (!TextUtils.isEmpty(filePath)) {
							// A move only updates a popup that is already showing; it never opens
							// one. Over an item without a path, the popup is closed.
							if (popWindow != null && popWindow.isShowing())
								popWindow.update(filePath, (int) downX - popWindowWidth / 2, (int) downY, -1, -1);
						} else if (popWindow != null && popWindow.isShowing()) {
							popWindow.dismiss();
						}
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
		// The event still goes to GridView, so normal item clicks and selection keep working
		// alongside the preview.
		return super.onTouchEvent(event);
	}

	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Returning false here leaves scroll handling entirely to GridView.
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
				System.out.println("---x:" + left + "----y:" + top + "---xr:" + right + "------yr:" + bottom);
				if (left < downX && top < downY && downX < right && downY < bottom)
					pos = i;
			}
			//判断点击在上下哪排图片
			ListAdapter adapter = getAdapter();
			if (pos != -1 && adapter instanceof FaceSmallAdapter) {
				Faceicon faceIcon = (Faceicon) ((List) ((FaceSmallAdapter) adapter).getDatas()).get(pos);
				if (downY < 189) {
					downY = 240;
				} else if (downY < 310) {
					downY = 350;
				} else {
					downY = 460;
				}
				//显示预览窗口
				popWindow = PopWindowPriviewPicSmall.getInstance(mActivity);
				popWindowWidth = popWindow.getWidth();
				// An item with an empty path gets no popup, but longPress is still set below.
				if (!TextUtils.isEmpty(faceIcon.getPath()))
					popWindow.showAtLocation(faceIcon.getPath(), GridViewScrollSmallFaceTouchEvent.this, Gravity.LEFT, (int) downX - popWindowWidth / 2, (int) downY);
			} else {
				if (popWindow != null)
					popWindow.dismiss();
			}
			// longPress becomes true even when no item was hit, so the following moves take over
			// the drag from the parent and track the finger.
			longPress = true;
		}
	};
}
