/*
 * Shows recommended stars as rows with a name, a 100-unit image with rounded top corners and a
 * follow button. Tapping follow sends NetHomePage.followStar with this adapter's handler and the
 * row position. On success the handler looks up the bean by msg.arg2, sets its followed flag and
 * redraws, which hides the button for that row. The handler also handles an unfollow result that
 * clears the flag the same way.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.FollowStarHttpResponseBean;
import com.torvidor.laikanxing.bean.ParticipateBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.List;

public class NarrowRecommendStarAdapter extends BaseAdapter {
	List<ParticipateBean> searchstarList;
	Context ct;


	private DisplayImageOptions halfRoundOptions;
	/**
	 * Field initialisers run before the constructor body, so ct is still null when this handler is
	 * built; the constructor then passes the real context through setContext.
	 */
	NetHandler handler = new NetHandler(ct) {
		@Override
		public void handleSuccess(Message msg) {
			switch (msg.what) {
			// follow star result
			case RequestThread.follow:
				if (msg.obj != null) {
					// A follow result counts as success only when msg.obj is a
					// FollowStarHttpResponseBean whose isResult is true; a null obj shows nothing.
					if (((FollowStarHttpResponseBean) msg.obj).isResult()) {
						MethodUtils.myToast(ct, "关注成功");
						// arg2 carries the row index sent with the request, and it is used
						// directly as an index into searchstarList.
						int position = msg.arg2;
						searchstarList.get(position).setUserFollowed(true);
						notifyDataSetChanged();
					} else {
						MethodUtils.myToast(ct, "关注失败");
					}
				}
				break;
			// unfollow star result
			case RequestThread.deleteFollow:
				if (msg.obj != null) {
					// The unfollow result is judged by the string form of msg.obj, so only an
					// object whose text is exactly "true" counts as success.
					if(String.valueOf(msg.obj).equals("true")){
						MethodUtils.myToast(ct, "取消关注成功");
						int position = msg.arg2;
						searchstarList.get(position).setUserFollowed(false);
						notifyDataSetChanged();
					}else{
						MethodUtils.myToast(ct, "取消关注失败");
					}
				}
				break;
			}
		}
	};

	public NarrowRecommendStarAdapter(List<ParticipateBean> searchstarList, Context ct, int from) {
		super();
		this.searchstarList = searchstarList;
		this.ct = ct;
		// Radius 8 on the upper corners only, used for the star image.
		halfRoundOptions = LKXImageLoader.getRoundOptions(8, CornerRegion.UP);
		handler.setContext(ct);
	}

	@Override
	public int getCount() {
		return searchstarList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchstarList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ParticipateBean bean = searchstarList.get(position);
		ViewHolder holder = null;
		// Classic holder pattern: the first inflate caches the three child views in the tag, and
		// recycled rows read them back instead of calling findViewById again.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ct).inflate(R.layout.ll_item_recomment_star, null);
			holder.show_img_item_tvseries = (ImageView) convertView.findViewById(R.id.show_img_item_tvseries);
			holder.show_title_item_tvseries = ((TextView) convertView.findViewById(R.id.show_title_item_tvseries));
			holder.click_attetion_item_tvseries = ((ImageView) convertView.findViewById(R.id.click_attetion_item_tvseries));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.show_title_item_tvseries.setText(bean.getName());
		LKXImageLoader.getInstance().displayImage(
				bean.getHeadUrl(), 
				holder.show_img_item_tvseries, 
				DensityUtils.sp2px(ct, 100), 
				DensityUtils.sp2px(ct, 100), 
				halfRoundOptions);
		// Followed rows hide the button and drop its listener, so a recycled row cannot send a
		// second follow for a star that is already followed.
		if (bean.isUserFollowed()) {
			holder.click_attetion_item_tvseries.setVisibility(View.GONE);
			holder.click_attetion_item_tvseries.setOnClickListener(null);
		} else {
			holder.click_attetion_item_tvseries.setVisibility(View.VISIBLE);
			// The listener captures the final bean and position at bind time; a new one is set on
			// every bind so a recycled view follows its new row.
			holder.click_attetion_item_tvseries.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// position is taken at bind time and is sent as the request's row index.
					NetHomePage.followStar(bean.getId(), handler, position);
				}
			});
		}
		return convertView;
	}
	
	static class ViewHolder {
		ImageView show_img_item_tvseries;
		TextView show_title_item_tvseries;
		ImageView click_attetion_item_tvseries;
	}
}
