/* Stand-in for the LeCloud SDK's stored JS event (com.lecloud.js.event.entity, not available
 * here). */
package com.lecloud.js.event.entity;

public class JsLogEvent {

	private final int id;
	private final String url;
	private final long time;

	public JsLogEvent(int id, String url, long time) {
		this.id = id;
		this.url = url;
		this.time = time;
	}
}
