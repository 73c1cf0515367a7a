/*
 * Base detail screen for one content item, identified by the "ID" extra and a source type fixed by
 * each subclass constructor. It shows the item's praise avatars and praise count, and a comment
 * list built by merging a hot-comments reply and a first-page new-comments reply into banded rows.
 * It also runs the comment composer in the chat keyboard, covering plain comments, replies, emoji
 * and image comments, plus the collect, report and delete popup. Requests go out with mHandler and
 * their replies are dispatched by msg.what in handleSucessForBaseData and handleFailForBaseData.
 * Image comments take a separate path: an EventBus event starts parallel uploads, the upload
 * replies arrive on the inner handler, and the returned ids are then posted one comment at a time.
 * Subclasses supply the NetHandler, their own views and listeners, and the header view.
 */
package com.torvidor.laikanxing.activity.v3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListenerUpAndDown;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.ImageGridActivity;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.PersonalHomeActivity;
import com.torvidor.laikanxing.activity.PraiseListActivity;
import com.torvidor.laikanxing.activity.ReportActivity;
import com.torvidor.laikanxing.activity.base.LKXFragmentActivity;
import com.torvidor.laikanxing.activity.base.LKXSourceLabel;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.PhotoListAdapter;
import com.torvidor.laikanxing.adapter.PraiseEmbedAdapter;
import com.torvidor.laikanxing.adapter.PublicCommentAdapter;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.bean.PraiseBean;
import com.torvidor.laikanxing.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.chat.adapter.v3.ChatAdapter;
import com.torvidor.laikanxing.chat.bean.v3.Emojicon;
import com.torvidor.laikanxing.chat.bean.v3.EmojiTypeBean;
import com.torvidor.laikanxing.chat.bean.v3.Faceicon;
import com.torvidor.laikanxing.chat.bean.v3.MessageEmojiBean;
import com.torvidor.laikanxing.chat.emoji.v3.DisplayRules;
import com.torvidor.laikanxing.chat.helper.v3.SystemTool;
import com.torvidor.laikanxing.chat.v3.EmojiconEditTextTwo.TextMenuEditedInterface;
import com.torvidor.laikanxing.chat.v3.OnOperationListener;
import com.torvidor.laikanxing.chat.widget.v3.KJChatKeyboard;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.OnPraiseClickListener;
import com.torvidor.laikanxing.net.NetDiscover;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.BitmapUtil;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetUtil;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShareSDKUtils;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.util.UIHandler;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
import com.torvidor.laikanxing.widget.CommentLengthFilter;
import com.torvidor.laikanxing.widget.DialogWithOneButton;
import com.torvidor.laikanxing.widget.DialogWithTwoButton;
import com.torvidor.laikanxing.widget.HorizontalListView;
import com.torvidor.laikanxing.widget.LKXSuspensionPullToRefreshListView;
import com.torvidor.laikanxing.widget.ListViewForScrollView;
import com.torvidor.laikanxing.widget.PublishingStateDialog;
import com.torvidor.laikanxing.widget.TipToast;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstract base activity. A subclass passes its source type to the constructor and implements
 * initNetHandler, initOwnViews, initOwnListeners and initHeaderView. The comment list, keyboard,
 * praise row, popup and image-comment upload all share the fields declared here.
 */
@SuppressLint("InflateParams")
public abstract class DetailBaseFragmentV3Activity extends LKXFragmentActivity
        implements OnClickListener, OnItemClickListener, OnEditorActionListener,
        OnRefreshListenerUpAndDown<ListView>, LKXSourceLabel, TextMenuEditedInterface {

    /**
     * Chat keyboard widget. It holds the comment edit text, the publish text view and the emoji
     * and face panels, and every composing path reads and writes its edit text.
     */
    public KJChatKeyboard box;

    /**
     * Comment list. Its adapter is backed by commentInfoBeanList, and header is added as its first
     * row, so ListView positions are shifted by the header rows.
     */
    public LKXSuspensionPullToRefreshListView infocomment_svnei;

    /**
     * Must be non-null before initBaseComponent runs, because that method adds it as a list header
     * and looks up the praise views inside it. initViews calls initOwnViews first, so it has to be
     * set there.
     */
    public View header;

    public ListViewForScrollView lv_photo_list;

    public ImageView ivBack;

    public ImageButton item_video_deatils_share;
    public ImageButton video_detail_bottomimg_praise;
    public ImageButton video_detail_comment;
    public LinearLayout layout_praisecount;

    public Context mContext;
    public TextView tv_title;
    /**
     * Stays -1 when the starting intent has no "ID" extra. Every request sends it as a string or a
     * long.
     */
    public long mSourceId = -1;
    public String mTitle;
    /**
     * Set once by the constructor and sent with every praise, comment, collection and report
     * request.
     */
    public int mSourceType;
    /**
     * Compared with the logged-in user's id to decide whether the popup offers delete. A name
     * click also opens this user's home page when the value is not empty.
     */
    public String mCreatorId;// 用户Id
    /**
     * Fallback target for a name click when mCreatorId is empty. It is parsed with Long.parseLong,
     * so it must hold digits.
     */
    public String mStartId;
    public ChatAdapter adapter;
    /**
     * Target of the comment being composed. textViewOnClick fills it with the clicked comment's
     * id, user and name for a reply. publishComment replaces it with a fresh top-level bean when
     * the text is not a reply.
     */
    public CommentInfoBean infoBean;
    public View view_popWindow;
    public ImageView iv_add;
    public PopupWindow mPopup;
    public String sourceData;
    /**
     * Paging cursor for new comments. 0 means first page, and the getComments reply branch uses
     * that to decide between staging a merge and appending.
     */
    public long lastIndex = 0;
    public PraiseEmbedAdapter praiseEmbedAdapter;
    /**
     * Set from the hasUserCollectRes reply before the popup is built. It picks the popup's label
     * and icon, and whether a tap sends deleteCollection or createCollection.
     */
    public boolean isCollect = false;
    /**
     * After the first successful praise reply the praise count is refetched once. Later praise
     * replies only reload the list.
     */
    public boolean isFirstPraise = true;
    /**
     * Latest praise list from the server. handlePraise reads and increments entries in it, and the
     * praiseList reply replaces it.
     */
    List<PraiseBean> praiseBeanList = new ArrayList<>();
    public NetHandler mHandler;

    public TextView tv_praise_statistic;
    public DisplayImageOptions circleDisplayOptions = LKXImageLoader
            .getCircleOptions();
    public PublicCommentAdapter publicCommentAdapter;
    /**
     * Adapter's backing list. After a merge it holds band marker rows followed by comments, or a
     * single empty-type row. Pull-up pages are appended to it directly.
     */
    public List<CommentInfoBean> commentInfoBeanList = new ArrayList<CommentInfoBean>();
    /**
     * Staging area for the hot-comments reply until the new-comments first page also arrives. It
     * is cleared after each merge.
     */
    public List<CommentInfoBean> hotCommentInfoBeanList = new ArrayList<CommentInfoBean>();
    public List<CommentInfoBean> newCommentInfoBeanList = new ArrayList<CommentInfoBean>();
    /**
     * Counts the first-page replies received since the last reset. The merge runs only when it
     * equals STEPCOUNT_LOADDING_COMMENTLIST, meaning both the hot and new replies are in.
     */
    private int step_loadding_commentlist = 0;
    private final int STEPCOUNT_LOADDING_COMMENTLIST = 2;
    /**
     * Set to 1 when the new-comments band row is inserted during a merge, otherwise 0.
     */
    private int newBand = 0;
    /**
     * Set to 1 when the hot-comments band row is inserted during a merge, otherwise 0.
     */
    private int hotBand = 0;
    /**
     * Guards the jump to the comments so it happens at most once per activity, even though later
     * refreshes also rebuild the list.
     */
    private boolean hasJumpedToComment = false;
    public HorizontalListView hlv_praise_list;
    public RelativeLayout rl_praise_layout;
    public PhotoListAdapter photoListAdapter;
    /**
     * From the "extra_from_source" extra. The value "fromSource_comment" makes the list scroll to
     * the comments after the first load.
     */
    public String fromSource;
    /**
     * Reset to false on every edit of the comment text.
     */
    public boolean isExtraWordCount = false;
    public List<MessageEmojiBean> datas = new ArrayList<MessageEmojiBean>();
    /**
     * Limit on the weighted comment length. The weight is the text length, plus
     * CommentLengthFilter.getChineseCountStatic of the text, plus getEmojiconCountStatic of the
     * text. The input filter, both face-append paths and publishComment all use this value.
     */
    public static final int WORD_MAX_COUNT = 400;
    /**
     * EventBus Integer value that makes onEventMainThread upload every path in BitmapUtil.drr.
     */
    public static final int CONTROL_PUBLISH_TOPIC_SUCCESS = 10;

    /**
     * 删除一条话题广播Action
     */
    public static final String ACTION_TOPIC_DELETE = "delete_topic";
    /**
     * 广播删除话题ID
     */
    public static final String ACTION_TOPIC_DELETE_ID = "delete_topic_id";
    /**
     * 广播删除成功Action
     */
    public static final String ACTION_TOPIC_DELETE_SUCESS = "delete_sucess";

    /**
     * 广播删除失败Action
     */
    public static final String ACTION_TOPIC_DELETE_FAIL = "delete_fail";

    /**
     * Subclasses fix the source type here, so it is known before onCreate sends any request.
     */
    protected DetailBaseFragmentV3Activity(int mSourceType) {
        this.mSourceType = mSourceType;
    }

    /**
     * Builds an intent for the given detail subclass with the "source_data" extra. It does not set
     * the "ID" extra, so a screen opened only this way keeps mSourceId at -1.
     */
    public static Intent getIntentWithData(Context context, String sourceData,
                                           @SuppressWarnings("rawtypes") Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("source_data", sourceData);
        return intent;
    }

    /**
     * Called in onCreate before super.onCreate. The returned handler becomes mHandler, which
     * receives every base request's reply.
     */
    protected abstract NetHandler initNetHandler();

    /**
     * Runs first in initViews, before any base view lookups, so subclasses can set their content
     * and header here.
     */
    protected abstract void initOwnViews();

    /**
     * Called from initListeners after the base click listeners are set and before the list's
     * scroll listener.
     */
    protected abstract void initOwnListeners();

    /**
     * Called after initBaseComponent, so the header's praise views are already bound when it runs.
     */
    public abstract void initHeaderView();

    /**
     * Intent extras, mContext and mHandler are assigned before super.onCreate, so they are ready
     * for whatever the base class runs during creation. view_keyboard is looked up after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSourceId = getIntent().getLongExtra("ID", -1);
        fromSource = getIntent().getStringExtra("extra_from_source");
        sourceData = getIntent().getStringExtra("source_data");
        mContext = this;
        mHandler = initNetHandler();
        super.onCreate(savedInstanceState);
        view_keyboard = findViewById(R.id.view_keyboard);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Initial visible height of the window. It can be 0 this early, and the layout listener
        // handles that by adopting the first measured value.
        windowHeight = rect.bottom - rect.top;
        // On every layout pass, the spacer view_keyboard grows or shrinks by the change in visible
        // window height, so content stays above the soft keyboard. Example: the visible height
        // drops from 1800 to 1000 and the spacer gains 800. When it returns to 1800 the spacer
        // gains 1000 - 1800 = -800, back to its old height. windowHeight is updated every pass so
        // each change is applied exactly once.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int bottomHeight = rect.bottom - rect.top;
                if (windowHeight == 0) {
                    windowHeight = bottomHeight;
                }
                if (windowHeight > bottomHeight) {// 窗口已被键盘遮挡
                    ViewGroup.LayoutParams layoutParams = view_keyboard.getLayoutParams();
                    layoutParams.height = layoutParams.height + windowHeight - bottomHeight;
                    view_keyboard.setLayoutParams(layoutParams);
                } else if (windowHeight < bottomHeight) {// 键盘已被收起
                    ViewGroup.LayoutParams layoutParams = view_keyboard.getLayoutParams();
                    layoutParams.height = layoutParams.height + windowHeight - bottomHeight;
                    view_keyboard.setLayoutParams(layoutParams);
                }
                windowHeight = bottomHeight;
            }
        });

    }

    /**
     * Visible window height seen at the previous layout pass. The layout listener compares against
     * it.
     */
    int windowHeight;

    /**
     * Order matters. Subclass views (and the header) come first, then the base list and praise
     * views that depend on the header, then the subclass header setup, then the keyboard.
     */
    @Override
    protected void initViews() {
        initOwnViews();
        initBaseComponent();
        initHeaderView();
        // 键盘
        initMessageInputToolBox();
        // Registers onEventMainThread for the image-selection events. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Upload endpoint for comment images. The upload thread checks that it is not empty before
        // connecting.
        imgUrl = Constants.getURL() + "/resource/create?";
    }

    /**
     * Binds the shared list, praise row and bottom buttons. The adapters are created over the
     * field lists, so later changes to those lists only need notifyDataSetChanged or
     * setPraiseBeanList.
     */
    private void initBaseComponent() {
        infocomment_svnei = (LKXSuspensionPullToRefreshListView) findViewById(R.id.infocomment_svnei);
        // BOTH enables pull-down, which refreshes everything, and pull-up, which loads the next
        // page of new comments.
        infocomment_svnei.setMode(Mode.BOTH);
        view_popWindow = findViewById(R.id.view_pop);

        infocomment_svnei.setFocusable(false);
        publicCommentAdapter = new PublicCommentAdapter(commentInfoBeanList, mContext);

        infocomment_svnei.setAdapter(publicCommentAdapter);
        ivBack = (ImageView) findViewById(R.id.iv_detail_title_left);
        iv_add = (ImageView) findViewById(R.id.iv_title_collection);
        infocomment_svnei.getRefreshableView().addHeaderView(header);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) infocomment_svnei.getLayoutParams();
        // Reserves 60dp below the list so the last rows are not covered by the bottom bar.
        int bottomMargin = DensityUtils.dp2px(mContext, 60.0F);
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        infocomment_svnei.setLayoutParams(layoutParams);
        tv_praise_statistic = (TextView) header.findViewById(R.id.tv_praise_statistic);
        layout_praisecount = (LinearLayout) header.findViewById(R.id.layout_praisecount);
        layout_praisecount.setOnClickListener(this);
        rl_praise_layout = (RelativeLayout) header.findViewById(R.id.rl_praise_layout);
        hlv_praise_list = (HorizontalListView) header.findViewById(R.id.hlv_praise_list);
        hlv_praise_list.setFocusable(false);
        praiseEmbedAdapter = new PraiseEmbedAdapter(mContext);
        hlv_praise_list.setAdapter(praiseEmbedAdapter);
        // These three buttons are looked up without checks. initListeners only attaches click
        // listeners to the share and comment buttons when they were found.
        item_video_deatils_share = (ImageButton) findViewById(R.id.item_video_deatils_share);
        video_detail_bottomimg_praise = (ImageButton) findViewById(R.id.video_detail_bottomimg_praise);
        video_detail_comment = (ImageButton) findViewById(R.id.video_detail_comment);
    }

    /**
     * Wires the keyboard. Send and face selections publish comments, emoji selections append to
     * the text under the length rule, the text watcher restyles the publish button, and stored
     * emoji data is loaded last.
     */
    private void initMessageInputToolBox() {
        box = (KJChatKeyboard) findViewById(R.id.messageInputToolBox);
        box.getEditTextBox().setOnEditorActionListener(this);
        box.setOnOperationListener(new OnOperationListener() {


            // Send button path. Offline shows a one-button dialog, logged-out opens login, and
            // otherwise the content is published as a plain comment.
            @Override
            public void send(String content) {

                if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                    new DialogWithOneButton(mContext,
                            "请检查您的网络连接后再试", "提示") {
                        @Override
                        public void clickYes() {
                            dismiss();
                        }
                    }.show();
                } else {
                    if (!MyApplication.isLogin) {
                        startActivity(LoginActivity.getIntent(mContext));
                    } else {
                        publishComment(content, RequestThread.createComment);
                    }
                }

            }


            @Override
            public void selectedFunction(int index) {
                // Index 100 opens the image picker. Any earlier selection in BitmapUtil.drr is
                // cleared first, so the upload that follows a later CONTROL_PUBLISH_TOPIC_SUCCESS
                // event only sends the new picks. Other indexes do nothing.
                switch (index) {
                    case 100:
                        if (BitmapUtil.drr != null && BitmapUtil.drr.size() > 0) {
                            BitmapUtil.drr.clear();
                        }
                        if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                            new DialogWithOneButton(mContext,
                                    "请检查您的网络连接后再试", "提示") {
                                @Override
                                public void clickYes() {
                                    dismiss();
                                }
                            }.show();
                        } else {
                            if (mContext != null)
                            {
                                // The picker receives the source id and "action_source_keyboard".
                                // The images come back through EventBus, not through an activity
                                // result.
                                Intent intent = ImageGridActivity.getIntent(mContext,
                                        String.valueOf(mSourceId), "action_source_keyboard");
                                mContext.startActivity(intent);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // 大表情
            @Override
            public void selectedEmoji(Emojicon emojicon) {
                // Appends the emoji value at the end of the text. Only the edit text's
                // CommentLengthFilter limits it.
                box.getEditTextBox().append(emojicon.getValue());
            }

            // 大表情删除
            @Override
            public void selectedBackSpace(Emojicon back) {
                // Deletes backwards in the edit text using the emoji display rules.
                DisplayRules.backspace(box.getEditTextBox());
            }

            // 小表情
            @Override
            public void selectedFace(Faceicon content) {
                // Unlike the other face paths, this one publishes "[id]" immediately as its own
                // comment instead of inserting it into the text.
                if (!MyApplication.isLogin) {
                    startActivity(LoginActivity.getIntent(mContext));
                } else {
                    publishComment("[" + content.getId() + "]", RequestThread.createComment);
                }
            }

            // 小表情
            @Override
            public void selectedEmoji(Faceicon emojicon) {
                // The whole text is replaced from its plain string, so any reply-name color span
                // is lost and the face path always lands at the end regardless of where the cursor
                // was.
                String contentStr = box.getEditTextBox().getText().toString() + emojicon.getPath();
                int valueLenth = contentStr.length()
                        + CommentLengthFilter.getChineseCountStatic(contentStr);
                int emojiconCount = CommentLengthFilter.getEmojiconCountStatic(contentStr);
                // The same weight rule as publishComment: the emoji is appended only if the
                // resulting text stays at or under WORD_MAX_COUNT.
                if (valueLenth + emojiconCount > WORD_MAX_COUNT) {
                    MethodUtils.myToast(mContext, "评论内容请不要超过200个字");
                } else {
                    box.getEditTextBox().setText(box.getEditTextBox().getText().toString() + emojicon.getPath());
                    box.getEditTextBox().setSelection(box.getEditTextBox().getText().length());
                }

            }

            // 小表情删除
            @Override
            public void selectedSamllBackSpace(Faceicon back) {
                // Backspace for the small-face panel uses the same deletion rule as the
                // large-emoji panel.
                DisplayRules.backspace(box.getEditTextBox());
            }

            // 小表情
            @Override
            public void selectedSmallFace(Faceicon faceicon) {
                // Same rule as the path-based face above, but inserts "[id]". Example: text "hi"
                // and face id 5 give "hi[5]", which is checked against WORD_MAX_COUNT before being
                // set.
                String contentStr = box.getEditTextBox().getText().toString() + "[" + faceicon.getId() + "]";
                int valueLenth = contentStr.length() + CommentLengthFilter.getChineseCountStatic(contentStr);
                int emojiconCount = CommentLengthFilter.getEmojiconCountStatic(contentStr);
                if (valueLenth + emojiconCount > WORD_MAX_COUNT) {
                    MethodUtils.myToast(mContext, "评论内容请不要超过200个字");
                } else {
                    box.getEditTextBox()
                            .setText(box.getEditTextBox().getText().toString() + "[" + faceicon.getId() + "]");
                    box.getEditTextBox().setSelection(box.getEditTextBox().getText().length());
                }
            }
        });
        // Enforces the same weighted limit while typing or pasting.
        InputFilter[] filters = {new CommentLengthFilter(WORD_MAX_COUNT, mContext)};
        box.getEditTextBox().setFilters(filters);// 限制评论长度


        // The edit text reports reply or topic state through
        // textMenuEditedControlCommentTopicType, which sets isCreatTopicTopic and
        // publishEditTextOperationStatus.
        box.getEditTextBox().setTextMenuEditedControlInterface(this);
        // The publish button's text and background colors swap between empty and non-empty text,
        // so it looks disabled while there is nothing to send.
        box.getEditTextBox().addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isExtraWordCount = false;
                if (TextUtils.isEmpty(box.getEditTextBox().getText().toString())) {
                    box.getPublishTV().setTextColor(mContext.getResources()
                            .getColor(R.color.common_grey));
                    box.getPublishTV().setBackgroundColor(Color.WHITE);
                } else {
                    box.getPublishTV().setTextColor(Color.WHITE);
                    box.getPublishTV().setBackgroundColor(mContext.getResources()
                            .getColor(R.color.common_grey));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 加载全部表情列表
        ArrayList<String> mList = new ArrayList<String>();
        // Reads the emoji catalogue stored under "key_all_emoji". When nothing is stored,
        // setFaceData is not called at all.
        Object mListObj = SystemSPUtils.getObject(
                getApplicationContext(),
                "key_all_emoji", mList.getClass());
        if (mListObj != null) {
            box.setFaceData((List<EmojiTypeBean>) mListObj);
        }

    }

    /**
     * Base click targets are registered here. The share and comment buttons are optional, and
     * subclass listeners are added before the scroll listener.
     */
    @Override
    protected void initListeners() {
        infocomment_svnei.setOnRefreshListener(this);

        infocomment_svnei.setOnItemClickListener(this);
        iv_add.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // 点赞
        hlv_praise_list.setOnClickListener(this);
        if (video_detail_comment != null)
        {
            video_detail_comment.setOnClickListener(this);
        }
        if (item_video_deatils_share != null)
        {
            item_video_deatils_share.setOnClickListener(this);
        }

        initOwnListeners();

        // A drag on the comment list closes the soft keyboard and hides the emoji panel, so
        // scrolling always reveals the list.
        infocomment_svnei.getRefreshableView().setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (KeyBoardUtils.showKeybord(mContext, box.getEditTextBox())) {
                            KeyBoardUtils.closeKeybord(box.getEditTextBox(), mContext);
                        }
                        if (box.isShow()) {
                            box.hideLayout();
                        }
                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    /**
     * 数据获取成功
     */
    public void handleSucessForBaseData(Message msg) {
        if (msg.what == RequestThread.createPictureComment) {
            uploadPictureCount++;
            if (iDsList.size() > uploadPictureCount) {
                StringBuilder pictureId = new StringBuilder();
                pictureId.append("<image>")
                        .append(iDsList.get(uploadPictureCount)).append("</image>");
                StringBuilder content = new StringBuilder(box
                        .getEditTextBox().getText().toString())
                        .append(pictureId.toString());
                publishComment(content.toString(), RequestThread.createPictureComment);
            } else {
                // The refresh after the last image only happens if the publishing dialog is still
                // showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    refreshCommentList();
                }
            }
            // Runs on every image success, not only the last. The delayed close lets the keyboard
            // finish its own handling first, and a success toast appears for each image.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtils.closeKeybord(box.getEditTextBox(),
                            mContext);
                }
            }, 100);
            if (box.isShow()) {
                box.hideLayout();
            }
            TipToast.MakeText(mContext, true, "发布成功", R.color.common_green,
                    R.drawable.common_tipimage_success).show();
        }

        final int status = msg.what;
        // A successful plain comment puts the composer back into top-level mode with status -1,
        // clears the text and reloads both comment lists.
        if (msg.what == RequestThread.createComment) {
            try {
                isCreatTopicTopic = true;
                publishEditTextOperationStatus = -1;
                box.getEditTextBox().setText(Constants.EMPTY_STR);
                refreshCommentList();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyBoardUtils.closeKeybord(box.getEditTextBox(),
                                mContext);
                    }
                }, 100);

                if (box.isShow()) {
                    box.hideLayout();
                }
                TipToast.MakeText(mContext, true, "发布成功", R.color.common_green,
                        R.drawable.common_tipimage_success).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The list is hidden while its backing data is rebuilt and shown again after
            // notifyDataSetChanged.
            if (msg.what == RequestThread.getComments
                    || msg.what == RequestThread.getHotComments) {
                infocomment_svnei.setVisibility(View.GONE);
                // A hot-comments reply always counts as a merge step and replaces the staged hot
                // list.
                if (msg.what == RequestThread.getHotComments) {
                    step_loadding_commentlist++;
                    hotCommentInfoBeanList.clear();
                    hotCommentInfoBeanList.addAll((List<CommentInfoBean>) msg.obj);
                } else if (msg.what == RequestThread.getComments) {
                    @SuppressWarnings("unchecked")
                    List<CommentInfoBean> parseCommentInfoBeanList = (List<CommentInfoBean>) msg.obj;
                    // A null or empty page turns off "more" for pull-up and is treated as an empty
                    // list.
                    if (parseCommentInfoBeanList == null || parseCommentInfoBeanList.size() == 0) {
                        infocomment_svnei.setIsMore(false);
                        parseCommentInfoBeanList = new ArrayList<CommentInfoBean>();
                    } else {
                        infocomment_svnei.setIsMore(true);
                    }
                    // A first page (lastIndex 0) is staged toward the merge. A later page is
                    // appended straight to the shown list, and the step counter is reset.
                    if (lastIndex == 0) {
                        step_loadding_commentlist++;
                        newCommentInfoBeanList.clear();
                        newCommentInfoBeanList.addAll(parseCommentInfoBeanList);
                    } else {
                        commentInfoBeanList.addAll(parseCommentInfoBeanList);
                        step_loadding_commentlist = 0;
                    }
                }
                // Once both first-page replies have arrived, the list is rebuilt as a hot band row
                // plus hot comments, then a new band row plus new comments, with each band skipped
                // when empty. Example: 2 hot and 3 new give 7 rows. No comments at all give one
                // empty-type row.
                if (step_loadding_commentlist == STEPCOUNT_LOADDING_COMMENTLIST) {
                    commentInfoBeanList.clear();
                    hotBand = 0;
                    newBand = 0;
                    if (hotCommentInfoBeanList.size() > 0) {
                        CommentInfoBean temp = new CommentInfoBean();
                        temp.setShowType(CommentInfoBean.TPYE_HOT_BRAND);
                        commentInfoBeanList.add(temp);
                        commentInfoBeanList.addAll(hotCommentInfoBeanList);
                        hotBand = 1;
                    }
                    if (newCommentInfoBeanList.size() > 0) {
                        CommentInfoBean temp = new CommentInfoBean();
                        temp.setShowType(CommentInfoBean.TPYE_NEW_BRAND);
                        commentInfoBeanList.add(temp);
                        commentInfoBeanList.addAll(newCommentInfoBeanList);
                        newBand = 1;
                    }
                    if (commentInfoBeanList.size() == 0) {
                        CommentInfoBean temp = new CommentInfoBean();
                        temp.setShowType(CommentInfoBean.TPYE_EMPTY);
                        commentInfoBeanList.add(temp);
                    }
                    step_loadding_commentlist = 0;
                    hotCommentInfoBeanList.clear();
                    newCommentInfoBeanList.clear();
                }
                publicCommentAdapter.notifyDataSetChanged();

                infocomment_svnei.setVisibility(View.VISIBLE);
                infocomment_svnei.onRefreshComplete();
                if (!TextUtils.isEmpty(fromSource)
                        && fromSource.equals("fromSource_comment")
                        && !hasJumpedToComment && commentInfoBeanList.size() > 0) {
                    // Coming from a comment link, the list jumps once, after comments are shown,
                    // so that position 2 is at the top. ListView positions include its header views.
                    hasJumpedToComment = true;
                    infocomment_svnei.getRefreshableView().setSelectionFromTop(2, 0);
                }
            } else if (msg.what == RequestThread.praise) {
                // Only the reply text "true" counts as success. The avatar list is reloaded every
                // time, the count only on the first success.
                if (String.valueOf(msg.obj).equals("true"))// 点赞成功
                {
                    NetDiscover.getPraiseList(mHandler, String.valueOf(mSourceId),
                            mSourceType, 0);
                    if (isFirstPraise) {
                        isFirstPraise = false;
                        NetDiscover.getPraiseCount(mHandler, String.valueOf(mSourceId),
                                mSourceType);
                    }
                }
            } else if (msg.what == RequestThread.hasUserCollectRes) {
                // The popup is only opened after this reply, so its collect label matches the
                // server state.
                if (String.valueOf(msg.obj).equals("true")) {
                    isCollect = true;
                } else {
                    isCollect = false;
                }
                showOperationPopWindow();
            } else if (msg.what == RequestThread.deleteTopic) {
                // Success closes the screen, and failure shows a red toast. The broadcast's extras
                // tell listeners which happened and for which id.
                String result = String.valueOf(msg.obj);
                Intent intent = new Intent("action_activity_topic_modify");
                if (result.equals("true")) {
                    intent.putExtra(ACTION_TOPIC_DELETE, ACTION_TOPIC_DELETE_SUCESS);
                    intent.putExtra(ACTION_TOPIC_DELETE_ID, mSourceId);
                    finish();
                } else {
                    intent.putExtra(ACTION_TOPIC_DELETE, ACTION_TOPIC_DELETE_FAIL);
                    intent.putExtra(ACTION_TOPIC_DELETE_ID, mSourceId);
                    TipToast.MakeText(mContext, false, "删除话题失败",
                            R.color.common_red,
                            R.drawable.common_tipimage_delete)
                            .show();
                }
                // The broadcast carries the delete result and the topic id, sent once.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } else if (msg.what == RequestThread.deleteCollection) {
                // The popup closes on any reply, but the confirmation toast only appears when the
                // result is "true".
                mPopup.dismiss();
                String result = String.valueOf(msg.obj);
                if (result.equals("true"))// 已收藏
                {
                    TipToast.MakeText(mContext, false, "取消收藏成功！", R.color.common_green,
                            R.drawable.common_tipimage_success).show();
                }
            } else if (msg.what == RequestThread.createCollection)// 点击收藏
            {
                // Closes the popup and shows the success toast without reading msg.obj.
                mPopup.dismiss();
                TipToast.MakeText(mContext, false, "收藏成功", R.color.common_green,
                        R.drawable.common_tipimage_success).show();
            } else if (msg.what == RequestThread.praiseList) {
                // More than 8 avatars are cut to the first 7 plus a marker bean with type 1, so 8
                // items are shown. Example: 12 praises show 7 avatars and the marker, while
                // exactly 8 are shown unchanged. A null or empty list hides the whole praise row.
                praiseBeanList = (List<PraiseBean>) msg.obj;
                if (praiseBeanList != null && praiseBeanList.size() > 0) {
                    rl_praise_layout.setVisibility(View.VISIBLE);
                    if (praiseBeanList.size() > 8) {
                        praiseBeanList = praiseBeanList.subList(0, 7);
                        PraiseBean temp = new PraiseBean();
                        temp.setType(1);
                        praiseBeanList.add(temp);
                    }
                    praiseEmbedAdapter.setPraiseBeanList(praiseBeanList);

                } else {
                    rl_praise_layout.setVisibility(View.GONE);
                }
            } else if (msg.what == RequestThread.praiseCount) {
                // The count text is later parsed with Integer.parseInt by handlePraise, so the
                // reply must be a plain integer string.
                String count = String.valueOf(msg.obj);
                praiseRecord(count);
                tv_praise_statistic.setText(count);
            }
        }
    }

    /**
     * Hook that receives the praise count before it is displayed. It does nothing here, so
     * subclasses can override it.
     */
    public void praiseRecord(String count) {

    }

    /**
     * Only comment-list failures are handled, by ending the refresh animation. The merge counter
     * is left as is until the next refreshCommentList resets it.
     */
    public void handleFailForBaseData(Message msg) {
        if (msg.what == RequestThread.getComments
                || msg.what == RequestThread.getHotComments) {
            infocomment_svnei.onRefreshComplete();
        }
    }

    /**
     * The first load requests the praise list, the praise count and both comment lists. It then
     * binds the praise button's long-click and touch to an OnPraiseClickListener that sends one
     * praise per request and reports back through DetailBaseUIHandler.
     */
    @Override
    protected void initData() {
        NetDiscover.getPraiseList(mHandler, String.valueOf(mSourceId), mSourceType, 0);

        NetDiscover.getPraiseCount(mHandler, String.valueOf(mSourceId), mSourceType);
        refreshCommentList();
        UIHandler mUiHandler = new DetailBaseUIHandler();
        PraiseHttpRequestBean praiseHttpRequestBean = new PraiseHttpRequestBean();
        praiseHttpRequestBean.setSourceId(mSourceId);
        praiseHttpRequestBean.setSourceType(mSourceType);
        praiseHttpRequestBean.setNumber(1);//默认请求1次
        OnPraiseClickListener praiseListener = new OnPraiseClickListener(praiseHttpRequestBean, mUiHandler, DetailBaseFragmentV3Activity.this, video_detail_bottomimg_praise);
        video_detail_bottomimg_praise.setOnLongClickListener(praiseListener);
        video_detail_bottomimg_praise.setOnTouchListener(praiseListener);
    }

    private boolean isLayoutEnd = true;
    int currentRenderedPosition = 0;

    /**
     * Handles praise feedback from the praise button's listener. If the current user is already in
     * the avatar list, their praise number and the shown count go up by one locally. Otherwise the
     * list and count are refetched after 500 ms so the new avatar appears. The list is then cut to
     * at most 8 items and pushed to the adapter.
     */
    @SuppressLint("HandlerLeak")
    class DetailBaseUIHandler extends UIHandler {
        private boolean hasPraise = false;

        @Override
        public void handlePraise() {
            if (praiseBeanList != null) {
                hasPraise = false;
                for (PraiseBean praiseBean : praiseBeanList) {
                    if (String.valueOf(praiseBean.getUserId()).equals(
                            UserInfoBean.getInstance().getUserId())) {
                        praiseBean.setNumber(praiseBean.getNumber() + 1);
                        // Parses the currently displayed count, so the view must hold a numeric
                        // string, as set by the praiseCount reply.
                        int count = Integer.parseInt(tv_praise_statistic.getText()
                                .toString());
                        tv_praise_statistic.setText(String.valueOf(count + 1));
                        hasPraise = true;
                        break;
                    }
                }
                if (!hasPraise) {
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            NetDiscover.getPraiseList(mHandler,
                                    String.valueOf(mSourceId), mSourceType, 0);

                            NetDiscover.getPraiseCount(mHandler,
                                    String.valueOf(mSourceId), mSourceType);
                        }

                    }, 500);

                }
                // Keeps at most the first 8 entries for the embedded row.
                if (praiseBeanList.size() > 8) {
                    praiseBeanList = praiseBeanList.subList(0, 8);
                }
                praiseEmbedAdapter.setPraiseBeanList(praiseBeanList);
            }

        }

    }

    int mLastLines = 1;
    int currentLines =0;

	/**
	 * Reports 0 as the source type for LKXSourceLabel, independent of mSourceType.
	 */
	@Override
	public int getSourceType() {
		return 0;
	}

    /**
     * true means the next publish is a top-level comment (type 2). false means it is a reply (type
     * 1) to infoBean. publishComment may re-derive it from the text.
     */
    public boolean isCreatTopicTopic = true;// 是否是在评论话题
    /**
     * A value of 1 tells publishComment to keep the current isCreatTopicTopic instead of
     * re-deriving it from the "reply" prefix. It is reset to -1 after a comment is published.
     */
    public int publishEditTextOperationStatus = -1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_detail_title_left:
                // The keyboard is closed before finishing, so it does not stay open over the
                // previous screen.
                if (KeyBoardUtils.showKeybord(mContext, box.getEditTextBox())) {
                    KeyBoardUtils.closeKeybord(box.getEditTextBox(), mContext);
                }
                finish();
                break;
            case R.id.layout_praisecount:
                // The praise count and the avatar row both open the full praise list.
                startActivity(PraiseListActivity.getIntent(mContext, mSourceType,
                        String.valueOf(mSourceId)));
                break;
            case R.id.hlv_praise_list:
                startActivity(PraiseListActivity.getIntent(mContext, mSourceType,
                        String.valueOf(mSourceId)));
                break;
            // Logged-out users are sent to login. Otherwise a single praise is sent, and its reply
            // comes back as RequestThread.praise.
            case R.id.video_detail_bottomimg_praise:
                if (!MyApplication.isLogin) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    PraiseHttpRequestBean praiseHttpRequestBean = new PraiseHttpRequestBean();
                    praiseHttpRequestBean.setSourceId(mSourceId);
                    praiseHttpRequestBean.setSourceType(mSourceType);
                    praiseHttpRequestBean.setNumber(1);


                    NetMine.praise(mHandler, praiseHttpRequestBean);
                }
                break;
            // 分享
            case R.id.item_video_deatils_share:
                if (!MyApplication.isLogin) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Sharing also requires login and passes the source type and id.
                    ShareSDKUtils.shareMyContent(mSourceType, mSourceId, mContext);
                }
                break;
            case R.id.tv_collection_name:
            // Both name views open the creator's home when mCreatorId is set. Otherwise they jump
            // using mStartId parsed as a long.
            case R.id.tv_pulication_name:
                if (!TextUtil.isNullContent(mCreatorId)) {
                    startActivity(PersonalHomeActivity.getIntent(mContext, mCreatorId));
                } else if (!TextUtil.isNullContent(mStartId)) {
                    JumpToDetailPageUtil.jumpToHome(mContext, Long.parseLong(mStartId));
                }
                break;
            case R.id.iv_title_collection:
                // Only asks whether the item is already collected. The hasUserCollectRes reply
                // opens the popup.
                NetDiscover.hasUserCollectRes(mHandler, String.valueOf(mSourceId), mSourceType);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new full-window popup each time and stores it in mPopup, which the collection
     * replies, close and report dismiss. The topic's own creator, when the source type is 6, gets
     * the layout that adds a delete option. The collection row then sends createCollection or
     * deleteCollection according to isCollect.
     */
    public void showOperationPopWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_topic_about, null);
        // The logged-in user id is the receiver of equals, so it must not be null here.
        if (UserInfoBean.getInstance().getUserId().equals(mCreatorId)
                && mSourceType == 6) {
            view = LayoutInflater.from(mContext).inflate(R.layout.pop_topic_about_myself, null);
            LinearLayout layout_delete = (LinearLayout) view.findViewById(R.id.layout_delete);
            layout_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete needs login. deleteTopic then asks for confirmation before sending
                    // the request.
                    if (!MyApplication.isLogin) {
                        startActivity(LoginActivity.getIntent(mContext));
                    } else {
                        deleteTopic();
                    }
                }
            });
        }
        LinearLayout layout_collection = (LinearLayout) view.findViewById(R.id.layout_collection);
        LinearLayout layout_report = (LinearLayout) view.findViewById(R.id.layout_report);
        View layout_close = view.findViewById(R.id.layout_close);
        layout_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });

        TextView tv_collection_text = (TextView) view
                .findViewById(R.id.tv_collection_text);
        ImageView iv_collection = (ImageView) view.findViewById(R.id.iv_collection);
        // The label and icon follow isCollect, which was just set by the hasUserCollectRes reply.
        if (isCollect) {
            tv_collection_text.setText("取消收藏");
            iv_collection.setImageResource(R.drawable.collection_cancel);
        } else {
            tv_collection_text.setText("收藏");
            iv_collection.setImageResource(R.drawable.collection_collect);
        }


        layout_collection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users go to login and the popup stays open. Otherwise the request
                // depends on isCollect, and its reply dismisses the popup.
                if (!MyApplication.isLogin)
                {
                    startActivity(LoginActivity.getIntent(mContext));
                }
                else
                {
                    if (isCollect) {
                        NetDiscover.deleteCollection(mHandler,
                                String.valueOf(mSourceId),
                                mSourceType);
                    } else {
                        NetDiscover.createCollection(mHandler,
                                String.valueOf(mSourceId),
                                mSourceType);
                    }
                }

            }
        });
        layout_report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 举报页读取 sourceId、sourceType、creatorId（字符串）
                mContext.startActivity(ReportActivity.getIntent(mContext)
                        .putExtra("sourceId", String.valueOf(mSourceId))
                        .putExtra("sourceType", String.valueOf(mSourceType)).putExtra("creatorId", mCreatorId));
                mPopup.dismiss();
            }
        });
        // The popup covers the whole window and has no background, so the inflated layout draws
        // its own dimming and close area.
        int w = DensityUtils.getWindowWidth(mContext);
        int h = DensityUtils.getWindowHeight(mContext);

        mPopup = new PopupWindow(view, w, h);
        mPopup.setFocusable(true);
        mPopup.setTouchable(true);
        mPopup.setOutsideTouchable(false);
        mPopup.setBackgroundDrawable(null);
        mPopup.showAsDropDown(view_popWindow, 0, 0);
    }

    /**
     * No action on comment row clicks here. Subclasses may override it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Spacer below the content whose height the global layout listener adjusts as the soft
     * keyboard opens and closes.
     */
    public View view_keyboard;

    /**
     * Every touch is passed on to the default dispatch. The ACTION_DOWN case does nothing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The keyboard's send action goes through the same network and login checks as the send
     * button. The text is trimmed and must not be empty. Returning false leaves the default editor
     * action handling in place.
     */
    @Override
    public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                new DialogWithOneButton(mContext, "请检查您的网络连接后再试", "提示") {
                    @Override
                    public void clickYes() {
                        dismiss();
                    }
                }.show();
            } else {
                if (!MyApplication.isLogin) {
                    startActivity(LoginActivity.getIntent(mContext));
                } else {
                    String text = box.getEditTextBox().getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        // 发布评论
                        publishComment(text, RequestThread.createComment);
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "请输入文字",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Validates and sends one comment. First the weighted length of the full content is checked.
     * If already replying, the "reply NAME:" prefix is removed using the previous reply state.
     * Empty content is rejected. Reply mode is then re-derived from the text before its first ':',
     * unless status is 1. Finally the comment is sent as type 2 or 1. Example: replying to name u1
     * with text "回复u1:hi" sends "hi" as a reply.
     */
    final void publishComment(String content, int status) {
        int valueLenth = content.length() + CommentLengthFilter.getChineseCountStatic(content);
        int emojiconCount = CommentLengthFilter.getEmojiconCountStatic(content);
        if (valueLenth + emojiconCount > WORD_MAX_COUNT) {
            Toast toast = Toast.makeText(mContext, "评论内容请不要超过400个字", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            String contents = content;
            if (!isCreatTopicTopic && infoBean != null) {
                String replace = "回复" + infoBean.getToUserName() + ":";
                contents = content.replace(replace, "");
            }

            // Catches a reply that contains only the prefix. Example: "回复u1:" strips to "", so a
            // toast is shown and nothing is sent.
            if (contents != null && contents.trim().length() == 0) {
                Toast toast = Toast.makeText(mContext, "评论内容不能为空!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                // 这里又判断一次是否回复话题
                if (box.getEditTextBox().getText().toString().indexOf(":") != -1) {
                    if (publishEditTextOperationStatus != 1) {
                        String text = box.getEditTextBox().getText().toString();
                        String prefix = text
                                .substring(0, box.getEditTextBox().getText().toString()
                                        .indexOf(":"));
                        if (infoBean != null && prefix.equals("回复" + infoBean.getToUserName())) {
                            isCreatTopicTopic = false;
                        } else {
                            isCreatTopicTopic = true;
                        }
                    }
                } else {
                    isCreatTopicTopic = true;
                }

                // Top-level comments get a fresh infoBean with only source, type and user set.
                // Replies keep the target id and user set by textViewOnClick.
                long type = 2;
                if (isCreatTopicTopic) {
                    infoBean = new CommentInfoBean();
                    infoBean.setSourceId(mSourceId);
                    infoBean.setSourceType(mSourceType);
                    infoBean.setType(2);
                    infoBean.setUserId(Long.parseLong(UserInfoBean.getInstance().getUserId()));
                    type = 2;
                } else {
                    infoBean.setType(1);
                    type = 1;
                }
                // status decides the endpoint. RequestThread.createComment is plain, and anything
                // else uses the picture-comment request, whose reply drives the image chain.
                if (status == RequestThread.createComment) {
                    NetMine.createComment(mHandler, contents, infoBean.getSourceId(),
                            infoBean.getSourceType(),
                            infoBean.getId(), infoBean.getToUserId(), type,
                            Long.parseLong(UserInfoBean.getInstance().getUserId()));
                } else {
                    NetMine.createPictureComment(mHandler, contents, infoBean.getSourceId(),
                            infoBean.getSourceType(),
                            infoBean.getId(), infoBean.getToUserId(), type,
                            Long.parseLong(UserInfoBean.getInstance().getUserId()));
                }
            }
        }
    }

    /**
     * Pull-down reloads both comment lists, but only when the network check passes.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (JumpToDetailPageUtil.detectNetWorkAvailable(mContext)) {
            refreshCommentList();
        }
    }

    /**
     * Resetting lastIndex and the merge counter to 0 before both requests is what makes the coming
     * 212 reply count as a first page toward the two-step merge. Keep the reset ahead of the calls.
     */
    private void refreshCommentList() {
        lastIndex = 0;
        step_loadding_commentlist = 0;
        // Both requests are in flight together and may reply in either order. The step counter
        // makes the merge wait for both.
        NetMine.getHotComments(mHandler, mSourceType, mSourceId);
        NetMine.getComments(mHandler, mSourceType, mSourceId, lastIndex);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (NetWorkUtils.isNetworkAvailable(mContext)) {

            if (commentInfoBeanList.size() > 0
                    && commentInfoBeanList.get(commentInfoBeanList.size() - 1).getIndex() != 0) {
                // The index of the last shown row is the paging cursor. An empty list, or a last
                // row without an index, has no cursor, so it falls back to a full refresh.
                lastIndex = commentInfoBeanList.get(commentInfoBeanList.size() - 1)
                        .getIndex();
                NetMine.getComments(mHandler, mSourceType, mSourceId, lastIndex);
            } else {
                refreshCommentList();
            }
        } else {
            // Without network, the pull-up indicator is stopped at once so it does not spin.
            infocomment_svnei.onRefreshComplete();
        }
    }

    @Override
    public String getSourceId() {
        return String.valueOf(mSourceId);
    }

    /**
     * Positions 0 and below are ignored. Other values index commentInfoBeanList directly.
     */
    public void textViewOnClick(int position) {
        if (position > 0) {
            textViewOnClick(commentInfoBeanList.get(position));
        }
    }

    // 回复某条评论
    public void textViewOnClick(CommentInfoBean commentInfoBean) {
        isCreatTopicTopic = false;

        infoBean = new CommentInfoBean();
        infoBean.setSourceId(commentInfoBean.getSourceId());
        infoBean.setSourceType(mSourceType);
        infoBean.setType(1);
        infoBean.setUserId(Long.parseLong(UserInfoBean.getInstance().getUserId()));
        infoBean.setToCommentId(String.valueOf(commentInfoBean.getId()));
        infoBean.setToUserId(commentInfoBean.getUserId());
        infoBean.setId(commentInfoBean.getId());
        infoBean.setToUserName(commentInfoBean.getUserName());



        String replay = "回复" + infoBean.getToUserName() + ":";

        String text = box.getEditTextBox().getText().toString();
        String replyText = new String(text.getBytes());
        // 如果评论对象已经存在，就替换评论对象
        Pattern pat = Pattern.compile("^回复[\\S]*?:");
        Matcher m = pat.matcher(replyText);
        if (m.find()) {

            replyText = replay + replyText.substring(m.end());
        } else {
            replyText = replay + text;
        }

        SpannableString sp = new SpannableString(replyText);
        // Greys only the name. It starts after the two-character "回复" and spans the name's length,
        // ending before the ':'.
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_grey)), 2,
                infoBean.getToUserName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        box.getEditTextBox().setText(sp);

        box.getEditTextBox().setSelection(sp.length());
        box.getEditTextBox().setFocusableInTouchMode(true);

        // Focus and keyboard are requested after 100 ms, once the new text and selection have been
        // applied.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                box.getEditTextBox().requestFocus();
                KeyBoardUtils.openKeybord(box.getEditTextBox(), mContext);
            }
        }, 100);

    }

    /**
     * Shown while images upload and post. It is closed by the last picture comment or by an upload
     * failure.
     */
    private PublishingStateDialog progressDialog;
    String imgUrl;
    /**
     * Paths of the current upload. It may be the same list object as BitmapUtil.drr, and it
     * defines both the expected reply count and the final id order.
     */
    List<String> list = new ArrayList<String>();
    boolean isCancelUpdate = false;
    /**
     * Resource ids from the upload replies, first in arrival order, then rebuilt in path order by
     * sortUpImageIdList.
     */
    List<String> iDsList = new ArrayList<String>();
    Map<String, String> mImageSortMap = new HashMap<String, String>();// 图片路径与上传后id的对应

    /**
     * Runs on the main thread for EventBus posts, and only when the network check passes. Integer
     * CONTROL_PUBLISH_TOPIC_SUCCESS uploads the picker selection in BitmapUtil.drr. A String event
     * is uploaded as a single image path. Any other event is ignored.
     */
    public void onEventMainThread(Object events) {
        if (JumpToDetailPageUtil.detectNetWorkAvailable(mContext)) {
            if (events instanceof Integer) {
                int control = (Integer) events;
                if (control == CONTROL_PUBLISH_TOPIC_SUCCESS) {
                    // Ids from a previous upload are cleared, so the count check in handler starts
                    // from zero.
                    iDsList.clear();
                    postPicture(null);// 发布图片id存储
                }
            } else if (events instanceof String) {// 单张图片
                String url = (String) events;
                List<String> list = new ArrayList<String>();
                list.add(url);
                iDsList.clear();
                postPicture(list);// 发布图片id存储
            }

        }
    }

    /**
     * Bundle key under which each upload reply carries its file path, so the id can be matched
     * back to its position in list.
     */
    private static final String IMAGE_UP_SORT = "image_up_sort";

    /**
     * Called from upload threads, so the UI work is posted to handler. The failure toast only
     * appears while the dialog is still showing, so several failed uploads produce a single toast.
     */
    private void dismissUploadDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    TipToast.MakeText(mContext, false, "发布失败", R.color.common_red,
                            R.drawable.common_tipimage_delete).show();
                }
            }
        });
    }

    /**
     * Starts one background thread per path, all running at once, each posting its file as
     * multipart to imgUrl. Replies may therefore arrive in any order. With an empty list the
     * dialog is shown and no upload starts.
     */
    private void postPicture(List<String> pathList) {
        if (pathList != null) {
            list = pathList;
        } else {
            list = BitmapUtil.drr;
        }
        progressDialog = new PublishingStateDialog(this);
        progressDialog.show();

        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                final File file = new File(list.get(i));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(imgUrl)) {
                            Toast.makeText(mContext,
                                    "还没有设置上传服务器的路径！", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // 封装字符串参数
                            HashMap<String, String> stringParams = new HashMap<String, String>();
                            // 封装文件参数
                            Map<String, File> fileParams = new HashMap<String, File>();
                            HttpURLConnection urlConnection = null;
                            OutputStream out = null;
                            try {
                                URL url = new URL(imgUrl);

                                fileParams.put("file", file);
                                // The connection is only opened while isCancelUpdate is false, so
                                // no request is made for a file once uploads are cancelled.
                                if (!isCancelUpdate) {
                                    urlConnection = (HttpURLConnection) url
                                            .openConnection();
                                    urlConnection.setConnectTimeout(5 * 1000);
                                    // 设置这个连接是可以输入, 可以输出的
                                    urlConnection.setDoOutput(true);
                                    urlConnection.setRequestMethod("POST");// 请求的模式
                                    // 屏蔽请求缓存
                                    urlConnection.setUseCaches(false);

                                    // 设置请求编码
                                    urlConnection.setRequestProperty("Charset",
                                            "UTF-8");

                                    urlConnection.setRequestProperty(
                                            "ser-Agent", "Fiddler");

                                    // Each upload carries the user token, app version, platform
                                    // and OS release as custom headers.
                                    String token = UserInfoBean.getInstance().getToken();
                                    urlConnection.addRequestProperty(
                                            "LaikanxingAuth",
                                            token);
                                    String version = SystemTool
                                            .getAppVersionName(MyApplication.getInstance()
                                                    .getApplicationContext());

                                    urlConnection.addRequestProperty(
                                            "LaikanxingVersion", version);

                                    urlConnection.addRequestProperty(
                                            "LaikanxingSystem", "android");

                                    urlConnection.addRequestProperty(
                                            "LaikanxingSystemVersion",
                                            android.os.Build.VERSION.RELEASE);

                                    // 从POST请求改为multipart/form-data 容易解析
                                    urlConnection.setRequestProperty(
                                            "Content-Type",
                                            "multipart/form-data; boundary=--my_boundary--");

                                    out = urlConnection
                                            .getOutputStream();
                                    DataOutputStream ds = new DataOutputStream(
                                            out);

                                    // No string fields are sent. The multipart body holds only the
                                    // file under the "file" field, followed by the closing
                                    // boundary.
                                    NetUtil.writeStringParams(stringParams, ds);
                                    NetUtil.writeFileParams(fileParams, ds);

                                    NetUtil.paramsEnd(ds);
                                    // 对文件流操作完,要记得及时关闭
                                    out.close();


                                    // 获取服务器的响应码
                                    int code = urlConnection.getResponseCode();
                                    // On HTTP 200 the reply JSON and the file path go to handler
                                    // as what 100. The path is the key used to restore upload
                                    // order. Other codes are logged and close the publishing
                                    // dialog, since that file's id never arrives.
                                    if (code == HttpURLConnection.HTTP_OK) {
                                        InputStream inputSteam = urlConnection
                                                .getInputStream();
                                        String responseResult = NetUtil
                                                .readString(inputSteam);
                                        Message message = handler
                                                .obtainMessage();
                                        Bundle data = new Bundle();
                                        data.putString(IMAGE_UP_SORT,
                                                file.getPath());
                                        message.setData(data);
                                        message.obj = responseResult;
                                        message.what = 100;
                                        handler.sendMessage(message);
                                    } else {
                                        MethodUtils.myLog("request", "请求URL失败！");
                                        dismissUploadDialog();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                dismissUploadDialog();
                                // Any failure closes the publishing dialog. Only an unknown host
                                // is also reported to handler, as what 300.
                                if (e instanceof UnknownHostException) {
                                    Message message = handler
                                            .obtainMessage();
                                    message.what = 300;
                                    handler.sendMessage(message);
                                }

                            } finally {
                                // 流和连接在成功或失败时都要关闭
                                try {
                                    if (out != null) {
                                        out.close();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (urlConnection != null) {
                                    urlConnection.disconnect();
                                }
                            }
                        }

                    }
                }).start();

            }
        }
    }

    /**
     * Main-thread receiver for the upload threads. Each what 100 reply's "resourceID" is stored
     * against its file path and appended to iDsList. When the number of ids equals the number of
     * paths, handlerRelease starts the posting chain, unless uploads were cancelled, in which case
     * the ids are dropped.
     */
    Handler handler = new NetHandler(this) {

        @Override
        public void handleSuccess(Message msg) {
            if (msg.what == 100) {
                try {
                    String json = String.valueOf(msg.obj);

                    JSONObject jsonObject = new JSONObject(json);
                    final String resourceId = jsonObject.optString("resourceID");
                    Bundle bundle = msg.getData();
                    String imageSort = bundle.getString(IMAGE_UP_SORT);
                    mImageSortMap.put(imageSort, resourceId);
                    iDsList.add(resourceId);
                    // Example: three files answering in the order c, a, b reach 3 ids on the third
                    // reply and then start posting.
                    if (iDsList.size() == list.size()) {
                        if (!isCancelUpdate) {
                            handlerRelease();
                        } else {
                            iDsList.clear();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Reorders the ids to match the selected paths, resets the chain position, and posts the first
     * image together with the current text. handleSucessForBaseData posts each following id.
     */
    public void handlerRelease() {
        sortUpImageIdList();
        uploadPictureCount = 0;
        StringBuilder pictureId = new StringBuilder();
        pictureId.append("<image>").append(iDsList.get(0))
                .append("</image>");
        final StringBuilder content = new StringBuilder(box.getEditTextBox().getText()
                .toString()).append(pictureId.toString());
        publishComment(content.toString(), RequestThread.createPictureComment);
    }

    /**
     * Rebuilds iDsList in the order of list by looking up each path's returned id. Example: paths
     * [a,b,c] with replies in order c, a, b give ids in order a, b, c.
     */
    private void sortUpImageIdList() {
        iDsList.clear();
        for (int i = 0; i < list.size(); i++) {
            String string = list.get(i);
            String imageId = mImageSortMap.get(string);
            iDsList.add(imageId);
        }
    }

    /**
     * Index into iDsList of the image comment currently being posted. handlerRelease sets it to 0
     * and each picture-comment success advances it.
     */
    private int uploadPictureCount = 0;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * No empty view is set up by this base class.
     */
    @Override
    protected void initEmptyView() {

    }

    /**
     * 删除话题
     */
    public void deleteTopic() {

        new DialogWithTwoButton(DetailBaseFragmentV3Activity.this, "确认删除话题") {
            @Override
            public void clickYes() {
                NetHomePage.deleteTopic(mHandler, mSourceId);
            }

        }.show();
    }

    /*
    * Auto control publish/ isCreatTopicTopic,
    * and the operation status
    * */
    @Override
    public void textMenuEditedControlCommentTopicType(boolean isCreatTopicTopic, int publishEditTextOperationStatus) {
        this.isCreatTopicTopic = isCreatTopicTopic;
        this.publishEditTextOperationStatus = publishEditTextOperationStatus;
    }

    /**
     * Unregisters from EventBus and dismisses any open popup before the base teardown, so neither
     * outlives the activity.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
        }
        super.onDestroy();
    }
}
