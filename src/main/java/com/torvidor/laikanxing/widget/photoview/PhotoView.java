/*
 * An ImageView whose zoom, pan and tap handling live in a PhotoViewAttacher built in the
 * constructor. Scale type requests made before the attacher exists are held and handed over once
 * it does. Image changes reset the zoom, and size changes re-fit the image.
 */
package com.torvidor.laikanxing.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的 ImageView：双指缩放、双击放大/还原、放大后拖动，单击回调 OnViewTapListener。
 * 缩放与平移由 PhotoViewAttacher 通过图片矩阵完成；setScaleType 设置的是图片的初始摆放方式。
 */
public class PhotoView extends ImageView {

	private PhotoViewAttacher attacher;
	/** 父类构造时（attacher 还没建好）设置的 scaleType */
	private ScaleType pendingScaleType;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Calls the parent directly, bypassing the override below, so the view draws with the
		// image matrix.
		super.setScaleType(ScaleType.MATRIX);
		// Read before the attacher is built, because the attacher's constructor calls
		// setScaleType(MATRIX). That call lands in pendingScaleType while attacher is still null.
		ScaleType initial = pendingScaleType;
		attacher = new PhotoViewAttacher(this);
		// Discard that MATRIX value.
		pendingScaleType = null;
		if (initial != null) {
			attacher.setScaleType(initial);
		}
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		if (attacher == null) {
			pendingScaleType = scaleType;
		} else {
			attacher.setScaleType(scaleType);
		}
	}

	@Override
	public ScaleType getScaleType() {
		return attacher == null ? super.getScaleType() : attacher.getScaleType();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// The null check covers an image set during the ImageView constructor, before the attacher
		// exists.
		super.setImageDrawable(drawable);
		if (attacher != null) {
			attacher.reset();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (attacher != null) {
			attacher.reset();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (attacher != null) {
			attacher.reset();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (attacher != null) {
			// Re-fit the image to the new size; the current zoom is kept.
			attacher.update();
		}
	}
}
