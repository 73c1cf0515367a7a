/*
 * Serializable record of one live entry. Its int status is tested against three constants by the
 * is-helpers, which ActionInfo uses to choose playable entries. A status outside 0, 1 and 3 makes
 * all three helpers return false.
 */
package com.lecloud.entity;

import java.io.Serializable;

public class LiveInfo implements Serializable {
    /**
     * Status 2 has no constant here, so an entry with status 2 counts as neither ended, unused nor
     * in use.
     */
    public static final int STATUS_END = 3;
    public static final int STATUS_NOT_USE = 0;
    public static final int STATUS_ON_USE = 1;
    /**
     * Changing this value breaks deserialization of previously stored instances.
     */
    private static final long serialVersionUID = 644078140365951232L;
    private String liveId;
    private int machine;
    private String previewStreamId;
    private String previewStreamPlayUrl;
    private int status;

    public String getLiveId() {
        return this.liveId;
    }

    public int getMachine() {
        return this.machine;
    }

    public String getPreviewStreamId() {
        return this.previewStreamId;
    }

    public String getPreviewStreamPlayUrl() {
        return this.previewStreamPlayUrl;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isEnd() {
        return this.status == STATUS_END;
    }

    public boolean isOnNotUse() {
        return this.status == STATUS_NOT_USE;
    }

    public boolean isOnUse() {
        return this.status == STATUS_ON_USE;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setMachine(int machine) {
        this.machine = machine;
    }

    public void setPreviewStreamId(String previewStreamId) {
        this.previewStreamId = previewStreamId;
    }

    public void setPreviewStreamPlayUrl(String previewStreamPlayUrl) {
        this.previewStreamPlayUrl = previewStreamPlayUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The status and preview play URL are not included in this text.
     */
    public String toString() {
        return "LiveInfo [liveId=" + this.liveId + ", machine=" + this.machine + ", previewStreamId=" + this.previewStreamId + "]";
    }
}
