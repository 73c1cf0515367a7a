/*
 * Shows the detail screen for one topic. It reads the topic id from the launching intent, then
 * fetches the topic, pages of its comments and the current user's collection flag through
 * RequestThread background requests. Each request carries an integer code, and the results come
 * back as Messages to main-thread Handlers that dispatch on msg.what: handler renders the topic,
 * handler2 maintains the comment list, phandler and comhandler receive praise results, and
 * collecthandler handles collection and topic deletion. The shared list beans backs the comment
 * adapter. It is cleared and reloaded from index 0 after a new comment, a deletion or a comment
 * praise, and pull-up paging extends it. Commenting, topic praise, sharing and the topic report
 * send users who are not logged in to FirstActivity instead.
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
import android.view.ViewGroup.LayoutParams;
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
import com.torvidor.laikanxing.activity.ShowOnlyBigPicPopupWindow;
import com.dorderex.lookstars.adapter.PicAdapter;
import com.dorderex.lookstars.adapter.PublicCommentAdapter;
import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.bean.CommentBean;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.dorderex.lookstars.bean.TopicInfoBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.Constants;
import com.dorderex.lookstars.tools.RequestThread;
import com.dorderex.lookstars.tools.shareSDKUtils;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.dorderex.lookstars.util.OnLimitTimeIntervalClickListener;
import com.torvidor.laikanxing.widget.CircleImageView;
import com.dorderex.lookstars.widget.GridViewForListView;
import com.dorderex.lookstars.widget.SelectComentPopupWindow;
import com.dorderex.lookstars.widget.SelectComentPopupWindow.ICopyListener;
import com.dorderex.lookstars.widget.SelectComentPopupWindow.IDeleteListener;
import com.dorderex.lookstars.widget.SelectComentPopupWindow.IJuBaoListener;
import com.dorderex.lookstars.widget.SelectComentPopupWindow.IPraiseListener;
import com.dorderex.lookstars.widget.SelectComentPopupWindow.ISendCommentListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题详情
 *
 */
public class HuaTiDetailActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener2<ScrollView>,
		OnItemLongClickListener, OnItemClickListener {
	/**
	 * Comment list placed inside the pull-to-refresh scroll view; its row positions index directly
	 * into beans.
	 */
	private ListView commentLv;
	private ImageView ivBack;
	private PullToRefreshScrollView infocomment_svnei;
	private CircleImageView huati_detail_iv_head;// 头像
	private TextView huati_detail_tv_name;// 名字
	private TextView huati_detail_tv_time;// 时间
	private TextView huati_detail_tv_content;// 内容
	private GridViewForListView huati_detail_gv_pic;// 图片条目
	private ImageView huati_detail_iv_pic;// 图片
	private ImageView huati_detail_bottomimg_praise2;//点赞图片
	private LinearLayout huati_detail_bottomll_praise2;//点赞布局
	private TextView huati_detail_bottomtv_praise2;//点赞文字
	private TextView item_huati_details_convert;//分享
	private TextView video_detail_comment;// 添加评论，点击直接调出输入框
	private TextView comment_num; // 评论数
	private TextView thumb_num; // 点赞数
	/**
	 * The adapter holds the same list instance as beans (set in initData), so adding to or
	 * clearing beans and then calling notifyDataSetChanged is enough to redraw.
	 */
	private PublicCommentAdapter pca;
	/**
	 * Null until initData runs; onPullDownToRefresh checks for null to tell that the first load
	 * never happened, for example because the network was down in init.
	 */
	private List<CommentInfoBean> beans;// 评论资源列表

	/**
	 * Replaced by a new object on every topic response; the click listeners built in setDataToView
	 * read this field through the activity, so they always act on the latest parsed topic.
	 */
	private TopicInfoBean bean;//话题资源
	/**
	 * Topic id from the intent extra "id"; when the extra is absent it is 0, and every topic,
	 * comment, praise, collection and report request uses that value.
	 */
	private long id;// 话题id
	/**
	 * Template for a top-level comment on this topic, filled in when the add-comment text is
	 * tapped and passed to showReturnPop.
	 */
	private CommentInfoBean infoBean;// 点击单条评论后得到的bean
	private List<CommentBean> listCom;

	/**
	 * Receives the topic GET started by getTopic (code 218); a non-null body is parsed and drawn,
	 * and any other code or a null body is ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.what == 218 && msg.obj != null){
				String ret = String.valueOf(msg.obj);
				Log.e("ret", ret);
				parseJson(ret);
			}
		}
		
	};private Handler afterCommentHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 218 && msg.obj != null){
				String ret = String.valueOf(msg.obj);
				try {
					JSONObject object=new JSONObject(ret);
					// optLong yields 0 when commentNumber is missing, so the label then reads "评论
					// 0"; a body that is not a JSON object is only logged and the old count stays.
					comment_num.setText("评论   "+object.optLong("commentNumber"));
				} catch (Exception e) {
					MethodUtils.myLog("HuaTiDetailActivity", e.getMessage());
				}
			}
		}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huati_detail);
		// The id must be read before init, because init may start requests that build their paths
		// from it.
		id = getIntent().getLongExtra("id", 0);
		init();
	}

	@Override
	public void init() {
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
		infocomment_svnei = (PullToRefreshScrollView) findViewById(R.id.infocomment_svnei);
		// BOTH enables pull-down (reload topic and first comment page) and pull-up (next comment
		// page), delivered to onPullDownToRefresh and onPullUpToRefresh.
		infocomment_svnei.setMode(Mode.BOTH);
		infocomment_svnei.setOnRefreshListener(this);
		huati_detail_iv_head = (CircleImageView) findViewById(R.id.huati_detail_iv_head);
		iv_add=(ImageView)findViewById(R.id.iv_add);
		huati_detail_gv_pic = (GridViewForListView) findViewById(R.id.huati_detail_gv_pic);
		huati_detail_tv_name = (TextView) findViewById(R.id.huati_detail_tv_name);
		huati_detail_tv_time = (TextView) findViewById(R.id.huati_detail_tv_time);
		huati_detail_tv_content = (TextView) findViewById(R.id.huati_detail_tv_content);
		video_detail_comment = (TextView) findViewById(R.id.video_detail_comment);
		comment_num = (TextView) findViewById(R.id.comment_num);
		thumb_num = (TextView) findViewById(R.id.thumb_num);
		huati_detail_bottomll_praise2=(LinearLayout) findViewById(R.id.huati_detail_bottomll_praise2);
		huati_detail_bottomimg_praise2=(ImageView) findViewById(R.id.huati_detail_bottomimg_praise2); 
		huati_detail_bottomtv_praise2=(TextView) findViewById(R.id.huati_detail_bottomtv_praise2);
		item_huati_details_convert=(TextView) findViewById(R.id.item_huati_details_convert);
		
		video_detail_comment.setOnClickListener(this);

		if (NetWorkUtils.isNetworkAvailable(HuaTiDetailActivity.this)) {
			initData();
		} else {
			MethodUtils.myToast(HuaTiDetailActivity.this, "请检查网络连接");
		}
		// Runs whether or not data was loaded, so the back arrow always works.
		setListener();
	}

	/**
	 * Starts three independent requests (collection check, topic, first comment page) whose
	 * replies may arrive in any order. The adapter and beans are created after the requests start,
	 * but the reply Handlers run on the main thread only after this method returns, so beans
	 * exists before handler2 can receive code 212.
	 */
	private void initData() {
		hasUserCollectRes(id+"");
		getTopic();
		pca = new PublicCommentAdapter(HuaTiDetailActivity.this);
		beans = new ArrayList<CommentInfoBean>();
		pca.setList(beans);
		commentLv.setAdapter(pca);
		// A transparent selector removes the row highlight on tap.
		commentLv.setSelector(new ColorDrawable(0));
		// lastIndex 0 asks for the first page of comments.
		getComments(SOURCETYPR_Huati + "", id, 0);

		commentLv.setOnItemLongClickListener(this);// 添加长按事件来复制评论
		commentLv.setOnItemClickListener(this);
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
		case R.id.video_detail_comment:
			// Users who are not logged in are sent to FirstActivity and no comment dialog opens.
			if(!MyApplication.isLogin){//未登陆
				Intent intent =new Intent(HuaTiDetailActivity.this, FirstActivity.class);
				startActivity(intent);
			}else{
				infoBean = new CommentInfoBean();
				infoBean.setSourceId(id);
				infoBean.setSourceType(SOURCETYPR_Huati);
				infoBean.setType(2);
				// Long.parseLong throws if the stored user id is null or not numeric, so this
				// branch depends on login having stored a numeric id.
				infoBean.setUserId(Long.parseLong(UserInfoBean.getInstance()
						.getUserId()));
				// Type 2 is a plain comment, so createComment leaves out toCommentId and toUserId
				// and the unset id on this template is never sent.
				showReturnPop(infoBean, 2);
			}
			break;
		}
	}
	/**
	 * 获取一个话题
	 */
	public void getTopic(){
		// Code 218 routes the reply to handler, which calls parseJson and then setDataToView. The
		// empty anonymous subclass only instantiates RequestThread. This is called on create,
		// after a new comment and on pull-down.
		new RequestThread(218, RequestThread.GET , handler, "/topic/"+id){

		}.start();
	}
	public void getAfterCreateCommentTopic(){
        // Same request as getTopic, but the reply goes to afterCommentHandler, which updates only
        // the comment count.
        new RequestThread(218, RequestThread.GET , afterCommentHandler, "/topic/"+id){

        }.start();
    }
	/**
	 * Builds a fresh TopicInfoBean with optX defaults (0, "", false) for missing keys. If the body
	 * is not a JSON object, the exception is printed, bean keeps whatever was set so far, and
	 * setDataToView still runs.
	 */
	private void parseJson(String ret) {
		bean = new TopicInfoBean();
		try {
			JSONObject object = new JSONObject(ret);
			bean.setCommentNumber(object.optLong("commentNumber"));
			bean.setContent(object.optString("content"));
			bean.setCoverUrl(object.optString("coverUrl"));
			bean.setCreatorHeadUrl(object.optString("creatorHeadUrl"));
			bean.setCreatorId(object.optLong("creatorId"));
			// Kept as a string so showPopUp can compare it with the logged-in user's id string to
			// decide whether to show the delete entry.
			creatorId = object.optString("creatorId");
			bean.setCreatorName(object.optString("creatorName"));
			bean.setHasUserPraised(object.optBoolean("hasUserPraised"));
			bean.setId(object.optLong("id"));
			JSONArray pictureArray = object.optJSONArray("pictureUrlList");
			List<String> pictureUrlList = new ArrayList<String>();
			// optJSONArray gives null when the key is missing or is not an array; the bean then
			// gets an empty list, and setDataToView skips the picture grid.
			if (pictureArray != null) {
				for(int j = 0;j<pictureArray.length();j++){
					pictureUrlList.add(pictureArray.optString(j));
				}
			}
			bean.setPictureUrlList(pictureUrlList);
			bean.setPraiseNumber(object.optLong("praiseNumber"));
			bean.setPublishTime(object.optString("publishTime"));
			bean.setSource(object.optString("source"));
			bean.setTitle(object.optString("title"));
			// Android's optString returns the text "null" for a JSON null value, so that text is
			// turned back into an empty title before it reaches sharing.
			if (bean.getTitle().equals("null"))
				bean.setTitle("");
			bean.setStarId(object.optString("starId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setDataToView();
	}

	/**
	 * Draws the topic fields, sets up the picture grid, and installs the praise and share
	 * listeners. It is rerun on every topic reply, so the listeners are replaced each time.
	 */
	private void setDataToView() {
		if(bean.getContent() != null&&!"".equals(bean.getContent())){
			 huati_detail_tv_content.setText(bean.getContent());// 话题内容
			 huati_detail_tv_content.setVisibility(View.VISIBLE);
		}else{
			 huati_detail_tv_content.setVisibility(View.GONE);
		}
		 huati_detail_tv_name.setText(bean.getCreatorName());
		// The time is skipped when it is empty or the literal "null" text, and the label then
		// keeps its previous text.
		if (bean.getPublishTime()!=null&&!bean.getPublishTime().equals("")&&!bean.getPublishTime().equals("null")) {
			// publishTime is read as epoch milliseconds and formatted in a fixed GMT+8 zone
			// whatever the device zone is; text that is not numeric makes parseLong throw.
			Date date = new Date(Long.parseLong(bean.getPublishTime()));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			 huati_detail_tv_time.setText(sdf.format(date));
		}
		comment_num.setText("评论   "+bean.getCommentNumber());
		thumb_num.setText("赞   "+bean.getPraiseNumber());
		LKXImageLoader.getInstance().displayImage(bean.getCreatorHeadUrl(),
				huati_detail_iv_head);
		if (bean.getPictureUrlList() != null && !bean.getPictureUrlList().isEmpty()) {
			// More than one picture uses 3 columns and exactly one uses a single column. For
			// example, 4 pictures fill a 3-column row plus one cell on a second row.
			if(bean.getPictureUrlList().size()>1){
				huati_detail_gv_pic
						.setNumColumns(3);
			}else if(bean.getPictureUrlList().size()==1){
				huati_detail_gv_pic
				.setNumColumns(1);
			}
			PicAdapter adapter = new PicAdapter(HuaTiDetailActivity.this, bean.getPictureUrlList());
			huati_detail_gv_pic.setAdapter(adapter);
			huati_detail_gv_pic
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(
									HuaTiDetailActivity.this,
									ShowOnlyBigPicPopupWindow.class);
							// The cast holds because parseJson always stores an ArrayList, which
							// is Serializable; the viewer gets the full list plus the tapped
							// position.
							intent.putExtra("picList",
									(Serializable) bean.getPictureUrlList());
							intent.putExtra("position", position);
							startActivity(intent);
						}
					});
		}
		/************ 设置点赞按钮的效果 **************/
		//判断是否有用户点过赞
		if (bean.isHasUserPraised()) {
			huati_detail_bottomimg_praise2
					.setBackgroundResource(R.drawable.button_praise_selector2);
			huati_detail_bottomtv_praise2.setText("赞");
		} else {
			huati_detail_bottomimg_praise2
					.setBackgroundResource(R.drawable.button_praise_selector);
			huati_detail_bottomtv_praise2.setText("赞");
		}
		
		huati_detail_bottomll_praise2.setOnClickListener(new OnLimitTimeIntervalClickListener(10, this) {
			@Override
			public void onClick(View v) {
				
				// limitTimeInterval, from OnLimitTimeIntervalClickListener, returning true drops
				// the click entirely.
				if (limitTimeInterval()) {
					return;
				}
				if (!MyApplication.isLogin) {//未登陆
					Intent intent = new Intent(HuaTiDetailActivity.this,
							FirstActivity.class);
					startActivity(intent);
				} else {
					// The flag and count change locally before the request is sent, and phandler
					// does nothing with the reply, so the screen keeps the new state whatever the
					// server answers. For example, a count of 5 while not praised becomes 6 and a
					// praise request is sent.
					if (bean.isHasUserPraised()) {
						bean.setHasUserPraised(false);
						huati_detail_bottomimg_praise2
								.setBackgroundResource(R.drawable.button_praise_selector);
						huati_detail_bottomtv_praise2.setText("赞");
						bean.setPraiseNumber(bean.getPraiseNumber()-1);
						thumb_num.setText("赞   "+bean.getPraiseNumber());
						unPraise(id, SOURCETYPR_Huati);
					} else {
						bean.setHasUserPraised(true);
						huati_detail_bottomimg_praise2
								.setBackgroundResource(R.drawable.button_praise_selector2);
						huati_detail_bottomtv_praise2.setText("赞");
						bean.setPraiseNumber(bean.getPraiseNumber()+1);
						thumb_num.setText("赞   "+bean.getPraiseNumber());
						praise(id, SOURCETYPR_Huati);
					}
				}
			}
		});
		//分享监听事件
		item_huati_details_convert.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!MyApplication.isLogin){
					Intent intent =new Intent(HuaTiDetailActivity.this, FirstActivity.class);
					startActivity(intent);
				}else{
					// Shares with the title (already cleared of "null"), the star id, source type
					// 6 and the topic id.
					shareSDKUtils.shareMyContent(bean.getTitle(), bean.getStarId(), SOURCETYPR_Huati, id, HuaTiDetailActivity.this);
				}
				
			}
		});
		
	}

	/*********************************** 评论、回复、赞的操作 ********************************************/

	/**
	 * 获取评论列表
	 * 
	 * @param sourceType
	 *            评论来源类型
	 * @param sourceId
	 *            评论来源ID
	 * @param lastIndex
	 *            最后一条评论index
	 */
	private void getComments(String sourceType, long sourceId, long lastIndex) {
		// Path shape is "/comment/<type>/<sourceId>/<lastIndex>/20". For example, topic 42 on the
		// first page gives "/comment/6/42/0/20". The reply goes to handler2 with code 212.
		String httpStr = "/comment/" + sourceType + "/" + sourceId + "/"
				+ lastIndex + "/" + 20;
		new RequestThread(212, RequestThread.GET, handler2,
				httpStr) {
		}.start();
	}

	/**
	 * @param content
	 *            评论内容
	 * @param sourceId
	 *            评论来源ID
	 * @param sourceType
	 *            评论来源类型
	 * @param toCommentId
	 *            被回复的评论ID
	 * @param toUserId
	 *            被回复评论的用户ID
	 * @param type
	 *            类型：1：回复 2：评论
	 * @param userId
	 *            发表评论或回复者ID
	 */
	private void createComment(String content, long sourceId, long sourceType,
			long toCommentId, long toUserId, long type, long userId) {
		// The reply target fields are added only for type 1, so a plain comment (type 2) sends
		// content, source, type and user id alone. The result reaches handler2 as code 223.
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
		new RequestThread(223, RequestThread.POST, handler2,
				map) {
		}.start();
	}

	/**
	 * 删除评论
	 * 
	 * @param id
	 *            评论ID
	 */
	private void deleteComment(long id) {
		// The reply reaches handler2 as code 224; success is a body of "true".
		String httpStr = "/comment/" + id;
		new RequestThread(224, RequestThread.DELETE, handler2,
				httpStr) {
		}.start();
	}

	/**
	 * Serves three request codes: 212 comment page, 223 comment created, 224 comment deleted.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs before the code check so the pull indicator stops for every reply, including
			// errors or unknown codes.
			infocomment_svnei.onReset();
			// 一定要在infocomment_svnei.onReset()后执行
			infocomment_svnei.onRefreshComplete();
			// A null body, for example when a request fails, only ends the refresh and changes no
			// data.
			if ((msg.what == 223
					|| msg.what == 212 || msg.what == 224)
					&& msg.obj != null) {
				String ret = String.valueOf(msg.obj);
				Log.e("ret", ret);
				parseJson2(ret, msg.what);
			}
		}

	};

	/**
	 * Dispatches on the request code that handler2 received.
	 */
	private void parseJson2(String ret, int what) {
		switch (what) {
		case 223:
			try {
				JSONObject object = new JSONObject(ret);
				long resourceID = object.optLong("resourceID");
				String resourceUrl = object.optString("resourceUrl");
				MethodUtils.myToast(this, "评论成功！");
				// Refetches the topic so the comment count shown comes from the server, then
				// clears and reloads the first comment page.
				getTopic();
				setDataToView2(resourceID, resourceUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		case 212:
			try {
				JSONArray array = new JSONArray(ret);
				// Appends to beans: a pull-down has already cleared it, so that page rebuilds the
				// list, while pull-up pages extend it.
				for (int i = 0; i < array.length(); i++) {
					CommentInfoBean bean = new CommentInfoBean();
					JSONObject object = array.getJSONObject(i);
					bean.setContent(object.optString("content"));

					bean.setCreateTime(object.optString("createTime"));
					// Unlike the optX calls, getBoolean throws when hasUserPraised is missing or
					// not a boolean; the catch then ends the loop, and only the comments added
					// before that entry are shown.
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
			// Runs even after a parse failure, so whatever entries were added are still displayed.
			setCommentDataToView(beans);
			break;
		case 224:
			// parseBoolean is true only for the text "true", ignoring case; any other body counts
			// as failure and the list is not reloaded.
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
	 * The parameter is ignored because the adapter already holds beans; only a redraw is needed.
	 */
	private void setCommentDataToView(List<CommentInfoBean> beans2) {
		pca.notifyDataSetChanged();
	}

	/**
	 * Both arguments are ignored; the list is cleared at once and refilled when the first page
	 * arrives, so it briefly shows the empty view.
	 */
	private void setDataToView2(long resourceID, String resourceUrl) {
		// 清空后重新加载第一页评论
		beans.clear();
		getComments(SOURCETYPR_Huati + "", id, 0);
	}

	/**
	 * Opens the input dialog; type 1 replies to the given comment and type 2 comments on the
	 * topic. The send callback posts with the captured bean's source, id and user as the reply
	 * target.
	 */
	public void showReturnPop(final CommentInfoBean infoBean, final int type) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		CommentDialog menuWindow = new CommentDialog(type, infoBean);
		menuWindow.show(fragmentManager, "commentDialog");
		menuWindow
				.setOnCheckedListener(new CommentDialog.ISendListener() {
					@Override
					public void OnSendListener(String content) {
						// infoBean.getUserId() becomes toUserId, the author being replied to,
						// while the last argument is the current user who writes the text.
						createComment(content, infoBean.getSourceId(),
								infoBean.getSourceType(), infoBean.getId(),
								infoBean.getUserId(),type, Long.parseLong(UserInfoBean.getInstance()
										.getUserId()));
					}
				});
	}

	/**
	 * Long-press or tap menu for one comment: reply, praise or cancel praise, copy, report and
	 * delete. Delete is hidden unless the comment's author is the current user.
	 */
	public void showBottomPop(final CommentInfoBean infoBean) {
		PopupWindow menuWindow = new SelectComentPopupWindow(this);
		menuWindow.showAtLocation((View) findViewById(R.id.popWin),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Ids are compared as strings, so the check matches only when the stored user id text
		// equals the decimal form of the comment's user id.
		if (!(String.valueOf(infoBean.getUserId())
				.equals(UserInfoBean.getInstance().getUserId()))) {
			((SelectComentPopupWindow) menuWindow).setHideDel(true);
		}
		if (infoBean.isHasUserPraised()) {
			((SelectComentPopupWindow) menuWindow).setCanclePaise();
		}
		((SelectComentPopupWindow) menuWindow)
				.setOnSendCommentListener(new ISendCommentListener() {

					@Override
					public void OnSendListener() {
						if (!MyApplication.isLogin) {// 未登陆
							Intent intent = new Intent(
									HuaTiDetailActivity.this,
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
						if (!MyApplication.isLogin) {// 未登陆
							Intent intent = new Intent(
									HuaTiDetailActivity.this,
									FirstActivity.class);
							startActivity(intent);
						} else {
							// Praise is allowed when no ten-second window is running or when the
							// target is a different comment from the last one. For example, a
							// second praise tap on comment 7 within ten seconds only shows a
							// toast, while comment 9 goes through and restarts the window.
							if (isInvalid
									|| infoBean.getId() != lastClickId) {
								time = new TimeCount(10 * 1000, 1 * 1000);// 构造CountDownTimer对象
								time.start();
								lastClickId = infoBean.getId();
								if (infoBean.isHasUserPraised()) {
									// Comment praise uses source type 8; praise and unPraise route
									// the reply to comhandler only when this value equals
									// Constants.SOURCETYPE_COMMENT.
									unPraise(infoBean.getId(), 8);
								} else {
									praise(infoBean.getId(), 8);
								}
							} else {
								MethodUtils.myToast(
										HuaTiDetailActivity.this,
										"您的操作太频繁");
							}
						}
					}
				});
		((SelectComentPopupWindow) menuWindow)
				.setOnCopyListener(new ICopyListener() {

					@Override
					public void OnSendListener() {
						MethodUtils.myToast(HuaTiDetailActivity.this, "已复制");
						// Concatenating with "" turns a null content into the text "null" before
						// copying.
						MethodUtils.copy(infoBean.getContent() + "",
								HuaTiDetailActivity.this);
					}
				});
		((SelectComentPopupWindow) menuWindow)
				.setOnJuBaoListener(new IJuBaoListener() {
					@Override
					public void OnSendListener() {
						Intent intent = new Intent(HuaTiDetailActivity.this,
								ToreportActivity.class);
						intent.putExtra("sourceId", infoBean.getId() + "");
						intent.putExtra("creatorId", infoBean.getUserId()
								+ "");
						// Reports the comment itself with source type "8" and the comment author
						// as creator.
						intent.putExtra("sourceType",
								"8");
						startActivity(intent);
					}
				});
		((SelectComentPopupWindow) menuWindow)
				.setOnDelteListener(new IDeleteListener() {

					@Override
					public void OnSendListener() {
						// The result arrives at handler2 as code 224 and reloads the first page on
						// "true".
						deleteComment(infoBean.getId());
					}
				});
	}

	/**
	 * Starts true so the first praise is allowed; TimeCount sets it false on its first tick and
	 * back to true when it finishes.
	 */
	private boolean isInvalid = true;// 是否可以操作:true:可以操作
	/**
	 * Id of the comment most recently praised or unpraised; -1 means none yet, so the first praise
	 * on any comment passes the id check.
	 */
	private long lastClickId = -1;// 上一次点击的评论id
	protected TimeCount time;

	/**
	 * Ten-second window with one-second ticks used by the comment praise throttle; it only flips
	 * isInvalid.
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

	// 点赞操作
	public void praise(long sourceId, long sourceType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sourceId", sourceId + "");
		map.put("sourceType", sourceType + "");
		if (sourceType == Constants.SOURCETYPE_COMMENT) {
			new RequestThread(225, RequestThread.POST, comhandler,
					map) {
			}.start();
		} else {
			new RequestThread(225, RequestThread.POST, phandler,
					map) {
			}.start();
		}

	}

	// 取消赞操作
	public void unPraise(long sourceId, long sourceType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sourceId", sourceId + "");
		map.put("sourceType", sourceType + "");
		if (sourceType == Constants.SOURCETYPE_COMMENT) {
			new RequestThread(226, RequestThread.POST, comhandler,
					map) {
			}.start();
		} else {
			new RequestThread(226, RequestThread.POST, phandler,
					map) {
			}.start();
		}

	}

	/**
	 * Overrides dispatchMessage, so handleMessage and message callbacks are bypassed; the topic
	 * praise reply is logged and parsed but changes no state.
	 */
	private Handler phandler = new Handler() {
		@Override
		public void dispatchMessage(android.os.Message msg) {
			if (msg.obj != null) {
				String ret = String.valueOf(msg.obj);
				Log.e("ret", ret);
				Boolean isSuccess = Boolean.parseBoolean(ret);
				if (isSuccess) {
				}
			}
		}
	};
	/**
	 * For both codes the success toast and list reload happen whatever the body says, and the
	 * reload refreshes each comment's praise count and flag.
	 */
	private Handler comhandler = new Handler() {// 针对评论点赞
		public void dispatchMessage(android.os.Message msg) {
			if (msg.obj != null) {
				if (msg.what == 225) {// 点赞操作
					String ret = String.valueOf(msg.obj);
					Log.e("ret", ret);
					Boolean isSuccess = Boolean.parseBoolean(ret);
					MethodUtils.myToast(HuaTiDetailActivity.this, "点赞成功！");
					setDataToView2(0, "");
				}
				if (msg.what == 226) {// 取消赞操作
					String ret = String.valueOf(msg.obj);
					Log.e("ret", ret);
					Boolean isSuccess = Boolean.parseBoolean(ret);
					MethodUtils.myToast(HuaTiDetailActivity.this, "取消赞成功！");
					setDataToView2(0, "");
				}
			}
		}
	};

	/*********************************** 收藏及更多的操作 ********************************************/
	private PopupWindow popWindow;
	/**
	 * Whether the current user has collected this topic; set by the check reply (231) and toggled
	 * by refreshCollection after a successful create or delete.
	 */
	private boolean isCollectStatue;
	private TextView collectTv;
	private ImageView iv_add;
	private String creatorId;
	/**
	 * Mirrors isCollectStatue for the menu action: 1 means the next tap creates a collection and 2
	 * means it deletes one.
	 */
	int collectType = 1;
	/**
	 * 切换收藏状态
	 * 
	 */
	private void refreshCollection() {
		// collectTv is non-null here because the 228 and 229 replies only follow a tap on the
		// collect entry, which exists only after showPopUp built the menu.
		isCollectStatue = !isCollectStatue;
		if (isCollectStatue) {
			collectType=2;
			collectTv.setText("取消收藏");
		} else {
			collectType=1;
			collectTv.setText("收藏");
		}
	}
	/**
	 * 顶部更多的pop及点击事件监听
	 */
	private void showPopUp() {
		// The menu is built once and reused. The collect label is set here and later by
		// refreshCollection, but the delete entry's visibility is decided only on this first build
		// from creatorId as parsed by then.
		if (popWindow == null) {
			View contentView = View.inflate(this, R.layout.pop_top_more_selection, null);
			popWindow = new PopupWindow(contentView,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// A background drawable lets a focusable PopupWindow close on outside touches and the
			// back key.
			popWindow.setBackgroundDrawable(new BitmapDrawable());
			collectTv = (TextView)contentView.findViewById(R.id.top_more_collect);
			if (isCollectStatue) {
				collectType=2;
				collectTv.setText("取消收藏");
			} else {
				collectType=1;
				collectTv.setText("收藏");
			}
			contentView.findViewById(R.id.top_more_collect).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (collectType  == 1) {
						createCollection(id, SOURCETYPR_Huati);
					} else if (collectType  == 2) {
						deleteCollection(id, SOURCETYPR_Huati);
					}
					popWindow.dismiss();
				}
			});
			
			contentView.findViewById(R.id.top_more_jubao).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!MyApplication.isLogin) {// 未登陆
						Intent intent = new Intent(HuaTiDetailActivity.this,
								FirstActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(HuaTiDetailActivity.this,
								ToreportActivity.class);	
						intent.putExtra("sourceId", id + "");
						intent.putExtra("creatorId", creatorId + "");
						intent.putExtra("sourceType", SOURCETYPR_Huati + "");
						startActivity(intent);
						popWindow.dismiss();
					}
				}
				
			});
			TextView tvdel=(TextView)contentView.findViewById(R.id.top_more_shanchu);
			View viewdel=(View)contentView.findViewById(R.id.top_more_shanchu_view);
			// The delete entry is shown only when a user id is stored and equals the topic
			// creator's id string.
			if(UserInfoBean.getInstance().getUserId()!=null){
			if(UserInfoBean.getInstance().getUserId().equals(creatorId)){
				tvdel.setVisibility(View.VISIBLE);
				viewdel.setVisibility(View.VISIBLE);
				tvdel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						deleteHuaTi();
					}
				});
			}else{
				tvdel.setVisibility(View.GONE);
				viewdel.setVisibility(View.GONE);
			}
			}else{
				tvdel.setVisibility(View.GONE);
				viewdel.setVisibility(View.GONE);
			}
			
			popWindow.setContentView(contentView);
			popWindow.setFocusable(true);
		}

		// The menu opens at x 0, just below the anchor view. For example, an anchor top at screen
		// y 120 with a measured height of 96 puts the menu at y 216.
		int[] location = new int[2];
		findViewById(R.id.show_more_pop_location)
				.getLocationOnScreen(location);
		popWindow.showAtLocation(
				(View) findViewById(R.id.show_more_pop_location), 0, 0, location[1]
						+ findViewById(R.id.show_more_pop_location)
								.getMeasuredHeight());
	}
	/**
	 * Source type sent with topic comments, praise, collection, report and share requests;
	 * hasUserCollectRes writes the same 6 directly into its path.
	 */
	private static final int SOURCETYPR_Huati = 6;
	  /**
     * 创建一个收藏
     *@param sourceId
     *@param sourceType
     */
    public void createCollection(long sourceId, long sourceType) {
        // Code 228 routes the reply to collecthandler and then setCollectData.
        Map<String, String> map = new HashMap<String, String>();
        map.put("sourceId", sourceId+"");
        map.put("sourceType",  sourceType+"");
        map.put("userId",UserInfoBean.getInstance().getUserId()+"");

        new RequestThread(228, RequestThread.POST, collecthandler, map) {

        }.start();

    }

    /**
     * 取消收藏
     *@param sourceId
     *@param sourceType
     */
    public void deleteCollection(long sourceId,long sourceType) {
        // Deletes with a path such as "/collection/6/42" for topic 42; the reply arrives as code
        // 229.
        String httpString="/collection/"+sourceType+"/"+sourceId;
        new RequestThread(229, RequestThread.DELETE, collecthandler, httpString) {

        }.start();
    }
    public void deleteHuaTi() {
        // Code 126 is handled at the top of collecthandler without checking arg1.
        String httpString="/topic/"+id;
        new RequestThread(126, RequestThread.DELETE, collecthandler, httpString) {

        }.start();
    }

    /**
     * 当前话题是否已被收藏
     *@param sourceId
     */
    public void hasUserCollectRes(String sourceId) {
        // The reply (code 231) is what attaches the more-menu listener to iv_add, so that button
        // does nothing until this check succeeds. If the check reports an error (arg1 1), only a
        // toast appears and no listener is attached.
        String httpString="/collection/usercollected/check/6/"+sourceId;
        new RequestThread(231, RequestThread.GET, collecthandler, httpString) {

        }.start();

    }

    private Handler collecthandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
        	// 126 is the topic delete. The screen closes only when the body is "true".
        	if (msg.what == 126) {
        		String ret = String.valueOf(msg.obj);
        		Boolean isSuccess = Boolean.parseBoolean(ret);
        		if (isSuccess) {
        			MethodUtils.myToast(HuaTiDetailActivity.this, "删除成功！");
        			finish();
        		} else {
        			MethodUtils.myToast(HuaTiDetailActivity.this, "删除失败");
        		}
        	}
            if (msg.what == 228 || msg.what == 229 ||
                    msg.what == 231) {
                // arg1 0 carries a success body and arg1 1 an error; any other arg1 is ignored,
                // and an empty error text falls back to a generic toast.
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
                            MethodUtils.myToast(HuaTiDetailActivity.this, "数据请求失败");
                        } else {
                            MethodUtils.myToast(HuaTiDetailActivity.this, err);
                        }
                        break;
                }
            }
        }

    };
    /**
     * Applies a collection reply by request code; create and delete change the label through
     * refreshCollection.
     */
    private void setCollectData(String ret, int what) {
        switch (what) {
            case 228:// 收藏成功

                try {
                    JSONObject object = new JSONObject(ret);
                    long resourceID = object.optLong("resourceID");
                    String resourceUrl = object.optString("resourceUrl");
                    MethodUtils.myToast(this, "收藏成功！");
                    refreshCollection();
                    // Also reloads the first comment page; the parsed resourceID and resourceUrl
                    // are ignored by setDataToView2.
                    setDataToView2(resourceID, resourceUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 229:// 取消收藏成功
                // As with other boolean replies, only the text "true" counts as success, and the
                // state is toggled only then.
                boolean isSuccess = Boolean.parseBoolean(ret);
                if (isSuccess) {
                    MethodUtils.myToast(this, "取消收藏成功！");
                    refreshCollection();
                } else {
                    MethodUtils.myToast(this, "取消收藏失败！");
                }
                break;
            case 231:
                // Sets the state before the menu is built, so the first showPopUp labels the
                // collect entry from the server's answer.
                isCollectStatue = Boolean.parseBoolean(ret); //该话题是否被当前用户收藏
                iv_add.setOnClickListener(new OnClickListener() {
                	
                    @Override
                    public void onClick(View v) {
                        showPopUp();
                    }
                });
        }
    }

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// Offline, only a toast appears and no request is sent.
		if (NetWorkUtils.isNetworkAvailable(HuaTiDetailActivity.this)) {
			// beans is null when init skipped initData, so the first pull-down does the full first
			// load.
			if (beans == null) {
				initData();
				return;
			}
			getTopic();
			// Clearing before the request makes the incoming first page replace the list instead
			// of being appended.
			beans.clear();
			getComments(SOURCETYPR_Huati + "", id, 0);
		} else {
			MethodUtils
					.myToast(HuaTiDetailActivity.this, "请检查网络连接");
		}
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// With no comments there is no last index to page from, so only the indicator is stopped.
		if (beans.size() < 1) {
			infocomment_svnei.onRefreshComplete();
		} else {
			// Pages from the last loaded comment's index. For example, a last index of 57 requests
			// "/comment/6/<id>/57/20", and the results are appended to beans.
			getComments(SOURCETYPR_Huati + "", id, beans.get(
					beans.size() - 1).getIndex());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Session tracking for the analytics agent is paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press so it is not also delivered as a click; both
		// gestures open the same menu for beans at that position.
		showBottomPop(beans.get(position));
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showBottomPop(beans.get(position));
	}
}
