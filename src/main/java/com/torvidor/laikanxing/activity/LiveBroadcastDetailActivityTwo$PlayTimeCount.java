package com.torvidor.laikanxing.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.FileUtils;

class LiveBroadcastDetailActivityTwo$PlayTimeCount extends CountDownTimer{

	private final LiveBroadcastDetailActivityTwo activity;

	/**
	 * countDownInterval is the spacing between onTick calls; millisInFuture is the total before
	 * onFinish.
	 */
	public LiveBroadcastDetailActivityTwo$PlayTimeCount(
			LiveBroadcastDetailActivityTwo liveBroadcastDetailActivityTwo,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = liveBroadcastDetailActivityTwo;
	}

	@Override
	public void onFinish() {
		// The countdown has ended, so its panel gives way to the buffering panel and loading text
		// until playback starts.
		activity.live_ll_count_down.setVisibility(View.GONE);
		activity.live_ll_buffer_processing.setVisibility(View.VISIBLE);
		activity.live_progressbar_buffer.setVisibility(View.VISIBLE);
		activity.live_play_status_tip.setText("正在加载数据，请稍后...");
		activity.show_more_pop_location.setVisibility(View.VISIBLE);
		activity.showInCountDown(0);
		
		//加载h5页面
		if(!TextUtils.isEmpty(activity.mDefaultActivityId) && FileUtils.isUrl(activity.mDefaultActivityId)) {
			// Opens the H5 page only when mDefaultActivityId is non-empty and FileUtils.isUrl
			// accepts it.
			Intent lShowH5Intent = H5Activity.getIntent(activity.mContext, String.valueOf(activity.sourceId), activity.mDefaultActivityId,activity.mLiveTitle);
        	activity.mContext.startActivity(lShowH5Intent);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Each tick passes the remaining milliseconds to DateUtils.getLiveTime, which fills
		// tv_time_down.
		DateUtils.getLiveTime(activity.tv_time_down,millisUntilFinished, activity.live_play_time,activity.mLiveTime);
	}
}
