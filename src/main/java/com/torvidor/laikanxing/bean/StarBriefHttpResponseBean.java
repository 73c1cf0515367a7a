/*
 * Holds a short star profile bound from JSON: names, images, counts, follow state and a starType
 * code. The three constants give the known starType values. Apart from the boolean accessors,
 * which use mixed naming, every method is a plain get or set of one field.
 */
package com.torvidor.laikanxing.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Skipping unknown JSON properties lets the response carry extra fields without breaking binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StarBriefHttpResponseBean
{
	/**
	 * These three constants give the starType codes: 1 star, 2 TV series, 3 variety show. A
	 * starType missing from the JSON stays 0, which matches none of them.
	 */
	public static final int STARTTYPE_STAR = 1;   // type 1 为 明星
	
	public static final int STARTTYPE_TVSERVIES = 2;   // type 2 为 电视剧
	
	public static final int STARTTYPE_TVSHOW = 3;   // type 3 为 综艺娱乐节目
	
    private String coverUrl;
    private boolean episodePhotoFlag;
    /**
     * The follow, news and photo counts are all Strings, so numeric use needs parsing.
     */
    private String followNumber;
    private String headUrl;
    private String id;
    private String index;
    private String introduction;
    private String name;
    private String newsNumber;
    private String photoNumber;
    /**
     * Despite the name, this is a single String, not a list.
     */
    private String pictureUrlList;
    private int starType;
    private boolean userFollowed;

    public String getCoverUrl()
    {
        return this.coverUrl;
    }

    public String getFollowNumber()
    {
        return this.followNumber;
    }

    public String getHeadUrl()
    {
        return this.headUrl;
    }

    public String getId()
    {
        return this.id;
    }

    public String getIndex()
    {
        return this.index;
    }

    public String getIntroduction()
    {
        return this.introduction;
    }

    public String getName()
    {
        return this.name;
    }

    public String getNewsNumber()
    {
        return this.newsNumber;
    }

    public String getPhotoNumber()
    {
        return this.photoNumber;
    }

    public String getPictureUrlList()
    {
        return this.pictureUrlList;
    }

    /**
     * Uses a get-prefix on a boolean. Jackson still maps this to the userFollowed property,
     * together with setUserFollowed.
     */
    public boolean getUserFollowed()
    {
        return this.userFollowed;
    }

    /**
     * The is-prefix getter and setEpisodePhotoFlag together form the property episodePhotoFlag.
     */
    public boolean isEpisodePhotoFlag()
    {
        return this.episodePhotoFlag;
    }

    public void setCoverUrl(String coverUrl)
    {
        this.coverUrl = coverUrl;
    }

    public void setEpisodePhotoFlag(boolean episodePhotoFlag)
    {
        this.episodePhotoFlag = episodePhotoFlag;
    }

    public void setFollowNumber(String followNumber)
    {
        this.followNumber = followNumber;
    }

    public void setHeadUrl(String headUrl)
    {
        this.headUrl = headUrl;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setIndex(String index)
    {
        this.index = index;
    }

    public void setIntroduction(String introduction)
    {
        this.introduction = introduction;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNewsNumber(String newsNumber)
    {
        this.newsNumber = newsNumber;
    }

    public void setPhotoNumber(String photoNumber)
    {
        this.photoNumber = photoNumber;
    }

    public void setPictureUrlList(String pictureUrlList)
    {
        this.pictureUrlList = pictureUrlList;
    }

    public void setUserFollowed(boolean userFollowed)
    {
        this.userFollowed = userFollowed;
    }

	/**
	 * Compare the value against the STARTTYPE_ constants above.
	 */
	public int getStarType() {
		return starType;
	}

	public void setStarType(int starType) {
		this.starType = starType;
	}

}
