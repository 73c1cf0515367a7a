/*
 * Serializable holder for one report: the creator's id, a free-text reason, the reason type, and
 * the id and type of the reported source. It has no logic beyond getters, setters and toString.
 */
package com.dorderex.lookstars.bean;

import java.io.Serializable;

public class ReportCreateInfoBean implements Serializable{
	// 创建者ID
	private long creatorId;
	// 反馈原因
	private String reason;
	// 举报原因类型
	private String reasonType;
	// 举报源Id
	private long sourceId;
	// 举报源类型
	private long sourceType;
	
	
	public long getCreatorId() {
		return creatorId;
	}
	public void setCreatorId(long creatorId) {
		this.creatorId = creatorId;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getReasonType() {
		return reasonType;
	}
	public void setReasonType(String reasonType) {
		this.reasonType = reasonType;
	}
	
	
	public long getSourceId() {
		return sourceId;
	}
	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}
	public long getSourceType() {
		return sourceType;
	}
	public void setSourceType(long sourceType) {
		this.sourceType = sourceType;
	}
	/**
	 * Lists all five fields in declaration order, with null strings printed as "null".
	 */
	@Override
	public String toString() {
		return "ReportCreateInfoBean [creatorId=" + creatorId + ", reason="
				+ reason + ", reasonType=" + reasonType + ", sourceId="
				+ sourceId + ", sourceType=" + sourceType + "]";
	}

	
	
	
}
