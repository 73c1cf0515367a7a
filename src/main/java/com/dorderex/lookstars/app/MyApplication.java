/*
 * Sets up process-wide state when the Android application starts and exposes it through static
 * members. onCreate stores the singleton first and opens the database master. It then initializes
 * analytics, sharing and the image loader, and restores cached user data into the UserInfo
 * singleton and the static isLogin flag. getDaoSession lazily builds one session shared by all
 * callers, reusing the master opened in onCreate or opening it on first use. The handler field
 * parses a JSON array sent with message code 262 and stores its first element's ad fields in
 * preferences as one joined string.
 */
package com.dorderex.lookstars.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.UserInfo;
import com.dorderex.lookstars.dao.DaoMaster;
import com.dorderex.lookstars.dao.DaoSession;
import com.dorderex.lookstars.tools.CacheUtils;
import com.dorderex.lookstars.tools.Constants;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.tools.SystemSPUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义全局类
 * 
 */
public class MyApplication extends Application {
	/**
	 * Assigned in onCreate, so getInstance returns null until the framework has created this
	 * application.
	 */
	private static MyApplication instance;
	/**
	 * Mirrors the cached "isLogin" flag at startup; being public and static, any code can read or
	 * reassign it later.
	 */
	public static boolean isLogin = false;
	public static final String MyTag = MyApplication.class.getName();

	/**
	 * Built in initImageLoader and installed as the loader's default options, so views that pass
	 * nothing get the same placeholders and caching.
	 */
	public DisplayImageOptions options;
	private static DaoMaster daoMaster;
	private static DaoSession daoSession;

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned before anything else so getInstance already works for code called during the
		// rest of startup.
		instance = this;
		Constants.init(getApplicationContext());
		// Opens the writable database eagerly, so later getDaoSession calls reuse the cached
		// master instead of opening it on first access.
		getDaoMaster(this);

		MobclickAgent.updateOnlineConfig(this);

		// 分享sdk
		try {
			// Any exception from the sharing SDK setup is caught and logged, and startup continues
			// without it.
			ShareSDK.initSDK(this);
			ShareSDK.registerPlatform(LaiwangCustomize.class);
			ShareSDK.setConnTimeout(20000);
			ShareSDK.setReadTimeout(20000);
		} catch (Exception e) {
			MethodUtils.myErrorLog(MyTag, e.getMessage());
		}

		// Must run before any ImageLoader display call, because the loader singleton is unusable
		// until init has been given a configuration.
		initImageLoader();

		// 初始化imei变量值，如果imei为null则赋值111111
		if (MethodUtils.getImei(this) == null) {
			UserInfo.getInstance().setImei("111111");
		} else {
			UserInfo.getInstance().setImei(MethodUtils.getImei(this));
		}

		// 在有缓存的情况下初始化信鸽推送的用户id和用户登录token
		String token = CacheUtils.getCache(this, "token");
		// TextUtils.isEmpty treats null and "" alike, so a missing cache entry leaves the UserInfo
		// token as it was.
		if (!TextUtils.isEmpty(token)) {
			UserInfo.getInstance().setToken(token);
		}

		String UserId = CacheUtils.getCache(this, "userId");
		if (!TextUtils.isEmpty(UserId)) {
			UserInfo.getInstance().setUserId(UserId);
		}

		// Registration needs three things: a non-empty user id, a non-empty token and the push
		// switch on; the account string is "userId:token", so user id 42 with token abc gives
		// "42:abc".
		if (!TextUtils.isEmpty(UserId) && !TextUtils.isEmpty(token)
				&& SystemSPUtils.getPushSwitch(this)) {
			XGPushManager.registerPush(MyApplication.this, UserId + ":"
					+ token);
		}

		// This local shadows the static field, which is why the assignments below qualify it as
		// MyApplication.isLogin.
		boolean isLogin = CacheUtils.isCache(this, "isLogin");
		if (isLogin) {
			MyApplication.isLogin = true;
			// Nickname and head URL are restored only for a logged-in user, and empty cached
			// values are skipped.
			String NickName = CacheUtils.getCache(MyApplication.this, "nickName");
			if (!TextUtils.isEmpty(NickName)) {
				UserInfo.getInstance().setNickName(NickName);
			}
			String HeadUrl = CacheUtils.getCache(MyApplication.this, "headUrl");
			if (!TextUtils.isEmpty(HeadUrl)) {
				UserInfo.getInstance().setHeadUrl(HeadUrl);
			}
		} else {
			MyApplication.isLogin = false;
		}
	}

	/**
	 * 初始化图片框架
	 */
	private void initImageLoader() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.err)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.err)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.err)
				// 设置图片加载/解码过程中错误时候显示的图片
				.resetViewBeforeLoading(true)
				// 设置图片在下载前是否重置，复位
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.imageScaleType(ImageScaleType.EXACTLY)
				// 设置ImageView的scale type
				.considerExifParams(true)
				// 设置是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new SimpleBitmapDisplayer())
				// 设置显示风格这里可以对所有view的图片在这里更改
				.build();// 构建完成

		// 图片缓存目录
		File cacheDir = StorageUtils.getOwnCacheDirectory(this,
				"imageloader/Cache");

		// 100 * 1024 * 1024 is 104,857,600 bytes, so disk use is capped at 100 MB and 10000 files,
		// with six loader threads.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.diskCacheSize(100 * 1024 * 1024)// 缓存100MB
				.diskCacheFileCount(10000)// 缓存的文件数量
				.threadPoolSize(6);
		try {
			// If creating the LRU disk cache throws, the error is logged and the configuration is
			// built without this explicit disk cache.
			builder.diskCache(new LruDiskCache(cacheDir, null,
					new HashCodeFileNameGenerator(), 100 * 1024 * 1024, 10000));
		} catch (Exception e) {
			MethodUtils.myErrorLog(MyTag, e.getMessage());
		}
		ImageLoaderConfiguration config = builder.build();

		ImageLoader.getInstance().init(config);
	}

	/**
	 * Creates the master only once, over "lookstar.db" with no cursor factory; a later call
	 * returns the cached master and ignores its context.
	 */
	private static DaoMaster getDaoMaster(Context context) {
		if (daoMaster == null) {
			DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context,
					"lookstar.db", null);
			daoMaster = new DaoMaster(helper.getWritableDatabase());
		}
		return daoMaster;
	}

	/**
	 * 获取DaoSession管理类
	 */
	public static DaoSession getDaoSession(Context context) {
		// The session is created once and cached; if onCreate has not yet opened the master, it is
		// opened here with the caller's context.
		if (daoSession == null) {
			if (daoMaster == null) {
				daoMaster = getDaoMaster(context);
			}
			daoSession = daoMaster.newSession();
		}
		return daoSession;
	}

	public static MyApplication getInstance() {
		if (instance != null) {
			return instance;
		}
		return null;
	}

	/**
	 * 保存闪屏页广告信息
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 262:
				// A null obj becomes the string "null", which fails to parse as an array and ends
				// in the JSONException branch.
				String response = String.valueOf(msg.obj);
				// showStatus:显示状态
				// pictureUrl:图片地址 h5Url:H5活动页面地址
				try {
					JSONArray jsonArray = new JSONArray(response);
					// Only the first element is read; an empty array or a missing key throws
					// JSONException, which is logged and nothing is stored.
					JSONObject jsonObject = jsonArray.getJSONObject(0);

					String showStatus = jsonObject.getString("showStatus")
							+ ";";
					String pictureUrl = jsonObject.getString("pictureUrl")
							+ ";";
					String h5Url = jsonObject.getString("h5Url");
					// Stored as "showStatus;pictureUrl;h5Url", so status 1, picture p and page h
					// are saved as "1;p;h".
					SystemSPUtils.setAdMessage(MyApplication.this, showStatus
							+ pictureUrl + h5Url);

				} catch (JSONException e) {
					MethodUtils.myErrorLog(MyTag, e.getMessage());
				}

				break;

			default:
				break;
			}
		}
	};
}
