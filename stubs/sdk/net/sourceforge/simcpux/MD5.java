/* Stand-in for the MD5 helper of WeChat's pay sample (not available here): the lower-case hex MD5
 * of the given bytes, or null if MD5 is not available. */
package net.sourceforge.simcpux;

import java.security.MessageDigest;

public final class MD5 {

	private MD5() {
	}

	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
