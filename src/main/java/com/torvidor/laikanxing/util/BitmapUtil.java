/*
 * Holds the picture picker's selection state in static fields shared by every caller, plus two
 * image helpers: revitionImageSize decodes a file reduced by a power of two, and cutBitmap
 * center-crops a bitmap to a target aspect ratio and scales it to that size.
 */
package com.torvidor.laikanxing.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发帖选图共用的已选图片（drr路径与bmp缩略图一一对应）和图片裁剪、缩小
 */
public class BitmapUtil {

	/** 已选图片的缩略图，与drr下标对应 */
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	/** 已选图片的路径 */
	public static List<String> drr = new ArrayList<String>();
	/** 已从drr生成缩略图的数量 */
	public static int max = 0;
	/** 选图完成后是否回到发帖页 */
	public static boolean act_bool = true;

	/** 缩小后的最长边不超过这个值 */
	private static final int MAX_SIDE = 1000;

	/**
	 * 按路径读取图片，按2的幂缩小到最长边不超过1000像素
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		File file = new File(path);
		if (!file.exists()) {
			throw new IOException("file not found: " + path);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass reads only the dimensions; a second stream is opened for the real decode
		// because this one has been read.
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		int i = 0;
		// Example: for 4000x3000, 4000 >> 1 = 2000 is still over 1000 but 4000 >> 2 = 1000 is not,
		// so i is 2, inSampleSize is 4 and the result is about 1000x750.
		while ((options.outWidth >> i) > MAX_SIDE || (options.outHeight >> i) > MAX_SIDE) {
			i += 1;
		}
		BitmapFactory.Options decode = new BitmapFactory.Options();
		decode.inSampleSize = (int) Math.pow(2.0D, i);
		in = new BufferedInputStream(new FileInputStream(file));
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, decode);
			if (bitmap == null) {
				throw new IOException("cannot decode: " + path);
			}
			return bitmap;
		} finally {
			in.close();
		}
	}

	/**
	 * 按目标区域的宽高比从中间裁剪，再缩放到目标大小
	 */
	public static Bitmap cutBitmap(Bitmap bitmap, Rect bounds) {
		return cutBitmap(bitmap, bounds.width(), bounds.height());
	}

	/**
	 * 按width:height的比例从中间裁剪，再缩放到width x height。参数无效时原样返回
	 */
	public static Bitmap cutBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		if (bw <= 0 || bh <= 0) {
			return bitmap;
		}
		if (bw == width && bh == height) {
			return bitmap;
		}
		// 源图中与目标比例相同的最大居中区域
		Rect src;
		// Aspect ratios are compared by cross-multiplying in long, avoiding floating point and
		// overflow: a 400x300 source for a 100x100 target gives 40000 > 30000, so the crop is 300
		// wide starting at x = 50.
		if ((long) bw * height > (long) bh * width) {
			int cw = (int) ((long) bh * width / height);
			int left = (bw - cw) / 2;
			src = new Rect(left, 0, left + cw, bh);
		} else {
			int ch = (int) ((long) bw * height / width);
			int top = (bh - ch) / 2;
			src = new Rect(0, top, bw, top + ch);
		}
		// Returns a new ARGB_8888 bitmap and leaves the source untouched, so the caller still owns
		// it.
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, src, new Rect(0, 0, width, height), paint);
		return result;
	}
}
