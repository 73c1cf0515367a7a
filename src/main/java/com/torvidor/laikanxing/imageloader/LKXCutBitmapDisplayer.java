/*
 * Plugs center-crop scaling into the image loader's display step: each loaded bitmap goes through
 * BitmapUtil.cutBitmap with the target's size, which hands it back unchanged when either size is
 * zero or less.
 */
package com.torvidor.laikanxing.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.torvidor.laikanxing.util.BitmapUtil;

/**
 * 类名：LKXCutBitmapDisplayer
 * 功能描述：按控件的宽高比从图片中间裁剪后显示；控件大小未知时原图显示。
 */
public class LKXCutBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(BitmapUtil.cutBitmap(bitmap, imageAware.getWidth(), imageAware.getHeight()));
	}
}
