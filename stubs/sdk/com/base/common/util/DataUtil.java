/* Stand-in for a small utility library (not available here) used by com.tencent.a.a.*: an int as
 * its four big-endian bytes, and a read of a Bundle's contents. */
package com.base.common.util;

import android.os.Bundle;

public final class DataUtil {

	private DataUtil() {
	}

	public static byte[] intToBytes(int value) {
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	/** Unpacks the bundle (so its values can be read) and answers how many it holds. */
	public static int readBundle(Bundle bundle) {
		return bundle == null ? 0 : bundle.size();
	}
}
