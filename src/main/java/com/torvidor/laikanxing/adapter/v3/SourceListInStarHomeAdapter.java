/*
 * Supplies the rows of a mixed list of show items and picks a layout from each item's source type.
 * Video and aggregation rows are bound by VideoWithStarHomeAdapter.build, topic rows by
 * TopicWithHomePageAdapter.build, and live rows by the static build method here. For a live item
 * that has not started, build compares liveTime with the current time and with
 * DateUtils.MAX_TIME_STAMP to choose one of three states: a fixed start time, a running countdown,
 * or a delayed state. The countdown is a PlayTimeCount kept as the tag of the row's
 * beginTimeLabelTv view, so rebinding a recycled row can cancel the timer that was left on it.
 * Each timer writes the remaining time into its holder's views once a second and switches the row
 * to the delayed look when it finishes.
 */
package com.torvidor.laikanxing.adapter.v3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.TopicWithHomePageAdapter;
import com.torvidor.laikanxing.adapter.VideoWithStarHomeAdapter;
import com.torvidor.laikanxing.adapter.base.BaseShowAdapter;
import com.torvidor.laikanxing.adapter.util.ItemBuilder;
import com.torvidor.laikanxing.bean.BaseShowBean;
import com.torvidor.laikanxing.bean.v3.LiveHttpResponseBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.widget.v3.tag.TagFlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SourceListInStarHomeAdapter extends BaseShowAdapter {
	
    private Context context;
    private List<BaseShowBean> sourceBeanList; // 视频数据
    private DisplayImageOptions roundOptions;
    
    /**
     * Captured once when the adapter is created and passed to every countdown that build creates,
     * so this value does not advance as rows are rebound.
     */
    private long mCurrentTime = System.currentTimeMillis();
	/**
	 * Keyed by source id. build only looks entries up, and it detaches the holder of a found timer
	 * when that item's start time has already passed, which stops the timer writing into the row.
	 */
	private  Map<Integer,PlayTimeCount> mPlayTimeCountMap = new HashMap<Integer,PlayTimeCount>();

    public SourceListInStarHomeAdapter(List<BaseShowBean> sourceBeanList, Context context) {
    	roundOptions = LKXImageLoader.getRoundOptions(DensityUtils.dp2px(context, 5), CornerRegion.UP);
        this.context = context;        
        this.sourceBeanList = sourceBeanList;
    }

    /**
     * The source type is used directly as the view type, so ListView requires every source type to
     * fall between 0 and getViewTypeCount() minus 1.
     */
    @Override
    public int getItemViewType(int position) {
        return sourceBeanList.get(position).getSourceType();
    }

    @Override
    public int getViewTypeCount() {
        return 13;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final BaseShowBean bean = sourceBeanList.get(position);
        int viewType = getItemViewType(position);
        
        // Inflation happens only for new rows, because ListView recycles views by view type and a
        // convertView already carries the layout for its type.
        if (view == null) {
            switch (viewType) {
                // 视频
                case Constants.SOURCETYPE_VIDEO: 
                case Constants.SOURCETYPE_VIDEO_AGGRETATION:
                	view = LayoutInflater.from(context).inflate(R.layout.home_video_and_live_view_item, null);
                	break;
                   //新闻
                case Constants.SOURCETYPE_TOPIC:	
                	view = View.inflate(context, R.layout.topic_listview_item , null);
                    break;
        		//直播
        		case Constants.SOURCETYPE_LIVE:
        			view = View.inflate(context, R.layout.live_listview_row, null);
        			break;
        		default:
                    break;
            }
        }

        // New and recycled views both go through the holder lookup, so the binding below runs on
        // every call.
        LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(view);
        switch (viewType) {
            // 视频
            case Constants.SOURCETYPE_VIDEO:
            case Constants.SOURCETYPE_VIDEO_AGGRETATION:
            	VideoWithStarHomeAdapter.build(this,
        				view,
        				bean,position,
        				context,
        				halfRoundOptions, circleOptions);
            	mFromSource = "from_video_listview";
            	//从视频界面进入直播间入口,传递空值,
            	initClickEventHandler(bean, viewHolder, context, null);
            	break;
            // 新闻
            case Constants.SOURCETYPE_TOPIC:
            	TopicWithHomePageAdapter.build(this, viewHolder,
            			bean,context, circleOptions,halfRoundOptions, 0,
            								null);            
            	//对listselector背景设为透明
            	view.setBackground(new ColorDrawable(Color.TRANSPARENT));
            	mFromSource = "from_topic_listview";
                break;
            //直播
            case Constants.SOURCETYPE_LIVE:
            	// Live rows get the adapter's shared start time and timer map, so every live row
            	// refers to the same instances of both.
            	build(context,bean,viewHolder,roundOptions,circleOptions,position,mCurrentTime,mPlayTimeCountMap);
            	break;
            default:
                break;
        }

        return view;
    }
    
	/**
	 * 将数据与视图绑定
	 * @param context  上下文
	 * @param bean  直播bean
	 * @param viewHolder
	 * @param roundOptions
	 * @param circleOptions
	 */
	public static void build(final Context context,final BaseShowBean bean,LKXViewHolder viewHolder,
								DisplayImageOptions roundOptions,DisplayImageOptions circleOptions ,
								int position,long currentTime,Map<Integer,PlayTimeCount> mPlayTimeCountMap) {				
		// The tag layout call at the end runs outside this check, so only the steps inside it are
		// skipped for a null bean.
		if(bean != null){
			// 图片
			LKXImageLoader.getInstance().displayImage(
									bean.getPictureUrlList().get(0).getPictureUrl(),
									(ImageView)viewHolder.get(R.id.shareIv),
									DensityUtils.dp2px(context, 355),
									DensityUtils.dp2px(context, 200),
									roundOptions);
			
			//预期开始时间view
			final View beginLiveStartTimeViewRL = viewHolder.get(R.id.beginLiveStartTimeViewRL);
			//倒计时标签,保存倒计时对象
			final View beginTimeLabelView = viewHolder.get(R.id.beginTimeLabelTv);
			//创建时间tv
			TextView creatTimeTv = viewHolder.get(R.id.creat_time_tv);			
			//直播状态图标
			ImageView videoDurationIv = viewHolder.get(R.id.video_duration);
			//星星头像
			ImageView starHeadImg =  viewHolder.get(R.id.starCircleHeaderIv);
			// 直播间主播头像地址
			LKXImageLoader.getInstance().displayImage(bean.getStarHeadUrl(), starHeadImg,
									DensityUtils.dp2px(context, 30), DensityUtils.dp2px(context, 30), circleOptions);
			//星星名字
			TextView starName = viewHolder.get(R.id.starName);
			starName.setText(bean.getStarName());
			//标题
			TextView title = viewHolder.get(R.id.shareTitleTv);
			// The publish time below and the star id in the click handler go through
			// Long.parseLong, so both must be numeric strings or a NumberFormatException is
			// thrown.
			title.setText(bean.getTitle());
			//创建时长
			creatTimeTv.setText(DateUtils.getBetweentime(Long.parseLong(bean.getPublishTime()))); 
				
			//点击头像进入明星主页
			viewHolder.get(R.id.starCircleHeaderIv).setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					JumpToDetailPageUtil.jumpToHome(context, Long.parseLong(bean.getStarId()));							
				}
			});
			
			//状态直播背景视图(未直播、观看直播、直播回放)
			ImageView liveFlagImg = viewHolder.get(R.id.liveFlagIv);
			//直播信息
			final String liveTime = bean.getLiveTime(); 
			switch (bean.getLiveFlag()) {
			
				case 0://直播回放状态
					liveFlagImg.setImageResource(R.drawable.live_record_play);
					beginLiveStartTimeViewRL.setVisibility(View.GONE);
					break;
				case 1://观看直播状态
					liveFlagImg.setImageResource(R.drawable.live_click_green);
					beginLiveStartTimeViewRL.setVisibility(View.GONE);
					break;
				default://未直播状态
					beginLiveStartTimeViewRL.setVisibility(View.GONE);
					//空或"null"直播时间
					if(TextUtils.isEmpty(liveTime) == true || "null".equals(liveTime) == true){
						// With a missing or literal "null" liveTime, the section stays hidden and
						// neither status icon is changed here.
						beginLiveStartTimeViewRL.setVisibility(View.GONE);			
					}else if(Long.parseLong(liveTime) > (DateUtils.MAX_TIME_STAMP + System.currentTimeMillis() )){//预期时间超出倒计时范围,只显示开始时间						
						beginLiveStartTimeViewRL.setVisibility(View.VISIBLE);
						liveFlagImg.setImageResource(R.drawable.time_icon);
						videoDurationIv.setImageResource(R.drawable.live_future);
						if( beginTimeLabelView.getTag() != null ){	
							((PlayTimeCount) beginTimeLabelView.getTag()).cancel();							
						}
						((TextView)viewHolder.get(R.id.beginTimeLabelTv)).setText("预计开始时间");
						((TextView)viewHolder.get(R.id.beginLiveStartTimeTv)).setText(DateUtils.getTimeLongFormated(Long.parseLong(liveTime)));
					}else if(Long.parseLong(liveTime) > System.currentTimeMillis()){						
						// Start time is within the countdown window: a new timer runs for liveTime
						// minus now and ticks every 1000 ms, so a start 90,000 ms ahead gives
						// about 90 ticks before onFinish. Both branches store the timer in the
						// label's tag so the next binding of this row can cancel it. The only
						// difference is that an existing timer is cancelled first.
						beginLiveStartTimeViewRL.setVisibility(View.VISIBLE);
						liveFlagImg.setImageResource(R.drawable.time_icon);
						videoDurationIv.setImageResource(R.drawable.live_coming);
						if( beginTimeLabelView.getTag() != null ){	
							((PlayTimeCount) beginTimeLabelView.getTag()).cancel();
							beginTimeLabelView.setTag( new PlayTimeCount(Long.parseLong(liveTime)-System.currentTimeMillis(),
									1000,viewHolder,currentTime));
							((PlayTimeCount) beginTimeLabelView.getTag()).position = position;
							((PlayTimeCount) beginTimeLabelView.getTag()).start();
						}else{
							beginTimeLabelView.setTag( new PlayTimeCount(Long.parseLong(liveTime)-System.currentTimeMillis(),
									1000,viewHolder,currentTime));							
							((PlayTimeCount) beginTimeLabelView.getTag()).position = position;
							((PlayTimeCount) beginTimeLabelView.getTag()).start();
						}
					}else{//预期时间已经小于当前时间(预期时间已过期)						
						// liveTime is now or in the past.
						if(mPlayTimeCountMap.containsKey(bean.getSourceId())){
							mPlayTimeCountMap.get(bean.getSourceId()).setHolder(null);
						}
						//修改视图状态,预期滞后
						liveFlagImg.setImageResource(R.drawable.live_delay);
						videoDurationIv.setImageResource(R.drawable.live_coming);
						//隐藏倒计时视图
						beginLiveStartTimeViewRL.setVisibility(View.GONE);
						// Cancelling keeps an old countdown from rewriting the labels and icon of
						// the row it no longer belongs to.
						if( beginTimeLabelView.getTag() != null ){	
							((PlayTimeCount) beginTimeLabelView.getTag()).cancel();							
						}
					}
					break;
				}
			}
		
		// The tag list is bound into the row's TagFlowLayout with the star-line shape as the tag
		// drawable.
		ItemBuilder.buildTagFlowLayout(bean.getTagList(),((TagFlowLayout) viewHolder.get(R.id.searchVideoHistoryTF)),
				2, context, -1, R.drawable.shape_star_line);
	}
    @Override
    public int getCount() {
        return sourceBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return sourceBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	/**
	 * 开播倒计时
	 */
	public static class PlayTimeCount extends CountDownTimer{
		private List<LiveHttpResponseBean> liveBeanList ;
	    /**
	     * Set by build right after construction and used as an index into liveBeanList during
	     * ticks.
	     */
	    int position = 0;
		
		/**
		 * Replaced through setCurrentTime.
		 */
		long currentTime = 0;
		/**
		 * The absolute moment the countdown ends. A timer built at 1,000,000 ms with 90,000 ms to
		 * go stores 1,090,000, which matches liveTime apart from the milliseconds between the two
		 * currentTimeMillis calls.
		 */
		long startTime;
		/**
		 * setHolder can set this to null, and onFinish checks for that before touching any view.
		 */
		LKXViewHolder mViewHolder;

	    public PlayTimeCount(long millisInFuture, long countDownInterval, LKXViewHolder viewHolder,long currentTime) {
	        super(millisInFuture, countDownInterval);
	        this.mViewHolder = viewHolder;
	        this.currentTime = currentTime;        
	        this.startTime = System.currentTimeMillis() + millisInFuture;
	    }

	    /**
	     * Gives the row the same delayed look that build uses for an expired start time: the delay
	     * icon, with the start-time section hidden.
	     */
	    @Override
	    public void onFinish() {
	    	//这里注意viewHolder有可能为空,
	    	if(mViewHolder != null){
	    		((ImageView)mViewHolder.get(R.id.liveFlagIv)).setImageResource(R.drawable.live_delay);
	    		((ImageView)mViewHolder.get(R.id.beginLiveStartTimeViewRL)).setVisibility(View.GONE);
	    	}
	    }

	    @Override
	    public void onTick(long millisUntilFinished) {
	    	// A tick updates the labels from liveBeanList when it is set and position is inside it.
	    	// Otherwise it uses the start time worked out when the timer was made.
	    	if(liveBeanList == null || position >= liveBeanList.size()){
	    		DateUtils.getLiveTime((TextView)mViewHolder.get(R.id.beginTimeLabelTv) ,millisUntilFinished
	    				,(TextView)mViewHolder.get(R.id.beginLiveStartTimeTv), startTime);
	    		return;
	    	}
	    	if(liveBeanList != null && position < liveBeanList.size())
	    		DateUtils.getLiveTime((TextView)mViewHolder.get(R.id.beginTimeLabelTv) ,millisUntilFinished
	    				,(TextView)mViewHolder.get(R.id.beginLiveStartTimeTv),
	    				Long.parseLong(liveBeanList.get(position).getLiveTime()));		
	    }
	    
	    public void setCurrentTime(long currentTime){
	    	this.currentTime = currentTime;
	    }
	    
	    /**
	     * Passing null detaches the timer from its row, so onFinish then changes nothing.
	     */
	    public void setHolder(LKXViewHolder viewHolder){
	    	this.mViewHolder = viewHolder;
	    }
	}

}
