/*
 * Handles taps on a news item's content and share views. With no network it only shows a toast;
 * otherwise the tapped view's id picks the action. Content taps open video aggregation or video
 * detail when the listener came from the video list, and a topic detail page otherwise. Share taps
 * pass the item's source type and source id to the sharing helper.
 */
package com.torvidor.laikanxing.listener;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lecloud.leutils.NetworkUtils;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.VideoAggregationActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.activity.v3.TopicDetailV3Activity;
import com.torvidor.laikanxing.bean.BaseShowBean;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.ShareSDKUtils;

/**
 * 资讯图片监听类
 *
 */
public class PicOnClickListener implements View.OnClickListener {

	BaseShowBean mBean;
	
	Context mCtx;
	/**
	 * Null when built with the two-argument constructor, so content taps then go to the topic
	 * detail page.
	 */
	String mFromSource;
	
	/**
	 * 构造方法
	 */
	public PicOnClickListener(Context ctx, BaseShowBean bean){
		mBean = bean;
		mCtx = ctx;
	}
	
	/**
	 * 构造方法
	 */
	public PicOnClickListener(Context ctx, BaseShowBean bean,String fromSource){
		mBean = bean;
		mCtx = ctx;
		mFromSource = fromSource;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtils.isNetworkAvailable()) {
			Toast.makeText(mCtx, "请检查网络链接!", Toast.LENGTH_SHORT).show();
        }else {
        	switch (v.getId()) {
        	
       		case R.id.show_content_ll:
       		case R.id.show_content_tv:
				if(mFromSource != null && mFromSource.equals("from_video_listview")){
					// A source type other than these two matches no case, so the tap does nothing.
					switch (mBean.getSourceType()) {

						case Constants.SOURCETYPE_VIDEO_AGGRETATION:
							// 视频聚合
							mCtx.startActivity(VideoAggregationActivity.getIntent(mCtx, mBean.getId(), "fromSource_comment"));
							break;
						case Constants.SOURCETYPE_VIDEO:
							// 视频详情
							JumpToDetailPageUtil.jumpToVideoDetail(mCtx, mBean.getId(), "fromSource_comment");
							break;
					}
				}else{
					// Uses the source id, while the video branches use the bean's own id.
					mCtx.startActivity(TopicDetailV3Activity.getIntent(mCtx, mBean.getSourceId(), "fromSource_comment"));
				}
       			break;
       		//分享
			case R.id.comment_item_share:
			case R.id.user_share_btn:
				ShareSDKUtils.shareMyContent(mBean.getSourceType(), mBean.getSourceId(),mCtx);
				break;
			

				// Taps on views with any other id are ignored.
				default:
					break;
			}
        }
		
	}

}
