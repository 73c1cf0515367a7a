/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone number and linked QQ,
 * WeChat and Weibo accounts, reloaded from the server on every onResume. A new avatar goes camera
 * or gallery, then the system crop screen, then a multipart upload on a worker thread, and the
 * returned resource id is then posted back to the server. Binding a third-party account runs a
 * ShareSDK authorization whose callbacks are relayed through handlerThree into getData and
 * bindThirdParty; unbinding posts a sourceType of 1, 2 or 3. Replies come back through separate
 * handlers (handler for profile requests, mHandler for the upload, thirdHandler for bind and
 * unbind, TokenHandler for logout), and state is shared through the UserInfoBean singleton and the
 * static LoginActivity.Mode_login_mobile flag.
 */
package com.torvidor.laikanxing.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.QQAuthBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.CacheUtils;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.FileUtils;
import com.torvidor.laikanxing.util.HttpUtil;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetUtil;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.SDCardUtils;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
import com.torvidor.laikanxing.imageloader.LKXCircleBitmapDisplayer;
import com.torvidor.laikanxing.widget.SelectPicPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for every profile row and as the ShareSDK listener, so each bind flow
 * reports its authorization result back to this same instance.
 */
public class MyInformationActivity extends Activity implements View.OnClickListener,PlatformActionListener{
	private Context context;
	private LinearLayout mine_myinfo_ll_name,mine_myinfo_ll_phoneNumber,mine_myinfo_ll_qq,mine_myinfo_ll_weixin,mine_myinfo_ll_sina,mine_myinfo_ll_pwd;
	private ImageView act_myinfo_back;
	private TextView act_myinfo_name,act_myinfo_phone,act_myinfo_QQ,act_myinfo_weixin,act_myinfo_sina,act_myinfo_delivery_loginpwd;
	private ImageView act_myinfo_headimg;
	/**
	 * Codes for messages posted from the ShareSDK callbacks; handlerThree switches on them, and
	 * handler also has cases for MSG_AUTH_ERROR and MSG_WECHATE_NOT_EXIST, the latter being where
	 * onError sends it.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR= 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private static final int MSG_WECHATE_NOT_EXIST = 1001; 		// 微信验证不存在
	/**
	 * Cropped bitmap kept from setPicToView until mHandler shows it, once the upload has returned
	 * a resource id.
	 */
	private Bitmap photo;
	private ProgressDialog progressDialog;
	/**
	 * Written on the UI thread before the upload thread starts, and read by that thread to build
	 * the file part.
	 */
	private String urlpath;			// 图片本地路径
	/**
	 * Written and read by the logout worker thread in exitBtn; it carries the token reply into
	 * TokenHandler.
	 */
	private String ret;
	/**
	 * Filled by getData for whichever platform authorized, and read by bindThirdParty, so getData
	 * must run before any bind request is built.
	 */
	QQAuthBean qqBean;
	/**
	 * Set just before a bind starts; parseJson2 reads it only when the server answers with
	 * failedReason 4, to pick the platform-specific message.
	 */
	private int mode_band_type=0;	// 1：qq，2：微信，3；微博
	private DisplayImageOptions circleDisplayOptions = LKXImageLoader.getCircleOptions();
	/**
	 * Empty until initView fills it; uploadImageRunnable refuses to upload while it is still
	 * empty.
	 */
	private String imgUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinformaction);
        ShadowUtils.setTitleBarShadow(this,(RelativeLayout)findViewById(R.id.rl_title_layout));
        context=this;
        initView();
    }

    /**
     * Looks up the views and routes every clickable row, the avatar and the back arrow to
     * onClick(View); no data is loaded here, because onResume does that.
     */
    public void initView(){
    	imgUrl = Constants.getURL()+"/resource/create?";
    	act_myinfo_headimg=(ImageView) findViewById(R.id.act_myinfo_headimg);
        act_myinfo_name=(TextView)findViewById(R.id.act_myinfo_name);
        act_myinfo_phone=(TextView)findViewById(R.id.act_myinfo_phone);
        act_myinfo_QQ=(TextView)findViewById(R.id.act_myinfo_QQ);
        act_myinfo_weixin=(TextView)findViewById(R.id.act_myinfo_weixin);
        act_myinfo_sina=(TextView)findViewById(R.id.act_myinfo_sina);
        act_myinfo_delivery_loginpwd=(TextView)findViewById(R.id.act_myinfo_delivery_loginpwd);
        mine_myinfo_ll_name=(LinearLayout)findViewById(R.id.mine_myinfo_ll_name);
        mine_myinfo_ll_phoneNumber=(LinearLayout)findViewById(R.id.mine_myinfo_ll_phoneNumber);
        mine_myinfo_ll_qq=(LinearLayout)findViewById(R.id.mine_myinfo_ll_qq);
        mine_myinfo_ll_weixin=(LinearLayout)findViewById(R.id.mine_myinfo_ll_weixin);
        mine_myinfo_ll_sina=(LinearLayout)findViewById(R.id.mine_myinfo_ll_sina);
        mine_myinfo_ll_pwd = (LinearLayout)findViewById(R.id.mine_myinfo_ll_pwd);
        act_myinfo_back = (ImageView)findViewById(R.id.act_myinfo_back);
        act_myinfo_back.setOnClickListener(this);
        act_myinfo_headimg.setOnClickListener(this);
        mine_myinfo_ll_phoneNumber.setOnClickListener(this);
        mine_myinfo_ll_qq.setOnClickListener(this);
        mine_myinfo_ll_weixin.setOnClickListener(this);
        mine_myinfo_ll_sina.setOnClickListener(this);
        mine_myinfo_ll_pwd.setOnClickListener(this);
        mine_myinfo_ll_name.setOnClickListener(this);
    }
    //头像点击事件
    public void showChangeHeadPop()
    {

        // Held in a field so itemsOnClick can dismiss the popup; its take-photo and pick-photo
        // buttons both land in itemsOnClick.
        menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
        // 显示窗口
        menuWindow.showAtLocation((View) this.findViewById(R.id.popshow),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    //弹出框点击事件
    private SelectPicPopupWindow menuWindow;
    /**
     * Camera file name kept across the camera round trip, so onActivityResult can rebuild the same
     * path the camera wrote to.
     */
    private String IMAGE_FILE_NAME;
    /**
     * The three stages of the avatar flow: gallery result, camera result, then the crop result
     * that triggers the upload.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed before anything else, so it does not stay over the camera or
            // gallery screen.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With no SD card the capture intent gets no EXTRA_OUTPUT, and the
                    // CAMERA_REQUEST_CODE branch in onActivityResult then only shows a toast.
                    if (SDCardUtils.isExitsSdcard()){
                        // The leading slash matters because onActivityResult joins the storage
                        // directory and this name by plain string concatenation, for example
                        // "/storage/emulated/0" + "/<date>.jpg".
                        IMAGE_FILE_NAME = "/" + MethodUtils.getStringToday() + ".jpg";
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                    }
                    startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                    break;
                case R.id.btn_pick_photo:
                    Intent intentFromGallery = new Intent();
                    intentFromGallery.setType("image/*");
                    intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                    break;
                default:
                    break;
            }
        }
    };
	/**
	 * Sends the chosen image to the system crop activity; its answer comes back to
	 * onActivityResult under RESULT_REQUEST_CODE.
	 */
	public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        Log.e("tag",uri + "");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例,这里设置的是正方形（长宽比为1:1）
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("return-data", true);

        intent.putExtra("noFaceDetection", true);
        // With a 1:1 aspect ratio, the requested output is a 300 by 300 JPEG.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("aspectY", 1);
        intent.putExtra("aspectX", 1);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Because return-data is true, the cropped bitmap comes back inside the result intent's
        // extras under "data" rather than as a file, and setPicToView reads it from there.
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * Takes the crop result, writes the bitmap to local storage, then uploads that file off the UI
     * thread; without extras it does nothing at all.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // The "data" key is where the crop activity puts the bitmap when return-data is
            // requested.
            photo = extras.getParcelable("data");
            urlpath= FileUtils.saveFile(this, "kanxintemphead.png", photo);
            MethodUtils.myLog("urlpath"+urlpath);
            // This dialog is closed by mHandler on success, or by the runOnUiThread blocks in
            // uploadImageRunnable on any failure.
            progressDialog = ProgressDialog.show(context, null, "\u6b63\u5728\u4e0a\u4f20\u56fe\u7247\uff0c\u8bf7\u7a0d\u5019...");
            // The upload uses HttpURLConnection and must not run on the UI thread, so it gets its
            // own thread.
            new Thread(uploadImageRunnable).start();
        }
    }
    //提交头像资源ID
    public void sendHeadId(String resourceID){
        // The loading dialog opened here is closed by MethodUtils.DismissDialog at the start of
        // handler.handleSuccess.
        MethodUtils.LoadingDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("resourceID",resourceID);
        // The overridden parseJson is left empty; the reply is handled by handler, which matches
        // the updateHeadPicture code in parseJson(String, int).
        new RequestThread(RequestThread.updateHeadPicture, RequestThread.POST, handler, map) {
            @Override
            public void parseJson(Message msg) {
            }
        }.start();
    }

    //修改昵称
    public void sendNickname(String nickname){
        MethodUtils.LoadingDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("nickname",nickname);
        new RequestThread(RequestThread.updateNickname, RequestThread.POST, handler, map) {
            @Override
            public void parseJson(Message msg) {
            }
        }.start();
    }

    //获取用户信息
    public void getUserInfo(){
        // GET /user/info; its reply reaches setDataUserInfo through handler and parseJson.
        String path = "/user/info";
        new RequestThread(RequestThread.getUserInfo, RequestThread.GET, handler, path) {
            @Override
            public void parseJson(Message msg) {
                String str = String.valueOf(msg.obj);
            }
        }.start();
    }
    //获取用户基本信息
    public void getUserBasicInfo(){
        // GET /user/info/basic; its reply reaches setDataUserBasicInfo, which fills in the avatar
        // and nickname.
        String path = "/user/info/basic";
        new RequestThread(RequestThread.getUserBasicInfo, RequestThread.GET, handler, path) {
            @Override
            public void parseJson(Message msg) {
                String str = String.valueOf(msg.obj);
            }
        }.start();
    }

    //获取用户信息-是否绑定QQ接口
    public void getBindQQ(){
        // GET /user/info/bindqq; the reply's nickname field, when present, overwrites the QQ
        // label.
        String path = "/user/info/bindqq";
        new RequestThread(RequestThread.getBindQQ, RequestThread.GET, handler, path) {
            @Override
            public void parseJson(Message msg) {
            }
        }.start();
    }

    /**
     * Runs on handler's thread once a profile request has succeeded; it picks the action from the
     * request code carried in msg.what.
     */
    public void parseJson(String ret,int what) {
        switch (what) {
            case RequestThread.updateHeadPicture:
                Toast.makeText(context, "\u4e0a\u4f20\u6210\u529f", Toast.LENGTH_SHORT).show();
                break;
            case RequestThread.updateNickname:
                // Boolean.parseBoolean is true only for "true", ignoring case, so a reply of
                // "false", an empty body or any JSON text all take the second toast.
                boolean isSuccess = Boolean.parseBoolean(ret);
                if(isSuccess){
                    Toast.makeText(context, "\u4fee\u6539\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context, "\u6635\u79f0\u91cd\u590d\uff01", Toast.LENGTH_SHORT).show();
                }
                break;
            case RequestThread.getUserInfo:
                Log.e("tah",ret);
                setDataUserInfo(ret);
                break;
            case RequestThread.getUserBasicInfo:
                setDataUserBasicInfo(ret);
                break;
            //获取用户信息-是否绑定QQ接口
            case RequestThread.getBindQQ:
                try {
                    JSONObject qqObject = new JSONObject(ret);
                    String qqName = qqObject.optString("nickname");
                    // Android's optString returns the text "null" for a JSON null, so both the
                    // empty and the "null" cases are skipped.
                    if (!TextUtils.isEmpty(qqName)&&!"null".equals(qqName)) {
                        act_myinfo_QQ.setText(qqName);
                        UserInfoBean.getInstance().setQq(qqName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Fills the phone and the three account labels, showing a fixed placeholder for each field
     * that is empty or "null", and copies the raw values into UserInfoBean.
     */
    public void setDataUserInfo(String ret){
        try {
            JSONObject object = new JSONObject(ret);
            String mobile = object.optString("mobile");
            String qqName = object.optString("qqName");
            String weChatName = object.optString("weChatName");
            String weiboName = object.optString("weiboName");

            // A bound mobile number raises LoginActivity.Mode_login_mobile, and onClick requires
            // that flag before it allows any bind or unbind.
            if (!TextUtils.isEmpty(mobile)&&!"null".equals(mobile)) {
                act_myinfo_phone.setText(mobile);
                LoginActivity.Mode_login_mobile=true;
            } else {
                // onClick tests the labels against this same placeholder to choose between binding
                // and unbinding, so both literals have to stay identical.
                act_myinfo_phone.setText("\u672a\u7ed1\u5b9a");
            }
            if (!TextUtils.isEmpty(qqName)&&!"null".equals(qqName)) {
                act_myinfo_QQ.setText(qqName);
            }else{
                act_myinfo_QQ.setText("\u672a\u7ed1\u5b9a");
            }
            if(!TextUtils.isEmpty(weChatName)&&!"null".equals(weChatName)){
                act_myinfo_weixin.setText(weChatName);
            }else {
                act_myinfo_weixin.setText("\u672a\u7ed1\u5b9a");
            }
            if (!TextUtils.isEmpty(weiboName)&&!"null".equals(weiboName)) {
                act_myinfo_sina.setText(weiboName);
            }else {
                act_myinfo_sina.setText("\u672a\u7ed1\u5b9a");
            }
            // The raw strings are stored, so an unbound field is saved as empty or "null" rather
            // than as the placeholder; only mobile, QQ and WeChat names are copied.
            UserInfoBean.getInstance().setPhoneNumber(mobile);
            UserInfoBean.getInstance().setQq(qqName);
            UserInfoBean.getInstance().setWeixin(weChatName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the avatar through the circle display options and the nickname, and stores the avatar
     * URL, nickname and id in UserInfoBean.
     */
    public void setDataUserBasicInfo(String ret){
        try {
            JSONObject object = new JSONObject(ret);
            String headUrl = object.optString("headUrl");
            String id = object.optString("id");
            String name = object.optString("name");

            LKXImageLoader.getInstance().displayImage(headUrl,act_myinfo_headimg,circleDisplayOptions);
            act_myinfo_name.setText(name);
            UserInfoBean.getInstance().setHeadUrl(headUrl);
            UserInfoBean.getInstance().setNickName(name);
            UserInfoBean.getInstance().setHeadUrl(headUrl);
            UserInfoBean.getInstance().setUserId(id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Chains the avatar steps: a gallery or camera result starts the crop, and the crop result
     * starts the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // RESULT_CANCELED is 0, so a cancelled camera, gallery or crop screen skips every step
        // here.
        if (resultCode != 0)
        {
            switch (requestCode)
            {
                case IMAGE_REQUEST_CODE:

                    // The gallery's content URI goes straight to the crop activity; it is not
                    // converted to a file path first.
                    startPhotoZoom(data.getData());

                    break;
                case CAMERA_REQUEST_CODE:
                    if (SDCardUtils.isExitsSdcard())
                    {
                        // Rebuilds the file path from the name stored in IMAGE_FILE_NAME when the
                        // capture was started.
                        File tempFile = new File(Environment.getExternalStorageDirectory() + IMAGE_FILE_NAME);

                        startPhotoZoom(Uri.fromFile(tempFile));

                    } else
                    {
                        Toast.makeText(this, "\u672a\u627e\u5230\u5b58\u50a8\u5361\uff0c\u65e0\u6cd5\u5b58\u50a8\u7167\u7247\uff01", Toast.LENGTH_LONG).show();
                    }

                    break;
                case RESULT_REQUEST_CODE: // 裁剪后
                    if (data != null) {
                        // A null intent means there is no bitmap to read, so the upload only
                        // starts when the crop result actually carries data.
                        picID = 1;
                        setPicToView(data);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private int picID = 0;
    /**
     * Handles replies to the profile requests, using arg1 for success or failure, plus the two
     * auth messages from the ShareSDK callbacks.
     */
    private Handler handler = new NetHandler(this) {

        @Override
        public void handleSuccess(Message msg) {
            // Runs for every message, so the loading dialog from sendHeadId or sendNickname closes
            // whether the request succeeded or failed.
            MethodUtils.DismissDialog();

            switch (msg.what) {
                case RequestThread.updateHeadPicture:
                case RequestThread.updateNickname:
                case RequestThread.getUserInfo:
                case RequestThread.getUserBasicInfo:
                case RequestThread.getMobile:
                case RequestThread.getBindQQ:
                    // arg1 carries the outcome; a success with a null obj is ignored without any
                    // toast.
                    switch (msg.arg1) {
                        case RequestThread.REQUEST_DATA_SUCCESS:
                            if(msg.obj!=null) {
                                String ret = String.valueOf(msg.obj);
                                parseJson(ret, msg.what);
                            }
                            break;
                        case RequestThread.REQUEST_DATA_FAIL:
                            // The server's error text is shown when there is one; otherwise a
                            // generic failure toast is shown instead.
                            String err = MethodUtils.getErrText(msg.obj);
                            if (!MethodUtils.isEmpty(err))
                                MethodUtils.myToast(context, err);
                            else
                                MethodUtils.myToast(context, "\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
                            break;
                    }
                    break;
                case MSG_AUTH_ERROR:
                    Toast.makeText(context, R.string.auth_error,Toast.LENGTH_SHORT).show();
                    System.out.println("-------MSG_AUTH_ERROR--------");
                    break;
                // 微信未安装
                case MSG_WECHATE_NOT_EXIST:
                    Toast.makeText(context,R.string.wechat_noexist,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Receives the raw upload response from uploadImageRunnable and continues the avatar flow on
     * this handler's thread.
     */
    private Handler mHandler=new NetHandler(this) {

        @Override
        public void handleSuccess(Message msg) {

            if(progressDialog!=null)
            {
                progressDialog.dismiss();
            }
            try {
                // The upload thread always posts a String here, so the cast holds; malformed JSON
                // ends up in the catch, and then the avatar stays unchanged.
                String ret = (String)msg.obj;
                JSONObject jsonObject = new JSONObject(ret);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                String imageUrl = jsonObject.optString("resourceUrl");
                String resourceID = jsonObject.optString("resourceID");

                MethodUtils.myLog(context, imageUrl + "----imageUrl555555555555555" + imageUrl);
                // Shows the locally cropped bitmap as a circle, not the returned resourceUrl, so
                // the avatar updates without a second download.
                act_myinfo_headimg.setImageDrawable(new LKXCircleBitmapDisplayer.CircleDrawable(photo, null, 0f));
                // Second step of the avatar change: the server gets the new resource id and
                // answers under updateHeadPicture.
                sendHeadId(resourceID);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    };
	/**
	 * Posts the user id and the cropped file as multipart/form-data to imgUrl, sending the
	 * response body to mHandler or showing a failure toast.
	 */
	Runnable uploadImageRunnable = new Runnable(){
		@Override
		public void run() {
            Log.e("tag", "imgUrl===\u5934\u50cf\u4e0a\u4f20\u53c2\u6570----" + imgUrl);
			// The empty check guards against initView not having run; imgUrl is only ever set
			// there.
			if(TextUtils.isEmpty(imgUrl)){
				Toast.makeText(context, "\u8fd8\u6ca1\u6709\u8bbe\u7f6e\u4e0a\u4f20\u670d\u52a1\u5668\u7684\u8def\u5f84\uff01", Toast.LENGTH_SHORT).show();
				return ;
			}
			Map<String,String> textParams = new HashMap<String,String>();
			Map<String, File> fileparams = new HashMap<String,File>();
			try 
			{
			    URL url = new URL(imgUrl);
			    // The userId text part comes from UserInfoBean, so the upload belongs to whichever
			    // account is currently loaded.
			    textParams.put("userId", UserInfoBean.getInstance().getUserId());
			    File file=new File(urlpath);
			    fileparams.put("file", file);
				// 创建一个URL连接
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(5000); // 连接超时为5秒
				conn.setDoOutput(true);// 使用 URL 连接进行输出
				conn.setRequestMethod("POST"); // 设置请求方式
				conn.setUseCaches(false);// 忽略缓存
				conn.setRequestProperty("Charset", "UTF-8");// 设置编码
				conn.setRequestProperty("ser-Agent", "Fiddler");
                String token = UserInfoBean.getInstance().getToken();
                // The session token from UserInfoBean goes in the FanShowAuth header, which is how
                // the upload is tied to the logged-in session.
                conn.addRequestProperty("FanShowAuth", token);
				// Under the multipart standard, the body's part separators must use this exact
				// boundary, so any change here has to match what NetUtil's writers emit.
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=--my_boundary--");
				OutputStream os = conn.getOutputStream();
				DataOutputStream ds = new DataOutputStream(os);
				// Order matters: the text fields, then the file part, then the closing marker; the
				// stream is closed before the response code is read.
				NetUtil.writeStringParams(textParams, ds);
				NetUtil.writeFileParams(fileparams, ds);
				NetUtil.paramsEnd(ds);
				// 对文件流操作完，要记得及时关闭
				os.close();
				// 服务器返回的响应码
				int code = conn.getResponseCode();
				// Only status 200 counts as success; any other code, including another 2xx such as
				// 201, takes the failure toast.
				if (code == HttpURLConnection.HTTP_OK)
				{ // 访问成功
					InputStream is = conn.getInputStream();
					resultStr = NetUtil.readString(is);
					// The response is handed to mHandler so the view and dialog changes happen on
					// that handler's thread, not on this worker thread.
					Message message = mHandler.obtainMessage();
					message.obj=resultStr;
					mHandler.sendMessage(message);
					Log.e("resultStr", "resultStr" + resultStr);
				} else
				{
					// Dismissing the dialog and showing a toast are UI work, so they are pushed
					// back to the UI thread from here.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {

							if(progressDialog!=null)
							{
								progressDialog.dismiss();
							}
							Toast.makeText(context, "\u8bf7\u6c42URL\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();
							
						}
					});
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if(progressDialog!=null)
                        {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(context, "\u8bf7\u6c42URL\u5931\u8d25\uff01", Toast.LENGTH_SHORT).show();

                    }
                });
            }
        }
	};
    private String resultStr;
    public void back(View v){
    	 finish();
    }

    /**
     * Confirms logout in a custom dialog, then clears the login state, fetches a new token on a
     * worker thread and hands it to TokenHandler.
     */
    public void exitBtn(View v) {
        final AlertDialog.Builder b = new AlertDialog.Builder(this);
        final AlertDialog create = b.create();
        // With both cancel options off and onKey consuming every key, including back, only the two
        // dialog buttons can close it.
        create.setCanceledOnTouchOutside(false);
        create.setCancelable(false);
        create.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        View view = View.inflate(this, R.layout.dialog_err, null);

        TextView tvSave = (TextView) view.findViewById(R.id.dialog_tv_save);
        tvSave.setText("\u786e\u8ba4");
        TextView tvMsg = (TextView) view.findViewById(R.id.dialog_tv_msg);
        tvMsg.setText("\u662f\u5426\u53d6\u6d88\u767b\u5f55");
        TextView tv_upClose = (TextView)view.findViewById(R.id.dialog_tv_close);
        tv_upClose.setText("\u53d6\u6d88");

        tv_upClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                create.dismiss();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                create.dismiss();
                // Push is re-registered under "*" at once; TokenHandler registers again under the
                // new user id and token only if the push switch is on.
                XGPushManager.registerPush(MyInformationActivity.this, "*");
                MyApplication.isLogin = false;
                CacheUtils.saveCache(MyInformationActivity.this, "isLogin", false);
                LoginActivity.Mode_login_mobile = false;
                // HttpUtil.getToken is network work, so it runs on this thread and its answer goes
                // through ret to TokenHandler.
                new Thread() {
                    public void run() {
                        try {
                            ret = HttpUtil.getToken();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Message msg = new Message();
                        msg.obj = ret;
                        TokenHandler.sendMessage(msg);
                    }
                }.start();
            }
        });
        // setView with zero padding lets the inflated layout fill the window that is sized below.
        create.setView(view, 0, 0, 0, 0);// 设置边距为0
        create.show();
        Window dialogWindow = create.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Sized from the display: on a 1080 by 1920 screen the dialog becomes 648 wide and 768
        // high.
        p.height = (int) (d.getHeight() * 0.40); // 高度设置为屏幕的0.4
        p.width = (int) (d.getWidth() * 0.60); // 宽度设置为屏幕的0.6
        dialogWindow.setAttributes(p);
    }

    /**
     * Finishes the logout: it resets UserInfoBean, stores the fresh token and user id in memory
     * and in the cache, and then closes the activity.
     */
    private Handler TokenHandler = new NetHandler(this) {

        public void handleSuccess(android.os.Message msg) {
            String resp = String.valueOf(msg.obj);
            try {
                JSONObject jObject = new JSONObject(resp);

                UserInfoBean.newUserInfo();
                UserInfoBean.getInstance().setToken(jObject.optString("token"));
                UserInfoBean.getInstance().setUserId(jObject.optString("userId"));

                boolean pushSwitch = SystemSPUtils.getPushSwitch(MyInformationActivity.this);
                if (pushSwitch) {
                    // The push account is the user id and token joined by a colon, for example
                    // "42" and "abc" become "42:abc".
                    XGPushManager.registerPush(MyInformationActivity.this, jObject.optString("userId") + ":" + jObject.optString("token"));
                }
                CacheUtils.saveCache(context, "token", jObject.optString("token"));
                CacheUtils.saveCache(MyInformationActivity.this, "userId", jObject.optString("userId"));
                CacheUtils.saveCache(MyInformationActivity.this, "isLogin", false);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Outside the try, so the activity closes even when the token reply cannot be parsed.
            finish();
        }

    };

    @Override
	protected void onResume() {
		super.onResume();
        // Reloading on every resume means edits made in SetNickNameActivity or SetPhoneActivity
        // show up when the user comes back here.
        sendData();
		MobclickAgent.onResume(this);
	}
    /**
     * Both requests are started back to back, so their replies can arrive in either order; they
     * fill separate fields, so the order does not matter.
     */
    private void sendData() {
        getUserInfo();
        getUserBasicInfo();
    }
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_myinfo_headimg:
			//头像点击事件
			showChangeHeadPop();
			break;
		case R.id.mine_myinfo_ll_name:
			Intent setnameIntent=new Intent(this, SetNickNameActivity.class);
			Bundle bundle=new Bundle();
			// The current label is passed along so the nickname screen can start from the shown
			// name.
			bundle.putString("nickname", act_myinfo_name.getText().toString());
			setnameIntent.putExtras(bundle);
			startActivity(setnameIntent);
			break;
		case R.id.mine_myinfo_ll_phoneNumber:
			Intent setPhone=new Intent(this,SetPhoneActivity.class);
			// This is the label's text as shown, so an unbound phone passes the placeholder
			// string.
			setPhone.putExtra("phone", act_myinfo_phone.getText());
			startActivity(setPhone);
			break;
		case R.id.mine_myinfo_ll_qq:
			// Binding and unbinding need the mobile-login flag, which setDataUserInfo or the
			// getMobile reply sets when a phone number is bound.
			if (!(LoginActivity.Mode_login_mobile)) {
				MethodUtils.myToast(context,"\u624b\u673a\u53f7\u767b\u5f55\u540e\uff0c\u53ef\u8fdb\u884c\u7ed1\u5b9a\u548c\u89e3\u7ed1\u64cd\u4f5c\uff01");
				return;
			}
			// The placeholder label means the account is not bound, so it starts authorization;
			// any other text offers to unbind.
			if (act_myinfo_QQ.getText().toString().trim().equals("\u672a\u7ed1\u5b9a")) {
				
				// Recorded before authorization starts, so a later failedReason 4 names the QQ
				// account; sourceType 1 matches the value getData assigns for QQ.
				mode_band_type =1;
				bindQQ();
			}else{
				new AlertDialog.Builder(context)
			    .setMessage("\u662f\u5426\u786e\u5b9a\u89e3\u7ed1\uff1f")
			    .setPositiveButton("\u89e3\u7ed1", new DialogInterface.OnClickListener(){
			        @Override
			        public void onClick(DialogInterface dialog, int which){
			        	unbindThirdPartyQQ(1);
			        }
			    })
			    .setNegativeButton("\u53d6\u6d88", null)
			    .show();
			}
			
			break;
		case R.id.mine_myinfo_ll_weixin:
			if (!(LoginActivity.Mode_login_mobile)) {
				MethodUtils.myToast(context,"\u624b\u673a\u53f7\u767b\u5f55\u540e\uff0c\u53ef\u8fdb\u884c\u7ed1\u5b9a\u548c\u89e3\u7ed1\u64cd\u4f5c\uff01");
				return;
			}
			if (act_myinfo_weixin.getText().toString().trim().equals("\u672a\u7ed1\u5b9a")) {
				mode_band_type=2;
				bindWeChat();
			}else{
				new AlertDialog.Builder(context)
			    .setMessage("\u662f\u5426\u786e\u5b9a\u89e3\u7ed1\uff1f")
			    .setPositiveButton("\u89e3\u7ed1", new DialogInterface.OnClickListener()
			    {
			        @Override
			        public void onClick(DialogInterface dialog, int which){
			        	// 2 is the WeChat sourceType, matching the value getData gives a WeChat
			        	// authorization.
			        	unbindThirdPartyWeChat(2);
			        }
			    })
			    .setNegativeButton("\u53d6\u6d88", null)
			    .show();
			}
			break;
		case R.id.mine_myinfo_ll_sina:
			if (!(LoginActivity.Mode_login_mobile)) {
				MethodUtils.myToast(context,"\u624b\u673a\u53f7\u767b\u5f55\u540e\uff0c\u53ef\u8fdb\u884c\u7ed1\u5b9a\u548c\u89e3\u7ed1\u64cd\u4f5c\uff01");
				return;
			}
			if (act_myinfo_sina.getText().toString().trim().equals("\u672a\u7ed1\u5b9a")) {
				mode_band_type=3;
				bindSina();
			}else{
				new AlertDialog.Builder(context)
			    .setMessage("\u662f\u5426\u786e\u5b9a\u89e3\u7ed1\uff1f")
			    .setPositiveButton("\u89e3\u7ed1", new DialogInterface.OnClickListener()
			    {
			        @Override
			        public void onClick(DialogInterface dialog, int which) {
                        // 3 is the Weibo sourceType, matching mode_band_type 3 and getData.
                        unbindThirdPartySina(3);
			        }
			    })
			    .setNegativeButton("\u53d6\u6d88", null)
			    .show();
			}
			break;
		case R.id.mine_myinfo_ll_pwd:
			String phone = act_myinfo_phone.getText().toString();//判断是否绑定手机号码
			// Changing the password needs a bound phone, which here means a label that is neither
			// empty nor the placeholder.
			if ("".equals(phone) || "\u672a\u7ed1\u5b9a".equals(phone)) {
				MethodUtils.myToast(context,"\u8bf7\u5148\u7ed1\u5b9a\u624b\u673a\u53f7\u7801");
				return;
			}
			Intent newPwdIntent=new Intent(this,ModifyPasswordActivity.class);
			startActivity(newPwdIntent);

			break;
		case R.id.act_myinfo_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

    /**
     * 绑定QQ
     */
    private void bindQQ(){
        // A successful QQ authorization reaches onComplete with an action other than
        // ACTION_USER_INFOR, which then goes straight to login.
        authorize(new QQ(this));
    }
    /**
     * 绑定微信
     */
    private void bindWeChat(){
        Platform wechat = new Wechat(this);
        // Same path as QQ: authorize, then onComplete, then login, then getData with the WeChat
        // platform name.
        authorize(wechat);
    }
    /**
     * 绑定微博
     */
    private void bindSina() {

        Platform weibo = new SinaWeibo(this);
        //点击授权之前，先将授权的账号删除
        if (weibo.isValid()) {
            // Removing a stored valid account forces a fresh authorization, so the account bound
            // is the one the user signs in with now.
            weibo.removeAccount(true);
        }

        weibo.setPlatformActionListener(this);
        // showUser reports through onComplete with ACTION_USER_INFOR, which takes the
        // MSG_AUTH_COMPLETE path in handlerThree before login.
        weibo.showUser(null);
    }

    // 执行授权,获取用户信息
    private void authorize(Platform plat) {
        // The listener is set before authorize so the result callbacks reach this activity.
        plat.setPlatformActionListener(this);
        plat.authorize();
    }


    /**
     * Builds the bind request body from qqBean and the current user id, and posts it to
     * thirdHandler under bindThirdParty.
     */
    private void bindThirdParty(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("headUrl",qqBean.getHeadUrl());
        map.put("nickname", qqBean.getNickname());
        map.put("uniqId",qqBean.getUniqId());
        String params = MethodUtils.map2json(map);
        StringBuilder json=new StringBuilder();
        json.append(params);
        // The last character of the map2json output, expected to be the closing brace, becomes a
        // comma so more fields can follow; for example {"nickname":"a"} becomes
        // {"nickname":"a","sourceType":2,"userId":42}.
        json.setCharAt(json.length() - 1, ',');
        // sourceType is parsed to a long, so it goes out as a JSON number; a non-numeric value
        // throws NumberFormatException here.
        json.append("\"sourceType\":"+Long.parseLong(qqBean.getSourceType()));
        json.append(",");
        json.append("\"userId\":"+UserInfoBean.getInstance().getUserId());
        json.append("}");
        String httpString = json.toString();

        new RequestThread(RequestThread.bindThirdParty, RequestThread.POST, thirdHandler, httpString) {
            @Override
            public void parseJson(Message msg) {

            }
        }.start();
    }
    //获取是否绑定手机号码
    public void getMobile(){
        // A phone-number reply from this endpoint sets LoginActivity.Mode_login_mobile in
        // parseJson2.
        String path = "/user/info/bindmobile";
        new RequestThread(RequestThread.getMobile, RequestThread.GET, thirdHandler, path) {
            @Override
            public void parseJson(Message msg) {

            }
        }.start();
    }
    //解绑第三方
    private void unbindThirdPartyQQ(long sourceType){
        // The body is just {"sourceType":1}; QQ, WeChat and Weibo each use a separate request
        // code, so parseJson2 knows which ShareSDK account to clear.
        String s="\"sourceType\":"+sourceType;
        String httpString = "{"+s+"}";
        new RequestThread(RequestThread.unbindThirdParty1, RequestThread.POST, thirdHandler, httpString) {
            @Override
            public void parseJson(Message msg) {

            }
        }.start();
    }
    //解绑第三方
    private void unbindThirdPartyWeChat(long sourceType){
        String s="\"sourceType\":"+sourceType;
        String httpString = "{"+s+"}";
        new RequestThread(RequestThread.unbindThirdParty2, RequestThread.POST, thirdHandler, httpString) {
            @Override
            public void parseJson(Message msg) {

            }
        }.start();
    }
    //解绑第三方
    private void unbindThirdPartySina(long sourceType){
        String s="\"sourceType\":"+sourceType;
        String httpString = "{"+s+"}";
        new RequestThread(RequestThread.unbindThirdParty3, RequestThread.POST, thirdHandler, httpString) {
            @Override
            public void parseJson(Message msg) {

            }
        }.start();
    }
    /**
     * Runs on thirdHandler's thread for bind, unbind and mobile replies, choosing the toast and
     * follow-up from the request code.
     */
    private void parseJson2(String ret,int what){
        switch (what) {
            case RequestThread.bindThirdParty:
                try {
                    JSONObject object= new JSONObject(ret);
                    // getBoolean and getLong need both keys to be present; if either is missing a
                    // JSONException is thrown, and then no toast appears.
                    Boolean isSuccess = object.getBoolean("success");
                    long reason = object.getLong("failedReason");
                    // A successful bind triggers getUserInfo, so the account labels switch from
                    // the placeholder to the bound name.
                    if (isSuccess==true) {
                        MethodUtils.myToast(context,"\u7ed1\u5b9a\u6210\u529f\uff01");
                        getUserInfo();
                        return;
                    }else if (reason==0) {
                        MethodUtils.myToast(context,"\u670d\u52a1\u5668\u9519\u8bef");
                        return;
                    }else if (reason==1) {
                        MethodUtils.myToast(context,"\u7b2c\u4e09\u65b9\u670d\u52a1\u9519\u8bef");
                        return;
                    }else if (reason==2) {
                        MethodUtils.myToast(context,"\u91cd\u540d");
                        return;
                    }else if (reason==3) {
                        MethodUtils.myToast(context,"\u8981\u7ed1\u5b9a\u7684\u7528\u6237\u548c\u5f53\u524d\u7528\u6237\u4e0d\u662f\u540c\u4e00\u4e2a\u7528\u6237");
                        return;
                    }else if (reason==4) {
                        // For example, {"success":false,"failedReason":4} after a WeChat bind has
                        // mode_band_type 2, and so shows the WeChat message.
                        if (mode_band_type==1) {
                            MethodUtils.myToast(context,"\u65e0\u6cd5\u7ed1\u5b9a\uff0c\u8be5QQ\u5df2\u7ed1\u5b9a\u5176\u4ed6\u6765\u770b\u661f\u8d26\u53f7");
                            return;
                        }else if (mode_band_type==2) {
                            MethodUtils.myToast(context,"\u65e0\u6cd5\u7ed1\u5b9a\uff0c\u8be5\u5fae\u4fe1\u5df2\u7ed1\u5b9a\u5176\u4ed6\u6765\u770b\u661f\u8d26\u53f7");
                            return;
                        }else if (mode_band_type==3) {
                            MethodUtils.myToast(context,"\u65e0\u6cd5\u7ed1\u5b9a\uff0c\u8be5\u5fae\u535a\u5df2\u7ed1\u5b9a\u5176\u4ed6\u6765\u770b\u661f\u8d26\u53f7");
                            return;
                        }else{
                            MethodUtils.myToast(context,"\u65e0\u6cd5\u7ed1\u5b9a\uff0c\u8be5\u8d26\u53f7\u5df2\u7ed1\u5b9a\u5176\u4ed6\u6765\u770b\u661f\u8d26\u53f7");
                            return;
                        }

                    }else{
                        MethodUtils.myToast(context,"\u65e0\u6cd5\u7ed1\u5b9a\uff0c\u8be5\u8d26\u53f7\u5df2\u7ed1\u5b9a\u5176\u4ed6\u6765\u770b\u661f\u8d26\u53f7");
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case RequestThread.unbindThirdParty1:
                // As in parseJson, only a case-insensitive "true" counts as a successful unbind.
                Boolean isSuccess = Boolean.parseBoolean(ret);
                if (isSuccess) {
                    // The stored ShareSDK login is dropped, so a later bind asks for authorization
                    // again instead of reusing it.
                    ShareSDK.getPlatform(QQ.NAME).removeAccount(true);
                    MethodUtils.myToast(context,"\u89e3\u7ed1\u6210\u529f\uff01");
                    getUserInfo();
                }else{
                    MethodUtils.myToast(context,"\u65e0\u6cd5\u89e3\u7ed1\uff0c\u9700\u7ed1\u5b9a\u624b\u673a\u53f7\u540e\u624d\u53ef\u89e3\u7ed1\uff01");
                }
                break;
            case RequestThread.unbindThirdParty2:
                Boolean isSuccess2 = Boolean.parseBoolean(ret);
                if (isSuccess2) {
                    ShareSDK.getPlatform(Wechat.NAME).removeAccount(true);
                    MethodUtils.myToast(context,"\u89e3\u7ed1\u6210\u529f\uff01");
                    getUserInfo();
                }else{
                    MethodUtils.myToast(context,"\u65e0\u6cd5\u89e3\u7ed1\uff0c\u9700\u7ed1\u5b9a\u624b\u673a\u53f7\u540e\u624d\u53ef\u89e3\u7ed1\uff01");
                }
                break;
            case RequestThread.unbindThirdParty3:
                Boolean isSuccess3 = Boolean.parseBoolean(ret);
                if (isSuccess3) {
                    ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount(true);
                    MethodUtils.myToast(context,"\u89e3\u7ed1\u6210\u529f\uff01");
                    getUserInfo();
                }else{
                    MethodUtils.myToast(context,"\u65e0\u6cd5\u89e3\u7ed1\uff0c\u9700\u7ed1\u5b9a\u624b\u673a\u53f7\u540e\u624d\u53ef\u89e3\u7ed1\uff01");
                }
                break;
            case RequestThread.getMobile:

                // The flag is only raised here and never cleared, so a reply that fails isMobileNO
                // leaves its earlier value in place.
                if (!TextUtils.isEmpty(ret)&& MethodUtils.isMobileNO(ret)) {
                    LoginActivity.Mode_login_mobile=true;
                }

                break;
            default:
                break;
        }
    }
    /**
     * Same success and failure scheme as handler, but for the bind and unbind codes; unlike
     * handler it does not call DismissDialog.
     */
    private Handler thirdHandler = new NetHandler(this) {

        @Override
        public void handleSuccess(Message msg) {
            switch (msg.what) {
                case RequestThread.bindThirdParty:
                case 247:
                case RequestThread.unbindThirdParty1:
                case RequestThread.unbindThirdParty2:
                case RequestThread.unbindThirdParty3:
                case RequestThread.getMobile:
                    switch (msg.arg1) {
                        case RequestThread.REQUEST_DATA_SUCCESS:
                            if(msg.obj!=null) {
                                String ret = String.valueOf(msg.obj);
                                parseJson2(ret, msg.what);
                            }
                            break;
                        case RequestThread.REQUEST_DATA_FAIL:
                            MethodUtils.myToast(MyInformationActivity.this, "\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Copies the authorized account from the platform's PlatformDb into a new qqBean, then sends
     * the bind request straight away.
     */
    private void getData(String name,Platform weibo) {

        PlatformDb db = weibo.getDb();
        qqBean=new QQAuthBean();
        // Platform names map to sourceType values: Weibo becomes "3", QQ "1" and WeChat "2", the
        // same numbers the unbind requests send.
        if (SinaWeibo.NAME.equals(name)) {

            qqBean.setSourceType("3");
        }else if (QQ.NAME.equals(name)) {
            qqBean.setSourceType("1");
        }else if (Wechat.NAME.equals(name)) {
            qqBean.setSourceType("2");
        }
        qqBean.setDeviceId(MethodUtils.getImei(this));
        qqBean.setDeviceSystem("android");
        qqBean.setExpiredTime(db.getExpiresTime()+"");
        // The platform's user id is used as uniqId, the field the bind request sends to identify
        // the third-party account.
        qqBean.setUniqId(db.getUserId()+"");
        qqBean.setUserId(db.getUserId());
        qqBean.setHeadUrl(db.getUserIcon());
        qqBean.setNickname(db.getUserName());

        bindThirdParty();
    }
    /**
     * 各种登录平台实现的监听
     * */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // User-info results (the Weibo path) take one extra hop through MSG_AUTH_COMPLETE; the
        // others go straight to login, and both end at MSG_LOGIN and getData.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = platform;
            handlerThree.sendMessage(msg);
        } else {
            login(platform);
        }
        System.out.println(res);
        System.out.println("------User Name ---------" + platform.getDb().getUserName());
        System.out.println("------User ID ---------" + platform.getDb().getUserId());

    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Only user-info errors are reported generally; for other actions only the three WeChat
        // exception names, matched by simple class name, produce a toast, through handler.
        if (action == Platform.ACTION_USER_INFOR) {
            handlerThree.sendEmptyMessage(MSG_AUTH_ERROR);
        } else {
            final String expName = t.getClass().getSimpleName();
            if ("WechatClientNotExistException".equals(expName) || "WechatTimelineNotSupportedException".equals(expName) || "WechatFavoriteNotSupportedException".equals(expName)) {
                handler.sendEmptyMessage(MSG_WECHATE_NOT_EXIST);
            }
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Only a cancelled user-info request gives feedback; a cancelled authorize returns without
        // any message.
        if (action == Platform.ACTION_USER_INFOR) {
            handlerThree.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    /**
     * Receives the relayed ShareSDK events, so getData and the toasts run on this handler's thread
     * rather than in the callback.
     */
    private Handler handlerThree = new NetHandler(this) {

        @Override
        public void handleSuccess(Message msg) {
            switch (msg.what) {

                case MSG_USERID_FOUND: {
                    Toast.makeText(MyInformationActivity.this,R.string.userid_found,Toast.LENGTH_SHORT).show();
                }
                break;
                case MSG_LOGIN: {

                    Platform platform = (Platform) msg.obj;
                    // Both authorization paths end here, where the platform's stored account data
                    // becomes the bind request.
                    getData(platform.getName(),platform);
                    System.out.println("---------------");

                }
                break;
                case MSG_AUTH_CANCEL: {
                    Toast.makeText(MyInformationActivity.this,R.string.auth_cancel,Toast.LENGTH_SHORT).show();
                    System.out.println("-------MSG_AUTH_CANCEL--------");
                }
                break;
                case MSG_AUTH_ERROR: {
                    Toast.makeText(MyInformationActivity.this,R.string.auth_error,Toast.LENGTH_SHORT).show();
                    System.out.println("-------MSG_AUTH_ERROR--------");
                }
                break;
                case MSG_AUTH_COMPLETE: {

                    Platform platform = (Platform) msg.obj;
                    // login posts MSG_LOGIN back to this same handler, so getData runs in a later
                    // message, after this toast.
                    login(platform);

                    Toast.makeText(MyInformationActivity.this,R.string.auth_complete,Toast.LENGTH_SHORT).show();
                    System.out.println("--------MSG_AUTH_COMPLETE-------");

                }
                break;
            }
        }
    };

    /**
     * Wraps the platform in a MSG_LOGIN message, so getData runs on handlerThree's thread
     * whichever thread the callback came from.
     */
    private void login(Platform platform) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = platform;
        handlerThree.sendMessage(msg);
    }

    /**
     * Lets callers build the launch intent without naming this class themselves.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, MyInformationActivity.class);
    }

    /**
     * Absolute file path of a picked picture: a file uri gives its path; a content uri (also a
     * media document uri of API 19+) is looked up in the MediaStore data column. Null when none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String selection = null;
        String[] selectionArgs = null;
        // On API 19 and up, a document URI is turned into a MediaStore images query by _id; other
        // content URIs are queried as given, with no selection.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            // a media document id looks like "image:123"
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = "_id=?";
            // Only the part after the last colon becomes the id; an id with no colon is used
            // whole.
            selectionArgs = new String[]{split[split.length - 1]};
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    selection, selectionArgs, null);
            // An empty or null cursor falls through to return null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } finally {
            // The cursor is closed on every path, including a return from inside the try or an
            // exception from getColumnIndexOrThrow.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
