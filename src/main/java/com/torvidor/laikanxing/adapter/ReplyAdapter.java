/*
 * Fills reply_item rows from ReplyHttpResponseBean entries: author head, name, relative time,
 * content and thumbnail, a side image, and for types 1 and 2 a quoted block and a source line.
 * Views are found through LKXViewHolder on the new or recycled row. UIUtils.fillContentReply
 * renders content with its thumbnail, and MyOnClickLinstener opens ShowOnlyBigPicPopupWindow for
 * whichever thumbnail was tapped.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.ShowOnlyBigPicPopupWindow;
import com.torvidor.laikanxing.bean.ReplyHttpResponseBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.util.UIUtils;
import com.torvidor.laikanxing.widget.optionmenu.TextViewWithMenu;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends BaseAdapter {

	private List<ReplyHttpResponseBean> replys = new ArrayList<ReplyHttpResponseBean>();
	Context mContext;

	private LKXImageLoader imageLoader = LKXImageLoader.getInstance();
	/**
	 * Circle options for user heads; halfRoundOptions rounds left corners for the side image, and
	 * roundOptions rounds all corners for thumbnails.
	 */
	private DisplayImageOptions circleDisplayImageOptions;
	private DisplayImageOptions halfRoundOptions, roundOptions;

	public ReplyAdapter(List<ReplyHttpResponseBean> replys, Context context) {
		this.replys = replys;
		this.mContext = context;
		this.circleDisplayImageOptions = LKXImageLoader
				.getPortraitOptions();
		this.halfRoundOptions = LKXImageLoader.getRoundOptions(6,
				LKXHalfRoundedBitmapDisplayer.CornerRegion.LEFT);
		this.roundOptions = LKXImageLoader.getRoundOptions(8,
				LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.reply_item, null);
		}
		// Fetched for every row, whether inflated now or recycled, so all lookups go through it.
		LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);

		final ReplyHttpResponseBean bean = (ReplyHttpResponseBean) replys
				.get(position);
		// Heads are requested at 27 dp converted to pixels on both sides.
		imageLoader.displayImage(
				bean.getUserHeadUrl(),
				((ImageView) viewHolder.get(R.id.iv_reply_user_head)),
				DensityUtils.dp2px(mContext, 27), DensityUtils.dp2px(mContext, 27),
				circleDisplayImageOptions);
		((TextView)viewHolder.get(R.id.tv_reply_author_name)).setText(bean.getUserName());
		((TextView)viewHolder.get(R.id.tv_reply_fatie_time)).setText(DateUtils.getBetweentime(Long.valueOf(bean.getCreateTime())));
		((TextView)viewHolder.get(R.id.tv_reply_content)).setText(bean.getContent());
		
		// A non-empty picture URL is shown in the side image; otherwise the replied-to user's head
		// is shown there.
		if(bean.getPictureUrl()!=null && !"".equals(bean.getPictureUrl()))
			imageLoader.displayImage(bean.getPictureUrl(), ((ImageView) viewHolder.get(R.id.iv_reply_to_content)),
					DensityUtils.dp2px(mContext, 27), DensityUtils.dp2px(mContext, 27), halfRoundOptions);
		else
			imageLoader.displayImage(bean.getToUserHeadUrl(), ((ImageView) viewHolder.get(R.id.iv_reply_to_content)),
					DensityUtils.dp2px(mContext, 27), DensityUtils.dp2px(mContext, 27), halfRoundOptions);
		
		// The same content view set above is passed here, along with the thumbnail view and the
		// whole bean.
		UIUtils.fillContentReply(mContext, bean.getContent(),bean.getPictureModelJSON(), false,
				((TextViewWithMenu) viewHolder
						.get(R.id.tv_reply_content)),
				((ImageView) viewHolder.get(R.id.iv_reply_thumbnail)),
				roundOptions,bean);

		// One listener class serves both thumbnails and branches on the view id.
		viewHolder.get(R.id.iv_reply_thumbnail).setOnClickListener(
				new MyOnClickLinstener(bean));
		// Types 1 and 2 show the content replied to, when there is one.
		if (bean.getType() == 1 || bean.getType() == 2) {
			// Null or empty replied-to content hides the quoted block.
			if (TextUtils.isEmpty(bean.getToContent())) {
				viewHolder.get(R.id.ll_contain_reply)
						.setVisibility(View.GONE);
			}else{
				viewHolder.get(R.id.ll_contain_reply)
				.setVisibility(View.VISIBLE);
				UIUtils.fillContentReply(mContext, bean.getToContent(),bean.getToPictureModelJSON(), true,
						((TextViewWithMenu) viewHolder
								.get(R.id.tv_reply_to_content)),
						((ImageView) viewHolder.get(R.id.iv_reply_to_thumbnail)),
						roundOptions,bean);
				viewHolder.get(R.id.iv_reply_to_thumbnail).setOnClickListener(
						new MyOnClickLinstener(bean));
			}
		}
		// Type 2 line: with a summary and a replied-to name it is the reply string for that name,
		// a colon and the summary; a summary alone is used bare; a null summary or the literal
		// text "null" leaves only the name and colon.
		if (bean.getType() == 2) {
			String result = "";

			if (bean.getSourceContentSummary() != null
					&& !bean.getSourceContentSummary().equals("null")) {
				if (bean.getToUserName() != null
						&& !bean.getToUserName().equals("")) {
					result = mContext.getResources().getString(R.string.reply,bean.getToUserName())+":"
							+ bean.getSourceContentSummary();
				} else {
					result = bean.getSourceContentSummary();
				}
			} else {
				result = mContext.getResources().getString(R.string.reply,bean.getToUserName())+":";
			}

			((TextView) viewHolder.get(R.id.tv_reply_source_info))
					.setText(Html.fromHtml(result));
		} else if (bean.getType() == 1) {
			// A missing summary is appended as empty text.
			String result = mContext.getResources().getString(R.string.reply,  bean.getCreatorName())+":"
					+ (bean.getSourceContentSummary() != null ? bean.getSourceContentSummary() : "");

			((TextView) viewHolder.get(R.id.tv_reply_source_info))
					.setText(Html.fromHtml(result));
		}
		return convertView;
	}

	/**
	 * Keeps the row's bean so a tap knows which picture URLs belong to that row.
	 */
	class MyOnClickLinstener implements View.OnClickListener {
		private ReplyHttpResponseBean  myBean;
		public MyOnClickLinstener(ReplyHttpResponseBean bean){
			this.myBean = bean;
		}
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.iv_reply_thumbnail){
				if(myBean instanceof ReplyHttpResponseBean){
					// Without a picture model the tap does nothing; otherwise a one-item list is
					// opened at index 0 with the bean's source id and type.
					if(myBean.getPictureModelJSON()!=null){
						ReplyHttpResponseBean bean = (ReplyHttpResponseBean) myBean;
						ArrayList<String> list = new ArrayList<String>();
						list.add(bean.getPictureModelJSON().getPictureUrl());
						mContext.startActivity(ShowOnlyBigPicPopupWindow.getIntent(mContext, list, 0, bean.getSourceId(), bean.getSourceType(),false));
					}
				}
			}else if(v.getId()==R.id.iv_reply_to_thumbnail){
				if(myBean instanceof ReplyHttpResponseBean){
					// Same as the first branch, but for the replied-to picture.
					if(myBean.getToPictureModelJSON()!=null){
						ReplyHttpResponseBean bean = (ReplyHttpResponseBean) myBean;
						ArrayList<String> list = new ArrayList<String>();
						list.add(bean.getToPictureModelJSON().getPictureUrl());
						mContext.startActivity(ShowOnlyBigPicPopupWindow.getIntent(mContext, list, 0, bean.getSourceId(), bean.getSourceType(), false));
					}
				}
			}
		}
	}
}
