/*
 * Wraps the ShareSDK library to open share panels, post images straight to WeChat Moments or
 * Weibo, and read login data from authorized platforms. Share content comes either from caller
 * arguments or, through shareMyContent(int, long, Context), from a network request whose success
 * handler passes the response bean on to shareContent. Each panel method fills a OnekeyShare and
 * calls configSomeSpecialPlatform to re-register the WeChat and Moments listeners. Some panel
 * methods also add a copy-link button that reads the static mContext. Direct image shares report
 * completion to the static platformActionComplete, which is assigned only in shareMyContent(int,
 * long, Context) when the context implements the interface.
 */
package com.torvidor.laikanxing.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.QQAuthBean;
import com.torvidor.laikanxing.bean.ShareHttpResponseBean;
import com.torvidor.laikanxing.bean.WeChatAuthBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.sharesdk.onekeyshare.OnekeyShare;
import com.torvidor.laikanxing.widget.TipToast;

import java.util.HashMap;

public class ShareSDKUtils {
	/**
	 * Receives the completion calls from shareWeiXin and shareWeibo. Being static, it holds the
	 * last context that shareMyContent(int, long, Context) saw implementing the interface.
	 */
	public static PlatformActionComplete platformActionComplete;
	/**
	 * These platform instances are fetched once at class load and shared by every method. Calling
	 * setPlatformActionListener on one replaces its previous listener, so the most recent call
	 * decides which callbacks run.
	 */
	static Platform					wechat			= ShareSDK.getPlatform(Wechat.NAME);
	private static Platform			weibo			= ShareSDK.getPlatform(SinaWeibo.NAME);
	static Platform							wechatMoment	= ShareSDK.getPlatform(WechatMoments.NAME);

	/**
	 * Set by shareContent, shareMyContentForH5 and sharePicture; the copy-link buttons read it
	 * when clicked, so it refers to the application context of the most recent of those calls.
	 */
	static Context							mContext;
	public static final String	ICON_URL		= "http://image-upload-cdn.example/admin-upload/share-icon.png";

	/**
	 * Installs new listeners on the WeChat and Moments platforms for this url. This replaces any
	 * listener set before, including the one shareWeiXin puts on Moments.
	 */
	private static void configSomeSpecialPlatform(final String url) {
		wechatMoment.setPlatformActionListener(new PlatformActionListener() {
			// Each listener has its own flag, so its onComplete reshares at most once. The share
			// started below reports back to this same listener, and without the flag each
			// completion would start another share.
			private boolean shared;

			@Override
			public void onCancel(Platform platform, int action) {
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
				if (shared) {
					return;
				}
				shared = true;
				// Sends url as a webpage share, using the fixed icon as both the image URL and the
				// image path.
				WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
				sp.setImageUrl(ICON_URL);
				sp.setImagePath(ICON_URL);
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setUrl(url);
				wechatMoment.share(sp);
			}

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
			}
		});

		wechat.setPlatformActionListener(new PlatformActionListener() {
			private boolean shared;

			@Override
			public void onCancel(Platform platform, int action) {
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
				if (shared) {
					return;
				}
				shared = true;
				Wechat.ShareParams sp = new Wechat.ShareParams();
				sp.setImageUrl(ICON_URL);
				sp.setImagePath(ICON_URL);
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setUrl(url);
				wechat.share(sp);
			}

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
			}
		});
	}

	/** 获取QQ授权数据 */
	public static QQAuthBean getQQData(String platform_name, Platform platform, Activity activity) {
		// Every field of the bean is read from db before removeAccount() clears it.
		PlatformDb db = platform.getDb();
		QQAuthBean auth = new QQAuthBean();
		auth.setAccessToken(db.getToken());
		auth.setDeviceId(MethodUtils.getImei(activity));
		auth.setDeviceSystem("android");
		// The long expiry is turned into text, so 7200000 becomes "7200000".
		auth.setExpiredTime(String.valueOf(db.getExpiresTime()));
		// The platform id is stored here as the unique id, whereas getWeChatData stores it as the
		// open id.
		auth.setUniqId(String.valueOf(platform.getId()));
		auth.setUserId(db.getUserId());
		platform.removeAccount();
		return auth;
	}

	/** 获取微信授权数据 */
	public static WeChatAuthBean getWeChatData(String platform_name, Platform platform,
	    Activity activity) {
		PlatformDb db = platform.getDb();
		WeChatAuthBean auth = new WeChatAuthBean();
		auth.setAccessToken(db.getToken());
		// The code is read from the platform database by key, while the other fields use typed
		// getters.
		auth.setCode(db.get("code"));
		auth.setDeviceId(MethodUtils.getImei(activity));
		auth.setDeviceSystem("android");
		auth.setExpiredTime(String.valueOf(db.getExpiresTime()));
		auth.setOpenId(String.valueOf(platform.getId()));
		auth.setUserId(db.getUserId());
		platform.removeAccount();
		return auth;
	}

	/** 分享内容 */
	public static void shareContent(ShareHttpResponseBean bean, Context context) {
		// All three values come from the server bean. url is captured by the copy-link listener
		// below, so it must stay effectively final, which a single assignment ensures.
		String title = bean.getTitle(), content = bean.getContent(), url = bean.getUrl();
		// Storing the application context means the static field keeps no reference to the calling
		// activity.
		ShareSDKUtils.mContext = context.getApplicationContext();
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(title);
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(url);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(content);
		oks.setImageUrl(bean.getImgUrl());
		// url在微信、Facebook等平台中使用
		oks.setUrl(url);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);
		// The launcher icon serves as both images of the extra copy-link entry.
		Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		oks.setCustomerLogo(logo, logo, "复制链接", new View.OnClickListener() {
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) MyApplication.getInstance()
				    .getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText(null, url));
				// Orientation is checked when the button is clicked, using the context stored in
				// mContext at that moment.
				if (ShareSDKUtils.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					// 横屏时延时显示提示
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							TipToast.MakeText(
							    MyApplication.getInstance()
							    .getApplicationContext(), false, "链接已复制到剪贴板",
							    R.color.white, R.drawable.toast_bg).show();
						}
					}, 300);
				} else
					TipToast.MakeText(MyApplication.getInstance().getApplicationContext(),
					    false, "链接已复制到剪贴板", R.color.white, R.drawable.toast_bg).show();
			}
		});
		// 各平台特殊定义
		configSomeSpecialPlatform(url);
		// The panel opens with the context that was passed in, not with the stored application
		// context.
		oks.show(context);
	}

	public static void shareDailog(Context context, int sourceType, String id) {
		// id must parse as a long; non-numeric text throws NumberFormatException before any request
		// is made.
		ShareSDKUtils.shareMyContent(sourceType, Long.parseLong(id), context);
	}

	/** 从后台获取分享内容后分享 */
	public static void shareMyContent(int sourceType, long id, Context context) {
		// Only a context that implements the interface replaces the static listener; any other
		// context leaves the previous one in place.
		if (context instanceof PlatformActionComplete) {
			platformActionComplete = (PlatformActionComplete) context;
		}
		// The response reaches handleSuccess as msg.obj and is cast to ShareHttpResponseBean
		// without a check.
		NetMine.share(new NetHandler(context) {
			@Override
			public void handleSuccess(Message msg) {
				// 分享内容
				ShareHttpResponseBean bean = (ShareHttpResponseBean) msg.obj;
				// shareContent gets the handler's context here, not the context parameter.
				ShareSDKUtils.shareContent(bean, getContext());
			}
		}, sourceType, id);
	}

	/** 分享到微信好友等 */
	public static void shareMyContent(String title, String url, Context context) {
		// This method adds no copy-link button and does not update mContext.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(title);
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(url);
		// text是分享文本，所有平台都需要这个字段
		oks.setText("＃示例应用＃" + title + " " + url);
		// The share text above joins a fixed tag, the title and the url. For title "A" and url
		// "u", the text is the tag followed by "A u".
		oks.setImageUrl(ICON_URL);
		// url在微信、Facebook等平台中使用
		oks.setUrl(url);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);
		// 各平台特殊定义
		configSomeSpecialPlatform(url);
		oks.show(context);
	}

	/** 分享到微信好友等,用于h5分享 */
	public static void shareMyContentForH5(String title, String content, final String url, Context context) {
		// Stores the application context for the same reason as shareContent. The copy-link button
		// below reads it when clicked.
		ShareSDKUtils.mContext = context.getApplicationContext();
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(title);
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(url);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(content);
		oks.setImageUrl(ICON_URL);
		// url在微信、Facebook等平台中使用
		oks.setUrl(url);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);
		// 各平台特殊定义
		configSomeSpecialPlatform(url);
		Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		oks.setCustomerLogo(logo, logo, "复制链接", new View.OnClickListener() {
			public void onClick(View v) {
				// Both the clipboard and the toast use whatever mContext holds at click time,
				// which is the application context from the latest share call.
				ClipboardManager clipboard = (ClipboardManager) ShareSDKUtils.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText(null, url));
				TipToast.MakeText(ShareSDKUtils.mContext, false, "链接已复制到剪贴板", R.color.white, R.drawable.toast_bg).show();
			}
		});
		oks.show(context);
	}

	/** 分享图片 */
	public static void sharePicture(String title, String text, final String url, Bitmap bitmap, Context context) {
		ShareSDKUtils.mContext = context.getApplicationContext();
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(title);
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(url);
		// The one url value fills the title link, image URL, link, image path and file path.
		oks.setImageUrl(url);
		// url在微信、Facebook等平台中使用
		oks.setUrl(url);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.setImagePath(url);
		oks.setFilePath(url);
		// Passes the "sharepicture" marker to OnekeyShare; the other panel methods here do not set
		// it.
		oks.setComeFromShareStype("sharepicture");
		// 各平台特殊定义
		configSomeSpecialPlatform(url);
		Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		oks.setCustomerLogo(logo, logo, "复制链接", new View.OnClickListener() {
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) ShareSDKUtils.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setPrimaryClip(ClipData.newPlainText(null, url));
				TipToast.MakeText(ShareSDKUtils.mContext, false, "链接已复制到剪贴板", R.color.white, R.drawable.toast_bg).show();
			}
		});
		oks.show(context);
	}

	/** 分享到微信朋友圈 */
	public static void shareWeiXin(Bitmap bitmap, String text) {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		wechatMoment.SSOSetting(true);
		sp.setSite(text);
		sp.setSiteUrl(text);
		sp.setComment(text);
		sp.setText(text);
		sp.setTitle(text);
		// The bitmap is written to a new png file named after the current time in milliseconds,
		// and the returned path becomes the image path. Each call therefore writes a separate
		// file.
		sp.setImagePath(FileUtils.saveBitmap(bitmap, String.valueOf(System.currentTimeMillis()), "png"));
		sp.setShareType(Platform.SHARE_IMAGE);
		// This replaces the Moments listener set by configSomeSpecialPlatform. Each later panel
		// method installs that listener again before showing.
		wechatMoment.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onCancel(Platform platform, int action) {
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
				// Cancel and error are ignored, and this class never calls onActionError, so
				// callers only hear about completed shares.
				platformActionComplete.onActionComplete("wechatMoment");
			}

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
			}
		});
		wechatMoment.share(sp);
	}

	/** 分享到微博 */
	public static void shareWeibo(Bitmap bitmap, String text) {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		weibo.SSOSetting(true);
		// The bitmap is saved to a new time-named png file, the same way as in shareWeiXin.
		sp.setImagePath(FileUtils.saveBitmap(bitmap, String.valueOf(System.currentTimeMillis()), "png"));
		sp.setText(text);
		sp.setShareType(Platform.SHARE_IMAGE);
		weibo.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onCancel(Platform platform, int action) {
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
				// Reports "weibo" to the same static listener that shareWeiXin uses.
				platformActionComplete.onActionComplete("weibo");
			}

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
			}
		});
		weibo.share(sp);
	}

	public static void showAlertBanding(final long id, final String platform_name, final String platform_name_help, final Context context) {
		View v = View.inflate(context, R.layout.alert_banding_tv, null);
		// show() builds and displays the dialog. The reference is kept so the cancel button can
		// dismiss it.
		final AlertDialog dialog = new AlertDialog.Builder(context).setView(v).show();
		v.findViewById(R.id.action_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		v.findViewById(R.id.action_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The OK button only shows a toast; the dialog stays open.
				MethodUtils.myToast(context, "同步成功");
			}
		});
	}

	/**
	 * Callbacks for the direct image shares. The platform is named by the strings "wechatMoment"
	 * or "weibo".
	 */
	public interface PlatformActionComplete {
		/** 分享失败时回调 */
		public void onActionError(String platform);

		/** 分享完成时回调 */
		public void onActionComplete(String platform);
	}

}
