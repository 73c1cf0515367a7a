/*
 * Plays a video by loading its URL into a WebView that is added at the top of the detail header.
 * The WebView gets JavaScript, plugins and file access. http and https links stay inside it, and
 * other schemes are handed to an outside app through an ACTION_VIEW intent. The comment scroll
 * view and its parent are both sized to the window height minus 50dp. On pause the page is
 * reloaded when a video URL exists, and onDestroy releases the WebView.
 */
package com.torvidor.laikanxing.activity.v3;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.graphics.Color;

import com.torvidor.laikanxing.activity.VideoDetailActivity;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.TextUtil;

public class VideoDetailH5Activity extends VideoDetailActivity {
    private WebView webv_video;

    @Override
    protected void loadVideo(String url) {
        // Called by the base class with the video URL; initVideoView must already have created the
        // WebView.
        webv_video.loadUrl(url);
    }

    @Override
    protected void initVideoView() {
        webv_video = new WebView(this);
        // The player is full width and 200dp tall; index 0 puts it above all other header content.
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 200));
        webv_video.setLayoutParams(layParams);
        ((LinearLayout)header).addView(webv_video,0);
        setWebViewSetting(webv_video);
        // The scroll view and its parent are both set to the window height minus 50dp.
        ViewGroup integrativeScrollView = (ViewGroup) infocomment_svnei.getParent();
        ViewGroup.LayoutParams integrativeLP = integrativeScrollView.getLayoutParams();
        integrativeLP.height = DensityUtils.getWindowHeight(this) - DensityUtils.dp2px(this, 50);
        integrativeScrollView.setLayoutParams(integrativeLP);

        ViewGroup.LayoutParams params = infocomment_svnei.getLayoutParams();
        params.height = DensityUtils.getWindowHeight(this) - DensityUtils.dp2px(this, 50);
        infocomment_svnei.setLayoutParams(params);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webv_video != null) {
            webv_video.destroy();
        }
    }

    @Override
    protected void onPause() {
        if (videoDetailBean != null && !TextUtil.isNullContent(videoDetailBean.getVideoUrl())) {
            // Reloading the page on pause resets what it was showing; this happens only when the
            // bean has a non-empty video URL.
            webv_video.reload();
        }
        super.onPause();
    }


    /**
     * 设置webview的相关属性
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewSetting(WebView webView) {
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https stay in this WebView. Any other scheme is sent out as an
                // ACTION_VIEW intent and true is returned once an activity starts.
                String protocol = Uri.parse(url).getScheme().trim();
                boolean res = false;
                if (protocol.equalsIgnoreCase("http") || protocol.equalsIgnoreCase("https")) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    try {
                        VideoDetailH5Activity.this.startActivity(intent);
                        res = true;
                    } catch (Exception e) {
                        // When starting the activity throws, for example when no app handles the
                        // scheme, the WebViewClient default result is returned.
                        res = super.shouldOverrideUrlLoading(view, url);
                    }
                }
                return res;
            }
        });
    }
}
