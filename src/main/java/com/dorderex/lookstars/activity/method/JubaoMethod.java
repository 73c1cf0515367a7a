/*
 * Submits a report: createReport copies five bean fields into a string map and starts a
 * RequestThread that POSTs it under request code 227 with this object's Handler. That Handler
 * binds to the Looper of the thread that constructs the object, so the object must be built on a
 * thread that has one.
 */
package com.dorderex.lookstars.activity.method;

import android.os.Handler;
import android.os.Message;

import com.dorderex.lookstars.bean.ReportCreateInfoBean;
import com.dorderex.lookstars.tools.RequestThread;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JubaoMethod {

	private Handler phandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.obj != null) {
				String ret = String.valueOf(msg.obj);
				try {
					JSONObject object = new JSONObject(ret);
					object.optLong("resourceID");
					object.optString("resourceUrl");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void createReport(ReportCreateInfoBean bean) {
		Map<String, String> map = new HashMap<>();
		// Appending "" turns each getter result into text; a null object becomes the string
		// "null".
		map.put("creatorId", bean.getCreatorId() + "");
		map.put("reason", bean.getReason() + "");
		map.put("reasonType", bean.getReasonType() + "");
		map.put("sourceId", bean.getSourceId() + "");
		map.put("sourceType", bean.getSourceType() + "");
		RequestThread thread = new RequestThread(227,
				RequestThread.POST, phandler, map) {
		};
		thread.start();
	}

}
