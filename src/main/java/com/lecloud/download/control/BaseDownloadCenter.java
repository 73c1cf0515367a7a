/*
 * Takes video download requests, validates them, and looks up the task by vu in the download
 * manager. Depending on the task's state it reports it, resumes it, retries it, leaves it waiting,
 * or marks it as dispatching (state 8). Observer callbacks go through the manager's observer list
 * via the response helpers. BaseDownloadCallback receives the permission result and the available
 * rates, picks one rate's URL, and resolves it on a background AsyncTask through getDownloadUrl
 * before dispatching again. mContext and mDownloadMgr are never assigned here, so they must be set
 * before any public method runs.
 */
package com.lecloud.download.control;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.lecloud.common.plugin.DonwloadPlugin;
import com.lecloud.dispatcher.cde.CDEHelper;
import com.lecloud.dispatcher.play.entity.Video;
import com.lecloud.download.control.worker.DownloadVodWorker.DownloadVodCallback;
import com.lecloud.download.info.LeDownloadInfo;
import com.lecloud.download.observer.LeDownloadObserver;
import com.lecloud.js.webview.JavaJsProxy;
import com.lecloud.leutils.LeLog;

import java.io.File;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 乐视下载中心，负责乐视视频的下载。 提供回调接口供外部调用，如下载状态监听器等
 */
public abstract class BaseDownloadCenter implements DonwloadPlugin {

    /**
     * 缺省的乐视视频缓存文件存放目录
     */
    public static String mDownloadSavePath = "/sdcard/LeCloud/downloadVedio/";
    /**
     * Also handed to the toast singleton, which keeps only the first context it ever receives.
     */
    protected Context mContext;
    /**
     * Owns the task list, the persisted backup and the observer list; almost every public method
     * delegates to it.
     */
    protected LeDownloadManager mDownloadMgr;

    private final String TAG = "DownloadControl";

    /**
     * Mirrors the flag stored in the DownloadToastUtil singleton; allowShowMsg writes both.
     */
    protected boolean isShowMsg;

    /**
     * 下载文件清晰度
     */
    protected String videoRateText;

    /**
     * Optional; getVideoInfo checks it for null before reporting the available rates.
     */
    protected DownloadListener mDownloadListener;

    /**
     * Holds the task most recently found or created by downloadVideo; it is shared between calls,
     * so a later request overwrites it.
     */
    private volatile LeDownloadInfo info;

    /**
     * Stays null until dispatchWorker first runs; getDownloadUrl's background task calls it when
     * the link-shell request returns nothing.
     */
    protected JavaJsProxy jsProxy;

    /**
     * 停止下载服务
     */
    public static void destoryDownloadService(Context context) {
        // Stops the service by its action string within this app's package; no component is named.
        Intent intent = new Intent("Ledownload.service.action");
        // Since Android 5.0 an implicit service intent must name its package, or stopService
        // throws.
        intent.setPackage(context.getPackageName());
        context.stopService(intent);
    }

    /**
     * Returns "" instead of null, so the rate lookup in getVideoInfo always gets a non-null key.
     */
    final String getDownloadRateText() {
        if (videoRateText != null)
            return videoRateText;
        else
            return "";
    }

    /**
     * Makes a blocking HTTP GET, so it must run off the main thread. It returns the "location" of
     * the first "nodelist" entry. For example, {"nodelist":[{"location":"X"}]} gives "X". It
     * returns null for a non-200 status, a missing nodelist, or any exception, including the one
     * raised when the list is empty and opt(0) gives null.
     */
    final String requestDownloadUrl(String linkShellUrl) {
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse response = httpClient.execute(new HttpGet(linkShellUrl));
            if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                String result = EntityUtils.toString(response.getEntity());
                LeLog.dPrint(TAG, "requestDownloadUrl 返回值:" + result);
                JSONObject resultJson = new JSONObject(result);
                JSONArray nodeJsonArray = resultJson.optJSONArray("nodelist");
                if (nodeJsonArray != null) {// 直接从调度应答中获取地址
                    JSONObject nodeJson = (JSONObject) nodeJsonArray.opt(0);
                    return nodeJson.optString("location");
                }
            } else {
                LeLog.ePrint(TAG, "requestDownloadUrl failed.调度地址:" + linkShellUrl);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return of the location, so the client's
            // connections are released.
            httpClient.getConnectionManager().shutdown();
        }

        return null;
    }

    /**
     * infoT may be null: downloadVideo reports a null argument this way. If the manager returns no
     * list, nobody is notified.
     */
    final void responseError(LeDownloadInfo infoT, String errorMsg) {
        List<LeDownloadObserver> observers = mDownloadMgr.getDownloadObserver();
        if (observers != null) {
            for (LeDownloadObserver item : observers) {
                item.onDownloadFailed(infoT, errorMsg);
            }
        }
    }

    /**
     * Same fan-out as responseError; observers are called in list order on the caller's thread.
     */
    private void responseInit(LeDownloadInfo infoT, String msg) {
        List<LeDownloadObserver> observers = mDownloadMgr.getDownloadObserver();
        if (observers != null) {
            for (LeDownloadObserver item : observers) {
                item.onDownloadInit(infoT, msg);
            }
        }
    }

    private void responseStart(LeDownloadInfo infoT) {
        List<LeDownloadObserver> observers = mDownloadMgr.getDownloadObserver();
        if (observers != null) {
            for (LeDownloadObserver item : observers) {
                item.onDownloadStart(infoT);
            }
        }
    }

    private void responseSuccess(LeDownloadInfo infoT) {
        List<LeDownloadObserver> observers = mDownloadMgr.getDownloadObserver();
        if (observers != null) {
            for (LeDownloadObserver item : observers) {
                item.onDownloadSuccess(infoT);
            }
        }
    }

    public void allowShowMsg(boolean isShowMsg) {
        this.isShowMsg = isShowMsg;
        // The toast flag lives in a process-wide singleton, so this setting affects every caller
        // of DownloadToastUtil.
        DownloadToastUtil.getInstances(mContext).allowShowMsg(isShowMsg);
    }

    /**
     * 备份下载数据
     */
    public void backupDownloadInfoList() {
        mDownloadMgr.backupDownloadInfoList();
    }

    /**
     * 取消下载任务
     *
     * @param isDeleteFile 是否删除下载文件
     */
    public void cancelDownload(LeDownloadInfo infoT, boolean isDeleteFile) {
        mDownloadMgr.cancelDownload(infoT, isDeleteFile);
    }

    /**
     * 将下载任务标记为调度中，若已在调度中则不再重复调度
     */
    protected synchronized void dispatchWorker(LeDownloadInfo infoT) {
        // Synchronized, so two concurrent calls cannot both see a state other than 8 and both
        // claim the task. A repeat call while the state is 8 only logs and toasts.
        if (infoT.getDownloadState() != 8) {
            infoT.setDownloadState(8);
            if (jsProxy == null) {
                jsProxy = new JavaJsProxy(null, mContext);
            }
        } else {
            LeLog.ePrint(TAG, "上次请求还在调度中，这次不在进行调度。VU:" + infoT.getVu());
            DownloadToastUtil.getInstances(mContext).showToast("上次调度还没有结束，这次不再进行调度");
        }
    }

    /**
     * 发起普通视频的下载请求。.
     *
     * @param infoT 封装下载参数（uu,vu等）.
     */
    public void downloadVideo(LeDownloadInfo infoT) {
        // A null request has no task to attach to, so observers get a failure with a null info.
        if (infoT == null) {
            responseError(null, "参数不正确 infoT = null");
            return;
        }

        if (infoT.getUu() == null || infoT.getVu() == null) {
            LeLog.ePrint(TAG, "传入的参数错误。当前传入的UU：" + infoT.getUu() + ",vu：" + infoT.getVu());
            // State 6 is the same state onError assigns, so a later downloadVideo for this task
            // takes the retry branch.
            infoT.setDownloadState(6);
            responseError(infoT, "参数不正确.UU=" + infoT.getUu() + ";VU=" + infoT.getVu());

            return;
        }

        // setDownloadRateText also ignores empty text, so a request without a rate keeps the rate
        // left by earlier calls.
        if (infoT.getRateText() != null) {
            setDownloadRateText(infoT.getRateText());
        }

        // The lookup uses vu only, so a repeat request with the same vu but a different uu reuses
        // the existing task.
        info = mDownloadMgr.findDownloadInfo(infoT.getVu());

        if (info == null) {
            info = mDownloadMgr.createDownloadInfo(infoT);
            // A new task falls through to dispatchWorker at the end of the method.
            responseInit(info, "已经加入下载队列,等待调度");
        } else if (info != null) {
            String fileName = info.getFileName();
            // Every listed state returns, so only new tasks and unlisted states reach
            // dispatchWorker. For example, state 3 only toasts and reports success, and state 7
            // (set when download permission is refused) is retried.
            switch (info.getDownloadState()) {
                case 0:
                case 1: {// 任务已在下载队列中

                    DownloadToastUtil.getInstances(mContext).showToast(fileName + " 已经在下载任务中");

                    LeLog.d(TAG, "This task is exsited in downloading queue.");
                    responseStart(info);
                    return;
                }

                case 2: {// 恢复上次的下载任务
                    mDownloadMgr.resumeDownload(info);
                    LeLog.dPrint(TAG, "downloadVideo resume last download task");
                    return;
                }

                case 3:// 下载完成
                {
                    DownloadToastUtil.getInstances(mContext).showToast(fileName + " 已经下载完成");
                    responseSuccess(info);

                    return;
                }

                case 4:
                case 6:
                case 7: {// 失败状态，重新调度下载
                    retryDownload(info);

                    return;
                }

                // State 8 is the mark set by dispatchWorker; state 5 gets the same waiting notice
                // and no new dispatch.
                case 8:
                case 5: {// 任务还在等待调度
                    responseInit(info, "以前加入过下载队列，还在等待调度");

                    return;
                }

                default:
                    break;
            }
        }

        dispatchWorker(info);
    }

    /**
     * 发起普通视频下载请求，与downloadVideo(LeDownloadInfo info)等效.
     *
     * @param userKey 用户key.
     * @param uu      用户编号.
     * @param vu      视频编号.
     */
    @Override
    public void downloadVideo(String userKey, String uu, String vu) {
        // A null rate leaves the rate chosen by earlier calls in place.
        downloadVideo(userKey, uu, vu, null);
    }

    /**
     * 发起普通视频下载请求，与downloadVideo(LeDownloadInfo info)等效.
     *
     * @param userKey  用户key.
     * @param uu       用户编号.
     * @param vu       视频编号.
     * @param rateText 清晰度类型.
     */
    @Deprecated
    public void downloadVideo(String userKey, String uu, String vu, String rateText) {
        LeDownloadInfo infoT = new LeDownloadInfo();
        infoT.setUserKey(userKey);
        infoT.setUu(uu);
        infoT.setVu(vu);
        infoT.setRateText(rateText);

        downloadVideo(infoT);
    }

    /**
     * 根据VU获取对应的下载任务对象
     */
    public LeDownloadInfo findDownloadInfo(String vu) {
        return mDownloadMgr.findDownloadInfo(vu);
    }

    /**
     * 根据VU获取下载文件保存地址
     */
    @Override
    public String getDownloadFilePath(String vu) {
        LeDownloadInfo info = findDownloadInfo(vu);

        // Null when no task exists for this vu.
        return (info != null ? info.getFileSavePath() : null);
    }

    /**
     * 获取下载任务列表
     */
    public List<LeDownloadInfo> getDownloadInfoList() {
        return mDownloadMgr.getDownloadInfoList();
    }

    public int getDownloadInfoSize() {
        return mDownloadMgr.getDownloadInfoSize();
    }

    /**
     * Turns url into a link-shell URL, then fetches it on an AsyncTask. The result reaches the
     * caller only through downloadCallback.excuteDownload, which runs on the background thread.
     */
    protected String getDownloadUrl(String url, DownloadCallback downloadCallback, LeDownloadInfo infoT) {
        String linkShellUrl = CDEHelper.newInstance(mContext).getLinkShellUrl(url);

        LeLog.dPrint(TAG, "download linkshellUrl:" + linkShellUrl);

        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                String downloadUrl;
                String requestJsonData = requestDownloadUrl(linkShellUrl);

                // An empty or failed request reports through jsProxy, and the callback is never
                // invoked.
                if (TextUtils.isEmpty(requestJsonData)) {
                    // 请求失败时通知业务JS
                    jsProxy.reportM2UError(infoT, downloadCallback);
                    return null;
                }
                try {
                    // If the text is not a JSON object holding "playurl", the JSONException branch
                    // uses the text itself as the address.
                    JSONObject resultJO = new JSONObject(requestJsonData);
                    downloadUrl = resultJO.getString("playurl");
                } catch (JSONException e) {
                    LeLog.ePrint("jsonexception", "resultjsondata:" + requestJsonData);
                    downloadUrl = requestJsonData;
                }

                downloadCallback.excuteDownload(downloadUrl);
                return null;
            }

        }.execute(null, null, null);
        // Always null; the resolved address is delivered only through the callback.
        return null;
    }

    /**
     * 结合Vu判断文件是否已经下载完成
     */
    @Override
    public boolean isDownloadCompleted(String vu) {
        return mDownloadMgr.isDownloadCompleted(vu);
    }

    /**
     * 检查本地是否存在下载文件
     *
     * @return 返回下载文件大小
     */
    protected long isExsitDownloadFile(StringBuilder localFileUrl) {
        // Gives 0 when the path is missing or is a directory. An empty file also gives 0, so 0
        // cannot tell missing from empty.
        long fileSize = 0;

        File downloadFile = new File(localFileUrl.toString());

        if (downloadFile.isFile() && downloadFile.exists()) {
            fileSize = downloadFile.length();// 存在下载文件
        }

        return fileSize;
    }

    /**
     * 注册下载任务状态监听器
     */
    public void registerDownloadObserver(LeDownloadObserver observer) {
        mDownloadMgr.registerDownloadObserver(observer);
    }

    /**
     * 恢复之前的下载任务
     */
    public void resumeDownload(LeDownloadInfo infoT) {
        mDownloadMgr.resumeDownload(infoT);
    }

    /**
     * 失败状态重新调度下载
     */
    public void retryDownload(LeDownloadInfo info) {
        // The manager prepares the task for another attempt. The task is dispatched again only if
        // the manager returns one that has both uu and vu; otherwise the failure is reported
        // against the task that was passed in.
        LeDownloadInfo infoT = mDownloadMgr.retryDownload(info);
        if (infoT != null && infoT.getUu() != null && infoT.getVu() != null) {
            responseInit(infoT, "链接失效，重新请求调度下载");
            DownloadToastUtil.getInstances(mContext).showToast("链接失效，重新调度下载视频");

            dispatchWorker(infoT);
        } else {
            responseError(info, "重试方法参数不正确。。");
        }
    }

    /**
     * 下载清晰度
     */
    @Override
    public void setDownloadRateText(String rateText) {
        // Null or empty text is ignored, so once a rate is set it cannot be cleared here.
        if (!TextUtils.isEmpty(rateText)) {
            videoRateText = rateText;
        }
    }

    /**
     * 设置下载文件的存储路径.
     *
     * @param saveRootPath 下载文件保存根目录.
     */
    public void setDownloadSavePath(String saveRootPath) {
        // Static, so this changes the root for every instance and for every save path built
        // afterwards. Paths are joined by plain concatenation, so the root must end with a
        // separator: "/a/" becomes "/a/m3u8/<vu>.mp4".
        mDownloadSavePath = saveRootPath;
    }

    /**
     * 设置最大下载任务数量.
     *
     * @param count 同时下载任务的最大数量.
     */
    public void setMaxDownloadThread(int count) {
        mDownloadMgr.setMaxDownloadThread(count);
    }

    public void setOnDownloadListener(DownloadListener listener) {
        mDownloadListener = listener;
    }

    /**
     * 暂停所有下载任务
     */
    public void stopAllDownload() {
        mDownloadMgr.stopAllDownload();
    }

    /**
     * 暂停一个下载任务
     */
    public void stopDownload(LeDownloadInfo infoT) {
        mDownloadMgr.stopDownload(infoT);
    }

    /**
     * 注销下载监听器
     */
    public void unregisterDownloadObserver(LeDownloadObserver observer) {
        mDownloadMgr.unregisterDownloadObserver(observer);
    }

    /**
     * Expects canBeDownload before getVideoInfo: the download flag starts false, and getVideoInfo
     * does nothing until canBeDownload(true) has set it.
     */
    public class BaseDownloadCallback implements DownloadVodCallback {
        private boolean download;
        LeDownloadInfo mdownloadInfo;

        public BaseDownloadCallback(LeDownloadInfo info) {
            download = false;
            mdownloadInfo = info;
        }

        @Override
        public void canBeDownload(boolean isCanBeDownload) {
            this.download = isCanBeDownload;
            if (!isCanBeDownload) {// 不允许下载
                LeLog.ePrint(TAG, "This vedio is not allow Download!");
                // State 7 marks a refused download; the state is saved before observers are told,
                // and downloadVideo later treats 7 as retryable.
                mdownloadInfo.setDownloadState(7);
                mDownloadMgr.updateDownloadData(mdownloadInfo);
                responseError(mdownloadInfo, "该视频没有下载权限");
            }
        }

        @Override
        public void getVideoInfo(LinkedHashMap<String, Video> videoUrl, String videoName, String defaultKey) {
            if (!download) {
                LeLog.ePrint(TAG, "getVideoInfo 当前视频没有权限下载 ... ");
                return;
            }

            String currentVideoUrl = null;
            String currentKey = null;
            LinkedList<String> videoKeysList = new LinkedList<String>();

            // The map is a LinkedHashMap, so the rate keys reach the listener in insertion order.
            Iterator<Map.Entry<String, Video>> iter = videoUrl.entrySet().iterator();
            while (iter.hasNext()) {// 添加视频支持下载的清晰度
                Map.Entry<String, Video> entry = iter.next();
                videoKeysList.add(entry.getKey());
            }

            if (mDownloadListener != null) {
                mDownloadListener.onGetVideoInfoRate(mdownloadInfo, videoKeysList);
            }

            // Rates are chosen in this order: the set rate, then defaultKey, then the first entry.
            // For example, with rates {"350","1000"}, a set rate of "720" that is absent, and
            // defaultKey "1000", the URL for "1000" is used. With defaultKey null, "350" is used.
            currentKey = getDownloadRateText();
            currentVideoUrl = (videoUrl.get(currentKey) != null ? videoUrl.get(currentKey).getMain_url() : null); // 根据设置的清晰度获取视频地址
            if (TextUtils.isEmpty(currentVideoUrl)) {
                if (defaultKey != null) {// 根据回调默认码率
                    currentVideoUrl = (videoUrl.get(defaultKey) != null ? videoUrl.get(defaultKey).getMain_url() : null);
                    currentKey = defaultKey;
                }
                // The loop stops after the first key, so only the first entry is tried, even if
                // its URL is empty.
                if (TextUtils.isEmpty(currentVideoUrl)) {// 使用第一个可用的清晰度
                    for (String key : videoUrl.keySet()) {
                        currentVideoUrl = videoUrl.get(key).getMain_url();
                        currentKey = key;
                        break;
                    }
                }
            }

            if (TextUtils.isEmpty(currentVideoUrl)) {
                onError();
                return;
            }
            // Records the rate actually chosen, which can differ from the requested one.
            mdownloadInfo.setRateText(currentKey);
            /**
             * 重定向地址数据解析
             */
            if (!currentVideoUrl.startsWith("http")) {
                // An address not starting with "http" is treated as Base64 of UTF-8 text and
                // decoded before use.
                currentVideoUrl = new String(Base64.decode(currentVideoUrl, Base64.DEFAULT), Charset.forName("UTF-8"));
            }

            /**
             * 地址组装
             */
            String downloadUrl = currentVideoUrl + "&format=1&expect=3";
            LeLog.d(TAG, "gpc parse url:" + downloadUrl);
            // The added parameters are joined with '&', so the address is expected to carry a
            // query string already. excuteDownload below runs on the AsyncTask thread.
            getDownloadUrl(downloadUrl, new DownloadCallback() {
                public void excuteDownload(String url) {
                    String localVideoSavePath = null;
                    if (!TextUtils.isEmpty(url)) {
                        String type = "";
                        // API 16 and above save as "<root>m3u8/<vu>.mp4", older versions as
                        // "<root>ts/<vu>" with no extension. For example, vu "abc" on API 21 gives
                        // mDownloadSavePath + "m3u8/abc.mp4".
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {// 判断android版本系统支持,4.1以上为mp4,以下ts
                            type = ".mp4";
                            localVideoSavePath = mDownloadSavePath + "m3u8/" + mdownloadInfo.getVu() + type;
                        } else {
                            localVideoSavePath = mDownloadSavePath + "ts/" + mdownloadInfo.getVu() + type;
                        }
                        // 更新downloadAddress为下载地址
                        mdownloadInfo.setDownloadUrl(url);
                        // Both the resolved URL and the local path are stored on the task before
                        // the list is backed up, so the saved state includes them.
                        mdownloadInfo.setNoUserSavePath(localVideoSavePath);
                        mdownloadInfo.setDataSource(LeDownloadInfo.HTTP_REQUEST_MP4_DATA_SOURCE);

                        backupDownloadInfoList();
                    }

                    LeLog.dPrint(TAG, "getDownloadUrl success, localVideoSavePath:" + localVideoSavePath + " downloadUrl:" + url);

                    // The save path is set only for a non-empty url, so an empty resolution goes
                    // back through retryDownload instead of being dispatched.
                    if (TextUtils.isEmpty(localVideoSavePath)) {// 下载地址为空
                        retryDownload(mdownloadInfo);
                    } else {
                        responseInit(mdownloadInfo, "下载地址准备完毕，等待下载");
                        dispatchWorker(mdownloadInfo);
                    }
                }
            }, mdownloadInfo);
        }

        @Override
        public void onError() {

            // State 6 is saved before observers are notified, so a later downloadVideo takes the
            // retry branch.
            mdownloadInfo.setDownloadState(6);
            LeLog.ePrint(TAG, "请求下载地址失败!");
            mDownloadMgr.updateDownloadData(mdownloadInfo);
            responseError(mdownloadInfo, "请求下载地址失败");
        }

    }

}
