/* Stand-in for the LeCloud SDK's file helper (com.lecloud.js.config, not available here). */
package com.lecloud.js.config;

import java.io.File;

class FileHelper {

	/** Deletes a file, or a folder with everything in it. */
	static void deleteDir(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		file.delete();
	}
}
