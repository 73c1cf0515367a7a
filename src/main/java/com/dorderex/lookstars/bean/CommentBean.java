/*
 * Holds one comment's display data: avatar URL, name, time, floor, text and like count, all kept
 * as String, so the counts must be parsed before any arithmetic.
 */
package com.dorderex.lookstars.bean;

public class CommentBean {
    //头像地址
    private String headUrl;
    //头像姓名
    private String headName;
    //评论时间
    private String comTime;
    //评论楼层
    private String comNumber;
    //评论内容
    private String comContent;
    //点赞人数
    private String zanNumber ;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * The no-argument form leaves every field null until the setters fill it.
     */
    public CommentBean() {
    }

    public String getHeadName() {
        return headName;
    }

    public void setHeadName(String headName) {
        this.headName = headName;
    }

    public String getComTime() {
        return comTime;
    }

    public void setComTime(String comTime) {
        this.comTime = comTime;
    }

    public String getComNumber() {
        return comNumber;
    }

    public void setComNumber(String comNumber) {
        this.comNumber = comNumber;
    }

    public String getComContent() {
        return comContent;
    }

    public void setComContent(String comContent) {
        this.comContent = comContent;
    }

    public String getZanNumber() {
        return zanNumber;
    }

    /**
     * Fills all six fields in one call; since every argument is a String, swapping two of them
     * still compiles but mislabels the data.
     */
    public CommentBean(String headUrl, String headName, String comTime, String comNumber, String comContent,
					   String zanNumber) {
		super();
		this.headUrl = headUrl;
		this.headName = headName;
		this.comTime = comTime;
		this.comNumber = comNumber;
		this.comContent = comContent;
		this.zanNumber = zanNumber;
	}

	/**
	 * Lists all six fields for logging; a null field prints as the text null.
	 */
	@Override
	public String toString() {
		return "CommentBean [headUrl=" + headUrl + ", headName=" + headName
				+ ", comTime=" + comTime + ", comNumber=" + comNumber
				+ ", comContent=" + comContent + ", zanNumber=" + zanNumber
				+ "]";
	}

	public void setZanNumber(String zanNumber) {
        this.zanNumber = zanNumber;
    }
}
