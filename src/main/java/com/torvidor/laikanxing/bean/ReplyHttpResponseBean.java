/*
 * Holds one reply record as Jackson 1.x (org.codehaus) maps it from JSON, with a getter and setter
 * for each field that Jackson uses to bind it. The fields cover the reply itself (content, author,
 * time, picture), the comment it answers (the to-prefixed fields) and where it came from (the
 * source-prefixed fields). Each method only reads or writes its own field, so there is no shared
 * state and no call order to follow.
 */
package com.torvidor.laikanxing.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * With ignoreUnknown set, JSON properties that have no matching setter are skipped instead of
 * making deserialization fail. The other side of this is that renaming a setter here does not
 * raise an error: the renamed property just stays at its default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReplyHttpResponseBean
{

    /**
     * 回复内容。
     */
    private String   content;
    /**
     * This is a primitive long, so it stays 0 when the JSON leaves it out; callers cannot tell a
     * missing time from a zero time.
     */
    private long     createTime;
    private String   creatorName;
    /**
     * Jackson names this property from the isHasUserPraised/setHasUserPraised pair, not from the
     * field name.
     */
    private boolean  hasUserPraised;
    private String   id;
    private String   index;
    private String   pictureUrl;
    /**
     * 图片模型
     */
    private PictureInfoBean   pictureModelJSON;
    /**
     * Kept as a String rather than a number, so callers that need arithmetic must parse it and
     * handle null.
     */
    private String   praiseNumber;
    private String   sourceContentSummary;
    private long     sourceId;
    /**
     * 回复来源类型
     */
    private int      sourceType;
    private String   starName;
    private String   threePlayName;
    private String   toCommentId;
    /**
     * 被回复的评论的内容。
     */
    private String   toContent;
    /**
     * 被回复的评论的图片模型。
     */
    private PictureInfoBean   toPictureModelJSON;
    private String   toUserHeadUrl;
    private String   toUserId;
    private String   toUserName;
    /**
     * 回复内容类型。
     */
    private int      type;
    private String   userHeadUrl;
    private String   userId;
    private String   userName;

    /**
     * Jackson creates the object through this no-argument constructor and then fills it through
     * the setters. Adding a constructor that takes arguments must keep this one.
     */
    public ReplyHttpResponseBean()
    {
        super();
    }

    public String getContent()
    {
        return this.content;
    }

    public long getCreateTime()
    {
        return this.createTime;
    }

    public String getCreatorName()
    {
        return this.creatorName;
    }

    public String getId()
    {
        return this.id;
    }

    public String getIndex()
    {
        return this.index;
    }

    public PictureInfoBean getPictureModelJSON()
    {
        return pictureModelJSON;
    }

    public String getPictureUrl()
    {
        return this.pictureUrl;
    }

    public String getPraiseNumber()
    {
        return this.praiseNumber;
    }

    public String getSourceContentSummary()
    {
        return this.sourceContentSummary;
    }

    public long getSourceId()
    {
        return this.sourceId;
    }

    public int getSourceType()
    {
        return this.sourceType;
    }

    public String getStarName()
    {
        return this.starName;
    }

    public String getThreePlayName()
    {
        return this.threePlayName;
    }

    public String getToCommentId()
    {
        return this.toCommentId;
    }

    public String getToContent()
    {
        return toContent;
    }

    public PictureInfoBean getToPictureModelJSON()
    {
        return toPictureModelJSON;
    }

    public String getToUserHeadUrl()
    {
        return this.toUserHeadUrl;
    }

    public String getToUserId()
    {
        return this.toUserId;
    }

    public String getToUserName()
    {
        return this.toUserName;
    }

    public int getType()
    {
        return this.type;
    }

    public String getUserHeadUrl()
    {
        return this.userHeadUrl;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public String getUserName()
    {
        return this.userName;
    }

    /**
     * The getter uses the boolean is-prefix, so the bean property is hasUserPraised, which matches
     * setHasUserPraised.
     */
    public boolean isHasUserPraised()
    {
        return this.hasUserPraised;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public void setCreatorName(String creatorName)
    {
        this.creatorName = creatorName;
    }

    public void setHasUserPraised(boolean hasUserPraised)
    {
        this.hasUserPraised = hasUserPraised;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setIndex(String index)
    {
        this.index = index;
    }

    public void setPictureModelJSON(PictureInfoBean pictureModelJSON)
    {
        this.pictureModelJSON = pictureModelJSON;
    }

    public void setPictureUrl(String pictureUrl)
    {
        this.pictureUrl = pictureUrl;
    }

    public void setPraiseNumber(String praiseNumber)
    {
        this.praiseNumber = praiseNumber;
    }

    public void setSourceContentSummary(String sourceContentSummary)
    {
        this.sourceContentSummary = sourceContentSummary;
    }

    public void setSourceId(long sourceId)
    {
        this.sourceId = sourceId;
    }

    public void setSourceType(int sourceType)
    {
        this.sourceType = sourceType;
    }

    public void setStarName(String starName)
    {
        this.starName = starName;
    }

    public void setThreePlayName(String threePlayName)
    {
        this.threePlayName = threePlayName;
    }

    public void setToCommentId(String toCommentId)
    {
        this.toCommentId = toCommentId;
    }

    public void setToContent(String toContent)
    {
        this.toContent = toContent;
    }

    public void setToPictureModelJSON(PictureInfoBean toPictureModelJSON)
    {
        this.toPictureModelJSON = toPictureModelJSON;
    }

    public void setToUserHeadUrl(String toUserHeadUrl)
    {
        this.toUserHeadUrl = toUserHeadUrl;
    }

    public void setToUserId(String toUserId)
    {
        this.toUserId = toUserId;
    }

    public void setToUserName(String toUserName)
    {
        this.toUserName = toUserName;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setUserHeadUrl(String userHeadUrl)
    {
        this.userHeadUrl = userHeadUrl;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

}
