/*
 * Holds one tag: its name plus the id and type of the source it belongs to; SourceWithTagBaseBean
 * keeps a list of these.
 */
package com.torvidor.laikanxing.bean.v3;

public class TagHttpResponseBean {
    
    /**
     * An int here, narrower than the long sourceId in SourceBaseBean.
     */
    private int sourceId;
    private int sourceType;
    private String tagName;

    public int getSourceId() {
        return sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getTagName() {
        return tagName;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
