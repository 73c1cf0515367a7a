/* Stand-in for ShareSDK's Sina Weibo platform (not available here): see cn.sharesdk.framework.Platform
 * for how it answers. */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public static final String NAME = "SinaWeibo";

	public SinaWeibo(Context context) {
		super(context, NAME, 1);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
