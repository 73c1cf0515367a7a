/*
 * Holds a user's home-page data bound from JSON: id, name, avatar and four activity counts, each
 * through a plain getter and setter.
 */
package com.torvidor.laikanxing.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Properties in the JSON that have no setter here are ignored instead of causing a binding error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserHomeHttpResponseBean
{
    /**
     * 评论数量
     */
    private int    commentNumber;
    /**
     * 关注人数
     */
    private int    followNumber;
    /**
     * 头像url
     */
    private String headUrl;
    /**
     * 用户id
     */
    private String id;
    /**
     * 用户昵称
     */
    private String name;
    /**
     * 点赞数量
     */
    private int    praiseNumber;
    /**
     * 评论给我的
     */
    private int    toCommentNumber;
    /**
     * 话题数量
     */
    private int    topicNumber;

    /**
     * The count getters return primitives, so a count missing from the JSON comes back as 0.
     */
    public int getCommentNumber()
    {
        return this.commentNumber;
    }

    public int getFollowNumber()
    {
        return this.followNumber;
    }

    public String getHeadUrl()
    {
        return this.headUrl;
    }

    /**
     * The id is a String here, unlike the int id in UserBriefBean.
     */
    public String getId()
    {
        return this.id;
    }

    public String getName()
    {
        return this.name;
    }

    public int getPraiseNumber()
    {
        return this.praiseNumber;
    }

    public int getToCommentNumber()
    {
        return this.toCommentNumber;
    }

    public int getTopicNumber()
    {
        return this.topicNumber;
    }

    public void setCommentNumber(int commentNumber)
    {
        this.commentNumber = commentNumber;
    }

    public void setFollowNumber(int followNumber)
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

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPraiseNumber(int praiseNumber)
    {
        this.praiseNumber = praiseNumber;
    }

    public void setToCommentNumber(int toCommentNumber)
    {
        this.toCommentNumber = toCommentNumber;
    }

    public void setTopicNumber(int topicNumber)
    {
        this.topicNumber = topicNumber;
    }

}
