/* Stand-in for the LeCloud SDK's Volley addition com.lecloud.volley.toolbox.image.ImageCacheUtil
 * (not available here): one in-memory bitmap cache (an eighth of the heap) for the served Volley's
 * ImageLoader. */
package com.lecloud.volley.toolbox.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class ImageCacheUtil implements ImageLoader.ImageCache {

	private static ImageCacheUtil sInstance;
	private final LruCache<String, Bitmap> cache;

	private ImageCacheUtil() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageCacheUtil getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ImageCacheUtil();
		}
		return sInstance;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
