/*
 * Base class for one play session: it holds the Android context, the JS proxy, the shared
 * MediaInfo and the definition-to-name rate map, and it records request timings through
 * BaseWorkerRequestUseTime. Subclasses start authentication with startAuth, choose a stream in
 * playVideoByDefinition, then call requestDispacher, which stops any earlier CDE playback and
 * restarts the dispatch timer. A CDE start URL reported through onStartCdeUrl is kept until
 * stopCDEPlay stops it and clears it. registerCallback must run before any callback fires, because
 * they use workerCallback directly; after destory they return early.
 */
package com.lecloud.dispatcher.worker;

import android.content.Context;

import com.lecloud.ad.AdManager;
import com.lecloud.base.net.BaseHttpData;
import com.lecloud.dispatcher.callback.controller.WorkerListener;
import com.lecloud.dispatcher.cde.CDEHelper;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.DataUtils;
import com.lecloud.leutils.LeLog;

import java.util.LinkedHashMap;

public abstract  class BasePlayWorker extends BaseWorkerRequestUseTime implements WorkerListener {

	private static final String TAG = BasePlayWorker.class.getSimpleName();
	public Context context;
	public JavaJsProxy jsProxy;
	protected MediaInfo mediaInfo;
	public String defaultDefinition;
	public LinkedHashMap<String, String> videoRateMap = new LinkedHashMap<String, String>();
	protected BaseHttpData baseHttpData;
	protected boolean mIsHLS = false;
    public DispacherCallback workerCallback;
    protected AdManager adManager;
	protected String videoUrl, arkId;
    protected String mDefinition;

	/**
	 * Starts at -1 so that the refreshJsUUid call in the constructor makes the first suffix 0, for
	 * example "<uuid>_0".
	 */
	private int tmpJSuuidFlag = -1;
	private String tmpJsUUID;
	protected String startCdeUrl;

	public BasePlayWorker(Context context, JavaJsProxy jsProxy) {
		this.context = context;
		this.jsProxy = jsProxy;
        adManager = new AdManager();
		tmpJsUUID = DataUtils.createJsUUID(context);
		refreshJsUUid();
		mediaInfo = new MediaInfo();
	}

	/**
	 * Resets only when a CDE URL from an earlier play is still held, as on a replay or a
	 * definition switch, so the metadata and ad timings and the ad-joint status of that earlier
	 * play are not reported again.
	 */
	private void checkRevertTime(){
		if (startCdeUrl!=null) {
			requestMeiziTime=0;
			requestAdTime=0;
			adJoint = ADJOINT_STATUS_NO;
		}
	}

	@Override
	public void destory() {
		// The destroyed flag is set before playback stops, so listener callbacks that arrive
		// during or after the stop return early.
		super.destory();
		LeLog.d(TAG, "play worker destory");
		stopVideo();
		videoRateMap.clear();
	}

	protected CDEHelper getCdeHelper() {

		return CDEHelper.newInstance(context);

	}

	public String getCurrentJsUUID() {
		return tmpJsUUID + "_" + tmpJSuuidFlag;
	}

	@Override
	public void getUrlSuceeful(String url) {
		if (isDestoryed()) {
			return;
		}
		// Elapsed time runs from the start stamp set in playVideoByDefinition or requestDispacher
		// to this success callback.
		requestDispacherTime = System.currentTimeMillis() - startRequestDispacherTime;
		videoUrl = WorkerUtils.reloadUrl(url);
		LeLog.dPrint(TAG, "获取到播放url:" + videoUrl);
        workerCallback.playVideoByUrl(videoUrl);
	}
	@Override
	public void onStartCdeUrl(String url){
		// Kept so stopCDEPlay can stop this URL later and checkRevertTime can tell that an earlier
		// play exists.
		startCdeUrl=url;
		LeLog.d(TAG, "[onStartCdeUrl] "+url);
	}
	@Override
	public void onStartRequestCdn(String url){
		LeLog.dPrint(TAG, "[onStartRequestCdn]:" + url);
	}
	@Override
	public void onWorkSuccess(Object result, BaseHttpData baseHttpData) {
		// Stored without the destroyed check; subclasses check that flag before they call this.
		this.baseHttpData = baseHttpData;

	}

	@Override
	public void onWorkWarning(int type, String msg) {
		if (isDestoryed()) {
			return;
		}
        workerCallback.onPlayWarning(type, msg);
	}

	/**
	 * The base version only stamps the dispatch start time and resets the old metrics; subclasses
	 * override it to pick the stream.
	 */
	public void playVideoByDefinition(String definition) {

		startRequestDispacherTime = System.currentTimeMillis();
		checkRevertTime();

	}
	public void playVideoByDefinition(String definition, int seekTime) {

		startRequestDispacherTime = System.currentTimeMillis();
		checkRevertTime();

	}
	@Override
	public void prepareVideoView(boolean isPanorama) {
		if (isDestoryed()) {
			return;
		}
        workerCallback.prepareVideoView(isPanorama);
	}

	public void refreshJsUUid() {
		// Incremented before it is pushed, so each refresh gives the JS context a new suffix, for
		// example _0 then _1.
		tmpJSuuidFlag++;
		if (null != jsProxy && null != jsProxy.getSdkPrividerJsContext()) {
			jsProxy.getSdkPrividerJsContext().setJsUUID(getCurrentJsUUID());
		}
	}

	@Override
	public void refreshMediaInfo() {
		if (isDestoryed()) {
			return;
		}
        workerCallback.setMediaInfo(mediaInfo);
	}

	public void registerCallback(DispacherCallback playListener) {
		this.workerCallback = playListener;
	}

	protected void requestDispacher(String url){
		// The previous CDE playback is stopped first, and the dispatch time stays 0 until
		// getUrlSuceeful measures it.
		stopVideo();
		requestDispacherTime=0;
		startRequestDispacherTime = System.currentTimeMillis();
	}

	@Override
	public void setArkId(String arkId) {
		this.arkId = arkId;

	}

	@Override
	public void setDefaultDefinition(String defaultDefinition) {
		this.defaultDefinition = defaultDefinition;

	}

	public void setmIsHLS(boolean mIsHLS) {
		this.mIsHLS = mIsHLS;

	}

	/**
	 * Clears the metadata and dispatch timings, starts the metadata timer that requestMeiziDone
	 * reads, and empties the rate map so that definitions from the previous video are not offered
	 * again.
	 */
	protected void startAuth() {
		requestMeiziTime = 0;
		requestDispacherTime = 0;
		startRequestMeiziTime = System.currentTimeMillis();
		if (videoRateMap != null) {
			videoRateMap.clear();
		}
	}

	public void stopVideo() {
		stopCDEPlay();

	}

	/**
	 * 停止cde调度
	 */
	private void stopCDEPlay(){
		if (startCdeUrl != null) {
			LeLog.d(TAG, "[stopCdePlay]" + startCdeUrl);
			getCdeHelper().stopCdePlay(startCdeUrl);
			// Cleared so that a second stop does nothing and checkRevertTime sees no earlier play.
			startCdeUrl=null;
		}
	}

}
