/*
 * Turns a stream-info response body into a ResultJson holding a StreamInfoArray. deCodeJson first
 * tries to read the body as a JSON object with a string "value" field and, if it can,
 * Base64-decodes that field to get the real JSON; otherwise the body is used unchanged. parseModel
 * then maps the text with Gson and returns null on empty input or on any parse failure.
 */
package com.lecloud.dispatcher.play.parser;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.dispatcher.play.entity.StreamInfoArray;
import com.lecloud.leutils.LeLog;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamParser  extends BaseJsonParser<StreamInfoArray>{

	private static final String TAG = "StreamParser";
	private static final String VALUE = "value";
	private Gson mGson;

	@SuppressLint("NewApi")
	private String deCodeJson(String json){
		String tmpJson = json;
		try {
			JSONObject jsonObject = new JSONObject(tmpJson);
			// getString throws JSONException when the body is not a JSON object or has no "value"
			// key, so plain JSON bodies go to the catch and come back unchanged.
			String encoded = jsonObject.getString(VALUE);
			if (encoded != null){
				// The decoded bytes are turned into text with the platform default charset.
				tmpJson = new String(Base64.decode(encoded, Base64.DEFAULT));
			}
		} catch (JSONException e) {
			LeLog.d(TAG, "不需要解密");
		}
		return tmpJson;
	}
	@Override
	public ResultJson<StreamInfoArray> parseModel(String json) {
		ResultJson<StreamInfoArray> resultJson = null;
		if (TextUtils.isEmpty(json)) {
            LeLog.ePrint(TAG, "json is null");
            return resultJson;
        }

		try {
			mGson = new Gson();
			StreamInfoArray streamInfoArray = mGson.fromJson(deCodeJson(json), new TypeToken<StreamInfoArray>() {}.getType());
			resultJson = new ResultJson<StreamInfoArray>();
			resultJson.setData(streamInfoArray);
		} catch (Exception e) {
			LeLog.ePrint(TAG, "", e);
			// Any Gson or decoding error yields null, the same result as empty input.
			resultJson = null;
		}

		return resultJson;
	}
}
