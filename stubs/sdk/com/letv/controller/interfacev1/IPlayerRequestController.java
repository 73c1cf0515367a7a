/* Stand-in for the Letv player SDK's request controller interface
 * (com.letv.controller.interfacev1, not available here). */
package com.letv.controller.interfacev1;

import com.lecloud.base.net.BaseCallback;
import com.lecloud.js.action.entity.ActionLiveConfig;
import com.lecloud.js.action.entity.LinePeople;

import org.json.JSONObject;

public interface IPlayerRequestController {

	void feedBack(JSONObject jsonObject);

	void getLinePeople(String linked, BaseCallback<LinePeople> callback);

	void requestActionConfig(String linked, BaseCallback<ActionLiveConfig> callback);

	void tipOff(String linked, BaseCallback<LinePeople> callback);
}
