/*
 * Shows a full-screen ad image from a stored ad message and counts down for three seconds. The
 * image path is the second ";"-separated part of the stored message. A CountDownTimer updates the
 * skip label each second. When the timer finishes, isMoreStar may open HomeActivity and always
 * closes the page. Tapping the image closes the page at once, and onDestroy cancels the timer so
 * it cannot fire afterwards.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.SystemSPUtils;

public class AdvertisingActivity extends Activity {

    /**
     * Created and started in onCreate, cancelled in onDestroy.
     */
    private TimeCount time;//定义一个计时器

    /**
     * The countdown length: 3 seconds gives 3000 ms, ticking every 1000 ms.
     */
    private int seconds = 3;//定义计时器读秒的秒数

    private ImageView iv_ad_adimage; //广告图片
    private TextView tv_ad_timer;//计时器的TextView

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising);

        String str = SystemSPUtils.getAdMessage(this);//取出保存好的广告信息

        // The stored message needs at least two ";"-separated parts for index 1 to exist, e.g.
        // "a;b" yields s[1] = "b".
        String[] s = str.split(";");
        //s[1]是广告图片的path

        iv_ad_adimage = (ImageView) findViewById(R.id.iv_ad_adimage);
        tv_ad_timer = (TextView) findViewById(R.id.tv_ad_timer);
        iv_ad_adimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image finishes without the HomeActivity check; onDestroy then
                // cancels the timer.
                finish();
            }
        });

        //加载广告图片
        ImageLoader.getInstance().displayImageFullScreen(s[1], iv_ad_adimage,
                DensityUtils.getWindowWidth(this),
                DensityUtils.getWindowHeight(this));

        time = new TimeCount(seconds * 1000, 1000);//构造CountDownTimer对象
        time.start();
    }

    // 广告结束后关闭页面
    public void isMoreStar() {
        // With the switch on the home screen is opened; the page finishes whatever the switch holds.
        boolean moreStarSwitch = SystemSPUtils.getMoreStarSwitch(this);
        if (moreStarSwitch) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 定义倒计时的计时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时器结束后关闭页面
            // The label is set to 0 explicitly, because the tick callbacks may never show 0.
            tv_ad_timer.setText("0s 跳过");
            isMoreStar();
        }

        @Override
        public void onTick(long millisUntilFinished) {//每秒回调一次
            tv_ad_timer.setTextColor(Color.WHITE);
            MethodUtils.myErrorLog("====================");
            // Integer division floors the remaining time, e.g. 2999 ms is shown as "2s 跳过".
            tv_ad_timer.setText(millisUntilFinished / 1000 + "s 跳过");
            MethodUtils.myErrorLog(millisUntilFinished + "");
            MethodUtils.myErrorLog((millisUntilFinished / 1000) + "");
            MethodUtils.myErrorLog("====================");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops onFinish from starting HomeActivity or finishing again after the
        // page has been destroyed.
        time.cancel();//销毁倒计时计时器
        super.onDestroy();
    }
}
