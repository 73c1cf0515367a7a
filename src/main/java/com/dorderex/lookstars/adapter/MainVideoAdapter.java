/*
 * Binds a list of DetailBean items into rows of the item_main_shipin layout. Each row is inflated
 * once, and its child views are cached in a ViewHolder stored as the row's tag, so recycled rows
 * skip the lookups and the size setup. Only the first block of the layout is filled: title,
 * introduction, a full-width image loaded from the bean's jump URL, praise and comment counts, and
 * a formatted publish time. The second block stays hidden. setList swaps the backing list and asks
 * the view to redraw.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.DetailBean;
import com.torvidor.laikanxing.util.DateUtils;
import com.dorderex.lookstars.tools.Util;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;

import java.util.List;

public class MainVideoAdapter extends BaseAdapter {
	/**
	 * Backing list. It may be null or be replaced through setList, and getCount treats null as
	 * empty.
	 */
	private List<DetailBean> chanPinList;
	private Context ct;
	private int type;

	public MainVideoAdapter(List<DetailBean> chanPinList, Context ct) {
		this.chanPinList = chanPinList;
		this.ct = ct;
	}

	/**
	 * Stores the caller's list reference, so changes the caller makes to that list appear on the
	 * next redraw.
	 */
	public void setList(List<DetailBean> list) {
		chanPinList = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so getItem and getView are never asked for a
		// position.
		if (chanPinList != null && !chanPinList.isEmpty()) {
			return chanPinList.size();
		}
		return 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The view is inflated with a null parent, so the root's XML layout params are not
			// applied; the child sizes that matter are set in code below.
			convertView = LayoutInflater.from(ct).inflate(R.layout.item_main_shipin, null);
			holder.shipin_1 = (LinearLayout) convertView.findViewById(R.id.item_main_shipin_1);
			holder.shipin_2 = (LinearLayout) convertView.findViewById(R.id.item_main_shipin_2);
			holder.shipin_iv1 = (ImageView) convertView.findViewById(R.id.item_main_shipin_iv1);
			holder.shipin_iv2 = (ImageView) convertView.findViewById(R.id.item_main_shipin_iv2);
			holder.shipin_img = (ImageView) convertView.findViewById(R.id.item_main_shipin_img);
			// The banner spans the window width at a 1.875 width-to-height ratio; for example, a
			// 1080 px window gives 1080 / 1.875 = 576 px high.
			LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(Util.getWindowWidth(ct), (int) (Util.getWindowWidth(ct) / 1.875));
			holder.shipin_img.setLayoutParams(ivLayoutParams);
			holder.zhong_title = (TextView) convertView.findViewById(R.id.item_main_zhong_title);
			holder.right_title = (TextView) convertView.findViewById(R.id.shipin_right_title);
			holder.lift_title = (TextView) convertView.findViewById(R.id.shipin_lift_title);
			holder.zhong_pultitle = (TextView) convertView.findViewById(R.id.shipin_zhong_pultitle);
			holder.lift_pultitle = (TextView) convertView.findViewById(R.id.shipin_lift_pultitle);
			holder.right_pultitle = (TextView) convertView.findViewById(R.id.shipin_right_pultitle);

			// Two side-by-side thumbnails split the window width minus Util.setIPx(ct, 28), then
			// use a 1.67 ratio. For example, if that call returns 84 on a 1080 px window, each is
			// (1080 - 84) / 2 = 498 wide and 498 / 1.67 ≈ 298 high.
			LinearLayout.LayoutParams ivLayoutParams2 = new LinearLayout.LayoutParams((Util.getWindowWidth(ct) - Util.setIPx(ct, 28)) / 2, (int) ((Util.getWindowWidth(ct) - Util.setIPx(ct, 28)) / 2 / 1.67));
			holder.shipin_iv1.setLayoutParams(ivLayoutParams2);
			holder.shipin_iv2.setLayoutParams(ivLayoutParams2);

			holder.item_main_zan = (TextView) convertView.findViewById(R.id.item_main_zan);
			holder.item_main_ping = (TextView) convertView.findViewById(R.id.item_main_ping);
			holder.item_main_time = (TextView) convertView.findViewById(R.id.item_main_time);
			// Storing the holder as the tag is what lets the recycled branch below find the cached
			// views again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DetailBean bean = chanPinList.get(position);
		// Visibility is reset on every bind because a recycled row keeps whatever state it was
		// last given.
		holder.shipin_1.setVisibility(View.VISIBLE);
		holder.shipin_2.setVisibility(View.GONE);

		holder.zhong_title.setText(bean.getTitle());
		holder.zhong_pultitle.setText(bean.getIntroduction());
		LKXImageLoader.getInstance().displayImage(bean.getJumpUrl(), holder.shipin_img);

		holder.item_main_zan.setText(bean.getPraiseNumber());
		holder.item_main_ping.setText(bean.getCommentNumber());
		holder.item_main_time.setText(DateUtils.formatDate(ct, bean.getPublishTime()));

		return convertView;
	}

	private class ViewHolder {
		private TextView item_main_ping;
		private TextView item_main_time;
		private TextView item_main_zan;
		private ImageView shipin_iv1;
		private ImageView shipin_iv2;
		private TextView zhong_title;
		private TextView right_title;
		private TextView lift_title;
		private TextView zhong_pultitle;
		private TextView lift_pultitle;
		private TextView right_pultitle;
		private LinearLayout shipin_1;
		private LinearLayout shipin_2;
		private ImageView shipin_img;
	}
}
