/*
 * Serializable wrapper that pairs a list of CommentInfoBean with the time of the refresh that
 * produced it.
 */
package com.dorderex.lookstars.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用来封装评论信息
 * 
 * 
 */
public class LiveCommentInfoBean implements Serializable {

	/**
	 * Fixed version id that Java serialization uses to match stored forms to this class.
	 */
	private static final long serialVersionUID = 1L;
	// 评论的数据信息
	List<CommentInfoBean> commentList;
	// 刷新的时间
	long refreshTime;

	public List<CommentInfoBean> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentInfoBean> commentList) {
		this.commentList = commentList;
	}

	public long getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(long refreshTime) {
		this.refreshTime = refreshTime;
	}

}
