/*
 * Checks whether external storage is mounted and creates directories or empty files, making any
 * missing parent directories first. Only createNewFile reports failure, by returning null.
 */
package com.torvidor.laikanxing.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 保存图片用的文件、目录创建
 */
public class KLFileUtils {

	/**
	 * SD卡是否已挂载可用
	 */
	public static boolean isSdcardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 创建目录（含上级目录），已存在时直接返回
	 */
	public static File createDirFile(String path) {
		File dir = new File(path);
		// If mkdirs fails, the returned File still points at a directory that does not exist.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 创建新文件（已存在则直接返回），失败返回null
	 */
	public static File createNewFile(String path) {
		File file = new File(path);
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// An existing path is returned as is, even if it is a directory.
			if (!file.exists() && !file.createNewFile()) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return file;
	}
}
