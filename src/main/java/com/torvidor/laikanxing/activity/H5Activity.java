/*
 * Shows a web page in a WebView with a title bar, back and close buttons, and a share action. The
 * URL and an optional title arrive as intent extras; without a title a fixed default is used, and
 * any non-empty page title received later replaces it. Links with http or https stay in the
 * WebView, while other schemes go to the system as a view intent. Back walks the WebView history
 * before finishing, and sharing sends the current title and the starting URL once the user is
 * logged in.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.util.ShareSDKUtils;

/**
 * 活动
 * 
 */
public class H5Activity extends Activity implements View.OnClickListener{
	
	private WebView webView;
	private String urlStr;
	public static final String STR_URL="str_url";
	public static final String ACTIVITY_TITLE="activity_title";
	private ImageView backImage,h5_closeImage;
	private Context mContext;
	private TextView tv_title,tv_share;
	private String mTitleStr = Constants.EMPTY_STR;
	public static final String ACTIVITY_ID = "activity_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_h5);
		mContext = this;
		ShadowUtils.setTitleBarShadowForLinearLayout(this, (RelativeLayout) findViewById(R.id.rl_title_layout));
		
		urlStr = getIntent().getStringExtra(STR_URL);
		mTitleStr = getIntent().getStringExtra(ACTIVITY_TITLE);
		// A missing or empty title extra falls back to the default text.
		if(TextUtils.isEmpty(mTitleStr)){
			mTitleStr ="来看星-韩国娱乐互动平台";
		}
		initView();
	}
	@SuppressLint("SetJavaScriptEnabled")
	public void initView(){
		backImage=(ImageView) findViewById(R.id.h5_backImage);
		webView=(WebView) findViewById(R.id.h5_webview);
		h5_closeImage =(ImageView) findViewById(R.id.h5_closeImage);
		h5_closeImage.setOnClickListener(this);
		h5_closeImage.setVisibility(View.INVISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(mTitleStr);
		
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_share.setOnClickListener(this);
		
		backImage.setOnClickListener(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);  
		webSettings.setUseWideViewPort(true);   
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setDefaultTextEncodingName("UTF-8"); 
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// An empty page title keeps the previous text, but the title view is refreshed
				// either way.
				if(!TextUtils.isEmpty(title)){
					mTitleStr = title;
				}
				tv_title.setText(mTitleStr);
			}
		});
		if(!TextUtils.isEmpty(urlStr)){
			webView.loadUrl(urlStr);
		}
		
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean result = true;
				String scheme = Uri.parse(url).getScheme().trim();
				// The scheme comparison ignores case, so HTTPS links also stay in the WebView.
				if (scheme.equalsIgnoreCase("http")
						|| scheme.equalsIgnoreCase("https")) {
					view.loadUrl(url);
					result = true;
				} else {
					// 其他协议交给系统处理
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					// Clearing the component and selector leaves the system to choose a handler
					// from the URI alone.
					intent.setComponent(null);
					intent.setSelector(null);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					try {
						startActivity(intent);
						result = true;
					} catch (Exception e) {
						// If starting the intent throws, for example because no activity can take
						// it, the WebView's default handling decides.
						result = super.shouldOverrideUrlLoading(view, url);
					}
				}
				return result;
			}
	   });
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.h5_backImage:
			if(webView.canGoBack()){
				webView.goBack();
				// Shown once the user has moved back into history, so a single tap can then leave
				// the page entirely.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						h5_closeImage.setVisibility(View.VISIBLE);
					}
				});
			}else{
				finish();
			}
			break;
		case R.id.h5_closeImage:
			finish();
			break;
		case R.id.tv_share:
			// login
			if (!MyApplication.isLogin) {
				startActivity(LoginActivity.getIntent(mContext));
			} else {
				// Shares urlStr, the URL the activity was opened with, not a page reached by later
				// navigation.
				ShareSDKUtils.shareMyContentForH5(Constants.EMPTY_STR, mTitleStr, urlStr, mContext);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only the URL: no activity id, and onCreate uses the default title.
	 */
	public static Intent getIntent(Context context, String url) {
		Intent intent = new Intent(context, H5Activity.class);
		intent.putExtra(STR_URL, url);
		return intent;
	}

	public static Intent getIntent(Context context,String id, String url) {
		Intent intent = new Intent(context, H5Activity.class);
		intent.putExtra(STR_URL, url);
		intent.putExtra(ACTIVITY_ID, id);
		return intent;
	}
	public static Intent getIntent(Context context,String id, String url,String title) {
		Intent intent = new Intent(context, H5Activity.class);
		intent.putExtra(STR_URL, url);
		intent.putExtra(ACTIVITY_ID, id);
		intent.putExtra(ACTIVITY_TITLE, title);
		return intent;
	}
	
	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Destroys the WebView before the activity itself is torn down, which releases the
			// WebView's resources.
			webView.destroy();
		}
		super.onDestroy();
	}
}
