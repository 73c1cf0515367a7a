/*
 * Wraps Universal Image Loader in a lazily created singleton. On first getInstance, init sizes an
 * LRU memory cache from the device heap and builds the default display options. It then opens a
 * disk cache and starts the library with all three. The option factories copy those defaults and
 * change only the loading image or the displayer. The displayImage overloads append a size suffix
 * to URLs that start with a fixed prefix before passing them to the library. getLocalBitmap checks
 * both caches on its own thread without touching the network.
 */
package com.torvidor.laikanxing.imageloader;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.util.MethodUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LKXImageLoader {
	/**
	 * Message codes sent to the handler passed to getLocalBitmap.
	 */
	public static final int MSG_LOCAL_HAS = 0;
	public static final int MSG_LOCAL_NO = 1;
	/**
	 * Removed from the URI before the disk lookup. As a regex it has no special characters, so
	 * "photo_-1x-1" becomes "photo". It matches the "_WxH" size part that the library adds to
	 * memory-cache keys for images loaded with ImageSize(-1, -1), as displayImageNoPack does.
	 */
	public static String suffix = "_-1x-1";
	/**
	 * Set once in init; every get*Options factory clones it, so calling one before getInstance
	 * passes null to cloneFrom.
	 */
	private static DisplayImageOptions defaultDisplayImageOptions;

	/**
	 * volatile, so a thread that reads a non-null instance also sees the state init wrote before
	 * the assignment.
	 */
	private static volatile LKXImageLoader instance = null;
	/**
	 * True only when the chosen memory class is above 100; it decides whether the default options
	 * cache decoded images in memory.
	 */
	public static boolean isCacheInMemory;
	/**
	 * Holds either an LruDiskCache or, if that could not be opened, an UnlimitedDiskCache; the
	 * same object is handed to the library, so getLocalBitmap reads what displayImage wrote.
	 */
	static DiskCache unlimitedDiskCache;

	public static LKXImageLoader getInstance() {
		if (instance == null) {
			synchronized (LKXImageLoader.class) {
				// Second check under the lock keeps two racing threads from both running init,
				// which would initialise the library twice.
				if (instance == null) {
					LKXImageLoader loader = new LKXImageLoader();
					loader.init();
					// Assigned only after init returns, so no caller gets an instance whose caches
					// are not set up.
					instance = loader;
				}
			}
		}
		return instance;
	}

	// Looks up the bitmap in the memory cache first, then in the disk cache,
	// and reports the result to the handler.
	public static void getLocalBitmap(final ImageView view,
			final String imageUri, final Handler handler) {
		// Runs off the calling thread; the handler gets MSG_LOCAL_HAS or MSG_LOCAL_NO. If opening
		// the cached file throws FileNotFoundException, a log line is written and MSG_LOCAL_NO
		// is sent. unlimitedDiskCache is set only in init, so getInstance must have run before
		// this is called.
		new Thread() {

			@Override
			public final void run() {
				Bitmap bitmap = LKXLruMemoryCache.getInstance().get(
						imageUri);
				if (bitmap != null) {
					handler.sendEmptyMessage(MSG_LOCAL_HAS);
					// The handler is told first on a memory hit, but after loadBitmap on a disk
					// hit, so receivers should not depend on the image already being posted.
					loadBitmap(view, bitmap);
				} else {
					String fileName = imageUri.replaceAll(suffix, "");
					File f = unlimitedDiskCache.get(fileName);
					if (f != null && f.exists()) {
						FileInputStream fis;
						try {
							fis = new FileInputStream(f);
							try {
								BitmapFactory.decodeStream(fis);
							} finally {
								try {
									fis.close();
								} catch (IOException ignored) {
								}
							}
							bitmap = BitmapFactory
									.decodeFile(f.getAbsolutePath());
							// A file that exists but cannot be decoded counts as a miss.
							if (bitmap == null) {
								handler.sendEmptyMessage(MSG_LOCAL_NO);
							} else {
								loadBitmap(view, bitmap);
								handler.sendEmptyMessage(MSG_LOCAL_HAS);
							}
						} catch (FileNotFoundException e) {
							MethodUtils.myLog(LKXImageLoader.class.getName(),
									e.getMessage());
							handler.sendEmptyMessage(MSG_LOCAL_NO);
						}
					} else {
						handler.sendEmptyMessage(MSG_LOCAL_NO);
					}
				}
			}
		}.start();

	}

	public static DisplayImageOptions getCircleOptions() {
		// A null colour and zero width are passed straight to LKXCircleBitmapDisplayer.
		return getCircleOptions(null, 0f);
	}

	public static DisplayImageOptions getCircleOptions(Integer color, float width) {
		return new DisplayImageOptions.Builder()
				.cloneFrom(defaultDisplayImageOptions)
				.displayer(new LKXCircleBitmapDisplayer(color, width)).build();
	}

	public static DisplayImageOptions getCutOptions() {
		return new DisplayImageOptions.Builder()
				.cloneFrom(defaultDisplayImageOptions)
				.displayer(new LKXCutBitmapDisplayer()).build();
	}

	public static DisplayImageOptions getOptionsNoLoadingImage() {
		return new DisplayImageOptions.Builder()
				.cloneFrom(defaultDisplayImageOptions).showImageOnLoading(0)
				.resetViewBeforeLoading(false).build();
	}

	public static DisplayImageOptions getPortraitOptions() {
		return getPortraitOptions(R.drawable.bg_portrait_default);
	}

	public static DisplayImageOptions getPortraitOptions(int defaultImageRes) {
		// One resource covers loading, empty URI and failure, and the image is drawn as a circle.
		return new DisplayImageOptions.Builder()
				.cloneFrom(defaultDisplayImageOptions)
				.showImageOnLoading(defaultImageRes).showImageForEmptyUri(defaultImageRes)
				.showImageOnFail(defaultImageRes).displayer(new LKXCircleBitmapDisplayer()).build();
	}

	public static DisplayImageOptions getRoundOptions(
			int radius, CornerRegion cornerRegion) {
		return new DisplayImageOptions.Builder()
				.cloneFrom(defaultDisplayImageOptions)
				.displayer(new LKXHalfRoundedBitmapDisplayer(radius, cornerRegion))
				.build();
	}

	public static DisplayImageOptions getRoundOptions(int radius,
			CornerRegion cornerRegion, int emptyRes) {
		// Same as the two-argument form, but emptyRes replaces the default image only on failure;
		// loading and empty-URI images stay the defaults.
		return new DisplayImageOptions.Builder()
				.cloneFrom(defaultDisplayImageOptions)
				.displayer(new LKXHalfRoundedBitmapDisplayer(radius, cornerRegion))
				.showImageOnFail(emptyRes).build();
	}

	/**
	 * Only reached after hasHoneycomb has returned true, so the API 11 call is not made on older
	 * releases.
	 */
	@TargetApi(11)
	private int getLargeMemoryClass(ActivityManager am) {
		return am.getLargeMemoryClass();
	}

	private boolean hasHoneycomb() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
	}

	private void init() {
		String cachePath = "imageloader/Cache";
		ActivityManager manager = (ActivityManager) MyApplication
				.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = manager.getMemoryClass();
		// The large-heap check is short-circuited by hasHoneycomb, and the large class is used
		// only if the app asked for a large heap.
		if (hasHoneycomb()
				&& (isLargeHeap(MyApplication.getInstance()))) {
			memoryClass = getLargeMemoryClass(manager);
		}
		if (memoryClass > 100) {
			isCacheInMemory = true;
		} else {
			isCacheInMemory = false;
		}
		// One eighth of the heap class in bytes. For example, class 64 gives 1024*1024*64/8 =
		// 8,388,608 (8 MB) with memory caching off, and a large-heap class of 256 gives 33,554,432
		// (32 MB) with it on.
		int memoryCacheSize = 1024 * 1024 * memoryClass / 8;
		LKXLruMemoryCache.getInstance().init(memoryCacheSize);
		// These decode options are attached to the default options, so every clone made by the
		// factories uses them too.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		defaultDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true).cacheInMemory(isCacheInMemory)
				.imageScaleType(ImageScaleType.NONE).considerExifParams(true)
				.decodingOptions(opts)
				.displayer(new SimpleBitmapDisplayer())
				.build();

		final File imageCacheDI = StorageUtils.getOwnCacheDirectory(
				MyApplication.getInstance()
						.getApplicationContext(), cachePath);
		try {
			// Limits the disk cache to 104,857,600 bytes (100 MB) or 10000 files, whichever comes
			// first, with file names taken from hash codes.
			unlimitedDiskCache = new LruDiskCache(imageCacheDI, null,
					new HashCodeFileNameGenerator(), 100 * 1024 * 1024, 10000);
		} catch (IOException e) {
			MethodUtils.myErrorLog(e.getMessage());
			// If the LRU cache cannot be opened, the same directory is used with no size or count
			// limit.
			unlimitedDiskCache = new UnlimitedDiskCache(imageCacheDI);
		}
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				MyApplication.getInstance().getApplicationContext())
				.defaultDisplayImageOptions(defaultDisplayImageOptions)
				.diskCacheSize(100 * 1024 * 1024).diskCacheFileCount(10000)
				.diskCache(unlimitedDiskCache)
				.memoryCache(LKXLruMemoryCache.getInstance())
				.threadPoolSize(6)
				.build();

		// Must be the last step, because the configuration reads the caches and options set above.
		ImageLoader.getInstance().init(config);
	}

	@TargetApi(11)
	private boolean isLargeHeap(Context context) {
		return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0);
	}

	protected static void loadBitmap(final ImageView view,
			final Bitmap bitmap) {

		// Posting moves setImageBitmap onto the view's UI thread, since getLocalBitmap calls this
		// from a worker thread.
		view.post(new Runnable() {
			@Override
			public void run() {
				view.setImageBitmap(bitmap);
			}
		});
	}

	protected static void loadBitmap(Bitmap bitmap) {
	}

	public void clearDiskCache() {
		ImageLoader.getInstance().clearDiskCache();
	}

	public void clearMemoryCache() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public void displayImage(String imageUrl, ImageView imageView) {
		ImageViewAware imageAware = new ImageViewAware(
				imageView);
		// The size suffix is added only to non-empty URLs with this prefix. Any other URL,
		// including null, is passed on unchanged. Here the height and width come from
		// imageAware.getHeight() and imageAware.getWidth().
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			// For example, a view aware that reports height 200 and width 300 turns url into url +
			// "@200h_300w_1e_1l".
			imageUrl = imageUrl + "@" + imageAware.getHeight() + "h_" + imageAware.getWidth() + "w_1e_1l";
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageAware);
	}

	public void displayImage(String imageUrl, ImageView imageView, int width,
			int height) {
		// Same as the two-argument form, but the caller's width and height are used instead of the
		// view's size.
		ImageViewAware imageAware = new ImageViewAware(
				imageView);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			imageUrl = imageUrl + "@" + height + "h_" + width + "w_1e_1l";
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageAware);
	}

	public void displayImage(String imageUrl, ImageView imageView, int width,
			int height, DisplayImageOptions options) {
		ImageViewAware imageAware = new ImageViewAware(
				imageView);
		// Options are passed to the library after this step; with null options the library falls
		// back to the defaults set in init.
		options = configLoadingImageForOldDisplayImageOptions(options);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			imageUrl = imageUrl + "@" + height + "h_" + width + "w_1e_1l";
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageAware, options);
	}

	public void displayImage(String imageUrl, ImageView imageView, int width,
			int height, DisplayImageOptions options, ImageLoadingListener listener) {
		ImageViewAware imageAware = new ImageViewAware(
				imageView);
		options = configLoadingImageForOldDisplayImageOptions(options);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			imageUrl = imageUrl + "@" + height + "h_" + width + "w_1e_1l";
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageAware, options, listener);
	}

	public void displayImage(String imageUrl, ImageView imageView, int width,
			int height, ImageLoadingListener listener) {
		ImageViewAware imageAware = new ImageViewAware(
				imageView);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			imageUrl = imageUrl + "@" + height + "h_" + width + "w_1e_1l";
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageAware, listener);
	}

	public void displayImage(String imageUrl, ImageView imageView,
			DisplayImageOptions options) {
		ImageViewAware imageAware = new ImageViewAware(
				imageView);
		options = configLoadingImageForOldDisplayImageOptions(options);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			imageUrl = imageUrl + "@" + imageAware.getHeight() + "h_" + imageAware.getWidth() + "w_1e_1l";
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageAware, options);
	}

	public void displayImage(String imageUrl, ImageView imageView,
			ImageLoadingListener listener) {
		ImageViewAware imageAware = new ImageViewAware(
				imageView);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			imageUrl = imageUrl + "@" + imageAware.getHeight() + "h_" + imageAware.getWidth() + "w_1e_1l";
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageAware, listener);
	}

	public void displayImageFixedWidth(String imageUrl, ImageView imageView,
			int width, ImageLoadingListener listener) {
		ImageViewAware imageAware = new ImageViewAware(
				imageView);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			// Only the width goes into the suffix; for example, width 720 appends "@720w_1l".
			imageUrl = imageUrl + "@" + width + "w_1l";
		}

		ImageLoader.getInstance().displayImage(imageUrl, imageAware, listener);
	}

	public void displayImageFullScreen(String imageUrl, ImageView imageView,
			int screenWidth, int screenHeight) {
		ImageViewAware imageAware = new ImageViewAware(imageView);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			// Height and width form two parts joined by "|"; for example, 1080 by 1920 appends
			// "@1920h_1l|1080w_1l".
			imageUrl = imageUrl + "@" + screenHeight + "h_1l|" + screenWidth + "w_1l";
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageAware);
	}

	public void displayImageFullScreen(String imageUrl, ImageView imageView,
			int screenWidth, int screenHeight, ImageLoadingListener listener) {
		ImageViewAware imageAware = new ImageViewAware(imageView);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			imageUrl = imageUrl + "@" + screenHeight + "h_1l|" + screenWidth + "w_1l";
		}
		ImageLoader.getInstance().displayImage(imageUrl, imageAware, listener);
	}

	public void displayImageNoPack(String uri, ImageView imageView) {
		ImageViewAware imageAware = new ImageViewAware(
				imageView);
		// No URL suffix is added; the -1 by -1 target size takes the place of the view's own size
		// when the library decodes.
		ImageLoader.getInstance().displayImage(uri, imageAware, null, new ImageSize(-1, -1),
				null, null);
	}

	public void displayImageNoPack(String uri, ImageView imageView,
			DisplayImageOptions options) {
		ImageViewAware imageAware = new ImageViewAware(
				imageView);
		ImageLoader.getInstance().displayImage(uri, imageAware, options, new ImageSize(-1, -1),
				null, null);
	}

	public void displayImageNoPack(String uri, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener listener) {
		ImageViewAware imageAware = new ImageViewAware(
				imageView);
		ImageLoader.getInstance().displayImage(uri, imageAware, options, new ImageSize(-1, -1),
				listener, null);
	}

	public void displayImageOrignal(String imageUrl, ImageView imageView) {
		// Passes the ImageView directly, with no suffix and no options of its own, so the
		// configured defaults apply.
		ImageLoader.getInstance().displayImage(imageUrl, imageView);
	}

	/**
	 * Null until getInstance has run init.
	 */
	public DiskCache getUnlimitedDiskCache() {
		return unlimitedDiskCache;
	}

	private DisplayImageOptions configLoadingImageForOldDisplayImageOptions(
			DisplayImageOptions oldOptions) {
		return oldOptions;
	}

	public Bitmap loadImageSync(String url) {
		// Blocks the calling thread until the image is loaded, using the default options and no
		// URL suffix.
		return ImageLoader.getInstance().loadImageSync(url);
	}
	
}
