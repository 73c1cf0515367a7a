/*
 * Serializable holder for one picture's URL with its width and height, used as a nested value by
 * PraiseBean; the numbers start at 0 and the URL at null until the setters run.
 */
package com.torvidor.laikanxing.bean;

import java.io.Serializable;

public class PictureInfoBean implements Serializable{
	/**
	 * 图片信息bean
	 */
	private static final long serialVersionUID = 10L;
	
	private int height;
	private String pictureUrl;
	private int width;
	
	public int getHeight() {
		return height;
	}
	public String getPictureUrl() {
		return pictureUrl;
	}
	public int getWidth() {
		return width;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	public void setWidth(int width) {
		this.width = width;
	}
}
