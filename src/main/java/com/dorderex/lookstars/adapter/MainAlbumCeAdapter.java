/*
 * Shows a list of DetailBean items, one row each, with a wide image loaded from the bean's jump
 * URL, the title, the photo count, praise and comment counts and a formatted publish time. Rows
 * are inflated once, sized against the window width and cached through a ViewHolder tag. Each bind
 * then forces xiangce_1 visible and xiangce_2 gone before filling the row. setList swaps the
 * backing list and redraws.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.DetailBean;
import com.torvidor.laikanxing.util.DateUtils;
import com.dorderex.lookstars.tools.Util;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;

import java.util.List;

public class MainAlbumCeAdapter extends BaseAdapter {
	private List<DetailBean> chanPinList;
	private Context ct;
	private int type;

	public MainAlbumCeAdapter(List<DetailBean> chanPinList, Context ct) {
		this.chanPinList = chanPinList;
		this.ct = ct;
	}
	/**
	 * Keeps the caller's list by reference, so later changes to that list appear on the next
	 * redraw; notifyDataSetChanged makes the view rebind.
	 */
	public void setList(List<DetailBean> list) {
		this.chanPinList = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// A null or empty list gives 0 rows, so the view asks for no positions.
		return chanPinList == null || chanPinList.isEmpty()?0:chanPinList.size();
	}

	@Override
	public Object getItem(int position) {
		return chanPinList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ct).inflate(R.layout.item_main_xiangce, null);
			viewHolder.xiangce_1 = (LinearLayout) convertView.findViewById(R.id.item_main_xiangce_1);
			viewHolder.xiangce_2 = (LinearLayout) convertView.findViewById(R.id.item_main_xiangce_2);
			viewHolder.LIN2 = (LinearLayout) convertView.findViewById(R.id.LIN2);
			viewHolder.zhong_title = (TextView) convertView.findViewById(R.id.xiangcezhong_title);

			viewHolder.lift_title = (TextView) convertView.findViewById(R.id.xiangcelift_title);
			viewHolder.right_title = (TextView) convertView.findViewById(R.id.xiangceright_title);

			viewHolder.xiangce_num = (TextView) convertView.findViewById(R.id.item_main_xiangce_num);
			viewHolder.xiangce_num1 = (TextView) convertView.findViewById(R.id.item_main_xiangce_num1);
			viewHolder.xiangce_num2 = (TextView) convertView.findViewById(R.id.item_main_xiangce_num2);

			viewHolder.xiangce_iv1 = (ImageView) convertView.findViewById(R.id.item_main_xiangce_iv1);
			viewHolder.xiangce_iv2 = (ImageView) convertView.findViewById(R.id.item_main_xiangce_iv2);
			viewHolder.xiangce_img = (ImageView) convertView.findViewById(R.id.item_main_xiangce_img);

			// The wide image keeps a 1.875 width-to-height ratio: a 1080 px window gives 1080 x
			// 576. Sizes are set only at inflation, so recycled rows keep them.
			RelativeLayout.LayoutParams ivLayoutParams =
					new RelativeLayout.LayoutParams(Util.getWindowWidth(ct), (int)(Util.getWindowWidth(ct)/1.875));
			viewHolder.xiangce_img.setLayoutParams(ivLayoutParams);
			// Two half-width tiles: width is (window − Util.setIPx(ct,28))/2 in integer division,
			// and height is that width times 1.227, truncated. If setIPx returned 56 on a 1080 px
			// window, each tile would be 512 x 628.
			RelativeLayout.LayoutParams ivLayoutParams3 =
					new RelativeLayout.LayoutParams((Util.getWindowWidth(ct)- Util.setIPx(ct,28))/2, (int)(((Util.getWindowWidth(ct)- Util.setIPx(ct,28))/2)*1.227));
			viewHolder.xiangce_iv1.setLayoutParams(ivLayoutParams3);
			viewHolder.xiangce_iv2.setLayoutParams(ivLayoutParams3);
			viewHolder.item_main_zan = (TextView) convertView.findViewById(R.id.item_main_zan);
			viewHolder.item_main_ping = (TextView) convertView.findViewById(R.id.item_main_ping);
			viewHolder.item_main_time = (TextView) convertView.findViewById(R.id.item_main_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DetailBean bean = chanPinList.get(position);
		// These are set on every bind, so whatever state a recycled row arrives in, only xiangce_1
		// shows.
		viewHolder.xiangce_1.setVisibility(View.VISIBLE);
		viewHolder.xiangce_2.setVisibility(View.GONE);
		viewHolder.zhong_title.setText(bean.getTitle());
		// The photo count is followed by the suffix 张.
		viewHolder.xiangce_num.setText(bean.getPhotoNumber()+"张");
		LKXImageLoader.getInstance().displayImage(bean.getJumpUrl(),viewHolder.xiangce_img);
		viewHolder.item_main_zan.setText(bean.getPraiseNumber());
		viewHolder.item_main_ping.setText(bean.getCommentNumber());
		viewHolder.item_main_time.setText(DateUtils.formatDate(ct,bean.getPublishTime()));
		return convertView;
	}
	/**
	 * Holds the row's views found once at inflation; it is stored with setTag and read back for
	 * recycled rows, so findViewById is not repeated.
	 */
	private class ViewHolder {
		private LinearLayout xiangce_1;
		private LinearLayout xiangce_2;
		private LinearLayout LIN2;
		private TextView lift_title;
		private TextView right_title;
		private TextView zhong_title;
		private TextView xiangce_num;
		private TextView xiangce_num1;
		private TextView xiangce_num2;
		private ImageView xiangce_iv1;
		private ImageView xiangce_iv2;
		private ImageView xiangce_img;
		private TextView item_main_zan;
		private TextView item_main_ping;
		private TextView item_main_time;
	}
}
