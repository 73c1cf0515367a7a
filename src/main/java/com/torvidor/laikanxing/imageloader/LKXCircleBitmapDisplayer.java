/*
 * Exposes the image library's circle displayer and its circular drawable under app names; both
 * constructors and the drawable pass their arguments straight to the library superclasses and add
 * no behavior.
 */
package com.torvidor.laikanxing.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 类名：LKXCircleBitmapDisplayer
 * 功能描述：圆形头像显示器，可带描边（颜色、宽度）。
 */
public class LKXCircleBitmapDisplayer extends CircleBitmapDisplayer {

	public LKXCircleBitmapDisplayer() {
		super();
	}

	public LKXCircleBitmapDisplayer(Integer strokeColor, float strokeWidth) {
		super(strokeColor, strokeWidth);
	}

	/**
	 * 圆形图片，可直接设给ImageView
	 */
	public static class CircleDrawable extends CircleBitmapDisplayer.CircleDrawable {

		public CircleDrawable(Bitmap bitmap, Integer strokeColor, float strokeWidth) {
			super(bitmap, strokeColor, strokeWidth);
		}
	}
}
