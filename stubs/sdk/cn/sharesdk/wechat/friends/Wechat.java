/* Stand-in for ShareSDK's WeChat friends platform (not available here): see cn.sharesdk.framework.Platform
 * for how it answers. */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context, NAME, 3);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
