/*
 * Gives a layout a drop shadow through ShadowViewHelper and then adjusts its layout params. Each
 * method builds a ShadowProperty and binds it to the view. It then sets negative top, left and
 * right margins equal to the property's shadow offset, fixes the height and reapplies the params.
 * The methods differ in the LayoutParams class they cast to, which must match the view's parent
 * layout, and in shadow colour and height.
 */
package com.torvidor.laikanxing.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.torvidor.laikanxing.shadowhelper.ShadowProperty;
import com.torvidor.laikanxing.shadowhelper.ShadowViewHelper;

public class ShadowUtils {

    //titlebar阴影
    public static void setTitleBarShadow(Context context, ViewGroup titleBarLayout) {
        // An ARGB colour int, black with partial alpha. The 5 dp radius is converted to pixels for
        // the current screen first.
        ShadowProperty shadowProperty = new ShadowProperty()
                .setShadowColor(0x77000000)
                .setShadowRadius(ABTextUtil.dip2px(context, 5));
        ShadowViewHelper.bindShadowHelper(shadowProperty, titleBarLayout);
        FrameLayout.LayoutParams titleBarLayoutLp = (FrameLayout.LayoutParams) titleBarLayout.getLayoutParams();
        // The negative margins pull the view out past its top, left and right edges by the shadow
        // offset; the bottom margin keeps its layout value.
        titleBarLayoutLp.topMargin = -shadowProperty.getShadowOffset();
        titleBarLayoutLp.leftMargin = -shadowProperty.getShadowOffset();
        titleBarLayoutLp.rightMargin = -shadowProperty.getShadowOffset();
        // Replaces whatever height the layout declared with 70 dp converted to pixels.
        titleBarLayoutLp.height = DensityUtils.dp2px(context, 70);
        titleBarLayout.setLayoutParams(titleBarLayoutLp);
    }

    /**
     * Despite the RelativeLayout parameter type, the params are cast to LinearLayout.LayoutParams,
     * so the view must sit inside a LinearLayout or the cast throws ClassCastException.
     */
    public static void setTitleBarShadowForLinearLayout(Context context, RelativeLayout titleBarLayout) {
        ShadowProperty shadowProperty = new ShadowProperty()
                .setShadowColor(0x77000000)
                .setShadowRadius(ABTextUtil.dip2px(context, 5));
        ShadowViewHelper.bindShadowHelper(shadowProperty, titleBarLayout);
        android.widget.LinearLayout.LayoutParams titleBarLayoutLp = (android.widget.LinearLayout.LayoutParams) titleBarLayout.getLayoutParams();
        titleBarLayoutLp.topMargin = -shadowProperty.getShadowOffset();
        titleBarLayoutLp.leftMargin = -shadowProperty.getShadowOffset();
        titleBarLayoutLp.rightMargin = -shadowProperty.getShadowOffset();
        titleBarLayoutLp.height = DensityUtils.dp2px(context, 70);
        titleBarLayout.setLayoutParams(titleBarLayoutLp);
    }

    public static void setTitleBarShadowUp(Context context, RelativeLayout titleBarLayout) {
        // Same steps with a different ARGB shadow colour; the cast below requires a FrameLayout
        // parent.
        ShadowProperty shadowProperty = new ShadowProperty()
                .setShadowColor(0x672C2C2C)
                .setShadowRadius(ABTextUtil.dip2px(context, 5));
        ShadowViewHelper.bindShadowHelper(shadowProperty, titleBarLayout);
        android.widget.FrameLayout.LayoutParams titleBarLayoutLp = (android.widget.FrameLayout.LayoutParams) titleBarLayout.getLayoutParams();
        titleBarLayoutLp.topMargin = -shadowProperty.getShadowOffset();
        titleBarLayoutLp.leftMargin = -shadowProperty.getShadowOffset();
        titleBarLayoutLp.rightMargin = -shadowProperty.getShadowOffset();
        titleBarLayoutLp.height = DensityUtils.dp2px(context, 70);
        titleBarLayout.setLayoutParams(titleBarLayoutLp);
    }

    public static void setTitleBarShadow(Context context, ViewGroup titleBarLayout, int height) {
        ShadowProperty shadowProperty = new ShadowProperty()
                .setShadowColor(0x77000000)
                .setShadowRadius(ABTextUtil.dip2px(context, 5));
        ShadowViewHelper.bindShadowHelper(shadowProperty, titleBarLayout);
        FrameLayout.LayoutParams titleBarLayoutLp = (FrameLayout.LayoutParams) titleBarLayout.getLayoutParams();
        titleBarLayoutLp.topMargin = -shadowProperty.getShadowOffset();
        titleBarLayoutLp.leftMargin = -shadowProperty.getShadowOffset();
        titleBarLayoutLp.rightMargin = -shadowProperty.getShadowOffset();
        // height is used as pixels directly with no dp conversion, so passing 140 gives 140 px on
        // every screen.
        titleBarLayoutLp.height = height;
        titleBarLayout.setLayoutParams(titleBarLayoutLp);
    }

    /**
     * 设置阴影
     *
     * @param context
     * @param titleBarLayout
     */
    public static void setTitleBarShadowWrappedRL(Context context, RelativeLayout titleBarLayout) {
        ShadowProperty shadowProperty = new ShadowProperty()
                .setShadowColor(0x77000000)
                .setShadowRadius(ABTextUtil.dip2px(context, 5));
        ShadowViewHelper.bindShadowHelper(shadowProperty, titleBarLayout);
        // This cast requires the view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams titleBarLayoutLp = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
        titleBarLayoutLp.topMargin = -shadowProperty.getShadowOffset();
        titleBarLayoutLp.leftMargin = -shadowProperty.getShadowOffset();
        titleBarLayoutLp.rightMargin = -shadowProperty.getShadowOffset();
        titleBarLayoutLp.height = DensityUtils.dp2px(context, 70);
        titleBarLayout.setLayoutParams(titleBarLayoutLp);
    }

    public static void setItemShadowWrappedRL(Context context, RelativeLayout titleBarLayout) {
        ShadowProperty shadowProperty = new ShadowProperty()
                .setShadowColor(0x77000000)
                .setShadowRadius(ABTextUtil.dip2px(context, 5));
        ShadowViewHelper.bindShadowHelper(shadowProperty, titleBarLayout);
        RelativeLayout.LayoutParams titleBarLayoutLp = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
        titleBarLayoutLp.topMargin = -shadowProperty.getShadowOffset();
        titleBarLayoutLp.leftMargin = -shadowProperty.getShadowOffset();
        titleBarLayoutLp.rightMargin = -shadowProperty.getShadowOffset();
        // The only difference from setTitleBarShadowWrappedRL is this 80 dp height.
        titleBarLayoutLp.height = DensityUtils.dp2px(context, 80);
        titleBarLayout.setLayoutParams(titleBarLayoutLp);
    }
}
