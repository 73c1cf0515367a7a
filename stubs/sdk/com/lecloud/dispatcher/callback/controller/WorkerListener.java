/* Stand-in for the LeCloud SDK's worker listener (com.lecloud.dispatcher.callback.controller, not
 * available here): what auth, media-info and dispatch callbacks report to a play worker. */
package com.lecloud.dispatcher.callback.controller;

import com.lecloud.base.net.BaseHttpData;
import com.lecloud.entity.event.PlayError;

public interface WorkerListener {

	void onWorkSuccess(Object result, BaseHttpData baseHttpData);

	void onWorkFail(PlayError playError);

	void onWorkWarning(int type, String msg);

	void getUrlSuceeful(String url);

	void onStartCdeUrl(String url);

	void onStartRequestCdn(String url);

	void prepareVideoView(boolean isPanorama);

	void refreshMediaInfo();

	void setArkId(String arkId);

	void setDefaultDefinition(String defaultDefinition);
}
