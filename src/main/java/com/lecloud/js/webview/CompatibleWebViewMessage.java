/*
 * Turns a prompt's message and data into a holder whose interfaceName is set only when both
 * strings are valid JSON. veryfy then tells whether that name is non-empty.
 */
package com.lecloud.js.webview;

import org.json.JSONException;
import org.json.JSONObject;

class CompatibleWebViewMessage {
	private CompatibleWebViewMessage() {

	}

	String interfaceName;

	static CompatibleWebViewMessage obtain(String message, String data) {
		CompatibleWebViewMessage m = new CompatibleWebViewMessage();

		try {
			JSONObject cmd = new JSONObject(message);
			// Parsed only to check that it is JSON. If it throws, the name is never read and
			// interfaceName stays null.
			new JSONObject(data);
			m.interfaceName = cmd.optString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return m;

	}

	boolean veryfy() {
		return interfaceName != null && interfaceName.length() > 0;
	}

	@Override
	public String toString() {
		return "Message{" + "interfaceName='" + interfaceName + '\'' + '}';
	}
}
