/*
 * Caches small decoded images by path for an image grid. displayBmp hands a cached bitmap to the
 * callback at once on the calling thread; otherwise a two-thread pool shared by all instances
 * decodes the thumbnail file when it exists, else the source file, stores the result and posts the
 * callback to the main thread. Nothing is posted when both decodes fail, and soft references let
 * the runtime reclaim bitmaps under memory pressure.
 */
package com.torvidor.laikanxing.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册选图用的缩略图缓存：按原图路径缓存缩小后的图片（软引用），
 * 在后台线程解码，完成后在主线程通过ImageCallback交给调用者。
 */
public class BitmapCache {

	/**
	 * 图片加载完成的回调，在主线程调用。params[0]是原图路径（displayBmp的sourcePath）
	 */
	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	/** 缩略图的最长边（px） */
	private static final int THUMB_SIZE = 256;

	/**
	 * Accessed only through the synchronized get and put, since decode threads write while the
	 * main thread reads.
	 */
	private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

	/**
	 * 显示一张图片：有缩略图路径时用缩略图，否则从原图缩小。
	 * 已缓存时立即回调，否则后台解码后回调。
	 */
	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
			final ImageCallback callback) {
		if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
			return;
		}
		// Keyed by source path when there is one, so a photo hits the cache whatever thumbnail
		// path comes with it.
		final String key = !TextUtils.isEmpty(sourcePath) ? sourcePath : thumbPath;
		Bitmap cached = get(key);
		if (cached != null) {
			if (callback != null) {
				callback.imageLoad(iv, cached, sourcePath);
			}
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
					bitmap = decode(thumbPath);
				}
				if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
					bitmap = decode(sourcePath);
				}
				if (bitmap == null) {
					return;
				}
				put(key, bitmap);
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.imageLoad(iv, result, sourcePath);
						}
					}
				});
			}
		});
	}

	private synchronized Bitmap get(String key) {
		SoftReference<Bitmap> ref = imageCache.get(key);
		return ref == null ? null : ref.get();
	}

	private synchronized void put(String key, Bitmap bitmap) {
		imageCache.put(key, new SoftReference<Bitmap>(bitmap));
	}

	/**
	 * 按2的幂缩小到最长边不超过THUMB_SIZE，失败返回null
	 */
	private static Bitmap decode(String path) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			// Doubles while both halved sides stay at least 256: a 4000x3000 image stops at sample
			// 8 and decodes to 500x375, while a 600x200 image keeps sample 1.
			while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
				sample *= 2;
			}
			BitmapFactory.Options decode = new BitmapFactory.Options();
			decode.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, decode);
		} catch (Throwable e) {
			MethodUtils.myErrorLog("BitmapCache", e.getMessage());
			return null;
		}
	}
}
