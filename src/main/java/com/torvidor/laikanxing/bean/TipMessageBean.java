/*
 * Plain holder for one notice's numeric id, title and body text. The fields start as 0 and null
 * and change only through their setters.
 */
package com.torvidor.laikanxing.bean;

/**
 * One system notice or bulletin (/message/bulletins).
 */
public class TipMessageBean {

	private int id;
	private String title;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
