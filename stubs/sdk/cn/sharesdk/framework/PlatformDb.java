/* Stand-in for ShareSDK's per-platform account store (not available here): plain key/value pairs
 * that the stand-in Platform fills when it authorizes. */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

	static final String USER_ID = "userID";
	static final String USER_NAME = "nickname";
	static final String USER_ICON = "icon";
	static final String TOKEN = "token";
	static final String EXPIRES_TIME = "expiresTime";

	private final HashMap<String, String> values = new HashMap<String, String>();

	public String get(String key) {
		return values.get(key);
	}

	public void put(String key, String value) {
		values.put(key, value);
	}

	public String getUserId() {
		return values.get(USER_ID);
	}

	public String getUserName() {
		return values.get(USER_NAME);
	}

	public String getUserIcon() {
		return values.get(USER_ICON);
	}

	public String getToken() {
		return values.get(TOKEN);
	}

	public long getExpiresTime() {
		String time = values.get(EXPIRES_TIME);
		return time == null ? 0L : Long.parseLong(time);
	}
}
