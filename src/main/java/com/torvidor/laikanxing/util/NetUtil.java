/*
 * Builds a multipart/form-data body on a caller-supplied DataOutputStream and reads the response.
 * Each part starts with a PREFIX+BOUNDARY line and its headers. Text parts come from
 * writeStringParams, and file parts come from writeFileParams or writeBitmapParams through the
 * shared writeFileHead. paramsEnd writes the closing delimiter and flushes, so it must come after
 * every part. readString then drains a response stream as UTF-8.
 */
package com.torvidor.laikanxing.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;

/**
 * 图片上传（/resource/create）的multipart/form-data正文写入与结果读取。
 * 调用者设置Content-Type: multipart/form-data; boundary=--my_boundary--，
 * 依次写字符串参数、文件参数，最后写结束符。
 */
public class NetUtil {

	/** 与调用者Content-Type中的boundary一致 */
	public static final String BOUNDARY = "--my_boundary--";
	/**
	 * Each delimiter line is PREFIX followed by BOUNDARY. The closing line appends one more
	 * PREFIX.
	 */
	private static final String PREFIX = "--";
	/**
	 * Multipart bodies use CRLF line endings, not a bare newline.
	 */
	private static final String LINE_END = "\r\n";

	/**
	 * 写普通字符串参数
	 */
	public static void writeStringParams(Map<String, String> params, DataOutputStream ds) throws IOException {
		if (params == null) {
			return;
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
			sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
			// This blank line separates the part headers from the value.
			sb.append(LINE_END);
			// A null value is sent as an empty field rather than the text "null".
			sb.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
			// The whole part is encoded as UTF-8, matching the charset declared above, so Chinese
			// keys and values pass intact.
			ds.write(sb.toString().getBytes("UTF-8"));
		}
	}

	/**
	 * 写文件参数，参数名为map的key，文件名为文件自身的名字
	 */
	public static void writeFileParams(Map<String, File> params, DataOutputStream ds) throws IOException {
		if (params == null) {
			return;
		}
		for (Map.Entry<String, File> entry : params.entrySet()) {
			File file = entry.getValue();
			if (file == null) {
				// Null files are skipped. A missing file makes the FileInputStream constructor
				// throw FileNotFoundException, which aborts the body.
				continue;
			}
			writeFileHead(ds, entry.getKey(), file.getName(), getContentType(file.getName()));
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					ds.write(buffer, 0, len);
				}
			} finally {
				// finally closes the file even when writing to the request fails.
				in.close();
			}
			// The CRLF after the content ends the part before the next delimiter.
			ds.write(LINE_END.getBytes("UTF-8"));
		}
	}

	/**
	 * 把图片以PNG写成名为file的文件参数
	 */
	public static void writeBitmapParams(Bitmap bitmap, DataOutputStream ds) throws IOException {
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The quality value is ignored for lossless PNG. The whole image is buffered in memory
		// before it is written.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		// The file name is the current time in milliseconds plus ".png", e.g. 1700000000000.png.
		writeFileHead(ds, "file", System.currentTimeMillis() + ".png", "image/png");
		ds.write(bos.toByteArray());
		ds.write(LINE_END.getBytes("UTF-8"));
	}

	private static void writeFileHead(DataOutputStream ds, String name, String fileName, String contentType)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
		sb.append("Content-Disposition: form-data; name=\"").append(name).append("\"; filename=\"")
				.append(fileName).append("\"").append(LINE_END);
		sb.append("Content-Type: ").append(contentType).append(LINE_END);
		sb.append(LINE_END);
		ds.write(sb.toString().getBytes("UTF-8"));
	}

	private static String getContentType(String fileName) {
		String type = URLConnection.guessContentTypeFromName(fileName);
		// The guess works only from the extension, so a.jpg gives image/jpeg. Unknown extensions
		// fall back to application/octet-stream.
		return type == null ? "application/octet-stream" : type;
	}

	/**
	 * 写结束符
	 */
	public static void paramsEnd(DataOutputStream ds) throws IOException {
		ds.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes("UTF-8"));
		ds.flush();
	}

	/**
	 * 读完输入流，按UTF-8转为字符串
	 */
	public static String readString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// Closes the caller's stream after reading it to the end.
		is.close();
		// Decoding only after all bytes are collected keeps multi-byte UTF-8 characters intact
		// even when they straddle buffer boundaries.
		return new String(out.toByteArray(), "UTF-8");
	}

	/**
	 * 是否连着WIFI
	 */
	public static boolean isWifiConnected(Context context) {
		return NetWorkUtils.isWifiConnect(context);
	}
}
