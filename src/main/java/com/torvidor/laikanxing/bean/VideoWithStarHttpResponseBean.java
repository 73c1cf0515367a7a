/*
 * A video item built on BaseShowBean that uses its own id as the source id and sets type 4
 * whenever sourceType is set.
 */
package com.torvidor.laikanxing.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoWithStarHttpResponseBean extends BaseShowBean
{
    public VideoWithStarHttpResponseBean()
    {

    }

    @Override
    public long getSourceId()
    {
        return id;
    }
    
    /**
     * The type is 4 whatever sourceType value is passed in.
     */
    @Override
    public void setSourceType(int sourceType) {
    	this.sourceType = sourceType;
    	setType(4);
    }

}
