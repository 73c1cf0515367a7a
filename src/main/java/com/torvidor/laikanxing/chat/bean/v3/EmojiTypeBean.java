package com.torvidor.laikanxing.chat.bean.v3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One expression bag: its type (1 big pictures, 2 small faces, 3 emoji), the tab thumbnail and
 * its expressions. Serializable because the bags are stored with SystemSPUtils.saveObject.
 */
public class EmojiTypeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private String thumbnailUrl;
	private List<EmojiBigBean> expressionList = new ArrayList<EmojiBigBean>();

	public int getType() {
		return type;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public List<EmojiBigBean> getExpressionList() {
		return expressionList;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setExpressionList(List<EmojiBigBean> expressionList) {
		this.expressionList = expressionList;
	}
}
