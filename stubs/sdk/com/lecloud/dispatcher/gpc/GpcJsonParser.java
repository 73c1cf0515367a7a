/* Stand-in for the LeCloud SDK's GPC answer parser (com.lecloud.dispatcher.gpc, not available
 * here): the body as a JSONObject (an empty one when it is not JSON). */
package com.lecloud.dispatcher.gpc;

import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.json.ResultJson;

import org.json.JSONObject;

public class GpcJsonParser extends BaseJsonParser<JSONObject> {

	@Override
	public JSONObject parse(ResultJson resultJson) {
		try {
			return new JSONObject(resultJson.getJson());
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
