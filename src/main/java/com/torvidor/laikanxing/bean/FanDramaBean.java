/*
 * Plain data holder with an int index and star type, a String id, a name, an avatar URL, an int
 * follower count, a career and a follow flag, each exposed through a getter and setter.
 */
package com.torvidor.laikanxing.bean;

public class FanDramaBean {
    private int index;
    private int starType;
    private String id;
    private String name;
    private String headUrl;
    /**
     * Held as an int, so the follower count tops out at Integer.MAX_VALUE.
     */
    private int followNumber;
    private String career;
    /**
     * Read through isUserFollowed, which JavaBean introspection maps to the property userFollowed.
     */
    private boolean userFollowed;



    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStarType() {
        return starType;
    }

    public void setStarType(int starType) {
        this.starType = starType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getFollowNumber() {
        return followNumber;
    }

    public void setFollowNumber(int followNumber) {
        this.followNumber = followNumber;
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public boolean isUserFollowed() {
        return userFollowed;
    }

    public void setUserFollowed(boolean userFollowed) {
        this.userFollowed = userFollowed;
    }
}
