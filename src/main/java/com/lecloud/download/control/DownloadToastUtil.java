/*
 * A process-wide singleton that shows short toasts unless disabled; every caller shares one on/off
 * flag and the context given on first use.
 */
package com.lecloud.download.control;

import android.content.Context;
import android.widget.Toast;

public class DownloadToastUtil {
    private Context mContext;

    private static DownloadToastUtil sInstance;

    private boolean isShowMsg = true;

    private DownloadToastUtil(Context context) {
        mContext = context;
    }

    /**
     * Later calls ignore their context; synchronized so concurrent first calls create only one
     * instance.
     */
    public synchronized static DownloadToastUtil getInstances(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadToastUtil(context);
        }

        return sInstance;
    }

    public void allowShowMsg(boolean isShowMsg) {
        this.isShowMsg = isShowMsg;
    }

    public boolean isShosMsg() {
        return isShowMsg;
    }

    public void showToast(String msg) {
        if (isShowMsg) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
