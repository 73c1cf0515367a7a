/*
 * Feed item whose publish time lives in its own field and is mirrored into createTime.
 */
package com.torvidor.laikanxing.bean;

public class CollectionHttpResponseBean extends BaseShowBean {
    private String publishTime;

    public CollectionHttpResponseBean() {
        super();
    }

    @Override
    public String getPublishTime() {
        return publishTime;
    }

    @Override
    public void setPublishTime(String publishTime) {
        // Also overwrites createTime, so getCreateTime then returns the publish time.
        this.publishTime = publishTime;
        this.createTime = publishTime;
    }

}
