/*
 * Holds ad request settings and turns them into an ArkAdReqParam for the ad library through
 * getArkAdReqParam. The two enums mirror the library's request and zone types with their own int
 * values. The player status placed in mIPlayerStatus is read lazily by the delegate that the
 * conversion installs.
 */
package com.lecloud.ad.types;

import android.content.Context;
import android.graphics.Rect;

import com.letv.adlib.sdk.types.ArkAdReqParam;
import com.letv.adlib.sdk.utils.IPlayerStatusDelegate;

import java.util.HashMap;
import java.util.Map;

public class BaseAdReqParam {
	public enum BaseLetvAdZoneType {
		SPLASH_SCREEN(0), FOCUS(1), BANNER(2), ALERT(3), KEYWORD(4), PREROLL(
				5), PAUSE(6), OVERLAY(7), FLOATBALL(8), TYPEBRAND(9), TYPETITLE(
				10), TEXTLINK(11);
		private int _value;

		BaseLetvAdZoneType(int value) {
			_value = value;
		}

		public final int value() {
			return _value;
		}
	}

	public enum BaseAdReqType {
		REQ_Vod(0), REQ_Live(1), REQ_Loop(2), REQ_Offline(3);
		private int _value;

		BaseAdReqType(int value) {
			_value = value;
		}

		public final int value() {
			return _value;
		}
	}

	public Map<String, String> dynamicParams;
	public BaseAdReqType adReqType = BaseAdReqType.REQ_Vod;
	public boolean isUseToPlay = true;// 是否直接拿去播放
	public BaseLetvAdZoneType adZoneType = BaseLetvAdZoneType.PREROLL;
	public boolean isDisableAd = false;// true=不请求广告
	public boolean isDisableOfflineAd = false;// true=不请求离线广告
	public String sid;
	public boolean isVIP = false;// 是否VIP用户
	public boolean isFromPush = false;// 是否来自push
	public boolean isHotVideo = false;// 是否来自热点内容
	public boolean isTryLook = false;// 是否试看
	public boolean isVipMovie = false;// 是否为VIP电影
	public boolean isDisableAVD = false;// 是否禁用AVD
	public boolean isFromQrCode = false;// 是否来自二维码
	public boolean isOfflineAd = false;
	public boolean isLandscape = false;
	public boolean needMultiPreRoll = true; // 是否需要多贴

	public Context context;
	public String uid;
	public String arkId;
	public String streamId;

	public IPlayerStatus mIPlayerStatus;

	/**
	 * dynamicParams must be set before calling, since its vid, vlen, uuid and androidId entries
	 * are read without a null check; missing keys become null fields. Only androidId is copied
	 * into the new request's dynamicParams map.
	 */
	public ArkAdReqParam getArkAdReqParam() {
		ArkAdReqParam arkAdReqParam = new ArkAdReqParam();
		arkAdReqParam.arkId = this.arkId;

		// Maps each request type to the library's enum one to one. A null adReqType matches no
		// comparison, falls to the last branch and becomes REQ_Vod.
		if (BaseAdReqType.REQ_Vod == this.adReqType) {
			arkAdReqParam.adReqType = ArkAdReqParam.AdReqType.REQ_Vod;
		} else if (BaseAdReqType.REQ_Live == this.adReqType) {
			arkAdReqParam.adReqType = ArkAdReqParam.AdReqType.REQ_Live;
		} else if (BaseAdReqType.REQ_Loop == this.adReqType) {
			arkAdReqParam.adReqType = ArkAdReqParam.AdReqType.REQ_Loop;
		} else if (BaseAdReqType.REQ_Offline == this.adReqType) {
			arkAdReqParam.adReqType = ArkAdReqParam.AdReqType.REQ_Offline;
		} else {
			arkAdReqParam.adReqType = ArkAdReqParam.AdReqType.REQ_Vod;
		}

		// The zone sent is always PREROLL; the adZoneType field is not consulted here.
		arkAdReqParam.adZoneType = ArkAdReqParam.LetvAdZoneType.PREROLL;

		// The delegate reports zero video time and a null player rect, and it ignores pause,
		// resume and log calls. Only the ad player time is real: it reads mIPlayerStatus on each
		// call, so a status set after the conversion is still used, and a null status gives 0.
		arkAdReqParam.iPlayerStatusDelegate = new IPlayerStatusDelegate() {

			@Override
			public int getVideoCurrentTime() {
				return 0;
			}

			@Override
			public void resumeVideo() {

			}

			@Override
			public void pauseVideo() {

			}

			@Override
			public Rect getPlayerRect() {
				return null;
			}

			@Override
			public int getCurADPlayerCurTime() {
				return mIPlayerStatus == null ? 0 : mIPlayerStatus
						.getCurADPlayerCurTime();
			}

			@Override
			public void WriteLog(String tag, String classname, String message) {

			}
		};
		arkAdReqParam.dynamicParams = new HashMap<String, String>();
		String vid = dynamicParams.get("vid");
		String vlen = dynamicParams.get("vlen");
		String uuid = dynamicParams.get("uuid");
		dynamicParams.get("py");
		String androidId = dynamicParams.get("androidId");

		// The stream id passed on is taken from sid, not from streamId.
		arkAdReqParam.streamId = this.sid;
		arkAdReqParam.uuid = uuid;
		arkAdReqParam.vlen = vlen;
		arkAdReqParam.vid = vid;
		arkAdReqParam.dynamicParams.put("androidId", androidId);
		return arkAdReqParam;
	}

	/**
	 * Returns null when either argument is null and otherwise hands param back unchanged.
	 */
	public ArkAdReqParam setIPlayerStatus(ArkAdReqParam param,
			IPlayerStatus iPlayerStatus) {
		if (param == null || iPlayerStatus == null) {
			return null;
		}

		return param;
	}
}
