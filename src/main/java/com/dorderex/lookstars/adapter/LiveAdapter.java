/*
 * Backs the list of live broadcasts. Each row shows a cover picture, the star's avatar and name, a
 * title, the time since publishing and a status badge. Depending on the scheduled start time, a
 * row shows a replay badge, a live badge, a fixed placeholder or a per-second countdown. A
 * countdown is a CountDownTimer stored in the row's holder. Every holder created is also kept in a
 * list, so cancelCountDowns can stop all timers at once, and getView cancels a recycled row's
 * timer before it binds that row again.
 */
package com.dorderex.lookstars.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.StarHomeActivity;
import com.dorderex.lookstars.bean.LiveBean;
import com.dorderex.lookstars.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LiveAdapter extends BaseAdapter{
	
	private Context mContext;
	
	private List<LiveBean > liveBeanList = new ArrayList<LiveBean>();
	
	/**
	 * Decodes at full size: the whole bitmap rather than bounds only, with a sample size of 1.
	 */
	private BitmapFactory.Options options = new BitmapFactory.Options();
	
	private Bitmap liveMask;
	
	private BitmapDrawable liveMaskRound;
	
	private DisplayImageOptions roundOptions = ImageLoader.getRoundOptions(16, LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);
	
	private DisplayImageOptions circleOptions = ImageLoader.getCircleOptions();
	
	/** Every row's holder, so the screen can cancel their countdowns when its list goes away. */
	private List<ViewHolder> holders = new ArrayList<ViewHolder>();
	
    public LiveAdapter(Context context){
    	mContext = context;
    	
    	options.inJustDecodeBounds = false;
    	options.inSampleSize = 1;
    	InputStream is;
    	
    	is = context.getResources().openRawResource(R.drawable.live_top_mask);
    	
    	// The stream is closed right after decoding, and any failure on close is ignored.
    	liveMask = BitmapFactory.decodeStream(is , null, options);
    	
    	if(is != null){
    		try {
    			is.close();
    		} catch (Exception e) {
    		}
    	}
    	
    	is = context.getResources().openRawResource(R.drawable.live_top_mask_round);
    	// A single decoded drawable is shared; every row sets it as the background of its ll_mask.
    	liveMaskRound = new BitmapDrawable(BitmapFactory.decodeStream(is , null, options));
    	
    	if(is != null){
    		try {
    			is.close();
    		} catch (Exception e) {
    		}
    	}
    }
    
	/**
	 * Replaces the list by reference and redraws; the adapter reads the caller's list directly
	 * afterwards.
	 */
	public void setList(List<LiveBean> list) {
		liveBeanList = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Cancels the rows' running countdowns, which would otherwise keep their views until the
	 * start time.
	 */
	public void cancelCountDowns() {
		// Holders are added only when a new row is inflated, so this reaches every row view the
		// adapter has ever created.
		for (ViewHolder vh : holders) {
			if (vh.playTimeCount != null) {
				vh.playTimeCount.cancel();
			}
		}
	}
	
	@Override
	public int getCount() {
		return liveBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return (LiveBean)liveBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			// Registered here once per inflated row so that cancelCountDowns can reach its timer
			// later.
			holders.add(vh);
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.live_item, null);
			vh.ll_live_bg = (LinearLayout)convertView.findViewById(R.id.ll_live_bg);
			vh.imag_live_pic = (ImageView)convertView.findViewById(R.id.imag_live_pic);
			vh.imag_star_head_icon = (ImageView)convertView.findViewById(R.id.imag_star_head_icon);
			vh.imag_live_state = (ImageView)convertView.findViewById(R.id.imag_live_state);
			vh.tv_live_nickname = (TextView)convertView.findViewById(R.id.tv_live_nickname);
			vh.tv_live_people = (TextView)convertView.findViewById(R.id.tv_live_people);
			vh.tv_live_content = (TextView)convertView.findViewById(R.id.tv_live_content);
			vh.tv_live_publish_time = (TextView)convertView.findViewById(R.id.tv_live_publish_time);
			
			vh.ll_live_line_count_down = (LinearLayout)convertView.findViewById(R.id.ll_live_line_count_down);
			vh.tv_live_line_item_time = (TextView)convertView.findViewById(R.id.tv_live_line_item_time);
			vh.imag_live_current_status = (ImageView)convertView.findViewById(R.id.imag_live_current_status);
			
			vh.imag_live_pic_round = (ImageView)convertView.findViewById(R.id.imag_live_pic_round);
			vh.ll_mask = (LinearLayout)convertView.findViewById(R.id.ll_mask);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// a recycled row must not keep counting down for its previous item
		if (vh.playTimeCount != null) {
			vh.playTimeCount.cancel();
			vh.playTimeCount = null;
		}
		final LiveBean tempLiveBean = liveBeanList.get(position);
		if(tempLiveBean != null){
			// Only the first row gets a 50 sp top margin. Other rows set theirs back to zero
			// because a recycled view may still carry the first row's margin.
			if(position == 0){
				LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) vh.ll_live_bg.getLayoutParams();
				params.setMargins(0, DensityUtils.sp2px(mContext, 50), 0, 0);
				vh.ll_live_bg.setLayoutParams(params);
			}else{
				LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) vh.ll_live_bg.getLayoutParams();
				params.setMargins(0, 0, 0, 0);
				vh.ll_live_bg.setLayoutParams(params);
			}
			// Needs a non-empty picture list; get(0) on an empty list throws
			// IndexOutOfBoundsException.
			ImageLoader.getInstance().displayImage(tempLiveBean.getPictureUrlList().get(0), vh.imag_live_pic_round,DensityUtils.dp2px(mContext, 355), DensityUtils.dp2px(mContext, 200),roundOptions);
			vh.ll_mask.setBackground(liveMaskRound);
			ImageLoader.getInstance().displayImage(tempLiveBean.getStarHeadUrl(), vh.imag_star_head_icon,DensityUtils.dp2px(mContext, 30), DensityUtils.dp2px(mContext, 30),circleOptions);
			vh.tv_live_nickname.setText(tempLiveBean.getStarName());
			vh.tv_live_content.setText(tempLiveBean.getTitle());
			// publishTime must be a numeric string; anything else makes Long.parseLong throw
			// NumberFormatException.
			vh.tv_live_publish_time.setText(DateUtils.getBetweentime(Long.parseLong(tempLiveBean.getPublishTime())));
			vh.imag_star_head_icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mContext.startActivity(StarHomeActivity.getIntent(mContext,tempLiveBean.getStarId()));
				}
			});
			
			// Checked in order: a liveFlag of 0 shows the replay badge; otherwise a missing
			// liveTime, empty or the literal text "null", shows no badge; otherwise liveTime in
			// milliseconds sets the state.
			if(tempLiveBean.getLiveFlag() == 0){
				vh.imag_live_state.setImageResource(R.drawable.image_replay);
				vh.ll_live_line_count_down.setVisibility(View.GONE);
			}else if(TextUtils.isEmpty(tempLiveBean.getLiveTime()) || "null".equals(tempLiveBean.getLiveTime())){
				vh.imag_live_state.setImageDrawable(null);
				vh.ll_live_line_count_down.setVisibility(View.GONE);
			}else{
				// A start more than DateUtils.MAX_TIME_STAMP ms away gets the fixed text
				// "99:59:59" and no timer, so nothing ticks for far-off broadcasts.
				if(Long.parseLong(tempLiveBean.getLiveTime()) > (DateUtils.MAX_TIME_STAMP + System.currentTimeMillis())){
					vh.ll_live_line_count_down.setVisibility(View.VISIBLE);
					vh.imag_live_state.setImageResource(R.drawable.image_future_start);
					vh.imag_live_current_status.setImageResource(R.drawable.live_broadcast_recycle);
					
					String timeStr = "99:59:59";
					vh.tv_live_line_item_time.setText(timeStr);
				}else if(Long.parseLong(tempLiveBean.getLiveTime()) > System.currentTimeMillis()){
					vh.ll_live_line_count_down.setVisibility(View.VISIBLE);
					vh.imag_live_state.setImageResource(R.drawable.image_future_start);
					vh.imag_live_current_status.setImageResource(R.drawable.live_broadcast_zhibo);
					// Counts down the remaining milliseconds in 1000 ms ticks; a start 90 s from
					// now gives a 90000 ms timer that updates the text each second.
					vh.playTimeCount = new PlayTimeCount(Long.parseLong(tempLiveBean.getLiveTime()) - System.currentTimeMillis(),1000, vh);
					vh.playTimeCount.start();
				}else{
					vh.imag_live_current_status.setImageResource(R.drawable.live_broadcast_zhibo);
					vh.imag_live_state.setImageResource(R.drawable.image_live);
					vh.ll_live_line_count_down.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout ll_live_bg;
		ImageView imag_live_pic;
		ImageView imag_star_head_icon;
		ImageView imag_live_state;
		TextView tv_live_nickname;
		TextView tv_live_people;
		TextView tv_live_content;
		TextView tv_live_publish_time;
		
		LinearLayout ll_live_line_count_down;
		TextView tv_live_line_item_time;
		ImageView imag_live_current_status;
		
		PlayTimeCount playTimeCount;
		
		ImageView imag_live_pic_round;
		
		LinearLayout ll_mask;
	}
	
	/**
	 * Bound to one holder, it drives that row's countdown text and switches the row to its live
	 * state when time runs out.
	 */
	class PlayTimeCount extends CountDownTimer {
		
		ViewHolder mViewHolder;
		
        public PlayTimeCount( long millisInFuture, long countDownInterval,ViewHolder vh) {
                super(millisInFuture, countDownInterval);
                mViewHolder = vh;
        }

        @Override
        public void onFinish() {
                // At zero the row takes the same state getView gives a broadcast that has already
                // started: a live badge and a hidden countdown.
                mViewHolder.imag_live_state.setImageResource(R.drawable.image_live);
                mViewHolder.ll_live_line_count_down.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
                // millisUntilFinished is the time left, formatted for the countdown label.
                String timeStr = DateUtils.getTimeShortFormated(millisUntilFinished);
                mViewHolder.tv_live_line_item_time.setText(timeStr);
        }


	}
}
