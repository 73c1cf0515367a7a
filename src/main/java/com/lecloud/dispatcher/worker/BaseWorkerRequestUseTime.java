/*
 * Holds the timing state of a play request as start stamps and elapsed milliseconds. Each elapsed
 * value is the current time minus its start stamp: startRequestAd pairs with playAdDone, and
 * requestMeiziDone uses startRequestMeiziTime, which subclasses set. Subclasses also read the
 * destroyed flag and the ad-joint status.
 */
package com.lecloud.dispatcher.worker;

/**
 * 核对以下时间点
 * 直播-鉴权之前.调度接口之前.
 * 点播-点播信息接口之前.调度接口之前
 */
public abstract class BaseWorkerRequestUseTime {

	protected static final int ADJOINT_STATUS_NO = 0;         // 视频与广告流之间没有握手(0无。1有)
	protected static final int ADJOINT_STATUS_PINJIE = 1;

	protected long requestMeiziTime;      // [直播包含鉴权时间][点播包含信息接口时间]
	protected long requestDispacherTime;  // 调用CDE调度时间
	protected long requestAdTime;         // 广告请求时间
	protected long startRequestMeiziTime;
	protected long startRequestDispacherTime;
	private long startRequestAdTime;
	protected int adJoint;

	/**
	 * Defaults to true until setAD changes it.
	 */
	private boolean isAd=true;
	private boolean destory;

	public void destory() {
		destory = true;
	}
	public boolean getAd(){
		return isAd;
	}
	public int getAdJoint() {
		return adJoint;
	}
	
	public long getAdRequestUseTime(){
		return requestAdTime;
	}

	public long getRequestDispacherTime() {
		return requestDispacherTime;
	}

	public long getRequestMeiziTime() {
		return requestMeiziTime;
	}

	protected boolean isDestoryed() {
		return destory;
	}
	
	protected void requestMeiziDone(){
		requestMeiziTime = System.currentTimeMillis() - startRequestMeiziTime;
	}

	public void playAdDone(){
		// If startRequestAd was never called, the start stamp is 0 and the result is the raw
		// current epoch time.
		requestAdTime = System.currentTimeMillis() - startRequestAdTime;
	}

	public void setAD(boolean isAd){
		this.isAd=isAd;
	}

	public void setAdJoint(int adJoint) {
		this.adJoint=adJoint;
	}

	public void setRequestAdTime(long requestAdTime){
		this.requestAdTime =requestAdTime;
	}
	
	public void startRequestAd(){
		startRequestAdTime = System.currentTimeMillis();
	}

}
