/*
 * Handles the reply to a token request. It parses token and userId from the JSON in msg.obj,
 * starts a new user info holding both, registers push when the stored switch is on, and writes
 * both values to the cache.
 */
package com.torvidor.laikanxing.handler;

import android.content.Context;
import android.os.Message;

import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.CacheUtils;
import com.torvidor.laikanxing.util.XGPushUtil;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;

import org.json.JSONObject;

/**
 * 类名：TokenHandler
 * 功能描述：获取token超时请求
 */
public class TokenHandler extends NetHandler {
    public TokenHandler(Context context) {
        super(context);
    }

    @Override
    public void handleSuccess(Message msg) {
        String json = String.valueOf(msg.obj);
        try{
            JSONObject tokenObject = new JSONObject(json);
            // optString does not throw on a missing key, so only input that is not a JSON object
            // ends in the catch before any state changes.
            String token = tokenObject.optString("token");
            String userId = tokenObject.optString("userId");
            UserInfoBean.newUserInfo();
            UserInfoBean.getInstance().setToken(token);
            UserInfoBean.getInstance().setUserId(userId);
            if(SystemSPUtils.getPushSwitch(context)){
                XGPushUtil.registerPush(context);
            }
            CacheUtils.saveCache(context, "token", token);
            CacheUtils.saveCache(context,"userId",userId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void handleError(Message msg) {
    }
}
