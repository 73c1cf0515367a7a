/*
 * Holds one star from a search result and implements Serializable so the object can be written out
 * with Java serialization. Its accessors only read and write fields, and toString gives a one-line
 * summary.
 */
package com.torvidor.laikanxing.bean;

import java.io.Serializable;

/**
 * 明星搜索结果的明星详细信息。
 */
public class SearchStarBean implements Serializable {
	/**
	 * This fixed value ties together the class and any instances already serialized. Changing it
	 * makes those stored forms fail to deserialize.
	 */
	private static final long serialVersionUID = -4730626863016251024L;
	private String career;
    private long   followNumber;
    private String headUrl;
    private long   id;
    /**
     * The accessors are isUserFollowed/setUserFollowed, so the bean property name is userFollowed,
     * not isUserFollowed.
     */
    private boolean isUserFollowed;
    private String index;
    private String name;
    private String nickname;

    public SearchStarBean()
    {
        super();
    }

    public String getCareer()
    {
        return this.career;
    }

    public long getFollowNumber()
    {
        return this.followNumber;
    }

    public String getHeadUrl()
    {
        return this.headUrl;
    }

    public long getId()
    {
        return this.id;
    }
    
    public String getIndex() {
		return index;
	}

    public String getName()
    {
        return this.name;
    }

    public String getNickname()
    {
        return this.nickname;
    }

    public boolean isUserFollowed()
    {
        return this.isUserFollowed;
    }

    public void setCareer(String career)
    {
        this.career = career;
    }

    public void setFollowNumber(long followNumber)
    {
        this.followNumber = followNumber;
    }

    public void setHeadUrl(String headUrl)
    {
        this.headUrl = headUrl;
    }

    public void setId(long id)
    {
        this.id = id;
    }
    
    public void setIndex(String index) {
		this.index = index;
	}

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setUserFollowed(boolean isUserFollowed)
    {
        this.isUserFollowed = isUserFollowed;
    }

    /**
     * The summary includes every field except index.
     */
    @Override
    public String toString()
    {
        return "SearchStar [career=" + career + ", followNumber=" + followNumber + ", headUrl=" + headUrl + ", id=" + id
                + ", isUserFollowed=" + isUserFollowed + ", name=" + name + ", nickname=" + nickname + "]";
    }
    
}
