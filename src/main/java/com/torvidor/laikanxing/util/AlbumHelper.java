/*
 * Builds and keeps a list of photo folders from the media store. init must supply a context before
 * the first getImagesBucketList(true), or the list stays empty; after one successful build every
 * call returns the same list object. The build maps image ids to thumbnail paths, then walks all
 * images newest-modified first, grouping them by bucket id and attaching the thumbnail path found
 * for each id.
 */
package com.torvidor.laikanxing.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.torvidor.laikanxing.bean.ImageBucket;
import com.torvidor.laikanxing.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 手机相册：从媒体库读出所有图片，按所在文件夹分组。全局单例，
 * 读出的列表一直保留，选图页面在上面记录选中状态（isSelected）。
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private Context context;
	private ContentResolver cr;

	/** 文件夹列表，第一次getImagesBucketList(true)时读出 */
	private final List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * 设置读取媒体库用的Context（传入ApplicationContext），只第一次有效
	 */
	public void init(Context context) {
		if (this.context == null && context != null) {
			// Keeping the application context stops this long-lived singleton from holding on to
			// an activity.
			this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			cr = this.context.getContentResolver();
		}
	}

	/**
	 * 图片文件夹列表。refresh为true且还没读过时从媒体库读出；之后（或refresh为false时）
	 * 返回同一个列表对象，调用者对它的修改（选中状态、插入的“全部照片”）会保留。
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		// A failed build leaves the flag false, so the next refresh call tries again.
		if (refresh && !hasBuildImagesBucketList && cr != null) {
			buildImagesBucketList();
		}
		return bucketList;
	}

	/**
	 * 查询缩略图（image_id到缩略图路径）和全部图片，按文件夹分组
	 */
	private void buildImagesBucketList() {
		HashMap<String, String> thumbnailList = new HashMap<String, String>();
		Cursor cur = null;
		try {
			cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[] {
					MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
			if (cur != null) {
				while (cur.moveToNext()) {
					thumbnailList.put(cur.getString(0), cur.getString(1));
				}
			}
		} catch (Exception e) {
			// A failed thumbnail query is only logged; images are still listed, with null
			// thumbnail paths.
			MethodUtils.myErrorLog("AlbumHelper", e.getMessage());
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		// Insertion order is kept, so with rows newest first the folder holding the most recently
		// modified image comes first.
		LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		cur = null;
		try {
			cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (cur != null) {
				while (cur.moveToNext()) {
					String id = cur.getString(0);
					String path = cur.getString(1);
					String bucketId = cur.getString(2);
					String bucketName = cur.getString(3);
					if (path == null) {
						continue;
					}
					ImageBucket bucket = buckets.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = bucketName == null ? "" : bucketName;
						bucket.imageList = new ArrayList<ImageItem>();
						buckets.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.imageId = id;
					item.imagePath = path;
					item.thumbnailPath = thumbnailList.get(id);
					bucket.imageList.add(item);
					bucket.count++;
				}
			}
		} catch (Exception e) {
			MethodUtils.myErrorLog("AlbumHelper", e.getMessage());
			// Returning here skips the swap, leaving the list unchanged and the flag unset.
			return;
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		// Filled in place rather than replaced, so references already handed out see the folders.
		bucketList.clear();
		bucketList.addAll(buckets.values());
		hasBuildImagesBucketList = true;
	}
}
