/*
 * Adds a source id and an integer source type to BaseBean; SourceWithTagBaseBean builds on it.
 */
package com.torvidor.laikanxing.bean.base.v3;

public class SourceBaseBean extends BaseBean {
    
    protected long sourceId;
    protected int sourceType;

    public long getSourceId() {
        return sourceId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
}
