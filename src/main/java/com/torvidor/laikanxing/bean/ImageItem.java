/*
 * Serializable record of one image's id, thumbnail and full paths, with selection and
 * original-picture flags that start false.
 */
package com.torvidor.laikanxing.bean;

import java.io.Serializable;

/**
 * Image
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 2545439992654916208L;
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
	public boolean isOriginPicture = false;
}
