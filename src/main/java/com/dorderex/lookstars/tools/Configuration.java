/*
 * Holds static state, which MessageReceiver sets when a notification is clicked.
 */
package com.dorderex.lookstars.tools;

public class Configuration {
	/**
	 * 点击通知时保存的自定义内容（JSON字符串）
	 */
	public static String customContent = null;
}
