/*
 * Plays on-demand video. playVideo stores the credentials in a Config, and startAuth creates a
 * GpcResultCallback whose dispatch hook routes back to this worker's requestDispacher, then sends
 * the request. The dispatch URL arrives Base64-encoded and is decoded as UTF-8 before the base
 * dispatch handling runs.
 */
package com.lecloud.dispatcher.worker;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.lecloud.config.LeCloudPlayerConfig;
import com.lecloud.dispatcher.gpc.BaseVodPlayWorker;
import com.lecloud.dispatcher.gpc.GpcHelper;
import com.lecloud.dispatcher.gpc.GpcResultCallback;
import com.lecloud.dispatcher.play.entity.Config;
import com.lecloud.dispatcher.play.entity.Video;
import com.lecloud.js.webview.JavaJsProxy;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class VodPlayWorker extends BaseVodPlayWorker {

    public VodPlayWorker(Context context, JavaJsProxy jsProxy) {
        super(context, jsProxy);
    }

    /**
     * Needs mConfig from playVideo and gpcCallback from startAuth. The extra parameters are fixed,
     * except spf, which comes from the player config.
     */
    final void requestGpc() {
        Map<String, String> extMap = new HashMap<String, String>();
        extMap.put("playid", "0");
        extMap.put("pf", "android");
        extMap.put("spf", LeCloudPlayerConfig
                .getInstance().getSpf());

        new GpcHelper().request(context, jsProxy, mConfig.getUserKey(),
                mConfig.getUserUnique(), mConfig.getVideoUnique(),
                mConfig.getPayerName(), mConfig.getCheckCode(),
                extMap, gpcCallback);
    }

    @Override
    public boolean isDrmVideo(Video video) {
        boolean isDrmVideo = false;
        String path = null;
        if (video != null) {
            path = video.getStorePath();
            if (!TextUtils.isEmpty(path)) {
                if (path.indexOf("_s.") != -1) {
                    isDrmVideo = true;
                }
            }
        }
        return isDrmVideo;
    }

    public void playVideo(String mmsUnique, String videoUnique, String userKey, String checkCode, String payerName) {
        // The shorter overload defaults isCDN to true, and that value is stored through
        // setContinue.
        playVideo(mmsUnique, videoUnique, userKey, checkCode, payerName, true);
    }
    public void playVideo(String mmsUnique, String videoUnique, String userKey, String checkCode, String payerName, boolean isCDN) {
        mConfig = new Config();
        mConfig.setUserKey(userKey);
        mConfig.setUserUnique(mmsUnique);
        mConfig.setVideoUnique(videoUnique);
        mConfig.setCheckCode(checkCode);
        mConfig.setPayerName(payerName);
        mConfig.setContinue(isCDN);

        startAuth();
    }

    @Override
    protected void requestDispacher(String base64Url) {
        // Decoded with Base64.DEFAULT as UTF-8; input that is not valid Base64 makes Base64.decode
        // throw IllegalArgumentException.
        super.requestDispacher(new String(Base64.decode(base64Url, Base64.DEFAULT),
                Charset.forName("UTF-8")));
    }

	@Override
	protected void startAuth() {
		super.startAuth();
		// The anonymous subclass forwards dispatch to this outer worker, so each URL is
		// Base64-decoded first.
		gpcCallback = new GpcResultCallback(mediaInfo, this, new BaseResultCallback() {
            @Override
            protected void requestDispacher(String url) {
                VodPlayWorker.this.requestDispacher(url);
            }
        });
		requestGpc();
	}
}
