/*
 * bindShadowHelper does all its work at construction: it makes the view draw in software, wraps
 * the old background in a ShadowDrawable and enlarges every padding by the shadow offset. The
 * drawable insets its content rectangle by that same offset whenever its bounds change, draws the
 * shadow rectangle first, then the old background or a white fill on top. Binding the same view
 * twice nests one ShadowDrawable inside another and adds the offset to the padding again.
 */
package com.torvidor.laikanxing.shadowhelper;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 给 View 加阴影：把 View 原来的背景缩进 shadowOffset 后画在中间，四周画上模糊的阴影，
 * 并把 View 的 padding 加大 shadowOffset，内容不会压在阴影上。
 * The blur needs a software layer, so the view is switched to LAYER_TYPE_SOFTWARE.
 */
public class ShadowViewHelper {

	private final ShadowProperty shadowProperty;
	private final View view;

	private ShadowViewHelper(ShadowProperty shadowProperty, View view) {
		this.shadowProperty = shadowProperty;
		this.view = view;
		init();
	}

	public static ShadowViewHelper bindShadowHelper(ShadowProperty shadowProperty, View view) {
		return new ShadowViewHelper(shadowProperty, view);
	}

	private void init() {
		int offset = shadowProperty.getShadowOffset();
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		view.setBackground(new ShadowDrawable(shadowProperty, view.getBackground()));
		// With radius 10 and padding 16 on each side the padding becomes 26, so children sit
		// inside the content rectangle and clear of the shadow band.
		view.setPadding(view.getPaddingLeft() + offset, view.getPaddingTop() + offset,
				view.getPaddingRight() + offset, view.getPaddingBottom() + offset);
	}

	/**
	 * 阴影背景：外圈是模糊阴影，内圈是原背景（没有原背景时填白色）
	 */
	static class ShadowDrawable extends Drawable {

		private final ShadowProperty shadowProperty;
		private final Drawable content;
		private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Rect contentRect = new Rect();

		ShadowDrawable(ShadowProperty shadowProperty, Drawable content) {
			this.shadowProperty = shadowProperty;
			this.content = content;
			shadowPaint.setColor(shadowProperty.getShadowColor());
			if (shadowProperty.getShadowRadius() > 0) {
				// OUTER blurs only outside the rectangle, so the shadow falls in the offset
				// margin; with radius 0 no filter is set and the shadow is fully hidden by the
				// content drawn over it.
				shadowPaint.setMaskFilter(new BlurMaskFilter(shadowProperty.getShadowRadius(),
						BlurMaskFilter.Blur.OUTER));
			}
			fillPaint.setColor(Color.WHITE);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);
			int offset = shadowProperty.getShadowOffset();
			contentRect.set(bounds.left + offset, bounds.top + offset,
					bounds.right - offset, bounds.bottom - offset);
			if (content != null) {
				content.setBounds(contentRect);
			}
		}

		@Override
		public void draw(Canvas canvas) {
			// Empty before bounds are first set, or when the view is no wider or taller than twice
			// the offset.
			if (contentRect.isEmpty()) {
				return;
			}
			canvas.drawRect(contentRect, shadowPaint);
			if (content != null) {
				content.draw(canvas);
			} else {
				canvas.drawRect(contentRect, fillPaint);
			}
		}

		@Override
		public void setAlpha(int alpha) {
			shadowPaint.setAlpha(alpha);
			if (content != null) {
				content.setAlpha(alpha);
			}
			invalidateSelf();
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			shadowPaint.setColorFilter(colorFilter);
			if (content != null) {
				content.setColorFilter(colorFilter);
			}
			invalidateSelf();
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public boolean getPadding(Rect padding) {
			// padding 由 ShadowViewHelper 直接设置在 View 上
			padding.set(0, 0, 0, 0);
			return false;
		}
	}
}
