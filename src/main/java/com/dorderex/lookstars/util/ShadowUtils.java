/*
 * Gives a RelativeLayout bar a drop shadow through ShadowViewHelper, then pulls its top, left and
 * right margins outward by the shadow offset and fixes its height at 70dp. The four methods differ
 * only in shadow colour and in the LayoutParams class they cast to. That class must match the
 * bar's actual parent, or the cast throws ClassCastException.
 */
package com.dorderex.lookstars.util;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorderex.lookstars.shadowviewhelper.ShadowProperty;
import com.dorderex.lookstars.shadowviewhelper.ShadowViewHelper;
import com.dorderex.lookstars.wheelview.ABTextUtil;
import com.torvidor.laikanxing.util.DensityUtils;

/**
 * Function:阴影
 */
public class ShadowUtils {

	/**
	 * 标题栏向下阴影
	 * @param context
	 * @param mTitleBar
     */
	public static void setTitleBarShadow(Context context, RelativeLayout mTitleBar) {
		// The shadow radius is given in dp and converted to pixels for the current screen density.
		ShadowProperty shadowProperty = new ShadowProperty().setShadowColor(0x77000000)
				.setShadowRadius(ABTextUtil.dip2px(context, 5));
		ShadowViewHelper.bindShadowHelper(shadowProperty, mTitleBar);
		// Valid only when the bar sits directly inside a FrameLayout and has already been laid out
		// with params.
		FrameLayout.LayoutParams img_layoutParams = (FrameLayout.LayoutParams) mTitleBar.getLayoutParams();
		// Negative margins equal to the shadow offset push the view outward on three sides; the
		// bottom margin is left as it was.
		img_layoutParams.topMargin = -shadowProperty.getShadowOffset();
		img_layoutParams.leftMargin = -shadowProperty.getShadowOffset();
		img_layoutParams.rightMargin = -shadowProperty.getShadowOffset();
		// Overrides any height from XML with 70dp in pixels, the same in every method.
		img_layoutParams.height = DensityUtils.dp2px(context,70);
		// Reassigning the params is what makes the view request a new layout with the changed
		// margins and height.
		mTitleBar.setLayoutParams(img_layoutParams);
	}

	/**
	 * 标题栏向下阴影
	 * @param context
	 * @param mTitleBar
     */
	public static void setTitleBarShadowForLinearLayout(Context context, RelativeLayout mTitleBar) {
		ShadowProperty shadowProperty = new ShadowProperty().setShadowColor(0x77000000)
				.setShadowRadius(ABTextUtil.dip2px(context, 5));
		ShadowViewHelper.bindShadowHelper(shadowProperty, mTitleBar);
		// Despite the RelativeLayout argument, the bar's parent here must be a LinearLayout.
		LinearLayout.LayoutParams img_layoutParams = (LinearLayout.LayoutParams) mTitleBar.getLayoutParams();
		img_layoutParams.topMargin = -shadowProperty.getShadowOffset();
		img_layoutParams.leftMargin = -shadowProperty.getShadowOffset();
		img_layoutParams.rightMargin = -shadowProperty.getShadowOffset();
		img_layoutParams.height = DensityUtils.dp2px(context,70);
		mTitleBar.setLayoutParams(img_layoutParams);
	}

	/**
	 * 标题栏向下阴影
	 * @param context
	 * @param mTitleBar
     */
	public static void setTitleBarShadowWrappedRL(Context context, RelativeLayout mTitleBar) {
		ShadowProperty shadowProperty = new ShadowProperty().setShadowColor(0x77000000)
				.setShadowRadius(ABTextUtil.dip2px(context, 5));
		ShadowViewHelper.bindShadowHelper(shadowProperty, mTitleBar);
		// For a bar placed directly inside a RelativeLayout parent.
		RelativeLayout.LayoutParams img_layoutParams = (RelativeLayout.LayoutParams) mTitleBar.getLayoutParams();
		img_layoutParams.topMargin = -shadowProperty.getShadowOffset();
		img_layoutParams.leftMargin = -shadowProperty.getShadowOffset();
		img_layoutParams.rightMargin = -shadowProperty.getShadowOffset();
		img_layoutParams.height = DensityUtils.dp2px(context,70);
		mTitleBar.setLayoutParams(img_layoutParams);
	}

	/**
	 * 向上的阴影
	 * @param context
	 * @param mBottom
     */
	public static void setTitleBarShadowUp(Context context, RelativeLayout mBottom) {
		// Uses a different shadow colour from the other three methods, but the same radius,
		// margins and height.
		ShadowProperty shadowProperty = new ShadowProperty().setShadowColor(0x672C2C2C)
				.setShadowRadius(ABTextUtil.dip2px(context, 5));
		ShadowViewHelper.bindShadowHelper(shadowProperty, mBottom);
		FrameLayout.LayoutParams img_layoutParams = (FrameLayout.LayoutParams) mBottom.getLayoutParams();
		img_layoutParams.topMargin = -shadowProperty.getShadowOffset();
		img_layoutParams.leftMargin = -shadowProperty.getShadowOffset();
		img_layoutParams.rightMargin = -shadowProperty.getShadowOffset();
		img_layoutParams.height = DensityUtils.dp2px(context,70);
		mBottom.setLayoutParams(img_layoutParams);
	}
}
