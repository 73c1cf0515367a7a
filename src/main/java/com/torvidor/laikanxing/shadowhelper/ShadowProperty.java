package com.torvidor.laikanxing.shadowhelper;

/**
 * 阴影属性：颜色与模糊半径。setter 返回自身，可以链式调用。
 * The shadow reaches getShadowOffset() pixels beyond the view's content on every side.
 */
public class ShadowProperty {

	/** 阴影颜色（ARGB） */
	private int shadowColor = 0x77000000;
	/** 阴影模糊半径（px） */
	private int shadowRadius;

	public int getShadowColor() {
		return shadowColor;
	}

	public ShadowProperty setShadowColor(int shadowColor) {
		this.shadowColor = shadowColor;
		return this;
	}

	public int getShadowRadius() {
		return shadowRadius;
	}

	public ShadowProperty setShadowRadius(int shadowRadius) {
		this.shadowRadius = shadowRadius < 0 ? 0 : shadowRadius;
		return this;
	}

	/**
	 * 阴影占用的宽度（px），即内容四周让出的距离
	 */
	public int getShadowOffset() {
		return shadowRadius;
	}
}
