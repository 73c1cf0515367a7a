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

import com.a.a.a.a.a.b;
import com.a.a.b.a.d;
import com.a.a.b.a_2;
import com.a.a.b.c.f;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f.a;
import com.a.a.b.f_2;
import com.a.a.b.h;
import com.a.a.b.j;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.util.MethodUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class LKXImageLoader {
	public static final int MSG_LOCAL_HAS = 0;
	public static final int MSG_LOCAL_NO = 1;
	public static String suffix = "_-1x-1";
	private static d_2 defaultDisplayImageOptions;

	private static volatile LKXImageLoader instance = null;
	public static boolean isCacheInMemory;
	static b unlimitedDiskCache;

	public static LKXImageLoader getInstance() {
		if (instance == null) {
			synchronized (LKXImageLoader.class) {
				if (instance == null) {
					instance = new LKXImageLoader();
					instance.init();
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
		// the cached file throws FileNotFoundException, only a log line is written and no message
		// is sent. unlimitedDiskCache is set only in init, so getInstance must have run before
		// this is called.
		new Thread() {

			@Override
			public final void run() {
				Bitmap localBitmap = LKXLruMemoryCache.getInstance().get(
						imageUri);
				if (localBitmap != null) {
					// On a memory hit the message is sent before the bitmap is posted. On a disk
					// hit it is sent after.
					handler.sendEmptyMessage(MSG_LOCAL_HAS);
					loadBitmap(view, localBitmap);
				} else {
					// Strips every "_-1x-1" from the key before the disk lookup. For example,
					// "img_-1x-1" becomes "img".
					String fileName = imageUri.replaceAll(suffix, "");
					File f = unlimitedDiskCache.a(fileName);
					if (f != null && f.exists()) {
						FileInputStream fis;
						try {
							fis = new FileInputStream(f);
							BitmapFactory.decodeStream(fis);
							localBitmap = BitmapFactory
									.decodeFile(com.a.a.b.d.d.FILE.b(f
											.getAbsolutePath()));
							if (localBitmap == null) {
								handler.sendEmptyMessage(MSG_LOCAL_NO);
							} else {
								loadBitmap(view, localBitmap);
								handler.sendEmptyMessage(MSG_LOCAL_HAS);
							}
						} catch (FileNotFoundException e) {
							MethodUtils.myLog(LKXImageLoader.class.getName(),
									e.getMessage());
						}
					} else {
						handler.sendEmptyMessage(MSG_LOCAL_NO);
					}
				}
			}
		}.start();

	}

	/**
	 * Each options getter copies defaultDisplayImageOptions, which init sets. Calling one before
	 * getInstance starts from a null default.
	 */
	public static d_2 getCircleOptions() {
		return getCircleOptions(null, 0f);
	}

	public static d_2 getCircleOptions(Integer color, float width) {
		d_2 displayImageOptions = new e_2()
				.a(defaultDisplayImageOptions)
				.a(new LKXCircleBitmapDisplayer(color, width)).e();
		return displayImageOptions;
	}

	public static d_2 getCutOptions() {
		d_2 displayImageOptions = new e_2()
				.a(defaultDisplayImageOptions)
				.a(new LKXCutBitmapDisplayer()).e();
		return displayImageOptions;
	}

	public static d_2 getOptionsNoLoadingImage() {
		d_2 displayImageOptions = new e_2()
				.a(defaultDisplayImageOptions).a(0)
				.a(false).e();
		return displayImageOptions;
	}

	public static d_2 getPortraitOptions() {
		return getPortraitOptions(R.drawable.bg_portrait_default);
	}

	public static d_2 getPortraitOptions(int bg_portrait_default) {
		d_2 displayImageOptions = new e_2()
				.a(defaultDisplayImageOptions)
				.a(bg_portrait_default).b(bg_portrait_default)
				.c(bg_portrait_default).a(new LKXCircleBitmapDisplayer()).e();
		return displayImageOptions;
	}

	public static d_2 getRoundOptions(
			int radius, CornerRegion cornerRegion) {
		d_2 displayImageOptions = new e_2()
				.a(defaultDisplayImageOptions)
				.a(new LKXHalfRoundedBitmapDisplayer(radius, cornerRegion))
				.e();

		return displayImageOptions;
	}

	public static d_2 getRoundOptions(int radius,
			CornerRegion cornerRegion, int emptyRes) {
		d_2 displayImageOptions = new e_2()
				.a(defaultDisplayImageOptions)
				.a(new LKXHalfRoundedBitmapDisplayer(radius, cornerRegion))
				.c(emptyRes).e();
		return displayImageOptions;
	}

	@TargetApi(11)
	private int getLargeMemoryClass(ActivityManager am) {
		return am.getLargeMemoryClass();
	}

	private boolean hasHoneycomb() {
		return android.os.Build.VERSION.SDK_INT >= 11;
	}

	/**
	 * Runs once, from getInstance, inside the class lock.
	 */
	private void init() {
		String cachePath = "imageloader/Cache";
		ActivityManager manager = (ActivityManager) MyApplication
				.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = manager.getMemoryClass();
		// hasHoneycomb is tested first, so getLargeMemoryClass, which exists only from API 11, is
		// never called on older platforms.
		if (hasHoneycomb()
				&& (isLargeHeap(MyApplication.getInstance()))) {
			memoryClass = getLargeMemoryClass(manager);
		}
		// The memory flag is set only when memoryClass is strictly above 100 MB. A value of
		// exactly 100 leaves it false.
		if (memoryClass > 100) {
			isCacheInMemory = true;
		} else {
			isCacheInMemory = false;
		}
		// The multiplication happens before the division, so nothing is truncated. For example,
		// memoryClass 64 gives 64 * 1048576 / 8 = 8388608 bytes (8 MB). The int stays in range for
		// any memoryClass below 2048.
		int memoryCacheSize = 1024 * 1024 * memoryClass / 8;
		LKXLruMemoryCache.getInstance().init(memoryCacheSize);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Both flags only affect decoding on platforms before Lollipop. Later releases ignore
		// them.
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		defaultDisplayImageOptions = new e_2()
				.a(R.drawable.default_img)
				.b(R.drawable.default_img)
				.c(R.drawable.default_img)
				.a(true)
				.a().b(isCacheInMemory)
				.b().c()
				.a(opts)
				.a(new f())
				.e();

		final File imageCacheDI = a_2.d(
				MyApplication.getInstance()
						.getApplicationContext(), cachePath);
		unlimitedDiskCache= new b(imageCacheDI);
		h config = new j(
				MyApplication.getInstance().getApplicationContext())
				.a(defaultDisplayImageOptions)
				.b().c()
				.a(unlimitedDiskCache)
				.a(LKXLruMemoryCache.getInstance())
				.a()
				.d();

		f_2.a().a(config);
	}

	@TargetApi(11)
	private boolean isLargeHeap(Context context) {
		// This flag is set when the manifest requests largeHeap.
		return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0);
	}

	protected static void loadBitmap(final ImageView view,
			final Bitmap localBitmap) {

		// getLocalBitmap calls this from a worker thread, so setImageBitmap is posted to the
		// view's UI thread.
		view.post(new Runnable() {
			@Override
			public void run() {
				view.setImageBitmap(localBitmap);
			}
		});
	}

	protected static void loadBitmap(Bitmap localBitmap) {
	}

	public void clearDiskCache() {
		f_2.a().c();
	}

	public void clearMemoryCache() {
		f_2.a().b();
	}

	public void displayImage(String imageUrl, ImageView imageView) {
		com.a.a.b.e.b mImageAware = new com.a.a.b.e.b(
				imageView);
		// The size suffix is added only to non-empty URLs with this prefix. Any other URL,
		// including null, is passed on unchanged. Here the height and width come from
		// mImageAware.b() and mImageAware.a().
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			imageUrl = imageUrl + "@" + mImageAware.b() + "h_" + mImageAware.a() + "w_1e_1l";
		}
		f_2.a().a(imageUrl, mImageAware);
	}

	public void displayImage(String imageUrl, ImageView imageView, int width,
			int height) {
		com.a.a.b.e.b mImageAware = new com.a.a.b.e.b(
				imageView);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			// For example, width 200 and height 100 give "<url>@100h_200w_1e_1l".
			imageUrl = imageUrl + "@" + height + "h_" + width + "w_1e_1l";
		}
		f_2.a().a(imageUrl, mImageAware);
	}

	public void displayImage(String imageUrl, ImageView imageView, int width,
			int height, d_2 options) {
		com.a.a.b.e.b mImageAware = new com.a.a.b.e.b(
				imageView);
		options = configLoadingImageForOldDisplayImageOptions(options);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			imageUrl = imageUrl + "@" + height + "h_" + width + "w_1e_1l";
		}
		f_2.a().a(imageUrl, mImageAware, options);
	}

	public void displayImage(String imageUrl, ImageView imageView, int width,
			int height, d_2 options, a listener) {
		com.a.a.b.e.b mImageAware = new com.a.a.b.e.b(
				imageView);
		options = configLoadingImageForOldDisplayImageOptions(options);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			imageUrl = imageUrl + "@" + height + "h_" + width + "w_1e_1l";
		}
		f_2.a().a(imageUrl, mImageAware, options, listener);
	}

	public void displayImage(String imageUrl, ImageView imageView, int width,
			int height, a listener) {
		com.a.a.b.e.b mImageAware = new com.a.a.b.e.b(
				imageView);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			imageUrl = imageUrl + "@" + height + "h_" + width + "w_1e_1l";
		}
		f_2.a().a(imageUrl, mImageAware, listener);
	}

	public void displayImage(String imageUrl, ImageView imageView,
			d_2 options) {
		com.a.a.b.e.b mImageAware = new com.a.a.b.e.b(
				imageView);
		options = configLoadingImageForOldDisplayImageOptions(options);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			imageUrl = imageUrl + "@" + mImageAware.b() + "h_" + mImageAware.a() + "w_1e_1l";
		}
		f_2.a().a(imageUrl, mImageAware, options);
	}

	public void displayImage(String imageUrl, ImageView imageView,
			a listener) {
		com.a.a.b.e.b mImageAware = new com.a.a.b.e.b(
				imageView);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			imageUrl = imageUrl + "@" + mImageAware.a() + "h_" + mImageAware.b() + "w_1e_1l";
		}
		f_2.a().a(imageUrl, mImageAware, listener);
	}

	public void displayImageFixedWidth(String imageUrl, ImageView imageView,
			int width, a listener) {
		com.a.a.b.e.b mImageAware = new com.a.a.b.e.b(
				imageView);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			// For example, width 200 gives "<url>@200w_1l". No height is added.
			imageUrl = imageUrl + "@" + width + "w_1l";
		}

		f_2.a().a(imageUrl, mImageAware, listener);
	}

	public void displayImageFullScreen(String imageUrl, ImageView imageView,
			int screenWidth, int screenHeight) {
		com.a.a.b.e.b mImageAware = new com.a.a.b.e.b(imageView);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			// For example, 1080 by 1920 gives "<url>@1920h_1l|1080w_1l".
			imageUrl = imageUrl + "@" + screenHeight + "h_1l|" + screenWidth + "w_1l";
		}
		f_2.a().a(imageUrl, mImageAware);
	}

	public void displayImageFullScreen(String imageUrl, ImageView imageView,
			int screenWidth, int screenHeight, a listener) {
		com.a.a.b.e.b mImageAware = new com.a.a.b.e.b(imageView);
		if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http://image-cdn.example")) {
			imageUrl = imageUrl + "@" + screenHeight + "h_1l|" + screenWidth + "w_1l";
		}
		f_2.a().a(imageUrl, mImageAware, listener);
	}

	public void displayImageNoPack(String uri, ImageView imageView) {
		com.a.a.b.e.b mImageAware = new com.a.a.b.e.b(
				imageView);
		// The URL is passed on without any size suffix.
		f_2.a().a(uri, mImageAware, null, new d(-1, -1),
				null);
	}

	public void displayImageNoPack(String uri, ImageView imageView,
			d_2 options) {
		com.a.a.b.e.b mImageAware = new com.a.a.b.e.b(
				imageView);
		f_2.a().a(uri, mImageAware, options, new d(-1, -1),
				null);
	}

	public void displayImageNoPack(String uri, ImageView imageView,
			d_2 options, a listener) {
		com.a.a.b.e.b mImageAware = new com.a.a.b.e.b(
				imageView);
		f_2.a().a(uri, mImageAware, options, new d(-1, -1),
				listener);
	}

	public void displayImageOrignal(String imageUrl, ImageView imageView) {
		// The URL is passed on unchanged, with the ImageView itself rather than a wrapper.
		f_2.a().a(imageUrl, imageView);
	}

	public b getUnlimitedDiskCache() {
		return unlimitedDiskCache;
	}

	private d_2 configLoadingImageForOldDisplayImageOptions(
			d_2 oldOptions) {
		return oldOptions;
	}

	public Bitmap loadImageSync(String url) {
		return f_2.a().a(url);
	}
	
}
