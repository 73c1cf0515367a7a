package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * 列表条目里的图片九宫格：不滚动、按全部行测量高度；手指按在格子以外的空白处时交给
 * OnTouchInvalidPositionListener 处理（例如打开整条内容）。
 */
public class PictureGridView extends GridView {

	private OnTouchInvalidPositionListener onTouchInvalidPositionListener;

	public PictureGridView(Context context) {
		super(context);
	}

	public PictureGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PictureGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		this.onTouchInvalidPositionListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 所有行都量出来，高度不受父控件限制
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onTouchInvalidPositionListener != null && isEnabled()) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position == INVALID_POSITION) {
				// 返回 false 时本次手势后续事件不再送到这里
				return onTouchInvalidPositionListener.onTouchInvalidPosition(ev.getActionMasked());
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 触摸点不在任何格子上时回调，参数是 MotionEvent 的 action
	 */
	public interface OnTouchInvalidPositionListener {
		boolean onTouchInvalidPosition(int motionEvent);
	}
}
