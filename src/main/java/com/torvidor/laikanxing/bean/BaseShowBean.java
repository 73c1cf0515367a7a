/*
 * Jackson-mapped record for one feed item, carrying creator and star details, counts, comments,
 * pictures, tags and live-stream fields. Most members are plain accessors. The exception is the
 * display type: setSourceType and setPictureUrlList both recompute it from the source type and the
 * picture count, so whichever of the two runs last settles it. The comment, picture and tag lists
 * start empty, and their getters hand out the live list, so callers that add to one change this
 * bean.
 */
package com.torvidor.laikanxing.bean;

import com.torvidor.laikanxing.adapter.v3.LiveAdapter.PlayTimeCount;
import com.torvidor.laikanxing.bean.base.v3.SourceBaseBean;
import com.torvidor.laikanxing.bean.v3.TagHttpResponseBean;
import com.torvidor.laikanxing.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * ignoreUnknown lets JSON that carries properties this class lacks still map, with those
 * properties dropped instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseShowBean extends SourceBaseBean{

    /**
     * Display-type codes stored in type; 0 to 4 are distinct apart from the alias below.
     */
    public static final int TYPE_HEAD_STAR = 0;

    public static final int TYPE_HEAD_CREATOR = 1;

    /**
     * Shares the value 0 with TYPE_HEAD_STAR, so a type of 0 alone cannot tell these two apart.
     */
    public static final int TYPE_HOT_ACTIVITY = TYPE_HEAD_STAR;

    public static final int TYPE_HOT_TOPIC = 2;

    public static final int TYPE_HOT_TOPIC_NO_PIC = 3;

    public static final int TYPE_HOT_VIDEO = 4;

    /**
     * commentNum and commentNumber are separate fields, and no code here keeps them in step.
     */
    protected int commentNum;

    protected int commentNumber;

    protected String content;

    protected String createTime;

    protected String creatorHeadUrl;

    protected String creatorId;

    protected String creatorName;

    protected long id;

    protected String starId;

    protected int praiseNumber;


    protected String starHeadUrl;

    protected int sourceType;

    /**
     * userPraised and hasUserPraised are independent flags; setting one leaves the other
     * unchanged.
     */
    protected boolean userPraised;

    protected String weight;

    protected String starName;

    protected String tag;

    /**
     * Starts empty, but setTagList replaces the reference, so passing null there makes getTagList
     * return null.
     */
    private List<TagHttpResponseBean> tagList = new ArrayList<TagHttpResponseBean>();

    protected int type;

    /**
     * Starts empty and is only ever appended to by setCommentList, never replaced, so it cannot
     * become null.
     */
    protected List<CommentWithUserBean> commentList = new ArrayList<CommentWithUserBean>();

    private boolean hasUserPraised;

    /**
     * Starts empty; setPictureUrlList replaces it, null included.
     */
    protected List<ImageInfoBean> pictureUrlList = new ArrayList<ImageInfoBean>();

    protected boolean isFold = false;

    // 如果是全部展开的时候就站第一的位置显示
    protected int firstShowIndex = 0;

    // 视频的的使用
    private String liveUrl;
    
    private int statusFlag;
    
    private int localFlag;
    
    private int liveFlag;
    
    private String publishTime;
    
    private String activityId;
    
    private PlayTimeCount playTimeCount;
    
    private String liveTime;
    
    private String source;
    
    private String jumpUrl;//跳转地址
    
	public String getActivityId() {
		return activityId;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<CommentWithUserBean> getCommentList() {
        return commentList;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreatorHeadUrl() {
        return creatorHeadUrl;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public int getFirstShowIndex() {
        return firstShowIndex;
    }

    public long getId() {
        return id;
    }

	public String getJumpUrl() {
		return jumpUrl;
	}

	public int getLiveFlag() {
		return liveFlag;
	}

	public String getLiveTime() {
		return liveTime;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public int getLocalFlag() {
		return localFlag;
	}

	public List<ImageInfoBean> getPictureUrlList() {
        return pictureUrlList;
    }

	public PlayTimeCount getPlayTimeCount() {
		return playTimeCount;
	}

	public int getPraiseNumber() {
        return praiseNumber;
    }

	public String getPublishTime() {
		return publishTime;
	}

    public String getSource() {
		return source;
	}
    public int getSourceType() {
        return sourceType;
    }

    public String getStarHeadUrl() {
        return starHeadUrl;
    }

    public String getStarId() {
        return starId;
    }

    public String getStarName() {
        return starName;
    }

    public int getStatusFlag() {
		return statusFlag;
	}

    public String getTag() {
        return tag;
    }

    public List<TagHttpResponseBean> getTagList() {
        return tagList;
    }

    public String getTitle() {
        return title;
    }

    protected String title;

    public int getType() {
        return type;
    }

    public String getWeight() {
        return weight;
    }

    public boolean isFold() {
        return isFold;
    }

    public boolean isHasUserPraised() {
        return hasUserPraised;
    }

    public boolean isUserPraised() {
        return userPraised;
    }

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	
    /**
     * Appends rather than replaces: two calls with two comments each leave four in the list. Null
     * is ignored.
     */
    public void setCommentList(List<CommentWithUserBean> commentList) {
        if(commentList != null) {
            this.commentList.addAll(commentList);
        }
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreatorHeadUrl(String creatorHeadUrl) {
        this.creatorHeadUrl = creatorHeadUrl;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setFirstShowIndex(int firstShowIndex) {
        this.firstShowIndex = firstShowIndex;
    }

    public void setFold(boolean isFold) {
        this.isFold = isFold;
    }

    public void setHasUserPraised(boolean hasUserPraised) {
        this.hasUserPraised = hasUserPraised;
    }

    public void setId(long id) {
        this.id = id;
    }

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public void setLiveFlag(int liveFlag) {
		this.liveFlag = liveFlag;
	}

	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public void setLocalFlag(int localFlag) {
		this.localFlag = localFlag;
	}

	/**
	 * Stores the list, then derives type from it. For a topic source, a list with at least one
	 * picture gives TYPE_HOT_TOPIC (2), and a null or empty list gives TYPE_HOT_TOPIC_NO_PIC (3).
	 * Video and video-aggregation sources give TYPE_HOT_VIDEO (4). Any other source type leaves
	 * type as it was.
	 */
	public void setPictureUrlList(List<ImageInfoBean> pictureUrlList) {
        this.pictureUrlList = pictureUrlList;
        // Uses whatever sourceType holds at this moment; if setSourceType runs afterwards it
        // repeats this derivation, so the final type reflects both values.
        if(sourceType == Constants.SOURCETYPE_TOPIC) {
            if(getPictureUrlList() != null && getPictureUrlList().size() > 0) {
                setType(TYPE_HOT_TOPIC);
            } else {
                setType(TYPE_HOT_TOPIC_NO_PIC);
            }
        } else if(sourceType == Constants.SOURCETYPE_VIDEO) {
            setType(TYPE_HOT_VIDEO);
        } else if(sourceType == Constants.SOURCETYPE_VIDEO_AGGRETATION) {
            setType(TYPE_HOT_VIDEO);
        }
    }

	public void setPlayTimeCount(PlayTimeCount playTimeCount) {
		this.playTimeCount = playTimeCount;
	}

	public void setPraiseNumber(int praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Mirrors the derivation in setPictureUrlList against the current picture list. For example, a
	 * topic set while the list is still the initial empty one becomes type 3 here, and turns into
	 * type 2 if a non-empty picture list arrives later.
	 */
	public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
        if(sourceType == Constants.SOURCETYPE_TOPIC) {
            if(getPictureUrlList() != null && getPictureUrlList().size() > 0) {
                setType(TYPE_HOT_TOPIC);
            } else {
                setType(TYPE_HOT_TOPIC_NO_PIC);
            }
        } else if(sourceType == Constants.SOURCETYPE_VIDEO) {
            setType(TYPE_HOT_VIDEO);
        } else if(sourceType == Constants.SOURCETYPE_VIDEO_AGGRETATION) {
            setType(TYPE_HOT_VIDEO);
        }
    }

    public void setStarHeadUrl(String starHeadUrl) {
        this.starHeadUrl = starHeadUrl;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }

    public void setStatusFlag(int statusFlag) {
		this.statusFlag = statusFlag;
	}

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagList(List<TagHttpResponseBean> tagList) {
        this.tagList = tagList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A direct assignment; a later setSourceType or setPictureUrlList overwrites it when the
     * source type is topic, video or video aggregation.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUserPraised(boolean userPraised) {
        this.userPraised = userPraised;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
