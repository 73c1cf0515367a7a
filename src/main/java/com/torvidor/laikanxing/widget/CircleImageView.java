/*
 * Draws the image clipped to a circle whose radius is half the view's width. When a positive
 * stroke width is set, it first fills that circle with the stroke colour and then clips to a
 * smaller circle, so the image sits inside a coloured ring. The setters return the view so calls
 * can be chained.
 */
package com.torvidor.laikanxing.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
	public PaintFlagsDrawFilter mPaintFlagsDrawFilter;
	Paint paint;
	Path path;
	private int strokeWidth;
	private int strokeColor;

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	public void init() {
		mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(Color.WHITE);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Half the width is used as the centre x, the centre y and the radius, so the circle
		// touches the left, right and top edges; e.g. a 100-pixel-wide view gives a circle centred
		// at (50,50) with radius 50.
		int width = this.getWidth() / 2;
		 Paint buttomPaint = new Paint();
		 buttomPaint.setColor(Color.BLACK);
		 buttomPaint.setAntiAlias(true);
		Path path = new Path();
		path.addCircle(width, width, width, Path.Direction.CW);
		canvas.clipPath(path);
		canvas.save();
		// With a stroke, the clipped circle is filled with strokeColor and the clip is then
		// narrowed to radius width - strokeWidth, so the outer band stays as a ring; e.g. width 50
		// and strokeWidth 4 leave the image a circle of radius 46.
		if (strokeWidth > 0) {
			canvas.drawColor(strokeColor);
			path.reset();
			path.addCircle(width, width, width - strokeWidth, Path.Direction.CW);
			canvas.clipPath(path);
			canvas.save();
		}
		// The image is drawn last, so it lands only inside whichever clip was applied above.
		super.onDraw(canvas);
	}

	/**
	 * The new colour shows at the next draw; this setter does not request one itself.
	 */
	public CircleImageView setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		return this;
	}

	public CircleImageView setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		return this;
	}
}
