/*
 * Star-page response item on BaseShowBean; the Jackson 1 annotation makes the parser skip JSON
 * keys with no matching property instead of failing.
 */
package com.dorderex.lookstars.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * @Description:明星界面返回数据封装类
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoWithStarHttpResponseBean extends BaseShowBean {
    @Override
    public void setPictureUrlList(List<String> pictureUrlList) {
        this.pictureUrlList = pictureUrlList;
    }

    /**
     * Each call also sets type to 4, so the source type and the type are assigned together here.
     */
    @Override
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
        this.setType(4);
    }
    /**
     * Returns the inherited id as the source id.
     */
    @Override
    public String getSourceId(){
        return id;
    }
}
