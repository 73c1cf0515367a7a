/* Stand-in for the LeCloud SDK's xUtils fork (com.lecloud.xutils, not available here):
 * download() fetches a URL into a file with HttpURLConnection on its own thread and calls the
 * callback on that thread. */
package com.lecloud.xutils.http;

import com.lecloud.xutils.exception.HttpException;
import com.lecloud.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each call starts a thread that streams url into target; onSuccess and onFailure run on that
 * thread, unlike xUtils, which delivers them on the UI thread.
 */
public class HttpUtils {

	private static final int TIMEOUT_MS = 15000;

	public void download(final String url, final String target, final RequestCallBack<File> callback) {
		new Thread("HttpUtils-download") {
			@Override
			public void run() {
				File file = new File(target);
				HttpURLConnection conn = null;
				try {
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT_MS);
					conn.setReadTimeout(TIMEOUT_MS);
					int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						callback.onFailure(new HttpException(code, "http status " + code, null), conn.getResponseMessage());
						return;
					}
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
					} finally {
						out.close();
						in.close();
					}
					callback.onSuccess(new ResponseInfo<File>(file, code));
				} catch (Exception e) {
					callback.onFailure(new HttpException(0, e.getMessage(), e), String.valueOf(e.getMessage()));
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}
}
