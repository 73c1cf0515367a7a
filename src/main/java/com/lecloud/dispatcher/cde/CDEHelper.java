/*
 * Wraps the CDE service as a lazily created singleton and turns a dispatch address into a playable
 * url. Creating the instance starts CDE at once. getUrl encrypts the address through linkshell and
 * appends live or VOD parameters. It then either asks CDE for the final player url on a background
 * task or sends the address to a dispatch server through LeJsHttp. Results and failures go back to
 * the WorkerListener. stopCde clears both the service and the singleton, so the next newInstance
 * starts CDE again.
 */
package com.lecloud.dispatcher.cde;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lecloud.base.net.BaseCallback;
import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.dispatcher.callback.controller.WorkerListener;
import com.lecloud.entity.event.PlayError;
import com.lecloud.js.http.LeJsHttp;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.js.webview.entity.UrlBody;
import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.SystemUtils;
import com.letv.pp.func.CdeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * function: CDE助手
 * 
 */
public class CDEHelper {

	public static final String TAG = CDEHelper.class.getSimpleName();
    /**
     * Set by startCde and set to null by stopCde; the guarded methods fall back to false, -1 or no
     * action when it is null.
     */
    CdeHelper mCdeHelper;
    /**
     * Written by the CDE connection listener with its latest state; it stays false until that
     * listener first runs.
     */
    boolean cdeConnected = false;
    private final Context mContext;
    
    static CDEHelper mCDEHelper;

    private CDEHelper(Context context) {
    	mContext = context;
        startCde();
    }

	/**
	 * Only the first call's context is used; later calls return the same instance and ignore their
	 * argument until stopCde clears it.
	 */
	public static CDEHelper newInstance(Context context) {
		if (mCDEHelper == null) {
			synchronized(CDEHelper.class) {
				if (mCDEHelper == null) {
					mCDEHelper = new CDEHelper(context);
				}
			}
		}
			return mCDEHelper;
    }
    
	private void onStartCdeUrl(WorkerListener controlListener, String url) {
		if (controlListener != null) {
			controlListener.onStartCdeUrl(url);
    	}
	}

    /**
     * 开启CDE.
     */
	private void startCde() {
		LeLog.d(TAG, "startCde");
        mCdeHelper = CdeHelper.getInstance(mContext, CDEParamsUtils.genCdeInitParams());
        // 设置异步服务起动结果监听器
        mCdeHelper.setOnServiceConnectionListener(new CdeHelper.OnServiceConnectionListener() {
            @Override
            public void onConnected(boolean isLocalService, boolean isConnected) {
            	// Each callback overwrites the flag, so a later disconnect sets it back to false.
            	cdeConnected = isConnected;
            	LeLog.dPrint(TAG, "[startCde.onConnected] isLocalService="+ isLocalService
                        +" isConnected="+isConnected);
            }
        });
        // 启动CDE服务
        mCdeHelper.start();
		LeLog.dPrint(TAG, "[startCde]");
    }
    
	public boolean cdeIsReady() {
        return mCdeHelper != null ? mCdeHelper.isReady() : false;
    }
    
    /**
     * Needs a started CDE (non-null mCdeHelper) and a non-null uuid.
     */
    public void getUrl(final String url, final String uuid, final boolean isCdeUrl, final boolean isLive, final boolean noSupport, final String id, final JavaJsProxy mJavaJsProxy, final String userId, final WorkerListener controlListener, final BaseJsonParser jsonParser, final BaseCallback callback) {
        // The incoming url is encrypted first; an empty result ends the request with error 104 and
        // nothing is sent.
        String oldAddr = mCdeHelper.getLinkshellUrl(url);
        LeLog.dPrint(TAG, "Linkshell:" + oldAddr);
        
		if (TextUtils.isEmpty(oldAddr)) {
			controlListener.onWorkFail(new PlayError(104, "LinkShell加密失败"));
			return;
		} else if (!uuid.equals("-")) {
        	String addrWithParams = "";
            if(isLive){//直播
            	addrWithParams = oldAddr+CDEParamsUtils.genLiveParams(id, userId, uuid);
            }else{//点播
            	addrWithParams = oldAddr+CDEParamsUtils.genVodParams(id, userId, uuid);
            }
            String append = "&p1=3&p2=32&p3=322&custid="+ userId;
            oldAddr = addrWithParams+"&uuid="+uuid+append;
        }
		if (isCdeUrl) {
			String mediatype = null;
			// Only the non-live, noSupport path on a device without m3u8 support asks for mp4.
			// Every other path passes a null mediatype. The listener hears the CDE url in every
			// branch.
			if (!isLive && noSupport) {
				LeLog.d(TAG, "[getPlayUrl]" + "sdk version:" + SystemUtils.getSDKVersion() + ",cpu level:" + SystemUtils.getSupportLevel());
				if (!SystemUtils.isSupportM3u8()) {
					onStartCdeUrl(controlListener, oldAddr);
					mediatype = "mediatype=mp4";
				} else {
					onStartCdeUrl(controlListener, oldAddr);
				}
			} else {
				onStartCdeUrl(controlListener, oldAddr);
			}
			LeLog.dPrint(TAG, "通过CDE的getPlayerUrl 之前：  isDrm:" + noSupport + ",url:" + oldAddr);
			getHisPlayerUrl(oldAddr, mediatype, controlListener);
        } else {
			// The non-CDE path swaps a fixed host name in the address for a fixed address before
			// handing it on.
			loadUrlFromCdn(oldAddr.replace("live.dispatch.example", "203.0.113.10"), mJavaJsProxy, jsonParser, callback);
		}
    }
    
    /** 通过CDE获取最终的播放地址*/
    @SuppressLint("NewApi") 
	private void getHisPlayerUrl(String url, final String mediatype,
    		final WorkerListener controlListener) {
		// CDE's getPlayerUrl runs in doInBackground, off the main thread. onPostExecute and
		// onCancelled then report on the main thread: either the url, or error 104 when the url is
		// empty or the task was cancelled.
		new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... cdeUrl) {
            	LeLog.dPrint(TAG, "通过CDE的getPlayerUrl 之后:");
            	LeLog.dPrint(CDEHelper.class.getSimpleName(), "cde-----rul:" + cdeUrl[0]);
            	return mCdeHelper.getPlayerUrl(cdeUrl[0],
						mediatype);
            }

            @Override
            protected void onPostExecute(String result) {
                if (!TextUtils.isEmpty(result)) {
					LeLog.d(TAG, "解析成功 最终的播放url:" + result);
					controlListener.getUrlSuceeful(result);
                } else {
                    controlListener.onWorkFail(new PlayError(104, "CDE获取播放地址失败"));
                }
            }

            @Override
            protected void onCancelled() {
                controlListener.onWorkFail(new PlayError(104, "CDE获取播放地址失败"));
            }
        }.execute(url);
    }
    
    /** 不支持CDE*/
	private void loadUrlFromCdn(String oldAddr, JavaJsProxy mJavaJsProxy, BaseJsonParser jsonParser, BaseCallback callback) {
        LeLog.dPrint(TAG, "linkshell加密前的调度地址"+oldAddr);
        // The address already carries linkshell encryption from getUrl and is encrypted again
        // before the request is built.
        String encryAddr = mCdeHelper.getLinkshellUrl(oldAddr);
        LeLog.dPrint(TAG, "linkshell加密后的调度地址"+encryAddr);

        LeLog.dPrint(TAG, "访问网络 得到真实的播放地址");

        LeLog.dPrint(TAG, "开始访问调度服务器");
        List<UrlBody> list = new ArrayList<UrlBody>();
		// One GET request is built from the host and the query variables split out of the
		// encrypted address. LeJsHttp then delivers the response to the caller's parser and
		// callback.
		list.add(new UrlBody(LeJsHttp.getAPIHost(encryAddr), "GET",
				LeJsHttp.getVariables(encryAddr), null, 1,
				5000, 1));
        LeJsHttp mLeJsHttp = new LeJsHttp<String>(mContext, "通过cdn获取url", mJavaJsProxy, list, callback, jsonParser);
        mLeJsHttp.doWork();
    }

    public void stopCde() {
        // Clearing the singleton as well lets a later newInstance build a new helper and start CDE
        // again.
        if (mCdeHelper != null) mCdeHelper.stop();
        mCdeHelper = null;
        mCDEHelper = null;
    }
    
	public void stopCdePlay(String url) {
		if (mCdeHelper != null)
			mCdeHelper.stopPlay(url);
	}
	
	public String getCDEVersion(){
		return mCdeHelper.getServiceVersion();
	}

	/**
	 * 获取CDE加密后的url
	 * @param oldUrl 加密前的url
	 * @return 加密后的url
	 */
	public String getLinkShellUrl(String oldUrl) {
		// Empty input gives an empty string, and a CDE that is not ready gives null, so callers
		// must handle both.
		return TextUtils.isEmpty(oldUrl) ? "" : (cdeIsReady() && mCdeHelper != null) ? mCdeHelper.getLinkshellUrl(oldUrl) : null;
	}

	/**
	 * 是否连接上CDE服务
	 */
	public boolean isCdeConnected() {
		return cdeConnected;
	}
	
	/**
	 * 获取cde服务端口号
	 */
	public long getCdeServicePort() {
		return mCdeHelper != null ? mCdeHelper.getServicePort() : -1;
	}
}
