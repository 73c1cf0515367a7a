/* Stand-in for a small codec library (not available here) used by com.tencent.a.a.f.c: Base64 text
 * of the bytes, with android.util.Base64 flags (2 = NO_WRAP). */
package com.codec.core.text.encoding;

import android.util.Base64;

public final class Encoder {

	private Encoder() {
	}

	public static String encodeToString(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}
}
