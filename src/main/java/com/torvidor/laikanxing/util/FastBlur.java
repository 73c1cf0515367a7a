/*
 * Blurs a bitmap by running three horizontal-then-vertical box blur passes over its ARGB pixel
 * array, either in place or on a mutable ARGB_8888 copy. doBlur reads the pixels into one array,
 * passes them back and forth with a scratch array through boxBlur, and writes them back. boxBlur
 * walks rows or columns through index, and clamp repeats the edge pixels.
 */
package com.torvidor.laikanxing.util;

import android.graphics.Bitmap;

/**
 * 图片模糊：横向、纵向各做三遍盒式模糊，效果接近高斯模糊
 */
public class FastBlur {

	/**
	 * @param sentBitmap 原图
	 * @param radius 模糊半径（像素），小于1时原样返回
	 * @param canReuseInBitmap 为true时直接改原图（原图须可修改），否则在副本上模糊
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		if (sentBitmap == null || radius < 1) {
			return sentBitmap;
		}
		Bitmap bitmap;
		if (canReuseInBitmap && sentBitmap.isMutable()) {
			bitmap = sentBitmap;
		} else {
			// copy returns null when the bitmap cannot be converted; the check below then returns
			// the original unblurred.
			bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		if (bitmap == null) {
			return sentBitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w <= 0 || h <= 0) {
			return bitmap;
		}
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// Each pass writes pix to tmp along rows, then tmp back to pix along columns, so after the
		// loop the result is in pix again.
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pix, tmp, w, h, radius, true);
			boxBlur(tmp, pix, w, h, radius, false);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 一遍盒式模糊，horizontal为true时沿行、否则沿列，结果写入out
	 */
	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		// The window covers 2r+1 pixels, e.g. r = 2 averages 5 pixels.
		int div = r * 2 + 1;
		for (int line = 0; line < lines; line++) {
			int sa = 0, sr = 0, sg = 0, sb = 0;
			// 窗口起始：边缘像素向外延伸
			for (int k = -r; k <= r; k++) {
				// clamp maps out-of-range positions to the first or last pixel, so for r = 2 the
				// starting sum counts pixel 0 three times plus pixels 1 and 2.
				int p = in[index(line, clamp(k, len), w, horizontal)];
				sa += (p >>> 24) & 0xff;
				sr += (p >> 16) & 0xff;
				sg += (p >> 8) & 0xff;
				sb += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				// Each channel average is truncated by integer division and stays within 0..255,
				// so it fits its 8-bit slot.
				out[index(line, i, w, horizontal)] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
				// The window slides by dropping the pixel at i-r and adding the one at i+r+1, so
				// the cost per pixel does not grow with the radius.
				int pOut = in[index(line, clamp(i - r, len), w, horizontal)];
				int pIn = in[index(line, clamp(i + r + 1, len), w, horizontal)];
				sa += ((pIn >>> 24) & 0xff) - ((pOut >>> 24) & 0xff);
				sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				sb += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}

	private static int index(int line, int i, int w, boolean horizontal) {
		// When horizontal, line is the row and i the column; otherwise line is the column and i
		// the row.
		return horizontal ? line * w + i : i * w + line;
	}
}
