package com.torvidor.laikanxing.widget;

import android.app.Activity;

/**
 * 长按小表情时的预览窗口，比大表情的预览小。
 */
public class PopWindowPriviewPicSmall extends PopWindowPriviewPic {

	private static PopWindowPriviewPicSmall sInstance;

	public static PopWindowPriviewPicSmall getInstance(Activity activity) {
		if (sInstance == null || sInstance.mActivity != activity) {
			sInstance = new PopWindowPriviewPicSmall(activity);
		}
		return sInstance;
	}

	private PopWindowPriviewPicSmall(Activity activity) {
		super(activity, 72);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (sInstance == this) {
			sInstance = null;
		}
	}
}
