/* Stand-in for the LeCloud SDK's download manager (com.lecloud.download.control, not available
 * here). It keeps the download records and observers in memory and moves their states; the SDK's
 * download service that fetches the bytes is not available, so no file is transferred. */
package com.lecloud.download.control;

import com.lecloud.download.info.LeDownloadInfo;
import com.lecloud.download.observer.LeDownloadObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LeDownloadManager {

	private final List<LeDownloadInfo> infos = new ArrayList<LeDownloadInfo>();
	private final List<LeDownloadObserver> observers = new ArrayList<LeDownloadObserver>();

	public synchronized List<LeDownloadObserver> getDownloadObserver() {
		return new ArrayList<LeDownloadObserver>(observers);
	}

	public synchronized void registerDownloadObserver(LeDownloadObserver observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public synchronized void unregisterDownloadObserver(LeDownloadObserver observer) {
		observers.remove(observer);
	}

	public synchronized LeDownloadInfo findDownloadInfo(String vu) {
		for (LeDownloadInfo info : infos) {
			if (vu != null && vu.equals(info.getVu())) {
				return info;
			}
		}
		return null;
	}

	/** Adds the record, waiting for dispatch (state 5). */
	public synchronized LeDownloadInfo createDownloadInfo(LeDownloadInfo info) {
		info.setDownloadState(5);
		infos.add(info);
		return info;
	}

	public synchronized List<LeDownloadInfo> getDownloadInfoList() {
		return new ArrayList<LeDownloadInfo>(infos);
	}

	public synchronized int getDownloadInfoSize() {
		return infos.size();
	}

	public synchronized boolean isDownloadCompleted(String vu) {
		LeDownloadInfo info = findDownloadInfo(vu);
		return info != null && info.getDownloadState() == 3;
	}

	public synchronized void updateDownloadData(LeDownloadInfo info) {
		if (info != null && !infos.contains(info)) {
			infos.add(info);
		}
	}

	/** Records live only in memory here; nothing to back up. */
	public void backupDownloadInfoList() {
	}

	public synchronized void cancelDownload(LeDownloadInfo info, boolean isDeleteFile) {
		if (info == null) {
			return;
		}
		infos.remove(info);
		if (isDeleteFile && info.getFileSavePath() != null) {
			new File(info.getFileSavePath()).delete();
		}
	}

	public synchronized void resumeDownload(LeDownloadInfo info) {
		if (info != null && info.getDownloadState() == 2) {
			info.setDownloadState(1);
		}
	}

	public synchronized void stopDownload(LeDownloadInfo info) {
		if (info != null && (info.getDownloadState() == 0 || info.getDownloadState() == 1)) {
			info.setDownloadState(2);
		}
	}

	public synchronized void stopAllDownload() {
		for (LeDownloadInfo info : infos) {
			stopDownload(info);
		}
	}

	/** Puts a failed record back to waiting for dispatch; null when it is not known. */
	public synchronized LeDownloadInfo retryDownload(LeDownloadInfo info) {
		if (info == null || !infos.contains(info)) {
			return null;
		}
		info.setDownloadState(5);
		return info;
	}

	/** Nothing is transferred here, so there are no download threads to limit. */
	public void setMaxDownloadThread(int count) {
	}
}
