/* Stand-in for ShareSDK's WeChat moments platform (not available here): see cn.sharesdk.framework.Platform
 * for how it answers. */
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments(Context context) {
		super(context, NAME, 4);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
