/*
 * Mutable error record for playback failures, created by one of several constructors and refined
 * by chained setters that return this. getReportBody serializes only the non-empty fields into
 * JSON for reporting, while toString prints every field. httpCode is only filled from a
 * VolleyError through setHttpCode.
 */
package com.lecloud.entity.event;

import android.text.TextUtils;

import com.lecloud.base.common.LecloudErrorConstant;
import com.lecloud.base.net.BaseHttpData;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayError implements LecloudErrorConstant {
    private String api;
    private String errorCode;
    private String errorMs;
    private int event;
    private String httpCode;
    private String response;

    /**
     * Only the event is set; every string field stays null.
     */
    public PlayError(int event) {
        this.event = event;
    }

    public PlayError(int event, String errorMs) {
        this.event = event;
        this.errorMs = errorMs;
    }

    /**
     * This constructor leaves event at 0 and records the request URL and response body.
     * baseHttpData must be non-null.
     */
    public PlayError(BaseHttpData baseHttpData) {
        this.api = baseHttpData.getUrl();
        this.response = baseHttpData.getBody();
    }

    public PlayError(BaseHttpData baseHttpData, int event, String errorMs) {
        this.event = event;
        this.errorMs = errorMs;
        this.api = baseHttpData.getUrl();
        this.response = baseHttpData.getBody();
    }

    public PlayError(String api, String response) {
        this.api = api;
        this.response = response;
    }

    public String getApi() {
        return this.api;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMs() {
        return this.errorMs;
    }

    public int getEvent() {
        return this.event;
    }

    public String getHttpCode() {
        return this.httpCode;
    }

    /**
     * Each string field is added only when non-empty, and event is never included. So an error
     * built with only an event reports "{}", and an httpCode of "" after a timeout without a
     * response is left out. A JSONException stops adding fields, and whatever was added so far is
     * returned.
     */
    public String getReportBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.httpCode)) {
                jsonObject.put("httpCode", this.httpCode);
            }
            if (!TextUtils.isEmpty(this.errorCode)) {
                jsonObject.put("errorCode", this.errorCode);
            }
            if (!TextUtils.isEmpty(this.errorMs)) {
                jsonObject.put("errorMs", this.errorMs);
            }
            if (!TextUtils.isEmpty(this.api)) {
                jsonObject.put("api", this.api);
            }
            if (!TextUtils.isEmpty(this.response)) {
                jsonObject.put("response", this.response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getResponse() {
        return this.response;
    }

    public PlayError setApi(String api) {
        this.api = api;
        return this;
    }

    public PlayError setErrorCode(String code) {
        this.errorCode = code;
        return this;
    }

    public PlayError setErrorMs(String errorMs) {
        this.errorMs = errorMs;
        return this;
    }

    public PlayError setEvent(int event) {
        this.event = event;
        return this;
    }

    /**
     * Stores "" when the error or its response is null, which getReportBody then omits.
     */
    public PlayError setHttpCode(VolleyError error) {
        this.httpCode = DispatcherEvent.getHttpStatusCode(error);
        return this;
    }

    public PlayError setResponse(String response) {
        this.response = response;
        return this;
    }

    public String toString() {
        return "PlayError{event=" + this.event + ", httpCode='" + this.httpCode + '\'' + ", errorCode='" + this.errorCode + '\'' + ", errorMs='" + this.errorMs + '\'' + ", api='" + this.api + '\'' + ", response='" + this.response + '\'' + '}';
    }
}
