/*
 * Shows a folder of videos as a detail screen built on DetailBaseFragmentV3Activity by filling in
 * that class's hooks. initOwnViews sets the layout and inflates the header. initHeaderView finds
 * the uploader, date, title, cover and nested video list inside that header. initData either
 * requests the folder by mSourceId or parses sourceData locally, and both paths end in a
 * folderDetails message on the NetHandler. Its handleSuccess takes the first folder from the list,
 * fills the header and passes the folder's videos to VideoListAdapter, and tapping a row opens
 * that video through JumpToDetailPageUtil.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.activity.v3.DetailBaseFragmentV3Activity;
import com.torvidor.laikanxing.adapter.VideoListAdapter;
import com.torvidor.laikanxing.bean.v3.VideoAggregationBean;
import com.torvidor.laikanxing.bean.v3.VideoDetailBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.JumpToHomePageListener;
import com.torvidor.laikanxing.net.NetDiscover;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class VideoAggregationActivity extends DetailBaseFragmentV3Activity{
	
	/**
	 * Opens the screen by numeric id. The id goes into the ID extra and the caller tag into
	 * extra_from_source.
	 */
	public static Intent getIntent(Context context,long id,String from_source) {
	    Intent i = new Intent(context, VideoAggregationActivity.class);
	    i.putExtra("ID", id);
	    i.putExtra("extra_from_source", from_source);
	    return i;
	  }
	public static Intent getIntent(Context context,String id) {
	    Intent i = new Intent(context, VideoAggregationActivity.class);
	    // id must be a decimal string, because anything else makes Long.parseLong throw before the
	    // intent is built. This path sets no from-source extra.
	    i.putExtra("ID", Long.parseLong(id));
	    return i;
	  }
	
	ImageView img_live_broadcast_head_icon;//头像
	TextView tv_live_broadcast_name;//名字
	TextView tv_live_publish_time;//发布日期
	
	TextView tv_folder_list_title;//文件夹名字
	ImageView img_live_bg_pic;//背景框
	private ListViewForScrollView lv_video_list;//文件夹视频列表
	
	VideoAggregationBean videoAggregationBean;
	
	List<VideoAggregationBean> videoList;
	
	int windowHeight; 
	VideoListAdapter videoListAdapter;
	
	 DisplayImageOptions circleDisplayImageOptions=LKXImageLoader.getCircleOptions();
	 
	public VideoAggregationActivity() {
		// getSourceType returns the same value that is passed here.
		super(12);
	}
	 
	
	@Override
	public int getSourceType() {
		return 12;	
	}


	/**
	 * Shared by the adapter, handleSuccess and the item click handler; handleSuccess swaps in the
	 * folder's own list.
	 */
	List<VideoDetailBean> videoDetailBeanList=new ArrayList<VideoDetailBean>();
	
	
	
	@Override
	protected void initData() {
		// When mSourceId is -1 the screen falls back to sourceData. If sourceData is also empty,
		// no folder message is produced here.
		if (mSourceId != -1) {
		      NetDiscover.getFolderDetails(mHandler, mSourceId+"", 0);
		    } else if (!TextUtil.isNullContent(sourceData)) {
		      List<VideoAggregationBean> videoAggregationBean = NetDiscover.parseFolderDetails(sourceData);
		      // The locally parsed result is posted with the network reply's what code, so
		      // handleSuccess fills the header the same way for both paths. sendMessage queues the
		      // message, so it is handled after initData returns.
		      Message msg = new Message();
		      // 671: folder details response
		      msg.what = RequestThread.folderDetails;
		      msg.obj = videoAggregationBean;
		      mHandler.sendMessage(msg);
	    }
		super.initData();
	}

	@Override
	public void initHeaderView() {
		img_live_broadcast_head_icon = (ImageView)header.findViewById(R.id.img_live_broadcast_head_icon);
		tv_live_broadcast_name = (TextView)header.findViewById(R.id.tv_live_broadcast_name);
		tv_live_publish_time = (TextView)header.findViewById(R.id.tv_live_publish_time);
		tv_folder_list_title = (TextView)header.findViewById(R.id.tv_folder_list_title);
		img_live_bg_pic = (ImageView)header.findViewById(R.id.img_live_bg_pic);
		lv_video_list = (ListViewForScrollView)header.findViewById(R.id.lv_video_list);
		// Rows get a plain white selector instead of the default one. The list is made
		// non-focusable.
		lv_video_list.setSelector(new ColorDrawable(Color.WHITE));
		lv_video_list.setFocusable(false);
		videoListAdapter = new VideoListAdapter(videoDetailBeanList, this);
		lv_video_list.setAdapter(videoListAdapter);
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
				// Every success goes to the base class first, and only folderDetails is handled
				// further here.
				handleSucessForBaseData(msg);
				if (msg.what == RequestThread.folderDetails) {
					videoList = (List<VideoAggregationBean>)msg.obj;
					if(videoList!=null&&videoList.size()>0){
						// Only the first folder in the reply is shown, and mStartId takes that
						// folder's star id.
						videoAggregationBean= videoList.get(0);
						mStartId = videoAggregationBean.getStarId();
						tv_live_broadcast_name.setText(videoAggregationBean.getUsername());
						LKXImageLoader.getInstance().displayImage(videoAggregationBean.getUserHeadUrl(), img_live_broadcast_head_icon,circleDisplayImageOptions);
						// createTime must be a numeric string. It is read as a long and turned
						// into relative text by DateUtils.getBetweentime.
						tv_live_publish_time.setText(DateUtils.getBetweentime(Long.valueOf(Long.parseLong(videoAggregationBean.getCreateTime()))));
						tv_folder_list_title.setText(videoAggregationBean.getTitle());
						LKXImageLoader.getInstance().displayImageNoPack(videoAggregationBean.getCoverUrl(), img_live_bg_pic);
						// When the folder has videos, the adapter and the click handler share this
						// list, so a tapped position indexes the same entries the rows show.
						videoDetailBeanList = videoAggregationBean.getVideoList();
						if(videoDetailBeanList!=null&&videoDetailBeanList.size()>0){
							videoDetailBeanList = videoAggregationBean.getVideoList();
							videoListAdapter.setDiscoverHttpResponseBeanList(videoDetailBeanList);
						}
					
						// A view keeps only its last click listener, so these replace the
						// listeners set in initOwnListeners if that method ran first.
						tv_live_broadcast_name.setOnClickListener(new JumpToHomePageListener(VideoAggregationActivity.this,PersonalHomeActivity.class,videoAggregationBean.getUserId()));
						img_live_broadcast_head_icon.setOnClickListener(new JumpToHomePageListener(VideoAggregationActivity.this, PersonalHomeActivity.class,videoAggregationBean.getUserId()));
					}

				}
			}
		};
	}
	@Override
	protected void initOwnListeners() {
		img_live_broadcast_head_icon.setOnClickListener(this);
		tv_live_broadcast_name.setOnClickListener(this);
		// video_detail_comment may be null here, so it is checked before a listener is attached.
		if(video_detail_comment!=null){
			video_detail_comment.setOnClickListener(this);
		}
		lv_video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
				// Ignores taps that come before any video list has arrived.
				if(videoDetailBeanList!=null&&videoDetailBeanList.size()>0){
					VideoDetailBean videoDetailBean = videoDetailBeanList.get(position);
					JumpToDetailPageUtil.jumpToVideoDetail(VideoAggregationActivity.this, videoDetailBean);
				}
			}
		});
		
		
	}
	
	@Override
	protected void initOwnViews() {
		// header is only inflated here and not attached. initHeaderView looks up its children, so
		// this must run first.
		this.setContentView(R.layout.activity_video_aggregation);
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.rl_title_bar);
		ShadowUtils.setTitleBarShadow(VideoAggregationActivity.this, rl);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.index_title_v4));
		header = View.inflate(this, R.layout.item_folder_details, null);
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layoutIfTitle();
	}
	
}
