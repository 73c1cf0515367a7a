/*
 * Shows a video folder: its owner's name and avatar, creation time, title and cover image, plus a
 * list of its videos that each open in H5Activity. onCreate reads the folder id from the intent
 * and sets the source type before initPageInfo. init binds the views, attaches an adapter to an
 * initially empty list and requests the folder details. The handler fills everything from the
 * first VideoAggregationBean in the reply. videoDetailBeanList is shared by the handler and the
 * item click listener.
 */
package com.dorderex.lookstars.activity;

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

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.activity.H5Activity;
import com.dorderex.lookstars.adapter.VideoListAdapter;
import com.dorderex.lookstars.adapter.util.JumpToHomePageListener;
import com.dorderex.lookstars.bean.VideoAggregationBean;
import com.dorderex.lookstars.bean.VideoDetailBean;
import com.dorderex.lookstars.net.NetDiscover;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.util.DateUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.dorderex.lookstars.util.ShadowUtils;
import com.torvidor.laikanxing.widget.ListViewForScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

//视频聚合页
public class VideoAggregationActivity extends DetailBaseActivity {
    /**
     * Intent extra key; getIntent stores the folder id here as a String, which onCreate parses to
     * a long.
     */
    public static final String SOURCEID = "sourceid";

    private ImageView img_live_broadcast_head_icon, img_live_bg_pic;
    private TextView tv_live_broadcast_name, tv_live_publish_time, tv_folder_list_title;

    private ListViewForScrollView lv_video_list;
    private DisplayImageOptions circleDisplayImageOptions = ImageLoader.getCircleOptions();

    private List<VideoDetailBean> videoDetailBeanList = new ArrayList<VideoDetailBean>();
    private VideoAggregationBean videoAggregationBean;
    private List<VideoAggregationBean> videoList;
    private VideoListAdapter videoListAdapter;

    /**
     * 视频聚合页面跳转需要参数：String id,
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_aggregation);
        // A missing or non-numeric extra makes Long.parseLong throw.
        mSourceId = Long.parseLong(getIntent().getStringExtra(SOURCEID));
        // Id and type are set before initPageInfo is called; init sends mSourceId with its folder
        // request.
        mSourceType = 12;
        mContext = this;
        initPageInfo();
    }

	@Override
	public void initHandler() {
		mHandler =new NetHandler(this){

			@SuppressWarnings("unchecked")
			@Override
			public void handleSuccess(Message msg) {
				// The base class sees every reply first; this screen only handles what 632.
				handleSucessForBaseData(msg);
				switch (msg.what) {
				case 632:
					videoList = (List<VideoAggregationBean>) msg.obj;
					// Only the first element of the returned list is used; a null or empty list
					// leaves the page as laid out.
					if (videoList != null && videoList.size() > 0) {
						videoAggregationBean = videoList.get(0);
						mStartId = videoAggregationBean.getStarId();
						tv_live_broadcast_name.setText(videoAggregationBean.getUsername());
						ImageLoader.getInstance().displayImage(
								videoAggregationBean.getUserHeadUrl(), img_live_broadcast_head_icon,
								circleDisplayImageOptions);
						// createTime is a string holding a long and is shown as a relative time.
						tv_live_publish_time.setText(DateUtils.getBetweentime(Long
								.valueOf(Long.parseLong(videoAggregationBean
										.getCreateTime()))));
						tv_folder_list_title.setText(videoAggregationBean.getTitle());
						ImageLoader.getInstance().displayImage(
								videoAggregationBean.getCoverUrl(), img_live_bg_pic);
						// The field now points at the bean's list, so item clicks index the same
						// list the adapter receives. If that list is null or empty, the adapter
						// keeps its earlier data, but clicks see the new value and do nothing.
						videoDetailBeanList = videoAggregationBean.getVideoList();
						if (videoDetailBeanList != null && videoDetailBeanList.size() > 0) {
							videoDetailBeanList = videoAggregationBean.getVideoList();
							videoListAdapter.setDiscoverHttpResponseBeanList(videoDetailBeanList);
						}
						// These listeners replace the ones set in init, so tapping the name or the
						// avatar opens that user's home page.
						tv_live_broadcast_name.setOnClickListener(new JumpToHomePageListener(VideoAggregationActivity.this, PersonalHomeActivity.class, videoAggregationBean.getUserId()));
						img_live_broadcast_head_icon.setOnClickListener(new JumpToHomePageListener(VideoAggregationActivity.this, PersonalHomeActivity.class, videoAggregationBean.getUserId()));										
					}
					break;
				default:
					break;
				}
				
			}
			
		};
		
	}	

	@Override
	public void init() {
		ShadowUtils.setTitleBarShadow(this,(RelativeLayout) findViewById(R.id.rl_titile_layout));
		img_live_broadcast_head_icon = (ImageView) findViewById(R.id.img_live_broadcast_head_icon);
		img_live_broadcast_head_icon.setOnClickListener(this);
		tv_live_broadcast_name = (TextView) findViewById(R.id.tv_live_broadcast_name);
		tv_live_broadcast_name.setOnClickListener(this);
		tv_live_publish_time = (TextView) findViewById(R.id.tv_live_publish_time);
		tv_folder_list_title = (TextView) findViewById(R.id.tv_folder_list_title);
		img_live_bg_pic = (ImageView) findViewById(R.id.img_live_bg_pic);

		// video_detail_comment and item_video_deatils_share are inherited views; this activity
		// becomes their click listener.
		video_detail_comment.setOnClickListener(this);
		item_video_deatils_share.setOnClickListener(this);

		lv_video_list = (ListViewForScrollView) findViewById(R.id.lv_video_list);
		// Uses a white drawable as the row selector in place of the default one.
		lv_video_list.setSelector(new ColorDrawable(Color.WHITE));
		// Not focusable, so the list inside the scrolling page does not take focus.
		lv_video_list.setFocusable(false);
		videoListAdapter = new VideoListAdapter(videoDetailBeanList, this);
		lv_video_list.setAdapter(videoListAdapter);
		lv_video_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
						// position indexes videoDetailBeanList directly; the guard ignores clicks
						// while the list is null or empty.
						if (videoDetailBeanList != null && videoDetailBeanList.size() > 0) {
							VideoDetailBean videoBean = videoDetailBeanList.get(position);
							startActivity(H5Activity.getIntent(VideoAggregationActivity.this, String.valueOf(videoBean.getId()), videoBean.getVideoUrl(), videoBean.getTitle()));
						}
					}
				});
		// Requests the folder details by mSourceId as a string, after every view the handler
		// writes to has been bound.
		NetDiscover.getFolderDetails(mHandler, String.valueOf(mSourceId), 0);
	}

    /**
     * Builds the intent this screen expects; sourceId must be a numeric string because onCreate
     * parses it.
     */
    public static Intent getIntent(Context context,String sourceId) {
        Intent intent = new Intent(context, VideoAggregationActivity.class);
        intent.putExtra(SOURCEID,
                sourceId);
        return intent;
    }
}
