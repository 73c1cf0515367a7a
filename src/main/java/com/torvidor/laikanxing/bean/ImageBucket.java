/*
 * Public-field group of images; count is held apart from imageList's size.
 */
package com.torvidor.laikanxing.bean;

import java.util.List;

/**
 * Bucket
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
