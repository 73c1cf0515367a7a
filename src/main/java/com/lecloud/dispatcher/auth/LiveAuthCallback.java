/*
 * Turns the reply to a live authentication request into a result for the WorkerListener. A network
 * error, an empty body or a body without streams each becomes a PlayError with an event code. A
 * body with at least one stream stores the customer id in the shared MediaInfo and passes the
 * stream array on as success.
 */
package com.lecloud.dispatcher.auth;

import com.lecloud.base.net.BaseCallback;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.dispatcher.callback.controller.WorkerListener;
import com.lecloud.dispatcher.play.entity.StreamInfoArray;
import com.lecloud.dispatcher.worker.MediaInfo;
import com.lecloud.entity.event.PlayError;
import com.lecloud.leutils.LeLog;
import com.android.volley.AuthFailureError;
import com.lecloud.volley.NotFoundError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.List;

/**
 * 直播鉴权回调
 */
class LiveAuthCallback extends BaseCallback<StreamInfoArray> {
	
	/**
	 * 获取urlCallBack
	 */
	private final WorkerListener controlListener;
	/**
	 * 调度信息
	 */
	private final MediaInfo dispatcherResult;
	private final LiveAuth liveAuth;

	LiveAuthCallback(LiveAuth liveAuth, WorkerListener controlListener, MediaInfo dispacherResult) {
		this.liveAuth = liveAuth;
		this.controlListener = controlListener;
		dispatcherResult = dispacherResult;
	}

	@Override
	public void onFail(VolleyError volleyError) {
		// Event codes are 51 for a timeout, 52 for an auth failure, and 50 for not-found or any
		// other error.
		int event = 50;
		if (volleyError instanceof TimeoutError) {
			event = 51;
		}else if(volleyError instanceof NotFoundError){
			event = 50;
		}else if(volleyError instanceof AuthFailureError){
			event = 52;
		}
		PlayError playError = new PlayError(this).setEvent(event);
		playError.setHttpCode(volleyError);
		controlListener.onWorkFail(playError);
	}

	@Override
	public void onSuccess(ResultJson<StreamInfoArray> jsonResult) {
		// A null result or null data reports event 53 and returns before any stream check.
		if(jsonResult == null || jsonResult.getData() == null){
			LeLog.ePrint(LiveAuth.class.getSimpleName(), "直播鉴权返回结果为null");
			controlListener.onWorkFail(new PlayError(this).setEvent(53).
					setErrorMs("播鉴权返回结果为null"));
			return;
		}
		StreamInfoArray streamInfoArray = jsonResult.getData();
		List streamList = streamInfoArray.getStreams();

		//判断返回值  如果stream节点没有值，则鉴权不成功
		if (streamList == null || streamList.size() == 0) {
			String errCode = streamInfoArray.getErrCode();
			String errMsg = streamInfoArray.getErrMsg();
			// Server codes map to events: E06101 gives 5, E06102 gives 12, E06103 gives 52 and
			// E06104 gives 4; any other code, including null, keeps 50.
			int event = 50;
			if ("E06101".equals(errCode)) {
				event = 5;
			} else if ("E06102".equals(errCode)){
				event = 12;
			} else if ("E06103".equals(errCode)){
				event = 52;
			}else if("E06104".equals(errCode)){
				event = 4;
			}
			LeLog.ePrint("LiveAuth", "[liveAuth]"+errCode+errMsg);
			controlListener.onWorkFail(new PlayError(this).setEvent(event).setErrorCode(errCode).setErrorMs(errMsg));
		} else {//数据不为null 就是成功了
			// The user id is stored before onWorkSuccess so the listener already finds it in the
			// MediaInfo.
			dispatcherResult.setUserId(streamInfoArray.getCustomerId());
			controlListener.onWorkSuccess(streamInfoArray,this);
		}
	}
}
