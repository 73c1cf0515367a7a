/*
 * Holds the identifiers and flags for one playback request and classifies it by the integer mode:
 * 4100 is on-demand, 4101 live and 4102 interactive live. Because mode is a single value, at most
 * one of isVod, isLive and isActionLive is true. All three are false for any other mode, including
 * the default 0.
 */
package com.letv.controller.model;

public class PlayProxyModel {
    private boolean isLetv;

    //点播ID
    private String vuid;

    //直播流Id
    private String liveId;

    //互动直播Id
    private String actionId;

    /**
     * Compared by isVod, isLive and isActionLive; setMode accepts any int without checking it.
     */
    private int mode;

    /**
     * Consulted only together with the interactive-live mode: cateMode 4101 with mode 4102 makes
     * isActionChildLive true, while cateMode alone affects none of the other checks.
     */
    private int cateMode;

    private String uuid;
    private String userkey;
    private String checkCode;

    private String streamId;
    private String playName;
    private boolean useHls;

    public String getActionId() {
        return actionId;
    }

    public int getCateMode() {
        return cateMode;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getLiveId() {
        return liveId;
    }

    public int getMode() {
        return mode;
    }

    public String getPlayName() {
        return playName;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getUserkey() {
        return userkey;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVuid() {
        return vuid;
    }

    /**
     * 是否互动直播子直播间
     */
    public boolean isActionChildLive() {
        // Both conditions must hold; for example, mode 4101 with cateMode 4101 is plain live, not
        // a child room.
        return isActionLive() && cateMode == 4101;
    }

    /**
     * 是否互动直播
     */
    public boolean isActionLive() {
        return mode == 4102;
    }

    public boolean isLetv() {
        return isLetv;
    }

    public boolean isLive() {
        return mode == 4101;
    }

    public boolean isUseHls() {
        return useHls;
    }

    public boolean isVod() {
        return mode == 4100;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setCateMode(int cateMode) {
        this.cateMode = cateMode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setLetv(boolean letv) {
        isLetv = letv;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setUseHls(boolean useHls) {
        this.useHls = useHls;
    }

    public void setUserkey(String userkey) {
        this.userkey = userkey;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVuid(String vuid) {
        this.vuid = vuid;
    }
}
