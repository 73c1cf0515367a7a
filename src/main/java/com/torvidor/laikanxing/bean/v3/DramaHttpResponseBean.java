/*
 * Holds one drama item from a response: its id, picture URL, and the star's id and name, through
 * plain getters and setters.
 */
package com.torvidor.laikanxing.bean.v3;

/**
 * Does not extend BaseBean, so equals is Object identity rather than an id comparison.
 */
public class DramaHttpResponseBean {

    private long id;
    private String pictureUrl;
    private long starId;
    private String starName;

    public long getId() {
        return id;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public long getStarId() {
        return starId;
    }

    public String getStarName() {
        return starName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setStarId(long starId) {
        this.starId = starId;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }
}
