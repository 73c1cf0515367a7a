/*
 * Describes one entry of the list held by NodeInfoList. Its string fields are detail, gone, isp,
 * leavetime, location and name, and its int fields are aid, pid, playlevel and slecetime. It is a
 * plain mutable bean with no checks: ints default to 0 and strings to null until set.
 */
package com.lecloud.dispatcher.play.entity;

public class Node {
	private int aid;

	private String detail;

	private String gone;

	private String isp;

	/**
	 * Kept as a String rather than a number, so any time arithmetic on it needs parsing first.
	 */
	private String leavetime;

	private String location;

	private String name;

	private int pid;

	private int playlevel;

	/**
	 * An int field that defaults to 0 when the source never sets it. A 0 here cannot be told apart
	 * from an explicit zero.
	 */
	private int slecetime;

	public int getAid() {
		return this.aid;
	}

	public String getDetail() {
		return this.detail;
	}

	public String getGone() {
		return this.gone;
	}

	public String getIsp() {
		return this.isp;
	}

	public String getLeavetime() {
		return this.leavetime;
	}

	public String getLocation() {
		return this.location;
	}

	public String getName() {
		return this.name;
	}

	public int getPid() {
		return this.pid;
	}

	public int getPlaylevel() {
		return this.playlevel;
	}

	public int getSlecetime() {
		return this.slecetime;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public void setGone(String gone) {
		this.gone = gone;
	}

	public void setIsp(String isp) {
		this.isp = isp;
	}

	public void setLeavetime(String leavetime) {
		this.leavetime = leavetime;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setPlaylevel(int playlevel) {
		this.playlevel = playlevel;
	}

	public void setSlecetime(int slecetime) {
		this.slecetime = slecetime;
	}

	/**
	 * Prints all ten fields, so a logged Node shows its complete state.
	 */
	@Override
	public String toString() {
		return "Node [aid=" + aid + ", detail=" + detail + ", gone=" + gone + ", isp=" + isp + ", leavetime="
				+ leavetime + ", location=" + location + ", name=" + name + ", pid=" + pid + ", playlevel=" + playlevel
				+ ", slecetime=" + slecetime + "]";
	}
}
