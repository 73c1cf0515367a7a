/*
 * A WebView that can be forced to a fixed pixel size and drawn through a rounded-rectangle clip.
 * setRadius stores the size and radius; onMeasure then uses the size and draw uses the radius.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 直播页的活动网页：按 setRadius 给出的宽高（px）显示，并裁成圆角矩形。
 */
public class WebViewForLive extends WebView {

	private int showWidth;
	private int showHeight;
	private float radius;
	private final Path clipPath = new Path();
	private final RectF clipRect = new RectF();

	public WebViewForLive(Context context) {
		super(context);
	}

	public WebViewForLive(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewForLive(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param width 显示宽度 px
	 * @param height 显示高度 px
	 * @param radius 圆角半径 px
	 */
	public void setRadius(int width, int height, float radius) {
		this.showWidth = width;
		this.showHeight = height;
		this.radius = radius;
		// 圆角裁剪需要软件绘制
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		// Re-measure so the new width and height take effect, and redraw with the new radius.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both values must be positive. Otherwise, for example before setRadius is called, the
		// parent's specs are used unchanged.
		if (showWidth > 0 && showHeight > 0) {
			super.onMeasure(MeasureSpec.makeMeasureSpec(showWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(showHeight, MeasureSpec.EXACTLY));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// With no radius, the view draws without a clip.
		if (radius <= 0) {
			super.draw(canvas);
			return;
		}
		// 跟随滚动位置，使圆角框始终是可见区域
		clipRect.set(getScrollX(), getScrollY(), getScrollX() + getWidth(),
				getScrollY() + getHeight());
		// The path is rebuilt on every draw because the scroll position and size can change
		// between draws.
		clipPath.reset();
		clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
		// Restoring to this saved count removes the clip, so it does not affect drawing after this
		// view.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.draw(canvas);
		canvas.restoreToCount(save);
	}
}
