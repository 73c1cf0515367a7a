/*
 * Wraps a list of Node entries with a long curtime and an error code and message, all as plain
 * settable fields. nodelist is null until set.
 */
package com.lecloud.dispatcher.play.entity;

import java.util.List;

public class NodeInfoList {
	private long curtime;

	private String ercode;

	private String errinfo;

	private List<Node> nodelist;

	public long getCurtime() {
		return this.curtime;
	}

	/**
	 * Accessor names differ from field names. Anything matching by field sees ercode and errinfo,
	 * while accessor-based code sees errCode and errMsg.
	 */
	public String getErrCode() {
		return this.ercode;
	}

	public String getErrMsg() {
		return this.errinfo;
	}

	public List<Node> getNodelist() {
		return this.nodelist;
	}

	public void setCurtime(long curtime) {
		this.curtime = curtime;
	}

	public void setErrCode(String ercode) {
		this.ercode = ercode;
	}

	public void setErrMsg(String errinfo) {
		this.errinfo = errinfo;
	}

	public void setNodelist(List<Node> nodelist) {
		this.nodelist = nodelist;
	}

	@Override
	public String toString() {
		return "NodeInfoList [nodelist=" + nodelist + ", curtime=" + curtime + ", ercode=" + ercode + ", errinfo="
				+ errinfo + "]";
	}
}
