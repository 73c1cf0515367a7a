/* Stand-in for an obfuscated WeChat-SDK class (com.tencent.a.a.c.b, not in the tree): the base of
 * a response, beside the in-tree request base com.tencent.a.a.c.a; a() gives the response type. */
package com.tencent.a.a.c;

import android.os.Bundle;

public abstract class b {

	public abstract int a();

	public void a(Bundle bundle) {
	}
}
