/*
 * Favourite-list item built on BaseShowBean that adds a publish time.
 */
package com.dorderex.lookstars.bean;

/**
 *
 * @Description:收藏返回动态类
 *
 */
public class CollectionHttpResponseBean extends BaseShowBean {
    private String publishTime;

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
        // Copies the publish time into the inherited createTime, so code that reads createTime
        // sees the same value.
        this.createTime = publishTime;
    }
}
