/*
 * Wraps the Universal Image Loader singleton. The first getInstance() call sizes an LRU memory
 * cache from the device memory class, builds the shared default display options and a disk cache
 * in the app's own cache directory, then initialises the library with them. Each display method
 * wraps the ImageView in an ImageViewAware, appends a height and width suffix to URIs that start
 * with the checked host prefix, and hands the result to the library. The static option factories
 * clone the default options, so they depend on getInstance() having run first. getBitmapNoNetWork
 * reports on a Handler whether an image is already held in memory or on disk.
 */
package com.dorderex.lookstars.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.widget.LKXCircleBitmapDisplayer;
import com.dorderex.lookstars.widget.LKXCutBitmapDisplayer;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * 图片加载封装类 ，单例模式
 */
public class ImageLoader {

	/**
	 * Message codes sent by getBitmapNoNetWork: MSG_LOCAL_HAS when the image is found in the
	 * memory or disk cache, MSG_LOCAL_NO otherwise.
	 */
	public final static int MSG_LOCAL_HAS = 0;
	public final static int MSG_LOCAL_NO = 1;

	private static String cachedirStr = "";

	/**
	 * Base options built in init; every static options factory below clones this, so it stays null
	 * until getInstance() has run.
	 */
	private static DisplayImageOptions defaultDisplayImageOptions;

	/**
	 * Set by init: true only when the memory class exceeds 100, and copied into the default
	 * options' cacheInMemory flag.
	 */
	public static boolean isCacheInMemory = false;

	/**
	 * Disk cache built in init and shared with the library configuration; getBitmapNoNetWork reads
	 * it directly.
	 */
	private static UnlimitedDiskCache unlimitedDiskCache;

	/**
	 * volatile so that a thread which sees a non-null instance also sees the fields written by
	 * init.
	 */
	private volatile static ImageLoader instance;

	/**
	 * Used as a regular expression by replaceAll in getBitmapNoNetWork; it holds no special regex
	 * characters, so it matches literally.
	 */
	public static String suffix = "_-1x-1";

	/* 单例模式 */
	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					// The loader is assigned to instance only after init finishes, so no thread
					// gets a half-initialised object; the inner null check stops a thread that
					// waited on the lock from initialising a second time.
					ImageLoader loader = new ImageLoader();
					loader.init();
					instance = loader;
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化设置
	 */
	private void init() {
		ActivityManager am = ((ActivityManager) MyApplication.getInstance().getSystemService(
				Context.ACTIVITY_SERVICE));

		// The memory class is in megabytes; a large-heap app on Honeycomb or later uses the larger
		// class instead.
		int memoryClass = am.getMemoryClass();
		if (hasHoneycomb() && isLargeHeap(MyApplication.getInstance())) {
			memoryClass = getLargeMemoryClass(am);
		}
		// Worked example: memoryClass 128 gives isCacheInMemory true and a cache of
		// 1024*1024*128/8 = 16777216 bytes (16 MB); memoryClass 96 leaves memory caching off in
		// the default options but still sizes the LRU cache at 12 MB.
		if (memoryClass > 100) {
			isCacheInMemory = true;
		} else {
			isCacheInMemory = false;
		}
		// 使用八分之一的内存作缓存
		int memoryCacheSize = 1024 * 1024 * memoryClass / 8;
		// The LRU cache is sized and handed to the library whatever isCacheInMemory is; that flag
		// only governs the default options.
		LKXLruMemoryCache.getInstance().init(memoryCacheSize);
	
		// 图片内存优化
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// These decoding options apply to every load that uses the defaults or an options object
		// cloned from them.
		bitmapOptions.inPurgeable = true;
		bitmapOptions.inInputShareable = true;

		// 设置默认的选项
		defaultDisplayImageOptions = new DisplayImageOptions.Builder().
				showImageOnLoading(R.drawable.error_one).
				showImageForEmptyUri(R.drawable.error_one).
				showImageOnFail(R.drawable.error_one).
				resetViewBeforeLoading(true).
				cacheOnDisk(true).
				cacheInMemory(isCacheInMemory).
				imageScaleType(ImageScaleType.NONE).considerExifParams(true).
				decodingOptions(bitmapOptions).
				displayer(new SimpleBitmapDisplayer()).build();

		// 挂载在sdcard上时的保存位置
		File cacheDir = StorageUtils.getOwnCacheDirectory(MyApplication.getInstance().getApplicationContext(),
				"imageloader/Cache");
		cachedirStr = cacheDir.getAbsolutePath();

		unlimitedDiskCache = new UnlimitedDiskCache(cacheDir);
		// The library gets six loader threads, the shared LRU memory cache and this disk cache;
		// display calls reach the library only after this init call.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				MyApplication.getInstance().getApplicationContext())
				.defaultDisplayImageOptions(defaultDisplayImageOptions).diskCacheSize(100 * 1024 * 1024)
				.diskCacheFileCount(10000).diskCache(unlimitedDiskCache).memoryCache(LKXLruMemoryCache.getInstance())
				.threadPoolSize(6).build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	}

	/**
	 * 检查本地是否有缓存
	 * 
	 * @param imageUri
	 * @param handler
	 */
	public static void getBitmapNoNetWork(final String imageUri, final Handler handler) {
		// Each call starts a new thread, so both cache lookups stay off the caller's thread and
		// the answer arrives only as a Handler message. It needs getInstance() to have run,
		// because unlimitedDiskCache is set in init.
		new Thread() {
			@Override
			public void run() {
				//保存的时候，是没有后缀，但是此处要比较有无，所以这边把服务器需要的后缀去掉
				Bitmap mBitmap = LKXLruMemoryCache.getInstance().get(imageUri);
				// The memory lookup uses imageUri exactly as given; only the disk lookup below
				// strips the suffix.
				if (mBitmap != null) {
					handler.sendEmptyMessage(ImageLoader.MSG_LOCAL_HAS);
				} else {
					// Example: "a.jpg_-1x-1" becomes "a.jpg"; every occurrence is removed, not
					// only a trailing one.
					String file_path = imageUri.replaceAll(suffix, "");
					File file = unlimitedDiskCache.get(file_path);

					// A null result and a file that no longer exists on disk both count as not
					// cached.
					if (file != null && file.exists()) {
						handler.sendEmptyMessage(ImageLoader.MSG_LOCAL_HAS);
					} else {
						handler.sendEmptyMessage(ImageLoader.MSG_LOCAL_NO);
					}
				}
			}
		}.start();

	}

	/**
	 * 获得磁盘缓存
	 * 
	 * @return
	 */
	public UnlimitedDiskCache getUnlimitedDiskCache() {
		return unlimitedDiskCache;
	}

	private boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private boolean isLargeHeap(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private int getLargeMemoryClass(ActivityManager am) {
		return am.getLargeMemoryClass();
	}

	/**
	 * 按指定宽高显示图片
	 * 
	 * @param uri
	 * @param imageView
	 * @param frameWidth
	 *        控件显示需要的宽度
	 * @param frameHeight
	 *        控件显示需要高度
	 */
	public void displayImageFullScreen(String uri, ImageView imageView, int frameWidth, int frameHeight) {
		ImageViewAware mImageViewAware = new ImageViewAware(imageView);

		// A null or empty uri skips the rewrite and reaches the library unchanged.
		if (mImageViewAware != null && !TextUtils.isEmpty(uri)) {
			if (uri.startsWith("http://image-upload-cdn.example")) {
				uri = uri + "@" + frameHeight + "h_1l|" + frameWidth + "w_1l";
			}

		}
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, mImageViewAware);
	}

	/**
	 * 按指定宽高显示图片
	 * 
	 * @param uri
	 * @param imageView
	 * @param frameWidth
	 *        控件显示需要的宽度
	 * @param frameHeight
	 *        控件显示需要高度
	 * @param loadingListener
	 */
	public void displayImageFullScreen(String uri, ImageView imageView, int frameWidth, int frameHeight,
			ImageLoadingListener loadingListener) {
		ImageViewAware mImageViewAware = new ImageViewAware(imageView);

		if (mImageViewAware != null && !TextUtils.isEmpty(uri)) {
			if (uri.startsWith("http://image-upload-cdn.example")) {
				uri = uri + "@" + frameHeight + "h_1l|" + frameWidth + "w_1l";
			}
		}
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, mImageViewAware,
				loadingListener);
	}

	/**
	 * 按控件大小显示图片
	 * <p>
	 * 
	 * @param uri
	 * @param imageView
	 */
	public void displayImage(String uri, ImageView imageView) {
		ImageViewAware mImageViewAware = new ImageViewAware(imageView);

		if (mImageViewAware != null && !TextUtils.isEmpty(uri)) {
			// The suffix uses the sizes the ImageViewAware reports for the view when this runs;
			// for example, 300 high and 400 wide gives "@300h_400w_1e_1l".
			if (uri.startsWith("http://image-upload-cdn.example")) {
				uri = uri + "@" + mImageViewAware.getHeight() + "h_" + mImageViewAware.getWidth() + "w_1e_1l";
			}
		}

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, mImageViewAware);
	}

	/**
	 * 不对uri做处理，直接显示图片
	 * <p>
	 * 
	 * @param uri
	 * @param imageView
	 * @param displayImageOptions
	 */
	public void displayImageNoPack(String uri, ImageView imageView, DisplayImageOptions displayImageOptions) {
		ImageViewAware mImageViewAware = new ImageViewAware(imageView);
		// Skips the URI rewrite and passes a fixed -1 by -1 target size instead of one taken from
		// the view; displayImageOptions may be null, as the next overload passes.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, mImageViewAware,
				displayImageOptions, new ImageSize(-1, -1), null, null);
	}

	/**
	 * 不对uri做处理，直接显示图片
	 * <p>
	 * 
	 * @param uri
	 * @param imageView
	 */
	public void displayImageNoPack(String uri, ImageView imageView) {
		ImageViewAware mImageViewAware = new ImageViewAware(imageView);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, mImageViewAware, null,
				new ImageSize(-1, -1), null, null);
	}

	/**
	 * 按控件大小显示图片
	 * <p>
	 * 
	 * @param uri
	 * @param imageView
	 * @param options
	 */
	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		ImageViewAware mImageViewAware = new ImageViewAware(imageView);
		// The options pass through configLoadingImageForOldDisplayImageOptions unchanged, so a
		// null value reaches the library as null.
		DisplayImageOptions newOptions = configLoadingImageForOldDisplayImageOptions(options);

		if (mImageViewAware != null && !TextUtils.isEmpty(uri)) {
			if (uri.startsWith("http://image-upload-cdn.example")) {
				uri = uri + "@" + mImageViewAware.getHeight() + "h_" + mImageViewAware.getWidth() + "w_1e_1l";
			}
		}
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, mImageViewAware,
				newOptions);
	}

	/**
	 * 显示指定大小的图片
	 * <p>
	 * 
	 * @param uri
	 * @param imageView
	 * @param frameWidth
	 * @param frameHeight
	 */
	public void displayImage(String uri, ImageView imageView, int frameWidth, int frameHeight) {
		ImageViewAware mImageViewAware = new ImageViewAware(imageView);
		if (mImageViewAware != null && !TextUtils.isEmpty(uri)) {
			if (uri.startsWith("http://image-upload-cdn.example")) {
				// Same suffix form as displayImage(uri, imageView), but with the given sizes:
				// width 200 and height 100 gives "@100h_200w_1e_1l".
				uri = uri + "@" + frameHeight + "h_" + frameWidth + "w_1e_1l";
			}
		}

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, mImageViewAware);
	}

	public void displayImage(String uri, ImageView imageView, ImageLoadingListener loadingListener) {
		ImageViewAware mImageViewAware = new ImageViewAware(imageView);
		if (mImageViewAware != null && !TextUtils.isEmpty(uri)) {
			if (uri.startsWith("http://image-upload-cdn.example")) {
				uri = uri + "@" + mImageViewAware.getHeight() + "h_" + mImageViewAware.getWidth() + "w_1e_1l";
			}
		}

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, mImageViewAware,
				loadingListener);
	}

	/**
	 * 同步加载图片，此处不对uri做处理
	 * <p>
	 * 
	 * @param uri
	 * @return
	 */
	public Bitmap loadImageSync(String uri) {
		// Blocking call that decodes on the caller's thread, with the URI left exactly as given.
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(uri);
	}

	/**
	 * 清理缓存图片
	 */
	public void clearMemoryCache() {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * 清理磁盘缓存
	 */
	public void clearDiskCache() {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
	}

	/**
	 * 获取指定宽高大小的图片
	 * <p>
	 * 
	 * @param uri
	 * @param imageView
	 * @param frameWidth
	 *        控件显示需要的宽度
	 * @param frameHeight
	 *        控件显示需要高度
	 * @param mDisplayImageOptions
	 */
	public void displayImage(String uri, ImageView imageView, int frameWidth, int frameHeight,
			DisplayImageOptions mDisplayImageOptions) {
		ImageViewAware mImageViewAware = new ImageViewAware(imageView);
		DisplayImageOptions newOptions = configLoadingImageForOldDisplayImageOptions(mDisplayImageOptions);
		if (mImageViewAware != null && !TextUtils.isEmpty(uri)) {
			if (uri.startsWith("http://image-upload-cdn.example")) {
				uri = uri + "@" + frameHeight + "h_" + frameWidth + "w_1e_1l";
			}
		}
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, mImageViewAware,
				newOptions);
	}

	/**
	 * 获取指定宽高大小的图片
	 * <p>
	 * 
	 * @param uri
	 * @param imageView
	 * @param frameWidth
	 *        控件显示需要的宽度
	 * @param frameHeight
	 *        控件显示需要高度
	 * @param loadingListener
	 */
	public void displayImage(String uri, ImageView imageView, int frameWidth, int frameHeight,
			ImageLoadingListener loadingListener) {
		ImageViewAware mImageViewAware = new ImageViewAware(imageView);
		if (mImageViewAware != null && !TextUtils.isEmpty(uri)) {
			if (uri.startsWith("http://image-upload-cdn.example")) {
				uri = uri + "@" + frameHeight + "h_" + frameWidth + "w_1e_1l";
			}
		}
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, mImageViewAware,
				loadingListener);
	}

	/**
	 * 显示指定大小的图片
	 * <p>
	 * 
	 * @param uri
	 * @param imageView
	 * @param frameWidth
	 *        控件显示需要的宽度
	 * @param frameHeight
	 *        控件显示需要高度
	 * @param mDisplayImageOptions
	 * @param loadingListener
	 */
	public void displayImage(String uri, ImageView imageView, int frameWidth, int frameHeight,
			DisplayImageOptions mDisplayImageOptions, ImageLoadingListener loadingListener) {
		ImageViewAware mImageViewAware = new ImageViewAware(imageView);
		DisplayImageOptions newOptions = configLoadingImageForOldDisplayImageOptions(mDisplayImageOptions);
		if (mImageViewAware != null && !TextUtils.isEmpty(uri)) {
			if (uri.startsWith("http://image-upload-cdn.example")) {
				uri = uri + "@" + frameHeight + "h_" + frameWidth + "w_1e_1l";
			}
		}

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, mImageViewAware,
				newOptions, loadingListener);
	}

	/**
	 * 获得圆角图片的、方形的显示options；
	 * <p>
	 * 
	 * @param rouned_radius
	 *        ：圆角的尺寸
	 * @param roundingCorners
	 *        ：需要显示为圆角的角的区域
	 * @return
	 */
	public static DisplayImageOptions getRoundOptions(int rouned_radius,
			LKXHalfRoundedBitmapDisplayer.CornerRegion roundingCorners) {
		/* 设置显示为圆角 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cloneFrom(defaultDisplayImageOptions)
				.displayer(new LKXHalfRoundedBitmapDisplayer(rouned_radius, roundingCorners))
				.build();

		return options;
	}

	/**
	 * 获得使用LKXCutBitmapDisplayer显示的options
	 * <p>
	 * 
	 * @return
	 */
	public static DisplayImageOptions getCutOptions() {
		// Like the other factories, this clones defaultDisplayImageOptions and replaces only what
		// it names, so placeholders, caching and decoding settings stay those of the defaults.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cloneFrom(defaultDisplayImageOptions)
				.displayer(new LKXCutBitmapDisplayer()).build();
		return options;
	}

	/**
	 * 获得圆角图片的 圆形options；
	 * <p>
	 * 不需要指定圆角大小，4角全显示为圆角
	 * <p>
	 * 
	 * @return
	 */
	public static DisplayImageOptions getCircleOptions() {
		/* 设置显示为圆角 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cloneFrom(defaultDisplayImageOptions)
				.displayer(new LKXCircleBitmapDisplayer()).build();
		return options;

	}

	/**
	 * 头像的圆形options，默认图片为default_head
	 * <p>
	 * 
	 * @return
	 */
	public static DisplayImageOptions getPortraitOptions() {
		/* 设置显示为圆形 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cloneFrom(defaultDisplayImageOptions)
				.showImageOnLoading(R.drawable.default_head)
				.showImageForEmptyUri(R.drawable.default_head)
				.showImageOnFail(R.drawable.default_head)
				.displayer(new LKXCircleBitmapDisplayer()).build();
		// Differs from getCircleOptions only in the placeholder used for loading, an empty URI and
		// failure.
		return options;
	}

	/**
	 * 加载期间不显示占位图片的options
	 * 
	 * @return
	 */
	public static DisplayImageOptions getOptionsNoLoadingImage() {
		// A loading resource of 0 leaves no placeholder, and with resetViewBeforeLoading false the
		// view keeps its previous image until the new one arrives.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cloneFrom(defaultDisplayImageOptions).showImageOnLoading(0)
				.resetViewBeforeLoading(false).build();
		return options;
	}

	// 直接返回原有的options
	private DisplayImageOptions configLoadingImageForOldDisplayImageOptions(DisplayImageOptions oldOptions) {
		return oldOptions;
	}
}
