/* Stand-in for the LeCloud SDK's download plugin interface (com.lecloud.common.plugin, not
 * available here), implemented by BaseDownloadCenter. */
package com.lecloud.common.plugin;

public interface DonwloadPlugin {

	void downloadVideo(String userKey, String uu, String vu);

	String getDownloadFilePath(String vu);

	boolean isDownloadCompleted(String vu);

	void setDownloadRateText(String rateText);
}
