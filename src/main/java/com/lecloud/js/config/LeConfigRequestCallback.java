/*
 * Handles the config request's outcome. On success it wraps the JSON in LeConfig, saves it, then
 * asks LeJsUpgradeManager to check for a newer JS package. Failures are only logged.
 */
package com.lecloud.js.config;

import android.content.Context;

import com.lecloud.base.net.BaseCallback;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.js.config.model.LeConfig;
import com.lecloud.leutils.LeLog;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 配置请求的回调：保存配置并检查js升级
 */
final class LeConfigRequestCallback extends BaseCallback<JSONObject> {

	final Context context;

	LeConfigRequestCallback(Context context) {
		this.context = context;
	}

	@Override
	public final void onSuccess(ResultJson<JSONObject> result) {
		try {
			if (result.getData() == null) {
				return;
			}
			LeConfig config = new LeConfig(result.getData());
			new LeConfigSaveHelper(context).saveConfig(config);

			// This must run after the save, because checkUpgrade reads the config back from
			// storage rather than from this result. Any exception from saving or checking is
			// logged, not rethrown.
			LeJsUpgradeManager.checkUpgrade(context);
		} catch (Exception e) {
			LeLog.ePrint(LeConfigRequestManager.TAG, "save config or check upgrade error", e);
			return;
		}
	}

	@Override
	public final void onFail(VolleyError error) {
		LeLog.ePrint(LeConfigRequestManager.TAG,"getConfig vc.txt error", error);
	}
}
