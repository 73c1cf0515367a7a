/*
 * Serializable image entry with an id, a thumbnail path, a full path and a selection flag that
 * starts false.
 */
package com.dorderex.lookstars.bean;

import java.io.Serializable;

/**
 * 图片实体类
 * 
 */
public class ImageItem implements Serializable {
  public String imageId;
  public String thumbnailPath;
  public String imagePath;
  public boolean isSelected = false;
}
