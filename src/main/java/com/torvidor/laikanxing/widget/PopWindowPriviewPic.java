package com.torvidor.laikanxing.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;

/**
 * 长按大表情时的预览窗口：在表情上方显示放大的表情（动图照常播放），手指移到别的表情时换图跟随。
 */
public class PopWindowPriviewPic extends PopupWindow {

	private static PopWindowPriviewPic sInstance;

	protected final Activity mActivity;
	private final ImageView mImageView;
	private String mPath;

	/**
	 * 同一个界面共用一个预览窗口
	 */
	public static PopWindowPriviewPic getInstance(Activity activity) {
		if (sInstance == null || sInstance.mActivity != activity) {
			sInstance = new PopWindowPriviewPic(activity, 120);
		}
		return sInstance;
	}

	protected PopWindowPriviewPic(Activity activity, int sizeDp) {
		super(activity);
		this.mActivity = activity;
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp,
				activity.getResources().getDisplayMetrics());
		int padding = size / 10;
		mImageView = new ImageView(activity);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageView.setPadding(padding, padding, padding, padding);
		setContentView(mImageView);
		setWidth(size);
		setHeight(size);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setTouchable(false);
		setFocusable(false);
	}

	/**
	 * 显示 path 的表情，位置同 PopupWindow.showAtLocation
	 */
	public void showAtLocation(String path, View parent, int gravity, int x, int y) {
		load(path);
		showAtLocation(parent, gravity, x, y);
	}

	/**
	 * 换成 path 的表情并移到新位置，位置同 PopupWindow.update
	 */
	public void update(String path, int x, int y, int width, int height) {
		load(path);
		update(x, y, width, height);
	}

	protected void load(String path) {
		if (path == null || path.equals(mPath)) {
			return;
		}
		mPath = path;
		Glide.with(mActivity).load(path).into(mImageView);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		mPath = null;
		// 关掉后不再持有界面
		if (sInstance == this) {
			sInstance = null;
		}
	}
}
