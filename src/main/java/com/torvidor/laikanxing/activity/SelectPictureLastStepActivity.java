/*
 * Final screen for posting a picture: it shows the bitmap that SelectPictureTwoStepActivity
 * prepared, takes the post text and a share choice, then publishes in two network steps. Tapping
 * the title bar's right action checks the text and starts a background thread that POSTs the
 * bitmap as multipart data. A 200 reply reaches handler as message 100, whose "resourceID" becomes
 * photoId. handlerRelease and createTopic then send the topic JSON through a RequestThread that
 * answers on handlerTopic, which opens the star's home page, broadcasts success and starts the
 * chosen WeChat or Weibo share. isCancelUpdate, set when the progress dialog is cancelled, is
 * checked by the upload thread and by handler to stop this chain.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXFragmentWithTitleBarActivity;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.chat.helper.v3.SystemTool;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetUtil;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.util.ShareSDKUtils;
import com.torvidor.laikanxing.util.ShareSDKUtils.PlatformActionComplete;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.widget.DialogWithTwoButton;
import com.torvidor.laikanxing.widget.DrawableRadioButton;
import com.torvidor.laikanxing.widget.PublishingStateDialog;
import com.torvidor.laikanxing.widget.PublishingStateDialog.OnCancelListener;
import com.torvidor.laikanxing.widget.TipToast;
import com.torvidor.laikanxing.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the share buttons and edit button, its own share-result
 * callback through ShareSDKUtils.platformActionComplete, and its own cancel listener for the
 * progress dialog.
 */
public class SelectPictureLastStepActivity extends LKXFragmentWithTitleBarActivity implements
        View.OnClickListener, PlatformActionComplete, OnCancelListener {
    /**
     * Raw upload reply, written on the upload thread; handler reads its own copy from the message
     * instead of this field.
     */
    protected String resultStr;
    /**
     * Created in the instance initializer block, so it exists once the activity is constructed; it
     * carries the upload result (what 100) and the Weibo tip (RequestThread.weiboKeyWord), and the
     * upload thread posts UI work through it.
     */
    Handler handler;
    /**
     * Upload endpoint set in initData; the upload thread stops if it is empty.
     */
    String imgUrl;

    private DrawableRadioButton rbn_weixin;
    private DrawableRadioButton rbn_weibo;
    private ImageView iv_picture;
    EditText et_publish_text;
    private ImageButton ibt_edit;
    TitleBar titlebar;
    /**
     * Set only by onCancelClick and reset at each publish tap; a cancel that arrives after the
     * upload has finished still blocks topic creation in handler.
     */
    boolean isCancelUpdate = false;

    /**
     * share holds one of these three values; it starts as SHARE_WEIXIN to match rbn_weixin being
     * selected in initViews, and onClick keeps the field and the buttons in step.
     */
    private final int SHARE_NO = 0;
    private final int SHARE_WEIXIN = 1;
    private final int SHARE_WEIBO = 2;
    int share = SHARE_WEIXIN;

    /**
     * Receives the topic-creation reply sent by the RequestThread in createTopic.
     */
    private Handler handlerTopic;
    /**
     * Taken from the "ID" extra and later passed to Long.parseLong when jumping home, so it must
     * be a numeric string.
     */
    String mStarId;
    /**
     * Server resource id of the uploaded picture, filled from the upload reply.
     */
    String photoId;
    /**
     * Stays visible across both network steps and is dismissed only by showUploadFailed or
     * handlerTopic.
     */
    PublishingStateDialog progressDialog;

    public SelectPictureLastStepActivity() {
        super(null);
    }

    /**
     * The returned intent carries no extras, so the caller must add the "ID" extra that initData
     * reads.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, SelectPictureLastStepActivity.class);
        return intent;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setText(getResources().getString(R.string.publish_top_first));
        titleBar.setRightText(getResources().getString(R.string.publish_top_fourth));
        titleBar.setRightTextColor(getResources().getColor(R.color.top_content));
    }

    @Override
    protected void initEmptyView() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        // getIntent() here is the Activity's no-argument method, not the static overload above.
        mStarId = getIntent().getStringExtra("ID");
        imgUrl = Constants.getURL() + "/resource/create?";
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_select_picture_last_step);
        titlebar = (TitleBar) this.findViewById(R.id.titlebar);
        ShadowUtils.setTitleBarShadow(this, (LinearLayout)this.findViewById(R.id.titlebar) );
        et_publish_text = (EditText) this.findViewById(R.id.et_publish_text);
        // Recolours the title bar's publish action as the user types; the colour is only a hint,
        // because sendPicture still checks the text itself.
        et_publish_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    titlebar.setRightTextColor(getResources().getColor(R.color.keyword));
                } else {
                    titlebar.setRightTextColor(getResources().getColor(R.color.top_content_huise));
                }
            }
        });
        // Opens the soft keyboard on the text field after 200 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.openKeybord(et_publish_text, SelectPictureLastStepActivity.this);
            }
        }, 200);

        rbn_weixin = (DrawableRadioButton) this.findViewById(R.id.rbn_weixin);
        rbn_weibo = (DrawableRadioButton) this.findViewById(R.id.rbn_weibo);
        rbn_weixin.setDrawable(getResources().getDrawable(R.drawable.drawable_right),
                getResources().getDrawable(R.drawable.drawable_wrong));
        rbn_weixin.setchoosed(true);
        rbn_weibo.setDrawable(getResources().getDrawable(R.drawable.icon_weibo),
                getResources().getDrawable(R.drawable.icon_weibo_sel));
        rbn_weibo.setchoosed(false);
        rbn_weixin.setOnClickListener(this);
        rbn_weibo.setOnClickListener(this);

        iv_picture = (ImageView) findViewById(R.id.iv_picture);
        ibt_edit = (ImageButton) this.findViewById(R.id.ibt_edit);
        ibt_edit.setOnClickListener(this);
        // Requires SelectPictureTwoStepActivity.drawingCache to be non-null, because pictureDim
        // reads its size.
        pictureDim();

    }

    /**
     * Sizes the image view to the window width and keeps the bitmap's aspect ratio.
     */
    private void pictureDim() {
        iv_picture.setImageBitmap(SelectPictureTwoStepActivity.drawingCache);
        Bitmap bitmap = SelectPictureTwoStepActivity.drawingCache;
        int hPic = bitmap.getHeight();
        int wPic = bitmap.getWidth();
        ViewGroup.LayoutParams params = iv_picture.getLayoutParams();
        params.width = DensityUtils.getWindowWidth(this);
        // The float cast keeps the ratio from being cut by integer division; for an 800x600 bitmap
        // and a 1080 px window, 600/800f = 0.75, so the height is 810.
        params.height = (int) ((hPic / (float) wPic) * DensityUtils.getWindowWidth(this));

    }

    @Override
    public void clickBackTitleBar(View view) {
        // The title-bar back action and the system back key both lead to the same
        // discard-confirmation dialog.
        showExitDialog();
    }

    @Override
    public void clickRightTitleBar(View view) {
        // Clears any earlier cancel so a retry after cancelling can go through.
        isCancelUpdate = false;
        handler.post(new Runnable() {

            @Override
            public void run() {
                KeyBoardUtils.closeKeybord(et_publish_text, SelectPictureLastStepActivity.this);
            }
        });
        sendPicture();
    }

    /**
     * Checks the text on the calling thread and does the blocking upload on a new thread, whose
     * result comes back through handler.
     */
    private void sendPicture() {
        // 1.获得要发送的文字内容
        String text = et_publish_text.getText().toString().trim();
        // 2.判断文字内容
        if (TextUtils.isEmpty(text) || TextUtil.isNullContent(text)) {
            // Rejected input returns before any dialog or thread is created.
            MethodUtils.myToast(this, "请输入发布内容！");
            return;
        }

        // A new dialog is made for each attempt, with this activity as its cancel listener.
        progressDialog = new PublishingStateDialog(SelectPictureLastStepActivity.this);
        progressDialog.setOnCancelListener(this);
        progressDialog.show();
        new Thread(new Runnable() {
            public void run() {
                // 上传图像
                if (TextUtils.isEmpty(imgUrl)) {
                    Toast.makeText(SelectPictureLastStepActivity.this, "还没有设置上传服务器的路径！", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                Map<String, String> params = new HashMap<String, String>();
                try {
                    URL url = new URL(imgUrl);
                    HashMap<String, String> paramsImage = new HashMap<String, String>();
                    // 利用HttpURLConnection对象,我们可以从网络中获取网页数据.
                    if (!isCancelUpdate) {
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // 设置连接超时为5秒
                        conn.setConnectTimeout(5000);
                        // 设置允许网络输出
                        conn.setDoOutput(true);
                        // 设置请求方式
                        conn.setRequestMethod("POST");
                        // 设置不使用缓存
                        conn.setUseCaches(false);
                        conn.setRequestProperty("Charset", "UTF-8");
                        conn.setRequestProperty("ser-Agent", "Fiddler");
                        // Each request carries the user token, app version, platform and OS
                        // release as custom headers.
                        conn.addRequestProperty("LaikanxingAuth",
                                UserInfoBean.getInstance().getToken());
                        conn.addRequestProperty(
                                "LaikanxingVersion",
                                SystemTool.getAppVersionName(MyApplication.getInstance()
                                        .getApplicationContext()));
                        conn.addRequestProperty("LaikanxingSystem", "android");
                        conn.addRequestProperty("LaikanxingSystemVersion",
                                android.os.Build.VERSION.RELEASE);

                        conn.setRequestProperty("Content-Type",
                                "multipart/form-data; boundary=--my_boundary--");
                        // 以流方式上传文件
                        // 得到输出流
                        try {
                            // The stream is closed in finally so it is released even if writing
                            // the body throws, and closing it before getResponseCode completes the
                            // request body.
                            OutputStream os = conn.getOutputStream();
                            try {
                                DataOutputStream dos = new DataOutputStream(os);
                                // 接口发布文字内容时，这里添加参数
                                NetUtil.writeStringParams(paramsImage, dos);
                                NetUtil.writeBitmapParams(SelectPictureTwoStepActivity.drawingCache, dos);

                                NetUtil.paramsEnd(dos);
                            } finally {
                                os.close();
                            }

                            // getResponseCode blocks until the server replies, which is why this
                            // runs off the UI thread.
                            int code = conn.getResponseCode();
                            // 判断图片上传是否成功
                            if (code == HttpURLConnection.HTTP_OK) {
                                Log.e("request", "请求成功！");
                                // 获取返回结果，内容是String类型
                                InputStream is = conn.getInputStream();
                                try {
                                    resultStr = NetUtil.readString(is);
                                } finally {
                                    is.close();
                                }
                                // what = 100 is the code handler's handleSuccess checks for a
                                // finished upload.
                                Message msg = handler.obtainMessage();
                                msg.obj = resultStr;
                                msg.what = 100;

                                handler.sendMessage(msg);
                            } else {
                                Log.e("request", "请求URL失败！");
                                // A non-200 status is reported the same way as a general
                                // exception.
                                showUploadFailed();
                            }
                        } finally {
                            // The connection is released whether the upload succeeded, failed or
                            // threw.
                            conn.disconnect();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // An unknown-host failure is passed to the UI thread (what = 300). Any
                    // other exception dismisses the dialog and shows a toast.
                    if (e instanceof UnknownHostException) {
                        Message msg = handler.obtainMessage();
                        msg.what = 300;
                        handler.sendMessage(msg);
                    } else {
                        showUploadFailed();
                    }
                }
            }
        }).start();
    }

    /**
     * Called from the upload thread, so the dialog and toast work is posted through handler; the
     * dialog check covers the case where it was already dismissed or cancelled.
     */
    private void showUploadFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                MethodUtils.myToast(SelectPictureLastStepActivity.this, "上传失败，请重试！");
            }
        });
    }

    @Override
    public void onActionComplete(String platform) {
        // The platform names are compared ignoring case, and only these two show the success
        // toast.
        if ("wechatMoment".equalsIgnoreCase(platform) || "SinaWeibo".equalsIgnoreCase(platform)) {
            TipToast.MakeText(getApplicationContext(), false, "分享成功",
                    R.color.lable_font_color, R.drawable.publish_success).show();
        }
    }

    @Override
    public void onActionError(String platform) {
    }

    /**
     * Builds the topic JSON by hand: the map's fields, then creatorId, starId and episodeId, which
     * are written as bare numbers.
     */
    public void createTopic(String pictureIdList) {
        StringBuilder sb = new StringBuilder();
        String text = et_publish_text.getText().toString().trim();
        Map<String, String> param = new HashMap<String, String>();
        param.put("pictureIdList", pictureIdList);
        param.put("content", text);
        param.put("title", "");
        param.put("publishTime", System.currentTimeMillis() + "");
        param.put("type", "5001");
        sb.append(MethodUtils.map2json(param));
        // Replaces the last character of the serialized map with a comma so the numeric fields can
        // follow; a closing brace is appended at the end.
        sb.setCharAt(sb.length() - 1, ',');
        // Long.parseLong throws NumberFormatException if the shared Info's starId or mEpisodeId is
        // null or not numeric, and then no request is sent.
        String parameterDramaCreateTopic = sb.append("\"creatorId\":" + UserInfoBean.getInstance().getUserId()).
                append(",").append("\"starId\":" + Long.parseLong(DramaListActivity.Info.getInstance().starId) + ",").
                append("\"episodeId\":" + Long.parseLong(DramaListActivity.Info.getInstance().mEpisodeId)).append("}")
                .toString();
        // parseJson is left empty; the reply goes to handlerTopic under RequestThread.createTopic.
        new RequestThread(RequestThread.createTopic, RequestThread.POST,
                handlerTopic, parameterDramaCreateTopic) {

            @Override
            public void parseJson(Message msg) {
            }
        }.start();
    }

    /**
     * Wraps the single id in brackets, so photoId "42" is sent as pictureIdList "[42]".
     */
    public void handlerRelease() {
        String pictureIdList = "[" + photoId + "]";
        createTopic("" + pictureIdList);

    }

    {
        // Only messages 100 and weiboKeyWord are handled here; what 300 and any other codes get no
        // handling in this method.
        handler = new NetHandler(this) {
            @Override
            public void handleSuccess(Message msg) {
                if (msg.what == 100) {
                    try {
                        String resultStr = String.valueOf(msg.obj);
                        JSONObject resultObj = new JSONObject(resultStr);
                        // optString returns an empty string when the key is missing, which gives a
                        // pictureIdList of "[]".
                        photoId = resultObj.optString("resourceID");
                        // This second cancel check covers a cancel that arrived while the upload
                        // was in flight; photoId is cleared and no topic is created.
                        if (!isCancelUpdate) {
                            handlerRelease();
                        } else {
                            photoId = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == RequestThread.weiboKeyWord) {
                    // The Weibo tip text from the server goes before the post text, and the shared
                    // bitmap is posted with it.
                    String contentPrefix = (String) msg.obj;
                    ShareSDKUtils.platformActionComplete = SelectPictureLastStepActivity.this;
                    ShareSDKUtils.shareWeibo(SelectPictureTwoStepActivity.drawingCache, contentPrefix + et_publish_text.getText().toString().trim());
                }
            }
        };
        // Finishes publishing once the topic request has replied.
        handlerTopic = new NetHandler(this) {
            @Override
            public void handleSuccess(Message msg) {
                // The dialog is dismissed before checking the reply, so it closes even when the
                // reply is ignored.
                if (progressDialog!= null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (msg.what == RequestThread.createTopic) {
                    // A null payload ends the flow here, leaving the user on this screen.
                    if (msg.obj == null) {
                        return;
                    } else {
                        // Clears the shared drama selection before going to the star's home page.
                        DramaListActivity.Info.getInstance().clear();
                        JumpToDetailPageUtil.jumpToHome(SelectPictureLastStepActivity.this, Long.parseLong(mStarId));
                        MobclickAgent.onEvent(SelectPictureLastStepActivity.this, "publish_episode");
                        // sendBroadcastSync delivers to the registered local receivers before it
                        // returns.
                        LocalBroadcastManager.getInstance(SelectPictureLastStepActivity.this).sendBroadcastSync(new Intent("action_activity_publish_topic_success"));
                        // The share step runs only after a successful topic creation; Weibo needs
                        // an extra request first, while WeChat shares right away.
                        switch (share) {
                            case SHARE_NO:
                                TipToast.MakeText(getApplicationContext(), false, "发布成功",
                                        R.color.lable_font_color, R.drawable.publish_success).show();
                                break;
                            case SHARE_WEIXIN:
                                ShareSDKUtils.platformActionComplete = SelectPictureLastStepActivity.this;
                                ShareSDKUtils.shareWeiXin(SelectPictureTwoStepActivity.drawingCache, et_publish_text
                                        .getText().toString().trim());
                                break;
                            case SHARE_WEIBO:
                                // The reply to this request is handled by handler's weiboKeyWord
                                // branch, which calls shareWeibo.
                                NetHomePage.getPublishLangDramaShareTip(handler);
                                break;
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The two share buttons behave like optional radio buttons: choosing one clears the other,
        // and tapping the chosen one clears it and sets share to SHARE_NO.
        switch (v.getId()) {
            case R.id.rbn_weixin:
                if (rbn_weixin.isChoosed()) {
                    rbn_weixin.setchoosed(false);
                    share = SHARE_NO;
                } else {
                    rbn_weixin.setchoosed(true);
                    rbn_weibo.setchoosed(false);
                    share = SHARE_WEIXIN;
                }
                break;
            case R.id.rbn_weibo:

                if (rbn_weibo.isChoosed()) {
                    rbn_weibo.setchoosed(false);
                    share = SHARE_NO;
                } else {
                    rbn_weibo.setchoosed(true);
                    rbn_weixin.setchoosed(false);
                    share = SHARE_WEIBO;
                }
                break;
            case R.id.ibt_edit:
                back();
                break;

        }
    }

    /**
     * Reopens step two for the same star so the picture can be edited; this activity is not
     * finished.
     */
    public void back() {
        startActivity(SelectPictureTwoStepActivity.getIntent(SelectPictureLastStepActivity.this, mStarId));
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key leaves only through the confirmation dialog.
        showExitDialog();
    }

    /**
     * 显示退出编辑的弹出框
     */
    private void showExitDialog() {
        // Only the confirm action is overridden; dismissing the dialog keeps the draft.
        DialogWithTwoButton dialogWithTwoButton = new DialogWithTwoButton(
                SelectPictureLastStepActivity.this, "您确定要放弃编辑的内容么？") {
            @Override
            public void clickYes() {
                DramaListActivity.Info.getInstance().clear();
                // After confirming, the shared drama state is cleared at once, and the keyboard is
                // closed and StarHomeActivity opened after 200 ms.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        KeyBoardUtils.closeKeybord(et_publish_text, SelectPictureLastStepActivity.this);
                        Intent intentGoOffBack = new Intent(SelectPictureLastStepActivity.this, StarHomeActivity.class);
                        startActivity(intentGoOffBack);
                    }
                }, 200);

            }

        };
        dialogWithTwoButton.show();
    }

    @Override
    public void onCancelClick() {
        // Cancelling the progress dialog only sets the flag; an upload already in progress is not
        // stopped, and its result is dropped in handler.
        isCancelUpdate = true;
    }
}
