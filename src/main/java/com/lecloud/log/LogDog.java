/*
 * Gathers diagnostic text for feedback. executeHttpReuqest reads a local player HTTP endpoint into
 * a string, and executeShell runs a command and returns its output. generateLog streams a
 * command's output line by line into a LogHandler, keeping this process's lines or lines that
 * match a filter. generateLogFeedback does this work on a FeedbackLogThread, which creates the
 * shared LogCollectorFile in the static logf once, queries the three player info endpoints and
 * then reads the logcat buffer into logf.
 */
package com.lecloud.log;

import android.content.Context;

import com.lecloud.leutils.LeLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用于手机日志的生成
 * 
 * 
 */
public class LogDog {
	/**
	 * 日志接口
	 * 
	 * 
	 */
	public interface LogHandler {
		/**
		 * 每一行日志的抓取接口
		 * 
		 * @param logLine
		 *            日志的一行
		 */
		void addNewLogLine(String logLine);

		/**
		 * 日志抓取完成后回调
		 */
		void finishedReadingLogs();
	}
	public static final String LEC_MEDIA_PLAYER = "LECMediaPlayer";
	/**
	 * Player endpoints on local loopback port 8000. The getPlayerLog_ methods read the three paths
	 * below.
	 */
	public static final String HTTP_PLAYER_URL = "http://127.0.0.1:8000";
	public static final String HTTP_PLAYER_DEBUG = "http://127.0.0.1:8000/getdebuginfo";
	public static final String HTTP_PLAYER_DYNAMIC = "http://127.0.0.1:8000/getdynamicinfo";
	public static final String HTTP_PLAYER_MEDIA = "http://127.0.0.1:8000/getmediainfo";
	public static final String HTTP_CURL = "curl";
	/**
	 * Shared handler for feedback logs, created lazily by FeedbackLogThread and reused on later
	 * runs.
	 */
	static LogCollectorFile logf = null;
	
	/**
	 * Returns the response body with a newline after each line, and logs each line under
	 * LEC_MEDIA_PLAYER. It returns null on any status other than 200. If an exception is caught,
	 * it returns whatever was read so far, which may be empty.
	 */
	public static String executeHttpReuqest(String url) {
		HttpURLConnection connection = null;
		BufferedReader reader = null;
		StringBuilder logString = new StringBuilder();

		try {
			URL httpurl = new URL(url);
			connection = (HttpURLConnection) httpurl.openConnection();
			// Only the connect timeout is set to 5000 ms. Reading uses the connection's default
			// timeout.
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");

			if (connection.getResponseCode() == 200) {
				reader = new BufferedReader(new InputStreamReader(
						connection.getInputStream()));
				String line = null;
				while ((line = reader.readLine()) != null) {
					LeLog.d(LEC_MEDIA_PLAYER, line);
					logString.append(line);
					logString.append("\n");
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block also runs on the null-return path, so the connection is
			// disconnected in every case.
			if (connection != null) {
				connection.disconnect();
			}
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return logString.toString();
	}

	/**
	 * 执行其他命令
	 * 
	 */

	public static String executeShell(String command) throws IOException {
		StringBuilder logString = new StringBuilder();
		Process mLogcatProc = null;
		BufferedReader reader = null;

		// An IOException from exec or from reading propagates to the caller. The read loop blocks
		// until the process closes its output.
		mLogcatProc = Runtime.getRuntime().exec(command);

		reader = new BufferedReader(new InputStreamReader(
				mLogcatProc.getInputStream()));

		String line;
		while ((line = reader.readLine()) != null) {

			LeLog.d(LEC_MEDIA_PLAYER, line);
			logString.append(line);
			logString.append("\n");
		}

		reader.close();

		return logString.toString();
	}

	/**
	 * 运行命令生成日志
	 * 
	 * @param logHandler
	 *            读取到每行的日志处理接口
	 * @param commandLine
	 *            用于读取日志的命令行
	 * @param filters
	 *            日志的过滤关键字
	 * @param filterPid
	 *            是否过滤本进程
	 */
	public static void generateLog(LogHandler logHandler, String commandLine,
			String[] filters, boolean filterPid) {
		if (null == logHandler) {
			return;
		}
		try {
			Process mLogcatProc = null;
			BufferedReader reader = null;
			mLogcatProc = Runtime.getRuntime().exec(commandLine);

			reader = new BufferedReader(new InputStreamReader(
					mLogcatProc.getInputStream()));

			String line;
			String separator = null;
			if (filterPid) {
				// "%5d" pads to width 5 after the parentheses. For example, pid 1234 gives "(
				// 1234)" and pid 123 gives "(  123)". Lines with other pids are then subject to
				// the filters below.
				separator = String.format("(%5d)", android.os.Process.myPid());
			}
			while ((line = reader.readLine()) != null) {
				boolean added = true;
				// lines of other processes are kept only when they match a filter
				if (filterPid && (null == separator || !line.contains(separator))) {
					boolean allilter = false;
					// When filters is null, no line of another process can match, so only this
					// process's lines reach the handler.
					if (null != filters) {
						for (int i = 0; i < filters.length; i++) {
							if (line.contains(filters[i])) {
								allilter = true;
								break;
							}
						}
					}
					added = allilter;
				}
				if (added) {
					logHandler.addNewLogLine(line);
				}
			}
			// Called once after the stream ends, but skipped if an IOException interrupts reading.
			logHandler.finishedReadingLogs();

			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按条件生成全系统的日志
	 * 
	 * @param logHandler
	 *            读取到每行的日志处理接口
	 * @param filters
	 *            日志的过滤关键字
	 */
	public static void generateLog(LogHandler logHandler, String[] filters) {
		// -d dumps the current logcat buffer and exits, so the read loop ends. -v time prefixes
		// each line with a timestamp.
		generateLog(logHandler, "logcat -d -v time", filters, true);
	}

	/**
	 * 用于生成日志并保存，反馈 自行请求操作权限
	 * 
	 * @param contex
	 */
	public static void generateLogFeedback(final Context contex) {
		// Returns at once. Each call starts a new thread to do the work.
		new FeedbackLogThread(contex).start();
	}

	public static String getPlayerLog_getdebuginfo() {
		String str = null;
		str = executeHttpReuqest(HTTP_PLAYER_DEBUG);
		return str;
	}

	public static String getPlayerLog_getdynamicinfo() {
		String str = null;
		str = executeHttpReuqest(HTTP_PLAYER_DYNAMIC);
		return str;
	}

	public static String getPlayerLog_getmediainfo() {
		String str = null;
		str = executeHttpReuqest(HTTP_PLAYER_MEDIA);
		return str;
	}

	static final class FeedbackLogThread extends Thread {
		final Context context;

		FeedbackLogThread(Context context) {
			this.context = context;
		}

		@Override
		public final void run() {
			if (LogDog.logf == null) {
				LogDog.logf = new LogCollectorFile(context) {
				};
			}
			LogDog.getPlayerLog_getdebuginfo();
			LogDog.getPlayerLog_getdynamicinfo();
			LogDog.getPlayerLog_getmediainfo();
			LogDog.generateLog(LogDog.logf, null);
		}

	}
}
