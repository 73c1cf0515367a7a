/*
 * Binds a list of ParticipateBean entries to item_tvseries rows showing name, introduction, a head
 * image rounded on the left, and a follow button. Tapping the button on an unfollowed row sends a
 * follow request through NetHomePage with the row position, and the anonymous NetHandler takes the
 * reply, updates that entry's flags and calls notifyDataSetChanged so getView redraws the row from
 * the new flags. The adapter keeps the caller's list object itself, so changes made here are
 * visible to the caller.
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
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.List;

public class RecommendStartAdapter extends BaseAdapter {

	private DisplayImageOptions halfRoundOptions;
	List<ParticipateBean> searchstarList;
	Context ct;

	public RecommendStartAdapter(List<ParticipateBean> searchstarList,
			Context ct, int starType) {
		this.searchstarList = searchstarList;
		this.ct = ct;
		// Rounds only the image's left corners; built once and shared by every row.
		halfRoundOptions = LKXImageLoader.getRoundOptions(8,
				LKXHalfRoundedBitmapDisplayer.CornerRegion.LEFT);
		// The handler field is initialized before this constructor body runs, while ct is still
		// null, so its context is supplied here.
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
		// Final so the click listener below can capture it.
		final ParticipateBean bean = searchstarList.get(position);

		ViewHolder holder;

		// A new row is inflated and its child views cached in a ViewHolder tag; a recycled row
		// reuses that tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ct).inflate(
					R.layout.item_tvseries, null);
			holder.show_img_item_tvseries = (ImageView) convertView
					.findViewById(R.id.show_img_item_tvseries);
			holder.show_title_item_tvseries = (TextView) convertView
					.findViewById(R.id.show_title_item_tvseries);
			holder.show_subtitle_item_tvseries = (TextView) convertView
					.findViewById(R.id.show_subtitle_item_tvseries);
			holder.click_attetion_item_tvseries = (TextView) convertView
					.findViewById(R.id.click_attetion_item_tvseries);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置名称
		holder.show_title_item_tvseries.setText(bean.getName());

		// 设置介绍
		holder.show_subtitle_item_tvseries.setText(bean.getIntroduction());

		String url = bean.getHeadUrl();
		// The image is requested at 100 sp converted to pixels on both sides for this screen's
		// density.
		LKXImageLoader.getInstance().displayImage(
				url,
				holder.show_img_item_tvseries,
				DensityUtils.sp2px(ct, 100),
				DensityUtils.sp2px(ct, 100),
				halfRoundOptions);

		// 判断是userFollowed，true表示已关注，false为未关注
		if (bean.isUserFollowed() == true) {
			// The listener is cleared because a recycled row may still carry the follow listener
			// from an unfollowed entry.
			holder.click_attetion_item_tvseries.setOnClickListener(null);
			// Followed and changed shows the unfollow background with no action; followed but
			// unchanged hides the button.
			if (bean.isUserFollowedChanged() == true) {
				holder.click_attetion_item_tvseries.setVisibility(View.VISIBLE);
				holder.click_attetion_item_tvseries
						.setBackgroundResource(R.drawable.follow_btn_unfollow_bg);
			} else {
				holder.click_attetion_item_tvseries.setVisibility(View.GONE);
			}

		} else {
			holder.click_attetion_item_tvseries.setVisibility(View.VISIBLE);
			holder.click_attetion_item_tvseries
					.setBackgroundResource(R.drawable.follow);
			// The position is captured so the reply can be matched back to its row.
			holder.click_attetion_item_tvseries
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 关注该明星，结果交给handler处理
							NetHomePage.followStar(bean.getId(), handler,
									position);
						}
					});
		}
		return convertView;
	}

	/**
	 * Receives follow and unfollow replies; the handler expects the row index in msg.arg2.
	 */
	NetHandler handler = new NetHandler(ct) {
		@Override
		public void handleSuccess(Message msg) {
			switch (msg.what) {
			case RequestThread.follow: {
				// A null reply is ignored with no toast.
				if (msg.obj != null) {
					FollowStarHttpResponseBean followStar = (FollowStarHttpResponseBean) msg.obj;
					if (followStar.isResult()) {
						MethodUtils.myToast(ct, "关注成功");
						// 关注成功，设置关注按钮图片为已关注,并且更新列表
						int position = msg.arg2;
						// Setting the changed flag as well makes the row show the unfollow
						// background rather than hiding the button.
						searchstarList.get(position).setUserFollowed(true);
						searchstarList.get(position).setUserFollowedChanged(
								true);
						notifyDataSetChanged();
					} else {
						MethodUtils.myToast(ct, "关注失败");
					}
				}
				break;
			}

			case RequestThread.deleteFollow:
				// 取消关注
				if (msg.obj != null) {
					// The reply is compared as the text "true", so any other value counts as
					// failure.
					String result = String.valueOf(msg.obj);
					if (result.equals("true")) {
						MethodUtils.myToast(ct, "取消关注成功");
						int position = msg.arg2;
						// The changed flag stays set; with followed false the row shows the follow
						// button again.
						searchstarList.get(position).setUserFollowed(false);
						notifyDataSetChanged();
					} else {
						MethodUtils.myToast(ct, "取消关注失败");
					}
				}
				break;
			default:
				break;
			}
		}
	};

	class ViewHolder {
		ImageView show_img_item_tvseries;
		TextView show_title_item_tvseries;
		TextView show_subtitle_item_tvseries;
		TextView click_attetion_item_tvseries;
	}
}
