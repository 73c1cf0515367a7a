/* Stand-in for ShareSDK's one-key share panel (not available here). show() opens a plain list
 * dialog of the platforms plus the custom entries the caller added (setCustomerLogo): picking a
 * platform shares the set fields through that stand-in platform (ShareSDK.getPlatform(name).share),
 * which answers the listener the app set on it; picking a custom entry calls its click listener. */
package com.torvidor.laikanxing.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {

	private static final String[] PLATFORMS = { Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME, QQ.NAME };
	private static final String[] LABELS = { "微信好友", "微信朋友圈", "新浪微博", "QQ" };

	private String title, titleUrl, text, imageUrl, imagePath, url, site, siteUrl;
	private final List<String> customLabels = new ArrayList<String>();
	private final List<View.OnClickListener> customListeners = new ArrayList<View.OnClickListener>();

	public OnekeyShare() {
	}

	/**
	 * Empty here; in ShareSDK it turns off client single sign-on during authorization.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * Ignored here, so no file is shared; ShareSDK adds it to the share.
	 */
	public void setFilePath(String filePath) {
	}

	public void setComeFromShareStype(String type) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/**
	 * Both bitmaps are ignored, so entries show text only; ShareSDK draws the logo.
	 */
	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
		customLabels.add(label);
		customListeners.add(listener);
	}

	public void show(final Context context) {
		final int n = PLATFORMS.length;
		String[] items = new String[n + customLabels.size()];
		System.arraycopy(LABELS, 0, items, 0, n);
		for (int i = 0; i < customLabels.size(); i++) {
			items[n + i] = customLabels.get(i);
		}
		new AlertDialog.Builder(context).setTitle("分享").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which >= n) {
					customListeners.get(which - n).onClick(new View(context));
					return;
				}
				Platform platform = ShareSDK.getPlatform(context, PLATFORMS[which]);
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle(title);
				sp.setText(text);
				sp.setUrl(url != null ? url : titleUrl);
				sp.setImageUrl(imageUrl);
				sp.setImagePath(imagePath);
				sp.setSite(site);
				sp.setSiteUrl(siteUrl);
				sp.setShareType(url != null ? Platform.SHARE_WEBPAGE : Platform.SHARE_TEXT);
				platform.share(sp);
			}
		}).show();
	}
}
