/*
 * Writes bitmaps to files and clears the temporary folder. JPEG or PNG go at quality 90 to a fixed
 * folder on external storage, and PNG goes to the app cache. Both save paths create the target
 * directory and hand off to writeBitmap, returning the absolute path only when writing raised no
 * IOException. Also checks text for http(s) URLs and looks up an emoji's picture URL in the
 * locally stored emoji list.
 */
package com.torvidor.laikanxing.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.Environment;

import com.torvidor.laikanxing.chat.bean.v3.EmojiBigBean;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 图片文件的保存、删除，表情图片地址的查找
 */
public class FileUtils {

	private static final String MyTag = "FileUtils";

	/** 发帖选图、分享时临时保存图片的目录 */
	public static final String SDPATH = Environment.getExternalStorageDirectory()
			+ File.separator + "laikanxing" + File.separator + "formats" + File.separator;

	/**
	 * 把图片以JPEG存到临时目录，文件名为picName.JPEG
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		// The extension "JPEG" selects JPEG format and names the file picName.JPEG; the returned
		// path is discarded.
		saveBitmap(bm, picName, "JPEG");
	}

	/**
	 * 把图片存到临时目录，文件名为picName.ext，ext为png时存PNG，否则存JPEG。
	 * 返回文件的绝对路径，失败返回null
	 */
	public static String saveBitmap(Bitmap bm, String picName, String ext) {
		if (bm == null) {
			return null;
		}
		File dir = new File(SDPATH);
		// If mkdirs fails, opening the stream throws a FileNotFoundException, and the method
		// returns null.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File f = new File(dir, picName + "." + ext);
		// Only "png", in any letter case, selects PNG; "jpg", "webp" or any other extension is
		// written as JPEG even though the file name keeps that extension.
		CompressFormat format = "png".equalsIgnoreCase(ext) ? CompressFormat.PNG : CompressFormat.JPEG;
		if (writeBitmap(bm, f, format)) {
			return f.getAbsolutePath();
		}
		return null;
	}

	/**
	 * 把图片以PNG存到应用的缓存目录（外部缓存优先），返回绝对路径，失败返回null
	 */
	public static String saveFile(Context context, String fileName, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// getExternalCacheDir returns null when external storage is unavailable, so the internal
		// cache is used then.
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// fileName is used as given, so it must carry its own extension; an existing file of that
		// name is overwritten.
		File f = new File(dir, fileName);
		if (writeBitmap(bitmap, f, CompressFormat.PNG)) {
			return f.getAbsolutePath();
		}
		return null;
	}

	private static boolean writeBitmap(Bitmap bm, File f, CompressFormat format) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			// Success is decided only by the absence of an IOException; the quality 90 applies to
			// JPEG, and PNG ignores it.
			bm.compress(format, 90, out);
			out.flush();
			return true;
		} catch (IOException e) {
			MethodUtils.myErrorLog(MyTag, e.getMessage());
			return false;
		} finally {
			if (out != null) {
				try {
					// Closing in finally releases the file on both paths; a close error is only
					// logged and does not change the returned value.
					out.close();
				} catch (IOException e) {
					MethodUtils.myErrorLog(MyTag, e.getMessage());
				}
			}
		}
	}

	/**
	 * 删除临时目录里保存的图片
	 */
	public static void deleteDir() {
		File dir = new File(SDPATH);
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Only plain files directly inside are removed, so dir.delete() succeeds only if
				// the folder holds no subdirectories.
				if (file.isFile()) {
					file.delete();
				}
			}
		}
		dir.delete();
	}

	/**
	 * 是否为http或https地址
	 */
	public static boolean isUrl(String str) {
		if (str == null) {
			return false;
		}
		return Pattern.matches("^(?i)https?://\\S+$", str.trim());
	}

	/**
	 * 表情占位文字（如"[12]"，也可只是"12"）对应的表情图片地址，从本地保存的全部表情里查找，
	 * 找不到返回""
	 */
	@SuppressWarnings("unchecked")
	public static String getPictureUrlFromPicID(Context context, String picID) {
		if (picID == null) {
			return "";
		}
		String id = picID.trim();
		// "[12]" becomes "12"; "12" is kept as it is.
		if (id.startsWith("[") && id.endsWith("]")) {
			id = id.substring(1, id.length() - 1);
		}
		// The whole stored emoji list is loaded on every call; the raw ArrayList class token is
		// the reason for the unchecked suppression.
		List<EmojiBigBean> list = SystemSPUtils.getAllEmojiBigBeans(SystemSPUtils.getObject(
				context.getApplicationContext(), "key_all_emoji", new ArrayList<EmojiBigBean>().getClass()));
		for (EmojiBigBean bean : list) {
			// The first bean whose id, as a string, equals the trimmed id wins; a matching bean
			// with a null URL gives "".
			if (id.equals(String.valueOf(bean.getId()))) {
				return bean.getPictureUrl() == null ? "" : bean.getPictureUrl();
			}
		}
		return "";
	}
}
