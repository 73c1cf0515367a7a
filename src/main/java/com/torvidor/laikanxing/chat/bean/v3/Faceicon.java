/*
 * Immutable serializable cell of the face panel. Id, name and path are fixed by the constructor
 * and have only getters, so a different cell needs a new object.
 */
package com.torvidor.laikanxing.chat.bean.v3;

import java.io.Serializable;

/**
 * 表情面板里的一格：表情包里一个表情的 id、名字和路径（图片地址，emoji 时为 emoji 文字）。
 * 名字 "delete_space" 是删除键，"blank_space" 是补位的空格。
 */
public class Faceicon implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String path;

	public Faceicon(long id, String name, String path) {
		this.id = id;
		this.name = name;
		this.path = path;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
