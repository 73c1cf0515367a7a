/*
 * Shows one news item with its comments, praise, sharing and collection controls, keyed by the id
 * passed in the starting intent. On start, two concurrent GET requests fetch the item's metadata
 * and its HTML body into `handler`, and a collection check and the first comment page run
 * alongside them. Comment pages, comment creation and deletion all reply to `handler2`. Creation
 * and deletion clear `beans` and reload from the first page, while pull-down reloads everything
 * and pull-up appends the page after the last comment's index. Praise requests go to `comhandler`
 * when the source type equals `Constants.SOURCETYPE_COMMENT`, which reloads comments on success;
 * otherwise they go to `phandler`, which ignores the result, so the item's praise button updates
 * its counter before the request is sent. The collection reply enables the more-menu button, and
 * later collect or uncollect successes flip `isCollectStatue` locally.
 */
package com.dorderex.lookstars.activity;

import com.torvidor.laikanxing.activity.CommentDialog;
import android.support.v4.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.activity.ShowOnlyBigPicPopupWindow;
import com.dorderex.lookstars.adapter.PublicCommentAdapter;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.dorderex.lookstars.bean.NewsInfoBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;
import com.torvidor.laikanxing.util.TextUtil;
import com.dorderex.lookstars.tools.shareSDKUtils;
import com.dorderex.lookstars.util.OnLimitTimeIntervalClickListener;
import com.torvidor.laikanxing.widget.ListViewForScrollView;
import com.dorderex.lookstars.widget.SelectComentPopupWindow;
import com.dorderex.lookstars.widget.SelectComentPopupWindow.ICopyListener;
import com.dorderex.lookstars.widget.SelectComentPopupWindow.IDeleteListener;
import com.dorderex.lookstars.widget.SelectComentPopupWindow.IJuBaoListener;
import com.dorderex.lookstars.widget.SelectComentPopupWindow.IPraiseListener;
import com.dorderex.lookstars.widget.SelectComentPopupWindow.ISendCommentListener;
import com.torvidor.laikanxing.jsbridge.BridgeHandler;
import com.lookstars.jsbridge.BridgeWebView;
import com.torvidor.laikanxing.jsbridge.CallBackFunction;
import com.torvidor.laikanxing.jsbridge.DefaultHandler;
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
 * 资讯详情
 */
public class AdvisoryDetailActivity extends FragmentActivity implements
        OnClickListener,OnRefreshListener2<ScrollView>,OnItemLongClickListener,OnItemClickListener{
	
    /**
     * Source type of a news item on the server. The collect check writes the same value as the
     * literal 1 in its path.
     */
    private static final int SOURCETYPR_Advisory = 1;
    private BridgeWebView video_detail_wv_content;
    private ImageView video_detail_iv_img,ivBack;
    private TextView video_detail_tv_name,video_detail_tv_title,video_detail_iv_time,trip_detail_iv_pgcount;
    private TextView advisory_detail_comment,comment_num,thumb_num, advisory_detail_convert;
    private LinearLayout advisory_detail_bottomll_praise2;
    private ImageView advisory_detail_bottomimg_praise2;
    private TextView advisory_detail_bottomtv_praise2;
    private  TextView video_detail_tv_content;
    private ListViewForScrollView commentLv;
    
    private PublicCommentAdapter pca;
    /**
     * Rows shown by the comment adapter. Case 212 of parseJson2 only appends to it, so every
     * first-page load must clear it beforehand.
     */
    private List<CommentInfoBean> beans;
    /**
     * Draft for a new top-level comment; its source id, source type and user id are filled just
     * before the comment dialog opens.
     */
    private CommentInfoBean infoBean;
    
    private NewsInfoBean newsInfoBean;
    /**
     * News item id from the intent extra "id", or 0 when the extra is absent; it is used in every
     * request path.
     */
    private long id;
    private PullToRefreshScrollView infocomment_svnei;
    private String htmlUrl = "";
    
    
    /**
     * Picture URLs taken from the web page through the bridge's default handler; the picture
     * viewer receives them when the page reports a tapped picture.
     */
    private List<String> mPictureList = new ArrayList<String>();
    
    /**
     * Receives both news requests started by getNews. The dismiss call runs for whichever reply
     * arrives first, even though the other reply may still be pending. 217 carries the metadata
     * JSON and 230 carries the HTML.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            MethodUtils.DismissDialog();
            if(msg.what==217){
                if (msg.obj != null) {
                    String ret = String.valueOf(msg.obj);
                    Log.e("ret", ret);
                    parseJson(ret);
                }
            }else if(msg.what==230){
                if (msg.obj != null) {
                    String ret = String.valueOf(msg.obj);
                    Log.e("ret", ret);
                    parseJsonHtml(ret);
                }
            }
        }
    };
    
    //获取评论数
    private Handler newsDetailHandler = new Handler(){
        public void handleMessage(Message msg){
            MethodUtils.DismissDialog();
            if(msg.what==217 && msg.obj != null){
                String ret = String.valueOf(msg.obj);
                try {
                    JSONObject object = new JSONObject(ret);
                    comment_num.setText("评论   " + object.optLong("commentNumber"));
                } catch (Exception e) {
                    MethodUtils.myLog("AdvisoryDetailActivity", e.getMessage());
                }
            }
        }
    };

    
    /**
     * Resets the pull-to-refresh view for every reply, even one with an empty body or an unknown
     * code, so a running pull gesture always ends.
     */
    private Handler handler2 = new Handler(){
        public void handleMessage(Message msg){
            infocomment_svnei.onReset();
            infocomment_svnei.onRefreshComplete();
            if((msg.what==223 || msg.what==212 || msg.what==224) ){
                if (msg.obj != null) {
                    String ret = String.valueOf(msg.obj);
                    Log.e("ret", ret);
                    parseJson2(ret,msg.what);
                }
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advisory_detail);
        // The id must be set before init, because initData builds request paths from it.
        id=getIntent().getLongExtra("id", 0);
        init();
    }

    public void init(){
        commentLv = (ListViewForScrollView) findViewById(R.id.commentpublic_lv);

        // The empty view is added to the list's parent so that setEmptyView can show it in place
        // of the list whenever the adapter has no rows; it starts hidden.
        TextView emptyView = new TextView(this);
        emptyView.setPadding(0, 50, 0, 50);
        emptyView.setText("还没有评论");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(this.getResources().getColor(R.color.zi_hui));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) commentLv.getParent()).addView(emptyView);
        commentLv.setEmptyView(emptyView);

        ivBack = (ImageView) findViewById(R.id.ivback);
        video_detail_tv_title = (TextView) findViewById(R.id.video_detail_tv_title);
        video_detail_wv_content=(BridgeWebView) findViewById(R.id.video_detail_wv_content);
        video_detail_iv_img=(ImageView) findViewById(R.id.video_detail_iv_img);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        infocomment_svnei = (PullToRefreshScrollView) findViewById(R.id.infocomment_svnei);
        // BOTH enables pull-down, which reloads everything, and pull-up, which loads the next
        // comment page.
        infocomment_svnei.setMode(Mode.BOTH);
        infocomment_svnei.setOnRefreshListener(this);

        video_detail_tv_name = (TextView) findViewById(R.id.video_detail_tv_name);
        video_detail_iv_time = (TextView) findViewById(R.id.video_detail_iv_time);
        trip_detail_iv_pgcount=(TextView) findViewById(R.id.trip_detail_iv_pgcount);
        advisory_detail_comment = (TextView) findViewById(R.id.advisory_detail_comment);
        advisory_detail_bottomll_praise2 = (LinearLayout) findViewById(R.id.advisory_detail_bottomll_praise2);
        advisory_detail_bottomimg_praise2 = (ImageView) findViewById(R.id.advisory_detail_bottomimg_praise2);
        advisory_detail_bottomtv_praise2 = (TextView) findViewById(R.id.advisory_detail_bottomtv_praise2);
        comment_num = (TextView) findViewById(R.id.comment_num);
        thumb_num = (TextView) findViewById(R.id.thumb_num);
        advisory_detail_convert = (TextView) findViewById(R.id.advisory_detail_convert);
        advisory_detail_comment.setOnClickListener(this);
        // The more-menu button (iv_add) is not wired here; it is only wired once the collection
        // check reply (231) arrives.
        initData();

        setListener();
    }

    private void initData() {

        // Only the collection check and the news requests depend on connectivity. The adapter
        // setup and the first comment request below run even when offline.
        if(NetWorkUtils.isNetworkAvailable(this)){
        	hasUserCollectRes(id+"");
        	getNews();
        }else{
        	MethodUtils.myToast(this, "请检查网络连接");
        }
    	
        pca = new PublicCommentAdapter(this);
        beans = new ArrayList<CommentInfoBean>();
        pca.setList(beans);
        commentLv.setAdapter(pca);
        commentLv.setSelector(new ColorDrawable(0));
        commentLv.setOnItemLongClickListener(this);//listview长按点击事件
        commentLv.setOnItemClickListener(this);
        // A lastIndex of 0 requests the first page.
        getComments("" + SOURCETYPR_Advisory, id,0);
    } 

    public void setListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivback:
                finish();
                break;
            // A new top-level comment uses type 2. The user id string must parse as a long, or
            // Long.parseLong throws.
            case R.id.advisory_detail_comment: //发布评论
            	if(!MyApplication.isLogin){
                	Intent intent = new Intent(this, FirstActivity.class);
                	startActivity(intent);
                }else{
                    infoBean=new CommentInfoBean();
                    infoBean.setSourceId(id);
                    infoBean.setSourceType(SOURCETYPR_Advisory);
                    infoBean.setType(2);
                    infoBean.setUserId(Long.parseLong(UserInfoBean.getInstance().getUserId()));
                    showReturnPop(infoBean,2);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 获取资讯详情
     */
    public void getNews(){
        // Both requests share `handler` and differ only in their message code, so the metadata and
        // the HTML can arrive in either order.
        MethodUtils.LoadingDialog(this);
        //获取资讯信息
        new RequestThread(217, RequestThread.GET, handler, "/news/"+id).start();
        //获取html内容
        new RequestThread(230, RequestThread.GET, handler, "/news/html/"+id).start();
        htmlUrl = Constants.getRequestUrl("")+"/news/html/"+id;
    }
    

    //获取资讯信息
    public void getNewDetail(){
        // Reuses the metadata endpoint and code 217, but through newsDetailHandler, so only the
        // comment count is refreshed.
        new RequestThread(217, RequestThread.GET, newsDetailHandler, "/news/"+id).start();
    }
    
    
    /**
     * The share button gets its listener only after the HTML reply arrives; before that, tapping
     * it does nothing.
     */
    private void parseJsonHtml(String ret){

        showWebView(ret);
        advisory_detail_convert.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(!MyApplication.isLogin){
                    Intent intent = new Intent(AdvisoryDetailActivity.this, FirstActivity.class);
                    startActivity(intent);
                }else{
                	// Sharing reads the bean filled by parseJson, so nothing is shared until the
                	// 217 reply has been handled.
                	if(newsInfoBean != null){
                		shareSDKUtils.shareMyContent(newsInfoBean.getTitle(), newsInfoBean.getStarId(), SOURCETYPR_Advisory, id, AdvisoryDetailActivity.this);
                	}
                }
            }
        });
    }
    
    //webview 解析数据，并且展示
	private void showWebView(String html){
        video_detail_wv_content=(BridgeWebView) findViewById(R.id.video_detail_wv_content);
    	new DefaultHandler();
    	// The page sends picture data to the default handler. Each non-null message replaces
    	// mPictureList with the URLs that TextUtil.extractPictureStr finds in it.
    	video_detail_wv_content.setDefaultHandler(new BridgeHandler() {
    		@Override
    		public void handler(String data, CallBackFunction function) {
    			if(data != null){
    				mPictureList = TextUtil.extractPictureStr(data);
    			}
    		}
    	});
    	
    	// All three chooser overloads funnel into the two-argument form, which only stores the
    	// callback in mUploadMessage.
    	video_detail_wv_content.setWebChromeClient(new WebChromeClient(){
    		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
    			mUploadMessage = uploadMsg;
    		}
    		
    		public void openFileChooser(ValueCallback<Uri> uploadMsg){
    			openFileChooser(uploadMsg, null);
    		}
    		
    		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
    			openFileChooser(uploadMsg);
    		}
    	});
    	
    	// The server's HTML string is loaded with a null base URL, so relative links in the page
    	// have no base to resolve against.
    	video_detail_wv_content.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    	// The page calls "selectedPicNum" with the tapped picture's index. The data must be a
    	// decimal integer, because Integer.parseInt throws otherwise. The index is passed together
    	// with the latest picture list.
    	video_detail_wv_content.registerHandler("selectedPicNum",new BridgeHandler() {
    		@Override
    		public void handler(String data, CallBackFunction function) {
    			if(data !=null){
    				Intent intent = new Intent(AdvisoryDetailActivity.this, ShowOnlyBigPicPopupWindow.class);
    				intent.putExtra("picList",(Serializable)mPictureList);
    				intent.putExtra("position", Integer.parseInt(data));
    				startActivity(intent);
    			}
    		}
    	});
    }
	
	private ValueCallback<Uri> mUploadMessage;

    /**
     * A fresh bean is built for each reply. The opt getters give 0, "" or false for missing keys.
     * If the JSON fails to parse, the partly filled bean is still shown.
     */
    private void parseJson(String ret) {
         newsInfoBean = new NewsInfoBean();
        try {
            JSONObject object = new JSONObject(ret);
            newsInfoBean.setCommentNumber(object.optLong("commentNumber"));
            newsInfoBean.setContent(object.optString("content"));
            newsInfoBean.setHasUserPraised(object.optBoolean("hasUserPraised"));
            newsInfoBean.setId(object.optLong("id"));
            newsInfoBean.setPictureListTitle(object.optString("pictureListTitle"));
            JSONArray array = object.optJSONArray("pictureUrlList");
            List<String> pictureUrlList = new ArrayList<String>();
            // The null check on the array means a missing "pictureUrlList" yields an empty list
            // rather than an exception.
            for (int j = 0; array != null && j < array.length(); j++) {
                pictureUrlList.add(array.optString(j));
            }
            newsInfoBean.setPictureUrlList(pictureUrlList);
            newsInfoBean.setPraiseNumber(object.optLong("praiseNumber"));
            newsInfoBean.setPublishTime(object.optString("publishTime"));
            newsInfoBean.setSource(object.optString("source"));
            newsInfoBean.setTitle(object.optString("title"));
            newsInfoBean.setStarId(object.optString("starId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setDataToView(newsInfoBean);


    }
    /**
     * The bean is captured by the praise and picture click listeners below. Each metadata reply
     * replaces those listeners along with their captured bean.
     */
    private void setDataToView(final NewsInfoBean bean) {
        video_detail_tv_title.setText(bean.getTitle());
        video_detail_tv_name.setText(bean.getSource());

        // optString can yield the text "null" for a JSON null, so that text is excluded along with
        // null and "". Otherwise the time label keeps its previous text.
        if(bean.getPublishTime()!=null && !bean.getPublishTime().equals("")&& !bean.getPublishTime().equals("null")){
        	/**
        	 * 转化为date
        	 */

        	long time = Long.valueOf(bean.getPublishTime());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			/*   这里指定索要转换之后的时区*/
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			video_detail_iv_time.setText(sdf.format(new Date(time)));
        }
        comment_num.setText("评论   " + bean.getCommentNumber());
        thumb_num.setText("赞   " + bean.getPraiseNumber());
        
        // The picture count appears only for two or more pictures. For example, three URLs show
        // "3", while a single picture leaves the label as it was.
        if(bean.getPictureUrlList() != null && bean.getPictureUrlList().size() >1){
        	trip_detail_iv_pgcount.setVisibility(View.VISIBLE);
        	trip_detail_iv_pgcount.setText(""+bean.getPictureUrlList().size());
        }
        
        // Both branches set the same text; only the background drawable tells praised from
        // unpraised.
        if(bean.isHasUserPraised()){
        	advisory_detail_bottomimg_praise2.setBackgroundResource(R.drawable.button_praise_selector2);
        	advisory_detail_bottomtv_praise2.setText("赞");
         }else{
            advisory_detail_bottomimg_praise2.setBackgroundResource(R.drawable.button_praise_selector);
            advisory_detail_bottomtv_praise2.setText("赞");
        }
        // The body runs only when limitTimeInterval() returns false. The UI and count change
        // before the request is sent, and phandler ignores the reply, so a failed request is not
        // rolled back. For example, with praiseNumber 5 and not praised, a tap shows "赞   6" and
        // calls praise(id, 1).
        advisory_detail_bottomll_praise2.setOnClickListener(new OnLimitTimeIntervalClickListener(10, this){
            @Override
            public void onClick(View view) {
                if(!limitTimeInterval()){
                    if(!MyApplication.isLogin){
                        Intent intent = new Intent(AdvisoryDetailActivity.this, FirstActivity.class);
                        startActivity(intent);
                    }else{
                        if(NetWorkUtils.isNetworkAvailable(AdvisoryDetailActivity.this)){
                        	if(bean.isHasUserPraised()){
                        		bean.setHasUserPraised(false);
                        		advisory_detail_bottomimg_praise2.setBackgroundResource(R.drawable.button_praise_selector);
                        		advisory_detail_bottomtv_praise2.setText("赞");
                        		bean.setPraiseNumber(bean.getPraiseNumber()-1);
                        		thumb_num.setText("赞   " + bean.getPraiseNumber());
                        		unPraise(id,SOURCETYPR_Advisory);
                        	}else{
                        		bean.setHasUserPraised(true);
                        		advisory_detail_bottomimg_praise2.setBackgroundResource(R.drawable.button_praise_selector2);
                        		advisory_detail_bottomtv_praise2.setText("赞");
                        		bean.setPraiseNumber(bean.getPraiseNumber()+1);
                        		thumb_num.setText("赞   " + bean.getPraiseNumber());
                        		praise(id, SOURCETYPR_Advisory);
                        	}
                        }else{
                        	MethodUtils.myToast(AdvisoryDetailActivity.this, "请检查网络连接");
                        }
                    }
                }
            }
        });

        // The viewer receives the whole metadata bean rather than the web page's picture list.
        video_detail_iv_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdvisoryDetailActivity.this,ShowOnlyBigPicPopupWindow.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        });
    }
    
    /**
     * Requests a page of up to 20 comments after lastIndex. For example, source type "1", id 42
     * and lastIndex 0 give "/comment/1/42/0/20". The reply goes to handler2 as code 212.
     */
    private void getComments(String sourceType,long sourceId, final long lastIndex) {

        String httpStr = "/comment/"+sourceType+"/"+sourceId+"/"+lastIndex+"/"+20;
        new RequestThread(212, RequestThread.GET, handler2, httpStr) {

        }.start();
        
    }
    
    /**
     * The reply target fields are sent only for type 1 (a reply); a type 2 top-level comment omits
     * them. The result returns to handler2 as code 223.
     */
    private void createComment(String content, long sourceId, long sourceType,
    							 long toCommentId, long toUserId, long type, long userId) {
    	Map<String,String> map = new HashMap<String, String>();
			map.put("content", content);
			map.put("sourceId", sourceId+"");
			map.put("sourceType",sourceType+"");
			  if(type == 1){
				 map.put("toCommentId", toCommentId+"");
				 map.put("toUserId", toUserId+"");
			  }
			map.put("type",type+"");
            map.put("userId",userId+"");

        new RequestThread(223, RequestThread.POST, handler2,map) {

        }.start();
    }
    
    /**
     * Dispatches handler2 replies by request code. 212 appends comments, 223 handles a new comment
     * and 224 handles a deletion.
     */
    private void parseJson2(String ret,int what) {
		switch (what) {
		case 212:
            try {
                JSONArray array = new JSONArray(ret);
                for (int i = 0; i < array.length(); i++) {
                     CommentInfoBean bean = new CommentInfoBean();
                    JSONObject object = array.getJSONObject(i);
                    bean.setContent(object.optString("content"));
                    bean.setCreateTime(object.optString("createTime"));
                    // Unlike the opt getters, getBoolean throws when the key is missing. The loop
                    // then stops, but the rows already added are kept and still displayed.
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
                long resourceID = object.optLong("resourceID");
                String resourceUrl = object.optString("resourceUrl");
                MethodUtils.myToast(this, "评论成功！");
                // After a post, the count label is refreshed and the list is cleared and reloaded
                // from the first page. The resource fields are passed on but are not read there.
                getNewDetail();
                setDataToView2(resourceID,resourceUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
			break;
		case 224:
            // Boolean.parseBoolean is true only for the text "true", ignoring case. Any other
            // body, including an error message, counts as a failed deletion.
            boolean isSuccess = Boolean.parseBoolean(ret);
            if(isSuccess){
                MethodUtils.myToast(this, "删除评论成功");
                setDataToView2(0,"");
            }else{
                MethodUtils.myToast(this, "删除评论失败");
            }
			break;

		default:
			break;
		}
	}

     /**
      * The parameter is not read; the method only notifies the adapter given in initData.
      */
     private void setCommentDataToView(List<CommentInfoBean> commentList) {
        pca.notifyDataSetChanged();
    }

    /**
     * Neither parameter is read. When online, it clears the rows and requests the first page
     * again; offline, the current rows stay and a toast is shown.
     */
    private void setDataToView2(long resourceID,
                                String resourceUrl) {
    	
    	if(NetWorkUtils.isNetworkAvailable(this)){
    		beans.clear();
    		getComments("" + SOURCETYPR_Advisory, id,0);
    	}else{
    		MethodUtils.myToast(this, "请检查网络连接");
    	}
    }

    /**
     * This parameter shadows the news id field and holds the comment's id. The reply arrives at
     * handler2 as code 224.
     */
    private void deleteComment(long id){
        String httpStr = "/comment/" + id;
        new RequestThread(224, RequestThread.DELETE, handler2, httpStr) {

        }.start();
    }
    
    /**
     * 弹出评论页面 int 2为跟帖，1为回复
     */
    public void showReturnPop(final CommentInfoBean infoBean,final int type) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		final CommentDialog menuWindow = new CommentDialog(type,infoBean);
		menuWindow.show(fragmentManager, "commentDialog");
		menuWindow.setOnCheckedListener(new CommentDialog.ISendListener() {
			
			@Override
			public void OnSendListener(String text) {
				createComment(text, infoBean.getSourceId(),infoBean.getSourceType(), infoBean.getId(),
						infoBean.getUserId(), type, Long.parseLong(UserInfoBean.getInstance().getUserId()));
			}
		});
		
	}
    
    /**
     * Opens the action menu for one comment. The delete entry is hidden unless the comment's user
     * id, as a string, equals the current user's id. The praise entry switches to its cancel form
     * when the comment is already praised.
     */
    public void showBottomPop(final CommentInfoBean infoBean){
    	PopupWindow menuWindow = new SelectComentPopupWindow(this);
    	menuWindow.showAtLocation((View) findViewById(R.id.popWin), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if(!(String.valueOf(infoBean.getUserId()).equals(UserInfoBean.getInstance().getUserId()))){
        	((SelectComentPopupWindow) menuWindow).setHideDel(true);
        }
    	if(infoBean.isHasUserPraised()){
    		((SelectComentPopupWindow) menuWindow).setCanclePaise();
    	}
    	((SelectComentPopupWindow) menuWindow).setOnSendCommentListener(new ISendCommentListener() {
			
			@Override
			public void OnSendListener() {
				Log.e("infoBean", infoBean.toString());
                if(!MyApplication.isLogin){
                    Intent intent = new Intent(AdvisoryDetailActivity.this, FirstActivity.class);
                    startActivity(intent);
                }else{
                    showReturnPop(infoBean,1);
                }
			}
		});
    	
    	
    	((SelectComentPopupWindow) menuWindow).setOnPraiseListener(new IPraiseListener() {
			
			@Override
			public void OnSendListener() {

                if(!MyApplication.isLogin){
                    Intent intent = new Intent(AdvisoryDetailActivity.this, FirstActivity.class);
                    startActivity(intent);
                }else{
                    // The praise is throttled per comment. A tap passes if no timer is counting or
                    // if it targets a different comment from the last one, and each accepted tap
                    // restarts a 10-second timer. For example, tapping comment 5 twice within 10
                    // seconds shows the "too frequent" toast, while tapping comment 6 instead goes
                    // through.
                    if(isInvalid || infoBean.getId() != lastClickId){
                        if(time != null){
                            time.cancel();
                        }
                        isInvalid = true;
                        time = new TimeCount(10000, 1000);//构造CountDownTimer对象
                        time.start();
                        lastClickId = infoBean.getId();
                        if(infoBean.isHasUserPraised()){
                            unPraise(infoBean.getId(),8);
                        }else{
                            praise(infoBean.getId(),8);
                        }
                    }else{
                        MethodUtils.myToast(AdvisoryDetailActivity.this,"您的操作太频繁");
                    }
                }
			}
		});
    	
    	((SelectComentPopupWindow) menuWindow).setOnCopyListener(new ICopyListener() {
			
			@Override
			public void OnSendListener() {
				String message = infoBean.getContent();
			    MethodUtils.myToast(AdvisoryDetailActivity.this,"已复制");
				MethodUtils.setTextToClip(message, AdvisoryDetailActivity.this);
			}
		});
    	
    	((SelectComentPopupWindow) menuWindow).setOnJuBaoListener(new IJuBaoListener() {
			
			@Override
			public void OnSendListener() {
				Intent intent = new Intent(AdvisoryDetailActivity.this, ToreportActivity.class);
                // Comment reports use source type "8", and the creator is the comment's author.
                intent.putExtra("sourceId",infoBean.getId()+"" );
                intent.putExtra("creatorId", infoBean.getUserId()+"");
                intent.putExtra("sourceType", "8");
                startActivity(intent);
			}
		});
    	
    	((SelectComentPopupWindow) menuWindow).setOnDelteListener(new IDeleteListener() {
			
			@Override
			public void OnSendListener() {
				// On success, handler2 case 224 clears the list and reloads the first page.
				deleteComment(infoBean.getId());
			}
		});
    	
    }
    
    
    /**
     * Overrides dispatchMessage, so every message is caught here regardless of its code. The
     * result is parsed but not acted on.
     */
    private Handler phandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			if((msg.obj!=null)){
                String ret = String.valueOf(msg.obj);
                Log.e("ret", ret);
                Boolean isSuccess = Boolean.parseBoolean(ret);
                if(isSuccess){
                	
                }
            }
		}
	};
    
	
	/**
	 * isInvalid is true while no throttle timer is counting; lastClickId is the comment that last
	 * passed the throttle, with -1 before any.
	 */
	private boolean isInvalid = true;
	private long lastClickId = -1;
    
	/**
	 * Receives comment praise (225) and unpraise (226) replies. Each success reloads the first
	 * comment page so that counts and praise states come from the server.
	 */
	private Handler comhandler= new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			if((msg.obj!=null)){
				if(msg.what == 225){
					String ret = String.valueOf(msg.obj);
					Log.e("ret", ret);
					Boolean isSuccess = Boolean.parseBoolean(ret);
					if(isSuccess){
						MethodUtils.myToast(AdvisoryDetailActivity.this, "点赞成功！");
						setDataToView2(0, "");
					}else{
						MethodUtils.myToast(AdvisoryDetailActivity.this, "点赞失败");
					}
				}
				if(msg.what == 226){
					String ret = String.valueOf(msg.obj);
					Log.e("ret", ret);
					Boolean isSuccess = Boolean.parseBoolean(ret);
					if(isSuccess){
						MethodUtils.myToast(AdvisoryDetailActivity.this, "取消赞成功！");
						setDataToView2(0, "");
					}else{
						MethodUtils.myToast(AdvisoryDetailActivity.this, "取消赞失败");
					}
				}
            }
		}
	};
	
	 
    //点赞接口
    public void praise(long sourceId, long sourceType){
		Map<String, String> map = new HashMap<String, String>();
		map.put("sourceId", sourceId + "");
		map.put("sourceType", sourceType + "");
		// The source type alone decides which handler gets the reply. The news item's own praise
		// passes 1, while the comment menu passes 8.
		if(sourceType == Constants.SOURCETYPE_COMMENT){//请求评论接口
	        new RequestThread(225, RequestThread.POST, comhandler, map) {
	        }.start();
		}else{ //资讯

	        new RequestThread(225, RequestThread.POST, phandler, map) {
	        }.start();
		}
    }

    //取消点赞接口
    public void unPraise(long sourceId, long sourceType){
		Map<String, String> map = new HashMap<String, String>();
		map.put("sourceId", sourceId + "");
		map.put("sourceType", sourceType + "");
		
		if(sourceType == Constants.SOURCETYPE_COMMENT){//请求评论接口
	        new RequestThread(226, RequestThread.POST, comhandler, map) {
	        }.start();
		}else{
	        new RequestThread(226, RequestThread.POST, phandler, map) {
	        }.start();
		}
    }
    
    /**
     * The throttle timer used by the comment praise menu. Each tick marks the window as still
     * open, and finishing after the full 10000 ms reopens praising.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            isInvalid = true;
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程中触发
            isInvalid = false;
        }
    }

    
    private TextView collectTv;
    private ImageView iv_add;
    /**
     * 1 means the menu's collect entry will create a collection; 2 means it will delete one.
     */
    int collectType = 1;
    private PopupWindow popWindow;
    /**
     * The collection state last reported by the server (231), flipped locally after each
     * successful create or delete.
     */
    private boolean isCollectStatue;	// 默认false， 点击后为true,设置相反状态
    protected TimeCount time;
    
    /**
     * Handles collection replies 228, 229 and 231. arg1 0 passes the body to setCollectData, and
     * arg1 1 shows the server's error text or a generic failure toast.
     */
    private Handler collecthandler= new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 228:
			case 229:
			case 231:
				 switch (msg.arg1) {
				case 0:
					if(msg.obj!=null){
						String ret = String.valueOf(msg.obj);
						setCollectData(ret,msg.what);
					}
					break;
				case 1:
					String err = MethodUtils.getErrText(msg.obj);
				    if (MethodUtils.isEmpty(err)) {
				        MethodUtils.myToast(AdvisoryDetailActivity.this,
				                "数据请求失败");
				    } else {
				        MethodUtils.myToast(AdvisoryDetailActivity.this, err);
				    }
					break;

				default:
					break;
				}
				break;
			default:
				break;
			}
			
		}
	};
    /**
     * A full reload. The rows are cleared first because 212 replies append. getNews reloads both
     * metadata and HTML, which also rebuilds the bridge handlers and the share listener.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    	if(NetWorkUtils.isNetworkAvailable(this)){
    		beans.clear();
    		getNews();
    		getComments("" + SOURCETYPR_Advisory, id,0);
    	}else{
    		MethodUtils.myToast(this, "请检查网络连接");
    	}
    }

    /**
     * With no rows, the pull just completes. Otherwise the next page starts after the last row's
     * index; for example, a last index of 20 requests "/comment/1/<id>/20/20".
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    	if(beans.size()<1){
    		infocomment_svnei.onRefreshComplete();
    	}else{
    		getComments("" + SOURCETYPR_Advisory, id,beans.get(beans.size()-1).getIndex());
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
     * 更多菜单：收藏、举报
     */
    private void showPopUp() {
        // The popup is built only once. Its collect label is set here from isCollectStatue and
        // afterwards only changed by refreshCollection through collectTv.
        if (popWindow == null) {
            View contentView = View.inflate(this, R.layout.pop_top_more_selection, null);
            popWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            popWindow.setBackgroundDrawable(new BitmapDrawable());

            collectTv = (TextView) contentView.findViewById(R.id.top_more_collect);
            Log.e("tag","状态"+isCollectStatue);
            if(isCollectStatue){	//若已收藏
            	collectType = 2;
            	collectTv.setText("取消收藏");

            }else{	//若未收藏
            	collectType = 1;
            	collectTv.setText("收藏");
            }
            
            contentView.findViewById(R.id.top_more_collect).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	if(NetWorkUtils.isNetworkAvailable(AdvisoryDetailActivity.this)){
                	 	if(collectType == 1){
                    		createCollection(id, SOURCETYPR_Advisory);
                    	}else if(collectType==2){
                    		deleteCollection(id, SOURCETYPR_Advisory);
                    	}
                        // The popup closes right after the request starts, before the result
                        // arrives. Offline, it stays open and shows a toast.
                        popWindow.dismiss();
                	}else{
                		MethodUtils.myToast(AdvisoryDetailActivity.this, "请检查网络连接");
                	}

                }
            });
            contentView.findViewById(R.id.top_more_jubao).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!MyApplication.isLogin){
                        Intent intent = new Intent(AdvisoryDetailActivity.this, FirstActivity.class);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(AdvisoryDetailActivity.this, ToreportActivity.class);
                        intent.putExtra("sourceId",id+"" );
                        intent.putExtra("creatorId", UserInfoBean.getInstance().getUserId()+"");
                        // Item reports use source type "1", the same value as SOURCETYPR_Advisory,
                        // and the creator id sent is the current user's.
                        intent.putExtra("sourceType", 1+"");
                        startActivity(intent);
                        popWindow.dismiss();
                    }
                }
            });
            popWindow.setContentView(contentView);
            popWindow.setFocusable(true);
        }
        //获取锚点控件的位置信息
        int[] location = new int[2];
        // y is the anchor's top on screen plus its measured height, so the popup appears directly
        // below the anchor at x 0.
        findViewById(R.id.show_more_pop_location).getLocationOnScreen(location);
        //在控件下方显示
        popWindow.showAtLocation((View) findViewById(R.id.show_more_pop_location), Gravity.NO_GRAVITY, 0, location[1] + findViewById(R.id.show_more_pop_location).getMeasuredHeight());
    }
    
	
	/**
	 * Posts the current user's collection of the source. The reply arrives as code 228 on
	 * collecthandler.
	 */
	public void createCollection(long sourceId, long sourceType) {
         Map<String, String> map = new HashMap<String, String>();
        map.put("sourceId", "" + sourceId);
        map.put("sourceType", "" + sourceType);
        map.put("userId", UserInfoBean.getInstance().getUserId() + "");

        new RequestThread(228, RequestThread.POST,
                collecthandler, map) {
        }.start();
	}


	public void deleteCollection(long sourceId, long sourceType) {

        // For example, source type 1 and id 42 give "/collection/1/42".
        String httpString = "/collection/" + sourceType + "/" + sourceId;

        new RequestThread(229, RequestThread.DELETE,
                collecthandler, httpString) {
        }.start();
    }
	
	 //查询是否收藏
	public void hasUserCollectRes(String sourceId){

       // sourceId is the news id already turned into a string by initData.
       String httpString = "/collection/usercollected/check/1/"+sourceId;

        new RequestThread(231, RequestThread.GET,
                collecthandler, httpString) {
        }.start();

	}
	
	 /**
	  * Applies collection replies. 228 succeeds whenever the body parses as JSON, 229 needs the
	  * body "true", and 231 stores the server's state.
	  */
	 private void setCollectData(String ret,int what) {
			switch (what) {
			case 228:
				 try {
						JSONObject object = new JSONObject(ret);
		                long resourceID = object.optLong("resourceID");
		                String resourceUrl = object.optString("resourceUrl");
		                MethodUtils.myToast(this, "收藏成功！");
		                refreshCollection();
		                Log.e("tag","成功"+isCollectStatue);
		            } catch (JSONException e) {
		                e.printStackTrace();
		            }
				break;
			case 229:
				 boolean isSuccess = Boolean.parseBoolean(ret);
		            if(isSuccess){
		                MethodUtils.myToast(this, "取消收藏成功！");
		                refreshCollection();
		                Log.e("tag","取消"+isCollectStatue);
		            }else{
		                MethodUtils.myToast(this, "取消收藏失败！");
		            }
				break;
			case 231:
				isCollectStatue = Boolean.parseBoolean(ret);
				// The more button is wired only here. If the check request fails with arg1 1, this
				// case does not run and the menu cannot be opened.
				iv_add.setOnClickListener(new OnClickListener(){
			           @Override
			            public void onClick(View v) {
							showPopUp();						
				   }});
				break;
			default:
				break;
			}
	 }

		/**
		 * Flips the state locally instead of asking the server. In the shown code, create and
		 * delete are only started from the popup, which assigns collectTv first.
		 */
		private void refreshCollection(){
			isCollectStatue = !isCollectStatue;
		   if(isCollectStatue){	//若已收藏
			   collectType = 2;
			   collectTv.setText("取消收藏");
			      	
		   }else{	//若未收藏
			   collectType = 1;
			   collectTv.setText("收藏");
		   }
		}

	
	/**
	 * Returning true consumes the long press so that the plain item click does not also fire. The
	 * position indexes beans directly.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		showBottomPop(beans.get(position));
		return true;
	}

	/**
	 * A plain tap opens the same comment menu as a long press.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showBottomPop(beans.get(position));
	}

}
