/*
 * Binds a list of live-stream beans to list rows on a star's home page. Each row gets a rounded
 * cover, a circular portrait, the star's name, the title and a relative publish time, plus a
 * status badge chosen from the bean's live flag. For a scheduled stream whose start is near,
 * getView creates a PlayTimeCount and stores it as the tag of the time-hint view, so a recycled
 * row can cancel the old timer before it is reused. Each tick looks the bean up again by position
 * in the adapter's list, which is shared by reference with the caller and with every timer.
 */
package com.torvidor.laikanxing.adapter.v3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.util.ItemBuilder;
import com.torvidor.laikanxing.bean.v3.LiveInStarHomeHttpResponseBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.widget.v3.tag.TagFlowLayout;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.os.CountDownTimer;
import android.widget.LinearLayout;

public class LiveInStarHomeAdapter extends BaseAdapter {
    /**
     * Full decode at native size: sample size 1, and bounds-only decoding is off.
     */
    private BitmapFactory.Options options = new BitmapFactory.Options();
    Context mContext;
    List<LiveInStarHomeHttpResponseBean> liveBeanList;
    private BitmapDrawable liveMaskRound;
    private DisplayImageOptions roundOptions;
    private DisplayImageOptions circleOptions = LKXImageLoader.getPortraitOptions();
    /**
     * Captured once at construction and passed to each timer; it does not advance as rows are
     * rebound.
     */
    private long mCurrentTime = System.currentTimeMillis();
    /**
     * Keyed by source id; getView only reads it, to detach a timer's holder once that source's
     * start time has passed.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, PlayTimeCount> mPlayTimeCountMap = new HashMap<>();

    /**
     * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged to
     * keep getCount and getView in step.
     */
    public LiveInStarHomeAdapter(Context context, List<LiveInStarHomeHttpResponseBean> liveBeanList) {
        mContext = context;
        this.liveBeanList = liveBeanList;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        InputStream maskStream = context.getResources().openRawResource(R.mipmap.livingmask_check);
        InputStream loadingMaskStream = context.getResources().openRawResource(R.mipmap.livingmask_loading_uncheck);
        // Decoded before the stream is closed below, since decodeStream reads from the open
        // stream.
        liveMaskRound = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeStream(maskStream, null, options));
        // Failures while closing are swallowed, so cleanup never makes the constructor throw.
        try {
            if (maskStream != null) {
                maskStream.close();
            }
        } catch (Exception e) {
        }
        try {
            if (loadingMaskStream != null) {
                loadingMaskStream.close();
            }
        } catch (Exception e) {
        }
        // Rounds only the top corners, with a 5dp radius.
        roundOptions = LKXImageLoader.getRoundOptions(DensityUtils.dp2px(mContext, 5f), CornerRegion.UP);


    }

    @Override
    public int getCount() {
        return liveBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return liveBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    public List<LiveInStarHomeHttpResponseBean> getLiveBeanList() {
        return liveBeanList;
    }

    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        // Rows are recycled through convertView, and LKXViewHolder.getViewHolder caches child-view
        // lookups for each row view.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.listview_outstanding_star_live_items, null);
        } else {
            view = convertView;
        }
        LKXViewHolder mViewHolder = LKXViewHolder.getViewHolder(view);

        final LiveInStarHomeHttpResponseBean bean = liveBeanList.get(position);
        if (bean != null) {
            // Only the first picture is shown; the bean needs at least one, because get(0) on an
            // empty list throws.
            LKXImageLoader.getInstance().displayImage(bean.getPictureUrlList().get(0).getPictureUrl(), (ImageView) mViewHolder.get(R.id.iv_live),
                    DensityUtils.dp2px(mContext, 355), DensityUtils.dp2px(mContext, 200), roundOptions);
            // The tag of this view holds the row's current PlayTimeCount, tying the timer to the
            // reused row view rather than to the bean.
            View timerHolderView = mViewHolder.get(R.id.tv_hint_live_line_item_time);
            LKXImageLoader.getInstance().displayImage(bean.getStarHeadUrl(),
                   (ImageView)mViewHolder.get(R.id.iv_star_head),DensityUtils.dp2px(mContext, 30f), DensityUtils.dp2px(mContext, 30f), circleOptions);
            ((TextView) mViewHolder.get(R.id.tv_star_name)).setText(bean.getStarName());
            ((TextView) mViewHolder.get(R.id.ll_live_bg)).setText(bean.getTitle());
            ((TextView) mViewHolder.get(R.id.tv_live_item_hint_time)).setText(DateUtils.getBetweentime(Long.valueOf(Long.parseLong(bean.getPublishTime()))));
            // The listener captures this bean and is set again on every bind, so a recycled row
            // opens the star it now shows.
            mViewHolder.get(R.id.iv_star_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpToDetailPageUtil.jumpToHome(mContext,bean.getStarId());
                }
            });
            // Flag 0 means playback and 1 means live now; any other value is treated as scheduled
            // and decided by liveTime.
            int liveflag = bean.getLiveFlag();
            // Cancels any timer left from an earlier bind of this row view, so it stops writing
            // into a row that now shows another bean.
            if (timerHolderView.getTag() != null) {
                ((PlayTimeCount) timerHolderView.getTag()).cancel();
            }
            if (liveflag == 0) {//回放
                ((ImageView) mViewHolder.get(R.id.iv_live_state)).setImageResource(R.mipmap.history_playback);
                mViewHolder.get(R.id.ll_tv_live_line_item_time).setVisibility(View.GONE);
            } else if (liveflag == 1) {//直播中
                ((ImageView) mViewHolder.get(R.id.iv_live_state)).setImageResource(R.mipmap.livingmask);
                mViewHolder.get(R.id.ll_tv_live_line_item_time).setVisibility(View.GONE);
            } else {

                // Hidden by default; only the two future-start branches below make it visible.
                mViewHolder.get(R.id.ll_tv_live_line_item_time).setVisibility(View.GONE);


                // liveTime arrives as a string, and empty or the literal "null" means no scheduled
                // time. Any other value must parse as a millisecond timestamp, or parseLong
                // throws.
                if (TextUtils.isEmpty(bean.getLiveTime()) || "null".equals(bean.getLiveTime())) {
                    mViewHolder.get(R.id.ll_tv_live_line_item_time).setVisibility(View.GONE);
                } else {
                    // When the start is further off than DateUtils.MAX_TIME_STAMP from now, the
                    // row shows a fixed formatted start time instead of a running countdown.
                    if (Long.parseLong(bean.getLiveTime()) > DateUtils.MAX_TIME_STAMP + System.currentTimeMillis()) {
                        mViewHolder.get(R.id.ll_tv_live_line_item_time).setVisibility(View.VISIBLE);
                        ((ImageView) mViewHolder.get(R.id.iv_live_state)).setImageResource(R.mipmap.living_in);
                        ((ImageView) mViewHolder.get(R.id.iv_live_pic)).setImageResource(R.mipmap.circle_livebg);
                        if (timerHolderView.getTag() != null) {
                            ((PlayTimeCount) timerHolderView.getTag()).cancel();
                        }
                        ((TextView) mViewHolder.get(R.id.tv_hint_live_line_item_time)).setText("预计开始时间");
                        ((TextView) mViewHolder.get(R.id.tv_live_line_item_count_down)).setText(DateUtils.getTimeLongFormated(Long.valueOf(Long.parseLong(bean.getLiveTime()))));

                    } else if (Long.parseLong(bean.getLiveTime()) > System.currentTimeMillis()) {
                        // When the start is ahead but within that window, a countdown runs.
                        // Example: liveTime is now plus 90000 ms, so the timer runs for 90 s and
                        // ticks every 1000 ms.
                        mViewHolder.get(R.id.ll_tv_live_line_item_time).setVisibility(View.VISIBLE);
                        ((ImageView) mViewHolder.get(R.id.iv_live_state)).setImageResource(R.mipmap.living_in);
                        ((ImageView) mViewHolder.get(R.id.iv_live_pic)).setImageResource(R.mipmap.circle_livebg1);
                        // Both arms create and start the same kind of timer; the first arm also
                        // cancels the timer already tagged on the row.
                        if (timerHolderView.getTag() != null) {
                            ((PlayTimeCount) timerHolderView.getTag()).cancel();
                            // The position is set after construction so that onTick can reread
                            // this row's bean from the list.
                            timerHolderView.setTag(new PlayTimeCount(this, Long.parseLong(bean.getLiveTime()) - System.currentTimeMillis(), 1000, mViewHolder, mCurrentTime));
                            ((PlayTimeCount) timerHolderView.getTag()).position = position;
                            ((PlayTimeCount) timerHolderView.getTag()).start();
                        } else {
                            timerHolderView.setTag(new PlayTimeCount(this, Long.parseLong(bean.getLiveTime()) - System.currentTimeMillis(), 1000, mViewHolder, mCurrentTime));
                            ((PlayTimeCount) timerHolderView.getTag()).position = position;
                            ((PlayTimeCount) timerHolderView.getTag()).start();
                        }
                    } else {
                        // The start time has already passed, so the stream is shown as a playback
                        // and any timer for this source is detached from its holder.
                        if (mPlayTimeCountMap.containsKey(liveBeanList.get(position).getSourceId())) {
                            mPlayTimeCountMap.get(liveBeanList.get(position).getSourceId()).setHolder(null);
                        }
                        ((ImageView) mViewHolder.get(R.id.iv_live_pic)).setImageResource(R.mipmap.circle_livebg1);
                        ((ImageView) mViewHolder.get(R.id.iv_live_state)).setImageResource(R.mipmap.history_playback_new);
                        mViewHolder.get(R.id.ll_tv_live_line_item_time).setVisibility(View.GONE);
                        // Stops any countdown still tied to this row, since there is nothing left
                        // to count down.
                        if (timerHolderView.getTag() != null) {
                            ((PlayTimeCount) timerHolderView.getTag()).cancel();
                        }
                    }

                }
            }
        }

        if (bean != null) {
            // Tags are rebuilt on every bind, so a recycled row drops the previous bean's tags.
            ItemBuilder.buildTagFlowLayout(bean.getTagList(), (TagFlowLayout) mViewHolder.get(R.id.tfl_live_in_start), 2, mContext, -1, R.drawable.btn_circle_square);
        }

        return view;
    }

    /**
     * A countdown for one scheduled stream. It holds the row holder it writes to and the list
     * position of its bean; setHolder can replace or clear the holder.
     */
    public static class PlayTimeCount extends CountDownTimer
    {
        LKXViewHolder mViewHolder;
        int position = 0;
        long currentTime = 0;
        final LiveInStarHomeAdapter adapter;

        public PlayTimeCount(LiveInStarHomeAdapter adapter, long millisInFuture, long countDownInterval, LKXViewHolder mViewHolder, long currentTime)
        {
            super(millisInFuture, countDownInterval);
            this.adapter = adapter;
            this.mViewHolder = mViewHolder;
            this.currentTime = currentTime;
        }

        /**
         * With a null holder, finishing changes nothing; otherwise the badge switches to the live
         * image and the countdown background is hidden.
         */
        public void onFinish()
        {
            if(this.mViewHolder != null)
            {
                ((ImageView)this.mViewHolder.get(R.id.iv_live_state)).setImageResource(R.drawable.image_live);
                ((ImageView)this.mViewHolder.get(R.id.iv_live_count_down_bg)).setVisibility(View.GONE);
            }

        }

        public void onTick(long millisUntilFinished)
        {
            // Skips the update if the list has shrunk below the stored position since the timer
            // started; otherwise it reads whichever bean now sits at that position.
            if(this.position < this.adapter.liveBeanList.size())
            {
                // DateUtils.getLiveTime receives the remaining milliseconds, both text views and
                // the bean's start timestamp, and writes the countdown text.
                DateUtils.getLiveTime((TextView)this.mViewHolder.get(R.id.tv_live_line_item_count_down), millisUntilFinished, (TextView)this.mViewHolder.get(R.id.tv_hint_live_line_item_time),
                                      Long.parseLong(this.adapter.liveBeanList.get(this.position).getLiveTime()));
            }
        }

        /**
         * Replaces the timestamp given at construction.
         */
        public void setCurrentTime(long currentTime)
        {
            this.currentTime = currentTime;
        }

        /**
         * Passing null makes onFinish leave the row untouched.
         */
        public void setHolder(LKXViewHolder mViewHolder)
        {
            this.mViewHolder = mViewHolder;
        }
    }

    /**
     * Groups a row's views, its bound position and its timer, with a back-reference to the
     * adapter; currentPosition starts as null.
     */
    static class ViewHolder
    {
        LinearLayout ll_live_bg;
        ImageView imag_live_pic;
        ImageView imag_live_state;
        ImageView imag_live_pic_round;
        ImageView imag_live_current_status;
        ImageView imag_star_head_icon;
        TextView tv_live_publish_time;
        TextView tv_live_nickname;
        TextView tv_live_content;
        TextView tv_live_line_item_time;
        TextView tv_hint_live_line_item_time;
        LinearLayout ll_live_line_count_down;
        LinearLayout ll_mask;
        Integer currentPosition;
        TextView tv_live_people;
        PlayTimeCount playTimeCount;
        final LiveInStarHomeAdapter adapter;

        ViewHolder(LiveInStarHomeAdapter adapter)
        {
            this.adapter = adapter;
            this.currentPosition = null;
        }
    }
}
