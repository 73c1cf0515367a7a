/*
 * Backs a list of CommentInfoBean rows. Each row shows the commenter's name and head image, a
 * relative time, the comment text, an HTML line quoting what was replied to, and a thumbnail. The
 * Handler and FragmentManager given through the setters are passed to NetMine.showReturnPop when
 * the reply button is tapped, so both should be set before rows can be clicked. Tapping the detail
 * area opens a topic, video or video aggregation screen, chosen by the bean's source type. Names
 * and quoted text are HTML-escaped before being placed into the markup that Html.fromHtml renders.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.PersonalHomeActivity;
import com.dorderex.lookstars.activity.TopicDetailActivity;
import com.dorderex.lookstars.activity.VideoAggregationActivity;
import com.dorderex.lookstars.activity.VideoDetailActivity;
import com.dorderex.lookstars.bean.CommentInfoBean;
import com.dorderex.lookstars.net.NetMine;
import com.dorderex.lookstars.util.Constants;
import com.dorderex.lookstars.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class MyCommendAdapter extends BaseAdapter {
    private List<CommentInfoBean> commendList;
    private Context context;
    /**
     * Rounds only the left corners with radius 16. The constructor assigns it again with the same
     * arguments.
     */
    private DisplayImageOptions halfRoundOptions = ImageLoader.getRoundOptions(16, LKXHalfRoundedBitmapDisplayer.CornerRegion.LEFT);
	private DisplayImageOptions circleDisplayImageOptions = ImageLoader.getCircleOptions();
	private Handler mHandler;
    private FragmentManager mFragmentManger;
    /**
     * Set through setOnClickReplyButton. MyOnClickLinstener passes it the bean when it handles a
     * btn_reply click.
     */
    private OnClickReplyButtonInterface onClickReplyButton;
    public void setmFragmentManger(FragmentManager mFragmentManger) {
		this.mFragmentManger = mFragmentManger;
	}
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
	public void setOnClickReplyButton(OnClickReplyButtonInterface onClickReplyButton) {
		this.onClickReplyButton = onClickReplyButton;
	}
    /**
     * Takes the list by reference. getCount needs it to be non-null.
     */
    public MyCommendAdapter(List<CommentInfoBean> commendList, Context context) {
        this.commendList = commendList;
        this.context = context;
        halfRoundOptions = ImageLoader.getRoundOptions(16, LKXHalfRoundedBitmapDisplayer.CornerRegion.LEFT);
    }

    @Override
    public int getCount() {
        return commendList.size();
    }

    @Override
    public Object getItem(int position) {
        return commendList.get(position);
    }

    public void setList(List<CommentInfoBean> list) {
        commendList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
	/**
	 * Caches a row's child views so that a recycled row skips findViewById. commentInfoBean
	 * records the bean last bound to the row.
	 */
	public class ViewHolder
	{
        private TextView item_to_user_name;
        private ImageView item_to_user_pic;
        private TextView item_time;
        private TextView item_to_content;
        private TextView item_content;
        private ImageView btn_reply;
        private ImageView img_pic;
        private RelativeLayout rl_detail;
        CommentInfoBean  commentInfoBean;
	}

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null)
        {
            view = View.inflate(context, R.layout.item_my_commend, null);
            viewHolder=new ViewHolder();
            viewHolder.item_to_user_name = (TextView) view.findViewById(R.id.item_to_user_name);
            viewHolder.item_to_user_pic = (ImageView) view.findViewById(R.id.item_to_user_pic);
            viewHolder.item_time = (TextView) view.findViewById(R.id.item_time);
            viewHolder.item_to_content = (TextView) view.findViewById(R.id.item_to_content);
            viewHolder.item_content = (TextView) view.findViewById(R.id.item_content);
            viewHolder.btn_reply = (ImageView) view.findViewById(R.id.btn_reply);
            viewHolder.img_pic = (ImageView) view.findViewById(R.id.img_pic);
            viewHolder.rl_detail = (RelativeLayout) view.findViewById(R.id.rl_detail);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder=(ViewHolder) view.getTag();
        }
        final CommentInfoBean bean = commendList.get(position);
        viewHolder.item_to_user_name.setText(bean.getUserName());
        // getCreateTime must hold a decimal long. A null or non-numeric value makes parseLong
        // throw, and getView then fails.
        viewHolder.item_time.setText(DateUtils.getBetweentime(Long.valueOf(Long.parseLong(bean.getCreateTime()))));
        ImageLoader.getInstance().displayImage(bean.getUserHeadUrl(), viewHolder.item_to_user_pic,
        		circleDisplayImageOptions);
        viewHolder.item_content.setText(bean.getContent());
        // Replaced in both branches below, so it is never rendered empty.
        String html=Constants.EMPTY_STR;
        // Type 1 quotes only the commenter, while any other type renders the commenter, then 回复,
        // then the target user. In both cases the text after the colon is getToContent, falling
        // back to the source summary when that is null or empty.
        if ((int) bean.getType() == 1) {
        	viewHolder.item_to_content.setText(bean.getSourceContentSummary());
        	// R.string.reply_user is formatted with the escaped name, so characters such as < or &
        	// in a user name cannot break the surrounding markup.
        	html=context.getResources().getString(R.string.reply_user, escapeHtml(bean.getUserName()))+" : ";
       	 	if (TextUtils.isEmpty(bean.getToContent())) {
       	 		html += escapeHtml(bean.getSourceContentSummary());
			}else {
				html += escapeHtml(bean.getToContent());
			}
        } else {
            html=context.getResources().getString(R.string.reply_user, escapeHtml(bean.getUserName()))+"回复"+context.getResources().getString(R.string.reply_user, escapeHtml(bean.getToUserName()))+":";
            if (TextUtils.isEmpty(bean.getToContent())) {
            	 html+= escapeHtml(bean.getSourceContentSummary());
			}else {
				html+= escapeHtml(bean.getToContent());
			}

        }
        viewHolder.item_to_content.setText(Html.fromHtml(html));
        viewHolder.commentInfoBean=bean;
        viewHolder.btn_reply.setOnClickListener(new MyOnClickLinstener(bean));
        viewHolder.btn_reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Uses mHandler and mFragmentManger as last set through the setters. bean is
            	// captured for each row, so each button acts on its own comment.
            	NetMine.showReturnPop(mHandler, mFragmentManger, bean, 1);
            }
        });
        viewHolder.rl_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Source type 6 opens topic detail, 5 opens video detail and 12 opens video
                // aggregation, each with the source id as a string. Any other type does nothing on
                // tap.
                switch ((int) bean.getSourceType()) {
                    case 6:
                        context.startActivity(TopicDetailActivity.getIntent(context,
                                String.valueOf(bean.getSourceId())));
                        break;
                    case 5:
                        // 点击视频跳转 详情页
                        context.startActivity(VideoDetailActivity.getIntent(context,
                                String.valueOf(bean.getSourceId())));
                        break;
                    case 12:
                        // 点击视频聚合跳转 详情页
                        context.startActivity(VideoAggregationActivity.getIntent(context,
                                String.valueOf(bean.getSourceId())));
                        break;
					default:
						break;
				}
			}
		});
 
        String destinationUrl;
        // The literal string "null" is treated like a missing value. A picture URL stored that way
        // therefore falls back to the replied-to user's head image.
        if (bean.getPictureUrl()==null||"null".equals(bean.getPictureUrl())) {
			destinationUrl=bean.getToUserHeadUrl();
		}else {
			destinationUrl=bean.getPictureUrl();
		}
        // When neither image is available, the drawable is cleared, so a recycled row does not
        // keep the previous thumbnail.
        if (destinationUrl!=null&&!"".equals(destinationUrl)) {
			ImageLoader.getInstance().displayImage(destinationUrl, viewHolder.img_pic,
           		 DensityUtils.sp2px(context, 75), DensityUtils.sp2px(context, 75),halfRoundOptions);
		} else {
			viewHolder.img_pic.setImageDrawable(null);
		}
        return view;
    }

    /**
     * Returns null for null input instead of throwing. Otherwise TextUtils.htmlEncode escapes
     * characters such as <, >, & and quotes.
     */
    private static String escapeHtml(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    /**
     * Dispatches on the clicked view's id. For btn_reply it forwards the bean to
     * onClickReplyButton. For item_to_user_pic it opens the personal home of the bean's toUserId.
     * Any other id is ignored.
     */
    class MyOnClickLinstener implements View.OnClickListener {

        private CommentInfoBean myBean;

        public MyOnClickLinstener(CommentInfoBean bean) {
            this.myBean = bean;
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.btn_reply) {
                // 去回复
            	onClickReplyButton.onClickReplyButton(myBean);
            }else if (v.getId() == R.id.item_to_user_pic) {
                context.startActivity(PersonalHomeActivity.getIntent(context,
                		String.valueOf(myBean.getToUserId())));
			}
        }
    }
	/**
	 * Callback that receives the comment whose reply button was tapped.
	 */
	public interface OnClickReplyButtonInterface {
  public void onClickReplyButton(CommentInfoBean bean);
	}
}
