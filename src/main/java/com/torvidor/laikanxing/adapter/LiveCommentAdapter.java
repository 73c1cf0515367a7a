/*
 * Lists comments with the commenter's name, the text and a round avatar, and holds the praise and
 * un-praise actions for them. clickPraise and unClickPraise update the bean and the given views at
 * once, then gate further taps with a TimeCount countdown. While the countdown runs, another tap
 * on the same comment is refused with a toast, but a tap on a different comment goes through.
 * praise starts a RequestThread whose reply praiseHandler only logs.
 */
package com.torvidor.laikanxing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCommentAdapter extends BaseAdapter {
    private List<CommentInfoBean> list = new ArrayList<CommentInfoBean>();
    private Context context;
    /**
     * Sent as sourceType with every praise request from this adapter.
     */
    public final static int SOURCETYPE_comment = 8;
    private LayoutInflater inflater;
    private DisplayImageOptions circleDisplayImageOptions = LKXImageLoader.getPortraitOptions();
    public static String lable;
    /**
     * Replaced on each accepted tap; the old timer is cancelled first.
     */
    private TimeCount time;        //判断点赞是否恶意

    /**
     * Handles replies for what RequestThread.praise and unPraise and only logs the result text.
     */
    @SuppressLint("HandlerLeak")
    private Handler praiseHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == RequestThread.praise) {
                if (msg.obj != null) {
                    String result = String.valueOf(msg.obj);
                    Log.e("ret", result);
                    boolean ret = Boolean.parseBoolean(result);
                }
            } else if (msg.what == RequestThread.unPraise) {
                if (msg.obj != null) {
                    String result = String.valueOf(msg.obj);
                    Log.e("ret", result);
                    boolean ret = Boolean.parseBoolean(result);
                }
            }
        }
    };


    public LiveCommentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Also covers a null list passed to setHomeList, which then shows no rows.
        return (list == null || list.isEmpty()) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Always 0, so rows cannot be told apart by id.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflated only for a new row; after that, both paths read the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_comments, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_head_name = (TextView) convertView.findViewById(R.id.commentor);
            viewHolder.tv_comment_content = (TextView) convertView.findViewById(R.id.comment_content);
            viewHolder.iv_userhead = (ImageView) convertView.findViewById(R.id.userhead);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();

        CommentInfoBean bean = list.get(position);

        viewHolder.tv_head_name.setText(bean.getUserName());
        viewHolder.tv_comment_content.setText(bean.getContent());

        ViewGroup.LayoutParams lp = viewHolder.iv_userhead.getLayoutParams();
        ((CircleImageView) viewHolder.iv_userhead).setStrokeColor(Color.WHITE).setStrokeWidth(1);
        // The loader's target size comes from the avatar's layout params.
        LKXImageLoader.getInstance().displayImage(bean.getUserHeadUrl(), viewHolder.iv_userhead, lp.width, lp.height, circleDisplayImageOptions);

        return convertView;
    }

    /**
     * Keeps the caller's list as given and redraws from it.
     */
    public void setHomeList(List<CommentInfoBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 点击赞
     *
     * @param commentInfoBean
     */
    public void clickPraise(CommentInfoBean commentInfoBean, ImageView ivHand, TextView tvParise) {
        // A tap is accepted when the timer is idle or the comment differs from the last one. For
        // example, praising comment 5 and tapping it again 3 s later gives the toast. Praising
        // comment 7 instead is accepted and restarts the timer, after which comment 5 is accepted
        // at once.
        if (clickAllowed || commentInfoBean.getId() != lastClickId) {

            if (null != time) {
                // Stops the previous timer so that only the new one can reset clickAllowed.
                time.cancel();
            }

            commentInfoBean.setUserPraised(true);
            ivHand.setBackgroundResource(R.drawable.newhand);
            // The count and icon change before the request is sent, so the screen does not wait
            // for the server.
            commentInfoBean.setPraiseNumber(commentInfoBean.getPraiseNumber() + 1);
            tvParise.setText(commentInfoBean.getPraiseNumber() + "");
            clickAllowed = true;
            // The first tick clears clickAllowed straight away. onFinish sets it back after 10000 ms,
            // so repeat taps on the same comment are refused for about 10 s.
            time = new TimeCount(10000, 1000);//构造CountDownTimer对象
            time.start();

            // Recorded so the next tap is checked against this comment.
            lastClickId = commentInfoBean.getId();

            // Sent as request RequestThread.praise, and the reply goes to praiseHandler.
            praise(commentInfoBean.getId(), SOURCETYPE_comment);
        } else {
            MethodUtils.myToast(context, "您的操作太频繁");
        }
    }

    /**
     * 点击取消赞
     *
     * @param commentInfoBean
     */
    public void unClickPraise(CommentInfoBean commentInfoBean, ImageView ivHand, TextView tvParise) {
        // Same gate as clickPraise, sharing the flag, the last id and the timer, so un-praising a
        // comment within about 10 s of praising it is refused.
        if (clickAllowed || commentInfoBean.getId() != lastClickId) {

            if (null != time) {
                time.cancel();
            }

            commentInfoBean.setUserPraised(false);
            ivHand.setBackgroundResource(R.drawable.handnor);
            commentInfoBean.setPraiseNumber(commentInfoBean.getPraiseNumber() - 1);
            tvParise.setText(commentInfoBean.getPraiseNumber() + "");

            clickAllowed = true;
            time = new TimeCount(10000, 1000);//构造CountDownTimer对象
            time.start();

            lastClickId = commentInfoBean.getId();

            unPraise(commentInfoBean.getId(), SOURCETYPE_comment);
        } else {
            MethodUtils.myToast(context, "您的操作太频繁");
            return;
        }

    }

    /**
     * Sends sourceId and sourceType as a POST on a new thread.
     */
    public void praise(long id, long type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sourceId", String.valueOf(id));
        map.put("sourceType", String.valueOf(type));
        RequestThread mThread = new RequestThread(RequestThread.praise, RequestThread.POST, praiseHandler, map) {
            // 点赞接口回调，返回接口响应信息
            @Override
            public void parseJson(Message msg) {
            }

        };
        mThread.start();
    }

    /**
     * Builds the same sourceId and sourceType map as praise.
     */
    public void unPraise(long id, long type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sourceId", String.valueOf(id));
        map.put("sourceType", String.valueOf(type));
    }

    /**
     * Starts true, so the first tap after creation is always accepted. The click methods and
     * TimeCount are the only writers.
     */
    boolean clickAllowed = true;    //判断是否恶意点击
    /**
     * Starts at -1 to mean no comment has been tapped yet.
     */
    private long lastClickId = -1;

    class ViewHolder {
        public TextView tv_head_name;
        public TextView tv_comment_content;

        public ImageView iv_userhead;
    }

    /**
     * Its two callbacks only flip clickAllowed: onTick clears it and onFinish sets it.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {//参数依次为总时长,和计时的时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            clickAllowed = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            clickAllowed = false;
        }
    }
}
