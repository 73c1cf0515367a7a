/* Stand-in for the LeCloud SDK's JSON parser base (com.lecloud.base.net, not available here). The
 * response body is decoded with its charset and handed to parseModel. A subclass overrides either
 * parseModel (the whole body to a ResultJson) or parse (a ResultJson holding the body to the data
 * object); each default is built on the other. */
package com.lecloud.base.net;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lecloud.base.net.json.ResultJson;

import org.json.JSONException;

import java.io.IOException;

public abstract class BaseJsonParser<T> implements DataParser<ResultJson<T>> {

	@Override
	public ResultJson<T> parse(NetworkResponse response) throws VolleyError, IOException {
		String body = response.data == null ? ""
				: new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
		return parseModel(body);
	}

	public ResultJson<T> parseModel(String json) throws VolleyError {
		ResultJson<T> result = new ResultJson<T>(json);
		try {
			result.setData(parse(result));
		} catch (JSONException e) {
			throw new ParseDataError(e);
		}
		return result;
	}

	public T parse(ResultJson resultJson) throws JSONException, VolleyError {
		ResultJson<T> model = parseModel(resultJson.getJson());
		return model == null ? null : model.getData();
	}
}
