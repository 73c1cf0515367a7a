/*
 * Sets up and tears down the SDK's global services through static calls: init stores the Context
 * in LeConstants, then starts the dispatcher, then initializes ads with VERSION; destory only
 * stops the dispatcher.
 */
package com.letv.proxy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.lecloud.LeConstants;
import com.lecloud.ad.AdManager;
import com.lecloud.dispatcher.manager.LeDispatcherManager;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class LeCloudProxy {

    public static final String TAG = "lecplayer";
    public static final String VERSION = "4.0";

    public static void init(Context context) {
        LeConstants.setContext(context);
        LeDispatcherManager.initAndStart(context);
        AdManager.initAd(context, VERSION);
    }

    public static void destory() {
        LeDispatcherManager.destory();

    }
}
