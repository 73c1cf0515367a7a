/*
 * Shows one photo from an album, with its summary, a full-width square image, comment and praise
 * counts and a paged comment list, and lets the user praise, comment on, share, collect and report
 * it. Each network call runs on a RequestThread tagged with a numeric code and reports back
 * through one of several Handlers, which parse the JSON or boolean reply and update the views. The
 * fields bean (the photo), beans (the comments) and list (the refetched album) are state that
 * these handlers change. After a comment is added or deleted, a comment praise returns, or a
 * collection is created, setDataToView2 clears and reloads the comments and refetches the album to
 * refresh the count. Leaving by back returns the photo, the album list and sourceId with result
 * code 1.
 */
package com.dorderex.lookstars.activity;

import com.torvidor.laikanxing.activity.CommentDialog;
import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.PublicCommentAdapter;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.dorderex.lookstars.bean.PhotoInfoBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.Constants;
import com.dorderex.lookstars.tools.RequestThread;
import com.dorderex.lookstars.tools.Util;
import com.dorderex.lookstars.tools.shareSDKUtils;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.dorderex.lookstars.util.OnLimitTimeIntervalClickListener;
import com.dorderex.lookstars.widget.SelectComentPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the back and comment buttons, for pull-to-refresh on the
 * scroll view, and for taps and long-presses on comment rows.
 */
public class OnePictureDetailActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener2<ScrollView>,
		OnItemLongClickListener, OnItemClickListener {
	private ImageView ivBack;
	private ListView commentLv;
	private PullToRefreshScrollView infocomment_svnei;
	/**
	 * Photo being shown, read from the intent; the album reply in handler can replace it with the
	 * refetched entry at position.
	 */
	private PhotoInfoBean bean;
	private TextView onepicture_detail_tv_content;
	private ImageView onepicture_detail_iv_img;
	private TextView comment_num;
	private TextView thumb_num;

	private ImageView photo_detail_bottomimg_praise2;// 赞的图片
	private LinearLayout photo_detail_bottomll_praise2;// 判断是否已赞
	private TextView photo_detail_bottomtv_praise2;//赞
	private LinearLayout photo_detail_bottomll_pinglun2;
	private ImageView photo_detail_bottomimg_pinglun2;
	private TextView photo_detail_bottomtv_pinglun2;
	private View item_onepic_details_convert;
	private CommentInfoBean infoBean;
	/**
	 * Comments shown by pca; the adapter holds this same list, so changing it and calling
	 * notifyDataSetChanged refreshes the rows. It stays null until initData runs, which only
	 * happens with a network connection.
	 */
	private List<CommentInfoBean> beans;
	private PublicCommentAdapter pca;
	/**
	 * Photo id, used as the source id for the comment, praise and collection calls.
	 */
	private long id;
	private PopupWindow popWindow;

	/**
	 * Album id from the intent (0 when absent); it builds the album fetch path and is handed back
	 * on exit.
	 */
	private Long sId;// 所在相册的id

	/**
	 * Index of this photo in its album; it selects the matching entry from the refetched album.
	 */
	private int position;

	private ImageView iv_add; // 点击新增

	/**
	 * Album rebuilt by each 220 reply; when it is non-empty, it is returned on exit instead of
	 * PhotoInfoBeanlist.
	 */
	private List<PhotoInfoBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_photo_detail);

		// Precondition: the intent must carry photoInfoBean, since its id is read at once.
		bean = (PhotoInfoBean) getIntent().getSerializableExtra("photoInfoBean");
		id = bean.getId();
		// init runs before sourceId, position and beans are read, but only the later network
		// replies use those fields.
		init();

		sId = getIntent().getLongExtra("sourceId", 0);
		position = getIntent().getIntExtra("position", 0);
		// Album list passed in by the caller; it goes back unchanged on exit if no album refetch
		// happened.
		PhotoInfoBeanlist = (List<PhotoInfoBean>) getIntent().getSerializableExtra("beans");

	}

	/*
	 * 界面初始化
	 */
	public void init() {
		// Starts the collection check first; its 231 reply sets isCollectStatue and gives the
		// top-right menu button its click listener.
		hasUserCollectRes(id + ""); // 判断是否收藏

		commentLv = (ListView) findViewById(R.id.commentpublic_lv);

		// The empty view is added to the list's parent so setEmptyView can show it; it starts GONE
		// and ListView toggles it with the row count.
		TextView emptyView = new TextView(this);
		emptyView.setPadding(0, 50, 0, 50);
		emptyView.setText("还没有评论");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(getResources().getColor(R.color.zi_hui));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) commentLv.getParent()).addView(emptyView);
		commentLv.setEmptyView(emptyView);
		ivBack = (ImageView) findViewById(R.id.ivback);
		infocomment_svnei = (PullToRefreshScrollView) findViewById(R.id.infocomment_svnei);
		// BOTH lets a pull down reload from the first page and a pull up load the next page.
		infocomment_svnei.setMode(PullToRefreshBase.Mode.BOTH);
		infocomment_svnei.setOnRefreshListener(this);

		onepicture_detail_tv_content = (TextView) findViewById(R.id.onepicture_detail_tv_content);
		onepicture_detail_iv_img = (ImageView) findViewById(R.id.onepicture_detail_iv_img);
		// Passing the window width for both sizes gives a square as wide as the screen.
		LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(
				Util.getWindowWidth(this), Util.getWindowWidth(this));// 整个宽度的正方形
		onepicture_detail_iv_img.setLayoutParams(ivLayoutParams);

		comment_num = (TextView) findViewById(R.id.comment_num);// 评论数量
		thumb_num = (TextView) findViewById(R.id.thumb_num);// 赞数量

		photo_detail_bottomll_pinglun2 = (LinearLayout) this// 照片评论Layout
				.findViewById(R.id.photo_detail_bottomll_pinglun2);

		photo_detail_bottomimg_pinglun2 = (ImageView) this// 照片评论图标
				.findViewById(R.id.photo_detail_bottomimg_pinglun2);

		photo_detail_bottomtv_pinglun2 = (TextView) this// 照片评论文字
				.findViewById(R.id.photo_detail_bottomtv_pinglun2);

		photo_detail_bottomll_praise2 = (LinearLayout) this// 照片点赞Layout
				.findViewById(R.id.photo_detail_bottomll_praise2);

		photo_detail_bottomimg_praise2 = (ImageView) this// 照片点赞图标
				.findViewById(R.id.photo_detail_bottomimg_praise2);

		photo_detail_bottomtv_praise2 = (TextView) this// 照片点赞文字
				.findViewById(R.id.photo_detail_bottomtv_praise2);

		item_onepic_details_convert = this // 照片转发图标
				.findViewById(R.id.item_onepic_details_convert);

		photo_detail_bottomll_pinglun2.setOnClickListener(this);

		// Without a connection, initData is skipped and adapter and beans stay null;
		// onPullDownToRefresh checks for that null to retry.
		if (NetWorkUtils.isNetworkAvailable(this))
			initData();
		else
			MethodUtils.myToast(this, "请检查网络连接");

		// Runs whether or not the network is up, so the back button always works.
		setListener();

	}

	/**
	 * 初始化数据
	 */
	@SuppressLint("NewApi")
	private void initData() {

		// Fills the views from bean, attaches a new adapter over an empty list, asks for the first
		// comment page, shows the praise state, and wires the praise and share buttons.
		onepicture_detail_tv_content.setText(bean.getSummary());
		
		LKXImageLoader.getInstance().displayImageFullScreen(
				bean.getPictureUrl(),
				onepicture_detail_iv_img, Util.getWindowWidth(this), Util.getWindowWidth(this));

		comment_num.setText("评论   " + bean.getCommentNumber());// 评论数量
		thumb_num.setText("赞   " + bean.getPraiseNumber());// 赞数量
		iv_add = (ImageView) this.findViewById(R.id.iv_add);
		// 新增按钮

		pca = new PublicCommentAdapter(this);
		beans = new ArrayList<CommentInfoBean>();
		pca.setList(beans);
		commentLv.setAdapter(pca);

		commentLv.setOnItemLongClickListener(this);
		commentLv.setOnItemClickListener(this);
		// A transparent selector hides the pressed highlight on comment rows.
		commentLv.setSelector(new ColorDrawable(0x00000000));

		// lastIndex 0 asks for the first page.
		getComments(Constants.SOURCETYPE_PHOTO + "", id, 0);

		// Both branches set the same label; only the icon background shows the praise state.
		if (bean.isHasUserPraised() == true) {

			photo_detail_bottomimg_praise2
					.setBackgroundResource(R.drawable.button_praise_selector2);
			photo_detail_bottomtv_praise2.setText("赞");
		} else {

			photo_detail_bottomimg_praise2
					.setBackgroundResource(R.drawable.button_praise_selector);
			photo_detail_bottomtv_praise2.setText("赞");
		}
		// 赞按钮
		photo_detail_bottomll_praise2.setOnClickListener(new OnLimitTimeIntervalClickListener(10, this) {

					@Override
					public void onClick(View view) {
						if (!limitTimeInterval()) {
							if (!MyApplication.isLogin) {

								// A logged-out user is sent to FirstActivity and the praise state
								// is left as it was.
								Intent intent = new Intent(
										OnePictureDetailActivity.this,
										FirstActivity.class);
								startActivity(intent);
							} else if (bean.isHasUserPraised()) {
								bean.setHasUserPraised(false);
								photo_detail_bottomimg_praise2
										.setBackgroundResource(R.drawable.button_praise_selector);
								photo_detail_bottomtv_praise2.setText("赞");// 没有赞

								// For example, a praised photo with 5 praises shows 4 and then
								// sends unPraise.
								bean.setPraiseNumber(bean.getPraiseNumber() - 1);// 赞数量-1
								thumb_num.setText("赞   " + bean.getPraiseNumber());

								unPraise(id, Constants.SOURCETYPE_PHOTO);
							} else {
								bean.setHasUserPraised(true);
								photo_detail_bottomimg_praise2
										.setBackgroundResource(R.drawable.button_praise_selector2);
								photo_detail_bottomtv_praise2.setText("赞");// 已赞

								bean.setPraiseNumber(bean.getPraiseNumber() + 1);// 赞数量+1
								thumb_num.setText("赞   " + bean.getPraiseNumber());

								praise(id, Constants.SOURCETYPE_PHOTO);
							}
						}
					}
				});

		// 转发(分享)按钮
		item_onepic_details_convert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!MyApplication.isLogin) {

					Intent intent = new Intent(OnePictureDetailActivity.this,
							FirstActivity.class);
					startActivity(intent);
				} else {

					// Sharing passes SOURCETYPE_PHOTOALBUMS with the photo's fromSourceId, not the
					// photo id.
					shareSDKUtils.shareMyContent(bean.getTitle(),
							bean.getStarId(), Constants.SOURCETYPE_PHOTOALBUMS, bean.getFromSourceId(),
							OnePictureDetailActivity.this);

				}

			}
		});
	}

	@Override
	public void setListener() {
		ivBack.setOnClickListener(this);

	}

	/**
	 * 查询出该明星的图集
	 */
	private List<PhotoInfoBean> PhotoInfoBeanlist;

	/**
	 * Fetches up to 100 photos of album sId as a GET to "/photo/<sId>/0/100" (for example
	 * "/photo/7/0/100"), with the reply coming back to handler under code 220.
	 */
	public void getAlbumPhotos() {
		RequestThread requestThread = new RequestThread(220,
				RequestThread.GET, handler, "/photo/" + sId + "" + "/0/100");
		requestThread.start();
	}

	/**
	 * Dismisses any shared progress dialog first, then parses the album reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			MethodUtils.DismissDialog();
			switch (msg.what) {
			case 220:
				if (msg.obj != null) {
					String ret = String.valueOf(msg.obj);
					try {
						// A new list is built on each reply, replacing the previous album.
						JSONArray jsonArray = new JSONArray(ret);
						list = new ArrayList<PhotoInfoBean>();

						for (int i = 0; i < jsonArray.length(); i++) {
							// This local bean shadows the field only inside the loop.
							PhotoInfoBean bean = new PhotoInfoBean();
							JSONObject object = jsonArray.getJSONObject(i);

							bean.setCommentNumber(object
									.optLong("commentNumber"));
							bean.setHasUserPraised(object
									.optBoolean("hasUserPraised"));
							bean.setId(object.optLong("id"));
							bean.setIndex(object.optLong("index"));
							bean.setPictureUrl(object.optString("pictureUrl"));
							bean.setPraiseNumber(object.optLong("praiseNumber"));

							bean.setSummary(object.optString("summary"));

							list.add(bean);
						}

						// After the loop, bean is the field again: the shown photo is replaced by
						// the refetched entry at position, and only the comment count label is
						// updated. If position is past the end, the exception is caught and the
						// old bean stays.
						if (list.size() != 0 && list != null) {

							bean = list.get(position);
							comment_num.setText("评论   " + bean.getCommentNumber());// 评论数量

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			if (list == null || list.size() == 0)
				intent.putExtra("beans", (Serializable) PhotoInfoBeanlist);
			else
				intent.putExtra("beans", (Serializable) list);
			intent.putExtra("bean", bean); // 要传的数据
			intent.putExtra("sourceId", sId);
			setResult(1, intent);
			finish();
			flag = true;
		}else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivback:
			// Same result as the back key in onKeyDown, so the caller gets the same data whichever
			// way the user leaves.
			Intent intent = new Intent();
			if (list == null || list.size() == 0)
				intent.putExtra("beans", (Serializable) PhotoInfoBeanlist);
			else
				intent.putExtra("beans", (Serializable) list);

			intent.putExtra("bean", bean); // 要传的数据
			intent.putExtra("sourceId", sId);
			setResult(1, intent);
			finish();
			break;
		case R.id.photo_detail_bottomll_pinglun2:// 评论
			if (!MyApplication.isLogin) {

				Intent loginIntent = new Intent(OnePictureDetailActivity.this,
						FirstActivity.class);
				startActivity(loginIntent);
			} else {
				// A top-level comment on the photo: type 2, no target comment.
				infoBean = new CommentInfoBean();
				infoBean.setSourceId(id);// 照片ID
				infoBean.setSourceType(Constants.SOURCETYPE_PHOTO);// 回复照片

				infoBean.setType(2);
				// The stored user id must be a numeric string, or parseLong throws.
				infoBean.setUserId(Long.parseLong(UserInfoBean.getInstance()
						.getUserId()));
				showReturnPop(infoBean, 2);
			}
			break;
		default:
			break;
		}
	}

	/* 评论相关方法 start */

	private Handler handler2 = new Handler() {
		// Each reply ends the pull-to-refresh animation before parsing, even when the reply is
		// null.
		public void handleMessage(android.os.Message msg) {
			infocomment_svnei.onReset();
			infocomment_svnei.onRefreshComplete();

			switch (msg.what) {
			case 212:
			case 223:
			case 224:
				if (msg.obj != null) {
					String ret = String.valueOf(msg.obj);
					parseJson2(ret, msg.what);
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 获取评论列表
	 * 
	 * @param sourceType
	 * @param sourceId
	 * @param lastIndex
	 */
	private void getComments(String sourceType, long sourceId, long lastIndex) {

		// Pages of 20 comments: lastIndex is the index of the last comment already loaded, 0 for
		// the first page; replies come back as code 212.
		String httpStr = "/comment/" + sourceType + "/" + sourceId + "/"
				+ lastIndex + "/20";
		new RequestThread(212, RequestThread.GET,
				handler2, httpStr) {
		}.start();
	}

	/**
	 * 创建评论
	 * 
	 * @param content
	 * @param sourceId
	 * @param sourceType
	 * @param toCommentId
	 * @param toUserId
	 * @param type
	 * @param userId
	 */
	private void createComment(String content, long sourceId, long sourceType,
			long toCommentId, long toUserId, long type, long userId) {
		// Type 1 is a reply and adds toCommentId and toUserId; other types send only content,
		// source, type and author. The sourceType key is always sent as "4"; the reply comes back
		// as code 223.
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", content);
		map.put("sourceId", sourceId + "");
		map.put("sourceType", "4");
		if (type == 1) {
			map.put("toCommentId", "" + toCommentId);
			map.put("toUserId", toUserId + "");
		}
		map.put("type", type + "");
		map.put("userId", userId + "");
		new RequestThread(223,
				RequestThread.POST, handler2, map) {
		}.start();
	}

	/**
	 * Code 212 appends the parsed comments to beans without clearing it, so callers clear beans
	 * before asking for page 0. Code 223 reports a new comment and 224 a deletion; both then
	 * reload.
	 */
	private void parseJson2(String ret, int what) {

		switch (what) {
		case 212:
			try {
				JSONArray array = new JSONArray(ret);

				for (int i = 0; i < array.length(); i++) {
					CommentInfoBean bean = new CommentInfoBean();

					JSONObject object = array.getJSONObject(i);

					bean.setContent(object.optString("content"));
					bean.setCreateTime(object.optString("createTime"));
					// getBoolean throws if hasUserPraised is missing, which ends the loop; rows
					// added before that stay in beans.
					bean.setHasUserPraised(object.getBoolean("hasUserPraised"));
					bean.setId(object.optLong("id"));
					bean.setIndex(object.optLong("index"));
					bean.setPraiseNumber(object.optLong("praiseNumber"));
					bean.setSourceContentSummary(object
							.optString("sourceContentSummary"));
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
			// Runs even after a parse error, so a partly parsed page is still shown.
			setCommentDataToView(beans);
			break;
		case 223:
			try {
				JSONObject object = new JSONObject(ret);
				long resourceID = object.optLong("resourceID");
				String resourceUrl = object.optString("resourceUrl");
				MethodUtils.myToast(this, "评论成功！");
				setDataToView2(resourceID, resourceUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 224:
			// The delete reply is a plain boolean string; parseBoolean treats anything other than
			// "true" (any case) as false.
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

	/**
	 * The argument is not read; the adapter already holds beans, so notifying it is enough.
	 */
	private void setCommentDataToView(List<CommentInfoBean> beans2) {
		pca.notifyDataSetChanged();
	}

	/**
	 * Clearing before the reload makes page 0 replace the old rows. The album refetch then
	 * refreshes the comment count through handler.
	 */
	private void setDataToView2(long resourceID, String resourceUrl) {
		this.beans.clear();
		getComments(Constants.SOURCETYPE_PHOTO + "", id, 0);

		getAlbumPhotos();
	}

	/**
	 * 删除评论
	 * 
	 * @param id
	 */
	private void deleteComment(long id) {
		// Sends DELETE "/comment/<id>" with reply code 224; the parameter shadows the photo id
		// field.
		String httpStr = "/comment/" + id;
		new RequestThread(224,
				RequestThread.DELETE, handler2, httpStr) {
		}.start();
	}

	/**
	 * 显示回复的pop
	 * 
	 * @param infoBean
	 * @param type
	 */
	public void showReturnPop(CommentInfoBean infoBean, int type) {
		// The dialog's send callback posts the text with infoBean's source, its id as toCommentId
		// and its userId as toUserId, and the current user as author. createComment uses the two
		// target fields only for type 1.
		FragmentManager fragmentManager = getSupportFragmentManager();
		CommentDialog menuWindow = new CommentDialog(type, infoBean);
		menuWindow.show(fragmentManager, "commentDialog");
		menuWindow
				.setOnCheckedListener(new CommentDialog.ISendListener() {
					@Override
					public void OnSendListener(String text) {
						createComment(text, infoBean.getSourceId(),
								infoBean.getSourceType(), infoBean.getId(),
								infoBean.getUserId(), type, Long
										.parseLong(UserInfoBean.getInstance()
												.getUserId()));
					}
				});
	}

	/**
	 * The single live countdown for comment-praise throttling; it is cancelled and replaced on
	 * each accepted praise.
	 */
	protected TimeCount time;

	/**
	 * 显示底部menu
	 */
	public void showBottomPop(final CommentInfoBean infoBean) {
		// 显示窗口
		PopupWindow menuWindow = new SelectComentPopupWindow(this);
		// The menu opens at the bottom centre of the popWin view.
		menuWindow.showAtLocation((View) this.findViewById(R.id.popWin), // 要显示的父视图
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Ids are compared as strings, so Delete is hidden unless the comment's author is the
		// current user.
		if (!String.valueOf(infoBean.getUserId()).equals(
				UserInfoBean.getInstance().getUserId())) {
			((SelectComentPopupWindow) menuWindow).setHideDel(true);
		}
		if (infoBean.isHasUserPraised()) {
			((SelectComentPopupWindow) menuWindow).setCanclePaise();
		}

		((SelectComentPopupWindow) menuWindow)
				.setOnSendCommentListener(new SelectComentPopupWindow.ISendCommentListener() {

					@Override
					public void OnSendListener() {
						if (!MyApplication.isLogin) {

							Intent intent = new Intent(
									OnePictureDetailActivity.this,
									FirstActivity.class);
							startActivity(intent);
						} else
							showReturnPop(infoBean, 1);
					}
				});
		// 设置赞的监听

		((SelectComentPopupWindow) menuWindow)
				.setOnPraiseListener(new SelectComentPopupWindow.IPraiseListener() {

					@Override
					public void OnSendListener() {

						if (!MyApplication.isLogin) {

							Intent intent = new Intent(
									OnePictureDetailActivity.this,
									FirstActivity.class);
							startActivity(intent);
						} else {
							// isInvalid starts true. TimeCount's first onTick sets it false soon
							// after start, and onFinish sets it true after 10 s. A second praise
							// on the same comment inside that window is refused; a praise on a
							// different comment is not.
							if (!isInvalid && infoBean.getId() == lastClickId) {
								MethodUtils.myToast(OnePictureDetailActivity.this,
										"您的操作太频繁");
							} else {
								if (time != null) {
									time.cancel();
								}
								isInvalid = true;
								// 10000 ms in total with 1000 ms ticks.
								time = new TimeCount(10000, 1000);
								time.start();
	
								lastClickId = infoBean.getId();
	
								if (infoBean.isHasUserPraised()) {
									// The literal 8 is sent; praise and unPraise route it to
									// comhandler only when it equals Constants.SOURCETYPE_COMMENT.
									unPraise(infoBean.getId(), 8);
								} else {
									praise(infoBean.getId(), 8);
								}
							}
						}
					}
				});
		// 设置复制监听
		((SelectComentPopupWindow) menuWindow)
				.setOnCopyListener(new SelectComentPopupWindow.ICopyListener() {

					@Override
					public void OnSendListener() {
						MethodUtils.myToast(OnePictureDetailActivity.this, "已复制");
						// Concatenating with "" turns null content into the text "null".
						MethodUtils.copy(infoBean.getContent() + "", OnePictureDetailActivity.this);
					}
				});
		// 设置举报监听
		((SelectComentPopupWindow) menuWindow)
				.setOnJuBaoListener(new SelectComentPopupWindow.IJuBaoListener() {

					@Override
					public void OnSendListener() {
						// Reporting a comment sends sourceType as the int 8, while the photo
						// report in showPopUp sends the string "4".
						Intent intent = new Intent(OnePictureDetailActivity.this,
								ToreportActivity.class);
						intent.putExtra("sourceId", infoBean.getId() + "");
						intent.putExtra("creatorId", infoBean.getUserId() + "");
						intent.putExtra("sourceType", 8);
						startActivity(intent);

					}
				});
		// 设置删除监听
		((SelectComentPopupWindow) menuWindow)
				.setOnDelteListener(new SelectComentPopupWindow.IDeleteListener() {

					@Override
					public void OnSendListener() {

						// No login check here; Delete is only shown to the comment's author.
						deleteComment(infoBean.getId());

					}
				});

	}

	/**
	 * 赞(喜欢)
	 */
	/* 评论相关方法 end */
	public void praise(long sourceId, long sourceType) {
		// Posts sourceId and sourceType with reply code 225.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sourceId", sourceId + "");
		map.put("sourceType", sourceType + "");
		// Type 8 (a comment) goes to comhandler, which reloads the list. Any other type goes to
		// phandler, which reverts the praise state on failure.
		if (sourceType == Constants.SOURCETYPE_COMMENT) {
			new RequestThread(225,
					RequestThread.POST, comhandler, map) {
			}.start();
		} else
			new RequestThread(225,
					RequestThread.POST, phandler, map) {
			}.start();
	}

	/**
	 * 取消赞
	 */

	public void unPraise(long sourceId, long sourceType) {
		// Same request as praise but with code 226, which tells the handlers the call was an
		// unpraise.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sourceId", sourceId + "");
		map.put("sourceType", sourceType + "");
		if (sourceType == Constants.SOURCETYPE_COMMENT) {
			new RequestThread(226,
					RequestThread.POST, comhandler, map) {
			}.start();
		} else
			new RequestThread(226,
					RequestThread.POST, phandler, map) {
			}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler phandler = new Handler() {
		// Overriding dispatchMessage means every message comes here directly. A null reply leaves
		// the local change in place; only a reply that parses as false undoes it.
		public void dispatchMessage(android.os.Message msg) {

			if (msg.obj != null) {
				String ret = String.valueOf(msg.obj);
				Log.e("ret", ret);
				Boolean isSuccess = Boolean.parseBoolean(ret);
				if (isSuccess) {
				} else {
					// Code 225 is a failed praise, so it is undone with praised true; code 226 is
					// a failed unpraise and passes false.
					revertPhotoPraise(msg.what == 225);
				}
			}
		};
	};
	/**
	 * 恢复照片赞的状态, praised 为 true 表示未完成的是点赞
	 */
	private void revertPhotoPraise(boolean praised) {
		// Example: after a failed praise (praised true) with count 6, the photo becomes unpraised,
		// the count drops to 5 and the unpraised icon returns; the label text is left alone.
		bean.setHasUserPraised(!praised);
		bean.setPraiseNumber(bean.getPraiseNumber() + (praised ? -1 : 1));
		photo_detail_bottomimg_praise2.setBackgroundResource(praised
				? R.drawable.button_praise_selector
				: R.drawable.button_praise_selector2);
		thumb_num.setText("赞   " + bean.getPraiseNumber());
	}

	@SuppressLint("HandlerLeak")
	private Handler comhandler = new Handler() {
		// Shows a toast for success or failure, then reloads the comments either way, so the rows
		// show the server's praise state.
		public void dispatchMessage(android.os.Message msg) {
			if (msg.obj != null) {
				switch (msg.what) {
				case 225:
					String ret = String.valueOf(msg.obj);
					Log.e("ret", ret);
					Boolean isSuccess = Boolean.parseBoolean(ret);
					if (isSuccess)
						MethodUtils.myToast(OnePictureDetailActivity.this, "点赞成功！");
					else
						MethodUtils.myToast(OnePictureDetailActivity.this, "点赞失败！");
					setDataToView2(0, "");
					break;
				case 226:
					ret = String.valueOf(msg.obj);
					Log.e("ret", ret);
					isSuccess = Boolean.parseBoolean(ret);
					if (isSuccess)
						MethodUtils.myToast(OnePictureDetailActivity.this, "取消赞成功！");
					else
						MethodUtils.myToast(OnePictureDetailActivity.this, "取消赞失败！");
					setDataToView2(0, "");

					break;
				}

			}
		};
	};

	/* 防止重复点赞 start */
	private boolean isInvalid = true;
	/**
	 * Id of the comment praised most recently; -1 matches no comment at first.
	 */
	private long lastClickId = -1;

	/**
	 * Countdown whose ticks and finish flip isInvalid, the flag that gates repeat praises in
	 * showBottomPop.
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

	/* 防止重复点赞 end */

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// A null beans means initData never ran because there was no network at start, so it is
		// retried here and it loads the first page itself.
		if (beans == null) {
			if (NetWorkUtils.isNetworkAvailable(this))
				initData();
			else
				infocomment_svnei.onRefreshComplete();
			return;
		}
		// Clearing first makes the first page replace the old rows.
		beans.clear();
		getComments(Constants.SOURCETYPE_PHOTO + "", id, 0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Nothing to page from on an empty list, so the pull just ends.
		if (beans.size() < 1) {
			infocomment_svnei.onRefreshComplete();
		} else {
			// The last loaded comment's index is the cursor; for example, if the last row has
			// index 57, the next page is asked for with lastIndex 57.
			getComments(Constants.SOURCETYPE_PHOTO + "", id, beans.get(beans.size() - 1).getIndex());
		}
	}

	// 进入前台时调用
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with MobclickAgent.onPause.
		MobclickAgent.onResume(this);
	}

	// 进入后台时调用
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Returning true consumes the long-press so onItemClick does not fire too; both show the
		// same menu for the row at position.
		showBottomPop(beans.get(position));
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showBottomPop(beans.get(position));
	}

	/**
	 * True when the photo is in the user's collection; set by the 231 reply and flipped by
	 * refreshCollection.
	 */
	boolean isCollectStatue;
	TextView collectTv;

	/**
	 * Chooses what the collect item in the top menu does; it is kept in step with isCollectStatue.
	 */
	int collectType = 1; // 1: 收藏, 2: 取消收藏
	private Handler collecthandler = new Handler() {
		// arg1 0 carries the reply in obj and 1 carries an error; other arg1 values are ignored.
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 228:
			case 229:
			case 231:
				switch (msg.arg1) {
				case 0:

					if (msg.obj != null) {
						String ret = String.valueOf(msg.obj);
						setCollectData(ret, msg.what);
					}

					break;
				case 1:
					// Falls back to a generic failure message when the error text is empty.
					String err = MethodUtils.getErrText(msg.obj);
					if (MethodUtils.isEmpty(err)) {
						MethodUtils.myToast(OnePictureDetailActivity.this, "数据请求失败");
					} else {
						MethodUtils.myToast(OnePictureDetailActivity.this, err);
					}
					break;
				}

				break;

			default:
				break;
			}
		};
	};

	/**
	 * Flips the collected state and its label. It uses collectTv, which showPopUp creates, and
	 * collect requests are only sent from that menu.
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
	 * 创建收藏
	 * 
	 * @param sourceId
	 * @param sourceType
	 */
	public void createCollection(long sourceId, long sourceType) {
		// Posts sourceId, sourceType and the current user id, with reply code 228.
		Map<String, String> map = new HashMap<String, String>();
		map.put("sourceId", sourceId + "");
		map.put("sourceType", sourceType + "");
		map.put("userId", "" + UserInfoBean.getInstance().getUserId());
		new RequestThread(228,
				RequestThread.POST, collecthandler, map) {
		}.start();
	}

	/**
	 * 取消收藏
	 * 
	 * @param sourceId
	 * @param sourceType
	 */
	public void deleteCollection(long sourceId, long sourceType) {
		// Sends DELETE "/collection/<sourceType>/<sourceId>" with reply code 229.
		String httpString = "/collection/" + sourceType + "/" + sourceId;
		new RequestThread(229,
				RequestThread.DELETE, collecthandler, httpString) {
		}.start();
	}

	/**
	 * 判断是否已收藏
	 * 
	 * @param sourceId
	 */
	public void hasUserCollectRes(String sourceId) {
		// The check path has a fixed type 4; the reply is a plain boolean under code 231.
		String httpString = "/collection/usercollected/check/4/" + sourceId;
		new RequestThread(231, RequestThread.GET,
				collecthandler, httpString) {
		}.start();
	}

	/**
	 * 228 and 229 flip the collected state on success (228 also reloads the comments and album);
	 * 231 sets it from the check.
	 */
	private void setCollectData(String ret, int what) {
		switch (what) {
		case 228:
			try {
				JSONObject object = new JSONObject(ret);
				long resourceID = object.optLong("resourceID");
				String resourceUrl = object.optString("resourceUrl");
				MethodUtils.myToast(this, "收藏成功！");
				refreshCollection();

				// Creating a collection also reloads the comments and refetches the album through
				// setDataToView2.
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
			// Any reply other than "true" counts as not collected.
			isCollectStatue = Boolean.parseBoolean(ret);
			// The top-right menu opens only after this check has returned.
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

	/**
	 * The menu is built once and kept in popWindow. Its label is set from isCollectStatue only at
	 * that first build; later changes come through refreshCollection.
	 */
	private void showPopUp() {
		if (popWindow == null) {
			View contentView = View
					.inflate(this, R.layout.pop_top_more_selection, null);
			popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable is set so touches outside the window dismiss it.
			popWindow.setBackgroundDrawable(new BitmapDrawable());
			collectTv = (TextView) contentView
					.findViewById(R.id.top_more_collect);
			if (isCollectStatue) {
				collectType = 2;
				collectTv.setText("取消收藏");
			} else {
				collectType = 1;
				collectTv.setText("收藏");
			}
			contentView.findViewById(R.id.top_more_collect).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// collectType 1 adds the photo to the collection and 2 removes it; the
							// menu closes either way.
							if (collectType == 1)
								createCollection(id, Constants.SOURCETYPE_PHOTO);
							else if (collectType == 2)
								deleteCollection(id, Constants.SOURCETYPE_PHOTO);
							popWindow.dismiss();
						}
					});

			contentView.findViewById(R.id.top_more_jubao).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!MyApplication.isLogin) {
								Intent intent = new Intent(
										OnePictureDetailActivity.this,
										FirstActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(
										OnePictureDetailActivity.this,
										ToreportActivity.class);
								// The photo is reported with the current user as creatorId and
								// sourceType as the string "4".
								intent.putExtra("sourceId", "" + id);
								intent.putExtra("creatorId", ""
										+ UserInfoBean.getInstance().getUserId());
								intent.putExtra("sourceType", "4");
								startActivity(intent);
								// The menu stays open when the login screen is shown instead.
								popWindow.dismiss();
							}
						}
					});

			popWindow.setContentView(contentView);
			popWindow.setFocusable(true);
		}

		int[] location = new int[2];

		// Puts the menu's top at the anchor's bottom edge: y is the anchor's screen top plus its
		// measured height (for example 120 + 48 = 168), and x 0 with MATCH_PARENT width spans the
		// screen.
		findViewById(R.id.show_more_pop_location).getLocationOnScreen(location);
		popWindow.showAtLocation(
				(View) findViewById(R.id.show_more_pop_location),
				Gravity.NO_GRAVITY, 0,
				location[1]
						+ findViewById(R.id.show_more_pop_location)
								.getMeasuredHeight());
	}
}
