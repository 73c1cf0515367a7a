/*
 * Image view acting as a two-state toggle: it remembers a chosen flag and shows one of two
 * drawables supplied through setDrawable.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DrawableRadioButton extends ImageView {

	private boolean choosed;
	private Drawable drawableId, drawableSelId;

	public DrawableRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableRadioButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setDrawable(Drawable drawId, Drawable drawSelId) {
		this.drawableId = drawId;
		this.drawableSelId = drawSelId;
	}

	/**
	 * The flag is stored first, then the matching drawable is shown. If setDrawable was not called
	 * beforehand, both drawables are null and the image is cleared.
	 */
	public void setchoosed(boolean choosed) {
		this.choosed = choosed;
		if (choosed) {
			this.setImageDrawable(drawableSelId);
		} else {
			this.setImageDrawable(drawableId);
		}
	}
}
