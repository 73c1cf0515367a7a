/*
 * Serializable holder for one list entry that can carry the fields of several kinds of content,
 * from star and creator details to date parts, location and live fields; each field has a plain
 * getter and setter and nothing is validated or derived. Which fields are filled depends on the
 * entry, so any of them may be null. Boxed Long types let showType and publishTime be absent,
 * unlike the primitive longs used in the InfoBean subclasses.
 */
package com.dorderex.lookstars.bean;

import com.torvidor.laikanxing.bean.ParticipateBean;

import java.io.Serializable;
import java.util.List;

/**
 * 线发现、明星页各栏目列表中的一条（资讯、行程、相册、视频、话题、直播）
 */
public class DetailBean implements Serializable {

	/**
	 * Explicit version id, so deserialization does not depend on an id computed from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Held as a String here, while InfoBean and its subclasses hold ids as long, so values need
	 * converting when moving between them.
	 */
	private String id;
	/**
	 * Boxed, so unboxing it into a long or comparing it with a number literal throws
	 * NullPointerException when the field was never set.
	 */
	private Long showType;
	private String title;
	private String subTitle;
	private String content;
	private String source;
	private String sourceId;
	private String sourceType;
	private String activityId;
	private String starId;
	private String starName;
	private String starHeadUrl;
	private String creatorId;
	private String creatorName;
	private String creatorHeadUrl;
	/**
	 * The only time field held as a number; LiveBean, NewsInfoBean, ScheduleInfoBean and
	 * TopicInfoBean all store publishTime as a String.
	 */
	private Long publishTime;
	/**
	 * Counts are text here, whereas InfoBean stores comment and praise counts as long and LiveBean
	 * as int; parse before doing arithmetic.
	 */
	private String commentNumber;
	private String praiseNumber;
	private List<String> pinList;
	private String jumpUrl;
	private String introduction;
	private String photoNumber;
	/**
	 * Date parts are strings here but longs in ScheduleInfoBean, so copying between the two needs
	 * parsing.
	 */
	private String year;
	private String month;
	private String day;
	private String weekday;
	private String province;
	private String city;
	private String detailAddress;
	/**
	 * Text here, whereas ScheduleInfoBean keeps its sourceType as a long.
	 */
	private String scheduleSourceType;
	/**
	 * A String here, as in LiveBean.
	 */
	private String liveTime;
	private String liveUrl;
	private String updateInfo;
	/**
	 * Serializing this bean needs the list and every ParticipateBean in it to be serializable too.
	 */
	private List<ParticipateBean> recommentList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Long getShowType() {
		return showType;
	}

	public void setShowType(Long showType) {
		this.showType = showType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getStarId() {
		return starId;
	}

	public void setStarId(String starId) {
		this.starId = starId;
	}

	public String getStarName() {
		return starName;
	}

	public void setStarName(String starName) {
		this.starName = starName;
	}

	public String getStarHeadUrl() {
		return starHeadUrl;
	}

	public void setStarHeadUrl(String starHeadUrl) {
		this.starHeadUrl = starHeadUrl;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public String getCreatorHeadUrl() {
		return creatorHeadUrl;
	}

	public void setCreatorHeadUrl(String creatorHeadUrl) {
		this.creatorHeadUrl = creatorHeadUrl;
	}

	public Long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Long publishTime) {
		this.publishTime = publishTime;
	}

	public String getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(String commentNumber) {
		this.commentNumber = commentNumber;
	}

	public String getPraiseNumber() {
		return praiseNumber;
	}

	public void setPraiseNumber(String praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	/**
	 * Getters return the stored lists themselves, so changes made through them affect this bean.
	 */
	public List<String> getPinList() {
		return pinList;
	}

	public void setPinList(List<String> pinList) {
		this.pinList = pinList;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getPhotoNumber() {
		return photoNumber;
	}

	public void setPhotoNumber(String photoNumber) {
		this.photoNumber = photoNumber;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getScheduleSourceType() {
		return scheduleSourceType;
	}

	public void setScheduleSourceType(String scheduleSourceType) {
		this.scheduleSourceType = scheduleSourceType;
	}

	public String getLiveTime() {
		return liveTime;
	}

	public void setLiveTime(String liveTime) {
		this.liveTime = liveTime;
	}

	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public List<ParticipateBean> getRecommentList() {
		return recommentList;
	}

	public void setRecommentList(List<ParticipateBean> recommentList) {
		this.recommentList = recommentList;
	}
}
