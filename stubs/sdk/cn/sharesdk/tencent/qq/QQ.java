/* Stand-in for ShareSDK's QQ platform (not available here): see cn.sharesdk.framework.Platform
 * for how it answers. */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ(Context context) {
		super(context, NAME, 2);
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
