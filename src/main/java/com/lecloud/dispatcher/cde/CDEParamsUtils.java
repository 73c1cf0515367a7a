/*
 * Builds the query strings sent to CDE. One is the init string used when CDEHelper starts the
 * service; the others are the live or VOD parameters that getUrl appends to a linkshell address.
 */
package com.lecloud.dispatcher.cde;

import android.content.Context;
import android.os.Environment;

import com.lecloud.LeConstants;
import com.lecloud.config.LeCloudPlayerConfig;

import java.io.File;

/**
 * 功能：cde请求参数
 * 
 */
public class CDEParamsUtils {
	public static final String APP_ID = "600";
	public static final String SCHEME_HTTP = "http";
	public static final String SCHEME_RTMP = "rtmp";
	
	public static final String SSL_AUTH = "1";//0表示不使用ssl auth版的cde，1表示使用
	
	public static final String DEFAULT_PORT = "6990";
	
	// cde初始化参数
	public static String genCdeInitParams() {
		// With the default config this yields "port=6990&app_id=600&ostype=android&ssl_auth=1".
		String initParams = "port=" + DEFAULT_PORT + "&app_id=" + APP_ID + "&ostype=android&ssl_auth="+LeCloudPlayerConfig.getInstance().getSSL_AUTH();
		String logRoot = getCdeLogRoot();
		// Log options are added only in developer mode with a log file path; 0xff is concatenated
		// as the int 255.
		if (LeCloudPlayerConfig.getInstance().isDeveloperMode() & logRoot != null & logRoot != "") {
			initParams = initParams + "&log_type=" + 0xff + "&log_file=" + logRoot + "&log_size_capacity=" + 10240000;
		}
		return initParams;
	}

	// Live加密参数
	public static String genLiveParams(String id, String userID, String uuid) {
		final String sep = "&";
		// Starts with "&" so it can be appended straight after an existing query. The live form
		// sends ch as the plain user id, while the VOD form prefixes it with bcloud_.
		return sep+"uuid="+ uuid + sep + "p1=3" + sep + "p2=32" + sep + "p3=322"
				+ sep + "liveid=" + id + sep + "ch=" + userID + sep + "custid=" + userID;
	}

	// Vod加密参数
	public static String genVodParams(String id, String userID, String uuid) {
		final String sep = "&";
		return sep+"uuid="+ uuid + sep + "p1=3" + sep + "p2=32" + sep + "p3=322"
				+ sep + "vid=" + id + sep + "ch=bcloud_" + userID + sep + "custid=" + userID;
	}
	
	/**
	 * 功能：获取CDE日志存放目录
	 */
	private static String getCdeLogRoot() {
		String path = "";
		Context context = LeConstants.getContext();
		if (context != null) {
			path = "/Android/data/" + context.getPackageName();
		} else {
			path = "/Android/data/";
		}

		// Gives a path like /Android/data/<package>/cde/, placed under external storage when
		// mounted, else under the data directory.
		path += File.separator + "cde" + File.separator;
		String cdeLogRoot = null;
		try {
			File destDir = new File(getStorageDir(), path);
			// Locking on the class keeps two callers from racing to create the same directory and
			// file.
			synchronized (CDEParamsUtils.class) {
				if (!destDir.exists()) {
					destDir.mkdirs();
				}
				File logFile = new File(destDir.getAbsoluteFile() + "/" + "cde.txt");
				if (!logFile.exists()) {
					logFile.createNewFile();
				}
				cdeLogRoot = logFile.getAbsolutePath();
			}
		} catch (Exception e) {
			
		}
		// Null when any step throws, which leaves the log options out of the init string.
		return cdeLogRoot;
	}
	
	private static File getStorageDir() {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory();
		} else {
			return Environment.getDataDirectory();
		}
	}
}
