/*
 * Shows one photo album: its title, comment and praise counts, a grid of its photos, and a paged
 * list of comments inside a pull-to-refresh scroll view, with actions to comment, reply, praise,
 * share, collect, copy, report and delete. Each request here runs on a RequestThread and reports
 * back to one of several Handlers, which picks the parser or UI update from the request code in
 * msg.what. Loading starts in onResume rather than onCreate: initData checks collection status,
 * fetches the album and fetches the first comment page, and the album reply then triggers the
 * photo request. The album bean and the comment list are shared state that praise, refresh and
 * paging all read and rewrite.
 */
package com.dorderex.lookstars.activity;

import com.torvidor.laikanxing.activity.CommentDialog;
import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.PhotoListAdapter;
import com.dorderex.lookstars.adapter.PublicCommentAdapter;
import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.bean.CommentBean;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.dorderex.lookstars.bean.PhotoAlbumInfoBean;
import com.dorderex.lookstars.bean.PhotoInfoBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.Constants;
import com.dorderex.lookstars.tools.RequestThread;
import com.dorderex.lookstars.tools.shareSDKUtils;
import com.dorderex.lookstars.util.OnLimitTimeIntervalClickListener;
import com.dorderex.lookstars.widget.GridViewForListView;
import com.dorderex.lookstars.widget.SelectComentPopupWindow;
import com.dorderex.lookstars.widget.SelectComentPopupWindow.ICopyListener;
import com.dorderex.lookstars.widget.SelectComentPopupWindow.IDeleteListener;
import com.dorderex.lookstars.widget.SelectComentPopupWindow.IJuBaoListener;
import com.dorderex.lookstars.widget.SelectComentPopupWindow.IPraiseListener;
import com.dorderex.lookstars.widget.SelectComentPopupWindow.ISendCommentListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoAlbumsDetailActivity extends BaseActivity implements OnClickListener, OnRefreshListener2<ScrollView>, OnItemLongClickListener, OnItemClickListener {

    private Context ctx;
    private ImageView iv_add;
    private ImageView ivBack;
    private TextView photo_detail_tv_title, comment_num, thumb_num;
    /**
     * Album id from the launching intent, 0 if the extra is absent; every album, photo, comment,
     * praise and collection request is built from it.
     */
    private long id;
    /**
     * Replaced with a new object on each album reply; the praise click handler changes its praise
     * flag and count before the server answers.
     */
    private PhotoAlbumInfoBean bean;
    /**
     * Photos shown in the grid; parseJsonImag appends to it and parseJsonAlbumData clears it
     * before asking for photos again.
     */
    private List<PhotoInfoBean> list = new ArrayList<PhotoInfoBean>();
    private LinearLayout photoAlbums_detail_bottomll_pinglun2, photoAlbums_detail_bottomll_praise2;
    private ImageView photoAlbums_detail_bottomimg_pinglun2, photoAlbums_detail_bottomimg_praise2;
    private TextView photoAlbums_detail_bottomtv_pinglun2, photoAlbums_detail_bottomtv_praise2, item_photoAlbums_detai_convert;
    private GridViewForListView photo_detail_gv_img;
    private PhotoListAdapter photoAdapter;
    //评论
    private List<CommentBean> listCom;
    private ListView commentLv;
    private PublicCommentAdapter pca; // 评论适配器
    /**
     * Comments loaded so far, in server order. Paging appends to it, and a reload clears it first.
     * Click positions in commentLv index straight into it.
     */
    private List<CommentInfoBean> beans;
    /**
     * Handles the album reply (219) and the photo page reply (220). It dismisses the loading
     * dialog on any message, even the photo reply, which never opened one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MethodUtils.DismissDialog();
            if (msg.what == 219) {
                if (msg.obj != null) {
                    String ret = String.valueOf(msg.obj);
                    parseJsonAlbumData(ret);
                }
            } else if (msg.what == 220) {
                if (msg.obj != null) {
                    String ret = String.valueOf(msg.obj);
                    parseJsonImag(ret);
                }
            }
        }
    };
    /**
     * Kept apart from handler so that a second album request, sent after a comment is posted, only
     * updates the comment count. Handling that reply in handler would rebuild the bean and fetch
     * all the photos again.
     */
    private Handler commentNumberHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MethodUtils.DismissDialog();
            if (msg.what == 219) {
                if (msg.obj != null) {
                    String ret = String.valueOf(msg.obj);
                    try {
                        JSONObject object = new JSONObject(ret);
                        comment_num.setText("评论   " + object.optLong("commentNumber"));
                    } catch (Exception e) {
                        MethodUtils.myLog("PhotoAlbumsDetailActivity", e.getMessage());
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoalbums_detail);
        ctx = this;
        id = getIntent().getLongExtra("id", 0);
        init();
    }

    @Override
    public void init() {
        commentLv = (ListView) findViewById(R.id.commentpublic_lv);
        // The empty view has to be added to the list's parent layout, because setEmptyView only
        // toggles visibility and never attaches the view. While the adapter is empty, "还没有评论"
        // shows in place of the list.
        TextView emptyView = new TextView(this);
        emptyView.setPadding(0, 50, 0, 50);
        emptyView.setText("还没有评论");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(getResources().getColor(R.color.zi_hui));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) commentLv.getParent()).addView(emptyView);
        commentLv.setEmptyView(emptyView);
        ivBack = (ImageView) findViewById(R.id.ivback);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        infocomment_svnei = (PullToRefreshScrollView) findViewById(R.id.infocomment_svnei);
        // BOTH turns on pull-down, which reloads everything, and pull-up, which loads the next
        // comment page; both arrive in the OnRefreshListener2 callbacks below.
        infocomment_svnei.setMode(Mode.BOTH);
        infocomment_svnei.setOnRefreshListener(this);


        photo_detail_tv_title = (TextView) findViewById(R.id.photo_detail_tv_title);
        photo_detail_gv_img = (GridViewForListView) findViewById(R.id.photo_detail_gv_img);
        photoAdapter = new PhotoListAdapter(ctx, list);
        photo_detail_gv_img.setAdapter(photoAdapter);
        comment_num = (TextView) findViewById(R.id.comment_num);
        thumb_num = (TextView) findViewById(R.id.thumb_num);
        photoAlbums_detail_bottomll_pinglun2 = (LinearLayout) findViewById(R.id.photoAlbums_detail_bottomll_pinglun2);
        photoAlbums_detail_bottomimg_pinglun2 = (ImageView) findViewById(R.id.photoAlbums_detail_bottomimg_pinglun2);
        photoAlbums_detail_bottomtv_pinglun2 = (TextView) findViewById(R.id.photoAlbums_detail_bottomtv_pinglun2);
        photoAlbums_detail_bottomll_praise2 = (LinearLayout) findViewById(R.id.photoAlbums_detail_bottomll_praise2);
        photoAlbums_detail_bottomimg_praise2 = (ImageView) findViewById(R.id.photoAlbums_detail_bottomimg_praise2);
        photoAlbums_detail_bottomtv_praise2 = (TextView) findViewById(R.id.photoAlbums_detail_bottomtv_praise2);
        item_photoAlbums_detai_convert = (TextView) findViewById(R.id.item_photoAlbums_detai_convert);
        photoAlbums_detail_bottomll_pinglun2.setOnClickListener(this);

        // No data is requested here; onResume calls initData once the network check passes.
        setListener();
    }

    /**
     * Runs on every onResume, so returning to this screen rebuilds the comment adapter and list
     * and fetches collection status, album and the first comment page again.
     */
    private void initData() {
        hasUserCollectRes("" + id);
        getPhotoAlbum("" + id);
        pca = new PublicCommentAdapter(this);
        beans = new ArrayList<CommentInfoBean>();
        pca.setList(beans);
        commentLv.setAdapter(pca);
        // First page starts at index 0. The source type is the album constant 3, passed as a
        // string because it becomes part of the URL path.
        getComments("" + SOURCETYPR_PhotoAlbums, id, 0);
        commentLv.setOnItemLongClickListener(this);
        commentLv.setOnItemClickListener(this);
        // A ColorDrawable with color 0 is fully transparent, so pressed rows show no highlight.
        commentLv.setSelector(new ColorDrawable(0));
    }

    @Override
    public void setListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivback:
                finish();
                break;
            case R.id.photoAlbums_detail_bottomll_pinglun2:
                // Users who are not logged in go to FirstActivity instead of the comment dialog.
                if (!MyApplication.isLogin) {
                    Intent intent = new Intent(PhotoAlbumsDetailActivity.this, FirstActivity.class);
                    startActivity(intent);
                } else {
                    // Builds a top-level comment (type 2) on this album. Its id stays unset, and
                    // createComment only sends toCommentId and toUserId for replies (type 1).
                    infoBean = new CommentInfoBean();
                    infoBean.setSourceId(id);
                    infoBean.setSourceType(SOURCETYPR_PhotoAlbums);
                    infoBean.setType(2);
                    infoBean.setUserId(Long.parseLong(UserInfoBean.getInstance().getUserId()));
                    showReturnPop(infoBean, 2);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 获取相册
     */
    public void getPhotoAlbum(String id) {
        // Shows a loading dialog that handler dismisses when the reply arrives.
        MethodUtils.LoadingDialog(this);
        String httpString = "/photo/album/" + id;
        new RequestThread(219, RequestThread.GET, handler, httpString).start();
    }

    /**
     * 获取评论数
     */
    public void getPhotoAlbumCommentNumber(String id) {
        MethodUtils.LoadingDialog(this);
        String httpString = "/photo/album/" + id;
        new RequestThread(219, RequestThread.GET, commentNumberHandler, httpString).start();
    }

    /**
     * 根据相册id分页查询该相册下的所有图片信息
     */
    public void getAlbumPhotos(String lastIndex) {
        // Always asks for up to 100 photos after the given index; the only caller passes "0", so
        // the grid holds at most the first 100 photos.
        new RequestThread(220, RequestThread.GET, handler, "/photo/" + id + "/"
                + lastIndex + "/100").start();
    }

    /**
     * Each opt call falls back to 0, "" or false when a key is missing. If the text is not a JSON
     * object, the exception is logged, the bean keeps those defaults, and the steps after the
     * catch still run.
     */
    public void parseJsonAlbumData(String ret) {
        bean = new PhotoAlbumInfoBean();
        try {
            JSONObject object = new JSONObject(ret);
            bean.setCommentNumber(object.optLong("commentNumber"));
            bean.setCoverUrl(object.optString("coverUrl"));
            bean.setHasUserPraised(object.optBoolean("hasUserPraised"));
            bean.setId(object.optLong("id"));
            bean.setIndex(object.optLong("index"));
            bean.setIntroduction(object.optString("introduction"));
            bean.setPhotoNumber(object.optLong("photoNumber"));
            bean.setPraiseNumber(object.optLong("praiseNumber"));
            bean.setSource(object.optString("source"));
            bean.setTitle(object.optString("title"));
            bean.setType(object.optLong("type"));
            bean.setStarId(object.optString("starId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Clearing before the photo request keeps a pull-down refresh from appending a second copy
        // of the photos, because parseJsonImag only appends.
        list.clear();
        getAlbumPhotos("0");
        // Runs before the photo reply can arrive, since getAlbumPhotos only starts a thread.
        setDetailDataToView();
    }

    public void setDetailDataToView() {
        photo_detail_tv_title.setText(bean.getTitle());
        comment_num.setText("评论   " + bean.getCommentNumber());
        thumb_num.setText("赞   " + bean.getPraiseNumber());
        // Both branches set the same label; only the icon marks whether this user has praised the
        // album.
        if (bean.isHasUserPraised()) {
            photoAlbums_detail_bottomimg_praise2.setBackgroundResource(R.drawable.button_praise_selector2);
            photoAlbums_detail_bottomtv_praise2.setText("赞");
        } else {
            photoAlbums_detail_bottomimg_praise2.setBackgroundResource(R.drawable.button_praise_selector);
            photoAlbums_detail_bottomtv_praise2.setText("赞");
        }

        //相册点赞
        photoAlbums_detail_bottomll_praise2.setOnClickListener(new OnLimitTimeIntervalClickListener(10, this) {
            public void onClick(View v) {
                // Returns early when limitTimeInterval() reports true, before any state changes.
                if (limitTimeInterval()) {
                    return;
                }
                if (!MyApplication.isLogin) {
                    Intent intent = new Intent(PhotoAlbumsDetailActivity.this, FirstActivity.class);
                    startActivity(intent);
                } else {
                    // The icon and count change before the request is sent. phandler puts them
                    // back when the server reports a failure.
                    if (bean.isHasUserPraised()) {
                        bean.setHasUserPraised(false);
                        photoAlbums_detail_bottomimg_praise2.setBackgroundResource(R.drawable.button_praise_selector);
                        photoAlbums_detail_bottomtv_praise2.setText("赞");
                        // Example: a count of 12 becomes 11 here. If unPraise fails, phandler gets
                        // code 226 and revertAlbumPraise(false) brings it back to 12.
                        bean.setPraiseNumber(bean.getPraiseNumber() - 1);
                        thumb_num.setText("赞   " + bean.getPraiseNumber());
                        unPraise(id, SOURCETYPR_PhotoAlbums);
                    } else {
                        bean.setHasUserPraised(true);
                        photoAlbums_detail_bottomimg_praise2.setBackgroundResource(R.drawable.button_praise_selector2);
                        photoAlbums_detail_bottomtv_praise2.setText("赞");
                        bean.setPraiseNumber(bean.getPraiseNumber() + 1);
                        thumb_num.setText("赞   " + bean.getPraiseNumber());
                        praise(id, SOURCETYPR_PhotoAlbums);
                    }
                }
            }
        });

        //组图分享
        item_photoAlbums_detai_convert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!MyApplication.isLogin) {
                    Intent intent = new Intent(PhotoAlbumsDetailActivity.this, FirstActivity.class);
                    startActivity(intent);
                } else {
                    // Sends title, star id, the album source type 3 and the album id to the share
                    // helper, with this activity as the context.
                    shareSDKUtils.shareMyContent(bean.getTitle(), bean.getStarId(), SOURCETYPR_PhotoAlbums, id, PhotoAlbumsDetailActivity.this);
                }
            }
        });

    }

    /**
     * Each JSON element becomes a PhotoInfoBean that carries the album title and album id, for use
     * by the full-size viewer. If parsing fails part way, the photos already added stay, and the
     * grid still refreshes.
     */
    private void parseJsonImag(String ret) {
        try {
            JSONArray jsonArray = new JSONArray(ret);
            for (int i = 0; i < jsonArray.length(); i++) {
                PhotoInfoBean mPhotoInfoBean = new PhotoInfoBean();
                JSONObject object = jsonArray.getJSONObject(i);
                mPhotoInfoBean.setCommentNumber(object.optLong("commentNumber"));
                mPhotoInfoBean.setHasUserPraised(object.optBoolean("hasUserPraised"));
                mPhotoInfoBean.setId(object.optLong("id"));
                mPhotoInfoBean.setIndex(object.optLong("index"));
                mPhotoInfoBean.setPictureUrl(object.optString("pictureUrl"));
                mPhotoInfoBean.setPraiseNumber(object.optLong("praiseNumber"));
                mPhotoInfoBean.setSummary(object.optString("summary"));
                mPhotoInfoBean.setStarId(object.optString("starId"));
                mPhotoInfoBean.setTitle(bean.getTitle());
                mPhotoInfoBean.setFromSourceId(id);
                list.add(mPhotoInfoBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setDataToView(list);
    }

    private void setDataToView(final List<PhotoInfoBean> list) {
        Log.e("list", list.size() + "");
        // Hands the shared list to the adapter and redraws the grid. The click listener is set
        // again each time a page loads.
        photoAdapter.setHomeList(list);
        photoAdapter.notifyDataSetChanged();
        photo_detail_gv_img.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ctx, ShowBigPicPopupWindow.class);
                // Passes the whole list as the extra, which relies on it being an ArrayList, as
                // the field's initializer makes it. The viewer opens at the tapped position.
                intent.putExtra("beans", (Serializable) list);
                intent.putExtra("position", position);
                // Reads the album id from the intent because the click's id parameter shadows the
                // field here.
                intent.putExtra("sourceId", getIntent().getLongExtra("id", 0));
                ctx.startActivity(intent);
            }
        });
    }

    private void getComments(String sourceType, long sourceId, long lastIndex) {
        // Fetches up to 20 comments after lastIndex. Example: first page of album 42 is
        // /comment/3/42/0/20.
        String httpStr = "/comment/" + sourceType + "/" + sourceId + "/" + lastIndex + "/20";
        new RequestThread(212, RequestThread.GET, handler2, httpStr) {
        }.start();
    }

    /**
     * type 1 marks a reply and adds the target comment and its author; other types, such as 2 for
     * a comment on the album, send only content, source, type and author.
     */
    private void createComment(String content, long sourceId, long sourceType, long toCommentId, long toUserId, long type, long userId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("content", content);
        map.put("sourceId", sourceId + "");
        map.put("sourceType", sourceType + "");
        if (type == 1) {
            map.put("toCommentId", toCommentId + "");
            map.put("toUserId", toUserId + "");
        }
        map.put("type", type + "");
        map.put("userId", userId + "");
        new RequestThread(223, RequestThread.POST, handler2, map) {
        }.start();
    }

    /**
     * Ends the pull-to-refresh animation on any message, so a paging or refresh gesture finishes
     * even when a reply is empty or has another code.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            infocomment_svnei.onReset();
            infocomment_svnei.onRefreshComplete();
            if (msg.what == 223
                    || msg.what == 212 || msg.what == 224) {
                if (msg.obj != null) {
                    String ret = String.valueOf(msg.obj);
                    Log.e("ret", ret);
                    parseJson2(ret, msg.what);
                }
            }
        }
    };

    private void parseJson2(String ret, int what) {
        switch (what) {
            case 212:
                try {
                    // Parsed comments are appended to beans, so callers wanting a fresh list must
                    // clear it before requesting index 0.
                    JSONArray array = new JSONArray(ret);
                    for (int i = 0; i < array.length(); i++) {
                        CommentInfoBean bean = new CommentInfoBean();
                        JSONObject object = array.getJSONObject(i);

                        bean.setContent(object.optString("content"));
                        bean.setCreateTime(object.optString("createTime"));
                        // Unlike the opt calls, getBoolean throws when hasUserPraised is missing
                        // or not a boolean. That ends the loop, and comments already added stay in
                        // the list.
                        bean.setHasUserPraised(object.getBoolean("hasUserPraised"));
                        bean.setId(object.optLong("id"));
                        bean.setIndex(object.optLong("index"));
                        bean.setPraiseNumber(object.optLong("praiseNumber"));
                        bean.setSourceContentSummary(object.optString("sourceContentSummary"));
                        bean.setSourceId(object.optLong("sourceId"));
                        bean.setSourceType(object.optLong("sourceType"));
                        bean.setStarName(object.optString("starName"));
                        bean.setToCommentId(object.optLong("toCommentId"));
                        bean.setToContent(object.optString("toContent"));
                        bean.setToUserId(object.optLong("toUserId"));
                        bean.setToUserName(object.optString("toUserName"));
                        bean.setType(object.optLong("type"));
                        bean.setUserHeadUrl(object.optString("userHeadUrl"));
                        bean.setUserId(object.optLong("userId"));
                        bean.setUserName(object.optString("userName"));
                        beans.add(bean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setCommentDataToView(beans);
                break;
            case 223:
                try {
                    JSONObject object = new JSONObject(ret);
                    // resourceID and resourceUrl are read but only passed on to setDataToView2,
                    // which ignores them.
                    long resourceID = object.optLong("resourceID");
                    String resourceUrl = object.optString("resourceUrl");
                    MethodUtils.myToast(this, "评论成功！");
                    // Fetches the album again only to update the comment count label (see
                    // commentNumberHandler), then reloads the first comment page.
                    getPhotoAlbumCommentNumber(String.valueOf(id));
                    setDataToView2(resourceID, resourceUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 224:
                // The body is the literal text true or false; anything other than "true" (case
                // ignored) counts as a failure.
                boolean isSuccess = Boolean.parseBoolean(ret);
                if (isSuccess) {
                    MethodUtils.myToast(this, "删除评论成功");
                    setDataToView2(0, "");
                } else {
                    MethodUtils.myToast(this, "删除评论失败");
                }
                break;

            default:
                break;
        }
    }

    private void setCommentDataToView(List<CommentInfoBean> beans) {
        pca.notifyDataSetChanged();

    }

    //重新加载评论列表
    private void setDataToView2(long resourceID, String resourceUrl) {
        beans.clear();
        getComments("" + SOURCETYPR_PhotoAlbums, id, 0);
    }

    private void deleteComment(long id) {
        // The parameter is a comment id and shadows the album id field.
        String httpStr = "/comment/" + id;
        new RequestThread(224, RequestThread.DELETE, handler2, httpStr) {
        }.start();
    }

    private PopupWindow popWindow;
    /**
     * Source type for the album. It is used for comments, praise, collection and sharing, and as
     * "3" in the album report.
     */
    private final static int SOURCETYPR_PhotoAlbums = 3; //图片组图
    private PullToRefreshScrollView infocomment_svnei;
    /**
     * Whether the current user has collected the album; set by the check reply (231) and flipped
     * by refreshCollection after a create or delete succeeds.
     */
    private boolean isCollectStatue;
    private TextView collectTv;
    private CommentInfoBean infoBean;

    /**
     * type 2 posts a new comment on the album; type 1 replies to infoBean, sending its id as
     * toCommentId and its author as toUserId.
     */
    public void showReturnPop(CommentInfoBean infoBean, int type) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        CommentDialog menuWindow = new CommentDialog(type, infoBean);
        menuWindow.show(fragmentManager, "commentDialog");
        menuWindow.setOnCheckedListener(new CommentDialog.ISendListener() {
            @Override
            public void OnSendListener(String content) {
                // 发表评论
                createComment(content, infoBean.getSourceId(), infoBean.getSourceType(), infoBean.getId(), infoBean.getUserId(), type,
                        Long.parseLong(UserInfoBean.getInstance().getUserId()));
            }
        });

    }

    // 显示底部弹框
    public void showBottomPop(final CommentInfoBean infoBean) {
        PopupWindow menuWindow = new SelectComentPopupWindow(this);
        // Anchored at the bottom of the view bigimg_popmin, horizontally centered.
        menuWindow.showAtLocation((View) findViewById(R.id.bigimg_popmin), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
        // The delete option stays only when the comment's author id, as a string, equals the
        // current user's id.
        if (!String.valueOf(infoBean.getUserId()).equals(UserInfoBean.getInstance().getUserId())) {
            ((SelectComentPopupWindow) menuWindow).setHideDel(true);
        }
        if (infoBean.isHasUserPraised()) {
            ((SelectComentPopupWindow) menuWindow).setCanclePaise();
        }
        ((SelectComentPopupWindow) menuWindow).setOnSendCommentListener(new ISendCommentListener() {

            @Override
            public void OnSendListener() {
                //回复评论
                if (!MyApplication.isLogin) {
                    Intent intent = new Intent(PhotoAlbumsDetailActivity.this, FirstActivity.class);
                    startActivity(intent);
                } else {
                    showReturnPop(infoBean, 1);
                }

            }
        });

        ((SelectComentPopupWindow) menuWindow).setOnPraiseListener(new IPraiseListener() {

            @Override
            public void OnSendListener() {
                if (!MyApplication.isLogin) {
                    Intent intent = new Intent(PhotoAlbumsDetailActivity.this, FirstActivity.class);
                    startActivity(intent);
                } else {
                    //评论点赞
                    if (!isInvalid && (infoBean.getId() == lastClickId)) {
                        MethodUtils.myToast(PhotoAlbumsDetailActivity.this, "您的操作太频繁");
                        return;
                    } else {
                        if (time != null) {
                            time.cancel();
                        }
                        // Set back to true right away and cleared by the timer's first tick, so
                        // the block starts once that tick has run.
                        isInvalid = true;
                        time = new TimeCount(10000, 1000);
                        time.start();
                        lastClickId = infoBean.getId();

                        if (infoBean.isHasUserPraised()) {
                            // Passes 8 as the source type for a comment; praise and unPraise pick
                            // comhandler when the type equals Constants.SOURCETYPE_COMMENT.
                            unPraise(infoBean.getId(), 8);
                        } else {
                            praise(infoBean.getId(), 8);
                        }
                    }
                }

            }

        });
        ((SelectComentPopupWindow) menuWindow).setOnCopyListener(new ICopyListener() {

            @Override
            public void OnSendListener() {
                MethodUtils.myToast(PhotoAlbumsDetailActivity.this, "已复制");
                MethodUtils.copy(infoBean.getContent() + "", PhotoAlbumsDetailActivity.this);
            }
        });
        ((SelectComentPopupWindow) menuWindow).setOnJuBaoListener(new IJuBaoListener() {

            @Override
            public void OnSendListener() {
                Intent intent = new Intent(PhotoAlbumsDetailActivity.this, ToreportActivity.class);
                intent.putExtra("sourceId", infoBean.getId() + "");
                intent.putExtra("creatorId", infoBean.getUserId() + "");
                // Comment reports use source type "8"; the album report in showPopUp uses "3".
                intent.putExtra("sourceType", "8");
                startActivity(intent);
            }
        });
        ((SelectComentPopupWindow) menuWindow).setOnDelteListener(new IDeleteListener() {

            @Override
            public void OnSendListener() {
                deleteComment(infoBean.getId());
            }
        });
    }

    protected TimeCount time;
    /**
     * true when comment praise is allowed; TimeCount clears it while running and sets it again
     * when done.
     */
    private boolean isInvalid = true;
    /**
     * Id of the last comment whose praise was sent; -1 before the first one.
     */
    private long lastClickId = -1;

    /**
     * 10 s window with 1 s ticks. Each tick keeps isInvalid false, and onFinish allows praising
     * again.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            isInvalid = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            isInvalid = false;
        }
    }

    //相册点赞结果回调
    @SuppressLint("HandlerLeak")
    private Handler phandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.obj != null) {
                String ret = String.valueOf(msg.obj);
                Log.e("ret", ret);
                Boolean isSuccess = Boolean.parseBoolean(ret);
                if (isSuccess) {
                } else {
                    // msg.what of 225 means a failed praise and 226 a failed unpraise, so the
                    // change made on click is undone in the right direction.
                    revertAlbumPraise(msg.what == 225);
                }
            }
        }
    };

    /**
     * 恢复相册赞的状态, praised 为 true 表示未完成的是点赞
     */
    private void revertAlbumPraise(boolean praised) {
        // Example: count 12, praise clicked (shown as 13), the request fails, praised is true, so
        // the flag goes back to false and the count back to 12.
        bean.setHasUserPraised(!praised);
        bean.setPraiseNumber(bean.getPraiseNumber() + (praised ? -1 : 1));
        photoAlbums_detail_bottomimg_praise2.setBackgroundResource(praised
                ? R.drawable.button_praise_selector
                : R.drawable.button_praise_selector2);
        thumb_num.setText("赞   " + bean.getPraiseNumber());
    }

    /**
     * Comment praise results. Success reloads the first comment page to show the new praise state;
     * failure only shows a toast.
     */
    private Handler comhandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.obj != null) {
                if (msg.what == 225) {
                    String ret = String.valueOf(msg.obj);
                    Log.e("ret", ret);
                    Boolean isSuccess = Boolean.parseBoolean(ret);
                    if (isSuccess) {
                        MethodUtils.myToast(PhotoAlbumsDetailActivity.this, "点赞成功！");
                        setDataToView2(0, "");
                    } else {
                        MethodUtils.myToast(PhotoAlbumsDetailActivity.this, "点赞失败！");
                    }
                }
                if (msg.what == 226) {
                    String ret = String.valueOf(msg.obj);
                    Log.e("ret", ret);
                    Boolean isSuccess = Boolean.parseBoolean(ret);
                    if (isSuccess) {
                        MethodUtils.myToast(PhotoAlbumsDetailActivity.this, "取消赞成功！");
                        setDataToView2(0, "");
                    } else {
                        MethodUtils.myToast(PhotoAlbumsDetailActivity.this, "取消赞失败！");
                    }
                }
            }
        }
    };

    /**
     * 评论 点赞
     *
     * @param sourceId  赞的目标id
     * @param sourceType 3赞图片组 8评论
     */
    public void praise(long sourceId, long sourceType) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sourceId", sourceId + "");
        map.put("sourceType", sourceType + "");
        // Album praise goes to phandler, which can undo the change on failure; comment praise goes
        // to comhandler, which reloads the list.
        if (sourceType == Constants.SOURCETYPE_COMMENT) {
            new RequestThread(225, RequestThread.POST, comhandler, map) {
            }.start();
        } else {
            new RequestThread(225, RequestThread.POST, phandler, map) {
            }.start();
        }
    }

    /**
     * 取消点赞
     *
     * @param sourceId  赞的目标id
     * @param sourceType 3赞图片组 8评论
     */
    public void unPraise(long sourceId, long sourceType) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sourceId", sourceId + "");
        map.put("sourceType", sourceType + "");
        if (sourceType == Constants.SOURCETYPE_COMMENT) {
            new RequestThread(226, RequestThread.POST, comhandler, map) {
            }.start();
        } else {
            new RequestThread(226, RequestThread.POST, phandler, map) {
            }.start();
        }
    }

    /**
     * Called only after a successful create or delete. collectTv is non-null by then because both
     * requests are sent only from the popup that sets it.
     */
    private void refreshCollection() {
        isCollectStatue = !isCollectStatue;
        if (isCollectStatue) {
            collectType = 2;
            collectTv.setText("取消收藏");
        } else {
            collectType = 1;
            collectTv.setText("收藏");
        }
    }

    /**
     * The popup is built once and cached. Its collect label follows isCollectStatue at creation,
     * and refreshCollection updates it afterwards.
     */
    @SuppressLint("InflateParams")
    private void showPopUp() {
        if (popWindow == null) {
            View contentView = View.inflate(this, R.layout.pop_top_more_selection, null);
            popWindow = new PopupWindow(contentView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable together with setFocusable lets a touch outside the window or
            // the back key dismiss it.
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            collectTv = (TextView) contentView.findViewById(R.id.top_more_collect);
            if (isCollectStatue) {
                collectType = 2;
                collectTv.setText("取消收藏");
            } else {
                collectType = 1;
                collectTv.setText("收藏");
            }
            contentView.findViewById(R.id.top_more_collect).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // collectType 1 sends a create request and 2 sends a delete; after success,
                    // refreshCollection flips it for the next tap.
                    if (collectType == 1) {
                        createCollection(id, SOURCETYPR_PhotoAlbums);
                    } else if (collectType == 2) {
                        deleteCollection(id, SOURCETYPR_PhotoAlbums);
                    }
                    popWindow.dismiss();
                }
            });
            contentView.findViewById(R.id.top_more_jubao).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!MyApplication.isLogin) {
                        Intent intent = new Intent(PhotoAlbumsDetailActivity.this, FirstActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(PhotoAlbumsDetailActivity.this, ToreportActivity.class);
                        intent.putExtra("sourceId", id + "");
                        // The report carries the current user's id as creatorId and "3" as the
                        // album source type.
                        intent.putExtra("creatorId", UserInfoBean.getInstance().getUserId() + "");
                        intent.putExtra("sourceType", "3");
                        startActivity(intent);
                        popWindow.dismiss();
                    }
                }
            });
            popWindow.setContentView(contentView);
            popWindow.setFocusable(true);
        }

        int[] location = new int[2];
        findViewById(R.id.show_more_pop_location).getLocationOnScreen(location);
        // Places the popup right below the anchor. Example: anchor top at y 75 on screen and
        // measured height 120 gives y 195.
        popWindow.showAtLocation((View) findViewById(R.id.show_more_pop_location), Gravity.NO_GRAVITY, 0,
                location[1] + findViewById(R.id.show_more_pop_location).getMeasuredHeight());
    }

    /**
     * 1 means the next collect tap creates a collection, 2 means it deletes one.
     */
    int collectType = 1;
    private Handler collecthandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 228
                    || msg.what == 229
                    || msg.what == 231) {
                // arg1 0 passes the body to setCollectData. arg1 1 shows the error text from the
                // reply, or "数据请求失败" when that is empty. Other values are ignored.
                switch (msg.arg1) {
                    case 0:
                        if (msg.obj != null) {
                            String ret = String.valueOf(msg.obj);
                            setCollectData(ret, msg.what);
                        }
                        break;
                    case 1:
                        String err = MethodUtils.getErrText(msg.obj);
                        if (MethodUtils.isEmpty(err)) {
                            MethodUtils.myToast(PhotoAlbumsDetailActivity.this, "数据请求失败");
                        } else {
                            MethodUtils.myToast(PhotoAlbumsDetailActivity.this, err);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 创建收藏
     */
    public void createCollection(long id, long type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sourceId", id + "");// 资源id
        map.put("sourceType", type + "");
        map.put("userId", UserInfoBean.getInstance().getUserId() + "");
        new RequestThread(228, RequestThread.POST, collecthandler, map) {
        }.start();
    }

    /**
     * 删除收藏
     */
    public void deleteCollection(long id, long type) {
        String httpString = "/collection/" + type + "/" + id;
        new RequestThread(229, RequestThread.DELETE, collecthandler, httpString) {
        }.start();
    }

    /**
     * 当前用户是否对指定资源进行过收藏操作
     */
    public void hasUserCollectRes(String sourceId) {
        String httpString = "/collection/usercollected/check/" + SOURCETYPR_PhotoAlbums + "/" + sourceId;
        new RequestThread(231, RequestThread.GET, collecthandler, httpString) {
        }.start();
    }

    private void setCollectData(String ret, int what) {
        switch (what) {
            case 228:
                try {
                    JSONObject object = new JSONObject(ret);
                    long resourceID = object.optLong("resourceID");
                    String resourceUrl = object.optString("resourceUrl");
                    refreshCollection();
                    MethodUtils.myToast(this, "收藏成功！");
                    // Also reloads the first comment page; the collection id and URL from the
                    // reply are not used.
                    setDataToView2(resourceID, resourceUrl);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 229:
                boolean isSuccess = Boolean.parseBoolean(ret);
                if (isSuccess) {
                    MethodUtils.myToast(this, "取消收藏成功！");
                    refreshCollection();
                } else {
                    MethodUtils.myToast(this, "取消收藏失败！");
                }
                break;
            case 231:

                // The album's collect menu is wired only after this check returns, so iv_add does
                // nothing on tap until the status is known.
                isCollectStatue = Boolean.parseBoolean(ret);
                iv_add.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showPopUp();
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Reloads album details, which also clears and re-fetches the photos, then clears the
        // comments and asks for their first page again.
        getPhotoAlbum("" + id);
        photoAdapter.notifyDataSetChanged();
        beans.clear();
        getComments("" + SOURCETYPR_PhotoAlbums, id, 0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // With no comments there is no last index to page from, so the gesture just ends.
        if (beans.size() < 1) {
            infocomment_svnei.onRefreshComplete();
        } else {
            // Continues after the last loaded comment's server index. Example: if the last comment
            // has index 57, the request is /comment/3/{id}/57/20, and its results are appended.
            getComments("" + SOURCETYPR_PhotoAlbums, id, beans.get(beans.size() - 1).getIndex());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断网络是否连接
        if (NetWorkUtils.isNetworkAvailable(this)) {
            initData();
        } else {
            MethodUtils.myToast(this, "请检查网络连接");
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showBottomPop(beans.get(position));
        // Returning true consumes the long press so the short-click handler does not open the same
        // popup a second time.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showBottomPop(beans.get(position));
    }
}
