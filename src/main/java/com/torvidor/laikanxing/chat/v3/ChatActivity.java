/*
 * Uninstantiable class whose private constructor leaves it only as a namespace for the nested
 * click-listener interface.
 */
package com.torvidor.laikanxing.chat.v3;

/**
 * 聊天界面。本程序只用到它的条目点击监听（ChatAdapter），聊天界面本身不在程序里。
 */
public final class ChatActivity {

	private ChatActivity() {
	}

	/**
	 * 聊天条目点击监听
	 */
	public interface OnChatItemClickListener {
		void onPhotoClick(int position);

		void onTextClick(int position);

		void onFaceClick(int position);
	}
}
