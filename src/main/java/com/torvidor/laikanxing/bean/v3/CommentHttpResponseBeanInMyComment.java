package com.torvidor.laikanxing.bean.v3;

import com.torvidor.laikanxing.bean.CommentInfoBean;

/**
 * One entry of "my comments": a comment plus the name of the creator of the commented source.
 * It is also handed to the reply dialog as the CommentInfoBean being answered.
 */
public class CommentHttpResponseBeanInMyComment extends CommentInfoBean {

	private static final long serialVersionUID = 1L;

	private String creatorName;

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}
}
