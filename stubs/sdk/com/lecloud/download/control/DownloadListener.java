/* Stand-in for the LeCloud SDK's download listener (com.lecloud.download.control, not available
 * here). */
package com.lecloud.download.control;

import com.lecloud.download.info.LeDownloadInfo;

import java.util.LinkedList;

public interface DownloadListener {

	void onGetVideoInfoRate(LeDownloadInfo info, LinkedList<String> rates);
}
