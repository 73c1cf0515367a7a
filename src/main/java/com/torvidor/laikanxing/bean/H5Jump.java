package com.torvidor.laikanxing.bean;

/**
 * The h5Jump part of a push message's custom content: the page a push opens in H5Activity.
 */
class H5Jump {

	/**
	 * H5跳转地址
	 */
	private String url;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
