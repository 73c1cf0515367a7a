/*
 * Carries one schedule entry (time, text, place, star id) bound from JSON, all as Strings, through
 * plain getters and setters.
 */
package com.torvidor.laikanxing.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduleHttpResponseBean
{
    /**
     * Kept as raw text; the code does no date parsing, so any format checks fall to callers.
     */
    private String activityTime;
    private String content;
    private String id;
    private String location;
    /**
     * The star id is a String here, while other beans in this package hold ids as long or int.
     */
    private String starId;

    public String getActivityTime()
    {
        return this.activityTime;
    }

    public String getContent()
    {
        return this.content;
    }

    public String getId()
    {
        return this.id;
    }

    public String getLocation()
    {
        return this.location;
    }

    public String getStarId()
    {
        return this.starId;
    }

    public void setActivityTime(String activityTime)
    {
        this.activityTime = activityTime;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public void setStarId(String starId)
    {
        this.starId = starId;
    }

}
