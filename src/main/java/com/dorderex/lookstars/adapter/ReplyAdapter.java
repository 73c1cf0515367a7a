/*
 * Fills reply rows from ReplyHttpResponseBean entries: the author's circular avatar, the name, a
 * relative creation time, the reply text, a side image, and a quoted line built from what the
 * reply targets. Child views are fetched by id through the LKXViewHolder obtained for each row
 * view. Images load through the shared ImageLoader instance, using two option sets built once in
 * the constructor.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.ReplyHttpResponseBean;
import com.dorderex.lookstars.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list with its argument.
	 */
	private List<ReplyHttpResponseBean> replys = new ArrayList<ReplyHttpResponseBean>();
	private Context context;
	private  ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions circleDisplayImageOptions;
	private DisplayImageOptions halfRoundOptions;

	public ReplyAdapter(List<ReplyHttpResponseBean> replys, Context context) {
		super();
		this.replys = replys;
		this.context = context;
		circleDisplayImageOptions = ImageLoader.getCircleOptions();
		halfRoundOptions = ImageLoader.getRoundOptions(6, LKXHalfRoundedBitmapDisplayer.CornerRegion.LEFT);
	}

	@Override
	public int getCount() {
		return replys.size();
	}

	@Override
	public Object getItem(int position) {
		return replys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_reply_personalhome, null);
		}
		final LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);
		final ReplyHttpResponseBean bean = replys.get(position);

		imageLoader.displayImage(bean.getUserHeadUrl(),
				(ImageView)viewHolder.get(R.id.show_portrait_reply),
				DensityUtils.dp2px(context,27),DensityUtils.dp2px(context,27),circleDisplayImageOptions);
		((TextView)viewHolder.get(R.id.show_username_reply)).setText(bean.getUserName());
		((TextView)viewHolder.get(R.id.show_createtime_reply)).setText(DateUtils.getBetweentime(Long.valueOf(bean.getCreateTime())));
		((TextView)viewHolder.get(R.id.show_content_reply)).setText(bean.getContent());
		((TextView)viewHolder.get(R.id.show_content_reply)).setText(bean.getContent());

        // The side image is the reply's picture when its URL is non-empty, otherwise the target
        // user's avatar. Either way it loads at 27dp square.
        if (bean.getPictureUrl()!=null&&!"".equals(bean.getPictureUrl())){
            imageLoader.displayImage(bean.getPictureUrl(),
                    (ImageView)viewHolder.get(R.id.show_img_toreply),
                    DensityUtils.dp2px(context,27),DensityUtils.dp2px(context,27),halfRoundOptions);
        }else{
			imageLoader.displayImage(bean.getToUserHeadUrl(),
					(ImageView)viewHolder.get(R.id.show_img_toreply),
					DensityUtils.dp2px(context,27),DensityUtils.dp2px(context,27),halfRoundOptions);
        }
		// Type 2 quotes the source summary and prefixes the formatted target name only when that
		// name is non-empty. Type 1 shows the author, "回复", the target, then the target content.
		// Other types do not set show_content_toreply.
		if(bean.getType()==2){
			String contentStr;
			// The literal string "null" is handled the same way as a missing summary.
			if (bean.getSourceContentSummary()!=null&&!bean.getSourceContentSummary().equals("null")){
				if (bean.getToUserName()!=null && !bean.getToUserName().equals("")) {
					 contentStr = context.getResources().getString(R.string.reply_user, bean.getToUserName())+":"+bean.getSourceContentSummary();
				} else {
					 contentStr = bean.getSourceContentSummary();
				}

			}else{
				 contentStr = context.getResources().getString(R.string.reply_user, bean.getToUserName())+":";
			}
			((TextView)viewHolder.get(R.id.show_content_toreply)).setText(Html.fromHtml(contentStr));
		}else if(bean.getType()==1){
			String contentStr;
			if(bean.getToContent()!=null&&!"null".equals(bean.getToContent())){
				 contentStr = context.getResources().getString(R.string.reply_user, bean.getUserName())
						 +"回复"
						 +context.getResources().getString(R.string.reply_user, bean.getToUserName())+":"+bean.getToContent();
			}else{
				 contentStr = context.getResources().getString(R.string.reply_user, bean.getUserName())
						 +"回复"+context.getResources().getString(R.string.reply_user, bean.getToUserName())+":";
			}
			((TextView)viewHolder.get(R.id.show_content_toreply)).setText(Html.fromHtml(contentStr));
		}
		return convertView;
	}

}
