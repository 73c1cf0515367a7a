/* Stand-in for the LeCloud SDK's JS call kind (com.lecloud.js.webview.entity, not available
 * here). */
package com.lecloud.js.webview.entity;

public enum JsResponseType {
	REQUEST, RESPONSE
}
