/*
 * Backs a list of praise notifications, one row per PraiseBean, through the standard BaseAdapter
 * calls. getView inflates or reuses a row and fills the liker's avatar, name and relative time. It
 * picks a content line by source type and shows a preview of the praised item, using its cover or
 * else the creator's avatar. When the bean has both a summary and a commenter, it also fills a
 * reply block. setPraiseBeanList swaps the backing list and asks the list view to redraw.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.PersonalHomeActivity;
import com.torvidor.laikanxing.bean.PraiseBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.util.UIUtils;
import com.torvidor.laikanxing.widget.optionmenu.TextViewWithMenu;

import java.util.ArrayList;
import java.util.List;

public class MyReceivePraiseAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference once the constructor or setPraiseBeanList runs, so the
     * empty starting list only matters before either is called.
     */
    private List<PraiseBean> praiseBeanList = new ArrayList<PraiseBean>();

    /**
     * Image options for the liker's avatar in the row header.
     */
    private DisplayImageOptions circleDisplayImageOptions = LKXImageLoader.getPortraitOptions();

    /**
     * Rounded options with radius 8 on all corners, passed to UIUtils.fillContent for pictures in
     * the reply block.
     */
    private DisplayImageOptions roundOptions = LKXImageLoader.getRoundOptions(8, CornerRegion.ALL);
    
    /**
     * Stores the given list itself rather than a copy, so later changes to it show up after the
     * next notifyDataSetChanged.
     */
    public MyReceivePraiseAdapter(List<PraiseBean> praiseBeanList, Context context) {
        this.praiseBeanList = praiseBeanList;
        this.context = context;
    }

    Context context;
    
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
        // Inflates a row only when there is none to recycle; every branch below rewrites its views
        // so a reused row never keeps the old bean's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fg_my_praise, null);
        }
        LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);
        final PraiseBean bean = praiseBeanList.get(position);

        ((TextView) viewHolder.get(R.id.tv_user_name)).setText(bean.getUserName());
        ((TextView) viewHolder.get(R.id.tv_praise_time)).setText(DateUtils.getBetweentime(Long.valueOf(Long.parseLong(bean.getCreateTime()))));

        LKXImageLoader.getInstance().displayImage(bean.getUserHeadUrl(),
        		((ImageView) viewHolder.get(R.id.iv_user_head)), circleDisplayImageOptions);
        // The comment source type gets a fixed text, while topic, video aggregation and video
        // build HTML with the praise count put into R.string.praise. Every other type clears the
        // text.
        if (bean.getSourceType() == Constants.SOURCETYPE_COMMENT) {
        	((TextView) viewHolder.get(R.id.tv_content)).setText("赞了你的回复");
        } else if (bean.getSourceType() == Constants.SOURCETYPE_TOPIC
        		|| bean.getSourceType() == Constants.SOURCETYPE_VIDEO_AGGRETATION
        		|| bean.getSourceType() == Constants.SOURCETYPE_VIDEO) {
        	((TextView) viewHolder.get(R.id.tv_content)).setText(Html.fromHtml("给您点了"
        			+ context.getResources().getString(R.string.praise, String.valueOf(bean.getNumber()))
        			+ "个赞"));
        } else {
        	((TextView) viewHolder.get(R.id.tv_content)).setText(Constants.EMPTY_STR);
        }
		// Builds "<creator> : " through R.string.reply and then adds the source summary if it has
		// content, or else the bean's own content, rendering the result as HTML.
		String content = Constants.EMPTY_STR;
        if (!TextUtil.isNullContent(bean.getSourceContentSummary())) {
				content = context.getResources().getString(R.string.reply, bean.getCreatorName() + " : ")
						+ bean.getSourceContentSummary();
        } else {
				content = context.getResources().getString(R.string.reply, bean.getCreatorName() + " : ")
						+ bean.getContent();
       	}
		((TextView) viewHolder.get(R.id.tv_tv_series)).setText(Html.fromHtml(content));

		String creatorHeadUrl = Constants.EMPTY_STR;
        String coverUrl = bean.getCoverUrl();
        // Prefers the cover URL and falls back to the creator's avatar when the cover is null or
        // empty.
        if (coverUrl != null && !coverUrl.equals("")) {
        	creatorHeadUrl = coverUrl;
        } else {
        	creatorHeadUrl = bean.getCreatorHeadUrl();
        }
    	LKXImageLoader.getInstance().displayImage(creatorHeadUrl,
    			((ImageView) viewHolder.get(R.id.iv_tv_series)),
    			DensityUtils.sp2px(context, 75), DensityUtils.sp2px(context, 75));
        
        // The reply block is shown only when both the summary and the commenter name have content;
        // otherwise it is set GONE so a recycled row hides it.
        if (!TextUtil.isNullContent(bean.getSourceContentSummary()) && !TextUtil.isNullContent(bean.getCommenterName())) {
			viewHolder.get(R.id.my_reply).setVisibility(View.VISIBLE);

			UIUtils.fillContent(context, bean.getContent(), bean.getPictureModelJSON(), false,
					((TextViewWithMenu) viewHolder.get(R.id.moments_dl_content_tv)),
					((ImageView) viewHolder.get(R.id.moments_dl_header_img)),
					roundOptions,
					((FrameLayout) viewHolder.get(R.id.moments_small_pic_ll)),
					((ImageView) viewHolder.get(R.id.moments_dl_pic_iv)));

			// Builds the commenter prefix the same way as the creator line above, through
			// R.string.reply.
			String commentString = context.getResources().getString(R.string.reply,bean.getCommenterName() + " : ");
			TextViewWithMenu menu = (TextViewWithMenu) viewHolder.get(R.id.moments_dl_content_tv);
			String commentText;
			// Reads the text view's visibility as fillContent left it: when visible, the content
			// follows the prefix, otherwise only the prefix is used.
			if (menu.getVisibility() == View.VISIBLE) {
				commentText = commentString + bean.getContent();
			} else {
				commentText = commentString;
			}
			// Passes the bare "<commenter> : " as the second argument alongside the full HTML
			// text.
			menu.setTextWithFormatSpannable(Html.fromHtml(commentText), bean.getCommenterName() + " : ");

			// Forces the text view visible after the text is set, so the commenter prefix shows
			// even when fillContent had hidden it.
			menu.setVisibility(View.VISIBLE);
           
        } else {
        	viewHolder.get(R.id.my_reply).setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Replaces the list reference and triggers a redraw; it does not copy the list.
     */
    public void setPraiseBeanList(List<PraiseBean> list) {
        this.praiseBeanList = list;
        notifyDataSetChanged();
    }


    /**
     * Click handler bound to one bean; it opens the personal home screen for that bean's user id.
     */
    class MyClickListener implements View.OnClickListener {
        public PraiseBean bean;

        public MyClickListener(PraiseBean bean) {
            super();
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
        	context.startActivity(PersonalHomeActivity.getIntent(context, String.valueOf(bean.getUserId())));
        }

    }
}
