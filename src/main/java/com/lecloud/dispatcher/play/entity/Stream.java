/*
 * Describes one stream: its id, URL, rate type and name, width and height, start and end times as
 * strings, and an int state. The STATE_LIVE_* constants give codes 0 to 3, which their comments
 * assign to not started, live, standby and ended.
 */
package com.lecloud.dispatcher.play.entity;

public class Stream {
    /**
     * 未开始
     */
    public static int STATE_LIVE_NOT_BEGINING = 0;
    /**
     * 直播
     */
    public static int STATE_LIVE_PlAYING = 1;
    /**
     * 待机
     */
    public static int STATE_LIVE_IDIE = 2;
    /**
     * 直播结束
     */
    public static int STATE_LIVE_END = 3;

    /**
     * Start and end times are stored as raw strings. Nothing here parses or compares them.
     */
    private String endTime;
    private int height;
    private String rateName;
    private String rateType;
    private String startTime;
    private String streamId;
    /**
     * Defaults to 0, which equals STATE_LIVE_NOT_BEGINING. A Stream whose state is never set
     * therefore reads as not started.
     */
    private int streamState;

    private String streamUrl;
    private int width;

    public String getEndTime() {
        return endTime;
    }

    public int getHeight() {
        return height;
    }

    public String getRateName() {
        return rateName;
    }

    public String getRateType() {
        return rateType;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStreamId() {
        return streamId;
    }

    public int getStreamState() {
        return streamState;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRateName(String rateName) {
        this.rateName = rateName;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setStreamState(int streamState) {
        this.streamState = streamState;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Leaves out startTime and endTime, so logged streams won't show their time window.
     */
    @Override
    public String toString() {
        return "Stream [rateType=" + rateType + ", rateName=" + rateName + ", streamId="
                + streamId + ", streamUrl=" + streamUrl + ", streamState=" + streamState
                + ", height=" + height + ", width=" + width + "]";
    }
}
