/*
 * Describes one praise entry for display: who acted, the work or comment it points at, its text
 * and its pictures. Each property is a plain field with a getter and setter. The only logic is in
 * the defaults: type starts at TYPE_CONTENT, and pictureUrlList starts as an empty list rather
 * than null. Unlike the other beans here, it does not implement Serializable, so Java
 * serialization rejects it as is.
 */
package com.torvidor.laikanxing.bean;

import java.util.ArrayList;
import java.util.List;

public class PraiseBean {
	/**
	 * The two tags used for type; this bean only stores the tag and leaves its meaning to callers.
	 */
	public static final int TYPE_CONTENT = 0;
	public static final int TYPE_MORE = 1;

	private int type = TYPE_CONTENT;
	
	private String commenterName; // 评论者名称
	private String content;
	private String coverUrl;
	private String createTime; // 创作时间
	private String creatorHeadUrl; // 创作者头像URL
	private int creatorId; // 创作者id
	private String creatorName; // 创作者名称
	private int id;
	private int index;
	private int number;
	/**
	 * Holds a nested PictureInfoBean object, not JSON text, despite the field name.
	 */
	private PictureInfoBean pictureModelJSON;
	/**
	 * Starts empty, so getPictureUrlList returns null only if setPictureUrlList was given null.
	 */
	private List<String> pictureUrlList = new ArrayList<String>();
	private String publishTime; // 发布时间
	
	private String sourceContentSummary;
	/**
	 * Kept as a string, whereas PraiseHttpRequestBean takes a long sourceId, so a request built
	 * from this bean needs a numeric parse.
	 */
	private String sourceId;
	private int sourceType;
	private String threePlayName;
	private String title;
	private String userHeadUrl; // 用户头像URL
	private int userId; // 用户id
	private String userName;
	
	public String getCommenterName() {
		return commenterName;
	}
	public String getContent() {
		return content;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreatorHeadUrl() {
		return creatorHeadUrl;
	}

	public int getCreatorId() {
		return creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}
	public int getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public int getNumber() {
		return number;
	}

	public PictureInfoBean getPictureModelJSON() {
		return pictureModelJSON;
	}

	/**
	 * Returns the live list, so adding or removing items through it changes this bean.
	 */
	public List<String> getPictureUrlList() {
		return pictureUrlList;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getSourceContentSummary() {
		return sourceContentSummary;
	}

	public String getSourceId() {
		return sourceId;
	}

	public int getSourceType() {
		return sourceType;
	}
	public String getThreePlayName() {
		return threePlayName;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}
	public String getUserHeadUrl() {
		return userHeadUrl;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setCommenterName(String commenterName) {
		this.commenterName = commenterName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreatorHeadUrl(String creatorHeadUrl) {
		this.creatorHeadUrl = creatorHeadUrl;
	}

	public void setCreatorId(int creatorId) {
		this.creatorId = creatorId;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setPictureModelJSON(PictureInfoBean pictureModelJSON) {
		this.pictureModelJSON = pictureModelJSON;
	}

	/**
	 * Stores the caller's list reference as given, replacing the default empty list; null is
	 * accepted.
	 */
	public void setPictureUrlList(List<String> pictureUrlList) {
		this.pictureUrlList = pictureUrlList;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setSourceContentSummary(String sourceContentSummary) {
		this.sourceContentSummary = sourceContentSummary;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setThreePlayName(String threePlayName) {
		this.threePlayName = threePlayName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Accepts any int; values other than TYPE_CONTENT and TYPE_MORE are not rejected here.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setUserHeadUrl(String userHeadUrl) {
		this.userHeadUrl = userHeadUrl;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
