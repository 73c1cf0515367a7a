/*
 * Binds a list of live-broadcast beans to header rows and picks one of two layouts from each
 * bean's status. One layout is for an upcoming broadcast and shows a start date or a countdown.
 * The other shows a picture, a state icon and tags. Upcoming rows that start within
 * DateUtils.MAX_TIME_STAMP get a PlayTimeCount timer, stored in the tag of their tv_time view so
 * that a rebound row can cancel its old timer first. When a timer finishes, it changes the bean's
 * status, swaps the row's sections, grows the parent by the height difference, tells the
 * HeightChangedListner and shows a clickable toast.
 */
package com.torvidor.laikanxing.adapter.v3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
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
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.widget.TipAboutToBeginToast;
import com.torvidor.laikanxing.widget.v3.tag.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveInStarHomeHeaderAdapter extends BaseAdapter{
	
    Context mContext;
    
    private List<LiveHttpResponseBean> liveBeanList;

    /**
     * These settings ask for a full decode at full size, with no bounds-only pass and no
     * subsampling.
     */
    BitmapFactory.Options options = new BitmapFactory.Options();
    
    private DisplayImageOptions roundOptions;
    
    /**
     * Receives the pixel change in the parent's height when a countdown row switches to its live
     * section; the value is negative if the live section is shorter.
     */
    public interface HeightChangedListner {
    	public void addHegith(int addHeight) ;
    }
    
    HeightChangedListner mHeightChangedListener;
    
    class ViewHolder {
    	
        Integer currentPosition;
        
        final LiveInStarHomeHeaderAdapter outerAdapter;    
        
        ImageView imag_live_pic;

        ImageView imag_live_pic_round;
        
        ImageView imag_live_current_status;
        
        ImageView imag_live_state;

        ImageView imag_star_head_icon;

        TextView tv_live_content;
        
        TextView tv_live_publish_time;

        TextView tv_live_nickname;
        
        TextView tv_live_people;
        
        TextView tv_live_line_item_time;
        
        TextView tv_hint_live_line_item_time;
        
        LinearLayout ll_live_bg;
        
        LinearLayout ll_live_line_count_down;
        
        LinearLayout ll_mask;	

        PlayTimeCount playTimeCount;

        ViewHolder(LiveInStarHomeHeaderAdapter outerAdapter) {
            this.outerAdapter = outerAdapter;
            currentPosition = null;
        }
    }
    
    /**
     * Each row that getView inflates is appended here; recycled rows are not appended again.
     */
    List<View> views = new ArrayList<View>();
    @SuppressLint("UseSparseArrays")
	private Map<Integer, PlayTimeCount> mPlayTimeCountMap = new HashMap<Integer, PlayTimeCount>();
    /**
     * Captured once at construction and passed to every timer as its currentTime; the countdown
     * length itself comes from the clock at bind time.
     */
    private long mCurrentTime = System.currentTimeMillis();//系统时间
    
	public LiveInStarHomeHeaderAdapter(Context mContext, List<LiveHttpResponseBean> liveBeanList) {
		this.mContext = mContext;
		this.liveBeanList = liveBeanList;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Rounds all four corners by 5 dp; used for the picture in the others layout and in
        // setLive.
        roundOptions = LKXImageLoader.getRoundOptions(DensityUtils.dp2px(mContext, 5)
				, LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType can return, because each type has to lie in
		// 0..getViewTypeCount()-1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The bean status is used directly as the view type, so every status must be 0 or 1; a
		// recycled convertView then always comes from a row of the same status, and its layout
		// matches the branch taken below.
		return liveBeanList.get(position).getStatus();
	}
	
	public List<LiveHttpResponseBean> getLiveBeanList() {
		return liveBeanList;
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

	@SuppressLint({ "NewApi", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LiveHttpResponseBean liveBean = liveBeanList.get(position);
		 
		int type = getItemViewType(position);
		
		// New rows only: the layout is chosen by type, so a recycled row keeps the layout of its
		// earlier bind.
		if (convertView == null) {
			if (type == LiveHttpResponseBean.STATUS_ABOUT_TO_START) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_star_home_header_live_calling, null);
				views.add(convertView);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_star_home_header_live_others, null);
				views.add(convertView);
			}
		}
		
		LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);
		
		if (liveBean != null) {
			
			((TextView) viewHolder.get(R.id.tv_title_current_live)).setText(liveBean.getTitle());
			
			int liveFlag = liveBean.getLiveFlag();
			
//			0=直播已结束, 1=直播进行中, 2=预计直播和预告则均为2
			
			if (type == LiveHttpResponseBean.STATUS_ABOUT_TO_START) {
				
				//预计开始时间
				View tv_time = viewHolder.get(R.id.tv_time);
				
				// The start is farther off than DateUtils.MAX_TIME_STAMP, so a fixed date is shown
				// instead of a countdown; any timer still attached to a recycled row is cancelled
				// so it cannot overwrite this text.
				if (Long.parseLong(liveBean.getLiveTime()) > System.currentTimeMillis() + DateUtils.MAX_TIME_STAMP) {
					
					((ImageView) viewHolder.get(R.id.iv_live_state)).setImageResource(R.drawable.btn_comment);
					
					((ImageView) viewHolder.get(R.id.iv_play)).setImageResource(R.drawable.bg_live_on_blue);
					
					if (tv_time.getTag() != null) {
						((PlayTimeCount) tv_time.getTag()).cancel();
					}
					
					((TextView) viewHolder.get(R.id.tv_time)).setText("预计开始时间");
					((TextView) viewHolder.get(R.id.tv_date)).setText(DateUtils.getTimeLongFormated(Long.valueOf(Long.parseLong(liveBean.getLiveTime()))));
				} else {
					
					viewHolder.get(R.id.ll_count_down).setVisibility(View.VISIBLE);
					
					((ImageView) viewHolder.get(R.id.iv_live_state)).setImageResource(R.drawable.ic_play_now);
					
					//即将开播，开始倒计时
					if (tv_time.getTag() != null) {
						((PlayTimeCount) tv_time.getTag()).cancel();
						// The remaining time is measured from now. For example, a live time 90,000
						// ms ahead gives a 90-second timer that ticks every 1000 ms. position and
						// rowView let onFinish update this bean and resize this row.
						tv_time.setTag(new PlayTimeCount(this, Long.parseLong(liveBean.getLiveTime()) - System.currentTimeMillis(), 1000, viewHolder, mCurrentTime, position, liveBeanList, this, mContext));
						((PlayTimeCount) tv_time.getTag()).position = position;
						((PlayTimeCount) tv_time.getTag()).rowView = convertView;
						((PlayTimeCount) tv_time.getTag()).start();
					} else {

						// Same setup as above for a row with no earlier timer; the timer is kept
						// in the tag so the next bind of this view can cancel it.
						tv_time.setTag(new PlayTimeCount(this, Long.parseLong(liveBean.getLiveTime()) - System.currentTimeMillis(), 1000, viewHolder, mCurrentTime, position, liveBeanList, this, mContext));
						((PlayTimeCount) tv_time.getTag()).position = position;
						((PlayTimeCount) tv_time.getTag()).rowView = convertView;
						((PlayTimeCount) tv_time.getTag()).start();
					}
				}
				
				// Fills the live section of the same row ahead of time, so onFinish only has to
				// make it visible.
				setLive(liveBean, convertView);
			} else {
				
				// Requires at least one picture URL; only the first one is shown, loaded at
				// 355x200 dp.
				LKXImageLoader.getInstance().displayImage(liveBean.getPictureUrlList().get(0)
						, (ImageView) viewHolder.get(R.id.iv_pic), DensityUtils.dp2px(mContext, 355)
						, DensityUtils.dp2px(mContext, 200), roundOptions);

				if (liveFlag == 0) {
					((ImageView) viewHolder.get(R.id.iv_live_state)).setImageResource(R.drawable.ic_live_over);
				} else if (liveFlag == 1) {

					((ImageView) viewHolder.get(R.id.iv_live_state)).setImageResource(R.drawable.ic_mark_on);
				} else {

					//如果有滚动回到主播信息标签的时候，如果将要被回收则去除handler
					if (mPlayTimeCountMap.containsKey(liveBeanList.get(position).getSourceId())) {
						mPlayTimeCountMap.get(liveBeanList.get(position).getSourceId()).setHolder(null);
					}
					
					((ImageView) viewHolder.get(R.id.iv_live_state)).setImageResource(R.drawable.ic_live_reserve);
				}
				
				// Tags are rendered with the same arguments as in setLive.
				ItemBuilder.buildTagFlowLayout(liveBean.getTagList(), (TagFlowLayout) viewHolder.get(R.id.id_flowlayout)
						, 2, mContext, -1, R.drawable.bg_live_tag);
			}
		}
		return convertView;
	}
	
    /**
     * Countdown bound to one row. It holds the adapter's list by reference, so a status change
     * made here is seen by the next getView.
     */
    public class PlayTimeCount extends CountDownTimer {
        int position = 0;
        View rowView;
    	long currentTime = 0;
    	LKXViewHolder mViewHolder;
    	List<LiveHttpResponseBean> liveBeanList;
    	BaseAdapter adapter;
    	Context context;
    	final LiveInStarHomeHeaderAdapter outerAdapter;

    	public PlayTimeCount(LiveInStarHomeHeaderAdapter outerAdapter, long millisInFuture, long countDownInterval
    			, LKXViewHolder mViewHolder, long currentTime, int position, List liveBeanList
    			, BaseAdapter adapter, Context context) {
    		super(millisInFuture, countDownInterval);
            this.outerAdapter = outerAdapter;
            this.mViewHolder = mViewHolder;
            this.currentTime = currentTime;
            this.position = position;
            this.liveBeanList = liveBeanList;
            this.adapter = adapter;
            this.context = context;
        }

        @Override
        public void onFinish() {

			// A null holder skips all finish handling. The index check guards against the list
			// having shrunk since the timer started.
			if (mViewHolder != null && position < liveBeanList.size()) {
				final LiveHttpResponseBean bean = liveBeanList.get(position);
				// STATUS_OTHER makes the next getView pick the non-calling layout for this item.
				liveBeanList.get(position).setStatus(LiveHttpResponseBean.STATUS_OTHER);
				// rowView is the row this timer was bound to. Without it, no resize happens, but the
				// toast still shows.
				if (rowView != null) {
					View view =  rowView;
					View viewLive = view.findViewById(R.id.ll_live_holder_top);
					View viewCalling = view.findViewById(R.id.ll_live_calling);
					viewLive.setVisibility(View.VISIBLE);
					// measure(0, 0) passes an UNSPECIFIED spec, so each section reports its
					// natural height regardless of the parent.
					viewLive.measure(0, 0);
					int liveHeight = viewLive.getMeasuredHeight();
					viewCalling.setVisibility(View.GONE);
					viewCalling.measure(0, 0);
					int callingHeight = viewCalling.getMeasuredHeight();
					// For example, a live section of 400 px and a calling section of 150 px give
					// addHeight 250, and the parent grows by 250 px.
					int addHeight = liveHeight - callingHeight;
					ViewGroup parent = (ViewGroup) view.getParent();
					// The new height is set on the layout params directly; the parent's current
					// measured height is taken as the base.
					parent.getLayoutParams().height = parent.getMeasuredHeight() + addHeight;
					if (outerAdapter.mHeightChangedListener != null) {
						outerAdapter.mHeightChangedListener.addHegith(addHeight);
					}
				}
				// The toast names the bean's title. A tap opens the live page only when the
				// network is available and a context exists.
				TipAboutToBeginToast toast = TipAboutToBeginToast.MakeText(context, "#" + liveBeanList.get(position).getTitle() + "#已经开始直播啦");
				toast.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if (JumpToDetailPageUtil.detectNetWorkAvailable(outerAdapter.mContext) && bean != null && outerAdapter.mContext != null) {
							JumpToDetailPageUtil.jumpToLive(outerAdapter.mContext, bean);
						}
					}
				});
				// The toast stays visible for 5000 ms.
				toast.show(5000);
				
			}
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick rewrites the time and date views through the holder. The index check
            // protects against a list shorter than when the timer started.
            if (position < liveBeanList.size()) {
                DateUtils.getLiveTime((TextView) mViewHolder.get(R.id.tv_time), millisUntilFinished, (TextView) mViewHolder.get(R.id.tv_date)
                		, Long.parseLong(liveBeanList.get(position).getLiveTime()));
            }
        }

        /**
         * Stored only; the countdown length is fixed when the timer is constructed.
         */
        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }
        
        /**
         * Passing null makes a later onFinish skip all its work.
         */
        public void setHolder(LKXViewHolder mViewHolder) {
        	this.mViewHolder = mViewHolder;
        }
    }
	
	public void setHeightChangedListner(HeightChangedListner listener) {
		mHeightChangedListener = listener;
	}
	
	/**
	 * Fills the live section (ll_live_holder_top) of an upcoming row with title, tags, picture and
	 * a reserve icon, so the row can show it as soon as the countdown ends.
	 */
	public void setLive(LiveHttpResponseBean bean, View header) {
		
		View include = header.findViewById(R.id.ll_live_holder_top);

		TextView textTitle = (TextView) include.findViewById(R.id.tv_title_current_live);
		textTitle.setText(bean.getTitle());
		
		TagFlowLayout id_flow_tag = (TagFlowLayout) include.findViewById(R.id.id_flowlayout);
		ItemBuilder.buildTagFlowLayout(bean.getTagList(), id_flow_tag, 2, mContext, -1, R.drawable.bg_live_tag);
		
		ImageView iv = (ImageView) include.findViewById(R.id.iv_pic);
		
		// Uses the same first-URL picture, 355x200 dp size and rounded options as the others
		// layout, so both layouts look alike after the switch.
		LKXImageLoader.getInstance().displayImage(bean.getPictureUrlList().get(0), iv
				, DensityUtils.dp2px(mContext, 355), DensityUtils.dp2px(mContext, 200), roundOptions);

		ImageView live_state = (ImageView) include.findViewById(R.id.iv_live_state);
		live_state.setImageResource(R.drawable.ic_live_reserve);
		
	}

}
