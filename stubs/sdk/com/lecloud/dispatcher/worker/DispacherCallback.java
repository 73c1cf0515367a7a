/* Stand-in for the LeCloud SDK's dispatcher callback (com.lecloud.dispatcher.worker, not
 * available here): what a play worker reports to the play proxy. */
package com.lecloud.dispatcher.worker;

import com.lecloud.ad.AdPlayInfo;
import com.lecloud.entity.ActionInfo;
import com.lecloud.entity.event.PlayError;

import java.util.LinkedHashMap;

public interface DispacherCallback {

	void playByDefinition(LinkedHashMap<String, String> definationsMap, String definationType);

	void playVideoByUrl(String realPlayUrl);

	void playByLive(ActionInfo actionInfo);

	void onPlayError(PlayError error);

	void playVideoAD(AdPlayInfo adInfo);

	int getADPlayerCurTime();

	void setMediaInfo(MediaInfo mediaInfo);

	void prepareVideoView(boolean pano);

	void onPlayWarning(int code, String msg);

	void onWorkSuccess();
}
