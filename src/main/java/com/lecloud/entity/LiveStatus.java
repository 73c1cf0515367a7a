/*
 * Live state parsed from a JSON object: activity id, status, begin and end times, and error
 * fields. The status string is mapped to one of four int constants. liveId and streamId are not
 * read from JSON and are filled only through their setters.
 */
package com.lecloud.entity;

import org.json.JSONObject;

public class LiveStatus {
    public static final int SATUS_NOT_START = 0;
    public static final int STATUS_END = 3;
    public static final int STATUS_INTERRUPTED = 2;
    public static final int STATUS_LIVE_ING = 1;
    private String activityId;
    private long beginTime;
    private long endTime;
    private String errCode;
    private String errMsg;
    private String liveId;
    /**
     * The -1 initializer is overwritten with 0 in the constructor, so -1 can only come back
     * through setStatus.
     */
    private int status = -1;
    private String streamId;

    public LiveStatus(JSONObject jsonObject) {
        this.activityId = jsonObject.optString("activityId");
        // Starting at not-started means a missing, empty or unrecognized status keeps 0. optString
        // returns "" for a missing key, which matches no branch. For example, "status":"2" gives
        // STATUS_INTERRUPTED, while "status":"9" stays 0.
        this.status = SATUS_NOT_START;
        String statusStr = jsonObject.optString("status");
        if ("0".equals(statusStr)) {
            this.status = SATUS_NOT_START;
        } else if ("1".equals(statusStr)) {
            this.status = STATUS_LIVE_ING;
        } else if ("2".equals(statusStr)) {
            this.status = STATUS_INTERRUPTED;
        } else if ("3".equals(statusStr)) {
            this.status = STATUS_END;
        }
        // optLong gives 0 when the key is missing or not numeric, so 0 cannot be told apart from
        // an absent time.
        this.beginTime = jsonObject.optLong("beginTime");
        this.endTime = jsonObject.optLong("endTime");
        // optString yields "" rather than null for absent error fields.
        this.errCode = jsonObject.optString("errCode");
        this.errMsg = jsonObject.optString("errMsg");
    }

    public String getActivityId() {
        return this.activityId;
    }

    public long getBeginTime() {
        return this.beginTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getErrCode() {
        return this.errCode;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public String getLiveId() {
        return this.liveId;
    }

    public int getStatus() {
        return this.status;
    }

    public String getStreamId() {
        return this.streamId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String toString() {
        return "LiveStatus{activityId='" + this.activityId + '\'' + ", liveId='" + this.liveId + '\'' + ", streamId='" + this.streamId + '\'' + ", status=" + this.status + ", beginTime=" + this.beginTime + ", endTime=" + this.endTime + ", errCode='" + this.errCode + '\'' + ", errMsg='" + this.errMsg + '\'' + '}';
    }
}
