/*
 * Shows live-broadcast rows with cover, star avatar, title, publish age and tags, plus a status
 * area chosen from liveFlag and liveTime. For start times in the future but within
 * DateUtils.MAX_TIME_STAMP of now, getView puts a PlayTimeCount in the time view's tag. That timer
 * ticks every second and writes the remaining time into the row through DateUtils.getLiveTime.
 * Start times further ahead show the expected start time, and start times already passed show the
 * past icon. Because rows are recycled, each bind first cancels any timer stored in the tag.
 */
package com.torvidor.laikanxing.adapter.v3;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.util.ItemBuilder;
import com.torvidor.laikanxing.bean.v3.LiveHttpResponseBean;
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

public class LiveAdapter extends BaseAdapter {

	Context mContext;
	List<LiveHttpResponseBean> liveBeanList;
	/**
	 * Set in the constructor for a full decode at sample size 1.
	 */
	private BitmapFactory.Options options = new BitmapFactory.Options();

	private BitmapDrawable liveMaskRound;
	private DisplayImageOptions circleOptions;
	private DisplayImageOptions roundOptions;
	// 记录当前时间
	private long mCurrentTime = System.currentTimeMillis();

	@SuppressLint("UseSparseArrays")
	private Map<Integer, PlayTimeCount> mPlayTimeCountMap = new HashMap<Integer, PlayTimeCount>();

	public LiveAdapter(Context mContext, List<LiveHttpResponseBean> liveBeanList) {
		this.mContext = mContext;
		this.liveBeanList = liveBeanList;
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		this.circleOptions = LKXImageLoader.getPortraitOptions();// 得到圆圈的显示设置

		// Each stream is closed right after use, and any close error is swallowed.
		InputStream is_mask_round = mContext.getResources().openRawResource(R.drawable.img_mask_round);
		InputStream is_red_line = mContext.getResources().openRawResource(R.drawable.img_red_dot);
		liveMaskRound = new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeStream(is_mask_round, null, options));
		if (is_mask_round != null) {
			try{
			is_mask_round.close();
			}catch(Exception e){
			}
		}
		if (is_red_line != null) {
			try{
				is_red_line.close();
				}catch(Exception e){
				}
		}

		// Five dp converted to pixels, rounding only the top corners of covers.
		roundOptions = LKXImageLoader.getRoundOptions(DensityUtils.dp2px(mContext, 5), CornerRegion.UP);// 得到圆角的显示设置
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
		return position;
	}

	/**
	 * Returns the list the adapter reads itself, not a copy.
	 */
	public List<LiveHttpResponseBean> getLiveBeanList() {
		return liveBeanList;
	}

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_live_item_vertical, null);
		}
		LKXViewHolder holder = LKXViewHolder.getViewHolder(convertView);
		final LiveHttpResponseBean bean = liveBeanList.get(position);
		// A null bean leaves the row exactly as it was last bound.
		if (bean == null) {
			return convertView;
		}

		// 头条图片
		LKXImageLoader.getInstance().displayImage(bean.getPictureUrlList().get(0), (ImageView) holder.get(R.id.iv_live_item_cover),
				DensityUtils.dp2px(mContext, 355), DensityUtils.dp2px(mContext, 200), roundOptions);
		
		// The tag of this view holds the row's current PlayTimeCount, if any.
		final View timeView = holder.get(R.id.tv_live_line_item_time);
		
		//设置头像
		LKXImageLoader.getInstance().displayImage(bean.getStarHeadUrl(), (ImageView) holder.get(R.id.iv_live_item_star_head_icon),
				DensityUtils.dp2px(mContext, 30), DensityUtils.dp2px(mContext, 30), circleOptions);
		((TextView)holder.get(R.id.tv_live_item_star_name)).setText(bean.getStarName());
		
		((TextView) holder.get(R.id.item_content)).setText(bean.getTitle());
		((TextView) holder.get(R.id.discover_item_time)).setText(
				DateUtils.getBetweentime(Long.valueOf(Long.parseLong(bean.getPublishTime()))));
		
		// Tapping the avatar opens that star's home page.
		holder.get(R.id.iv_live_item_star_head_icon).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JumpToDetailPageUtil.jumpToHome(mContext, bean.getStarId());
			}
			
		});
		// Flags 0 and 1 get fixed icons with the countdown hidden; any other value is decided from
		// liveTime.
		int liveFlag = bean.getLiveFlag();
		// Cancelled before anything else, so a recycled row never keeps counting for its old item.
		if (timeView.getTag() != null) {
			((PlayTimeCount) timeView.getTag()).cancel();
		}
		if (liveFlag == 0) {
			((ImageView) holder.get(R.id.live_status_icon)).setImageResource(R.drawable.icon_live_status_p);
			holder.get(R.id.ll_live_line_count_down).setVisibility(View.GONE);
		} else if (liveFlag == 1) {
			((ImageView) holder.get(R.id.live_status_icon)).setImageResource(R.drawable.icon_live_status_live);
			holder.get(R.id.ll_live_line_count_down).setVisibility(View.GONE);
		} else {
			holder.get(R.id.ll_live_line_count_down).setVisibility(View.GONE);

			// An empty liveTime or the literal text "null" clears the status icon and hides the
			// countdown. A non-numeric liveTime would make parseLong below throw.
			if (TextUtils.isEmpty(bean.getLiveTime()) || "null".equals(bean.getLiveTime())) {
				holder.get(R.id.ll_live_line_count_down).setVisibility(View.GONE);
				((ImageView) holder.get(R.id.live_status_icon)).setImageDrawable(null);
			} else if (Long.parseLong(bean.getLiveTime()) > (DateUtils.MAX_TIME_STAMP + System.currentTimeMillis())) {
				// 开始时间超出倒计时范围，显示预计开始时间
				holder.get(R.id.ll_live_line_count_down).setVisibility(View.VISIBLE);

				((ImageView) holder.get(R.id.live_status_icon)).setImageResource(R.drawable.icon_live_status);
				((ImageView) holder.get(R.id.hint_time)).setImageResource(R.drawable.play_time_expectstarttime);
				// For starts beyond the countdown window, the row shows a fixed label and the
				// formatted start time instead of a ticking value.
				if (timeView.getTag() != null) {
					((PlayTimeCount) timeView.getTag()).cancel();
				}
				((TextView) holder.get(R.id.tv_live_line_item_time)).setText("预计开始时间");

				((TextView) holder.get(R.id.tv_hint_live_line_item_time)).setText(
						DateUtils.getTimeLongFormated(Long.valueOf(Long.parseLong(bean.getLiveTime()))));
			} else if (Long.parseLong(bean.getLiveTime()) > System.currentTimeMillis()) {
				// 倒计时范围之内

				holder.get(R.id.ll_live_line_count_down).setVisibility(View.VISIBLE);

				((ImageView) holder.get(R.id.live_status_icon)).setImageResource(R.drawable.icon_live_status);
				((ImageView) holder.get(R.id.hint_time)).setImageResource(R.drawable.play_time_future);

				// Both branches build a fresh timer for liveTime minus now, ticking every 1000 ms.
				// A start 90,000 ms ahead ticks for 90 seconds, then onFinish switches the row to
				// the past icon. The position is set before start so that onTick reads this item's
				// liveTime.
				if (timeView.getTag() != null) {
					((PlayTimeCount) timeView.getTag()).cancel();
					timeView.setTag(new PlayTimeCount(this, Long.parseLong(bean.getLiveTime()) - System.currentTimeMillis(), 1000,
							holder, mCurrentTime));
					((PlayTimeCount) timeView.getTag()).position = position;
					((PlayTimeCount) timeView.getTag()).start();
				} else {
					timeView.setTag(new PlayTimeCount(this, Long.parseLong(bean.getLiveTime()) - System.currentTimeMillis(), 1000,
							holder, mCurrentTime));
					((PlayTimeCount) timeView.getTag()).position = position;
					((PlayTimeCount) timeView.getTag()).start();
				}
			} else {
				// Detaching the holder stops that timer's onFinish from touching a row that now
				// shows a past item.
				if(mPlayTimeCountMap.containsKey(liveBeanList.get(position).getSourceId())){
					mPlayTimeCountMap.get(liveBeanList.get(position).getSourceId()).setHolder(null);
				}
				// 过期时间
				((ImageView) holder.get(R.id.hint_time)).setImageResource(R.drawable.play_time_future);
				((ImageView) holder.get(R.id.live_status_icon)).setImageResource(R.drawable.icon_live_status_past);
				// The countdown is hidden and any timer in the tag is cancelled so it cannot
				// overwrite the past state.
				holder.get(R.id.ll_live_line_count_down).setVisibility(View.GONE);
				if (timeView.getTag() != null) {
					((PlayTimeCount) timeView.getTag()).cancel();
				}
			}
		}

		// The result of this call is discarded. The tags are built from the bean itself by
		// ItemBuilder, with 2, -1 and the live label background passed as given.
		bean.getTagList();
		// 构建标签
		ItemBuilder.buildTagFlowLayout(bean, (TagFlowLayout) holder.get(R.id.fl_labels), 2, mContext, -1, R.drawable.item_label_bg_live);
		return convertView;
	}
	
	/**
	 * Groups row view fields with the owning adapter. The constructor leaves currentPosition null.
	 */
	class ViewHolder {  
        TextView tv_live_line_item_time;  
        TextView tv_hint_live_line_item_time;
        ImageView imag_live_pic;
        ImageView imag_live_state;
        ImageView imag_live_pic_round;
        TextView tv_live_publish_time;
        TextView  tv_live_content;
        ImageView imag_star_head_icon;
        ImageView imag_live_current_status;
        LinearLayout ll_mask;
        LinearLayout ll_live_bg;
        TextView  tv_live_nickname;
        Integer currentPosition;
        final LiveAdapter adapter;
        PlayTimeCount playTimeCount;
        LinearLayout ll_live_line_count_down;
        TextView tv_live_people;
        
        ViewHolder(LiveAdapter adapter) {  
        	this.adapter = adapter;
        	currentPosition = null;
        }
    }
      
	/**
	 * A non-static inner class, so onTick reads the adapter's current liveBeanList. Callbacks
	 * arrive on the thread that created the timer, which is the one calling getView.
	 */
	public class PlayTimeCount extends CountDownTimer {
		LKXViewHolder mViewHolder;
		long currentTime = 0;
		int position = 0;
        /**
         * The adapter argument is accepted but not stored, and position stays 0 until getView sets
         * it.
         */
        public PlayTimeCount(LiveAdapter adapter, long millisInFuture, long countDownInterval, LKXViewHolder holder, long currentTime) {
            super(millisInFuture, countDownInterval);
            this.mViewHolder= holder;
            this.currentTime = currentTime;
        }
 
        @Override
        public void onFinish() {
        	// A null holder, set through setHolder, turns onFinish into a no-op.
        	if(mViewHolder != null){
        		((ImageView)mViewHolder.get(R.id.live_status_icon)).setImageResource(R.drawable.icon_live_status_past);
				mViewHolder.get(R.id.ll_live_line_count_down).setVisibility(View.GONE);
        	}
        }
 
        @Override
        public void onTick(long millisUntilFinished) {
        	// Checked against the current list size so a shrunk list is not indexed out of range.
        	// liveTime is parsed again on every tick.
        	if(position < liveBeanList.size()){
        		DateUtils.getLiveTime((TextView)mViewHolder.get(R.id.tv_live_line_item_time), millisUntilFinished,
        				(TextView)mViewHolder.get(R.id.tv_hint_live_line_item_time),
        				Long.parseLong(liveBeanList.get(position).getLiveTime()));
        	}
        }

		/**
		 * Replaces the value given at construction.
		 */
		public void setCurrentTime(long currentTime) {
			this.currentTime = currentTime;
		}
		
		/**
		 * Passing null detaches the timer from its row for onFinish.
		 */
		public void setHolder(LKXViewHolder holder){
			mViewHolder = holder;
		}
    }
}
