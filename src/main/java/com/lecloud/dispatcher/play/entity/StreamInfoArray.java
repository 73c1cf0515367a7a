/*
 * Groups a list of Stream objects with an error code and message, customer and live ids, a title,
 * a long timestamp, a begin time string, an int abTimeShift and a playAd string. Every field is a
 * plain mutable value with no validation, and streams stays null until setStreams is called.
 */
package com.lecloud.dispatcher.play.entity;

import java.util.ArrayList;

public class StreamInfoArray {

    private String customerId;

    private  int abTimeShift;

    private  String liveBeginTime;

    private String playAd;

    private String errCode;
    private String errMsg;
    /**
     * getStreams returns this same list object rather than a copy. A caller that adds or removes
     * streams through it changes what this object holds.
     */
    private ArrayList<Stream> streams;

    private String title;

    private String liveId;

    private long timestamp;

    public int getAbTimeShift() {
        return abTimeShift;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getLiveBeginTime() {
        return liveBeginTime;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getPlayAd() {
        return playAd;
    }

    public ArrayList<Stream> getStreams() {
        return streams;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setAbTimeShift(int abTimeShift) {
        this.abTimeShift = abTimeShift;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setLiveBeginTime(String liveBeginTime) {
        this.liveBeginTime = liveBeginTime;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setPlayAd(String playAd) {
        this.playAd = playAd;
    }

    public void setStreams(ArrayList<Stream> streams) {
        this.streams = streams;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints customerId under the label userId and omits title and timestamp. Search logs for
     * "userId" to find the customer id.
     */
    @Override
    public String toString() {
        return "StreamInfoArray [streams=" + streams + ", errCode=" + errCode + ", errMsg=" + errMsg
                + ",userId=" + customerId + ", liveId=" + liveId + ", playAd=" + playAd
                + ", liveBeginTime=" + liveBeginTime + ", abTimeShift=" + abTimeShift + "]";
    }
}
