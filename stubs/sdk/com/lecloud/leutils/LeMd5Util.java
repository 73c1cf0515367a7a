/* Stand-in for the LeCloud SDK's MD5 helper (com.lecloud.leutils, not available here). */
package com.lecloud.leutils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class LeMd5Util {

	/** Lower-case hex MD5 of the file, or null when it can't be read. */
	public static String getFileMD5(String path) {
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(path);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				md.update(buf, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
