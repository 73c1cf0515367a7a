/*
 * Builds and shows one-key share panels (OnekeyShare) and turns stored third-party authorizations
 * into request beans. A share driven by the server goes shareDailog, then the login check, then
 * NetMine.share, then shareContent, which fills the panel from the response bean;
 * shareMyContentForH5 and the string shareMyContent fill it from caller data instead. Before each
 * panel opens, configPlatform installs fresh action listeners on the two static WeChat platforms
 * shared by every call. The copy-link button reads the static context field, so it depends on
 * whichever of shareContent or shareMyContentForH5 ran last.
 */
package com.dorderex.lookstars.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import com.torvidor.laikanxing.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.LoginActivity;
import com.dorderex.lookstars.bean.QQAuthBean;
import com.dorderex.lookstars.bean.ShareHttpResponseBean;
import com.dorderex.lookstars.bean.WeChatAuthBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetMine;
import com.dorderex.lookstars.widget.TipToast;

import java.util.HashMap;
import com.torvidor.laikanxing.util.MethodUtils;

/**
 * 分享及第三方授权相关的工具类
 */

public class ShareSDKUtils {
		static Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		static Platform wechatMoment = ShareSDK.getPlatform(WechatMoments.NAME);
		public static final String ICON_URL = "http://image-cdn.example/admin-upload/57f53e58f64b550185a6b794cde61bf3180.png";
	
		/**
		 * Not logged in means the share is dropped and LoginActivity opens instead. Otherwise
		 * souceId must parse as a decimal long, e.g. "42" gives 42L; a null or non-numeric id
		 * makes Long.parseLong throw.
		 */
		public static void shareDailog(Context context,int SourecType,final String souceId){
			if(!MyApplication.isLogin){
				Intent intent =new Intent(context,LoginActivity.class);
				context.startActivity(intent);
			}else{
				shareMyContent( SourecType,Long.parseLong(souceId),context);
			}
		}
		
	/**
	 * The panel opens asynchronously and only if the request succeeds. handleSuccess casts msg.obj
	 * to ShareHttpResponseBean and passes the handler's own context on to shareContent.
	 */
	public static void shareMyContent(int souceType,long sourceId,final Context ctx){
		NetMine.share(new NetHandler(ctx) {
			@Override
			public void handleSuccess(Message msg) {
				ShareHttpResponseBean bean = (ShareHttpResponseBean) msg.obj;
				shareContent(bean, getContext());
			}
		}, souceType, sourceId);
	}
	
	// 获取QQ的授权数据
	public static QQAuthBean getQQData(String name, final Platform weibo, Activity ctx) {
		// Every field is copied out of the platform's PlatformDb before removeAccount, which is
		// the last step. The expiry becomes a string by concatenation, so 7200 becomes "7200", and
		// the platform id is stored as the unique id.
		PlatformDb db = weibo.getDb();
		
		QQAuthBean qqBean = new QQAuthBean();
		qqBean.setAccessToken(db.getToken());
		qqBean.setDeviceId(MethodUtils.getImei(ctx));
		qqBean.setDeviceSystem("android");
		qqBean.setExpiredTime(db.getExpiresTime() + "");
		qqBean.setUniqId(weibo.getId() + "");
		qqBean.setUserId(db.getUserId());
		weibo.removeAccount();
		return qqBean;
	}
	// 获取微信的授权数据
	public static WeChatAuthBean getWeChatData(String name, Platform weibo, Activity ctx) {
		// Same steps as getQQData, plus the authorization code read from the db under the key
		// "code". The platform id becomes openId, the user id is turned into a string, and
		// removeAccount again runs only after all reads.
		PlatformDb db = weibo.getDb();
		
		WeChatAuthBean weChatBean = new WeChatAuthBean();
		weChatBean.setAccessToken(db.getToken());// 获取授权的验证码
		weChatBean.setCode(db.get("code"));
		weChatBean.setDeviceId(MethodUtils.getImei(ctx));
		weChatBean.setDeviceSystem("android");// 设备系统
		weChatBean.setExpiredTime(db.getExpiresTime() + "");// 过期的时间
		weChatBean.setOpenId(weibo.getId()+"");// 获取openId
		weChatBean.setUserId(db.getUserId()+"");// 获取用户Id
		weibo.removeAccount();
		return weChatBean;
	}
	
	/**
	 * Written by shareContent and shareMyContentForH5 before their panel opens. The copy-link
	 * listener reads it, so it always holds the application context of the latest share.
	 */
	private static Context context;
	
	/**
	 * The body text joins a fixed hashtag, desc and the URL, e.g. desc "A" and url "u" give
	 * "＃来看星＃A u". This variant adds no copy-link button and leaves the static context untouched.
	 */
	public static void shareMyContent(String desc,final String shareUrl,Context ctx) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(desc);
		oks.setTitleUrl(shareUrl);
		oks.setText("＃来看星＃" + desc + " " + shareUrl);
		oks.setImageUrl(ICON_URL);
		oks.setUrl(shareUrl);
		oks.setSite(ctx.getString(R.string.app_name));
		oks.setSiteUrl(shareUrl);
		configPlatform(shareUrl);
		oks.show(ctx);
	}

	/**
	 * Builds new listeners around the given url on each call, so a listener installed by a later
	 * share carries that share's URL.
	 */
	private static void configPlatform(final String url) {
		wechatMoment.setPlatformActionListener(new PlatformActionListener() {
			// One flag per listener instance, so each installed listener re-shares at most once.
			private boolean shared;

			public void onComplete(Platform paramPlatform, int paramInt,
					HashMap<String, Object> paramHashMap) {
				// Only the first completion triggers the webpage share; the flag stops a later
				// completion on this listener from sharing again.
				if (shared) {
					return;
				}
				shared = true;
				WechatMoments.ShareParams paremas = new WechatMoments.ShareParams();
				paremas.setImageUrl(ICON_URL);
				paremas.setImagePath(ICON_URL);
				paremas.setShareType(Platform.SHARE_WEBPAGE);
				paremas.setUrl(url);
				wechatMoment.share(paremas);
			}

			// Cancel and error are ignored and leave the flag unchanged, so a later completion can
			// still share.
			public void onCancel(Platform paramPlatform, int paramInt) {
			}

			public void onError(Platform paramPlatform, int paramInt,
					Throwable paramThrowable) {
			}
		});
		
		// Same pattern as the Moments listener above, but for the WeChat friends platform and its
		// ShareParams type.
		wechat.setPlatformActionListener(new PlatformActionListener() {
			private boolean shared;

			public void onComplete(Platform paramPlatform, int paramInt,
					HashMap<String, Object> paramHashMap) {
				if (shared) {
					return;
				}
				shared = true;
				Wechat.ShareParams weChatParam = new Wechat.ShareParams();
				weChatParam.setImageUrl(ICON_URL);
				weChatParam.setImagePath(ICON_URL);
				weChatParam.setShareType(Platform.SHARE_WEBPAGE);
				weChatParam.setUrl(url);
				wechat.share(weChatParam);
			}

			public void onCancel(Platform paramPlatform, int paramInt) {
			}

			public void onError(Platform paramPlatform, int paramInt,
					Throwable paramThrowable) {
			}
		});
	}
	
	/**
	 * Unlike the string shareMyContent, the caller supplies the body text and a copy-link button
	 * is added.
	 */
	public static void shareMyContentForH5(String desc,String content,final String url,Context ctx) {
		// Only the application context is kept, so the static field never holds the calling
		// activity.
		context=ctx.getApplicationContext();
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(desc);
		oks.setTitleUrl(url);
		oks.setText(content);
		oks.setImageUrl(ICON_URL);
		oks.setUrl(url);
		oks.setSite(ctx.getString(R.string.app_name));
		oks.setSiteUrl(url);
		configPlatform(url);
		
		//复制按钮
		
		Bitmap logo = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.logo_copy);
		String label = "复制链接";
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				// Reads the static context rather than ctx, but copies the url captured when this
				// panel was built.
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(url);
				TipToast.MakeText(context, false,
						"链接已复制到剪贴板", R.color.success_tip,
						R.drawable.icon_mark_right).show();
			}
		};
		oks.setCustomerLogo(logo, logo, label, listener);
		
		oks.show(ctx);
	}
		
	
	/**
	 * Title, body and URL all come from the server response, and the same URL backs the title
	 * link, site link and copy button.
	 */
	public static void shareContent(ShareHttpResponseBean bean, Context ctx) {
		String desc = bean.getTitle();
		String content = bean.getContent();
		final String url = bean.getUrl();
		context=ctx.getApplicationContext();
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(desc);
		oks.setTitleUrl(url);
		oks.setText(content);
		oks.setImageUrl(ICON_URL);
		oks.setUrl(url);
		oks.setSite(ctx.getString(R.string.app_name));
		oks.setSiteUrl(url);
		
		Bitmap logo = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.logo_copy);
		String label = "复制链接";
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(url);
				TipToast.MakeText(context, false,
						"链接已复制到剪贴板", R.color.success_tip,
						R.drawable.icon_mark_right).show();
			}
		};
		oks.setCustomerLogo(logo, logo, label, listener);
		
		// Listeners are installed before show so that they are in place when a platform is picked
		// from this panel.
		configPlatform(url);
		// 启动分享GUI
		oks.show(ctx);
	}

	/**
	 *绑定提示框 
	 */
	public static void showAlertBanding(final long userId,final String url,final String nickName,final Context ctx) {
		// The close icon dismisses the dialog only if it is still showing. The confirm area only
		// shows a toast and leaves the dialog open.
		final View view = View.inflate(ctx, R.layout.alert_dilog_banding, null);
		final AlertDialog dialog = new AlertDialog.Builder(ctx).setView(view).show();
		view.findViewById(R.id.alert_bangding_iv_del).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
		view.findViewById(R.id.alert_banding_click).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MethodUtils.myToast(ctx, "同步成功");
					}
				});
	}
}
