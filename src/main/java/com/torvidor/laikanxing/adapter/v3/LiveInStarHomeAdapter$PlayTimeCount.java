package com.torvidor.laikanxing.adapter.v3;

import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvidor.laikanxing.bean.v3.LiveInStarHomeHttpResponseBean;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;

/**
 * Countdown for one row until a scheduled live starts. It ticks at the interval the adapter passes
 * (1000 ms) and writes into the holder it was given.
 */
public class LiveInStarHomeAdapter$PlayTimeCount extends CountDownTimer
{
    LKXViewHolder mViewHolder;
    int position = 0;
    long currentTime = 0;
    final LiveInStarHomeAdapter adapter;

    public LiveInStarHomeAdapter$PlayTimeCount(LiveInStarHomeAdapter adapter, long millisInFuture, long countDownInterval, LKXViewHolder mViewHolder, long currentTime)
    {
        super(millisInFuture, countDownInterval);
        this.adapter = adapter;
        this.mViewHolder = mViewHolder;
        this.currentTime = currentTime;
    }

    public void onFinish()
    {
        // The adapter clears the holder once the row's time has passed; after that, finishing
        // writes nothing.
        if(this.mViewHolder != null)
        {
            ((ImageView)this.mViewHolder.get(2131231403)).setImageResource(2130837858);
            ((ImageView)this.mViewHolder.get(2131231400)).setVisibility(8);
        }

    }

    public void onTick(long millisUntilFinished)
    {
        // Skips ticks whose position no longer exists after the list shrank.
        if(this.position < this.adapter.liveBeanList.size())
        {
            DateUtils.getLiveTime((TextView)this.mViewHolder.get(2131231401), millisUntilFinished, (TextView)this.mViewHolder.get(2131231402),
                                  Long.parseLong(((LiveInStarHomeHttpResponseBean)this.adapter.liveBeanList.get(this.position)).getLiveTime()));
        }
    }

    public void setCurrentTime(long currentTime)
    {
        this.currentTime = currentTime;
    }

    public void setHolder(LKXViewHolder mViewHolder)
    {
        this.mViewHolder = mViewHolder;
    }
}
