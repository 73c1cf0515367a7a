/*
 * Immutable serializable chat message whose four fields are fixed in the constructor. A change of
 * state, such as from sending to sent, needs a new instance.
 */
package com.torvidor.laikanxing.chat.bean.v3;

import java.io.Serializable;

/**
 * 聊天列表里的一条消息。
 * type: 1 图片, 2 表情, 3 文本; state: 1 已发送, 2 发送失败, 3 发送中;
 * isSend: 自己发送的为 true。content 为文本内容，图片和表情时为本地文件路径。
 */
public class MessageEmojiBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private int state;
	private boolean isSend;
	private String content;

	public MessageEmojiBean(int type, int state, boolean isSend, String content) {
		this.type = type;
		this.state = state;
		this.isSend = isSend;
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public int getState() {
		return state;
	}

	/**
	 * The getter is named getIsSend, not isSend, and code reading the flag must use this name.
	 */
	public boolean getIsSend() {
		return isSend;
	}

	public String getContent() {
		return content;
	}
}
