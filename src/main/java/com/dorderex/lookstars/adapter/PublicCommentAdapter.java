/*
 * Binds comment items to rows that show the author's name and avatar, a relative time, the content
 * and a praise icon with a count. Tapping the name or avatar opens the author's home page. Tapping
 * the content hands the row position to the TextViewOnClickInterface set from outside. Tapping the
 * praise icon sends logged-out users to the login screen and otherwise toggles praise. clickPraise
 * and unClickPraise update the bean and the row at once, send the request through NetMine with
 * phandler, and share one 10-second TimeCount plus lastClickId to refuse a repeat tap on the same
 * comment while the timer runs.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.PersonalHomeActivity;
import com.torvidor.laikanxing.listener.JumpToHomePageListener;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.DateUtils;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论item的基Adapter
 */
public class PublicCommentAdapter extends BaseAdapter {
    private List<CommentInfoBean> list = new ArrayList<CommentInfoBean>();
    private Context mContext;
    private DisplayImageOptions circleDisplayImageOptions;
    public static String lable;
    private TextViewOnClickInterface textViewOnClickInterface;
    /**
     * One timer per adapter; each accepted praise or unpraise cancels it and starts a new one, so
     * the throttle window follows the most recent tap.
     */
    private TimeCount time;
    /**
     * The row is already updated before a request is sent, so this handler leaves the views alone;
     * for what 225 or 226 it logs the returned value and parses it as a boolean.
     */
    private Handler phandler = new NetHandler(mContext) {
        @Override
        public void handleSuccess(Message msg) {
            if (msg.what == 225) {
                if (msg.obj != null) {
                    String ret = String.valueOf(msg.obj);
                    Log.e("ret", ret);
                    Boolean isSuccess = Boolean.parseBoolean(ret);
                    if (isSuccess) {
                    }
                }
            } else if (msg.what == 226) {
                if (msg.obj != null) {
                    String ret = String.valueOf(msg.obj);
                    Log.e("ret", ret);
                    Boolean isSuccess = Boolean.parseBoolean(ret);
                    if (isSuccess) {
                    }
                }

            }
        }
    };
    /**
     * True outside a throttle window; TimeCount sets it false on each tick and back to true when
     * it finishes.
     */
    private boolean isInvalid = true;
    /**
     * Id of the comment last praised or unpraised; -1 before any tap, so the first tap is never
     * refused.
     */
    private long lastClickId = -1;

    public PublicCommentAdapter(Context context) {
        circleDisplayImageOptions = LKXImageLoader.getCircleOptions();
        mContext = context;
    }

    public void setList(List<CommentInfoBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // setList may store null, so a null or empty list reports zero rows.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int postion) {
        return list.get(postion);
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_comment,
                    null);
        }
        final LKXViewHolder holder = LKXViewHolder.getViewHolder(view);
        final CommentInfoBean bean = list.get(index);

        TextView tv_name = (TextView) holder.get(R.id.item_commenttvname);
        tv_name.setText(bean.getUserName());

        tv_name.setOnClickListener(new JumpToHomePageListener(mContext,
                PersonalHomeActivity.class, String.valueOf(bean.getUserId())));

        ((TextView) holder.get(R.id.item_commenttvtime)).setText(DateUtils.getBetweentime(Long.parseLong(bean.getCreateTime())));
        // An empty reply target, or one holding the literal text "null", marks a plain comment,
        // shown as its raw content.
        if (TextUtils.isEmpty(bean.getToUserName()) || "null".equals(bean.getToUserName())) {
            ((TextView) holder.get(R.id.item_comment_content)).setText(bean
                    .getContent());
        } else {
            ((TextView) holder.get(R.id.item_comment_content))
                    .setMovementMethod(LinkMovementMethod.getInstance());
            // Type 2 shows the raw content even when a reply target is present; other types get
            // the coloured reply prefix.
            if (bean.getType() == 2) {
                ((TextView) holder.get(R.id.item_comment_content)).setText(bean
                        .getContent());
            } else {
                ((TextView) holder.get(R.id.item_comment_content))
                        .setText(addClickablePart("", bean.getToUserName(),
                                        bean.getContent(), "","")
                                , TextView.BufferType.SPANNABLE);
            }
        }


        ((TextView) holder.get(R.id.item_comment_content))
                .setOnClickListener(new MyClickListener(index));

        ((TextView) holder.get(R.id.item_comment_praise_tvnum)).setText(""
                + bean.getPraiseNumber());

        ImageView iv_head = (ImageView) holder.get(R.id.item_commentivhead);
        LKXImageLoader.getInstance().displayImage(bean.getUserHeadUrl(), iv_head,
                circleDisplayImageOptions);

        iv_head.setOnClickListener(new JumpToHomePageListener(mContext,
                PersonalHomeActivity.class, String.valueOf(bean.getUserId())));

        // Both branches set the icon because a recycled row may still show the previous comment's
        // icon.
        if (bean.isHasUserPraised()) {
            ((ImageView) holder.get(R.id.item_comment_praise_img)).setBackgroundResource(R.drawable.icon_zan_red);
        } else {
            ((ImageView) holder.get(R.id.item_comment_praise_img)).setBackgroundResource(R.drawable.icon_zan_grey);
        }
        ((ImageView) holder.get(R.id.item_comment_praise_img)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!MyApplication.isLogin) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    // The current bean state decides the direction, so a second accepted tap
                    // undoes the first.
                    if (bean.isHasUserPraised()) {
                        unClickPraise(bean, (ImageView) holder.get(R.id.item_comment_praise_img),
                                (TextView) holder.get(R.id.item_comment_praise_tvnum));
                    } else {
                        clickPraise(bean, (ImageView) holder.get(R.id.item_comment_praise_img),
                                (TextView) holder.get(R.id.item_comment_praise_tvnum));
                    }
                }
            }
        });
        return view;
    }

    /**
     * 创建不同颜色的Part
     *
     * @param username  评论用户名
     * @param usernamep 回复用户名
     * @param message   评论内容
     * @param userid    评论用户id
     * @param useridp   回复用户id
     */
    private SpannableStringBuilder addClickablePart(String username,
                                                    String usernamep, String message, String userid, String useridp) {
        // Builds the user name, then an optional reply part, then ":" and the message. Both names
        // are coloured theme purple without underline, and their click handlers do nothing. With
        // an empty username the first span covers 0 to 0. "回复了@" is four characters, so the second
        // span from 4 to 4 plus the reply name's length covers exactly that name, e.g. "Ann" spans
        // 4 to 7.
        SpannableString spanStr = new SpannableString(username);

        SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
        ssb.setSpan(new ClickableSpan() {

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(mContext.getResources().getColor(R.color.theme_purple));  //设置文字颜色
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {

                        }
                    }, 0,
                0 + username.length(), 0);
        if (!TextUtils.isEmpty(usernamep)) {
            ssb.append("回复了@" + usernamep);
            ssb.setSpan(new ClickableSpan() {

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(mContext.getResources().getColor(R.color.theme_purple));  //设置文字颜色
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {

                            }
                        }, 4,
                    4 + usernamep.length(), 0);

        }
        return ssb.append(":" + message);
    }

    /**
     * Holds the row position taken at bind time and hands it to the outside callback on tap.
     */
    class MyClickListener implements View.OnClickListener {

        int currentPostion = 0;

        MyClickListener(int postion) {
            currentPostion = postion;
        }

        @Override
        public void onClick(View v) {
            textViewOnClickInterface.textViewOnClick(currentPostion);
        }

    }


    /**
     * The icon and count change before the request is sent, e.g. 5 praises become 6 and the icon
     * turns red; then a praise of 1 is sent for the comment's id.
     */
    public void clickPraise(CommentInfoBean bean, ImageView icon, TextView numView) {
        // A tap is refused only while the timer is ticking and the comment is the same one tapped
        // last; other comments can be praised at once, and that restarts the window.
        if (!isInvalid && bean.getId() == lastClickId) {
            MethodUtils.myToast(mContext, "您的操作太频繁");
        } else {
            // Cancelling the old timer stops its onFinish from setting isInvalid back to true in
            // the middle of the new window.
            if (time != null) {
                time.cancel();
            }
            bean.setHasUserPraised(true);
            icon.setBackgroundResource(R.drawable.icon_zan_red);
            bean.setPraiseNumber(bean.getPraiseNumber() + 1);
            numView.setText(bean.getPraiseNumber() + "");
            isInvalid = true;
            // 10000 ms in total with 1000 ms ticks; the ticks keep isInvalid false for roughly
            // those ten seconds.
            time = new TimeCount(10000, 1000);
            time.start();
            lastClickId = bean.getId();
            PraiseHttpRequestBean praiseBean = new PraiseHttpRequestBean();
            praiseBean.setSourceId(bean.getId());
            praiseBean.setSourceType(Constants.SOURCETYPE_COMMENT);
            praiseBean.setNumber(1);
            NetMine.praise(phandler, praiseBean);
        }


    }

    /**
     * Mirrors clickPraise: the icon turns grey and the count drops by one, e.g. 6 to 5, before the
     * unpraise request is sent; it uses the same throttle.
     */
    public void unClickPraise(CommentInfoBean bean, ImageView icon, TextView numView) {
        if (!isInvalid && bean.getId() == lastClickId) {
            MethodUtils.myToast(mContext, "您的操作太频繁");
        } else {
            if (time != null) {
                time.cancel();
            }
            bean.setHasUserPraised(false);
            icon.setBackgroundResource(R.drawable.icon_zan_grey);
            bean.setPraiseNumber(bean.getPraiseNumber() - 1);
            numView.setText(bean.getPraiseNumber() + "");
            isInvalid = true;
            time = new TimeCount(10000, 1000);
            time.start();
            lastClickId = bean.getId();
            PraiseHttpRequestBean praiseHttpRequestBean = new PraiseHttpRequestBean();
            praiseHttpRequestBean.setSourceId(bean.getId());
            praiseHttpRequestBean.setSourceType(Constants.SOURCETYPE_COMMENT);
            NetMine.unPraise(phandler, praiseHttpRequestBean);
        }
    }

    public interface TextViewOnClickInterface {
        public void textViewOnClick(final int position);
    }

    public void setTextViewOnClickInterface(TextViewOnClickInterface textViewOnClickInterface) {
        this.textViewOnClickInterface = textViewOnClickInterface;
    }

    /**
     * Drives the throttle flag: false while the timer ticks, true when it ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            isInvalid = true;

        }

        @Override
        public void onTick(long millisUntilFinished) {
            isInvalid = false;

        }
    }
}
