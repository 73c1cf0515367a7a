/*
 * Process-wide memory cache for the image loader, holding bitmaps by string key in an LRU bounded
 * by byte size. Every method is synchronized on the one instance, and each returns empty, null or
 * false until init has run. Calling init again replaces the LRU and drops everything cached.
 */
package com.torvidor.laikanxing.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * 类名：LKXLruMemoryCache
 * 功能描述：图片加载器共用的内存缓存（按字节数的LRU）。init设定容量之前什么也不缓存。
 * replace把缓存里的某张图换成另一张（如裁剪后的图），键不变。
 */
public class LKXLruMemoryCache implements MemoryCache {

	private static final LKXLruMemoryCache instance = new LKXLruMemoryCache();

	private LruCache<String, Bitmap> cache;

	private LKXLruMemoryCache() {
	}

	public static LKXLruMemoryCache getInstance() {
		return instance;
	}

	public synchronized void init(int maxSize) {
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts bytes, so init's maxSize is in bytes: 8 MB holds 20 bitmaps of 320x320
				// ARGB_8888 at 409600 bytes each.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	/**
	 * 把值为oldBitmap的各项换成newBitmap
	 */
	public synchronized void replace(Bitmap oldBitmap, Bitmap newBitmap) {
		if (cache == null || oldBitmap == null || newBitmap == null || oldBitmap == newBitmap) {
			return;
		}
		// Loops over a snapshot copy so put can change the live cache mid-loop; matching is by
		// identity, so an equal but distinct bitmap is left in place.
		for (Map.Entry<String, Bitmap> entry : cache.snapshot().entrySet()) {
			if (entry.getValue() == oldBitmap) {
				cache.put(entry.getKey(), newBitmap);
			}
		}
	}

	@Override
	public synchronized boolean put(String key, Bitmap value) {
		if (cache == null || key == null || value == null) {
			return false;
		}
		cache.put(key, value);
		return true;
	}

	@Override
	public synchronized Bitmap get(String key) {
		return cache == null || key == null ? null : cache.get(key);
	}

	@Override
	public synchronized Bitmap remove(String key) {
		return cache == null || key == null ? null : cache.remove(key);
	}

	@Override
	public synchronized Collection<String> keys() {
		return cache == null ? new ArrayList<String>() : new ArrayList<String>(cache.snapshot().keySet());
	}

	@Override
	public synchronized void clear() {
		if (cache != null) {
			cache.evictAll();
		}
	}
}
