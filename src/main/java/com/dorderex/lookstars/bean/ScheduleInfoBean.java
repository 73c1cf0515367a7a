/*
 * Extends InfoBean with a schedule's text, publish time, source type, numeric year, month and day,
 * location parts and picture addresses.
 */
package com.dorderex.lookstars.bean;

import java.util.List;

/**
 * 行程详情
 */
public class ScheduleInfoBean extends InfoBean {

	private static final long serialVersionUID = 1L;

	private String content;
	/**
	 * Text, unlike the numeric date parts beside it.
	 */
	private String publishTime;
	/**
	 * Numeric here but a String as scheduleSourceType in DetailBean.
	 */
	private long sourceType;
	/**
	 * Date parts are primitive longs defaulting to 0, e.g. an unset month reads 0, whereas
	 * DetailBean carries year, month and day as strings.
	 */
	private long year;
	private long month;
	private long day;
	private String province;
	private String city;
	private String detailAddress;
	/**
	 * Stored and returned by reference, null until set.
	 */
	private List<String> pictureUrlList;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public long getSourceType() {
		return sourceType;
	}

	public void setSourceType(long sourceType) {
		this.sourceType = sourceType;
	}

	public long getYear() {
		return year;
	}

	public void setYear(long year) {
		this.year = year;
	}

	public long getMonth() {
		return month;
	}

	public void setMonth(long month) {
		this.month = month;
	}

	public long getDay() {
		return day;
	}

	public void setDay(long day) {
		this.day = day;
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

	public List<String> getPictureUrlList() {
		return pictureUrlList;
	}

	public void setPictureUrlList(List<String> pictureUrlList) {
		this.pictureUrlList = pictureUrlList;
	}
}
