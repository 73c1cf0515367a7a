/*
 * Shows related stars in rows, each with a head image rounded at the top, a name and a follow
 * button that is hidden once the user follows that star. Tapping the button stores that row's bean
 * in followingBean and sends a follow request through NetHomePage, passing the shared handler. On
 * a successful reply the handler marks the bean followed and calls notifyDataSetChanged, so
 * getView runs again and hides the button. The same handler also takes an unfollow reply, which
 * names its row by the index in msg.arg2.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.FollowStarHttpResponseBean;
import com.dorderex.lookstars.bean.ParticipateBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetHomePage;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 窄图分相关明星(搜索详情）
 */
public class NarrowRecommendStarAdapter extends BaseAdapter
{
	private List<ParticipateBean> searchstarList;
	private Context ct;
	private DisplayImageOptions halfRoundOptions;
	private int starType;
	private ParticipateBean followingBean;
	public NarrowRecommendStarAdapter(List<ParticipateBean> searchstarList, Context ct,int starType)
	{
		this.searchstarList = searchstarList;
		this.ct = ct;
		this.starType=starType;
		// Corners of radius 8 are rounded only on the upper region. The options are built once and
		// shared by every row.
		halfRoundOptions = ImageLoader.getRoundOptions(8,LKXHalfRoundedBitmapDisplayer.CornerRegion.UP);
	}

	public Object getItem(int position)
	{
		return searchstarList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public int getCount()
	{
		return searchstarList.size();
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ParticipateBean bean = searchstarList.get(position);
		ViewHolder holder;
		// A row is inflated only when there is no recycled view. A recycled view brings back its
		// holder through its tag, which avoids repeated findViewById calls.
		if (convertView == null)
		{
			 holder = new ViewHolder();
			convertView = LayoutInflater.from(ct).inflate(R.layout.item_tvseries_2_starhome, null);
			holder.show_img_item_tvseries = (ImageView) convertView.findViewById(R.id.show_img_item_tvseries);
			holder.show_title_item_tvseries = (TextView) convertView.findViewById(R.id.show_title_item_tvseries);
			holder.click_attetion_item_tvseries = (ImageView) convertView.findViewById(R.id.click_attetion_item_tvseries);
	        convertView.setTag(holder); 
		}else
		{
			holder = (ViewHolder) convertView.getTag();
		}
	
		
		holder.show_title_item_tvseries.setText(bean.getName());
		// 图片
	
		ImageLoader.getInstance().displayImage(bean.getHeadUrl(), holder.show_img_item_tvseries,
			 DensityUtils.sp2px(ct, 100.0F), DensityUtils.sp2px(ct, 100.0F), halfRoundOptions);
		// Visibility is set in both branches because a recycled row may still show the button
		// state of a different star.
		if (bean.isUserFollwed()==true)
		{
			holder.click_attetion_item_tvseries.setVisibility(View.GONE);
		}else{
			holder.click_attetion_item_tvseries.setVisibility(View.VISIBLE);
		}
		// A new listener is set on each bind, so the bean it captures always matches the row now
		// shown.
		holder.click_attetion_item_tvseries.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				followingBean = bean;
				NetHomePage.followStar(bean.getId(), handler);
			}
		});
		return convertView;
	}
	private NetHandler handler = new NetHandler(ct)
	{

		@Override
		public void handleSuccess(Message msg)
		{
			// Code 221 carries a FollowStarHttpResponseBean for a follow reply. Code 222 carries
			// an unfollow result, whose string form is compared with "true". Any other code is
			// ignored.
			switch (msg.what)
			{
			case 221:
				if (msg.obj != null)
				{
					 FollowStarHttpResponseBean bean=(FollowStarHttpResponseBean)  msg.obj;
					 if (bean.isResult()) {
						 MethodUtils.myToast(ct, "关注成功");
						 // The item whose follow button was tapped last is marked followed.
						 followingBean.setUserFollwed(true);
						 notifyDataSetChanged();
					}else{
						   MethodUtils.myToast(ct, "关注失败");
					   }
				}
				break;
				
			case 222:
				if (msg.obj != null)
				{
					// String.valueOf turns a Boolean true or the String "true" into the same text,
					// so either form counts as success.
					String result=String.valueOf(msg.obj);
					if (result.equals("true")) {
						 MethodUtils.myToast(ct, "取消关注成功");
						 int position= msg.arg2;
						 // msg.arg2 must be a valid index into searchstarList, or get throws.
						 searchstarList.get(position).setUserFollwed(false);
						notifyDataSetChanged();
					}else{
						   MethodUtils.myToast(ct, "取消关注失败");
					 }
				}
				break;
						
			default:
				break;
			}
		}
	};

	private class ViewHolder
	{
		private ImageView show_img_item_tvseries;
		private ImageView click_attetion_item_tvseries;
		private TextView show_title_item_tvseries;
	}
}
