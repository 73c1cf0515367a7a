/*
 * Sends HTTP requests with HttpURLConnection and returns the response body as a UTF-8 string. Each
 * verb helper passes the current user's token, empty when there is none, to fetch. fetch opens the
 * connection with the common headers through open, sets up the JSON body, connects through
 * connect, writes the body, reads the response and turns non-2xx statuses into AboutHttpException.
 * getToken and getNetPicture use the same open and connect steps to fetch a device token and a
 * captcha image.
 */
package com.torvidor.laikanxing.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.exception.AboutHttpException;

import org.apache.http.conn.ConnectTimeoutException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 访问来看星后台的HTTP请求（RequestThread等调用）。
 * 每个请求都带上LaikanxingVersion、LaikanxingSystem、LaikanxingSystemVersion头，
 * 除fetch传入null token外都带LaikanxingAuth（当前用户的token）；正文是JSON字符串。
 * 连接超时抛ConnectTimeoutException，HTTP状态不是2xx时抛AboutHttpException（带状态码，
 * 内容为返回的正文），其它网络错误抛IOException。
 */
public class HttpUtil {

	private static final String MyTag = "HttpUtil";

	/** 连接超时（毫秒） */
	public static final int CONNECT_TIMEOUT = 10000;
	/** 读取超时（毫秒） */
	public static final int READ_TIMEOUT = 20000;

	private static final String CHARSET = "UTF-8";

	public static String get(String url) throws IOException, AboutHttpException {
		// currentToken never returns null, so these helpers always send the auth header, empty
		// when no user token is set.
		return fetch("GET", url, null, currentToken());
	}

	public static String Post(String url, String body) throws IOException, AboutHttpException {
		return fetch("POST", url, body, currentToken());
	}

	public static String Put(String url, String body) throws IOException, AboutHttpException {
		return fetch("PUT", url, body, currentToken());
	}

	public static String Delete(String url, String body) throws IOException, AboutHttpException {
		return fetch("DELETE", url, body, currentToken());
	}

	/**
	 * 发送一个请求并返回正文。
	 *
	 * @param method GET、POST、PUT或DELETE
	 * @param url 完整地址
	 * @param body 请求正文（JSON），null或空时不写正文
	 * @param token 放在LaikanxingAuth头里的token，null时不带这个头
	 */
	public static String fetch(String method, String url, String body, String token)
			throws IOException, AboutHttpException {
		HttpURLConnection conn = open(method, url, token);
		try {
			// TextUtils.isEmpty treats null and "" alike, so in both cases neither a body nor a
			// Content-Type is sent.
			byte[] data = TextUtils.isEmpty(body) ? null : body.getBytes(CHARSET);
			if (data != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				// The fixed length is the UTF-8 byte count, not the character count: {"a":"é"} is
				// 9 characters but 10 bytes.
				conn.setFixedLengthStreamingMode(data.length);
			}
			// The output mode, headers and fixed length must all be set above, because they can no
			// longer change once connect has run.
			connect(conn, url);
			if (data != null) {
				OutputStream out = conn.getOutputStream();
				try {
					out.write(data);
					out.flush();
				} finally {
					out.close();
				}
			}
			int code = conn.getResponseCode();
			// For 4xx and 5xx, getInputStream would throw, so the error stream is read instead; it
			// can be null when there is no body, which gives "".
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String result = in == null ? "" : new String(readBytes(in), CHARSET);
			// Any status outside 200–299, including a 3xx the connection did not follow, throws
			// with the body as message, or with the code itself when the body is empty: a 500 with
			// no body gives "500".
			if (code < 200 || code >= 300) {
				MethodUtils.myErrorLog(MyTag, method + " " + url + " -> " + code + " " + result);
				throw new AboutHttpException(TextUtils.isEmpty(result) ? String.valueOf(code) : result, code);
			}
			return result;
		} finally {
			// disconnect runs on success and on every exception path.
			conn.disconnect();
		}
	}

	/**
	 * 未登录时取设备的token：GET /user/device/state/{设备号}（不带token），
	 * 返回JSON {token,userId}
	 */
	public static String getToken() throws IOException, AboutHttpException {
		// A null token means no auth header at all, unlike get, which sends an empty one.
		String url = Constants.getURL() + "/user/device/state/" + MethodUtils.getImei(MyApplication.getInstance());
		return fetch("GET", url, null, null);
	}

	/**
	 * 登录验证码图片：GET /login/captcha/{设备号}，失败返回null
	 */
	public static Bitmap getNetPicture(String deviceId) {
		HttpURLConnection conn = null;
		try {
			String url = Constants.getURL() + "/login/captcha/" + deviceId;
			// The captcha request carries the current token and the same common headers as the
			// other requests.
			conn = open("GET", url, currentToken());
			connect(conn, url);
			// Any status other than 200 gives null, and decodeByteArray also returns null for
			// bytes it cannot decode.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			byte[] data = readBytes(conn.getInputStream());
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			MethodUtils.myErrorLog(MyTag, "getNetPicture: " + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 用本机设备号取登录验证码图片，失败返回null
	 */
	public static Bitmap getNetPicture() {
		return getNetPicture(MethodUtils.getImei(MyApplication.getInstance()));
	}

	private static String currentToken() {
		String token = UserInfoBean.getInstance().getToken();
		// null is mapped to "" so requests from the verb helpers always carry the auth header.
		return token == null ? "" : token;
	}

	private static HttpURLConnection open(String method, String url, String token) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		conn.setRequestProperty("Charset", CHARSET);
		conn.setRequestProperty("Accept", "application/json");
		if (token != null) {
			// The token is sent as is, with no prefix.
			conn.setRequestProperty("LaikanxingAuth", token);
		}
		conn.setRequestProperty("LaikanxingVersion", getVersionName());
		conn.setRequestProperty("LaikanxingSystem", "android");
		conn.setRequestProperty("LaikanxingSystemVersion", String.valueOf(Build.VERSION.RELEASE));
		return conn;
	}

	/**
	 * 建立连接；连接阶段超时转为ConnectTimeoutException（RequestThread据此报告超时）
	 */
	private static void connect(HttpURLConnection conn, String url) throws IOException {
		try {
			conn.connect();
		} catch (SocketTimeoutException e) {
			// Only the connect step is translated, with a message naming the URL; timeouts while
			// writing or reading stay SocketTimeoutException.
			throw new ConnectTimeoutException("Connect to " + url + " timed out");
		}
	}

	private static String getVersionName() {
		Context context = MyApplication.getInstance();
		if (context == null) {
			return "";
		}
		try {
			// A missing application instance or any failed package lookup gives "", so the version
			// header is still set.
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	private static byte[] readBytes(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// The whole body is collected in memory in 4096-byte reads before being returned.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			// The stream is closed even when a read fails.
			in.close();
		}
	}
}
