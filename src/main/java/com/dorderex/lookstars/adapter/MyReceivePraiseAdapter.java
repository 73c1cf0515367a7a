/*
 * Backs a list of PraiseBean rows for likes received. Each row shows the liker's name, head image
 * and relative time, a summary line chosen by source type, a square thumbnail and an HTML content
 * line. getView binds all of these from the bean at the given position. setPraiseBeanList swaps in
 * a new list and asks the view to redraw. Only source types 5, 6, 8 and 12 get a summary line.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.PersonalHomeActivity;
import com.dorderex.lookstars.bean.PraiseBean;
import com.dorderex.lookstars.util.Constants;
import com.dorderex.lookstars.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class MyReceivePraiseAdapter extends BaseAdapter {
    private List<PraiseBean> praiseBeanList = new ArrayList<PraiseBean>();
    private Context context;
    /**
     * Rounds only the left corners with radius 16. The constructor assigns it again with the same
     * values.
     */
    private DisplayImageOptions halfRoundOptions = ImageLoader.getRoundOptions(16, LKXHalfRoundedBitmapDisplayer.CornerRegion.LEFT);
	private DisplayImageOptions circleDisplayImageOptions = ImageLoader.getCircleOptions();

    public MyReceivePraiseAdapter(List<PraiseBean> praiseBeanList, Context context) {
        this.praiseBeanList = praiseBeanList;
        this.context = context;
        halfRoundOptions = ImageLoader.getRoundOptions(16, LKXHalfRoundedBitmapDisplayer.CornerRegion.LEFT);
    }

    public void setPraiseBeanList(List<PraiseBean> praiseBeanList) {
        this.praiseBeanList = praiseBeanList;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_receive_praise, null);
        }
        LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(convertView);
        final PraiseBean bean = praiseBeanList.get(position);
        TextView toUserName = (TextView) viewHolder.get(R.id.item_to_user_name);
        toUserName.setText(bean.getUserName());
        TextView time = (TextView) viewHolder.get(R.id.item_time);
        // getCreateTime must be a decimal long string. Anything else makes parseLong throw during
        // binding.
        time.setText(DateUtils.getBetweentime(Long.valueOf(Long.parseLong(bean.getCreateTime()))));
        ImageView toUserPic = (ImageView) viewHolder.get(R.id.item_to_user_pic);
        ImageLoader.getInstance().displayImage(bean.getUserHeadUrl(), toUserPic, circleDisplayImageOptions);

        TextView toContent = (TextView) viewHolder.get(R.id.item_to_content);
        // 8: reply, 5/6/12: video, topic, video aggregation
        if (bean.getSourceType() == 8) {
            toContent.setText("赞了你的回复");
        } else if (bean.getSourceType()== 6||
        		bean.getSourceType()== 12||
        		bean.getSourceType()== 5) {
            // R.string.reply_praise is formatted with the like count as a string, for example "3"
            // for three likes. The joined text passes through Html.fromHtml, so any markup in that
            // resource is rendered.
            toContent.setText(Html.fromHtml("给" + "您" + "点了"+context.getResources().getString(R.string.reply_praise,String.valueOf(bean.getNumber()))+"个赞"));
        } else {
            // Cleared explicitly so a recycled row does not keep the previous item's summary.
            toContent.setText("");
        }
        TextView Content = (TextView) viewHolder.get(R.id.item_content);

        ImageView imgPic= (ImageView) viewHolder.get(R.id.img_pic);
		// The first picture is used when the list has one or more entries. Otherwise the creator's
		// head image fills the same thumbnail, requested at 75 sp square in pixels.
		if (bean.getPictureUrlList()!=null&&bean.getPictureUrlList().size()>=1) {
			ImageLoader.getInstance().displayImage(bean.getPictureUrlList().get(0), imgPic,
	                 DensityUtils.sp2px(context, 75), DensityUtils.sp2px(context, 75),halfRoundOptions);
		}else {
			ImageLoader.getInstance().displayImage(bean.getCreatorHeadUrl(), imgPic,
			                 DensityUtils.sp2px(context, 75), DensityUtils.sp2px(context, 75),halfRoundOptions);
		}
        String html=Constants.EMPTY_STR;
        // For source type 8, the line reads creator, then 回复, then user, followed by the content.
        // For any other type, empty content shows only the title, and otherwise the line is
        // creator : content.
        if (bean.getSourceType() == 8) {
        	html=context.getResources().getString(R.string.reply_user, bean.getCreatorName())+"回复"+context.getResources().getString(R.string.reply_user, bean.getUserName())+" : "+bean.getContent();
        }else {
        	if (TextUtils.isEmpty(bean.getContent())) {
        		html= bean.getTitle();
			}else {
				html=context.getResources().getString(R.string.reply_user, bean.getCreatorName())+" : "+bean.getContent();
			}
		}
		Content.setText(Html.fromHtml(html));

        return convertView;
    }

    /**
     * Holds the bean given at construction and, when clicked, opens the personal home page for
     * that bean's userId.
     */
    class MyClickListener implements View.OnClickListener {

        public PraiseBean bean;

        public MyClickListener(PraiseBean bean) {

            this.bean = bean;

        }

        @Override
        public void onClick(View v) {

            // 跳转到个人主页
            context.startActivity(PersonalHomeActivity.getIntent(context,
                    String.valueOf(bean.getUserId())));
        }
    }
}
