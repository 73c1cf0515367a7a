/*
 * Binds PraiseBean entries to compact rows whose look depends on the bean's type: type 0 shows a
 * formatted count and the user's avatar, type 1 shows a fixed reward label and a local drawable,
 * and any other type leaves the row as inflated or as last bound. Child views are fetched through
 * LKXViewHolder.getViewHolder on the row view instead of a dedicated holder class. The count
 * TextView's color list is captured from the first inflated row and reused to undo the gray
 * applied to the signed-in user's own row. setPraiseBeanList swaps the list and redraws.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.PraiseBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.DigitalUtil;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PraiseEmbedAdapter extends BaseAdapter{

	// 用于记录用户点信息
	private List<PraiseBean> praiseBeanList = new ArrayList<PraiseBean>();

	private Context mContext;
	private DisplayImageOptions circleOptions;
	/**
	 * Holds the layout's default count colors, read from the first row inflated; it stays null
	 * until getView has inflated a row.
	 */
	private ColorStateList mDefaultCountColors;

	public PraiseEmbedAdapter(Context context) {
		circleOptions = LKXImageLoader.getPortraitOptions();

		mContext = context;
	}

	public PraiseEmbedAdapter(List<PraiseBean> praiseBeanList, Context context) {
		circleOptions = LKXImageLoader.getPortraitOptions();

		this.praiseBeanList = praiseBeanList;
		mContext = context;
		
	}

	@Override
	public int getCount() {
		return praiseBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return praiseBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_why_praise_embed, null);
			// Captured only once, before any setTextColor call, so it holds the colors from the
			// layout and not a color set while binding.
			if (mDefaultCountColors == null) {
				mDefaultCountColors = ((TextView) convertView.findViewById(R.id.tv_item_praise_count)).getTextColors();
			}
		}
		LKXViewHolder lkxViewHolder = LKXViewHolder.getViewHolder(convertView);
		PraiseBean praiseBean = praiseBeanList.get(position);
		
		switch (praiseBean.getType()) {
		case 0: //点赞
			((TextView) lkxViewHolder.get(R.id.tv_item_praise_count)).setText(DigitalUtil.numberShowFormat2(praiseBean.getNumber()));
			// The numeric user id is turned into a string before matching the signed-in user's id
			// string; a match grays the count, otherwise the saved default colors are restored,
			// which matters because a recycled row may still carry the gray from an earlier bind.
			if (String.valueOf(praiseBean.getUserId()).equals(UserInfoBean.getInstance().getUserId())) {
				((TextView) lkxViewHolder.get(R.id.tv_item_praise_count)).setTextColor(mContext.getResources().getColor(R.color.color_999999));
			} else if (mDefaultCountColors != null) {
				((TextView) lkxViewHolder.get(R.id.tv_item_praise_count)).setTextColor(mDefaultCountColors);
			}
			LKXImageLoader.getInstance().displayImage(praiseBean.getUserHeadUrl(), (ImageView) lkxViewHolder.get(R.id.item_praise_pic),
					DensityUtils.dp2px(mContext, 30), DensityUtils.sp2px(mContext, 30), circleOptions);
			break;
		case 1: //打赏
			((TextView) lkxViewHolder.get(R.id.tv_item_praise_count)).setText(mContext.getText(R.string.str_reward_count));
			((ImageView) lkxViewHolder.get(R.id.item_praise_pic)).setImageResource(R.drawable.dashang_kong);
			((TextView) lkxViewHolder.get(R.id.tv_item_praise_count)).setTextColor(mDefaultCountColors);
			break;
		// Other type values change nothing, so a recycled row keeps whatever its previous bind
		// set.
		default:
			break;
		}
		
		return convertView;
	}
	
	public void setPraiseBeanList(List<PraiseBean> praiseBeanList) {
		this.praiseBeanList = praiseBeanList;
		notifyDataSetChanged();
	}

}
