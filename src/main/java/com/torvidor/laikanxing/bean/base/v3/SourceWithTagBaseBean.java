/*
 * Extends SourceBaseBean with a list of tags attached to the source.
 */
package com.torvidor.laikanxing.bean.base.v3;

import com.torvidor.laikanxing.bean.v3.TagHttpResponseBean;

import java.util.ArrayList;
import java.util.List;

public class SourceWithTagBaseBean extends SourceBaseBean {
    
    /**
     * Starts as an empty list, so getTagList returns a list rather than null until setTagList
     * replaces it; the setter keeps the caller's list itself, not a copy.
     */
    protected List<TagHttpResponseBean> tagList = new ArrayList<TagHttpResponseBean>();

    public List<TagHttpResponseBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagHttpResponseBean> tagList) {
        this.tagList = tagList;
    }
}
