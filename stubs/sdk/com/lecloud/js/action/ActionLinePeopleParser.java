/* Stand-in for the LeCloud SDK's online-count parser (com.lecloud.js.action, not available here):
 * the body read by Gson into LinePeople. */
package com.lecloud.js.action;

import com.google.gson.Gson;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.js.action.entity.LinePeople;

class ActionLinePeopleParser extends BaseJsonParser<LinePeople> {

	@Override
	public LinePeople parse(ResultJson resultJson) {
		return new Gson().fromJson(resultJson.getJson(), LinePeople.class);
	}
}
