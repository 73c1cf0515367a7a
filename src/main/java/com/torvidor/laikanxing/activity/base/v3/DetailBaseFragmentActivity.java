/*
 * Shared base for detail screens: subclasses supply their own views, header and NetHandler, and
 * this class adds a pull-to-refresh comment list, a praise strip, a comment input bar and a
 * collect, report and delete popup. Requests go out through NetMine, NetDiscover and NetHomePage
 * with mHandler, and replies are handled in handleSucessForBaseData and handleFailForBaseData,
 * chosen by msg.what. The comment list is built by merging a hot list with a first page of new
 * comments, each group led by a band row, and later pages are appended. isCreatTopicTopic and
 * infoBean are shared by the input bar, the reply action and the publish click to decide whether a
 * comment is a reply. onCreate assigns mHandler before super.onCreate, and initOwnViews must
 * assign header before initBaseComponent uses it.
 */
package com.torvidor.laikanxing.activity.base.v3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListenerUpAndDown;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.PersonalHomeActivity;
import com.torvidor.laikanxing.activity.PraiseListActivity;
import com.torvidor.laikanxing.activity.ReportActivity;
import com.torvidor.laikanxing.activity.StarHomeActivity;
import com.torvidor.laikanxing.activity.base.LKXFragmentActivity;
import com.torvidor.laikanxing.activity.base.LKXSourceLabel;
import com.torvidor.laikanxing.adapter.PraiseEmbedAdapter;
import com.torvidor.laikanxing.adapter.PublicCommentAdapter;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.bean.PraiseBean;
import com.torvidor.laikanxing.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.OnPraiseClickListener;
import com.torvidor.laikanxing.net.NetDiscover;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShareSDKUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.widget.DialogWithTwoButton;
import com.torvidor.laikanxing.widget.HorizontalListView;
import com.torvidor.laikanxing.widget.LKXSuspensionPullToRefreshListView;
import com.torvidor.laikanxing.widget.PublishEditText;
import com.torvidor.laikanxing.widget.PublishEditText.TextMenuEditedControlInterface;
import com.torvidor.laikanxing.widget.TipToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.torvidor.laikanxing.util.UIHandler;

/**
 * 详情页公有部分基类
 */
@SuppressLint("InflateParams")
public abstract class DetailBaseFragmentActivity extends LKXFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnRefreshListenerUpAndDown<ListView>, LKXSourceLabel,
        TextMenuEditedControlInterface {
    /**
     * Message code posted on mHandler one second after a comment is published;
     * handleSucessForBaseData uses it to return the publish button to its idle, disabled look.
     */
    public static final int CONTROL_PUBLISH_TOPIC_SUCCESS = 10;
    public Context mContext;
    public String mTitle;
    public String mCreatorId;
    public String mStartId;
    public DisplayImageOptions circleDisplayOptions = LKXImageLoader.getCircleOptions();
    public PublicCommentAdapter publicCommentAdapter;
    public ImageView ivBack;
    public TextView tv_title;
    public ImageView iv_add;
    public View header;
    public TextView tv_publish;
    public ImageButton video_detail_bottomimg_praise;
    public ImageButton video_detail_comment;
    public LKXSuspensionPullToRefreshListView infocomment_svnei;
    public View view_keyboard;
    /**
     * Height of the visible window frame at the last layout pass; the global layout listener
     * compares each new height against it to grow or shrink view_keyboard by the difference.
     */
    int windowHeight;
    public RelativeLayout rl_publish_layout;
    public PublishEditText et_publish_content;
    public RelativeLayout rl_publish_bg;
    /**
     * Rows shown by the comment adapter. After a first-page load it is rebuilt as a hot band row,
     * the hot comments, a new band row and the new comments, or as one empty-type row when both
     * are empty; later pages are appended to it directly.
     */
    public List<CommentInfoBean> commentInfoBeanList = new ArrayList<CommentInfoBean>();
    /**
     * Hot comments and first-page new comments are staged in these two lists until both replies
     * arrive, then copied into commentInfoBeanList and cleared.
     */
    public List<CommentInfoBean> hotCommentInfoBeanList = new ArrayList<CommentInfoBean>();
    public List<CommentInfoBean> newCommentInfoBeanList = new ArrayList<CommentInfoBean>();
    public LinearLayout layout_praisecount;
    public RelativeLayout rl_praise_layout;
    public HorizontalListView hlv_praise_list;
    public TextView tv_praise_statistic;
    public PraiseEmbedAdapter praiseEmbedAdapter;
    public ImageButton item_video_deatils_share;
    public ProgressBar probar_publishing_status;
    public String sourceData;

    /**
     * Counts first-page replies since the last reset: a hot-list reply adds one, and a
     * new-comments reply with lastIndex 0 adds one. Reaching STEPCOUNT_LOADDING_COMMENTLIST, which
     * is 2, triggers the merge; refreshCommentList and later-page loads set it back to 0.
     */
    private int step_loadding_commentlist = 0;
    private final int STEPCOUNT_LOADDING_COMMENTLIST = 2;


    public NetHandler mHandler;

    //source params
    public long mSourceId = -1;
    public String fromSource;
    // 排序最后一个index（作为每次请求次页的条件）
    public long lastIndex = 0;

    // 判断详情是否收藏
    public boolean isCollect = false;
    /**
     * Only the first successful praise from this screen re-requests the praise total; later ones
     * reload just the list.
     */
    public boolean isFirstPraise = true;
    /**
     * Praise entries last given to the strip adapter; the praiseList reply replaces it, and
     * DetailBaseUIHandler reads and trims it when the user praises.
     */
    List<PraiseBean> praiseBeanList = new ArrayList<>();

    public PopupWindow mPopup;
    public View view_popWindow;

    /**
     * Set to 1 when the merge inserts the matching band row, and reset to 0 at the start of each
     * merge.
     */
    private int newBand = 0;
    private int hotBand = 0;
    /**
     * Makes the jump to the comment position happen once per activity instance, on the first load
     * that has rows.
     */
    private boolean hasJumpedToComment = false;

    /**
     * Extras of the local broadcast sent with action "action_activity_topic_modify" after a
     * delete-topic reply: ACTION_TOPIC_DELETE carries the success or fail value and
     * ACTION_TOPIC_DELETE_ID carries the source id.
     */
    public static final String ACTION_TOPIC_DELETE = "delete_topic";
    public static final String ACTION_TOPIC_DELETE_SUCESS = "delete_sucess";
    public static final String ACTION_TOPIC_DELETE_ID = "delete_topic_id";
    public static final String ACTION_TOPIC_DELETE_FAIL = "delete_fail";

    /**
     * Set when the input text has just been cut back to 200 characters; while it is true the
     * publish click shows the length toast instead of sending.
     */
    public boolean isExtraWordCount = false;
    /**
     * Line count used at the last height adjustment, clamped to at most 5; the difference to the
     * new count times 14dp is added to the input bar height. It goes back to 1 after a successful
     * publish, together with the bar height.
     */
    int mLastLines = 1;
    int currentLines = 0;
    //回复评论/话题重要标志
    public boolean isCreatTopicTopic = true;


    /**
     * 评论提交在提交时，存放的信息
     */
    public CommentInfoBean infoBean;

    /**
     * Set by the PublishEditText callback and reset to -1 after a publish. When it equals 1, the
     * publish click keeps the current isCreatTopicTopic instead of working it out again from a
     * leading prefix.
     */
    public int publishEditTextOperationStatus = -1;

    /**
     * Source type passed in by the subclass constructor and sent with every comment, praise,
     * collection and report request.
     */
    public int mSourceType;

    protected DetailBaseFragmentActivity(int sourceType) {
        super();
        mSourceType = sourceType;
    }

    protected abstract void initOwnViews();

    protected abstract void initOwnListeners();

    protected abstract NetHandler initNetHandler();

    public abstract void initHeaderView();

    /**
     * Only the source_data extra is set here; onCreate reads it into sourceData, and mSourceId
     * falls back to -1 unless the caller also adds an ID extra.
     */
    public static Intent getIntentWithData(Context context,
                                           String source_data, Class classTmp) {
        Intent intent = new Intent(context, classTmp);
        intent.putExtra("source_data", source_data);
        return intent;
    }

    /**
     * Looks up the shared views and wires the comment adapter, the praise strip adapter and the
     * input watcher. header must already be non-null here, since it is added to the list and
     * searched for the praise views, so initOwnViews has to assign it first.
     */
    private void initBaseComponent() {
        infocomment_svnei = (LKXSuspensionPullToRefreshListView) findViewById(R.id.infocomment_svnei);
        // Mode.BOTH lets a pull down reach onPullDownToRefresh and a pull up reach
        // onPullUpToRefresh.
        infocomment_svnei.setMode(Mode.BOTH);

        view_popWindow = findViewById(R.id.view_popWindow);

        infocomment_svnei.setFocusable(false);
        publicCommentAdapter = new PublicCommentAdapter(commentInfoBeanList, mContext);
        infocomment_svnei.setAdapter(publicCommentAdapter);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        // The header takes a ListView position ahead of the comment rows.
        infocomment_svnei.getRefreshableView().addHeaderView(header);

        // 底部留给评论框的空间
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) infocomment_svnei.getLayoutParams();
        param.setMargins(0, 0, 0, DensityUtils.dp2px(mContext, 50));
        infocomment_svnei.setLayoutParams(param);

        tv_praise_statistic = (TextView) header.findViewById(R.id.tv_praise_statistic);
        layout_praisecount = (LinearLayout) header.findViewById(R.id.layout_praisecount);
        layout_praisecount.setOnClickListener(this);

        rl_praise_layout = (RelativeLayout) header.findViewById(R.id.rl_praise_layout);
        hlv_praise_list = (HorizontalListView) header.findViewById(R.id.hlv_praise_list);
        hlv_praise_list.setFocusable(false);
        praiseEmbedAdapter = new PraiseEmbedAdapter(mContext);
        hlv_praise_list.setAdapter(praiseEmbedAdapter);

        item_video_deatils_share = (ImageButton) findViewById(R.id.item_video_deatils_share);
        video_detail_bottomimg_praise = (ImageButton) findViewById(R.id.video_detail_bottomimg_praise);
        video_detail_comment = (ImageButton) findViewById(R.id.video_detail_comment);

        rl_publish_layout = (RelativeLayout) findViewById(R.id.rl_publish_layout);
        et_publish_content = (PublishEditText) findViewById(R.id.et_publish_content);

        rl_publish_bg = (RelativeLayout) findViewById(R.id.rl_publish_bg);
        rl_publish_bg.setOnClickListener(this);

        tv_publish = (TextView) findViewById(R.id.tv_publish);
        probar_publishing_status = (ProgressBar) findViewById(R.id.probar_publishing_status);
        et_publish_content.setTextMenuEditedControlInterface(this);
        // 设置EditText文字改变监听事件
        et_publish_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                isExtraWordCount = false;
                String c = et_publish_content.getText().toString();
                // The height change is posted so it runs after the EditText has laid out the new
                // text and getLineCount reflects it.
                rl_publish_layout.post(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_publish_layout.getLayoutParams();
                        currentLines = et_publish_content.getLineCount();
                        if (et_publish_content.getLineCount() > 5) {
                            currentLines = 5;
                        } else if (et_publish_content.getLineCount() == 1) {
                            currentLines = 1;
                        }
                        // For example, going from 1 to 3 lines adds 2 × 14dp to the bar, and
                        // dropping back to 1 line takes the same amount off; counts above 5 are
                        // held at 5, so the bar stops growing there.
                        params.height += (currentLines - mLastLines) * DensityUtils.dp2px(mContext, 14);

                        mLastLines = currentLines;
                        rl_publish_layout.setLayoutParams(params);
                    }
                });
                // Any non-blank text switches the publish button to its enabled look; clearing the
                // text does not switch it back in this watcher.
                if (c != null && c.trim().length() > 0) {
                    tv_publish.setText("发布");
                    tv_publish.setTextColor(getResources().getColor(R.color.black));
                    Drawable nulldrawable = null;
                    tv_publish.setCompoundDrawables(nulldrawable, null, null, null);
                    rl_publish_bg.setBackgroundResource(R.drawable.publish_enable_bg);
                }

                // Length is checked on the trimmed text, but the cut keeps the first 200
                // characters of the raw text. setText re-enters this watcher, where the shortened
                // text is no longer over 200, so the cut happens once; the cursor is then moved to
                // the end.
                if (c != null && c.trim().length() > 200) {
                    Toast toast = Toast.makeText(mContext, "评论内容请不要超过200个字", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    isExtraWordCount = true;
                    et_publish_content.setText(c.substring(0, 200));
                    et_publish_content.setSelection(et_publish_content.getText().toString().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * lastIndex and the merge counter go back to 0 first. That way the 212 reply is treated as a
     * first page and counts toward the hot/new merge.
     */
    private void refreshCommentList() {
        lastIndex = 0;
        step_loadding_commentlist = 0;
        NetMine.getHotComments(mHandler, mSourceType, mSourceId);
        NetMine.getComments(mHandler, mSourceType, mSourceId, lastIndex);
    }

    /**
     * Shows a two-button confirmation; only clickYes sends the delete request, whose reply is
     * handled in the deleteTopic branch of handleSucessForBaseData.
     */
    public void deleteTopic() {
        new DialogWithTwoButton(this, "确认删除话题") {
            @Override
            public void clickYes() {
                NetHomePage.deleteTopic(mHandler, mSourceId);
            }
        }.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View v = findViewById(R.id.rl_publish_layout);
                int[] leftTop = {0, 0};
                // 获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                // The input bar rectangle runs from x 0 to the bar's width and from its top in the
                // window to its bottom, while the praise button rectangle uses the button's own
                // window position and size.
                int left = 0;
                int top = leftTop[1];
                int right = v.getWidth();
                int bottom = top + v.getHeight();
                Rect rect = new Rect(left, top, right, bottom);

                int[] leftTop1 = {0, 0};
                // 获取点赞按钮当前的location位置
                video_detail_bottomimg_praise.getLocationInWindow(leftTop1);
                int left1 = leftTop1[0];
                int top1 = leftTop1[1];
                int right1 = leftTop1[0] + video_detail_bottomimg_praise.getWidth();
                int bottom1 = leftTop1[1] + video_detail_bottomimg_praise.getHeight();
                Rect rect1 = new Rect(left1, top1, right1, bottom1);
                if (rect.contains((int) ev.getX(), (int) ev.getY()) || rect1.contains((int) ev.getX(), (int) ev.getY())) {

                } else {
                    KeyBoardUtils.closeKeybord(et_publish_content, this);
                }
                break;

            default:
                break;
        }

        // super is called on every path, so the press still reaches the views below after the
        // keyboard check.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public String getSourceId() {
        return String.valueOf(mSourceId);
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    /**
     * Only a failed comment publish is handled: the spinner is hidden and the publish button shows
     * the cancel icon with 失败, while the typed text stays in the input.
     */
    public void handleFailForBaseData(Message msg) {
        // 发表评论
        if (msg.what == RequestThread.createComment) {
            probar_publishing_status.setVisibility(View.GONE);
            Drawable cancel = getResources().getDrawable(
                    R.drawable.cancel_publish);
            // setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
            // width and height first.
            cancel.setBounds(0, 0, cancel.getMinimumWidth(),
                    cancel.getMinimumHeight());
            tv_publish.setCompoundDrawables(cancel, null, null, null);
            tv_publish.setText("失败");
            tv_publish.setTextColor(getResources().getColor(
                    R.color.black));
            rl_publish_bg
                    .setBackgroundResource(R.drawable.publish_bg);
        }
    }

    /**
     * Applies one reply to the shared UI, chosen by msg.what: the delayed button reset, a
     * published comment, a comment page, the praise list, a praise result, the collect state, a
     * topic delete, a collection change or the praise total. Codes not listed here are ignored.
     */
    public void handleSucessForBaseData(Message msg) {
        if (msg.what == CONTROL_PUBLISH_TOPIC_SUCCESS) {
            Drawable nulldrawable = null;
            tv_publish.setCompoundDrawables(nulldrawable, null, null, null);
            tv_publish.setText("发布");
            tv_publish.setTextColor(getResources().getColor(
                    R.color.more_txt_color));
            rl_publish_bg.setBackgroundResource(R.drawable.publish_disable_bg);
        }

        // 发表评论
        if (msg.what == RequestThread.createComment) {
            try {
                isCreatTopicTopic = true;
                publishEditTextOperationStatus = -1;
                mLastLines = 1;
                probar_publishing_status.setVisibility(View.GONE);
                Drawable success = getResources().getDrawable(
                        R.drawable.success_publish);
                success.setBounds(0, 0, success.getMinimumWidth(),
                        success.getMinimumHeight());
                tv_publish.setCompoundDrawables(success, null, null, null);
                tv_publish.setText("成功");
                rl_publish_bg.setBackgroundResource(R.drawable.publish_enable_bg);
                et_publish_content.setControlCommentType(2);
                et_publish_content.setText(Constants.EMPTY_STR);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_publish_layout.getLayoutParams();
                // Restores the single-line bar height; mLastLines was set back to 1 above, so the
                // next growth is measured from one line.
                params.height = DensityUtils.sp2px(mContext, 46);
                rl_publish_layout.setLayoutParams(params);
                refreshCommentList();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyBoardUtils.closeKeybord(et_publish_content, mContext);
                    }
                }, 100);

                mHandler.sendEmptyMessageDelayed(
                        CONTROL_PUBLISH_TOPIC_SUCCESS, 1000);
                TipToast.MakeText(mContext, true, "发布成功",
                        R.color.loading_tip_text_color, R.drawable.clock_tip)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (msg.what == RequestThread.getComments || msg.what == RequestThread.getHotComments) {
            // 评论列表（212 为最新评论，656 为热门评论）
            infocomment_svnei.setVisibility(View.GONE);
            // A hot-list reply always counts toward the merge and replaces the staged hot list.
            if (msg.what == RequestThread.getHotComments) {
                step_loadding_commentlist++;
                hotCommentInfoBeanList.clear();
                hotCommentInfoBeanList.addAll((List<CommentInfoBean>) msg.obj);
            } else if (msg.what == RequestThread.getComments) {
                List<CommentInfoBean> tmpList = (List<CommentInfoBean>) msg.obj;
                // An empty or absent page tells the list there is nothing more to load; a page
                // with rows turns paging back on.
                if (tmpList == null || tmpList.size() == 0) {
                    infocomment_svnei.setIsMore(false);
                } else {
                    infocomment_svnei.setIsMore(true);
                }
                if (tmpList == null) {
                    tmpList = new ArrayList<CommentInfoBean>();
                }
                // lastIndex 0 means a first page, which is staged and counted toward the merge.
                // Any other value means a later page: it is appended straight to the shown list
                // and the counter is set to 0.
                if (lastIndex == 0) {
                    step_loadding_commentlist++;
                    newCommentInfoBeanList.clear();
                    newCommentInfoBeanList.addAll(tmpList);
                } else {
                    commentInfoBeanList.addAll(tmpList);
                    step_loadding_commentlist = 0;
                }
            }

            // Example: 3 hot and 5 new comments give 10 rows, namely a hot band row, the 3 hot
            // comments, a new band row and the 5 new ones. With 0 hot comments only the new band
            // and its rows appear, and with neither group one empty-type row is shown.
            if (step_loadding_commentlist == STEPCOUNT_LOADDING_COMMENTLIST) {
                commentInfoBeanList.clear();
                hotBand = 0;
                newBand = 0;
                if (hotCommentInfoBeanList.size() > 0) {
                    CommentInfoBean commentInfoBeanTmp = new CommentInfoBean();
                    commentInfoBeanTmp.setShowType(CommentInfoBean.TPYE_HOT_BRAND);
                    commentInfoBeanList.add(commentInfoBeanTmp);
                    commentInfoBeanList.addAll(hotCommentInfoBeanList);
                    hotBand = 1;
                }
                if (newCommentInfoBeanList.size() > 0) {
                    CommentInfoBean commentInfoBeanTmp = new CommentInfoBean();
                    commentInfoBeanTmp.setShowType(CommentInfoBean.TPYE_NEW_BRAND);
                    commentInfoBeanList.add(commentInfoBeanTmp);
                    commentInfoBeanList.addAll(newCommentInfoBeanList);
                    newBand = 1;
                }

                if (commentInfoBeanList.size() == 0) {
                    CommentInfoBean commentInfoBeanTmp = new CommentInfoBean();
                    commentInfoBeanTmp.setShowType(CommentInfoBean.TPYE_EMPTY);
                    commentInfoBeanList.add(commentInfoBeanTmp);
                }
                // The counter and staging lists are cleared so the next refresh starts a fresh
                // merge.
                step_loadding_commentlist = 0;

                hotCommentInfoBeanList.clear();
                newCommentInfoBeanList.clear();
            }
            // Runs on every comment reply, including the first of the two before a merge, so the
            // adapter is refreshed and the pull indicator stopped each time.
            publicCommentAdapter.notifyDataSetChanged();
            infocomment_svnei.setVisibility(View.VISIBLE);
            infocomment_svnei.onRefreshComplete();

            // When the page is opened from a comment entry, the first load that shows comments
            // moves list position 2 to the top.
            if (!TextUtils.isEmpty(fromSource) && fromSource.equals("fromSource_comment")
                    && !hasJumpedToComment && commentInfoBeanList.size() > 0) {
                hasJumpedToComment = true;
                infocomment_svnei.getRefreshableView().setSelectionFromTop(2, 0);
            }

        } else if (msg.what == RequestThread.praiseList) {
            // 请求点赞列表
            praiseBeanList = (List<PraiseBean>) msg.obj;
            if (praiseBeanList != null && praiseBeanList.size() > 0) {
                rl_praise_layout.setVisibility(View.VISIBLE);
                // More than 8 entries are cut to the first 7 plus an added entry of type 1, giving
                // 8; for example, 12 praises become 7 users and one type-1 entry. Exactly 8
                // entries are shown as they are.
                if (praiseBeanList.size() > 8) {
                    praiseBeanList = praiseBeanList.subList(0, 7);
                    PraiseBean praise = new PraiseBean();
                    praise.setType(1);
                    praiseBeanList.add(praise);
                }
                praiseEmbedAdapter.setPraiseBeanList(praiseBeanList);
            } else {
                rl_praise_layout.setVisibility(View.GONE);
            }

        } else if (msg.what == RequestThread.praise) {
            // 点赞结果
            if (String.valueOf(msg.obj).equals("true")) {
                // A successful praise reloads the strip from offset 0; the total is reloaded only
                // on this screen's first successful praise.
                NetDiscover.getPraiseList(mHandler, String.valueOf(mSourceId), mSourceType, 0);
                if (isFirstPraise) {
                    isFirstPraise = false;
                    NetDiscover.getPraiseCount(mHandler, String.valueOf(mSourceId), mSourceType);
                }
            }

        } else if (msg.what == RequestThread.hasUserCollectRes) {
            // 是否已收藏
            if (String.valueOf(msg.obj).equals("true")) {
                isCollect = true;
            } else {
                isCollect = false;
            }
            // The popup is built only after this reply, because it takes its collect label, icon
            // and action from isCollect; iv_add sends the request.
            showOperationPopWindow();

        } else if (msg.what == RequestThread.deleteTopic) {
            // 删除话题
            String result = String.valueOf(msg.obj);
            // The same action is broadcast for both outcomes, differing only in the
            // ACTION_TOPIC_DELETE value; success also finishes this screen, and failure shows a
            // toast.
            Intent intent = new Intent("action_activity_topic_modify");
            if (result.equals("true")) {
                intent.putExtra(ACTION_TOPIC_DELETE, ACTION_TOPIC_DELETE_SUCESS);
                intent.putExtra(ACTION_TOPIC_DELETE_ID, mSourceId);
                finish();
            } else {
                intent.putExtra(ACTION_TOPIC_DELETE, ACTION_TOPIC_DELETE_FAIL);
                intent.putExtra(ACTION_TOPIC_DELETE_ID, mSourceId);
                TipToast.MakeText(mContext, false, "删除话题失败", R.color.tip, R.drawable.cancel_tip).show();
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        } else if (msg.what == RequestThread.deleteCollection) {
            // 取消收藏
            mPopup.dismiss();
            if (String.valueOf(msg.obj).equals("true")) {
                TipToast.MakeText(mContext, false, "取消收藏成功！", R.color.loading_tip_text_color, R.drawable.clock_tip).show();
            }

        } else if (msg.what == RequestThread.createCollection) {
            // 收藏
            mPopup.dismiss();
            TipToast.MakeText(mContext, false, "收藏成功", R.color.loading_tip_text_color, R.drawable.clock_tip).show();

        } else if (msg.what == RequestThread.praiseCount) {
            // 点赞总数
            tv_praise_statistic.setText(String.valueOf(msg.obj));
        }
    }

    /**
     * Sends the first praise list, praise total and comment requests, then wires the praise
     * button. One OnPraiseClickListener handles both long-press and touch; it is built with a
     * request for one praise on this source and a DetailBaseUIHandler bound to this activity.
     */
    @Override
    protected void initData() {
        NetDiscover.getPraiseList(mHandler, String.valueOf(mSourceId), mSourceType, 0);
        NetDiscover.getPraiseCount(mHandler, String.valueOf(mSourceId), mSourceType);
        refreshCommentList();
        DetailBaseUIHandler mUIHandler = new DetailBaseUIHandler(this);
        PraiseHttpRequestBean praiseVo = new PraiseHttpRequestBean();
        praiseVo.setSourceId(mSourceId);
        praiseVo.setSourceType(mSourceType);
        praiseVo.setNumber(1);
        OnPraiseClickListener onPraiseClickListener = new OnPraiseClickListener(
                praiseVo, mUIHandler, this, video_detail_bottomimg_praise);
        video_detail_bottomimg_praise.setOnLongClickListener(onPraiseClickListener);
        video_detail_bottomimg_praise.setOnTouchListener(onPraiseClickListener);
    }

    @Override
    protected void initEmptyView() {
    }

    /**
     * video_detail_comment and item_video_deatils_share may be absent from a subclass layout, so
     * they get listeners only when found; subclass listeners are added last through
     * initOwnListeners.
     */
    @Override
    protected void initListeners() {
        infocomment_svnei.setOnRefreshListener(this);
        infocomment_svnei.setOnItemClickListener(this);
        iv_add.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        hlv_praise_list.setOnClickListener(this);
        if (video_detail_comment != null) {
            video_detail_comment.setOnClickListener(this);
        }
        if (item_video_deatils_share != null) {
            item_video_deatils_share.setOnClickListener(this);
        }

        initOwnListeners();
    }

    /**
     * Order matters: initOwnViews must create header before initBaseComponent uses it, and
     * initHeaderView runs after the shared views exist. When the screen is opened from a comment
     * entry, the input is focused and the keyboard opened after 300 ms.
     */
    @Override
    protected void initViews() {
        initOwnViews();

        initBaseComponent();

        initHeaderView();

        if (!TextUtils.isEmpty(fromSource) && fromSource.equals("fromSource_comment")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    et_publish_content.requestFocus();
                    KeyBoardUtils.openKeybord(et_publish_content, mContext);
                }
            }, 300);
        }
    }

    /**
     * Dispatches clicks on the shared views; actions that need a login open LoginActivity when
     * MyApplication.isLogin is false.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_praisecount:
            case R.id.hlv_praise_list:
                intent = PraiseListActivity.getIntent(mContext, mSourceType, String.valueOf(mSourceId));
                startActivity(intent);
                break;

            // Publish flow: text over the limit is refused, a leading reply prefix is stripped and
            // blank text is refused, then the reply-or-comment choice is settled and createComment
            // is sent with the spinner shown.
            case R.id.rl_publish_bg:
                if (!MyApplication.isLogin) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    if (isExtraWordCount) {
                        Toast toast = Toast.makeText(mContext, "评论内容请不要超过200个字", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    } else {
                        String name_content = et_publish_content.getText().toString();
                        String txt_content = name_content;
                        // For a reply, the "回复name:" prefix added by textViewOnClick is removed so
                        // only the typed text is sent; if only whitespace is left, the
                        // empty-content toast is shown.
                        if (!isCreatTopicTopic && infoBean != null) {
                            txt_content = txt_content.replace("回复" + infoBean.getToUserName() + ":", "");
                        }
                        if (txt_content != null && txt_content.trim().length() == 0) {
                            Toast toast = Toast.makeText(mContext, "评论内容不能为空!", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            break;
                        }
                        // Unless publishEditTextOperationStatus is 1, the choice is worked out
                        // again from the text: the part before the first colon must equal 回复 plus
                        // infoBean's user name for the text to stay a reply. For example, with
                        // infoBean for Ann, "回复Ann:ok" stays a reply, while "hi:ok" or text with
                        // no colon becomes a plain comment.
                        if (et_publish_content.getText().toString().indexOf(":") != -1) {
                            if (publishEditTextOperationStatus != 1) {
                                String name_topic = et_publish_content.getText().toString().
                                        substring(0, et_publish_content.getText().toString().indexOf(":"));
                                if (infoBean != null && name_topic.equals("回复" + infoBean.getToUserName())) {
                                    isCreatTopicTopic = false;
                                } else {
                                    isCreatTopicTopic = true;
                                }
                            }
                        } else {
                            isCreatTopicTopic = true;
                        }
                        probar_publishing_status.setVisibility(View.VISIBLE);
                        rl_publish_bg.setBackgroundResource(R.drawable.publish_bg_click);
                        long type;
                        // Type 1 sends the stored reply bean with its comment id and target user;
                        // type 2 builds a new bean for the source itself. Both paths parse the
                        // user id with Long.parseLong, so it must be a numeric string.
                        if (!isCreatTopicTopic) {
                            infoBean.setType(1);
                            type = 1;
                        } else {
                            infoBean = new CommentInfoBean();
                            infoBean.setSourceId(mSourceId);
                            infoBean.setSourceType(mSourceType);
                            infoBean.setType(2L);
                            infoBean.setUserId(Long.parseLong(UserInfoBean.getInstance().getUserId()));
                            type = 2;
                        }

                        NetMine.createComment(mHandler, txt_content, infoBean.getSourceId(),
                                infoBean.getSourceType(), infoBean.getId(), infoBean.getToUserId(),
                                type, Long.parseLong(UserInfoBean.getInstance().getUserId()));
                    }
                }
                break;

            case R.id.iv_add:
                // Only asks whether the source is already collected; the popup opens when that
                // reply reaches handleSucessForBaseData.
                NetDiscover.hasUserCollectRes(mHandler, String.valueOf(mSourceId), mSourceType);
                break;

            case R.id.video_detail_bottomimg_praise:
                // 点赞
				if (!MyApplication.isLogin) {
					startActivity(new Intent(mContext, LoginActivity.class));
				} else {
					// Sends one praise with number 1; a "true" reply reloads the strip and, the
					// first time, the total.
					PraiseHttpRequestBean params = new PraiseHttpRequestBean();
					params.setSourceId(mSourceId);
					params.setSourceType(mSourceType);
					params.setNumber(1);	// 默认为1
					NetMine.praise(mHandler, params);
				}
                break;

            case R.id.item_video_deatils_share:
                if (!MyApplication.isLogin) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    ShareSDKUtils.shareMyContent(mSourceType, mSourceId, mContext);
                }
                break;

            case R.id.ivBack:
                if (KeyBoardUtils.showKeybord(mContext, et_publish_content)) {
                    KeyBoardUtils.closeKeybord(et_publish_content, mContext);
                }
                finish();
                break;

            case R.id.tv_publish_user_nick:
            case R.id.tv_publish_user_nick2:
                // The creator id takes precedence; the star home page opens only when no creator
                // id is set.
                if (!TextUtil.isNullContent(mCreatorId)) {
                    intent = PersonalHomeActivity.getIntent(mContext, mCreatorId);
                    startActivity(intent);
                } else if (!TextUtil.isNullContent(mStartId)) {
                    intent = StarHomeActivity.getIntent(mContext, mStartId);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras, mContext and mHandler are set before super.onCreate. infocomment_svnei
        // and view_keyboard are read after it, and infocomment_svnei is only assigned in
        // initBaseComponent through initViews, so that setup must have run by the time
        // super.onCreate returns.
        mSourceId = getIntent().getLongExtra("ID", -1);
        fromSource = getIntent().getStringExtra("extra_from_source");
        sourceData = getIntent().getStringExtra("source_data");
        mContext = this;
        mHandler = initNetHandler();

        super.onCreate(savedInstanceState);

        view_keyboard = findViewById(R.id.view_keyboard);
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Starting height of the visible frame; if it is still 0, the listener takes the first
        // measured height as the baseline.
        windowHeight = r.bottom - r.top;

        // 软键盘弹出/收起时调整占位视图的高度
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int h = r.bottom - r.top;
                if (windowHeight == 0) {
                    windowHeight = h;
                }
                // The spacer changes by the same amount as the visible frame: a keyboard that
                // shrinks the frame from 1800 to 1100 px adds 700 px, and closing it takes the 700
                // off again. Both branches add windowHeight - h, which is negative when the frame
                // grows.
                if (windowHeight > h) {
                    ViewGroup.LayoutParams params = view_keyboard.getLayoutParams();
                    params.height += windowHeight - h;
                    view_keyboard.setLayoutParams(params);

                } else if (windowHeight < h) {
                    ViewGroup.LayoutParams params = view_keyboard.getLayoutParams();
                    params.height += windowHeight - h;
                    view_keyboard.setLayoutParams(params);
                }

                windowHeight = h;
            }
        });

        // 底部留给评论框的空间
        ViewGroup vg = (ViewGroup) infocomment_svnei.getParent();
        android.view.ViewGroup.LayoutParams param = vg.getLayoutParams();
        // The list's parent is sized to the window height minus 50dp, matching the bottom margin
        // kept for the input bar in initBaseComponent.
        param.height = DensityUtils.getWindowHeight(this) - DensityUtils.dp2px(this, 50);
        vg.setLayoutParams(param);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the popup here keeps it from staying attached to the window of a finished
        // activity.
        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshCommentList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page is keyed by the index of the last shown row. With no rows, or a last row
        // without an index, a full refresh runs instead.
        if (commentInfoBeanList.size() > 0
                && commentInfoBeanList.get(commentInfoBeanList.size() - 1).getIndex() != 0) {
            lastIndex = commentInfoBeanList.get(commentInfoBeanList.size() - 1).getIndex();
            // The reply for this later page takes the append branch, since lastIndex is now
            // non-zero.
            NetMine.getComments(mHandler, mSourceType, mSourceId, lastIndex);
        } else {
            refreshCommentList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 收藏后会有不同弹出框的操作
     */
    public void showOperationPopWindow() {
        // The default menu is replaced by the topic menu with a delete entry only when the current
        // user created the source and mSourceType is 6; both layouts must hold the collect, report
        // and cancel views looked up below.
        View menuView = LayoutInflater.from(mContext).inflate(R.layout.operation_popwindow, null);
        if (UserInfoBean.getInstance().getUserId().equals(mCreatorId) && mSourceType == 6) {
            menuView = LayoutInflater.from(mContext).inflate(R.layout.operation_popwindow_topic, null);
            LinearLayout layout_delete = (LinearLayout) menuView.findViewById(R.id.layout_delete);
            layout_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MyApplication.isLogin) {
                        startActivity(LoginActivity.getIntent(mContext));
                    } else {
                        deleteTopic();
                    }
                }
            });
        }
        LinearLayout layout_collect = (LinearLayout) menuView.findViewById(R.id.layout_collect);
        LinearLayout layout_report = (LinearLayout) menuView.findViewById(R.id.layout_report);
        menuView.findViewById(R.id.layout_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
        TextView layout_collect_tv = (TextView) menuView.findViewById(R.id.layout_collect_tv);
        ImageView iv_collect = (ImageView) menuView.findViewById(R.id.iv_collect);

        if (isCollect) {
            layout_collect_tv.setText("取消收藏");
            iv_collect.setImageResource(R.drawable.info_collect_cansel);
        } else {
            layout_collect_tv.setText("收藏");
            iv_collect.setImageResource(R.drawable.info_collect);
        }

        layout_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.isLogin) {
                    startActivity(LoginActivity.getIntent(mContext));
                } else {
                    // The toggle follows isCollect as it was when the popup was built; either
                    // reply dismisses the popup, and the next open asks the server again.
                    if (isCollect) {
                        NetDiscover.deleteCollection(mHandler, String.valueOf(mSourceId), mSourceType);
                    } else {
                        NetDiscover.createCollection(mHandler, String.valueOf(mSourceId), mSourceType);
                    }
                }
            }
        });

        layout_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 举报页读取 sourceId、sourceType、creatorId（字符串）
                mContext.startActivity(ReportActivity.getIntent(mContext)
                        .putExtra("sourceId", String.valueOf(mSourceId))
                        .putExtra("sourceType", String.valueOf(mSourceType)).putExtra("creatorId", mCreatorId));
                mPopup.dismiss();
            }
        });

        // The popup covers the whole window and is anchored below view_popWindow;
        // setFocusable(true) lets it take input while it is shown.
        mPopup = new PopupWindow(menuView, DensityUtils.getWindowWidth(mContext), DensityUtils.getWindowHeight(mContext));
        mPopup.setFocusable(true);
        mPopup.setTouchable(true);
        mPopup.setOutsideTouchable(false);
        mPopup.setBackgroundDrawable(null);
        mPopup.showAsDropDown(view_popWindow, 0, 0);
    }


    @Override
    public void textMenuEditedControlCommentTopicType(boolean isCreatTopicTopic, int publishEditTextOperationStatus) {
        // Called by PublishEditText, set as the callback in initBaseComponent; the publish click
        // reads both values.
        this.isCreatTopicTopic = isCreatTopicTopic;
        this.publishEditTextOperationStatus = publishEditTextOperationStatus;
    }

    public void textViewOnClick(int position) {
        // Index 0 is skipped; positive positions are read from commentInfoBeanList directly, so
        // they must be indexes inside that list.
        if (position > 0) {
            textViewOnClick(commentInfoBeanList.get(position));
        }
    }

    /**
     * Turns the input into a reply to itemInfo: stores a reply bean with that comment's id as both
     * its id and its reply target, puts a "回复name:" prefix in front of the text and opens the
     * keyboard.
     */
    public void textViewOnClick(CommentInfoBean itemInfo) {
        isCreatTopicTopic = false;
        infoBean = new CommentInfoBean();
        infoBean.setSourceId(itemInfo.getSourceId());
        infoBean.setSourceType(mSourceType);
        infoBean.setType(1);
        infoBean.setUserId(Long.parseLong(UserInfoBean.getInstance().getUserId()));
        infoBean.setToCommentId(String.valueOf(itemInfo.getId()));
        infoBean.setToUserId(itemInfo.getUserId());
        infoBean.setId(itemInfo.getId());
        infoBean.setToUserName(itemInfo.getUserName());
        String head = "回复" + infoBean.getToUserName() + ":";
        String content = et_publish_content.getText().toString();
        String content1 = new String(content.getBytes());

        // A leading "回复…:" prefix, up to its first colon, is swapped for the new one.
        // Otherwise the new prefix is put in front. For example, "回复X:hi" becomes "回复Y:hi" when
        // replying to Y.
        Pattern p = Pattern.compile("^回复[\\S]*?:");
        Matcher matcher = p.matcher(content1);
        String contents;
        if (matcher.find()) {
            System.out.println("123");
            // 用新的回复前缀替换文本开头已有的回复前缀
            contents = head + content1.substring(matcher.end());
            System.out.println(content1);
        } else {
            contents = head + content;
        }

        // 高亮被回复的用户名
        SpannableString spanneableStr = new SpannableString(contents);
        // The span starts at 2, just after the two-character 回复, and covers the name; for the name
        // "Ann" it spans indexes 2 to 5, leaving the colon unstyled.
        spanneableStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.split_line_color)), 2, 2 + infoBean.getToUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_publish_content.setText(spanneableStr);
        et_publish_content.setSelection(spanneableStr.length());
        et_publish_content.setFocusableInTouchMode(true);
        et_publish_content.setControlCommentType(1);

        // Focus and the keyboard are requested 100 ms later, after the new text and focus mode
        // have been applied.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_publish_content.requestFocus();
                KeyBoardUtils.openKeybord(et_publish_content, mContext);
            }
        }, 100);
    }

	/**
	 * Handler given to OnPraiseClickListener in initData; its handlePraise updates the activity's
	 * praise strip and total, and it keeps a strong reference to the activity.
	 */
	@SuppressLint("HandlerLeak")
	static class DetailBaseUIHandler extends UIHandler {
	    final DetailBaseFragmentActivity activity;
	    /**
	     * Set when the current user is found in the strip on this praise.
	     */
	    private boolean hasPraise = false;

	    DetailBaseUIHandler(final DetailBaseFragmentActivity activity) {
	        super();
	        this.activity = activity;
	    }

	    @Override
	    public void handlePraise() {
	        // 当前用户已在点赞列表中时只在本地累加，否则延迟重新拉取点赞列表和总数
	        this.hasPraise = false;
	        // If the current user is already in the strip, their entry's number and the shown
	        // total each go up by 1 with no request; the total text must parse as an int. For
	        // example, a total of "12" becomes "13".
	        for (final PraiseBean praiseBean : activity.praiseBeanList) {
	            if (String.valueOf(praiseBean.getUserId()).equals(UserInfoBean.getInstance().getUserId())) {
	                praiseBean.setNumber(praiseBean.getNumber() + 1);
	                final int count = Integer.parseInt(activity.tv_praise_statistic.getText().toString());
	                activity.tv_praise_statistic.setText(String.valueOf(count + 1));
	                this.hasPraise = true;
	                break;
	            }
	        }
	        // A user who is not yet in the strip needs the server lists, so the praise list and
	        // total are reloaded after 500 ms.
	        if (!this.hasPraise) {
	            activity.mHandler.postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    NetDiscover.getPraiseList(activity.mHandler, String.valueOf(activity.mSourceId), activity.mSourceType, 0);
	                    NetDiscover.getPraiseCount(activity.mHandler, String.valueOf(activity.mSourceId), activity.mSourceType);
	                }
	            }, 500L);
	        }
	        // Unlike the praiseList reply, a long list is cut here to its first 8 entries with no
	        // added type-1 entry.
	        if (activity.praiseBeanList.size() > 8) {
	            activity.praiseBeanList = activity.praiseBeanList.subList(0, 8);
	        }
	        activity.praiseEmbedAdapter.setPraiseBeanList(activity.praiseBeanList);
	    }
	}
}
