/* Stand-in for the LeCloud SDK's log collector (com.lecloud.log, not available here): collected
 * log lines are written to lecloud_log.txt in the app's cache folder. */
package com.lecloud.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

class LogCollectorFile implements LogDog.LogHandler {

	private final File file;
	private final StringBuilder lines = new StringBuilder();

	LogCollectorFile(Context context) {
		file = new File(context.getCacheDir(), "lecloud_log.txt");
	}

	@Override
	public void addNewLogLine(String logLine) {
		lines.append(logLine).append('\n');
	}

	@Override
	public void finishedReadingLogs() {
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, false);
			writer.write(lines.toString());
		} catch (IOException e) {
		} finally {
			lines.setLength(0);
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
