/*
 * Shows one trip entry, chosen by the "id" extra, with its comment list and actions for praise,
 * share, collect, report and comment. onCreate reads the id, and init binds the views before
 * initData sends the first requests. Each RequestThread is started with a request code, and its
 * reply comes back to a Handler that branches on that code: handler takes 215 (detail), handler2
 * takes 212/223/224 (comment list, create, delete), phandler and comhandler take 225/226 (praise),
 * and collecthandler takes 228/229/231 (collection). The comment list lives in beans. Pages are
 * appended to it, and after any change to comments it is cleared and reloaded from index 0.
 */
package com.dorderex.lookstars.activity;

import com.torvidor.laikanxing.activity.CommentDialog;
import android.support.v4.app.FragmentManager;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.activity.ShowOnlyBigPicPopupWindow;
import com.torvidor.laikanxing.activity.CommentDialog.ISendListener;
import com.dorderex.lookstars.adapter.PublicCommentAdapter;
import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.bean.CommentBean;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.dorderex.lookstars.bean.ScheduleInfoBean;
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

public class TripDetailActivity extends BaseActivity implements OnClickListener,
		OnRefreshListener2<ScrollView>,OnItemLongClickListener, OnItemClickListener{
	/**
	 * Source type for this trip. It goes into the comment list path, the praise and collection
	 * requests and the share call; the collection check and the report intent write the same value
	 * as the literal 2.
	 */
	private static final int SOURCETYPR_trip = 2;

	private ScheduleInfoBean bean;
	private TextView trip_detail_tv_title;
	private TextView trip_detail_tv_content;
	private TextView trip_detail_tv_time;
	private TextView trip_detail_tv_area;
	private TextView trip_detail_tv_notify;
	private ImageView trip_detail_iv_pic;
	private ImageView ivBack;
	/**
	 * Every request in this activity uses this id. Being static, it belongs to the class, so it
	 * holds the id from whichever instance ran onCreate last.
	 */
	private static Long id;

	private List<CommentBean> listCom;
	private PublicCommentAdapter pca;
	private PullToRefreshScrollView infocomment_svnei;
	private TextView trip_detail_iv_pgcount;// 多图
	private TextView trip_detail_comment;// 发表评论
	private TextView comment_num;
	private TextView thumb_num;
	private ListView commentLv;
	private LinearLayout trip_detail_bottomll_praise2;
	private ImageView trip_detail_bottomimg_praise2;
	private TextView trip_detail_bottomtv_praise2;
	private TextView trip_item_details_convert;
	/**
	 * Draft for a top-level comment, built in onClick just before the comment dialog opens.
	 */
	private CommentInfoBean infoBean;
	/**
	 * Comment rows shown by pca. Page replies append here, reloads clear it, and the list-view
	 * click handlers index into it by position.
	 */
	private List<CommentInfoBean> beans;
	private ImageView iv_add;
	/**
	 * This handles the trip detail response (215). It always closes the loading dialog opened by
	 * getTripDetail, even when the body is null.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			MethodUtils.DismissDialog();
			if (msg.what == 215) {
				if (msg.obj != null) {
					String ret = String.valueOf(msg.obj);
					Log.e("ret",ret);
					parseJson(ret);
				}
			}
		}
	};
	/**
	 * Ends both the pull-to-refresh reset and the refresh before checking the code, so the
	 * indicator stops even when the body is null or the code is not one handled here.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			infocomment_svnei.onReset();
			infocomment_svnei.onRefreshComplete();
			if(msg.what == 223 || msg.what == 212 || msg.what == 224){
				if (msg.obj != null) {
					String ret = String.valueOf(msg.obj);
					Log.e("ret",ret);
					parseJson2(ret,msg.what);
				}
			}			
		}
	};
	/**
	 * Gets praise replies for the trip itself. The click listener has already changed the icon and
	 * count before the request goes out, so this handler only logs the reply.
	 */
	private Handler phandler = new Handler(){
		public void dispatchMessage(android.os.Message msg){
			if(msg.obj != null ){
				String ret = String.valueOf(msg.obj);
				Log.e("ret",ret);
				Boolean isSuccess = Boolean.parseBoolean(ret);
				if(isSuccess){
				}	
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_detail);
        // A missing extra gives id 0, and every request is then built with 0.
        id = getIntent().getLongExtra("id",0);
        
		init();
	}
	/**
	 * Binds views, then calls initData and setListener. This order matters because initData uses
	 * commentLv and the views bound above.
	 */
	public void init(){
		commentLv = (ListView) findViewById(R.id.commentpublic_lv);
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
		trip_detail_tv_title = (TextView) findViewById(R.id.trip_detail_tv_title);
		trip_detail_tv_content = (TextView) findViewById(R.id.trip_detail_tv_content);
		trip_detail_tv_time = (TextView) findViewById(R.id.trip_detail_tv_time);
		trip_detail_tv_area = (TextView) findViewById(R.id.trip_detail_tv_area);
		trip_detail_tv_notify = (TextView) findViewById(R.id.trip_detail_tv_notify);
		trip_detail_iv_pic = (ImageView) findViewById(R.id.trip_detail_iv_pic);
		iv_add = (ImageView) findViewById(R.id.iv_add);

		infocomment_svnei = (PullToRefreshScrollView) findViewById(R.id.infocomment_svnei);
		// BOTH turns on pull-down (full reload) and pull-up (next comment page).
		infocomment_svnei.setMode(Mode.BOTH);
		infocomment_svnei.setOnRefreshListener(this);
		trip_detail_iv_pgcount = (TextView) findViewById(R.id.trip_detail_iv_pgcount);
		trip_detail_comment = (TextView) findViewById(R.id.trip_detail_comment);
		comment_num = (TextView) findViewById(R.id.comment_num);
		thumb_num = (TextView) findViewById(R.id.thumb_num);
		trip_detail_bottomll_praise2 = (LinearLayout) findViewById(R.id.trip_detail_bottomll_praise2);
		trip_detail_bottomimg_praise2 = (ImageView) findViewById(R.id.trip_detail_bottomimg_praise2);
		// Makes the picture square, with both sides equal to the window width.
		RelativeLayout.LayoutParams ivLayoutParams = new RelativeLayout.LayoutParams(
				Util.getWindowWidth(this), Util.getWindowWidth(this));
		trip_detail_iv_pic.setLayoutParams(ivLayoutParams);
		trip_detail_bottomtv_praise2 = (TextView) findViewById(R.id.trip_detail_bottomtv_praise2);
		trip_item_details_convert = (TextView) findViewById(R.id.trip_item_details_convert);
		trip_detail_comment.setOnClickListener(this);
		initData();
		setListener();
	}
	/**
	 * The collection check and the detail request go out only when the network check passes. The
	 * adapter is set up and the first comment page requested in either case.
	 */
	private void initData() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
		hasUserCollectRes(id+"");
		getTripDetail();
		} else {
			MethodUtils.myToast(this, "请检查网络连接");
		}

		pca= new PublicCommentAdapter(this);
		beans = new ArrayList<CommentInfoBean>();
		pca.setList(beans);
		commentLv.setAdapter(pca);
		commentLv.setAdapter(pca);
		// A lastIndex of 0 asks for the first page.
		getComments("" + SOURCETYPR_trip, id, 0);
		commentLv.setSelector(new ColorDrawable(0));
		commentLv.setOnItemLongClickListener(this);
		commentLv.setOnItemClickListener(this);
	}
	public void setListener(){
		ivBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivback:
			finish();
			break;
		case R.id.trip_detail_comment:
			if (!MyApplication.isLogin) {
				Intent intent = new Intent(TripDetailActivity.this,FirstActivity.class);
				startActivity(intent);
			} else {
				// Type 2 marks a top-level comment. createComment adds toCommentId and toUserId
				// only for type 1, so the id fields of this bean are not sent.
				infoBean = new CommentInfoBean();
				infoBean.setSourceId(id);
				infoBean.setSourceType((long) SOURCETYPR_trip);
				infoBean.setType(2L);
				// Long.parseLong throws NumberFormatException if the stored user id is not
				// numeric.
				infoBean.setUserId(Long.parseLong(UserInfoBean.getInstance().getUserId()));
				showReturnPop(infoBean,2);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Opens the loading dialog that handler closes, then sends a GET to /schedule/{id} with reply
	 * code 215.
	 */
	public void getTripDetail() {
		MethodUtils.LoadingDialog(this);
		new RequestThread(215, RequestThread.GET, handler, "/schedule/" + id).start();
	}

	/**
	 * Builds a fresh ScheduleInfoBean on each reply. The opt* reads give "", 0 or false for
	 * missing fields. If ret is not a JSON object, the exception is printed and setDataToView
	 * still runs on an empty bean.
	 */
	private void parseJson(String ret) {
		bean = new ScheduleInfoBean();
		try {
			JSONObject object = new JSONObject(ret);
			bean.setCity(object.optString("city"));
			bean.setCommentNumber(object.optLong("commentNumber"));
			bean.setContent(object.optString("content"));
			bean.setDay(object.optLong("day"));
			bean.setYear(object.optLong("year"));
			bean.setDetailAddress(object.optString("detailAddress"));
			bean.setId(object.optLong("id"));
			bean.setMonth(object.optLong("month"));
			JSONArray pictureArray = object.optJSONArray("pictureUrlList");
			List<String> pictureUrlList = new ArrayList<String>();
			// The null check makes a missing pictureUrlList produce an empty list.
			for (int j = 0; pictureArray != null && j < pictureArray.length(); j++) {
				pictureUrlList.add(pictureArray.optString(j));
			}
			bean.setSourceType(object.optLong("sourceType"));
			bean.setHasUserPraised(object.optBoolean("hasUserPraised"));
			bean.setPictureUrlList(pictureUrlList);
			bean.setPraiseNumber(object.optLong("praiseNumber"));
			bean.setProvince(object.optString("province"));
			bean.setPublishTime(object.optString("publishTime"));
			bean.setTitle(object.optString("title"));
			bean.setStarId(object.optString("starId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setDataToView();
	}

	/**
	 * Fills the header views from bean and binds the praise, picture and share listeners again. It
	 * runs after every detail reply, including pull-down reloads.
	 */
	private void setDataToView() {
		trip_detail_tv_title.setText(bean.getTitle());
		trip_detail_tv_content.setText(bean.getContent());
		comment_num.setText("评论   " + bean.getCommentNumber());
		thumb_num.setText("赞   " + bean.getPraiseNumber());
		// Fields are joined with dots and no zero padding.
		trip_detail_tv_time.setText("时间：  " + bean.getYear() + "."
				+ bean.getMonth() + "." + bean.getDay());

		trip_detail_tv_area.setText("地址： " + bean.getProvince()
				+ bean.getCity() + bean.getDetailAddress());
		if (bean.getPictureUrlList() != null
				&& !bean.getPictureUrlList().isEmpty()) {
			LKXImageLoader.getInstance().displayImageFullScreen(
					bean.getPictureUrlList().get(0), trip_detail_iv_pic,
					Util.getWindowWidth(this), Util.getWindowWidth(this));
		}
		// The count badge appears only when there is more than one picture; for example, three
		// URLs show "3".
		if (bean.getPictureUrlList() != null && bean.getPictureUrlList().size() > 1) {
			trip_detail_iv_pgcount.setVisibility(View.VISIBLE);
			trip_detail_iv_pgcount.setText(bean.getPictureUrlList().size() + "");
		}
		if (bean.isHasUserPraised()) {
			trip_detail_bottomimg_praise2
					.setBackgroundResource(R.drawable.button_praise_selector2);
			trip_detail_bottomtv_praise2.setText("赞");
		} else {
			trip_detail_bottomimg_praise2
					.setBackgroundResource(R.drawable.button_praise_selector);
			trip_detail_bottomtv_praise2.setText("赞");
		}
		// The body acts only when limitTimeInterval() returns false, which spaces out praise
		// toggles on the trip.
		trip_detail_bottomll_praise2
				.setOnClickListener(new OnLimitTimeIntervalClickListener(10,
						TripDetailActivity.this) {

					@Override
					public void onClick(View v) {
						if (!this.limitTimeInterval()) {
							if (!MyApplication.isLogin) {
								Intent intent = new Intent(TripDetailActivity.this,FirstActivity.class);
								startActivity(intent);
							} else {
								// Updates the flag and count locally before the request. For
								// example, a count of 5 that is not yet praised becomes 6 and a
								// praise request goes out; unpraising does the reverse.
								if (bean.isHasUserPraised()) {
									bean.setHasUserPraised(false);
									trip_detail_bottomimg_praise2
											.setBackgroundResource(R.drawable.button_praise_selector);
									trip_detail_bottomtv_praise2.setText("赞");
									bean.setPraiseNumber(bean
											.getPraiseNumber() - 1);
									thumb_num.setText("赞   " + bean.getPraiseNumber());
									unPraise(id, SOURCETYPR_trip);
								} else {
									bean.setHasUserPraised(true);
									trip_detail_bottomimg_praise2
											.setBackgroundResource(R.drawable.button_praise_selector2);
									trip_detail_bottomtv_praise2.setText("赞");
									bean.setPraiseNumber(bean
											.getPraiseNumber() + 1);
									thumb_num.setText("赞   " + bean.getPraiseNumber());
									praise(id, SOURCETYPR_trip);
								}
							}
						}
					}
				});
		trip_detail_iv_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TripDetailActivity.this,
						ShowOnlyBigPicPopupWindow.class);
				// The extra must be Serializable. The list here is the ArrayList built in
				// parseJson.
				intent.putExtra("picList", (Serializable)bean.getPictureUrlList());
				intent.putExtra("position", 1);
				startActivity(intent);
			}
		});
		trip_item_details_convert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!MyApplication.isLogin) {
					Intent intent = new Intent(TripDetailActivity.this,FirstActivity.class);
					startActivity(intent);
				} else {
					// Sharing needs a login and sends the title, starId, source type and trip id.
					shareSDKUtils.shareMyContent(bean.getTitle(),bean.getStarId(),SOURCETYPR_trip,id,TripDetailActivity.this);
				}
			}
		});
	}

	/**
	 * Requests 20 comments after lastIndex, for example "/comment/2/{id}/0/20" for the first page.
	 * The 212 reply is appended to beans.
	 */
	private void getComments(final String sourceType,final long sourceId, long lastIndex) {
		String httpStr = "/comment/" + sourceType + "/" + sourceId + "/"
				+ lastIndex + "/20";
		new RequestThread(212, RequestThread.GET, handler2, httpStr) {
		}.start();
	}

	/**
	 * Sends the comment as a POST form with reply code 223. Only type 1 (a reply) carries
	 * toCommentId and toUserId.
	 */
	private void createComment(String content, long sourceId, long sourceType,
			long toCommentId, long toUserId, long type, long userId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", content);
		map.put("sourceId", "" + sourceId);
		map.put("sourceType", "" + sourceType);
		if (type == 1) {
			map.put("toCommentId", "" + toCommentId);
			map.put("toUserId", "" + toUserId);
		}
		map.put("type", "" + type);
		map.put("userId", "" + userId);
		new RequestThread(223, RequestThread.POST, handler2, map) {
		}.start();
	}

	/**
	 * Routes each reply by its request code. 212 appends the page to beans, and 223 and 224
	 * trigger a full comment reload.
	 */
	private void parseJson2(String ret, int what) {
		switch (what) {
		case 212:
			try {
				JSONArray array = new JSONArray(ret);
				for(int i = 0; i < array.length(); i++){
					CommentInfoBean bean = new CommentInfoBean();
					JSONObject object = array.getJSONObject(i);
					bean.setContent(object.optString("content"));
					bean.setCreateTime(object.optString("createTime"));
					// Unlike the other fields, this one is read with getBoolean, so an item
					// without it throws. Items parsed before that stay in beans, and the adapter
					// is still notified.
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
			JSONObject object = null;
			try {
				object = new JSONObject(ret);
				long resourceID = object.optLong("resourceID");
				String resourceUrl = object.optString("resourceUrl");
				MethodUtils.myToast(this, "评论成功！");
				setDataToView2(resourceID,resourceUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 224:
			boolean isSuccess = Boolean.parseBoolean(ret);
			if (isSuccess) {
				MethodUtils.myToast(this, "删除评论成功");
				setDataToView2(0,"");
			} else {
				MethodUtils.myToast(this, "删除评论失败");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Redraws the list from the adapter after a page has been appended.
	 */
	private void setCommentDataToView(
			List<CommentInfoBean> beans2) {
		pca.notifyDataSetChanged();
	}
	/**
	 * Clears beans and asks for the first page again, so praise, comment and collection changes
	 * show the server's state.
	 */
	private void setDataToView2(long resourceID,String resourceUrl) {
		beans.clear();
		getComments("" + SOURCETYPR_trip, id, 0);
		
	}
	
	/**
	 * Inside this method, id is the comment id, not the static trip id. It sends a DELETE to
	 * /comment/{id} with reply code 224.
	 */
	private void deleteComment(long id) {
		String httpStr = "/comment/" + id;
		new RequestThread(224, RequestThread.DELETE, handler2, httpStr) {
		}.start();
	}
	
	/**
	 * Id of the comment last praised or unpraised from the popup; -1 means none yet.
	 */
	private long lastClickId = -1;
	/**
	 * Type 2 posts a top-level comment. For type 1, infoBean is the comment being answered, so its
	 * id and user id become toCommentId and toUserId.
	 */
	public void showReturnPop(final CommentInfoBean infoBean, final int type) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		CommentDialog menuWindow = new CommentDialog(type, infoBean);
		menuWindow.show(fragmentManager, "commentDialog");
		menuWindow.setOnCheckedListener(new ISendListener() {
			@Override
			public void OnSendListener(String content) {
				createComment(content, infoBean.getSourceId(), 
						infoBean.getSourceType(),
						infoBean.getId(), infoBean.getUserId(),
						type,
						Long.parseLong(UserInfoBean.getInstance().getUserId()));
			}
		});
	}
	/**
	 * Action menu for one comment. Delete is hidden unless the comment's author is the current
	 * user, and the praise entry switches to cancel when the comment is already praised.
	 */
	public void showBottomPop(final CommentInfoBean infoBean) {
		PopupWindow menuWindow = new SelectComentPopupWindow(this);
		menuWindow.showAtLocation((View) findViewById(R.id.popWin), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0);
		// Compares the author id as a decimal string against the stored user id string.
		if (!String.valueOf(infoBean.getUserId()).equals(UserInfoBean.getInstance().getUserId())) {
			((SelectComentPopupWindow) menuWindow).setHideDel(true);
		}
		if (infoBean.isHasUserPraised()) {
			((SelectComentPopupWindow) menuWindow).setCanclePaise();
		}
		((SelectComentPopupWindow) menuWindow)
				.setOnSendCommentListener(new ISendCommentListener() {

					@Override
					public void OnSendListener() {
						if (!MyApplication.isLogin) {
							Intent intent = new Intent(TripDetailActivity.this,
									FirstActivity.class);
							startActivity(intent);
						} else {
							showReturnPop(infoBean, 1);
						}
					}
				});
		((SelectComentPopupWindow) menuWindow)
				.setOnPraiseListener(new IPraiseListener() {

					@Override
					public void OnSendListener() {
						if (!MyApplication.isLogin) {
							Intent intent = new Intent(TripDetailActivity.this,
									FirstActivity.class);
							startActivity(intent);
						} else {
							// While a countdown runs (isInvalid false), a second praise on the
							// same comment is refused. For example, tapping comment 7 twice within
							// 10 s shows the warning, but comment 9 is still allowed. Each
							// accepted tap starts a new 10-second TimeCount.
							if (!isInvalid) {
								if (infoBean.getId() == lastClickId) {
									MethodUtils.myToast(TripDetailActivity.this,
											"您的操作太频繁");
									return;
								}
							}
							time = new TimeCount(10 * 1000, 1000);
							time.start();
							lastClickId = infoBean.getId();
							if (infoBean.isHasUserPraised()) {
								// praise and unPraise send the reply to comhandler, which reloads
								// the list, only when this value equals
								// Constants.SOURCETYPE_COMMENT.
								unPraise(infoBean.getId(), 8);
							} else {
								praise(infoBean.getId(), 8);
							}
						}
					}
				});
		((SelectComentPopupWindow) menuWindow)
				.setOnCopyListener(new ICopyListener() {
					@Override
					public void OnSendListener() {
						MethodUtils.myToast(TripDetailActivity.this, "已复制");
						MethodUtils.copy(infoBean.getContent()+"", TripDetailActivity.this);
					}
				});
		((SelectComentPopupWindow) menuWindow)
				.setOnJuBaoListener(new IJuBaoListener() {
					@Override
					public void OnSendListener() {
						// Reports the comment, passing its id, its author and source type "8".
						Intent intent = new Intent(TripDetailActivity.this,ToreportActivity.class);
						intent.putExtra("sourceId", "" + infoBean.getId());
						intent.putExtra("creatorId", "" + infoBean.getUserId());
						intent.putExtra("sourceType", "8");
						startActivity(intent);
					}
					
				});

		((SelectComentPopupWindow) menuWindow)
				.setOnDelteListener(new IDeleteListener() {

					@Override
					public void OnSendListener() {
						deleteComment(infoBean.getId());
					}
				});
	}
	/**
	 * Sends a POST with code 225. Replies for comment praises go to comhandler; all others go to
	 * phandler.
	 */
	public void praise(long sourceId, long sourceType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sourceId", "" + sourceId);
		map.put("sourceType", "" + sourceType);

		if (sourceType == Constants.SOURCETYPE_COMMENT) {
			new RequestThread(225, RequestThread.POST, comhandler, map) {
			}.start();
		} else {
			new RequestThread(225, RequestThread.POST, phandler, map) {
			}.start();
		}
	}
	
	/**
	 * Same as praise but with code 226, and it routes replies the same way.
	 */
	public void unPraise(long sourceId, long sourceType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sourceId", "" + sourceId);
		map.put("sourceType", "" + sourceType);

		if (sourceType == Constants.SOURCETYPE_COMMENT) {
			new RequestThread(226, RequestThread.POST, comhandler, map) {
			}.start();
		} else {
			new RequestThread(226, RequestThread.POST, phandler, map) {
			}.start();
		}
	}
	/**
	 * Countdown from the most recent accepted comment praise.
	 */
	protected TimeCount time;
	 /**
	  * True when no countdown has ticked yet or after one finishes, and false while one is
	  * ticking. The praise listener reads it.
	  */
	 private boolean isInvalid = true;
	// Blocks repeated praise on the same comment while the countdown runs
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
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
	/**
	 * On 225 or 226 it shows a toast and reloads the comments, so the praise state and counts come
	 * from the server.
	 */
	private Handler comhandler = new Handler(){
		public void dispatchMessage(android.os.Message msg){
			if(msg.obj != null ){
				if(msg.what == 225){
					String ret = String.valueOf(msg.obj);
					Log.e("ret",ret);
					Boolean isSuccess = Boolean.parseBoolean(ret);
					MethodUtils.myToast(TripDetailActivity.this, "点赞成功！");
					setDataToView2(0,"");
				}
				if(msg.what == 226){
					String ret = String.valueOf(msg.obj);
					Log.e("ret",ret);
					Boolean isSuccess = Boolean.parseBoolean(ret);
					MethodUtils.myToast(TripDetailActivity.this, "取消赞成功！");
					setDataToView2(0,"");
				}
			}
		}
	};
	/**
	 * Created only when showPopUp first builds the popup.
	 */
	private TextView collectTv;

	private PopupWindow popWindow;

	/**
	 * Collected state. It is set by the 231 check and flipped by refreshCollection after a create
	 * or delete succeeds.
	 */
	private boolean isCollectStatue;

	/**
	 * 1 means the menu entry will create a collection and 2 means it will delete one; it always
	 * follows isCollectStatue.
	 */
	int collectType = 1;

	/**
	 * Only the 228 and 229 replies call this. Those requests start from the popup, so collectTv
	 * already exists by then.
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
	 * arg1 0 hands the body to setCollectData. arg1 1 shows the server's error text, or a generic
	 * message when that text is empty.
	 */
	private Handler collecthandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			if(msg.what == 228 || msg.what == 229 || msg.what == 231){
				switch (msg.arg1) {
				case 0:// 成功
					if (msg.obj != null) {
						String ret = String.valueOf(msg.obj);
						setCollectData(ret,msg.what);
					}
					break;
				case 1:// 失败
					String err = MethodUtils.getErrText(msg.obj);
					if (MethodUtils.isEmpty(err)) {
						MethodUtils.myToast(TripDetailActivity.this, "数据请求失败");
					} else {
						MethodUtils.myToast(TripDetailActivity.this, err);
					}
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Builds the popup once and reuses it. Its label comes from isCollectStatue at build time, and
	 * refreshCollection updates it after that.
	 */
	private void showPopUp() {
		if (null == popWindow) {
			View contentView = View.inflate(this,R.layout.pop_top_more_selection, null);
			popWindow = new PopupWindow(contentView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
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
				public void onClick(View v) {
					if (collectType == 1) {//收藏
						// Both branches use SOURCETYPR_trip. The popup is dismissed before the
						// reply arrives.
						createCollection(id, SOURCETYPR_trip);
					} else if (collectType == 2) {
						deleteCollection(id, SOURCETYPR_trip);
					}

					popWindow.dismiss();
				}
			});
			
			contentView.findViewById(R.id.top_more_jubao).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!MyApplication.isLogin) {
						Intent intent = new Intent(TripDetailActivity.this,FirstActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(TripDetailActivity.this,ToreportActivity.class);
						intent.putExtra("sourceId", ""+String.valueOf(id));
						intent.putExtra("creatorId", ""+UserInfoBean.getInstance().getUserId());
						intent.putExtra("sourceType", "2");
						startActivity(intent);
						
						popWindow.dismiss();
					}
				}
			});
			
			popWindow.setContentView(contentView);
			popWindow.setFocusable(true);
		}
		// Places the popup just under the title bar. For example, a bar top of 50 and a height of
		// 120 give y = 170.
		int[] location = new int[2];
		findViewById(R.id.nouse_rl_title).getLocationOnScreen(location);
		popWindow.showAtLocation((View) findViewById(R.id.nouse_rl_title), Gravity.NO_GRAVITY, 0, location[1]+findViewById(R.id.nouse_rl_title).getMeasuredHeight());
	}
	
	/**
	 * Sends the collection as a POST form with reply code 228.
	 */
	public void createCollection(long sourceId, long sourceType) {
		Map<String,String> map = new HashMap<String, String>();
		map.put("sourceId", ""+sourceId);
		map.put("sourceType", ""+sourceType);
		map.put("userId", ""+UserInfoBean.getInstance().getUserId());
		new RequestThread(228, RequestThread.POST,collecthandler,map){}.start();
	}

    /**
     * Sends a DELETE to /collection/{sourceType}/{sourceId} with reply code 229.
     */
    public void deleteCollection(long sourceId, long sourceType) {
    	String httpString = "/collection/" + sourceType + "/" + sourceId;
	    new RequestThread(229,RequestThread.DELETE,collecthandler,httpString){}.start();
	}
    
    /**
     * Checks the collected state, using type 2 in the path, with reply code 231. The more button
     * gets its listener only from that reply, so the popup cannot open before the state is known.
     */
    public void hasUserCollectRes(String sourceId){
    	String httpString = "/collection/usercollected/check/2/"+sourceId;
    	new RequestThread(231, RequestThread.GET,collecthandler,httpString){}.start();
    }
    private void setCollectData(String ret,int what) {
		JSONObject object = null;
    	switch (what) {
		case 228:
			try {
				object = new JSONObject(ret);
				long resourceID = object.optLong("resourceID");
				String resourceUrl = object.optString("resourceUrl");
				MethodUtils.myToast(this, "收藏成功！");
				// Flips the state only after the server confirms, then reloads the comments.
				refreshCollection();
				setDataToView2(resourceID,resourceUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 229:
			boolean isSuccess = Boolean.parseBoolean(ret);
			if(isSuccess){
				MethodUtils.myToast(this, "取消收藏成功！");
				refreshCollection();
			}else{
				MethodUtils.myToast(this, "取消收藏失败！");
			}
			break;
		case 231:
			// Any body other than "true" (case-insensitive) counts as not collected.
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
	/**
	 * Reloads the detail (with the loading dialog) and the first comment page. beans is cleared
	 * before the request, so the reply fills an empty list.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		getTripDetail();
		beans.clear();
		getComments("" + SOURCETYPR_trip, id, 0);
	}

	/**
	 * The next page starts after the last loaded comment's index. With no comments there is
	 * nothing to page from, so only the refresh is ended.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if(beans.size() < 1){
			infocomment_svnei.onRefreshComplete();
		}else{
			getComments("" + SOURCETYPR_trip, id, beans.get(beans.size() - 1).getIndex());
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Returning true consumes the long press. Both click handlers treat the list position as an
	 * index into beans.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		showBottomPop(beans.get(position));
		return true;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showBottomPop(beans.get(position));
	}
}
