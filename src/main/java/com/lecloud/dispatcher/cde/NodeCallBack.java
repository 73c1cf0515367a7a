/*
 * Handles the reply to a CDN node request for a media url. isNeedRetry decides from the error code
 * and the node list whether to retry. onSuccess turns an accepted reply into the first node's
 * location plus the server time, and onFail maps network errors to event codes. Every onSuccess
 * and onFail outcome reaches the WorkerListener as getUrlSuceeful or onWorkFail.
 */
package com.lecloud.dispatcher.cde;

import com.lecloud.base.net.BaseNeedRetryCallback;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.dispatcher.callback.controller.WorkerListener;
import com.lecloud.dispatcher.play.entity.Node;
import com.lecloud.dispatcher.play.entity.NodeInfoList;
import com.lecloud.dispatcher.worker.MediaInfo;
import com.lecloud.entity.event.DispatcherEvent;
import com.lecloud.entity.event.PlayError;
import com.lecloud.leutils.LeLog;
import com.android.volley.AuthFailureError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.List;

/**
 * 功能：CDN节点请求回调
 */
public class NodeCallBack extends BaseNeedRetryCallback<NodeInfoList> {
	private static final String TAG = NodeCallBack.class.getSimpleName();
	private WorkerListener workerListener;
	private MediaInfo dispacherResult;
	
	public NodeCallBack(WorkerListener workerListener,
			MediaInfo dispacherResult) {
		this.workerListener = workerListener;
		this.dispacherResult = dispacherResult;
	}

	/**
	 * True only when the reply, its data and a node list with at least one entry are all present.
	 */
	private boolean isNotEmpty(ResultJson<NodeInfoList> jsonResult) {
		return jsonResult != null && jsonResult.getData() != null
				&& jsonResult.getData().getNodelist() != null && jsonResult.getData().getNodelist().size() > 0;
	}
	
	// 判断是否需要重试
	@Override
	public boolean isNeedRetry(ResultJson<NodeInfoList> jsonResult) {
		boolean needRetry = false;
		// Missing data, a null code or a non-numeric code all end up as -1 and take the default
		// branch.
		String errCode = "-1";
		if (jsonResult != null && jsonResult.getData() != null) {
			errCode = jsonResult.getData().getErrCode();
		}
		int errorCode = -1;
		try{
			errorCode = Integer.valueOf(errCode);
		} catch (Exception e) {
		}
		LeLog.dPrint(TAG, "CDN 请求errCode值是:" + errCode);
		switch (errorCode) {
		// Code 444 never retries, even with no nodes. Any other code retries exactly when the node
		// list is missing or empty, so "445" with no nodes gives true and "0" with one node gives
		// false.
		case 444:
			needRetry = false;
			break;

		default:
			needRetry =  !isNotEmpty(jsonResult);
			break;
		}
		return needRetry;
	}

	@Override
	public void onFail(VolleyError volleyError) {
		LeLog.ePrint(TAG, "CDN 请求网络失败:\n" + DispatcherEvent.parseVolleyError(volleyError), volleyError);
		// Event codes are 471 for a timeout, 472 for an auth failure and 470 for any other network
		// error.
		int event = 470;
		if (volleyError instanceof TimeoutError) {
			event = 471;
		} else if (volleyError instanceof AuthFailureError) {
			event = 472;
		}
		PlayError playError = new PlayError(this);
		playError.setEvent(event);
		playError.setHttpCode(volleyError);
		workerListener.onWorkFail(playError);
	}

	@Override
	public void onSuccess(ResultJson<NodeInfoList> jsonResult) {
		if (jsonResult != null && jsonResult.getData() != null) {
			String errCode = jsonResult.getData().getErrCode();
			String errMsg = jsonResult.getData().getErrMsg();
			int errorCode = -1;
			// A null or non-numeric code fails with event 473 here, before the node list is read.
			try {
				errorCode = Integer.valueOf(errCode);
			} catch (Exception e) {
				LeLog.ePrint(TAG, "CDN节点请求成功了，但是拿到的erCode不是数字");
				workerListener.onWorkFail(new PlayError(this).setEvent(473).
						setErrorCode(errCode).setErrorMs(
						"CDN节点请求成功了，但是拿到的erCode不是数字" + errMsg));
				return;
			}
			List<Node> list = jsonResult.getData().getNodelist();
			switch (errorCode) {
			// Only 0 and 445 go on to the node list; 444 reports error 105, and every other code
			// reports event 473 with the server's code and message.
			case 0:
				break;
			case 444://过载保护,直播无法播放
				LeLog.ePrint(TAG, "CDN过载保护 ,直播无法播放");
				workerListener.onWorkFail(new PlayError(105, "点播视频过载保护中,无法播放"));
				return;
			case 445:
				LeLog.dPrint(TAG, "服务器自动降解码率，但是视频是可以播放的");
				break;
			default:
				workerListener.onWorkFail(new PlayError(this).setEvent(473).
						setErrorCode(errCode).setErrorMs(errMsg));
				return;
			}
			if (list != null && list.size() > 0) {
				// Only the first node is used. Server time and refreshMediaInfo come before
				// getUrlSuceeful, so the listener gets the url after the media info is updated.
				String url = list.get(0).getLocation();
				LeLog.dPrint(NodeCallBack.class.getSimpleName(), "url:" + url);
				dispacherResult.setServerTime(jsonResult.getData().getCurtime());
				workerListener.refreshMediaInfo();
				workerListener.getUrlSuceeful(url);
			} else {
				LeLog.ePrint(TAG, "CDN请求成功了，但是奇怪的是没有拿到播放地址....");
				workerListener.onWorkFail(new PlayError(this).setEvent(473).
						setErrorCode(errCode).setErrorMs(errMsg));
			}
		} else {
			LeLog.ePrint(TAG, "CDN节点请求成功了，但是拿不到任何的结果");
			workerListener.onWorkFail(new PlayError(this).setEvent(473).
					setErrorMs("CDN 请求到的数据为空"));
		}
	}
}
