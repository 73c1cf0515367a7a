/*
 * Renders discover beans as vertical drama detail rows. getView inflates a row only when none is
 * recycled, and sizes its main picture to the list's width at a fixed height ratio. It then resets
 * section visibility and lets ItemBuilder.buildTopicMultiPicsItem fill the content. Last,
 * initClickEventHandler wires the picture, comment and praise listeners, but only for bean types
 * 2, 3 and 4.
 */
package com.torvidor.laikanxing.adapter.v3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.util.ItemBuilder;
import com.torvidor.laikanxing.bean.DiscoverHttpResponseBean;
import com.torvidor.laikanxing.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.handler.PraiseAndCommentHandler;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.OnPraiseClickListener;
import com.torvidor.laikanxing.listener.PicOnClickListener;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.List;

public class DramaDetailAdapter extends BaseAdapter {

	/**
	 * Must be non-null by the time the list asks for rows, since getCount reads its size directly.
	 */
	private List<DiscoverHttpResponseBean> dataList = null;
	private Context mContext;
	private DisplayImageOptions halfRoundOptions;
	private DisplayImageOptions circleOptions;
	/**
	 * Read only for its width when a row is first inflated.
	 */
	private ListView listView;

	public DramaDetailAdapter(List<DiscoverHttpResponseBean> dataList, Context mContext, ListView listView) {
		// The corner radius is passed as a raw 16, not converted from dp like the other adapters'
		// radii.
		this.halfRoundOptions = LKXImageLoader.getRoundOptions(16, CornerRegion.UP);
		this.circleOptions = LKXImageLoader.getPortraitOptions();
		this.dataList = dataList;
		this.mContext = mContext;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 为item中的点击事件添加处理类
	 */
	private void initClickEventHandler(Context context, DiscoverHttpResponseBean bean,
			LKXViewHolder holder) {
		ImageView ivPic = null;
		ImageView ivPraise = null;
		ImageView ivCommentIcon = null;
		TextView tvPraise = null;

		// Only types 2 to 4 look up the four views; any other type leaves them all null, so
		// neither block below runs.
		switch (bean.getType()) {
		case 2:
		case 3:
		case 4:
			ivPic = (ImageView) holder.get(R.id.discover_icon_pic);
			ivCommentIcon = (ImageView) holder.get(R.id.discover_icon_reply);
			ivPraise = (ImageView) holder.get(R.id.discover_icon_praise);
			tvPraise = (TextView) holder.get(R.id.tv_praise_num);
			break;
		default:
			break;
		}

		// 设置点击事件
		if (ivPic != null) {
			// One listener serves the picture, head photo, comment icon and reply count, so
			// tapping any of them acts on the same bean. The picture is reset to the placeholder
			// drawable first.
			PicOnClickListener picListener = new PicOnClickListener(context,
					bean);
			ivPic.setImageResource(R.drawable.default_v3_text_pic_drama);
			ivPic.setOnClickListener(picListener);
			holder.get(R.id.discover_head_photo).setOnClickListener(picListener);
			ivCommentIcon.setOnClickListener(picListener);
			holder.get(R.id.discover_reply_num).setOnClickListener(picListener);
		}
		if (ivPraise != null) {
			switch (bean.getType()) {
			case 5:
			case 6:
			case 7:
				break;
			case 2:
			case 3:
			case 4:
				ivCommentIcon.setImageResource(R.drawable.icon_discover_comment);
				break;
			}
			PraiseAndCommentHandler handler = new PraiseAndCommentHandler(
					context, bean, holder);
			// The praise request carries this bean's source id and type with a count of 1. The
			// handler also gets the holder so it can update this row.
			PraiseHttpRequestBean addPraiseBean = new PraiseHttpRequestBean();
			addPraiseBean.setSourceId(bean.getSourceId());
			addPraiseBean.setSourceType(bean.getSourceType());
			addPraiseBean.setNumber(1);
			OnPraiseClickListener listener = new OnPraiseClickListener(
					addPraiseBean, handler, context, ivPraise);
			// The same listener takes both touch and long-click events, on the praise icon and on
			// the praise count.
			ivPraise.setOnTouchListener(listener);
			ivPraise.setOnLongClickListener(listener);
			holder.get(R.id.tv_praise_num).setOnTouchListener(listener);
			holder.get(R.id.tv_praise_num).setOnLongClickListener(listener);
			tvPraise.setOnTouchListener(listener);
			tvPraise.setOnLongClickListener(listener);
			// A praised state always wins. Unpraised type 3 items use the picture variant of the
			// icon, and other types use the plain icon.
			if (bean.isUserPraised()) {
				ivPraise.setImageResource(R.drawable.icon_discover_praised);
			} else {
				if (bean.getType() == 3) {
					ivPraise.setImageResource(R.drawable.icon_discover_pic_praised);
				} else {
					ivPraise.setImageResource(R.drawable.icon_discover_praise);
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.drama_listview_item_vertical, null);
			//动态设置图片为固定长宽比
			View vPic = convertView.findViewById(R.id.discover_pic_maintext);
			ViewGroup.LayoutParams params = vPic.getLayoutParams();
			ViewGroup parentV = (ViewGroup)vPic.getParent();
			// Uses the list's current width, so the result depends on the list having been
			// measured before the first row is inflated. With width 1000 and no padding, the
			// height becomes (int) 478.87325 = 478.
			params.width = this.listView.getWidth() - parentV.getPaddingLeft() - parentV.getPaddingRight();
			params.height = (int) (params.width * 0.47887325F);
		}

		LKXViewHolder holder = LKXViewHolder.getViewHolder(convertView);
		final DiscoverHttpResponseBean bean = dataList.get(position);

		// Runs on every bind, recycled rows included, before any content is set.
		holder.clearImageViewDrawable();
		
		// The net effect is that textimuii and content_maintext are hidden and bottom_info is
		// visible before ItemBuilder runs.
		holder.get(R.id.discover_item_content_textimuii).setVisibility(View.GONE);
		holder.get(R.id.discover_bottom_info).setVisibility(View.GONE);
		holder.get(R.id.content_maintext).setVisibility(View.GONE);
		holder.get(R.id.discover_bottom_info).setVisibility(View.VISIBLE);
		
		ItemBuilder.buildTopicMultiPicsItem(mContext, holder, bean, circleOptions, halfRoundOptions, 0);
		
		// 为点赞，放大图绑定事件
		initClickEventHandler(mContext, bean, holder);
		return convertView;
	}
}
