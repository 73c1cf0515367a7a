/*
 * Package-private holder of a source id kept as a string and an int source type, with plain
 * getters and setters.
 */
package com.torvidor.laikanxing.bean;

class NativeJump {
	
	/**
	 * 原生跳转资源Id
	 */
	private String sourceId;
	/**
	 * 原生跳转类型
	 */
	private int sourceType;
	
	public String getSourceId() {
		return sourceId;
	}
	public int getSourceType() {
		return sourceType;
	}
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
	
	
	
}
