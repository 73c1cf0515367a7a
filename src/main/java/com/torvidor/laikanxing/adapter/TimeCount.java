package com.torvidor.laikanxing.adapter;

import android.os.CountDownTimer;

/**
 * Drives the praise throttle: clickAllowed is false while ticking and true again once the 10 s run
 * finishes.
 */
class TimeCount extends CountDownTimer {
    final PublicCommentAdapter adapter;

    public TimeCount(PublicCommentAdapter adapter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        this.adapter = adapter;
    }

    @Override
    public void onFinish() {// 计时完毕时触发
        adapter.clickAllowed = true;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        adapter.clickAllowed = false;
    }
}
