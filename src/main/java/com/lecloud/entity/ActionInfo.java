/*
 * Serializable holder for one activity and its list of live entries, filled through setters. The
 * lookups search that list by id or by position. getCanPlayLiveInfos filters it by each entry's
 * status and a global player config flag, and getFirstCanPlayLiveInfo takes the head of that
 * filtered list. isPano derives a flag from the needFullView int, which no setter in this class
 * writes.
 */
package com.lecloud.entity;

import android.text.TextUtils;

import com.lecloud.config.LeCloudPlayerConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionInfo implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 3275024694823553537L;
    private String activityId;
    private String activityName;
    private String ark;
    private String coverImgUrl;
    private String description;
    private String errCode;
    private String errMsg;
    private int liveNum;
    private List<LiveInfo> lives;
    private int needFullView;
    private String playerPageUrl;

    /**
     * The lives list must be non-null here. Ids are compared with TextUtils.equals, so a null
     * liveId matches an entry whose id is null. LiveInfo does not override equals, so indexOf
     * finds that same object and returns its position. The method returns -1 when nothing matches.
     */
    public int IndexOfLiveInfo(String liveId) {
        for (LiveInfo info : this.lives) {
            if (TextUtils.equals(info.getLiveId(), liveId)) {
                return this.lives.indexOf(info);
            }
        }
        return -1;
    }

    public String getActivityId() {
        return this.activityId;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public String getArk() {
        return this.ark;
    }

    /**
     * Keeps entries that are in use (status 1), plus ended entries (status 3) when the config
     * enables live-to-vod. For example, statuses [0,1,3] give only the second entry with the flag
     * off, and the second and third with it on. The result is always a new list, and it is empty
     * rather than null when lives is null.
     */
    public List<LiveInfo> getCanPlayLiveInfos() {
        List<LiveInfo> canUseInfos = new ArrayList();
        if (this.lives != null) {
            for (LiveInfo info : this.lives) {
                if (info.isOnUse() || (LeCloudPlayerConfig.getInstance().isUseLiveToVod() && info.isEnd())) {
                    canUseInfos.add(info);
                }
            }
        }
        return canUseInfos;
    }

    public String getCoverImgUrl() {
        return this.coverImgUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public String getErrCode() {
        return this.errCode;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    /**
     * Returns null instead of throwing when no entry is playable.
     */
    public LiveInfo getFirstCanPlayLiveInfo() {
        List<LiveInfo> canUseInfos = getCanPlayLiveInfos();
        if (canUseInfos.isEmpty()) {
            return null;
        }
        return canUseInfos.get(0);
    }

    /**
     * Returns null for a null or empty list. Otherwise the index must lie in 0..size-1, because
     * List.get throws for anything outside that range.
     */
    public LiveInfo getLiveInfo(int index) {
        if (this.lives == null || this.lives.size() == 0) {
            return null;
        }
        return this.lives.get(index);
    }

    /**
     * Returns the first entry whose id equals liveId, or null. Every entry needs a non-null id,
     * since equals is called on the entry's id.
     */
    public LiveInfo getLiveInfoById(String liveId) {
        if (this.lives != null) {
            for (LiveInfo info : this.lives) {
                if (info.getLiveId().equals(liveId)) {
                    return info;
                }
            }
        }
        return null;
    }

    public List<LiveInfo> getLiveInfos() {
        return this.lives;
    }

    public int getLiveNum() {
        return this.liveNum;
    }

    public String getPlayerPageUrl() {
        return this.playerPageUrl;
    }

    /**
     * Only a stored value of 1 counts as true; the default 0 and any other value give false.
     */
    public boolean isPano() {
        return this.needFullView == 1;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setArk(String ark) {
        this.ark = ark;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setLiveInfos(List<LiveInfo> lives) {
        this.lives = lives;
    }

    public void setLiveNum(int liveNum) {
        this.liveNum = liveNum;
    }

    public void setPlayerPageUrl(String playerPageUrl) {
        this.playerPageUrl = playerPageUrl;
    }

    /**
     * A null lives list is printed as nothing after "lives:".
     */
    public String toString() {
        String livesText;
        String prefix = "ActionInfo [activityId=" + this.activityId + ", activityName=" + this.activityName + ", ark=" + this.ark + ", liveNum=" + this.liveNum + ",lives:";
        if (this.lives != null) {
            livesText = this.lives.toString();
        } else {
            livesText = "";
        }
        return prefix + livesText + "]";
    }
}
