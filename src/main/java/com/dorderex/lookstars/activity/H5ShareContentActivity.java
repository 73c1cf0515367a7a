/*
 * Hosts a web page in a BridgeWebView, with the page URL taken from the intent extra
 * ACTIVITY_H5_PAGE_URL. After loading, it passes the user's token and login flag to the page's
 * "testJavascriptHandler". It registers "share" and "login" handlers the page can call, and copies
 * the page title into the header. Sharing requires a logged-in user, otherwise the login entry
 * screen opens. Back steps through web history before closing.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.tools.shareSDKUtils;
import com.torvidor.laikanxing.jsbridge.BridgeHandler;
import com.lookstars.jsbridge.BridgeWebView;
import com.torvidor.laikanxing.jsbridge.CallBackFunction;

import org.json.JSONObject;

public class H5ShareContentActivity extends Activity implements View.OnClickListener {

    private BridgeWebView mBridgewebView ;
    /**
     * Intent extra key that callers use to pass the page URL.
     */
    public static final String ACTIVITY_H5_PAGE_URL = "activity_h5_page_url";

    private  ImageView mBackImage;
    private String mH5Url;
    private TextView mTitleView;


    private static String Tag= H5ShareContentActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mH5Url = getIntent().getStringExtra(ACTIVITY_H5_PAGE_URL);

        setContentView(R.layout.activity_h5_share_content);
        mBackImage = (ImageView) findViewById(R.id.h5_backImage);
        mBackImage.setOnClickListener(this);

        mBridgewebView = (BridgeWebView) findViewById(R.id.bridge_web_view);
        mTitleView = (TextView) findViewById(R.id.tv_title);

        mBridgewebView.loadUrl(mH5Url);
        StringBuffer stringBuffer = new StringBuffer();
        // For a logged-in user with token abc this yields {"token":"abc","isLogin":1}, and isLogin
        // is 0 otherwise. quote() escapes the token so that quotes inside it keep the JSON valid.
        // The page's reply is ignored.
        stringBuffer.append("{\"token\":").append(JSONObject.quote(UserInfoBean.getInstance().getToken()))
                .append(",\"isLogin\":")
                .append(MyApplication.isLogin?1:0)
                .append("}");
        mBridgewebView.callHandler("testJavascriptHandler",  stringBuffer.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });

        // Called by the page with share data. The CallBackFunction is not invoked, so the page
        // gets no answer.
        mBridgewebView.registerHandler("share", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                shareContent(data);
                MethodUtils.myLog(Tag,data);
            }
        });

        mBridgewebView.registerHandler("login", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) { //跳转到登录页面
                Intent intent = new Intent(H5ShareContentActivity.this, FirstActivity.class);
                startActivity(intent);
            }

        });

        // Updates the header whenever the page reports its title.
        mBridgewebView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitleView.setText(title);

            }
        });
    }




    /**
     * Expects JSON with "title" and "url". Missing keys become empty strings through optString. A
     * parse or share exception is only logged. When not logged in, the share is dropped and
     * FirstActivity opens.
     */
    private void shareContent(String data) {
        if (!MyApplication.isLogin) {
            Intent intent = new Intent(H5ShareContentActivity.this, FirstActivity.class);
            startActivity(intent);
        }else {
            if (data != null) {
                try {
                    JSONObject shareJson = new JSONObject(data);
                   String title = shareJson.optString("title");
                   String urlStr = shareJson.optString("url");
                    shareSDKUtils.shareMyContent(title,urlStr,H5ShareContentActivity.this);
                } catch (Exception e) {
               MethodUtils.myErrorLog(Tag,e.getMessage());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.h5_backImage:
               // Walks back through the web view's history first and closes the activity only when
               // none is left.
               if ( mBridgewebView.canGoBack())
                   mBridgewebView.goBack();
               else
                 finish();
                break;
        }
    }
}
