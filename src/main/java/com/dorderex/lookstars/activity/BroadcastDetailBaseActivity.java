/*
 * Base screen for a live broadcast detail page. It shows a comment list, a comment input box and a
 * praise button, and polls the server for new comments on a Timer. Every NetLive and NetMine
 * request is given liveHandler, and handleSucessForBaseData dispatches the resulting Messages by
 * their what code. The comment list is shared with the Timer thread and guarded by its own
 * monitor, while the timer fields are guarded by this. Before initBaseComponent runs, mContext,
 * sourceId, mSourceType and mPraiseNum must be set, because it copies them into views and
 * requests.
 */
package com.dorderex.lookstars.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvidor.laikanxing.listener.OnPraiseClickListener;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.adapter.LiveCommentAdapter;
import com.torvidor.laikanxing.adapter.LiveCommentLandAdapter;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.dorderex.lookstars.bean.LiveBean;
import com.torvidor.laikanxing.bean.LiveCommentInfoBean;
import com.torvidor.laikanxing.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.dorderex.lookstars.net.NetLive;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.torvidor.laikanxing.util.UIHandler;
import com.torvidor.laikanxing.util.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BroadcastDetailBaseActivity extends FragmentActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ScrollView>, TextView.OnEditorActionListener {

    public Context mContext;

    public TextView tv_live_broadcast_title;

    public LiveBean liveBean;

    public static final String ACTION_SOURCE_ID = "action_source_id";
    public static final String ACTION_ACTIVE_LIVE_ID = "action_active_live_id";

    public static final String ACTION_LIVE_URL = "action_live_url";
    public static final String ACTIVITY_LIVE_IMAGE_URL = "activity_live_image_url";
    public static final String ACTIVITY_LIVE_TITLE = "activity_live_title";
    public static final String ACTIVITY_LIVE_TIME = "activity_live_time";
    public static final String ACTIVITY_LIVE_PRAISE_COUNT = "activity_live_praise_count";
    public static final String ACTIVITY_LIVE_PRAISE_NUM = "activity_live_praise_num";
    public static final String ACTIVITY_LIVE_COMMENT_NUM = "activity_live_comment_num";
    public static final String ACTIVITY_LIVE_STAR_HEAD_URL = "activity_live_star_head_url";
    public static final String ACTIVITY_LIVE_STAR_NAME = "activity_live_star_name";
    public static final String ACTIVITY_LIVE_STAR_ID = "activity_live_star_id";

    /**
     * Comments collected across fetches. CommentTimerTask reads it on the Timer thread, so writes
     * lock on the list itself.
     */
    public List<CommentInfoBean> commentInfoBeanList = new ArrayList<CommentInfoBean>();
    /**
     * Paging cursor: the getIndex() of the last held comment, or 0 after a clear or when the list
     * is empty.
     */
    public long lastIndex = 0;
    public static final int MESSAGE_FROM_HORIZONTAL = 1;

    public ImageView ivBack;

    public long sourceId;
    public int mSourceType;
    public String mLiveTitle;

    public ListView commentLv;

    public LiveCommentAdapter publicCommentAdapter;
    public LiveCommentLandAdapter mLiveCommentLandAdapter;

    // commit comment
    public EditText et_publish;
    public TextView tv_cancel;
    public ImageView video_detail_bottomimg_praise;
    public TextView live_tv_praise_count;

    public ImageView img_live_broadcast_head_icon;
    public Drawable praiseLeftDrawable;

    public NetHandler liveHandler;

    /**
     * Set to true whenever onClick sends a praise request.
     */
    public boolean mControlVerticalPraise = false;

    /**
     * Held as a decimal string. handlePraise parses it with Integer.valueOf, so it must stay
     * numeric.
     */
    public String mPraiseNum = "0";

    public String mStarId = Constants.EMPTY_STR;

    /**
     * Only warns and never truncates. Any edit while the trimmed text has 30 or more characters
     * shows the toast again, including deletions that leave 30 or more.
     */
    public TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String tempStr = et_publish.getText().toString();
            if (tempStr != null && tempStr.trim().length() >= 30) {
                Toast.makeText(mContext, "每句话限制30个字", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Created eagerly. onDestroy cancels and nulls it, after which startCommentTimer schedules
     * nothing.
     */
    Timer commentTimer = new Timer();
    CommentTimerTask commentTimerTask;
    /**
     * Needed because startCommentTimer would otherwise build a new Timer once onDestroy has nulled
     * commentTimer.
     */
    private boolean mCommentTimerStopped = false;

    public void initHandler() {
    }

    /**
     * Must run after the content view containing these ids is set. Ends by starting the comment
     * poll.
     */
    public void initBaseComponent() {
        ivBack = (ImageView) findViewById(R.id.ivback);
        ivBack.setOnClickListener(this);

        commentLv = (ListView) findViewById(R.id.commentpublic_lv);
        publicCommentAdapter = new LiveCommentAdapter(mContext);
        commentLv.setAdapter(publicCommentAdapter);
        // A transparent selector removes the row press highlight.
        commentLv.setSelector(new ColorDrawable(0));
        commentLv.setDivider(null);

        PromptMessageForEmptyListViewUtil.setNoCommentMessageViewForListView(mContext, commentLv);

        et_publish = (EditText) findViewById(R.id.et_publish);
        et_publish.setOnEditorActionListener(this);
        et_publish.addTextChangedListener(mTextWatcher);

        et_publish.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tv_cancel.setVisibility(View.VISIBLE);
                } else {
                    tv_cancel.setVisibility(View.GONE);
                }

                // Runs on every focus change, gaining or losing, so a logged-out user is sent to
                // login either way.
                if (!MyApplication.isLogin) {
                    startActivity(LoginActivity.getIntent(mContext));
                }
            }
        });

        et_publish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!MyApplication.isLogin) {
                    startActivity(LoginActivity.getIntent(mContext));
                }
            }
        });

        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        live_tv_praise_count = (TextView) findViewById(R.id.live_tv_praise_count);
        live_tv_praise_count.setText(mPraiseNum);

        tv_live_broadcast_title = (TextView) findViewById(R.id.tv_live_broadcast_title);

        BroadcastBaseUIHandler detailBaseUIHandler = new BroadcastBaseUIHandler();
        // This request is built once, so the source id and type are fixed at the values they had
        // when this method ran.
        PraiseHttpRequestBean praiseBean = new PraiseHttpRequestBean();
        praiseBean.setSourceId(sourceId);
        praiseBean.setSourceType(mSourceType);
        praiseBean.setNumber(1);
        video_detail_bottomimg_praise = (ImageView) findViewById(R.id.video_detail_bottomimg_praise);
        OnPraiseClickListener praiseClickListener = new OnPraiseClickListener(praiseBean, detailBaseUIHandler, this,
                video_detail_bottomimg_praise);
        video_detail_bottomimg_praise.setOnLongClickListener(praiseClickListener);
        video_detail_bottomimg_praise.setOnTouchListener(praiseClickListener);

        // Polls immediately and then every second, until a comment response reschedules the timer
        // at the server's refresh interval.
        startCommentTimer(0, 1000);

        praiseLeftDrawable = getResources().getDrawable(R.drawable.icon_zan_red);
    }

    /**
     * Handles three codes. 630 carries a LiveCommentInfoBean. 223 triggers a refetch of comments
     * from lastIndex. 225 reloads the live detail only when String.valueOf(msg.obj) is "true".
     */
    public void handleSucessForBaseData(Message msg) {
        if (msg.what == 630) {

            LiveCommentInfoBean result = (LiveCommentInfoBean) msg.obj;
            if (result != null) {
                List<CommentInfoBean> tempList = result.getCommentList();
                if (tempList != null && tempList.size() > 0) {
                    // Appends without filtering duplicates. The cursor advances to the last
                    // appended index, so later pages extend the list.
                    synchronized (commentInfoBeanList) {
                        for (CommentInfoBean bean : tempList) {
                            commentInfoBeanList.add(bean);
                        }
                    }

                    // Both adapters receive the same list instance. In landscape the update is
                    // skipped if the land adapter has not been created.
                    if (!UIUtils.isPortraitScreen(mContext)) {
                        if (mLiveCommentLandAdapter != null) {
                            mLiveCommentLandAdapter.setCommentInfoBeanList(commentInfoBeanList);
                        }
                    } else {
                        publicCommentAdapter.setHomeList(commentInfoBeanList);
                    }
                }

                // Runs even when the page was empty. The refresh time is in seconds: a value of 5
                // gives a first run after 5000 ms and then every 5000 ms.
                startCommentTimer(result.getRefreshTime() * 1000L, result.getRefreshTime() * 1000L);
            }

        } else if (msg.what == 223) {
            if (!UIUtils.isPortraitScreen(mContext)) {
                NetLive.getLiveComment(liveHandler, sourceId, lastIndex);
            } else {
                // In portrait the keyboard is closed and the input cleared before reloading.
                // Landscape only reloads.
                KeyBoardUtils.closeKeybord(et_publish, getApplicationContext());
                et_publish.setText("");

                NetLive.getLiveComment(liveHandler, sourceId, lastIndex);
            }
        } else if (msg.what == 225) {

            if (String.valueOf(msg.obj).equals("true")) {
                NetLive.getLiveDetail(liveHandler, String.valueOf(sourceId));
            }
        }

    }

    @SuppressLint("HandlerLeak")
    class BroadcastBaseUIHandler extends UIHandler {
        @Override
        public void handlePraise() {
            // Example: "0" becomes "1", so the test below passes and the icon appears.
            mPraiseNum = String.valueOf(Integer.valueOf(mPraiseNum) + 1);

            if (Integer.valueOf(mPraiseNum) > 0) {
                // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds
                // are set from the drawable's minimum size first.
                praiseLeftDrawable.setBounds(0, 0, praiseLeftDrawable.getMinimumWidth(),
                        praiseLeftDrawable.getMinimumHeight());
                live_tv_praise_count.setCompoundDrawables(praiseLeftDrawable, null, null, null);
            }

            live_tv_praise_count.setText(mPraiseNum);

        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Clearing the list and resetting the cursor makes the next 630 response rebuild the list
        // from scratch. The adapters keep their old content until that response arrives.
        synchronized (commentInfoBeanList) {
            commentInfoBeanList.clear();
        }
        lastIndex = 0;
        NetLive.getLiveComment(liveHandler, sourceId, lastIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (commentInfoBeanList != null && commentInfoBeanList.size() > 0) {
            // Example: if the last held comment has index 42, the request starts from 42.
            lastIndex = commentInfoBeanList.get(commentInfoBeanList.size() - 1).getIndex();
        }
        NetLive.getLiveComment(liveHandler, sourceId, lastIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ivback: {
            finish();
        }
            break;

        // A logged-out user goes to login and no request is sent. This path does not change the
        // displayed count.
        case R.id.video_detail_bottomimg_praise: {
            if (!MyApplication.isLogin) {
                startActivity(LoginActivity.getIntent(mContext));
                break;
            }

            PraiseHttpRequestBean praiseBean = new PraiseHttpRequestBean();
            praiseBean.setSourceId(sourceId);
            praiseBean.setSourceType(mSourceType);
            praiseBean.setNumber(1);
            NetMine.praise(liveHandler, praiseBean);
            mControlVerticalPraise = true;

        }
            break;
        case R.id.tv_cancel:
            KeyBoardUtils.closeKeybord(et_publish, getApplicationContext());
            break;

        }

    }

    /**
     * Acts only on the IME send action. It always returns false, so the default editor handling
     * still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String tempStr = et_publish.getText().toString().trim();
            if (TextUtils.isEmpty(tempStr) == false) {
                if (!MyApplication.isLogin) {
                    startActivity(LoginActivity.getIntent(mContext));
                    return false;
                }
                CommentInfoBean infoBeanTemp = new CommentInfoBean();
                infoBeanTemp.setSourceId(sourceId);
                infoBeanTemp.setSourceType(mSourceType);

                infoBeanTemp.setType(2);
                // The stored user id string must parse as a long, otherwise Long.parseLong throws
                // NumberFormatException.
                infoBeanTemp.setUserId(Long.parseLong(UserInfoBean.getInstance().getUserId()));

                NetMine.publishComment(liveHandler, tempStr, infoBeanTemp, 2);
            } else {
                Toast.makeText(getApplicationContext(), "请输入文字", Toast.LENGTH_SHORT).show();
            }
        }

        return false;
    }

    /**
     * Cancels any previous task before scheduling, so only one polling task is active on the
     * single Timer thread. The stop check and the scheduling share the lock that onDestroy takes.
     */
    protected void startCommentTimer(long delayTime, long periodTime) {
        synchronized (this) {
            if (mCommentTimerStopped) {
                return;
            }
            if (commentTimerTask != null) {
                commentTimerTask.cancel();
                commentTimerTask = null;
            }
            commentTimerTask = new CommentTimerTask();
            if (commentTimer == null) {
                commentTimer = new Timer();
            }
            commentTimer.schedule(commentTimerTask, delayTime, periodTime);
        }
    }

    /**
     * Runs on the Timer's background thread, not the UI thread. It takes the cursor from the last
     * held comment under the list lock, then requests comments from there.
     */
    class CommentTimerTask extends TimerTask {
        @Override
        public void run() {
            synchronized (commentInfoBeanList) {
                if (commentInfoBeanList != null && commentInfoBeanList.size() > 0) {
                    lastIndex = commentInfoBeanList.get(commentInfoBeanList.size() - 1).getIndex();
                } else {
                    lastIndex = 0;
                }
            }
            NetLive.getLiveComment(liveHandler, sourceId, lastIndex);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting the flag and cancelling under the same lock as startCommentTimer means a
        // reschedule that races with destruction either completes before the cancel or sees the
        // flag and returns.
        synchronized (this) {
            mCommentTimerStopped = true;
            if (commentTimer != null) {
                commentTimer.cancel();
                commentTimer = null;
            }
        }

    }

}
