/*
 * Shows a coloured status banner at the top of the screen as a toast-type window that ignores
 * touches. It has an optional icon on the left and hides itself after a fixed delay. Each
 * constructor inflates a layout, fills in the text, colour and icon, then builds mParams; MakeText
 * and MakeTextWithLogin reach the private constructors. show adds the window and posts its own
 * removal on mHandler, and cancel removes it early; both use mIsShow to avoid a double add or
 * removal.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.UIUtils;

import java.util.Timer;

public class TipToast {
	public static final boolean LENGTH_LONG = true;
	public static final boolean LENGTH_SHORT = false;
	protected Context context;
	protected Handler mHandler = new Handler();
	protected WindowManager.LayoutParams mParams;
	/**
	 * Picks the auto-hide delay in show: true (LENGTH_LONG) gives 1500 ms, false (LENGTH_SHORT)
	 * gives 1000 ms.
	 */
	protected boolean mShowTime;
	protected WindowManager mWindowManager;
	protected View mToastView;
	protected LinearLayout ll_layout_bg;
	protected TextView tv_message_icon;
	protected boolean mIsShow;

	protected Timer mTimer;

	/**
	 * Login variant: uses the login layout with the fixed background colour R.color.bg_toast_login
	 * and no icon.
	 */
	private TipToast(Context context, boolean showTime, String message) {
		this.context = context;
		this.mShowTime = showTime;
		mIsShow = false;
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mToastView = LayoutInflater.from(context).inflate(R.layout.tip_toast_login_layout, null);
		ll_layout_bg = (LinearLayout) mToastView.findViewById(R.id.ll_layout_bg);
		ll_layout_bg.setBackgroundColor(context.getResources().getColor(R.color.bg_toast_login));
		tv_message_icon = (TextView) mToastView.findViewById(R.id.tv_message_icon);
		tv_message_icon.setText(message);
		mTimer = null;
		setParams();
	}

	/**
	 * 
	 * @param context
	 * @param showTime
	 *            提示时长
	 * @param message
	 *            提示的文本内容
	 * @param color
	 *            布局的颜色
	 * @param drawableId
	 *            图片
	 */
	private TipToast(Context context, boolean showTime, String message, int color, int drawableId) {
		// color and drawableId are resource ids, not colour values or drawables; both are resolved
		// through the context's resources below.
		this.context = context;
		this.mShowTime = showTime;
		mIsShow = false;
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mToastView = LayoutInflater.from(context).inflate(R.layout.tip_toast_layout, null);
		ll_layout_bg = (LinearLayout) mToastView.findViewById(R.id.ll_layout_bg);
		tv_message_icon = (TextView) mToastView.findViewById(R.id.tv_message_icon);
		tv_message_icon.setText(message);
		ll_layout_bg.setBackgroundColor(context.getResources().getColor(color));
		Drawable nav_up = context.getResources().getDrawable(drawableId);
		// setCompoundDrawables draws using the drawable's current bounds, so bounds are set to its
		// minimum size first; without them the icon would not show.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		tv_message_icon.setCompoundDrawables(nav_up, null, null, null);
		mTimer = null;
		setParams();
	}

	/**
	 * 
	 * @param context
	 * @param showTime
	 *            显示的时长
	 * @param message
	 *            显示的内容
	 * @param color
	 *            布局的颜色
	 * @param drawableId
	 *            图片
	 * @param isLogin
	 */
	public TipToast(Context context, boolean showTime, String message, int color, int drawableId, boolean isLogin) {
		// Same setup as the five-argument constructor, but isLogin goes on to setParams(boolean),
		// which in portrait picks the no-status-bar animation when it is true.
		this.context = context;
		this.mShowTime = showTime;
		mIsShow = false;
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mToastView = LayoutInflater.from(context).inflate(R.layout.tip_toast_layout, null);
		ll_layout_bg = (LinearLayout) mToastView.findViewById(R.id.ll_layout_bg);
		tv_message_icon = (TextView) mToastView.findViewById(R.id.tv_message_icon);
		tv_message_icon.setText(message);
		ll_layout_bg.setBackgroundColor(context.getResources().getColor(color));
		Drawable nav_up = context.getResources().getDrawable(drawableId);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		tv_message_icon.setCompoundDrawables(nav_up, null, null, null);
		mTimer = null;
		setParams(isLogin);
	}

	public static TipToast MakeText(Context context, boolean showTime, String text, int color, int drawableId) {
		return new TipToast(context, showTime, text, color, drawableId);

	}

	public static TipToast MakeTextWithLogin(Context context, String text) {
		// Always LENGTH_LONG, so this banner stays for about 1500 ms.
		return new TipToast(context, LENGTH_LONG, text);

	}

	private void setParams() {
		mParams = new WindowManager.LayoutParams();
		mParams.height = DensityUtils.dp2px(context, 50);
		mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		// FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE send touches and key input to the window
		// underneath, so the banner never blocks the screen while it shows.
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		if (UIUtils.isPortraitScreen(context)) {
			// 选这个动画
			mParams.windowAnimations = R.style.anim_view;
		} else {
			// 横屏选这个动画
			mParams.windowAnimations = R.style.anim_view_land;
		}
		mParams.y = 0;
	}

	public void cancel() {
		if (mIsShow) {
			// Removes only when shown, since removeView throws for a detached view; removing all
			// mHandler messages also cancels the pending auto-hide from show.
			mWindowManager.removeView(mToastView);
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		mIsShow = false;
	};

	protected void setParams(boolean isLogin) {
		mParams = new WindowManager.LayoutParams();
		// Height is converted with sp2px here, not dp2px as in setParams().
		mParams.height = DensityUtils.sp2px(context, 50);
		mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		if (UIUtils.isPortraitScreen(context)) {
			if (isLogin) {
				mParams.windowAnimations = R.style.anim_view_no_status_bar;
			} else {
				mParams.windowAnimations = R.style.anim_view;
			}
		} else {
			// 横屏选这个动画
			mParams.windowAnimations = R.style.anim_view_land;
		}
		mParams.y = 0;
	}

	public void show() {
		// 如果没在显示才显示
		if (!mIsShow) {
			mIsShow = true;
			mWindowManager.addView(mToastView, mParams);
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Removes without an attachment check; it relies on cancel clearing this
					// callback from mHandler when it removes the view itself.
					mWindowManager.removeView(mToastView);
					mIsShow = false;
				}
			}, (mShowTime) ? 1500 : 1000);

		}
	}

}
