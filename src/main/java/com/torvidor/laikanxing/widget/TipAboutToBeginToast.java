/*
 * Shows a short, tappable banner across the top of the screen by adding an inflated layout
 * straight to the WindowManager as a toast-type window. MakeText builds the view and its window
 * parameters. show adds the window and posts a delayed removal on mHandler. cancel, the close view
 * or a tap on the banner can remove it earlier. mIsShow is the shared flag that stops a second add
 * or a removal of a view that is not attached.
 */
package com.torvidor.laikanxing.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.UIUtils;

import java.util.Timer;

@SuppressLint("InflateParams") public class TipAboutToBeginToast {
	public static final boolean LENGTH_LONG = true;
	public static final boolean LENGTH_SHORT = false;
	protected Context context;
	protected Handler mHandler = new Handler();
	protected WindowManager.LayoutParams mParams;
	protected WindowManager mWindowManager;
	protected View mToastView;
	protected RelativeLayout ll_layout_bg;
	protected TextView tv_message_icon;
	/**
	 * True from addView in show until cancel or the delayed hide runs; both removal paths reset
	 * it.
	 */
	protected boolean mIsShow;
	View.OnClickListener mOnClickListener;

	protected Timer mTimer;

	/**
	 * Everything the window needs is built here, so show can follow at once; the layout is
	 * inflated with no parent, so its size comes only from mParams.
	 */
	private TipAboutToBeginToast(Context context, String message) {
		this.context = context;
		mIsShow = false;
		// 获取WindowManager服务
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// 新建一个view，作为即将开播的提示布局
		mToastView = LayoutInflater.from(context).inflate(R.layout.tip_toast_live_is_begin_layout, null);
		// 获取view根节点布局
		ll_layout_bg = (RelativeLayout) mToastView.findViewById(R.id.ll_layout_bg);
		// 获取文本控件
		tv_message_icon = (TextView) mToastView.findViewById(R.id.tv_message_icon);
		// 设置提示文本
		tv_message_icon.setText(message);
		// set close_view
		mToastView.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		// 设置整个提示控件的点击事件
		ll_layout_bg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the banner first, then passes the same click to the listener given
				// through setOnClickListener, if there is one.
				cancel();
				if (mOnClickListener != null) {
					mOnClickListener.onClick(v);
				}
			}
		});
		mTimer = null;
		// 设置控件显示的参数
		setParams();
	}

	public static TipAboutToBeginToast MakeText(Context context, String text) {
		return new TipAboutToBeginToast(context, text);
	}

	private void setParams() {
		mParams = new WindowManager.LayoutParams();
		mParams.height = DensityUtils.dp2px(context, 50);
		mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		// Only FLAG_KEEP_SCREEN_ON is set, so this window stays touchable and focusable, which the
		// close view and banner click listeners need.
		mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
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
			// Guarded by mIsShow because WindowManager.removeView throws for a view that is not
			// attached; clearing all mHandler messages also drops the pending hide posted by show.
			mWindowManager.removeView(mToastView);
			mHandler.removeCallbacksAndMessages(null);
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		mIsShow = false;
	};

	/**
	 * 设置点击事件
	 * 
	 * @param listener
	 *            监听
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		this.mOnClickListener = listener;
	}

	protected void setParams(boolean isPortrait) {
		mParams = new WindowManager.LayoutParams();
		// Same as setParams() except the height goes through sp2px. In portrait, the flag picks
		// the no-status-bar animation; landscape ignores the flag.
		mParams.height = DensityUtils.sp2px(context, 50);
		mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mParams.format = PixelFormat.TRANSLUCENT;
		mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		mParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		if (UIUtils.isPortraitScreen(context)) {
			if (isPortrait) {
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

	/**
	 * 
	 * @param timeout
	 *            显示时长
	 */
	public void show(final long timeout) {
		// 如果没在显示才显示
		if (!mIsShow) {
			mIsShow = true;
			mWindowManager.addView(mToastView, mParams);
			// timeout is in milliseconds; for example, show(3000) removes the banner about three
			// seconds after it is added unless cancel runs first.
			mHandler.postDelayed(new Runnable() {

				@SuppressLint("NewApi") @Override
				public void run() {
					// Checks attachment before removing so the delayed hide does not throw;
					// isAttachedToWindow needs API level 19, which the NewApi suppression covers.
					if (mToastView.isAttachedToWindow()) {
						mWindowManager.removeView(mToastView);
					}
					mIsShow = false;
				}
			}, timeout);

		}
	}

}
