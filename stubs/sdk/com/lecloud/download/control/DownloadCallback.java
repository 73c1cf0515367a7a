/* Stand-in for the LeCloud SDK's download-URL callback (com.lecloud.download.control, not
 * available here). */
package com.lecloud.download.control;

public interface DownloadCallback {

	void excuteDownload(String url);
}
