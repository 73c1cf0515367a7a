/*
 * Draws watermark images over the video container from the play context's cover config. On state
 * 4005 it builds or clears the Watermark and adds one image per config entry. On first render
 * (state 2) it shows them. It handles only PlayObservable notices.
 */
package com.letv.controller;

import android.os.Bundle;

import com.lecloud.entity.CoverConfig;
import com.lecloud.entity.WaterConfig;
import com.lecloud.leutils.LeLog;
import com.letv.universal.notice.PlayObservable;
import com.letv.universal.widget.Watermark;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class WatermarkObserver implements Observer {
	private PlayContext playContext;
	/**
	 * Created on the first 4005 notice that has watermarks, then reused.
	 */
	private Watermark watermark;

	public WatermarkObserver(PlayContext playContext) {
		this.playContext = playContext;
	}

	@Override
	public void update(Observable observable, Object data) {
		Bundle bundle = (Bundle) data;
		int state = bundle.getInt("state");
		if (observable instanceof PlayObservable)
			handleStateEvent(state, bundle);
	}


	private void handleStateEvent(int state, Bundle bundle) {
		switch(state){
		case 4005:
			CoverConfig coverConfig = playContext.getCoverConfig();
			if (coverConfig != null) {
				List<WaterConfig> waterMarks = coverConfig.getWaterMarks();
				if (waterMarks != null&&waterMarks.size()>0) {
					// Later notices remove the earlier images first, so repeated 4005 notices do
					// not stack images.
					if (watermark == null)
						watermark = new Watermark(playContext.getContext(), playContext.getVideoContainer());
					else
						watermark.remove();
					for (WaterConfig wm : waterMarks) {
						// Position defaults to 1 when the config's position is not an integer
						// string.
						int position = 1;
						try {
							position = Integer.valueOf(wm.getPos());
						} catch (Exception e) {
							LeLog.dPrint("PlayWatermark", "wartermark position is error!");
						}
						watermark.addWatermark(position, wm.getPicUrl());
					}
				}
			}
			break;
		case 2:
			// Stays null, and nothing is shown, if no 4005 notice with watermarks came first.
			if (watermark != null) {
				watermark.show();
			}
			LeLog.d("PlayWatermark", "MEDIA_EVENT_FIRST_RENDER");
			break;
		}
	}
}
