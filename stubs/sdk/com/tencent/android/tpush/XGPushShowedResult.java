/* Stand-in for the XG push SDK's "notification shown" result (not available here): title, content
 * and the custom JSON content. */
package com.tencent.android.tpush;

public class XGPushShowedResult {

	private final String title;
	private final String content;
	private final String customContent;

	public XGPushShowedResult(String title, String content, String customContent) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}

	@Override
	public String toString() {
		return "XGPushShowedResult [title=" + title + ", content=" + content + ", customContent="
				+ customContent + "]";
	}
}
