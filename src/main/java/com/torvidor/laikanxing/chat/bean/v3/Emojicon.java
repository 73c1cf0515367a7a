/*
 * Immutable serializable wrapper around one emoji's text. The constructor sets it and getValue
 * reads it.
 */
package com.torvidor.laikanxing.chat.bean.v3;

import java.io.Serializable;

/**
 * 一个 emoji，value 是插入输入框的文字。
 */
public class Emojicon implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	public Emojicon(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
