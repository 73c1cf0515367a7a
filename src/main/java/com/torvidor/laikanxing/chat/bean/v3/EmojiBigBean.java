package com.torvidor.laikanxing.chat.bean.v3;

import java.io.Serializable;

/**
 * One expression of an expression bag (/expression/bag/all). Serializable because the bags are
 * stored with SystemSPUtils.saveObject.
 */
public class EmojiBigBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String pictureUrl;
	private int type;

	public long getId() {
		return id;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public int getType() {
		return type;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setType(int type) {
		this.type = type;
	}
}
