/* Stand-in for the LeCloud SDK's activity-config parser (com.lecloud.js.action, not available
 * here): the body read by Gson into ActionLiveConfig. */
package com.lecloud.js.action;

import com.google.gson.Gson;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.js.action.entity.ActionLiveConfig;

class ActionConfigParser extends BaseJsonParser<ActionLiveConfig> {

	@Override
	public ActionLiveConfig parse(ResultJson resultJson) {
		return new Gson().fromJson(resultJson.getJson(), ActionLiveConfig.class);
	}
}
