/* Stand-in for the Letv CDE library's helper com.letv.pp.func.Func (not available here): a plain
 * HTTP GET. */
package com.letv.pp.func;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Func {

	/** The body of a 200 answer, or null. A timeout of 0 or less means 10 s. */
	public static String doHttpGet(String url, int timeout, boolean useCaches) {
		HttpURLConnection conn = null;
		try {
			int ms = timeout > 0 ? timeout : 10000;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(ms);
			conn.setReadTimeout(ms);
			conn.setUseCaches(useCaches);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
