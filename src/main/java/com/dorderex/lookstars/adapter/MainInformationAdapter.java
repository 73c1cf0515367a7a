/*
 * Shows DetailBean items in four alternative layouts that all live in one inflated row: a large
 * single image, a small single image, up to four tiles, or text only. Images are sized from the
 * window width once, when a row is inflated, and the views are cached through a ViewHolder tag.
 * Each bind first hides all four blocks, then maps the bean's show type through
 * TypeUtil.getShowType and reveals and fills only the matching block. Show_NONE leaves the row
 * with every block hidden. setList swaps the list and triggers a redraw.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.util.Log;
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
import com.torvidor.laikanxing.util.TypeUtil;
import com.dorderex.lookstars.tools.Util;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;

import java.util.List;

public class MainInformationAdapter extends BaseAdapter {
	private List<DetailBean> chanPinList;
	private Context ct;

	public MainInformationAdapter(List<DetailBean> chanPinList, Context ct) {
		this.chanPinList = chanPinList;
		this.ct = ct;
	}

	/**
	 * Keeps the caller's list by reference and calls notifyDataSetChanged so the view rebinds.
	 */
	public void setList(List<DetailBean> list) {
		this.chanPinList = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// The list must be non-null here, because size() is called without a check; an empty list
		// gives 0 rows.
		return chanPinList.size();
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
			// All four blocks come from this one layout, so one recycled row can serve any show
			// type.
			convertView = LayoutInflater.from(ct).inflate(R.layout.item_main_zixun, null);
			//单张大图
			viewHolder.zixun_1 = (LinearLayout) convertView.findViewById(R.id.item_main_zixun_1);
			//单张小图
			viewHolder.zixun_2 = (LinearLayout) convertView.findViewById(R.id.item_main_zixun_2);
			//四图
			viewHolder.zixun_3 = (LinearLayout) convertView.findViewById(R.id.item_main_zixun_3);
			//无图
			viewHolder.zixun_4 = (LinearLayout) convertView.findViewById(R.id.item_main_zixun_4);
			viewHolder.zixun1_ivimg = (ImageView) convertView.findViewById(R.id.item_main_zixun_1_ivimg);
			viewHolder.zixun2_ivimg = (ImageView) convertView.findViewById(R.id.item_main_zixun_2_ivimg);
			viewHolder.zixun3_iv1 = (ImageView) convertView.findViewById(R.id.item_main_zixun_3_iv1);
			viewHolder.zixun3_iv2 = (ImageView) convertView.findViewById(R.id.item_main_zixun_3_iv2);
			viewHolder.zixun3_iv3 = (ImageView) convertView.findViewById(R.id.item_main_zixun_3_iv3);
			viewHolder.zixun3_iv4 = (ImageView) convertView.findViewById(R.id.item_main_zixun_3_iv4);

			viewHolder.zixun1_title = (TextView) convertView.findViewById(R.id.item_main_zixun1_title);
			viewHolder.zixun1_zan = (TextView) convertView.findViewById(R.id.item_main_zixun1_zan);
			viewHolder.zixun1_ping = (TextView) convertView.findViewById(R.id.item_main_zixun1_ping);
			viewHolder.zixun1_time = (TextView) convertView.findViewById(R.id.item_main_zixun1_time);

			viewHolder.zixun2_title = (TextView) convertView.findViewById(R.id.item_main_zixun2_title);
			viewHolder.zixun2_zan = (TextView) convertView.findViewById(R.id.item_main_zixun2_zan);
			viewHolder.zixun2_ping = (TextView) convertView.findViewById(R.id.item_main_zixun2_ping);
			viewHolder.zixun2_time = (TextView) convertView.findViewById(R.id.item_main_zixun2_time);


			viewHolder.zixun3_title = (TextView) convertView.findViewById(R.id.item_main_zixun3_title);
			viewHolder.zixun3_zan = (TextView) convertView.findViewById(R.id.item_main_zixun3_zan);
			viewHolder.zixun3_ping = (TextView) convertView.findViewById(R.id.item_main_zixun3_ping);
			viewHolder.zixun3_time = (TextView) convertView.findViewById(R.id.item_main_zixun3_time);

			viewHolder.zixun4_title = (TextView) convertView.findViewById(R.id.item_main_zixun4_title);
			viewHolder.zixun4_pultitle = (TextView) convertView.findViewById(R.id.item_main_zixun4_pultitle);
			viewHolder.zixun4_zan = (TextView) convertView.findViewById(R.id.item_main_zixun4_zan);
			viewHolder.zixun4_ping = (TextView) convertView.findViewById(R.id.item_main_zixun4_ping);
			viewHolder.zixun4_time = (TextView) convertView.findViewById(R.id.item_main_zixun4_time);

			// The large image keeps a 1.875 ratio: a 1080 px window gives 1080 x 576.
			LinearLayout.LayoutParams ivLayoutParams16 =
					new LinearLayout.LayoutParams(Util.getWindowWidth(ct), (int)(Util.getWindowWidth(ct)/1.875));
			viewHolder.zixun1_ivimg.setLayoutParams(ivLayoutParams16);
			// The small image is a square of window/3.5, truncated (1080/3.5 = 308.57 becomes
			// 308), with top and left margins of Util.setIPx(ct,5).
			LinearLayout.LayoutParams ivLayoutParams1 =
					new LinearLayout.LayoutParams((int)(Util.getWindowWidth(ct)/3.5), (int)(Util.getWindowWidth(ct)/3.5));
			ivLayoutParams1.setMargins(Util.setIPx(ct,5),Util.setIPx(ct,5),0,0);
			viewHolder.zixun2_ivimg.setLayoutParams(ivLayoutParams1);
			// Tiles are squares of (window − Util.setIPx(ct,36))/4 in integer division; if setIPx
			// gave 108 on a 1080 px window, each tile would be 243 px. The first tile also gets a
			// left margin and a small right margin.
			LinearLayout.LayoutParams ivLayoutParams2 =
					new LinearLayout.LayoutParams((Util.getWindowWidth(ct)-Util.setIPx(ct,36))/4, (Util.getWindowWidth(ct)-Util.setIPx(ct,36))/4);
			ivLayoutParams2.setMargins(Util.setIPx(ct,5),Util.setIPx(ct,5),Util.setIPx(ct,2),0);
			viewHolder.zixun3_iv1.setLayoutParams(ivLayoutParams2);
			LinearLayout.LayoutParams ivLayoutParams3 =
					new LinearLayout.LayoutParams((Util.getWindowWidth(ct)-Util.setIPx(ct,36))/4, (Util.getWindowWidth(ct)-Util.setIPx(ct,36))/4);
			// The middle two tiles have only the top margin and the small right margin. iv2 and
			// iv3 share this same LayoutParams instance, so a change to it moves both.
			ivLayoutParams3.setMargins(0,Util.setIPx(ct,5),Util.setIPx(ct,2),0);
			viewHolder.zixun3_iv2.setLayoutParams(ivLayoutParams3);
			viewHolder.zixun3_iv3.setLayoutParams(ivLayoutParams3);
			LinearLayout.LayoutParams ivLayoutParams4 =
					new LinearLayout.LayoutParams((Util.getWindowWidth(ct)-Util.setIPx(ct,36))/4, (Util.getWindowWidth(ct)-Util.setIPx(ct,36))/4);
			// The last tile swaps the small right margin for the full setIPx(ct,5) one, mirroring
			// the first tile's left margin.
			ivLayoutParams4.setMargins(0,Util.setIPx(ct,5),Util.setIPx(ct,5),0);
			viewHolder.zixun3_iv4.setLayoutParams(ivLayoutParams4);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//先隐藏所有
		isVisibility(viewHolder);
		DetailBean bean = chanPinList.get(position);
		Long ty = bean.getShowType();
		// Because every block was just hidden, a recycled row never keeps the block of its
		// previous type. Show_NONE only logs, which leaves the row with no visible block.
		switch (TypeUtil.getShowType(ty)){
			case Show_NONE:
				Log.e("tag","选择错误");
				break;
			case Show_TYPE1:
				//单张大图 资讯
				Log.e("tag"," 单张大图 资讯");
				viewHolder.zixun_1.setVisibility(View.VISIBLE);
				// Each case writes only into the views of its own block, so the hidden blocks keep
				// stale text that is never shown.
				viewHolder.zixun1_zan.setText(bean.getPraiseNumber());
				viewHolder.zixun1_ping.setText(bean.getCommentNumber());
				viewHolder.zixun1_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
				viewHolder.zixun1_title.setText(bean.getTitle());
				// Needs at least one entry in getPinList(); get(0) throws on an empty list.
				LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0),viewHolder.zixun1_ivimg);
				break;
			case Show_TYPE2:
				//四张图片 资讯
				Log.e("tag"," 四张图片资讯");
				viewHolder.zixun_3.setVisibility(View.VISIBLE);
				viewHolder.zixun3_zan.setText(bean.getPraiseNumber());
				viewHolder.zixun3_ping.setText(bean.getCommentNumber());
				viewHolder.zixun3_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
				viewHolder.zixun3_title.setText(bean.getTitle());
				// Tiles are cleared first so a recycled row does not show the previous item's
				// pictures in slots this item leaves empty; with two URLs, iv1 and iv2 load and
				// iv3 and iv4 stay blank.
				viewHolder.zixun3_iv1.setImageDrawable(null);
				viewHolder.zixun3_iv2.setImageDrawable(null);
				viewHolder.zixun3_iv3.setImageDrawable(null);
				viewHolder.zixun3_iv4.setImageDrawable(null);
				// At most one of these size checks matches; a list of zero or more than four URLs
				// loads nothing, leaving all four tiles blank.
				if(bean.getPinList().size() == 4){
					LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0),viewHolder.zixun3_iv1);
					LKXImageLoader.getInstance().displayImage(bean.getPinList().get(1),viewHolder.zixun3_iv2);
					LKXImageLoader.getInstance().displayImage(bean.getPinList().get(2),viewHolder.zixun3_iv3);
					LKXImageLoader.getInstance().displayImage(bean.getPinList().get(3),viewHolder.zixun3_iv4);
				}
				if(bean.getPinList().size() == 3){
					LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0),viewHolder.zixun3_iv1);
					LKXImageLoader.getInstance().displayImage(bean.getPinList().get(1),viewHolder.zixun3_iv2);
					LKXImageLoader.getInstance().displayImage(bean.getPinList().get(2),viewHolder.zixun3_iv3);
				}
				if(bean.getPinList().size() == 2){
					LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0),viewHolder.zixun3_iv1);
					LKXImageLoader.getInstance().displayImage(bean.getPinList().get(1),viewHolder.zixun3_iv2);
				}
				if(bean.getPinList().size() == 1){
					LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0),viewHolder.zixun3_iv1);
				}
				break;
			case Show_TYPE3:
				//单张小图资讯
				Log.e("tag"," 单张小图资讯");
				viewHolder.zixun_2.setVisibility(View.VISIBLE);
				viewHolder.zixun2_zan.setText(bean.getPraiseNumber());
				viewHolder.zixun2_ping.setText(bean.getCommentNumber());
				viewHolder.zixun2_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
				viewHolder.zixun2_title.setText(bean.getTitle());
				// As with the large image, this needs at least one URL; the list's first entry
				// fills the small image.
				LKXImageLoader.getInstance().displayImage(bean.getPinList().get(0),viewHolder.zixun2_ivimg);
				break;
			case Show_TYPE4:
				//无图资讯
				Log.e("tag"," 无图资讯");
				viewHolder.zixun_4.setVisibility(View.VISIBLE);
				viewHolder.zixun4_title.setText(bean.getTitle());
				// Only the text-only block shows the subtitle.
				viewHolder.zixun4_pultitle.setText(bean.getSubTitle());
				viewHolder.zixun4_zan.setText(bean.getPraiseNumber());
				viewHolder.zixun4_ping.setText(bean.getCommentNumber());
				viewHolder.zixun4_time.setText(DateUtils.getBetweentime(bean.getPublishTime()));
				break;
		}
		return convertView;
	}
	/**
	 * Sets all four blocks to GONE. Each block must have been found, so the layout has to define
	 * all four ids, or setVisibility throws a NullPointerException.
	 */
	private void isVisibility(ViewHolder viewHolder){
		LinearLayout layout[] = {viewHolder.zixun_1,viewHolder.zixun_2,viewHolder.zixun_3,viewHolder.zixun_4};
		for(int i = 0;i<layout.length;i++){
			layout[i].setVisibility(View.GONE);
		}
	}
	/**
	 * Caches the four blocks and the views inside each, one group per show type, so binds reuse
	 * them instead of calling findViewById.
	 */
	private class ViewHolder {
		//单张大图
		private LinearLayout zixun_1;
		//单张小图
		private LinearLayout zixun_2;
		//四图
		private LinearLayout zixun_3;
		//无图
		private LinearLayout zixun_4;
		private ImageView zixun1_ivimg;
		private ImageView zixun2_ivimg;
		private ImageView zixun3_iv1;
		private ImageView zixun3_iv2;
		private ImageView zixun3_iv3;
		private ImageView zixun3_iv4;

		private TextView zixun1_title;
		private TextView zixun1_zan;
		private TextView zixun1_ping;
		private TextView zixun1_time;
		private TextView zixun2_title;
		private TextView zixun2_zan;
		private TextView zixun2_ping;
		private TextView zixun2_time;
		private TextView zixun3_title;
		private TextView zixun3_zan;
		private TextView zixun3_ping;
		private TextView zixun3_time;
		private TextView zixun4_title;
		private TextView zixun4_pultitle;
		private TextView zixun4_zan;
		private TextView zixun4_ping;
		private TextView zixun4_time;

	}
}
