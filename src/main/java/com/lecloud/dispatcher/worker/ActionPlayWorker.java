/*
 * Plays a live activity by its id. playVideoByActionId stores the id and requests the activity
 * info. On a usable reply it starts a watermark, logo and loading-picture config request, then
 * either plays a preroll ad or goes straight to live through the callback's playByLive. An ad
 * failure or an empty ad result goes through playAdDone, which also ends in playByLive. Nearly
 * every callback first checks isDestoryed, so a torn-down worker stops reporting. mActionId and
 * mActionInfo are the state shared between the request, ad and live steps.
 */
package com.lecloud.dispatcher.worker;

import android.content.Context;
import android.text.TextUtils;

import com.lecloud.ad.AdManager;
import com.lecloud.ad.AdPlayInfo;
import com.lecloud.ad.types.BaseAdReqParam;
import com.lecloud.ad.types.BaseAdReqParam.BaseAdReqType;
import com.lecloud.ad.types.BaseAdReqParam.BaseLetvAdZoneType;
import com.lecloud.base.net.BaseCallback;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.config.LeCloudPlayerConfig;
import com.lecloud.dispatcher.play.parser.ActionParser;
import com.lecloud.dispatcher.play.util.SignUtils;
import com.lecloud.entity.ActionInfo;
import com.lecloud.entity.CoverConfig;
import com.lecloud.entity.WaterConfig;
import com.lecloud.entity.event.DispatcherEvent;
import com.lecloud.entity.event.PlayError;
import com.lecloud.js.action.LeActionRequestHelper;
import com.lecloud.js.action.entity.ActionLiveConfig;
import com.lecloud.js.http.LeJsHttp;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.js.webview.entity.UrlBody;
import com.lecloud.leutils.DataUtils;
import com.lecloud.leutils.LeLog;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActionPlayWorker extends BaseWorkerRequestUseTime {

	private static final String ACTION_API = "http://api.example/rtmp/getActivityInfoForPlayer";
	private static final String TAG = "ActionPlayWorker";
	private Context context;

	private AdManager adManager;
	DispacherCallback workerCallback;
	private String mActionId;
	/**
	 * Null until the activity request succeeds; getArkAdReqParam and playByLive both read it.
	 */
	ActionInfo mActionInfo;

	private JavaJsProxy jsProxy;

	public ActionPlayWorker(Context context, DispacherCallback callback, JavaJsProxy jsProxy){
		this.context = context;
		this.workerCallback = callback;
		adManager = new AdManager();
        this.jsProxy = jsProxy;
	}

	/**
	 * Returns null, meaning no ad, when there is no activity info or the ark id is empty or "0";
	 * for example ark "0" sends requestAd straight to live playback.
	 */
	private BaseAdReqParam getArkAdReqParam(){
		BaseAdReqParam adReqParam = null;
		if (mActionInfo != null && !TextUtils.isEmpty(mActionInfo.getArk()) && !mActionInfo.getArk().equals("0")){
			adReqParam = new BaseAdReqParam();
			adReqParam.arkId = mActionInfo.getArk();
			adReqParam.adReqType = BaseAdReqType.REQ_Live;
			adReqParam.adZoneType = BaseLetvAdZoneType.PREROLL;

			adReqParam.dynamicParams = new HashMap<String, String>();
			// The ad request carries the activity id as its sid.
			adReqParam.sid = mActionId;
			adReqParam.dynamicParams.put("uuid", DataUtils.getData(DataUtils.getUUID(context)));
			adReqParam.dynamicParams.put("vlen", "0");
			adReqParam.dynamicParams.put("py", "LeCloud_Android_SDK_4.0");
		}

		return adReqParam;
	}

	private void requestActionStreamData() {
		if (isDestoryed()) {
			return;
		}
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("activityId", mActionId);
		parameters.put("ver", "v4");
		// Per SignUtils, this is the package name when the signing certificate can be read and ""
		// otherwise.
		parameters.put("key", SignUtils.getLiveKey(context));
		parameters.put("keyType", "2");
		parameters.put("pf","android");
		parameters.put("spf", LeCloudPlayerConfig.getInstance().getSpf());

		List<UrlBody> urlList = new ArrayList<UrlBody>();
		urlList.add(new UrlBody(ACTION_API, "GET", parameters, null, 1, 5000, 1));
		LeJsHttp<ActionInfo> lmsHttp = new LeJsHttp<ActionInfo>(context, "活动信息", jsProxy, urlList, new BaseCallback<ActionInfo>() {

			@Override
			public void onSuccess(ResultJson<ActionInfo> rjson) {
				// Replies that arrive after destroy are dropped without touching the callback.
				if (isDestoryed()) return;
				if (rjson != null && rjson.getData() != null) {
					mActionInfo = rjson.getData();
					LeLog.dPrint(TAG, "请求到活动信息:" + mActionInfo.toString());
					String errorCode = mActionInfo.getErrCode();
					String errorMsg = mActionInfo.getErrMsg();
					// Any non-empty error code counts as a server error and stops the flow with
					// event 60.
					if (!TextUtils.isEmpty(errorCode)) {
						LeLog.ePrint(TAG, "请求活动直播信息，服务器返回错误 errorCode:" + errorCode + " msg:" + errorMsg);
						workerCallback.onPlayError(new PlayError(this).setEvent(60).setErrorCode(errorCode).setErrorMs(errorMsg));
						return;
					}
					// An activity with no playable live entries fails with event 64 instead of
					// starting playback.
					if (mActionInfo.getCanPlayLiveInfos().isEmpty()) {
						LeLog.ePrint(TAG, "请求活动直播信息，没有可用的直播信息");
						workerCallback.onPlayError(new PlayError(this, 64, "没有可用的直播信息"));
						return;
					}
					// requestAd is called right after getWaterMark returns, not from its callback,
					// so the cover config may arrive before or after playback starts.
					getWaterMark();

					requestAd();

				} else {
					LeLog.ePrint(TAG, "请求活动信息失败 返回信息为空");
					// A null reply or null data fails with event 63.
					workerCallback.onPlayError(new PlayError(this, 63, "返回信息为空"));
				}
			}

			@Override
			public void onFail(VolleyError vError) {
				if (isDestoryed()) return;
				LeLog.ePrint(TAG, "活动请求错误: "+ DispatcherEvent.parseVolleyError(vError), vError);
				// Network failures use event 60, the same event as server error codes, and carry
				// the HTTP code from the Volley error.
				PlayError error = new PlayError(this, 60, "网络请求出错");
				error.setHttpCode(vError);
				workerCallback.onPlayError(error);

			}
		}, new ActionParser());
		lmsHttp.doWork();
	}

	protected void getWaterMark() {
		if (isDestoryed()) {
			return;
		}
		LeActionRequestHelper.requestActionConfig(jsProxy, mActionId, new BaseCallback<ActionLiveConfig>() {
            @Override
            public void onSuccess(ResultJson<ActionLiveConfig> rjson) {
				if (isDestoryed()) return;
				if (rjson != null && rjson.getData() != null) {
					// On a null reply nothing is sent, and playback goes on without cover
					// settings.
					ActionLiveConfig actionLiveConfig = rjson.getData();
					MediaInfo mediaInfo = new MediaInfo();
					CoverConfig coverConfig = new CoverConfig();
					String watermarkUrl = actionLiveConfig.getWatermarkUrl();
					String watermarkPos = actionLiveConfig.getWatermarkPos();

					// The watermark is added only when its status is "1" and both its URL and
					// position are non-empty.
					if ("1".equals(actionLiveConfig.getWatermarkStatus()) && !TextUtils.isEmpty(watermarkPos) && !TextUtils.isEmpty(watermarkUrl)) {
						List<WaterConfig> waterMarks = new ArrayList<WaterConfig>();
						waterMarks.add(new WaterConfig(watermarkUrl, "", watermarkPos));
						coverConfig.setWaterMarks(waterMarks);
					}
					if ("1".equals(actionLiveConfig.getLogoStatus()) && !TextUtils.isEmpty(actionLiveConfig.getLogoUrl())) {
						coverConfig.setLogoConfig(new WaterConfig(actionLiveConfig.getLogoUrl(), "", ""));
					}
					if ("1".equals(actionLiveConfig.getLoadingPicStatus()) && !TextUtils.isEmpty(actionLiveConfig.getLoadingPicUrl())) {
						coverConfig.setLoadingConfig(new WaterConfig(actionLiveConfig.getLoadingPicUrl(), "", ""));
					}
					mediaInfo.setCoverConfig(coverConfig);
					// The MediaInfo sent here holds only the cover config built above.
					workerCallback.setMediaInfo(mediaInfo);
				}
            }

            @Override
            public void onFail(VolleyError vError) {
                if (isDestoryed()) return;
                // A failure is only logged; playback is not stopped.
                LeLog.ePrint(TAG, "[getWaterMark]", vError);
            }
        });
	}

	@Override
	public void playAdDone() {
		if (isDestoryed()) {
			return;
		}
		super.playAdDone();
		workerCallback.playByLive(mActionInfo);
	}

	public void playVideoByActionId(String actionId) {
		mActionId = actionId;

		requestActionStreamData();
	}

	protected void requestAd() {
		if (isDestoryed()) {
			return;
		}
		final BaseAdReqParam adReqParam = getArkAdReqParam();
		// When there is no ad parameter or getAd() is false, live playback starts at once with no
		// ad request.
		if (adReqParam == null || !getAd()) {
			workerCallback.playByLive(mActionInfo);
		} else {
			startRequestAd();
			// The ad manager sees playback as able to continue and the network as usable only
			// while this worker is not destroyed.
			adReqParam.mIPlayerStatus = new SimpleIPlayerStatus() {

				@Override
				public boolean isContinuePlay() {
					return !isDestoryed();
				}

				@Override
				public boolean isNetworkOK() {
					return !isDestoryed();
				}
			};
			// All four success variants go through requestAdSuccess, and both failure variants end
			// in adFail.
			adManager.getAdData(context, adReqParam, null, new ADCallback<ADResultDataDefault>() {

				@Override
				public void onSuccess(ADResultDataDefault adResultData) {
					if (isDestoryed()) {
						return;
					}
					requestAdSuccess(adReqParam, adResultData);
				}

				@Override
				public void onRequestFail(ADStatusError adStatusError) {
					if (isDestoryed()) {
						return;
					}
					requestAdFail(adStatusError);
				}

				@Override
				public void onRequestSuccess(ADResultDataDefault adResultData) {
					if (isDestoryed()) {
						return;
					}
					requestAdSuccess(adReqParam, adResultData);
				}

				@Override
				public void onRequestImageAdSuccess(ADResultDataDefault adResultData) {
					if (isDestoryed()) {
						return;
					}
					requestAdSuccess(adReqParam, adResultData);
				}

				@Override
				public void onRequestDelayPasterAdSuccess(ADResultDataDefault adResultData) {
					if (isDestoryed()) {
						return;
					}
					requestAdSuccess(adReqParam, adResultData);
				}

				@Override
				public void onRequestFail(int errorCode, String errorMsg) {
					if (isDestoryed()) {
						return;
					}
					adFail(errorCode, errorMsg);
				}

				@Override
				public void onBackoutRequestSucess(String data) {
					// The backout results are only logged and, unlike the other callbacks, skip
					// the destroyed check.
					adBackoutSuccess(data);
				}

				@Override
				public void onBackoutRequestFail(String errorMsg) {
					adBackoutFail(errorMsg);
				}
			});
		}
	}

	/**
	 * 广告请求成功：交给播放代理播放广告，广告播完后由 playAdDone 继续播直播
	 */
	void requestAdSuccess(BaseAdReqParam adReqParam, ADResultDataDefault adResultData) {
		// A null result or a null or empty adElementMimes list is treated as no ad and goes
		// straight to live playback.
		if (adResultData == null || adResultData.adElementMimes == null || adResultData.adElementMimes.isEmpty()) {
			playAdDone();
		} else {
			workerCallback.playVideoAD(new AdPlayInfo(adResultData));
		}
	}

	void requestAdFail(ADStatusError adStatusError) {
		// Maps the status object onto the same code-and-message path as the integer failure
		// callback.
		adFail(adStatusError.getCode(), adStatusError.getMessage());
	}

	/**
	 * 广告请求失败：直接播直播
	 */
	void adFail(int errorCode, String errorMsg) {
		LeLog.ePrint(TAG, "广告请求失败 code:" + errorCode + " msg:" + errorMsg);
		playAdDone();
	}

	void adBackoutSuccess(String data) {
		LeLog.d(TAG, "[adBackout] " + data);
	}

	void adBackoutFail(String errorMsg) {
		LeLog.ePrint(TAG, "[adBackout] " + errorMsg);
	}

}
