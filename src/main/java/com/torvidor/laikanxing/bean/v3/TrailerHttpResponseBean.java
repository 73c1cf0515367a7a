/*
 * Holds one trailer entry: its id and title, the linked video's id and picture, and the star's id
 * and picture.
 */
package com.torvidor.laikanxing.bean.v3;

/**
 * Stands alone rather than extending BaseBean, so it has no index, and equals falls back to Object
 * identity.
 */
public class TrailerHttpResponseBean {

    private long id;
    private long starId;
    private String starPictureUrl;
    private String title;
    private long videoId;
    private String videoPictureUrl;
    

    public long getId() {
        return id;
    }

    public long getStarId() {
        return starId;
    }

    public String getStarPictureUrl() {
        return starPictureUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getVideoId() {
        return videoId;
    }
    
    public String getVideoPictureUrl() {
        return videoPictureUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStarId(long starId) {
        this.starId = starId;
    }

    public void setStarPictureUrl(String starPictureUrl) {
        this.starPictureUrl = starPictureUrl;
    }

    /**
     * Stores the argument titile as the title that getTitle returns.
     */
    public void setTitle(String titile) {
        this.title = titile;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoPictureUrl(String videoPictureUrl) {
        this.videoPictureUrl = videoPictureUrl;
    }
    
}
