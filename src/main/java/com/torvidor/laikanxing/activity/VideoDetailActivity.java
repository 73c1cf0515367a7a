/*
 * Base video detail screen on DetailBaseFragmentV3Activity that fills a header with the uploader,
 * publish date, title and tags. The static factories parse the data string to decide whether
 * VideoDetailH5Activity or VideoDetailLocalActivity is opened. initData loads the video by
 * mSourceId, or parses sourceData and posts it. handleSuccess then sets mSourceId from the bean,
 * requests the praise list and count, fills the header, and calls the empty hooks loadVideo and
 * setTitleText. initVideoView, loadVideo, setTitleText and setLayout are the points a subclass can
 * override.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.v3.DetailBaseFragmentV3Activity;
import com.torvidor.laikanxing.activity.v3.VideoDetailH5Activity;
import com.torvidor.laikanxing.activity.v3.VideoDetailLocalActivity;
import com.torvidor.laikanxing.adapter.util.ItemBuilder;
import com.torvidor.laikanxing.bean.v3.VideoDetailBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.JumpToHomePageListener;
import com.torvidor.laikanxing.net.NetDiscover;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.widget.v3.tag.TagFlowLayout;

public class VideoDetailActivity extends DetailBaseFragmentV3Activity {
	public static Intent getIntentWithData(Context context, String data) {
	    Intent i = jumpTo(context,data);
	    // The same raw string is stored under source_data next to the chosen activity class.
	    i.putExtra("source_data", data);
	    return i;
	  }
	
	
	public static Intent getIntentWithData(Context context, String data,String fromSource) {
	    Intent i = getIntentWithData(context,data);
	    i.putExtra("extra_from_source", fromSource);
	    return i;
	  }
	// Picks the H5 or the local player page depending on the video's local flag
	private static Intent jumpTo(Context context,String data) {
			// data must parse to a non-null bean. Any localFlag other than 0 picks the local page.
			VideoDetailBean videoDetailBean = NetDiscover.parseVideo(data);
			if(videoDetailBean.getLocalFlag()==0){
				return new Intent(context, VideoDetailH5Activity.class);
			}else{
				return new Intent(context, VideoDetailLocalActivity.class);
			}
		}
	
	ImageView img_live_broadcast_head_icon;
	TextView tv_live_broadcast_name;
	TextView tv_live_publish_time;
	TextView tv_video_title;
	TagFlowLayout layout_taglist;

	protected VideoDetailBean videoDetailBean;

	DisplayImageOptions circleDisplayImageOptions=LKXImageLoader.getCircleOptions();
	public VideoDetailActivity() {
		// getSourceType returns the same value that is passed here.
		super(5);
	}

	@Override
	public int getSourceType() {
		return 5;
	}

	@Override
	protected void initData() {
		if (mSourceId != -1) {
		      NetDiscover.getVideo(mHandler, mSourceId);
		    } else if (!TextUtil.isNullContent(sourceData)) {
		    	VideoDetailBean videoDetailBean = NetDiscover.parseVideo(sourceData);
		    	// 评论列表在 super.initData() 中按 mSourceId 请求，先取出视频id（同 TopicDetailV3Activity）
		    	mSourceId = videoDetailBean.getId();
		      // Posted with the network reply's what code, so handleSuccess treats both sources
		      // alike. The message is queued and handled after initData returns.
		      Message msg = new Message();
		      // 633: video detail response
		      msg.what = RequestThread.videoDetails;
		      msg.obj = videoDetailBean;
		      mHandler.sendMessage(msg);
	    }
		super.initData();
	}

	/**
	 * Empty hook that runs at the start of initHeaderView, before the header's views are looked
	 * up.
	 */
	protected void initVideoView(){

	}
	@Override
	public void initHeaderView() {
		
		initVideoView();
		tv_live_broadcast_name = (TextView)header.findViewById(R.id.tv_live_broadcast_name);
		tv_live_publish_time = (TextView)header.findViewById(R.id.tv_live_publish_time);
		img_live_broadcast_head_icon = (ImageView)header.findViewById(R.id.img_live_broadcast_head_icon);
		tv_video_title = (TextView)header.findViewById(R.id.tv_video_title);
		layout_taglist  = (TagFlowLayout) header.findViewById(R.id.layout_taglist);
		
	}

	@Override
	protected NetHandler initNetHandler() {
		return new NetHandler(this) {
			@Override
			public void handleFail(Message msg) {
				super.handleFail(msg);
				handleFailForBaseData(msg);
			}
			@Override
			public void handleSuccess(Message msg) {
				handleSucessForBaseData(msg);
				if (msg.what == RequestThread.videoDetails) {
					videoDetailBean = (VideoDetailBean)msg.obj;
					// mSourceId is taken from the bean, so the praise list and count below use the
					// video's id, including when the screen was opened from data.
					mSourceId = videoDetailBean.getId();
					NetDiscover.getPraiseList(mHandler, mSourceId+"", mSourceType, 0);
					NetDiscover.getPraiseCount(mHandler, mSourceId+"", mSourceType);
					mStartId = videoDetailBean.getStarId();
					loadVideo(videoDetailBean.getVideoUrl());
					tv_video_title.setText(videoDetailBean.getTitle());
					setTitleText(videoDetailBean.getTitle());
					tv_live_broadcast_name.setText(videoDetailBean.getCreatorName());
					LKXImageLoader.getInstance().displayImage(videoDetailBean.getCreatorHeadUrl(), img_live_broadcast_head_icon,circleDisplayImageOptions);
					// publishTime must be a numeric string; otherwise Long.parseLong throws and
					// the click listeners and tags set after it stay unset.
					tv_live_publish_time.setText(DateUtils.getBetweentime(Long.valueOf(Long.parseLong(videoDetailBean.getPublishTime()))));
					// A view keeps only its last click listener, so these replace the listener set
					// on the name in initOwnListeners.
					img_live_broadcast_head_icon.setOnClickListener(new JumpToHomePageListener(VideoDetailActivity.this, PersonalHomeActivity.class,videoDetailBean.getCreatorId()));
					tv_live_broadcast_name.setOnClickListener(new JumpToHomePageListener(VideoDetailActivity.this, PersonalHomeActivity.class,videoDetailBean.getCreatorId()));
					ItemBuilder.buildTagFlowLayout(videoDetailBean.getTagList(), layout_taglist, 2, VideoDetailActivity.this.mContext);
				}
			}
		};
	}
	@Override
	protected void initOwnListeners() {
		// handleSuccess later replaces this with the home page listener, if it runs after this
		// method.
		tv_live_broadcast_name.setOnClickListener(this);
	}

	@Override
	protected void initOwnViews() {
		setLayout(R.layout.activity_video_detail);
		
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl_bar_detail_title);
		// A layout passed through setLayout may lack this title bar, so the shadow and title text
		// are set only when the bar is found.
		if(rl!=null){
			ShadowUtils.setTitleBarShadow(VideoDetailActivity.this, rl);
			tv_title = (TextView) this.findViewById(R.id.tv_title);
			tv_title.setText(getResources().getString(R.string.index_title_v3));
		}
		// Inflated only; initHeaderView reads its children, so this must run before it.
		header = View.inflate(this, R.layout.header_video_detail, null);
	}

@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the default branch exists, so every click is left to super.onClick.
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Posted so it runs after onResume returns. A new, unattached EditText is handed to
		// KeyBoardUtils.closeKeybord together with the context.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				EditText et = new EditText(mContext);
				KeyBoardUtils.closeKeybord(et, mContext);
				
			}
		});
		
	}
	
	/**
	 * Does nothing here; handleSuccess calls it with the video URL.
	 */
	protected void loadVideo(String videoUrl) {
	}

	/**
	 * Does nothing here; handleSuccess calls it with the video title.
	 */
	protected void setTitleText(String videoName) {
		
	}

	/**
	 * initOwnViews calls this with the default layout, so overriding it changes which layout is
	 * set.
	 */
	public void setLayout(int layoutId) {
		this.setContentView(layoutId);
	}

	
}
