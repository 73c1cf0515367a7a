/* Stand-in for the LeCloud SDK's download record (com.lecloud.download.info, not available here).
 * downloadState uses the download centre's values (0/1 queued or downloading, 2 paused,
 * 3 done, 4/6/7 failed, 5/8 waiting for dispatch). */
package com.lecloud.download.info;

import java.io.Serializable;

public class LeDownloadInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int HTTP_REQUEST_MP4_DATA_SOURCE = 1;

	private int downloadState = 5;
	private String vu;
	private String uu;
	private String userKey;
	private String rateText;
	private String downloadUrl;
	private String noUserSavePath;
	private int dataSource;

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public String getVu() {
		return vu;
	}

	public void setVu(String vu) {
		this.vu = vu;
	}

	public String getUu() {
		return uu;
	}

	public void setUu(String uu) {
		this.uu = uu;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public String getRateText() {
		return rateText;
	}

	public void setRateText(String rateText) {
		this.rateText = rateText;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setNoUserSavePath(String noUserSavePath) {
		this.noUserSavePath = noUserSavePath;
	}

	/** Where the file is saved, or null before the dispatch gave one. */
	public String getFileSavePath() {
		return noUserSavePath;
	}

	/** The file name of the save path, or the video id when there is none yet. */
	public String getFileName() {
		if (noUserSavePath == null) {
			return vu;
		}
		int slash = noUserSavePath.lastIndexOf('/');
		return noUserSavePath.substring(slash + 1);
	}

	public void setDataSource(int dataSource) {
		this.dataSource = dataSource;
	}
}
