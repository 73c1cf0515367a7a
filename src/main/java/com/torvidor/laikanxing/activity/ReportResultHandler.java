package com.torvidor.laikanxing.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torvidor.laikanxing.util.MethodUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ReportResultHandler extends Handler {
	final ReportActivity activity;

	ReportResultHandler(ReportActivity reportActivity) {
		this.activity = reportActivity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// A null reply is ignored. Any reply that parses as a JSON object counts as success:
		// toast, then finish; any other reply shows a failure toast.
		if (msg.obj != null) {
			String reply = String.valueOf(msg.obj);
			JSONObject object;
			try {
				object = new JSONObject(reply);
				object.optLong("resourceID");
				object.optString("resourceUrl");

				Log.e("createReport", reply);

				MethodUtils.myToast(activity.mContext, "举报成功");
				activity.finish();
			} catch (JSONException e) {
				e.printStackTrace();
				MethodUtils.myToast(activity.mContext, "举报失败");
			}
		}
	}
}
