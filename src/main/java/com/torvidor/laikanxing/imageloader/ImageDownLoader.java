/*
 * Loads small images by URL through memory, then files in the app cache directory, then an HTTP
 * download on a two-thread pool. downloadImage turns the URL into a key; when either cache holds
 * the image it calls the listener at once on the calling thread, otherwise it downloads, stores
 * the raw bytes on disk and the bitmap in memory, and posts the result to the main thread.
 * showCacheBitmap reads what a download stored when given the same key.
 */
package com.torvidor.laikanxing.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.torvidor.laikanxing.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 类名：ImageDownLoader
 * 功能描述：下载表情等小图片，存入内存和磁盘缓存。缓存的键是去掉非字母数字字符后的url，
 * showCacheBitmap按这个键取图。
 */
public class ImageDownLoader {

	public interface OnImageLoaderListener {
		/** 在主线程回调；下载失败时bitmap为null */
		void onImageLoader(Bitmap bitmap, String url);
	}

	private static volatile ImageDownLoader instance;

	private final LruCache<String, Bitmap> mMemoryCache;
	private final ExecutorService mThreadPool = Executors.newFixedThreadPool(2);
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private ImageDownLoader() {
		// The budget is a sixteenth of the heap limit in kilobytes, and sizeOf also reports
		// kilobytes: a 256 MB limit gives 262144 / 16 = 16384 KB.
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
		mMemoryCache = new LruCache<String, Bitmap>(maxKb / 16) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Integer division: a 100x100 ARGB_8888 bitmap is 400 * 100 / 1024 = 39 KB.
				return value.getRowBytes() * value.getHeight() / 1024;
			}
		};
	}

	public static ImageDownLoader getInstance() {
		// The volatile field lets this unlocked check see a fully built instance; the second check
		// under the lock stops two threads from both creating one.
		if (instance == null) {
			synchronized (ImageDownLoader.class) {
				if (instance == null) {
					instance = new ImageDownLoader();
				}
			}
		}
		return instance;
	}

	private static String toKey(String url) {
		return url.replaceAll("[^\\w]", "");
	}

	private File getCacheFile(String key) {
		File dir = new File(MyApplication.getInstance().getCacheDir(), "imagedownloader");
		if (!dir.exists()) {
			// Created on demand so a cleared cache directory is recreated before each read or
			// write.
			dir.mkdirs();
		}
		return new File(dir, key);
	}

	/**
	 * 取缓存的图片：先内存后磁盘，都没有时返回null
	 */
	public Bitmap showCacheBitmap(String key) {
		Bitmap bitmap = mMemoryCache.get(key);
		if (bitmap == null) {
			File file = getCacheFile(key);
			// Zero-length files are treated as a miss rather than decoded.
			if (file.exists() && file.length() > 0) {
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				if (bitmap != null) {
					mMemoryCache.put(key, bitmap);
				}
			}
		}
		return bitmap;
	}

	/**
	 * 已缓存时直接回调，否则在后台下载并缓存；listener可为null
	 */
	public void downloadImage(final String url, final OnImageLoaderListener listener) {
		final String key = toKey(url);
		// This lookup, including any disk read and decode, runs on the calling thread.
		Bitmap cached = showCacheBitmap(key);
		if (cached != null) {
			if (listener != null) {
				listener.onImageLoader(cached, url);
			}
			return;
		}
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// download returns null on every failure, and the listener is still called with
				// that null.
				final Bitmap bitmap = download(url, key);
				if (listener != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onImageLoader(bitmap, url);
						}
					});
				}
			}
		});
	}

	private Bitmap download(String url, String key) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 yields null and nothing is cached.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			byte[] data = out.toByteArray();
			// Decoding before writing means only bytes that form a readable image reach the disk
			// cache.
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap == null) {
				return null;
			}
			// 原始字节写入磁盘（gif等保持原样）
			FileOutputStream fos = new FileOutputStream(getCacheFile(key));
			try {
				fos.write(data);
			} finally {
				fos.close();
			}
			mMemoryCache.put(key, bitmap);
			return bitmap;
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
