/*
 * A topic item on top of BaseShowBean: it fixes sourceType to 6 and derives the inherited type
 * from the picture list, using 2 when there are images and 3 when there are none. The id,
 * sourceType and pictureUrlList fields come from the base class. The setters for pictures and
 * source type both recompute type, and setPraise mirrors its flag into the base through
 * setUserPraised.
 */
package com.torvidor.laikanxing.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped, so server-side additions do not fail binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicBean extends BaseShowBean
{
    private String  coverUrl;
    private int     number;
    private boolean praise;
    private String  publishTime;
    private String  userHeadUrl;
    private String  userName;

    public TopicBean()
    {
        // Writes the field directly instead of calling setSourceType, so type is not derived here.
        // It gets set once the picture list or source type is set.
        sourceType = 6;
    }

    public String getCoverUrl()
    {
        return this.coverUrl;
    }

    public int getNumber()
    {
        return this.number;
    }

    /**
     * This class keeps publishTime in its own field. The overriding getter and setter read and
     * write only that field, not any storage in the base class.
     */
    @Override
    public String getPublishTime()
    {
        return this.publishTime;
    }

    /**
     * The source id is the topic's own inherited id.
     */
    @Override
    public long getSourceId()
    {
        return this.id;
    }

    public String getUserHeadUrl()
    {
        return this.userHeadUrl;
    }

    public String getUserName()
    {
        return this.userName;
    }

    public boolean isPraise()
    {
        return this.praise;
    }

    public void setCoverUrl(String coverUrl)
    {
        this.coverUrl = coverUrl;
    }

    public void setNumber(int number)
    {
        this.number = number;
    }

    /**
     * Example: a list of 3 images gives type 2, while null or an empty list gives type 3. So the
     * latest call here always decides the type.
     */
    @Override
    public void setPictureUrlList(List<ImageInfoBean> pictureUrlList)
    {
        this.pictureUrlList = pictureUrlList;
        // 有图片时 type 为 2，否则为 3
        if (null != pictureUrlList && pictureUrlList.size() > 0)
        {
            setType(2);
        }
        else
        {
            setType(3);
        }

    }

    public void setPraise(boolean praised)
    {
        // The praise flag is stored both in this class and through setUserPraised.
        this.praise = praised;
        setUserPraised(praised);
    }

    @Override
    public void setPublishTime(String publishTime)
    {
        this.publishTime = publishTime;
    }

    /**
     * type is recomputed only when pictureUrlList is not null. Example: an empty list gives 3, a
     * non-empty list gives 2, and null leaves type as it was.
     */
    @Override
    public void setSourceType(int sourceType)
    {
        this.sourceType = sourceType;
        if (null != pictureUrlList)
        {
            if (null != pictureUrlList && pictureUrlList.size() > 0)
            {
                setType(2);
            }
            else
            {
                setType(3);
            }
        }
    }

    public void setUserHeadUrl(String userHeadUrl)
    {
        this.userHeadUrl = userHeadUrl;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

}
