/*
 * Holds one HTTP job (network mode, POST or GET action, URI and body) and turns it into a
 * Base64-wrapped JSON string and back. toString builds the JSON with toJson and then
 * Base64-encodes it. fromJson undoes this: it decodes the Base64 first, then reads the fields.
 */
package com.lecloud.http;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class LeHttpJob {
	public static final int NET_ANY = 0;
	public static final int NET_WIFI = 1;

	public static final int ACTION_POST = 0;
	public static final int ACTION_GET = 1;
	public int netMode;
	public int action;
	public String uri;
	public String body;

	public boolean fromDB;
	public int _id;

	public static LeHttpJob fromJson(String s) {
		try {
			// If decoding throws, the exception is printed and the original string goes on to JSON
			// parsing unchanged.
			s = new String(Base64.decode(s.getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		LeHttpJob job = new LeHttpJob();
		try {
			JSONObject object = new JSONObject(s);
			// optInt gives 0 for a missing key, so a job without "mode" or "action" gets NET_ANY
			// and ACTION_POST.
			job.netMode = object.optInt("mode");
			job.action = object.optInt("action");
			if (object.has("uri"))
				job.uri = object.getString("uri");
			if (object.has("body"))
				job.body = object.getString("body");
		} catch (JSONException e) {
			e.printStackTrace();
			// Text that is not valid JSON gives null, not an empty job.
			return null;
		}
		return job;
	}

	public JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("mode", netMode);
			object.put("action", action);
			// A null uri or body leaves that key out. fromJson's has() checks then keep the field
			// null when read back.
			object.put("uri", uri);
			object.put("body", body);
		} catch (JSONException e) {
		}
		return object;
	}

	public String toString() {
		String s = toJson().toString();
		try {
			s = new String(
					Base64.encode(s.getBytes(), Base64.DEFAULT),
					"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

}
