/*
 * Turns the reply to a GPC request into either video data or a PlayError sent to the
 * WorkerListener. onFail maps a Volley error class to an event number. onSuccess reads the reply's
 * code. On a timestamp mismatch it stores the server timestamp in LetvSign and calls the
 * TimeStampRetry hook, up to three times. Any other non-zero code is a failure, and code 0 hands
 * the JSON to the subclass parser. Subclasses can use gpcParseJson to fill mVideoMap.
 */
package com.lecloud.dispatcher.gpc;

import com.google.gson.Gson;
import com.lecloud.base.net.BaseCallback;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.dispatcher.callback.controller.WorkerListener;
import com.lecloud.dispatcher.play.entity.Video;
import com.lecloud.dispatcher.worker.MediaInfo;
import com.lecloud.entity.event.DispatcherEvent;
import com.lecloud.entity.event.PlayError;
import com.lecloud.leutils.LeLog;
import com.android.volley.AuthFailureError;
import com.lecloud.volley.NotFoundError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public abstract class BaseGpcResultCallback extends BaseCallback<JSONObject> {
    protected static final String TAG = "GpcResultCallback";
    protected MediaInfo dispacherResult;
    protected WorkerListener workerCallback;
    /**
     * May be null; onSuccess checks it before asking for a retry.
     */
    protected TimeStampRetry timeRetry;
    /**
     * 时间戳请求重试
     */
    protected int retryCount = 0;
    /**
     * Compared with >= against retryCount, so mismatches at counts 0, 1 and 2 retry, and the
     * mismatch at count 3 is reported as a failure.
     */
    private static final int TIMESTAMPRETRYTIME = 3;
    /**
     * Reply code that selects the timestamp-retry path in onSuccess.
     */
    public static final int TIMESTEMP_ERROR = 10071;
    /**
     * Insertion-ordered and keyed by vtype, so a later Video with the same vtype replaces the
     * earlier one.
     */
    protected LinkedHashMap<String, Video> mVideoMap;

    /**
     * 时间戳校验失败后的重试（默认不处理），及乐视媒资数据异常的处理
     */
    public static abstract class TimeStampRetry {
        /**
         * Empty by default, so a timestamp mismatch only counts toward the limit unless a subclass
         * overrides this to resend the request.
         */
        public void onTimeStampRetry() {
        }

        public abstract void playLetvMediaDataException();
    }

    public BaseGpcResultCallback(MediaInfo dispacherResult, WorkerListener workerCallback,
                                 TimeStampRetry timeRetry) {
        this.dispacherResult = dispacherResult;
        this.workerCallback = workerCallback;
        this.timeRetry = timeRetry;
        mVideoMap = new LinkedHashMap<String, Video>();
    }

    /**
     * 鉴权失败时的回调
     */
    @Override
    public void onFail(VolleyError error) {
        LeLog.ePrint(TAG, "请求gpc 鉴权失败:" + "\n " + DispatcherEvent.parseVolleyError(error), error);
        // TimeoutError gives 151, NotFoundError gives 150, AuthFailureError gives 152, and any
        // other error also falls back to 150.
        int event = error instanceof TimeoutError ? 151
                : (error instanceof NotFoundError ? 150
                : (error instanceof AuthFailureError ? 152
                : 150));
        PlayError playError = new PlayError(this).setEvent(event).setErrorMs("请求gpc鉴权失败");
        playError.setHttpCode(error);
        workerCallback.onWorkFail(playError);
    }

    /**
     * 获取所有的码率信息
     */
    @Override
    public void onSuccess(ResultJson<JSONObject> result) {
        // A null result, null data, or a JSON object with no keys (length 0) all take the event
        // 154 branch below.
        if (result != null && result.getData() != null && result.getData().length() > 0) {
            JSONObject response = result.getData();
            // 当前服务器与本地时间戳校验失败 取服务器时间重新调gpc 只有三次机会，如果还没有，就告诉外面gpc查询失败
            int retCode = response.optInt("code", -1);
            String msg = response.optString("message");
            if (retCode == TIMESTEMP_ERROR) {
                // 这里面保存着缓存的timestamp
                String timestemp = response.optString("timestamp");
                // Stored in a static field that the next LetvSign.commonParams call uses once as
                // "ran" and then clears.
                LetvSign.mServerTimestemp = timestemp;
                LeLog.ePrint(TAG, "本地时间戳和服务器匹配失败,接下来会重新请求GPC" + timestemp);
                if (retryCount >= TIMESTAMPRETRYTIME) { // 只有三次机会，如果还没有，就告诉外面gpc查询失败
                    LeLog.ePrint(TAG, "GPC 鉴权失败 [request] code:" + retCode + ",msg:" + msg);
                    workerCallback.onWorkFail(new PlayError(this).setEvent(153)
                            .setErrorCode(String.valueOf(retCode)).setErrorMs(msg));
                } else {
                    if (null != timeRetry) {
                        timeRetry.onTimeStampRetry();
                    }
                    // The count is kept on this callback instance, so the limit holds only while
                    // retries reuse this same object.
                    retryCount++;
                }
            } else if (retCode != 0) {
                LeLog.ePrint(TAG, "GPC 鉴权失败 [request] code:" + retCode + ",msg:" + msg);
                workerCallback.onWorkFail(new PlayError(this).setEvent(153)
                        .setErrorCode(String.valueOf(retCode)).setErrorMs(msg));
            } else {
                // Code 0 is the only case that reaches the subclass parser.
                parser(response);
            }

        } else {
            LeLog.ePrint(TAG, "gpc 鉴权失败  response为空");
            workerCallback.onWorkFail(new PlayError(this).setEvent(154));
        }
    }
    /**
     * Converts the "play_url" object into a Video with Gson, attaches the sibling "definition"
     * string, and stores it under the Video's vtype.
     */
    protected void gpcParseJson(Gson gson, JSONObject response) {
        if (null != response) {
            JSONObject playUrl = response.optJSONObject("play_url");
            String definition = response.optString("definition");
            Video video = gson.fromJson(playUrl.toString(), Video.class);
            video.setDefinition(definition);
            mVideoMap.put(video.getVtype(), video);
        }
    }

    public abstract void parser(JSONObject response);

    public abstract void parserWater(JSONObject response);
}
