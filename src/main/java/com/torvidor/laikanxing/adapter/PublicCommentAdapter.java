/*
 * Builds the rows of a comment list: section headers, an empty placeholder and comment rows. A
 * comment row holds an avatar, name, time, praise counter and an optional nested replied-to
 * comment. fillComment renders each comment body as a picture, a sticker or formatted text, and
 * attaches the option menu from the superclass. The mOptionHandler callbacks run the chosen menu
 * action on the long-pressed comment. clickPraise and unClickPraise update the bean and row at
 * once, then send the request, with a TimeCount timer throttling repeat taps on one comment.
 */
package com.torvidor.laikanxing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.H5Activity;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.PersonalHomeActivity;
import com.torvidor.laikanxing.activity.ShowOnlyBigPicPopupWindow;
import com.torvidor.laikanxing.activity.v3.DetailBaseFragmentV3Activity;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.chat.bean.v3.EmojiBigBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.JumpToHomePageListener;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
import com.torvidor.laikanxing.widget.LKXSuspensionPullToRefreshListView;
import com.torvidor.laikanxing.widget.LinearLayoutTouchEvent;
import com.torvidor.laikanxing.widget.PinnedSectionListView;
import com.torvidor.laikanxing.widget.TipToast;
import com.torvidor.laikanxing.widget.optionmenu.ImageViewWithMenu;
import com.torvidor.laikanxing.widget.optionmenu.OptionMenu;
import com.torvidor.laikanxing.widget.optionmenu.OptionMenuAdpater;
import com.torvidor.laikanxing.widget.optionmenu.TextViewWithMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: PublicCommentAdapter
 * @Description: 通用评论List的adapter
 */
public class PublicCommentAdapter extends OptionMenuAdpater implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Avatar display options, passed to every displayImage call in getView.
     */
    private DisplayImageOptions circleDisplayImageOptions = LKXImageLoader.getPortraitOptions();

    /**
     * Backing rows, shared by reference with the caller; delete() removes from it directly.
     */
    private List<CommentInfoBean> list;

    /**
     * Current throttle timer; replaced on every accepted praise tap, with the old one cancelled
     * first.
     */
    private TimeCount time;

    public static String lable;
    // 点赞 / 取消点赞的请求结果
    private Handler praiseHandler;

    /**
     * Receives praise and unpraise results. The bean and row are already updated before either
     * request is sent, so success here changes no list state.
     */
    private Handler newPraiseHandler() {
        return new NetHandler(mContext) {
        @Override
        public void handleSuccess(Message msg) {
            if (msg.what == RequestThread.praise) {
                if (msg.obj != null) {
                    String.valueOf(msg.obj);
                }

            } else if (msg.what == RequestThread.unPraise) {
                if (msg.obj != null) {
                    String.valueOf(msg.obj);
                }
            }
        }
        };
    }

    /**
     * mContext is assigned before newPraiseHandler and initPopupWindow run, because the handler is
     * built from it. emojiTypeList is only a source for its runtime class when reading the stored
     * "key_all_emoji" object.
     */
    public PublicCommentAdapter(List<CommentInfoBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        praiseHandler = newPraiseHandler();
        initPopupWindow();
        ArrayList<EmojiBigBean> emojiTypeList = new ArrayList<>();
        emojiList = SystemSPUtils.getAllEmojiBigBeans(SystemSPUtils.getObject(mContext.getApplicationContext(), "key_all_emoji", emojiTypeList.getClass()));
        // Every callback works on longPressBean, cast to CommentInfoBean, or on
        // currentURLLongPress: the item or link the menu was opened for.
        mOptionHandler = new OptionMenu.OptionHandler() {
            @Override
            public void reply() {
                ((DetailBaseFragmentV3Activity) mContext).textViewOnClick((CommentInfoBean) longPressBean);
            }

            @Override
            public void delete() {
                NetHandler handler = new NetHandler(mContext) {

                    @Override
                    public void handleSuccess(Message msg) {

                    }
                };
                // The row is removed and the list redrawn straight after the request is sent,
                // without waiting for a reply. The success toast therefore shows whatever the
                // server answers.
                NetMine.deleteComment(handler, ((CommentInfoBean) longPressBean).getId());
                // Removes the first element equal to the bean.
                list.remove((CommentInfoBean) longPressBean);
                notifyDataSetChanged();
                TipToast.MakeText(mContext, false, mContext.getResources().getString(R.string.hint_delete_comment),
                        R.color.success_tip, R.drawable.icon_mark_right).show();
            }


            @Override
            public void copy() {
                TextUtil.copyText(mContext, ((CommentInfoBean) longPressBean).getContent());
                TipToast.MakeText(mContext, false, "已复制至剪贴板",
                        R.color.success_tip, R.drawable.icon_mark_right).show();
            }

            @Override
            public void openURL() {
                // Opens the long-pressed link in the in-app web page.
                mContext.startActivity(H5Activity.getIntent(mContext, currentURLLongPress));
            }

            @Override
            public void copyURL() {
                TextUtil.copyText(mContext, currentURLLongPress);
                TipToast.MakeText(mContext, false, mContext.getResources().getString(R.string.hint_copy_clipboard),
                        R.color.success_tip, R.drawable.icon_mark_right).show();
            }

            @Override
            public void preview() {
                // The picture model is used without a null check, so this assumes the menu was
                // opened on a picture comment.
                if (longPressBean instanceof CommentInfoBean) {
                    CommentInfoBean bean = (CommentInfoBean) longPressBean;

                    ArrayList<String> urls = new ArrayList<>();
                    // A one-item list, opened at index 0 below.
                    urls.add(((CommentInfoBean) longPressBean).getPictureModelJSON().getPictureUrl());

                    mContext.startActivity(
                            ShowOnlyBigPicPopupWindow.getIntent(mContext, urls, 0, bean.getSourceId(), bean.getSourceType(),
                                    false));

                }

            }
        };
    }

    /**
     * Renders one comment body into viewHolder. It is used for the main comment (isReply false)
     * and for the nested replied-to comment (isReply true, with a holder over the reply layout).
     * The body has three modes: a picture when getPictureModelJSON() is set, a sticker when the
     * content is exactly "[digits]", and formatted text otherwise.
     */
    @SuppressLint("NewApi")
    private void fillComment(LKXViewHolder viewHolder, final CommentInfoBean bean, int position, boolean isReply) {
        // 用户名
        TextView mUserName = (TextView) viewHolder.get(R.id.tv_user_name);
        TextViewWithMenu mTextView = (TextViewWithMenu) viewHolder.get(R.id.tv_tcitem_comment_text);

        mUserName.setText(bean.getUserName());
        mUserName.setOnClickListener(
                new JumpToHomePageListener(mContext, PersonalHomeActivity.class, String.valueOf(bean.getUserId())));

        // 评论时间
        if (bean.getCreateTime() != null && !TextUtil.isNullContent(bean.getCreateTime())) {
            ((TextView) viewHolder.get(R.id.tv_created_time))
                    .setText(DateUtils.getBetweentime(Long.valueOf(Long.parseLong(bean.getCreateTime()))));
        }
        // Taps on the text go through MyClickListener, which ignores the user's own comments.
        mTextView.setOnClickListener(new MyClickListener(this, bean));

        // Hidden by default; only the sticker-as-text and plain-text branches show it again.
        mTextView.setVisibility(View.GONE);
        LinearLayoutTouchEvent imageParent = (LinearLayoutTouchEvent) viewHolder.get(R.id.ll_publiccomment_img_parent);

        if (bean.getPictureModelJSON() != null) {
            viewHolder.get(R.id.ll_publiccomment_img_parent).setVisibility(View.VISIBLE);
            ImageViewWithMenu imageView = (ImageViewWithMenu) viewHolder.get(R.id.comment_image);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            // The aspect ratio is height over width. With width 0 and a positive height the result
            // is Infinity, which the clamp below turns into 16/9.
            float scale = (float) bean.getPictureModelJSON().getHeight()
                    / bean.getPictureModelJSON().getWidth();

            // Ratios below 9/16 become 9/16, and ratios above 1.6 become 16/9. For a 100x300
            // picture: 3.0 > 1.6, so scale becomes 16/9, and the height is (int)(1.777…*460) =
            // 817.
            if (scale < 9 / 16F) {
                scale = 9f / 16F;
            } else if (scale > 1.6F) {
                scale = 16 / 9F;
            }

            // 长图，需要裁剪
            if (isReply) {
                // 宽度不可以超过右边内容的宽度
                params.width = 240;
                // Nested replies use a 240 px box, main comments a 460 px box; both are set in
                // pixels, unlike the 50 dp sticker size.
                params.height = (int) (scale * params.width);
            } else {
                // 宽度不可以超过右边内容的宽度
                params.width = 460;
                params.height = (int) (scale * params.width);
            }

            imageView.setLayoutParams(params);

            // The flag is chosen from the URL text, so any URL containing ".gif" shows it.
            if (bean.getPictureModelJSON().getPictureUrl().contains(".gif")) {
                viewHolder.get(R.id.iv_gif_flag).setVisibility(View.VISIBLE);
            } else {
                viewHolder.get(R.id.iv_gif_flag).setVisibility(View.GONE);

            }

            // The request uses the computed box size, so the picture is cropped to the clamped
            // ratio.
            Glide.with(mContext)
                    .load(bean.getPictureModelJSON().getPictureUrl())
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model,
                                                   Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the error itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model,
                                                       Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The gif flag is hidden once a gif resource is ready.
                            if (bean.getPictureModelJSON().getPictureUrl().contains(".gif")) {
                                if (viewHolder.get(R.id.iv_gif_flag).getVisibility() != View.GONE) {
                                    viewHolder.get(R.id.iv_gif_flag).setVisibility(View.GONE);
                                }
                            }
                            // Returning false lets Glide put the resource into imageView.
                            return false;
                        }
                    })
                    .centerCrop()
                    .override(params.width, params.height)
                    .into(imageView);

            // 长按图片
            super.setImageViewOptionMenu(imageParent, imageView, bean.getContent(), bean.getUserId(), bean, isReply, 0);

        } else {
            // 判断是否是表情
            Pattern pattern = Pattern.compile("^\\[[0-9]{1,}\\]$");
            // Matches content such as "[12]" after trimming, so "[12] " still counts as a sticker.
            Matcher matcher = pattern.matcher(bean.getContent().trim());
            if (matcher.matches()) {
                // Takes the digits between the first "[" and the first "]", giving "12" for
                // "[12]".
                String id = bean.getContent().substring(bean.getContent().indexOf("[") + 1, bean.getContent().indexOf("]"));

                boolean isExist = false;

                // Only type-1 entries are checked here; a match sends the sticker down the text
                // path.
                for (int i = 0; i < emojiList.size(); i++) {
                    EmojiBigBean mEmojiBigBean = emojiList.get(i);
                    if (mEmojiBigBean.getType() == 1) {
                        if (id.equals(String.valueOf(mEmojiBigBean.getId()))) {
                            isExist = true;
                            break;
                        }
                    }
                }

                // Found among type-1 entries: the content is shown through setTextWithFormat with
                // the text menu, and the picture area is hidden.
                if (isExist) {
                    mTextView.setVisibility(View.VISIBLE);
                    viewHolder.get(R.id.ll_publiccomment_img_parent).setVisibility(View.GONE);
                    mTextView.setTextWithFormat(bean.getContent());
                    super.setOptionMenu(mTextView, bean.getContent(), bean.getUserId(), bean, isReply);
                } else {
                    viewHolder.get(R.id.ll_publiccomment_img_parent).setVisibility(View.VISIBLE);
                    ImageViewWithMenu imageView = (ImageViewWithMenu) viewHolder.get(R.id.comment_image);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();

                    // Other stickers are drawn as a 50 dp square picture.
                    params.width = DensityUtils.dp2px(mContext, 50);
                    params.height = DensityUtils.dp2px(mContext, 50);

                    imageView.setLayoutParams(params);

                    // Searches entries of every type. Each match starts a load, so with duplicate
                    // ids the last request fills the view; with no match, nothing is loaded into
                    // the view.
                    for (int i = 0; i < emojiList.size(); i++) {
                        EmojiBigBean mEmojiBigBean = emojiList.get(i);
                        if (id.equals(String.valueOf(mEmojiBigBean.getId()))) {
                            viewHolder.get(R.id.iv_gif_flag).setVisibility(View.GONE);
                            Glide.with(mContext)
                                    .load(mEmojiBigBean.getPictureUrl())
                                    .centerCrop()
                                    .into(imageView);
                        }
                    }

                    // 长按图片
                    super.setImageViewOptionMenu(imageParent, imageView, bean.getContent(), bean.getUserId(), bean, isReply, 1);
                }
            } else {
                // Plain text: the picture area is hidden and the content shown with the text
                // option menu.
                viewHolder.get(R.id.ll_publiccomment_img_parent).setVisibility(View.GONE);
                mTextView.setVisibility(View.VISIBLE);
                mTextView.setTextWithFormat(bean.getContent());
                super.setOptionMenu(mTextView, bean.getContent(), bean.getUserId(), bean, isReply);
            }

        }
    }

    /**
     * @Title: replyComment
     * @Description: 评论被回复的情况
     */
    private void replyComment(LKXViewHolder viewHolder, CommentInfoBean bean, int position) {
        // The reply block gets its own holder, so fillComment writes into the nested views and not
        // the outer row.
        viewHolder.get(R.id.linearlayout_comment_reply).setVisibility(View.VISIBLE);
        View view = viewHolder.get(R.id.linearlayout_comment_reply);
        // isReply true selects the narrower 240 px picture box.
        fillComment(LKXViewHolder.getViewHolder(view), bean, position, true);
    }

    /**
     * @Title: replyNoComment
     * @Description: 评论未被回复的情况
     */
    private void replyNoComment(LKXViewHolder viewHolder) {
        // Rows are inflated fresh in getView, so only the reply block needs hiding here.
        viewHolder.get(R.id.linearlayout_comment_reply).setVisibility(View.GONE);
    }

    /**
     * Praise throttle. While TimeCount ticks, clickAllowed is false and another tap on the same
     * comment (lastClickId) is refused. A tap on a different comment always passes and restarts
     * the 10 s window.
     */
    boolean clickAllowed = true;
    private long lastClickId = -1;

    /**
     * Removes the user's praise, with the same throttle as clickPraise; only the source id and
     * type are sent.
     */
    public void unClickPraise(final CommentInfoBean bean, final ImageView view, final TextView textView) {
        // Passes when no window is running, or when the tap is on a different comment from the
        // last accepted one.
        if (clickAllowed || bean.getId() != lastClickId) {
            // Cancelling first stops the old timer's onFinish from reopening the new window early.
            if (time != null) {
                time.cancel();
            }
            // update UI
            bean.setUserPraised(false);
            view.setBackgroundResource(R.drawable.icon_zan_grey);
            // The counter is lowered before the request, so a count of 0 would show -1.
            bean.setPraiseNumber(bean.getPraiseNumber() - 1);
            textView.setText(bean.getPraiseNumber() + "");
            // Set true here, then turned false by the new timer's ticks, and true again when the
            // 10 s run finishes.
            clickAllowed = true;
            time = new TimeCount(this, 10000, 1000);
            time.start();
            // Recorded after the timer starts; the next tap is compared against this id.
            lastClickId = bean.getId();

            // 请求服务器
            PraiseHttpRequestBean mPraiseHttpRequestBean = new PraiseHttpRequestBean();
            mPraiseHttpRequestBean.setSourceId(bean.getId());
            mPraiseHttpRequestBean.setSourceType(Constants.PRAISE_SOURCETYPE_COMMENT);

            // The result goes to praiseHandler, which leaves the bean and view as set above.
            NetMine.unPraise(praiseHandler, mPraiseHttpRequestBean);
        } else {
            MethodUtils.myToast(mContext, "您的操作太频繁");
        }
    }

    /**
     * Adds the user's praise. The UI is updated first, then the throttle is restarted, then the
     * request is sent.
     */
    public void clickPraise(final CommentInfoBean bean, final ImageView view, final TextView textView) {
        if (clickAllowed || bean.getId() != lastClickId) {
            if (time != null) {
                time.cancel();
            }
            // update UI
            bean.setUserPraised(true);
            view.setBackgroundResource(R.drawable.icon_zan_red);
            // Increments the stored count; the row shows it straight away.
            bean.setPraiseNumber(bean.getPraiseNumber() + 1);
            textView.setText(bean.getPraiseNumber() + "");
            clickAllowed = true;
            time = new TimeCount(this, 10000, 1000);
            time.start();
            lastClickId = bean.getId();
            // 请求服务器
            PraiseHttpRequestBean mPraiseHttpRequestBean = new PraiseHttpRequestBean();
            mPraiseHttpRequestBean.setSourceId(bean.getId());
            mPraiseHttpRequestBean.setSourceType(Constants.PRAISE_SOURCETYPE_COMMENT);
            // Unlike unpraise, this also sends the author's id and a count of 1.
            mPraiseHttpRequestBean.setToUserId(String.valueOf(bean.getUserId()));
            mPraiseHttpRequestBean.setNumber(1);
            NetMine.praise(praiseHandler, mPraiseHttpRequestBean);
        } else {
            MethodUtils.myToast(mContext, "您的操作太频繁");
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching the SECTION and NORMAL values returned by getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Positions past the end of the list fall through to NORMAL.
        if (list.size() - 1 >= position) {
            if (list.get(position).getShowType() == CommentInfoBean.TPYE_HOT_BRAND
                    || list.get(position).getShowType() == CommentInfoBean.TPYE_NEW_BRAND) {
                // Hot and new section headers share one type.
                return LKXSuspensionPullToRefreshListView.SECTION;
            } else if (list.get(position).getShowType() == CommentInfoBean.TPYE_NORMAL_COMMENT) {
                return LKXSuspensionPullToRefreshListView.NORMAL;
            } else {
                return LKXSuspensionPullToRefreshListView.NORMAL;
            }
        }

        return LKXSuspensionPullToRefreshListView.NORMAL;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids move when rows are removed.
        return position;
    }

    /**
     * All stored stickers, loaded once in the constructor; fillComment searches it by id.
     */
    List<EmojiBigBean> emojiList;

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each call inflates a new view and ignores convertView, so no state from an earlier row
        // carries over.
        final CommentInfoBean bean = list.get(position);

        if (bean.getShowType() == CommentInfoBean.TPYE_EMPTY) {
            // TPYE_EMPTY rows show the shared empty-list prompt.
            return PromptMessageForEmptyListViewUtil.getEmptyView(mContext);
        } else if (bean.getShowType() == CommentInfoBean.TPYE_HOT_BRAND) {
            // Both header kinds use the same layout and differ only by icon.
            View section = LayoutInflater.from(mContext).inflate(R.layout.item_brand_comment_lv, null);
            ((ImageView) section.findViewById(R.id.tv_section)).setBackgroundResource(R.drawable.icon_hot_comment);

            return section;
        } else if (bean.getShowType() == CommentInfoBean.TPYE_NEW_BRAND) {
            View section = LayoutInflater.from(mContext).inflate(R.layout.item_brand_comment_lv, null);
            ((ImageView) section.findViewById(R.id.tv_section)).setBackgroundResource(R.drawable.icon_new_comment);

            return section;

        } else {
            View commentView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);

            final LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(commentView);

            // The replied-to comment is rendered in the nested block; without one, the block is
            // hidden.
            if (bean.getReplyComment() != null) {
                replyComment(viewHolder, bean.getReplyComment(), position);
            } else {
                replyNoComment(viewHolder);
            }

            // The main comment fills the outer holder, whose ids also exist in the nested block.
            fillComment(viewHolder, bean, position, false);

            // 用户头像
            ImageView imageView_header = (ImageView) viewHolder.get(R.id.img_user_header);
            // 设置头像
            LKXImageLoader.getInstance().displayImage(bean.getUserHeadUrl(), imageView_header, circleDisplayImageOptions);
            // A tap on the avatar opens the author's personal home page.
            imageView_header.setOnClickListener(
                    new JumpToHomePageListener(mContext, PersonalHomeActivity.class, String.valueOf(bean.getUserId())));

            ((TextView) viewHolder.get(R.id.tv_praise_number)).setText(bean.getPraiseNumber() + "");

            // The icon reflects the bean's current praise state.
            if (bean.isUserPraised()) {
                ((ImageView) viewHolder.get(R.id.iv_praise_icon)).setBackgroundResource(R.drawable.icon_zan_red);
            } else {
                ((ImageView) viewHolder.get(R.id.iv_praise_icon)).setBackgroundResource(R.drawable.icon_zan_grey);
            }

            ((ImageView) viewHolder.get(R.id.iv_praise_icon)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to login, and no praise state changes.
                    if (!MyApplication.isLogin) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                        return;
                    }

                    // The click methods flip isUserPraised, so the next tap on the same row does
                    // the opposite action.
                    if (bean.isUserPraised()) {
                        unClickPraise(bean, (ImageView) viewHolder.get(R.id.iv_praise_icon),
                                (TextView) viewHolder.get(R.id.tv_praise_number));
                    } else {
                        clickPraise(bean, (ImageView) viewHolder.get(R.id.iv_praise_icon),
                                (TextView) viewHolder.get(R.id.tv_praise_number));
                    }
                }
            });

            return commentView;
        }
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        return position == LKXSuspensionPullToRefreshListView.SECTION;
    }


    @Override
    public void onClickComment(Object bean, final View view, MotionEvent motionEvent, boolean isLongClick) {
        // Own comment: a long press shows menu TYPE_COMMENT, a tap shows TYPE_COMMENT_SELF.
        // Others' comments: a long press shows TYPE_COMMENT, a tap opens a reply unless a menu is
        // already showing. The stored user id must parse as a long.
        if (((CommentInfoBean) bean).getUserId() == Long.parseLong(UserInfoBean.getInstance().getUserId())) {
            if (isLongClick) {
                showPop(view, motionEvent, bean, OptionMenu.TYPE_COMMENT);
            } else {
                showPop(view, motionEvent, bean, OptionMenu.TYPE_COMMENT_SELF);
            }
        } else {
            if (isLongClick) {
                showPop(view, motionEvent, bean, OptionMenu.TYPE_COMMENT);
            } else {
                if (currentOptionMenu == null || !currentOptionMenu.isShowing()) {
                    ((DetailBaseFragmentV3Activity) mContext).textViewOnClick((CommentInfoBean) bean);
                }
            }
        }
    }

}
