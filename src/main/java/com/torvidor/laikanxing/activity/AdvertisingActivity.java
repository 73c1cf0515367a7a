/*
 * Shows the first ad from the stored ad message full screen, with a skip countdown in tv_ad_timer.
 * Pressing skip or letting the countdown end finishes this screen and opens HomeActivity. Tapping
 * the picture builds a JumpDetailBean from the ad. It then either leaves through
 * JumpToDetailPageUtil with a SkipHandler or, if the bean cannot jump, goes home. The TimeCount is
 * built in initViews, started in onResume, and cancelled in both finish and onDestroy, so it
 * cannot fire on a closed screen.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.bean.AdvertiseBean;
import com.torvidor.laikanxing.bean.JumpDetailBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.JsonUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;

public class AdvertisingActivity extends LKXActivity implements View.OnClickListener{

	private ImageView iv_ad_adimage;
	TextView tv_ad_timer;
	private AdvertiseBean mAdvertiseBean;
	TimeCount mTimer;
	Context mContext;
	/**
	 * Length of the countdown in seconds; with 4 the timer runs 4000 ms and ticks every 1000 ms.
	 */
	private int ADVERTISE_TIME = 4;
	public static Intent getIntent(Context mContext) {
		return new Intent(mContext, AdvertisingActivity.class);
	}
	
	@Override
	public void finish() {
		// Cancelling here stops onFinish from starting HomeActivity a second time after a tap has
		// already left this screen.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.finish();
	}
	@Override
	protected void initData() {
	}

	@Override
	protected void initEmptyView() {
	}

	@Override
	protected void initListeners() {
		iv_ad_adimage.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_advertising);
		
		mContext = this;
		// Only the first ad in the stored list is used, so the stored message must parse to at
		// least one ad.
		mAdvertiseBean = (AdvertiseBean) JsonUtils.getAdvertiseBeanFromJson(SystemSPUtils.getAdMessage(this)).get(0);
		
		iv_ad_adimage = (ImageView) findViewById(R.id.iv_ad_adimage);
		tv_ad_timer = (TextView) findViewById(R.id.tv_ad_timer);
		tv_ad_timer.setOnClickListener(this);
		
		LKXImageLoader.getInstance().displayImageFullScreen(mAdvertiseBean.getPictureUrl(),iv_ad_adimage,
				DensityUtils.getWindowWidth(this), DensityUtils.getWindowHeight(this));
		// The timer is only created here; onResume is what starts it.
		mTimer = new TimeCount(this, ADVERTISE_TIME * 1000, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ad_timer:
			finish();
			Intent intent = new Intent(mContext, HomeActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.iv_ad_adimage:
			JumpDetailBean jumpBean = new JumpDetailBean();
			jumpBean.url = mAdvertiseBean.getH5Url();
			jumpBean.source_id = mAdvertiseBean.getSourceId();
			jumpBean.source_type = mAdvertiseBean.getSourceType();
			
			if (jumpBean.canJump()) {
				SkipHandler skipHandler = new SkipHandler(this, mContext,jumpBean);
				// Types 6, 9, 11 and 12 go through the handler: on success it finishes this screen
				// and opens the detail page, on failure it finishes this screen and starts HomeActivity. H5 ads and
				// types 5 and 13 open their page without it, so this screen finishes here.
				JumpToDetailPageUtil.detailExistsFromAdvertising(mContext, jumpBean, skipHandler);
				if (NetWorkUtils.isNetworkAvailable(mContext) && (!TextUtil.isNullContent(jumpBean.url)
						|| jumpBean.source_type == 5 || jumpBean.source_type == 13)) {
					finish();
				}
			} else {
				// A bean that cannot jump is handled like skip: leave and show HomeActivity.
				finish();
				Intent homeIntent = new Intent(mContext, HomeActivity.class);
				mContext.startActivity(homeIntent);
			}
			break;
		default:
			break;
		}
	}
	@SuppressLint("HandlerLeak")
	static class SkipHandler extends NetHandler{
		final AdvertisingActivity activity;
		private JumpDetailBean jumpBean;

		public SkipHandler(AdvertisingActivity activity, Context mContext ,JumpDetailBean jumpBean) {
			super(mContext);
			this.activity = activity;
			this.jumpBean = jumpBean;
		}
		@Override
		public void handleFail(Message msg) {
			activity.finish();
			Intent mIntent = HomeActivity.getIntent(context);
			context.startActivity(mIntent);
			
		}

		@Override
		public void handleSuccess(Message msg) {
			activity.finish();
			// The source data arrives as a String in msg.obj and is passed on as is, with the
			// bean's source type.
			String source_data = (String) msg.obj;
			
			// The application context is used because the activity has just been finished.
			JumpToDetailPageUtil.jumpToDetailFromAdvertise(MyApplication.getInstance().getApplicationContext(), jumpBean.source_type, source_data);
			if (activity.mTimer != null) {
				activity.mTimer.cancel();
			}
			
		}
		
	}  

	/**
	 * Holds the activity so that ticks can update its timer label and the end of the count can
	 * leave the screen.
	 */
	static class TimeCount extends CountDownTimer {
		final AdvertisingActivity activity;
		public TimeCount(AdvertisingActivity activity, long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			this.activity = activity;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			activity.tv_ad_timer.setText("0s 跳过");
			activity.startActivity(HomeActivity.getIntent(activity.mContext));
			activity.finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			activity.tv_ad_timer.setTextColor(android.graphics.Color.WHITE);
			// Integer division rounds down, so 2500 ms left shows "2s 跳过".
			activity.tv_ad_timer.setText(millisUntilFinished / 1000 + "s 跳过");
			// Logs the remaining milliseconds on every tick.
			MethodUtils.myErrorLog(String.valueOf(millisUntilFinished));
		}
	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// CountDownTimer.start counts from the full length again, so each return to this screen
		// restarts the 4-second wait.
		if(mTimer != null){
			mTimer.start();
		}
		
	}
}
