/*
 * Extends InfoBean with album fields: position, type, introduction, cover address, source and
 * photo count.
 */
package com.dorderex.lookstars.bean;

/**
 * 相册详情
 */
public class PhotoAlbumInfoBean extends InfoBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive longs default to 0, so an unset index, type or photo count cannot be told apart
	 * from a real 0.
	 */
	private long index;
	private long type;
	private String introduction;
	private String coverUrl;
	private String source;
	/**
	 * A long here but a String in DetailBean's photoNumber.
	 */
	private long photoNumber;

	public long getIndex() {
		return index;
	}

	public void setIndex(long index) {
		this.index = index;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public long getPhotoNumber() {
		return photoNumber;
	}

	public void setPhotoNumber(long photoNumber) {
		this.photoNumber = photoNumber;
	}
}
