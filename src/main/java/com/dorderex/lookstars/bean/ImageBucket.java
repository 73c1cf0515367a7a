/*
 * Photo album record: a name, an ImageItem list and a count that starts at 0.
 */
package com.dorderex.lookstars.bean;

import java.util.List;

/**
 * 相册实体类
 * 
 */
public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
}
