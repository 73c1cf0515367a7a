package com.torvidor.laikanxing.bean;

/**
 * One system notice or bulletin (/message/bulletins).
 */
public class TipMessageBean {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
