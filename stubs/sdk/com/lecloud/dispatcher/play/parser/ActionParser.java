/* Stand-in for the LeCloud SDK's activity-info parser (com.lecloud.dispatcher.play.parser, not
 * available here): the body read by Gson into ActionInfo. */
package com.lecloud.dispatcher.play.parser;

import com.google.gson.Gson;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.entity.ActionInfo;

public class ActionParser extends BaseJsonParser<ActionInfo> {

	@Override
	public ActionInfo parse(ResultJson resultJson) {
		return new Gson().fromJson(resultJson.getJson(), ActionInfo.class);
	}
}
