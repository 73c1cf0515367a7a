/*
 * Sends feedback reports and interactive-live requests through the JS proxy of a PlayContext
 * supplied by setPlayContext; until one is set, every method that would send does nothing.
 */
package com.letv.controller.imp;

import com.lecloud.base.net.BaseCallback;
import com.lecloud.dispatcher.feedback.LeFeedBack;
import com.lecloud.js.action.LeActionRequestHelper;
import com.lecloud.js.action.entity.ActionLiveConfig;
import com.lecloud.js.action.entity.LinePeople;
import com.lecloud.leutils.LeLog;
import com.letv.controller.PlayContext;
import com.letv.controller.interfacev1.IPlayerRequestController;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerRequestControllerImp implements IPlayerRequestController {
    private PlayContext playContext;

    @Override
    public void feedBack(JSONObject jsonObject) {
        if (playContext != null) {
            // The fixed fields go in first, and the loop below then copies every caller key, so a
            // caller key such as "type" replaces the fixed value because put overwrites it.
            JSONObject postObject = new JSONObject();
            try {
                postObject.put("mtype", playContext.getMeizi());
                postObject.put("type", 0);
                postObject.put("logcontent", LeLog.getCurrentLog(819200));
                if (playContext.getPlayError() != null) {
                    postObject.put("ec", playContext.getPlayError().getEvent());
                }
                // optString stores each value in string form, so numbers and nested objects arrive
                // as text; for example {"count": 3} is posted with "3".
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    postObject.put(key, jsonObject.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even after a JSONException, posting whatever fields were added before the
            // failure.
            LeFeedBack.post(playContext.getJsProxy(), postObject);
        }
    }

    @Override
    public void getLinePeople(String actionId, BaseCallback<LinePeople> callback) {
        if (playContext != null) {
            LeActionRequestHelper.requestLinePeople(playContext.getJsProxy(), actionId, callback);
        }
    }

    @Override
    public void requestActionConfig(String actionId, BaseCallback<ActionLiveConfig> callback) {
    }

    public void setPlayContext(PlayContext playContext) {
        this.playContext = playContext;
    }

    @Override
    public void tipOff(String actionId, BaseCallback<LinePeople> callback) {
        if (playContext != null) {
            LeActionRequestHelper.requestInformMessage(playContext.getJsProxy(), actionId, callback);
        }
    }
}
