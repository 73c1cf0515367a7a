/*
 * Parses the raw config response text into a JSONObject wrapped in a ResultJson.
 */
package com.lecloud.js.config;

import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.leutils.LeLog;

import org.json.JSONObject;

/**
 *  配置解析器
 */
final class LeConfigJsonParser extends BaseJsonParser<JSONObject> {

	@Override
	public final ResultJson<JSONObject> parseModel(String response) {
		ResultJson<JSONObject> result = new ResultJson<JSONObject>();
		try {
			// When the text is not valid JSON, the error is logged and the result is returned
			// without data. LeConfigRequestCallback.onSuccess then skips saving.
			result.setData(new JSONObject(response));
		} catch (Exception e) {
			LeLog.ePrint(LeConfigRequestManager.TAG,"[checkConfig:parseModel] error:" + response,e);
		}
		return result;
	}
}
