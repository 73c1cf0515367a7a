/*
 * Reports whether external storage is mounted for reading and writing; a read-only mount does not
 * count.
 */
package com.torvidor.laikanxing.util;

import android.os.Environment;

/**
 * SD卡状态
 */
public class SDCardUtils {

	/**
	 * SD卡是否已挂载可用
	 */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
