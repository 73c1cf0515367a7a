/*
 * Serializable jump target made of a source id, a source type and a URL.
 */
package com.torvidor.laikanxing.bean;

import com.torvidor.laikanxing.util.TextUtil;

import java.io.Serializable;

public class JumpDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 发现源id
	 */
	public long source_id;
	/**
	 * 发现源类型
	 */
	public int source_type;
	/**
	 * 网页地址
	 */
	public String url;
	
	public boolean canJump(){
		// True when source_type is nonzero or TextUtil finds content in url; source_id plays no
		// part, so id 42 with type 0 and no url content gives false.
		if(source_type != 0 || !TextUtil.isNullContent(url)){
			return true;
		}
		return false;
	}
	
	public long getSource_id() {
		return source_id;
	}
	public int getSource_type() {
		return source_type;
	}
	public String getUrl() {
		return url;
	}
	public void setSource_id(long source_id) {
		this.source_id = source_id;
	}
	public void setSource_type(int source_type) {
		this.source_type = source_type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
