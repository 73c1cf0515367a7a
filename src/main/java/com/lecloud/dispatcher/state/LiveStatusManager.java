/*
 * Fetches a live stream's status with one GET request submitted to VolleyExecutor and reports the
 * outcome to a LiveStatusCallback. The data parser turns the response body into a LiveStatus and
 * stamps it with the requested liveId and streamId. The success handler then checks whether data
 * is present and calls the callback's onSuccess or onFail. A missing or unparsable body therefore
 * reaches the caller as a failure, not as an empty success.
 */
package com.lecloud.dispatcher.state;

import android.content.Context;

import com.lecloud.base.net.BaseCallback;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.BaseRequest;
import com.lecloud.base.net.VolleyExecutor;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.entity.LiveStatus;
import com.lecloud.entity.LiveStatusCallback;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * 直播状态查询。请求直播状态接口，结果解析为 LiveStatus 后交给 LiveStatusCallback。
 */
public class LiveStatusManager {

    /**
     * The outer class is missing from the tree; it is written from its two anonymous classes
     * (the callback and the parser). The status API path is not known and is a placeholder on the
     * SDK's live host.
     */
    private static final String LIVE_STATUS_API = "http://api.live.videocloud.example/v3/rtmp/rtmplive/liveStatus";

    /**
     * Returns as soon as the request is submitted; results come only through liveStatusCallback,
     * which must be non-null because both handlers call it.
     */
    public static void requestLiveStatus(Context context, final String liveId, final String streamId,
                                         final LiveStatusCallback liveStatusCallback) {
        BaseRequest<LiveStatus> request = new BaseRequest.Builder<LiveStatus>().setMethod(Request.Method.GET)
                .setUrl(LIVE_STATUS_API)
                .addParameter("liveId", liveId)
                .addParameter("streamId", streamId)
                .setCallback(new BaseCallback() {

                    @Override
                    public final void onFail(VolleyError volleyError) {
                        // Network and HTTP errors pass through to the caller unchanged.
                        liveStatusCallback.onFail(volleyError);
                    }

                    @Override
                    public final void onSuccess(Object object) {
                        // The cast assumes the success object is the ResultJson built by
                        // parseModel below.
                        ResultJson resultJson = (ResultJson) object;
                        // Null data (body missing or not parsable) is reported through onFail.
                        if (resultJson.getData() != null) {
                            liveStatusCallback.onSuccess((LiveStatus) resultJson.getData());
                        } else {
                            liveStatusCallback.onFail(new VolleyError("live status response could not be parsed"));
                        }
                    }
                })
                .setDataParser(new BaseJsonParser<LiveStatus>() {

                    @Override
                    public final ResultJson<LiveStatus> parseModel(String str) {
                        ResultJson<LiveStatus> resultJson = new ResultJson<LiveStatus>();
                        // A null body yields a ResultJson with no data, which onSuccess then
                        // reports as a failure.
                        if (str != null) {
                            // Any JSON or constructor error is dropped here, which leaves the
                            // ResultJson empty and leads to the onFail path.
                            try {
                                LiveStatus liveStatus = new LiveStatus(new JSONObject(str));
                                // The ids come from the request, not the body, so the caller can
                                // match the result to the stream it asked about.
                                liveStatus.setLiveId(liveId);
                                liveStatus.setStreamId(streamId);
                                resultJson.setData(liveStatus);
                            } catch (Exception e) {
                            }

                        }
                        return resultJson;
                    }
                })
                .build();
        VolleyExecutor.getInstance(context).submit(request);
    }
}
