/* Stand-in for an obfuscated WeChat-SDK class (com.tencent.a.a.f.a, not in the tree): the API
 * object that com.tencent.a.a.f.c's factory makes for an app id. WeChat is not available here, so
 * it holds nothing. */
package com.tencent.a.a.f;

import android.content.Context;

public class a {

	public a(Context context, String appId) {
	}
}
