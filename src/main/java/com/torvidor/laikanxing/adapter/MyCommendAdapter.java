/*
 * Binds the user's comment records to rows that show the commenter, a time, the content, an
 * optional quoted reply and the item commented on. getView fills each row through LKXViewHolder
 * and UIUtils.fillContent and attaches click handlers. MyContentOnClickListener handles text and
 * layout areas, MyOnClickLinstener handles pictures, and an anonymous listener on the reply button
 * builds a reply comment for NetMine.showReturnPop. setList replaces the whole list and refreshes
 * it.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.PersonalHomeActivity;
import com.torvidor.laikanxing.activity.ShowOnlyBigPicPopupWindow;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.bean.v3.CommentHttpResponseBeanInMyComment;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.MyContentOnClickListener;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.util.UIUtils;
import com.torvidor.laikanxing.widget.optionmenu.TextViewWithMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the user's own comments. Each row shows the commenter, a relative time, the comment,
 * an optional quoted reply and the source it belongs to. mHandler, mFragmentManager and
 * onClickReplyButton come only from the setters and stay null until set.
 */
public class MyCommendAdapter extends BaseAdapter {

    private List<CommentHttpResponseBeanInMyComment> commendList;
    /**
     * Circle options are for the commenter avatar; round options with radius 8 on all corners go
     * to fillContent for both the comment and the reply pictures.
     */
    private DisplayImageOptions circleDisplayImageOptions = LKXImageLoader.getCircleOptions();
    private DisplayImageOptions roundOptions = LKXImageLoader.getRoundOptions(8, CornerRegion.ALL);
    Handler mHandler;
    FragmentManager mFragmentManager;
    OnClickReplyButtonInterface onClickReplyButton;
    Context myContext;


    public MyCommendAdapter(List<CommentHttpResponseBeanInMyComment> list, Context context) {
        super();
        commendList = list;
        myContext = context;
    }

    @Override
    public int getCount() {
        // getCount calls size() on the list given to the constructor or to setList, so that list
        // must not be null.
        return commendList.size();
    }

    @Override
    public Object getItem(int position) {
        return commendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(myContext, R.layout.my_commend_item, null);
        }
        LKXViewHolder holder = LKXViewHolder.getViewHolder(convertView);
        final CommentHttpResponseBeanInMyComment myBean = commendList.get(position);

        TextView userName = (TextView) holder.get(R.id.my_commend_item_user_name);
        userName.setText(myBean.getUserName());
        TextView timestamp = (TextView) holder.get(R.id.my_commend_item_timestamp);
        // createTime is parsed as a long before DateUtils.getBetweentime turns it into relative
        // text; a null or non-numeric value throws NumberFormatException and the bind fails.
        timestamp.setText(DateUtils.getBetweentime(Long.valueOf(Long.parseLong(myBean.getCreateTime()))));

        ImageView userImg = (ImageView) holder.get(R.id.my_commend_item_user_img);
        LKXImageLoader.getInstance().displayImage(myBean.getUserHeadUrl(), userImg, circleDisplayImageOptions);

        holder.get(R.id.my_commend_item_reply_button).setOnClickListener(new MyOnClickLinstener(myBean));

        // A view keeps one click listener, so a tap on the reply button runs this anonymous
        // listener rather than the one set just above.
        holder.get(R.id.my_commend_item_reply_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reply is a new type 1 comment on the same source, addressed to this
                // comment's id and author. The sender id comes from UserInfoBean and must parse as
                // a long.
                CommentHttpResponseBeanInMyComment comment = new CommentHttpResponseBeanInMyComment();
                comment.setSourceId(myBean.getSourceId());

                comment.setSourceType(myBean.getSourceType());
                comment.setType(1L);
                comment.setUserId(Long.parseLong(UserInfoBean.getInstance().getUserId()));
                comment.setToCommentId(String.valueOf(myBean.getId()));
                comment.setToUserId(myBean.getUserId());
                comment.setId(myBean.getId());
                comment.setToUserName(myBean.getUserName());
                // mHandler and mFragmentManager are read from the fields at tap time, so values
                // set through setmHandler and setmFragmentManger after binding still reach this
                // call.
                NetMine.showReturnPop(mHandler, mFragmentManager, comment,1);


            }
        });

        TextViewWithMenu commentContent = (TextViewWithMenu) holder.get(R.id.my_commend_item_content_txt);
        // fillContent receives the comment text, its picture model, the false flag, roundOptions
        // and the text, picture, frame and gif views of this row.
        UIUtils.fillContent(myContext, myBean.getContent(),
                myBean.getPictureModelJSON(), false,
                (TextViewWithMenu) holder.get(R.id.my_commend_item_content_txt),
                (ImageView) holder.get(R.id.my_commend_item_content_picture_imgView),
                roundOptions, (FrameLayout) holder
                        .get(R.id.my_commend_item_content_picture_framelayout),
                (ImageView) holder
                        .get(R.id.my_commend_item_content_picture_gif));

        holder.get(R.id.my_commend_item_content_picture_imgView).setOnClickListener(
                new MyOnClickLinstener(myBean));

        // Formatted content is set only when the text view is visible after fillContent; a hidden
        // text view keeps what fillContent left.
        if (commentContent.getVisibility() == View.VISIBLE) {
            commentContent.setTextWithFormat(myBean.getContent());

        }

        // Content listeners copy mHandler at bind time, so a handler set later reaches only rows
        // bound afterwards.
        holder.get(R.id.my_commend_item_content_txt).setOnClickListener(
                new MyContentOnClickListener(myContext, myBean, mHandler));
        // Same content click handler on one more view.
        holder.get(R.id.my_commend_item_content_layout).setOnClickListener(
                new MyContentOnClickListener(myContext, myBean, mHandler));

        // Rows of any type but 2 show the quoted reply block and call getReplyComment, which must
        // then be non-null; type 2 hides the block.
        if (myBean.getType() != 2) {
            holder.get(R.id.my_commend_item_reply_content_trapezoid).setVisibility(View.VISIBLE);

            TextViewWithMenu replyCommentContent = (TextViewWithMenu) holder
                    .get(R.id.my_commend_item_reply_content_txt);
            UIUtils.fillContent(myContext, myBean.getReplyComment().getContent(), myBean.getReplyComment()
                            .getPictureModelJSON(), false,
                    (TextViewWithMenu) holder.get(R.id.my_commend_item_reply_content_txt),
                    (ImageView) holder.get(R.id.my_commend_item_reply_content_picture_imgView),
                    roundOptions,
                    (FrameLayout) holder.get(R.id.my_commend_item_reply_content_picture_framelayout),
                    (ImageView) holder.get(R.id.my_commend_item_reply_content_picture_gif));

            holder.get(R.id.my_commend_item_reply_content_picture_imgView)
                    .setOnClickListener(
                            new MyOnClickLinstener(myBean));

            // The quoted line starts from the my_commend_reply string with an escaped "name : "
            // prefix. The escaped reply body is appended only if the reply text view is visible
            // after fillContent.
            String toUserName_String =
                    myContext.getResources().getString(R.string.my_commend_reply,
                            TextUtils.htmlEncode(myBean.getReplyComment().getUserName() + " : "));
            if (replyCommentContent.getVisibility() == View.VISIBLE) {
                toUserName_String += TextUtils.htmlEncode(String.valueOf(myBean.getReplyComment().getContent()));

            }
            // Visibility is forced on after that check, so the quoted line shows even when only
            // its name prefix was built.
            replyCommentContent.setVisibility(View.VISIBLE);

            // The unescaped "name : " prefix is passed as the second argument alongside the parsed
            // HTML.
            replyCommentContent.setTextWithFormatSpannable(Html.fromHtml(toUserName_String),
                    myBean.getReplyComment().getUserName() + " : ");

            replyCommentContent.setOnClickListener(new MyContentOnClickListener(myContext, myBean, mHandler));

            holder.get(R.id.my_commend_item_reply_content_trapezoid).setOnClickListener(
                    new MyContentOnClickListener(myContext, myBean, mHandler));
        } else {
            holder.get(R.id.my_commend_item_reply_content_trapezoid).setVisibility(View.GONE);
        }

        // 填充被回复者的信息
        String myCommendOwner_Name = "";
        // The result is parsed as HTML below, so the creator name and summary are escaped and
        // shown as text.
        myCommendOwner_Name = myContext.getResources().getString(R.string.my_commend_reply,
                TextUtils.htmlEncode(myBean.getCreatorName() + " : "));
        // String.valueOf turns a null summary into the text "null" instead of throwing.
        myCommendOwner_Name += TextUtils.htmlEncode(String.valueOf(myBean.getSourceContentSummary()));

        // 被回复者内容
        TextView myCommendOwner_Content = (TextView) holder.get(R.id.my_commend_item_op_name_txt);
        myCommendOwner_Content.setText(Html.fromHtml(myCommendOwner_Name));
        // controlUrl runs after setText, so it is applied to the final spanned text.
        TextUtil.controlUrl(myContext, myCommendOwner_Content);

        String UrlStr = "";
        // The picture URL is used unless it is null or the literal string "null"; otherwise the
        // target user's head image is shown instead.
        if (myBean.getPictureUrl() != null && !"null".equals(myBean.getPictureUrl())) {
            UrlStr = myBean.getPictureUrl();
        } else {
            UrlStr = myBean.getToUserHeadUrl();
        }

        ImageView myCommendOwner_Picture = (ImageView) holder.get(R.id.my_commend_item_op_img);
        // Loads at 75 sp square only when a URL is present; with an empty URL the image view is
        // cleared.
        if (UrlStr != null && !"".equals(UrlStr)) {
            LKXImageLoader.getInstance().displayImage(UrlStr,
                    myCommendOwner_Picture, DensityUtils.sp2px(myContext, 75), DensityUtils.sp2px(myContext, 75));
        } else {
            myCommendOwner_Picture.setImageDrawable(null);
        }

        holder.get(R.id.my_commend_item_input_trapezoid).setOnClickListener(new MyContentOnClickListener(myContext, myBean, mHandler));

        return convertView;
    }

    public void setList(List<CommentHttpResponseBeanInMyComment> list) {
        // Replaces the list by reference and refreshes every visible row.
        commendList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Only the reply_button case of MyOnClickLinstener calls this callback; if it is null when
     * that case runs, the call throws NullPointerException.
     */
    public void setOnClickReplyButton(OnClickReplyButtonInterface onClickReplyButton) {
        this.onClickReplyButton = onClickReplyButton;
    }


    public void setmHandler(Handler myHandler) {
        this.mHandler = myHandler;
    }


    public void setmFragmentManger(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    public interface OnClickReplyButtonInterface {

        void onClickReplyButton(CommentHttpResponseBeanInMyComment bean);
    }

    /**
     * Dispatches clicks by the id of the tapped view; each instance carries the comment of the row
     * it was bound to.
     */
    class MyOnClickLinstener implements View.OnClickListener {
        private CommentHttpResponseBeanInMyComment myBean;


        public MyOnClickLinstener(CommentHttpResponseBeanInMyComment myBean) {
            this.myBean =  myBean;
        }

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_commend_item_reply_button:

                    onClickReplyButton.onClickReplyButton(myBean);
                    break;

                case R.id.my_commend_item_user_img:
                    // Opens the profile of the user this comment was addressed to, from
                    // getToUserId.
                    myContext.startActivity(PersonalHomeActivity.getIntent(myContext, String.valueOf(myBean.getToUserId())));
                    break;
                case R.id.my_commend_item_content_picture_imgView:
                    // myBean's declared type already extends CommentInfoBean, so this test fails
                    // only for a null bean, which does nothing. With a picture model, the
                    // big-picture screen opens with that one URL at index 0 plus the source id and
                    // type. Without one, it jumps to the comment list area.
                    if (myBean instanceof CommentInfoBean) {
                        if (!(myBean.getPictureModelJSON() == null)) {
                            CommentInfoBean bean = myBean;
                            ArrayList<String> urlArr = new ArrayList<String>();
                            urlArr.add(bean.getPictureModelJSON().getPictureUrl());
                            myContext.startActivity(ShowOnlyBigPicPopupWindow.getIntent(myContext, urlArr, 0, bean.getSourceId(), bean.getSourceType(), false));
                        } else {
                            JumpToDetailPageUtil.jumpToCommentListArea(myContext, myBean, mHandler);
                        }
                    }
                    break;
                case R.id.my_commend_item_reply_content_picture_imgView:
                    if (myBean instanceof CommentInfoBean) {
                        // This follows the same flow as the comment picture, except that the URL
                        // comes from the quoted reply while the source id and type still come from
                        // the outer comment.
                        if (!(myBean.getReplyComment().getPictureModelJSON() == null)) {
                            CommentInfoBean bean = myBean;
                            ArrayList<String> urlArr = new ArrayList<String>();
                            urlArr.add(bean.getReplyComment().getPictureModelJSON().getPictureUrl());
                            myContext.startActivity(ShowOnlyBigPicPopupWindow.getIntent(myContext, urlArr, 0, bean.getSourceId(), bean.getSourceType(), false));
                        } else {
                            JumpToDetailPageUtil.jumpToCommentListArea(myContext, myBean, mHandler);
                        }

                    }
                    break;
            }


        }
    }
}
