/*
 * Serializable comment record that also carries the comment it answers, flattened into to* fields.
 * Each to* setter for content, user id, user name, head URL, create time and comment id lazily
 * creates replyComment and copies its value into it, so the reply is assembled as the fields
 * arrive. getReplyComment then adds the source id, source type and reply picture, and hands the
 * reply out only when type is 1. Extra overloads for a long source type, a long comment id and the
 * hasUserPraised flag route those values into the same fields.
 */
package com.torvidor.laikanxing.bean;

import java.io.Serializable;

/**
 * 评论的数据实体
 * 
 */
public class CommentInfoBean implements Serializable {

	/**
	 * Values 0 to 3 for showType, which starts at TPYE_NORMAL_COMMENT (2).
	 */
	public static int TPYE_NEW_BRAND = 0;
	public static int TPYE_HOT_BRAND = 1;
	public static int TPYE_NORMAL_COMMENT = 2;
	public static int TPYE_EMPTY = 3;

	private int showType = TPYE_NORMAL_COMMENT;
	
	/**
	 * 回复的时间
	 */
	private String createTime;

	/**
	 * 回复的文字内容
	 */
	private String content;

	/**
	 * 回复的ID
	 */
	private long id;

	/**
	 * index is separate from id and feeds no logic here.
	 */
	private long index;

	/**
	 * 点赞数
	 */
	private long praiseNumber;

	/**
	 * 评论的源内容摘要
	 */
	private String sourceContentSummary;

	/**
	 * 评论的源内容id
	 */
	private long sourceId;

	/**
	 * 评论的类型，1 表示回复
	 */
	private long type;

	/**
	 * 发评论的用户的头像
	 */
	private String userHeadUrl;

	/**
	 * 发表评论的用户id
	 */
	private long userId;

	/**
	 * 发表评论的用户的名称
	 */
	private String userName;

	/***
	 * 当前用户是否已经点赞了
	 */
	private boolean userPraised;

	/***
	 * 三方昵称
	 */
	private String threePlayName;

	/***
	 * 标签名称
	 */
	private String starName;
	
	/**
	 * pictureModelJSON belongs to this comment, while toPictureModelJSON belongs to the comment
	 * being answered and reaches replyComment only through getReplyComment.
	 */
	private PictureInfoBean pictureModelJSON;
	private String pictureUrl;
	private int sourceType;
	private PictureInfoBean toPictureModelJSON;
	
	private PictureInfoBean emojiPicUrl;//表情地址

	/**
	 * 当type是1的时候，回复的内容评论的ID
	 */
	private String toCommentId;

	/**
	 * 被回复评论的时间
	 */
	private String toCommentCreateTime;

	/**
	 * 被回复评论的内容
	 */
	private String toContent;

	/**
	 * 被回复评论的头像
	 */
	private String toUserHeadUrl;

	/**
	 * 被回复评论的用户的ID
	 */
	private long toUserId;

	/**
	 * 被回复评论的用户的昵称
	 */
	private String toUserName;

	/**
	 * 由 to* 字段组装出的被回复评论
	 */
	private CommentInfoBean replyComment;

	/**
	 * 创建回复的评论
	 */
	private void createRepyComment() {
		// Only the first call allocates, so every to* setter writes into the same instance,
		// including one supplied earlier through setReplyComment.
		if (replyComment == null) {
			replyComment = new CommentInfoBean();
		}
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public PictureInfoBean getEmojiPicUrl() {
		return emojiPicUrl;
	}

	public long getId() {
		return id;
	}

	public long getIndex() {
		return index;
	}

	public PictureInfoBean getPictureModelJSON() {
		return pictureModelJSON;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public long getPraiseNumber() {
		return praiseNumber;
	}

	/**
	 * Returns the reply only when type is 1, otherwise null. sourceId, sourceType and
	 * toPictureModelJSON are copied in on each call, so their latest values apply. For type 1, an
	 * empty reply is created here if no to* setter has created replyComment yet.
	 */
	public CommentInfoBean getReplyComment() {
		if (this.getType() == 1L) {
			createRepyComment();
			replyComment.setSourceId(sourceId);
			replyComment.setSourceType(sourceType);
			replyComment.setPictureModelJSON(toPictureModelJSON);
			return replyComment;
		} else {
			return null;
		}
	}

	public int getShowType() {
		return showType;
	}

	public String getSourceContentSummary() {
		return sourceContentSummary;
	}

	public long getSourceId() {
		return sourceId;
	}

	public int getSourceType() {
		return sourceType;
	}

	public String getStarName() {
		return starName;
	}

	public String getThreePlayName() {
		return threePlayName;
	}

	public String getToCommentCreateTime() {
		return toCommentCreateTime;
	}

	public String getToCommentId() {
		return toCommentId;
	}

	public String getToContent() {
		return toContent;
	}
	
	public PictureInfoBean getToPictureModelJSON() {
		return toPictureModelJSON;
	}

	public String getToUserHeadUrl() {
		return toUserHeadUrl;
	}

	public long getToUserId() {
		return toUserId;
	}

	public String getToUserName() {
		return toUserName;
	}

	public long getType() {
		return type;
	}

	public String getUserHeadUrl() {
		return userHeadUrl;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isUserPraised() {
		return userPraised;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEmojiPicUrl(PictureInfoBean emojiPicUrl) {
		this.emojiPicUrl = emojiPicUrl;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIndex(long index) {
		this.index = index;
	}

	public void setPictureModelJSON(PictureInfoBean pictureModelJSON) {
		this.pictureModelJSON = pictureModelJSON;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setPraiseNumber(long praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	/**
	 * Replaces the reply outright. to* setters called after this write into the supplied object,
	 * and values they wrote into the old one are lost with it.
	 */
	public void setReplyComment(CommentInfoBean replyComment) {
		this.replyComment = replyComment;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public void setSourceContentSummary(String sourceContentSummary) {
		this.sourceContentSummary = sourceContentSummary;
	}

	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}

	@org.codehaus.jackson.annotate.JsonProperty("sourceType") // 与 long 重载并存时由它接收 JSON
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setStarName(String starName) {
		this.starName = starName;
	}

	public void setThreePlayName(String threePlayName) {
		this.threePlayName = threePlayName;
	}

	/**
	 * Like the other to* setters except setToPictureModelJSON, this creates replyComment even when
	 * type is not 1; in that case getReplyComment still returns null.
	 */
	public void setToCommentCreateTime(String toCommentCreateTime) {
		createRepyComment();
		replyComment.setCreateTime(toCommentCreateTime);
		this.toCommentCreateTime = toCommentCreateTime;
	}

	@org.codehaus.jackson.annotate.JsonProperty("toCommentId") // 与 long 重载并存时由它接收 JSON
	public void setToCommentId(String toCommentId) {
		// The string is stored before parsing. A null or empty id leaves the reply id untouched; a
		// non-numeric id makes Long.parseLong throw, leaving this field set but the reply id untouched.
		this.toCommentId = toCommentId;
		createRepyComment();
		if (toCommentId != null && !toCommentId.isEmpty()) {
			replyComment.setId(Long.parseLong(toCommentId));
		}
	}

	public void setToContent(String toContent) {
		this.toContent = toContent;
		createRepyComment();
		replyComment.setContent(toContent);
	}

	public void setToPictureModelJSON(PictureInfoBean toPictureModelJSON) {
		// Unlike the other to* setters, this leaves replyComment alone; the picture is copied in
		// only when getReplyComment runs.
		this.toPictureModelJSON = toPictureModelJSON;
	}

	public void setToUserHeadUrl(String toUserHeadUrl) {
		this.toUserHeadUrl = toUserHeadUrl;
		createRepyComment();
		replyComment.setUserHeadUrl(toUserHeadUrl);

	}

	public void setToUserId(long toUserId) {
		this.toUserId = toUserId;
		createRepyComment();
		replyComment.setUserId(toUserId);
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
		createRepyComment();
		replyComment.setUserName(toUserName);
	}

	public void setType(long type) {
		this.type = type;
	}

	public void setUserHeadUrl(String userHeadUrl) {
		this.userHeadUrl = userHeadUrl;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPraised(boolean userPraised) {
		this.userPraised = userPraised;
	}

	/**
	 * Alias of isUserPraised: both this pair and the userPraised accessors read and write the same
	 * userPraised field, so a JSON hasUserPraised property lands there too.
	 */
	public boolean isHasUserPraised() { return userPraised; }
	public void setHasUserPraised(boolean hasUserPraised) { this.userPraised = hasUserPraised; }
	/**
	 * Narrows with an int cast, so a value outside the int range keeps only its low 32 bits; for
	 * example, 4294967297 becomes 1.
	 */
	public void setSourceType(long sourceType) { this.sourceType = (int) sourceType; }
	/**
	 * Goes through the String path, so 7 becomes "7" and is parsed back to reply id 7. Because 0
	 * arrives as "0", it is set as the reply id rather than skipped as empty.
	 */
	public void setToCommentId(long toCommentId) { setToCommentId(String.valueOf(toCommentId)); }

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		// Prints a subset of fields. It leaves out showType, userPraised, threePlayName, the
		// picture fields, toUserHeadUrl and toCommentCreateTime, and it does not print
		// replyComment.
		return "CommentInfoBean [content=" + content + ", createTime=" + createTime + ", id=" + id + ", index=" + index + ", praiseNumber=" + praiseNumber
				+ ", sourceContentSummary=" + sourceContentSummary + ", sourceId=" + sourceId + ", sourceType=" + sourceType + ", starName=" + starName
				+ ", toCommentId=" + toCommentId + ", toContent=" + toContent + ", toUserId=" + toUserId + ", toUserName=" + toUserName + ", type=" + type
				+ ", userHeadUrl=" + userHeadUrl + ", userId=" + userId + ", userName=" + userName + "]";
	}

}
