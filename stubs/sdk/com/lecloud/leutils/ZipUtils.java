/* Stand-in for the LeCloud SDK's gzip helper (com.lecloud.leutils, not available here). */
package com.lecloud.leutils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class ZipUtils {

	/** Ungzips the bytes; null stays null. */
	public static byte[] unCompress(byte[] data) throws IOException {
		if (data == null) {
			return null;
		}
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
