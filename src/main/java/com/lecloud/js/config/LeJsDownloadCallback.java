/*
 * Completes a JS package download started by LeJsUpgradeManager.upgradeJs. The zip is accepted
 * only if it exists and its MD5 matches the expected one, ignoring case. It is then unzipped into
 * its own folder and deleted. The extracted folder replaces the JS folder in the files directory,
 * and the stored path and MD5 are updated. If the MD5 does not match or the unzip yields no HTML
 * path, the stored values stay unchanged.
 */
package com.lecloud.js.config;

import android.content.Context;
import android.text.TextUtils;

import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.LeMd5Util;
import com.lecloud.xutils.exception.HttpException;
import com.lecloud.xutils.http.ResponseInfo;
import com.lecloud.xutils.http.callback.RequestCallBack;

import java.io.File;

final class LeJsDownloadCallback extends RequestCallBack<File> {
    final String md5;
    final Context context;

    LeJsDownloadCallback(String md5, Context context) {
        this.md5 = md5;
        this.context = context;
    }

    @Override
    public final void onSuccess(ResponseInfo<File> responseInfo) {
        File file = responseInfo.result;

        String newMd5 = LeMd5Util.getFileMD5(file.getAbsolutePath());
        // A null expected md5 rejects every download.
        if (file.exists() && md5 != null && md5.equalsIgnoreCase(newMd5)) {
            //js文件检验正确
            //解压js
            String unZipPath = LeJsUpgradeManager.unZip(file, file.getParent());
            try {
                FileHelper.deleteDir(file);
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(unZipPath) && new File(unZipPath).exists()) {
                //升级完成，重置js路径

                File localfile = new File(context.getFilesDir(), LeJsUpgradeManager.JS_PATH);
                FileHelper.deleteDir(localfile);

                File jsTmpFile = new File(context.getFilesDir(), LeJsUpgradeManager.JS_TMP_PATH);
                jsTmpFile.renameTo(localfile);
                // This rewrites the tmp prefix of the returned path, so
                // "<files>/lecloud/jstmp/lecloudMobileSdk.html" becomes
                // "<files>/lecloud/js/lecloudMobileSdk.html".
                unZipPath = unZipPath.replace(jsTmpFile.getAbsolutePath(), localfile.getAbsolutePath());
                LeConfigSaveHelper.setLocalJsPath(context, unZipPath);

                // The MD5 is stored only after the new path, so the next checkUpgrade treats this
                // version as installed.
                LeConfigSaveHelper.setLocalJsMd5(context, md5);

                // Clears whatever remains at the temp location.
                FileHelper.deleteDir(jsTmpFile);

                LeLog.d(LeJsUpgradeManager.TAG, "upgrade js ok, new js md5:" + md5);
            }
        }
    }

    @Override
    public final void onFailure(HttpException e, String s) {
        LeLog.ePrint(LeJsUpgradeManager.TAG, "download new js error " + s, e);
    }
}
