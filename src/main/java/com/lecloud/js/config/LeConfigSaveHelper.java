/*
 * Persists the config JSON, plus the MD5 and path of the local JS package, in SPHelper storage
 * named "le_config". Instance methods save and load the config. Static methods read and write the
 * MD5 and path, which LeJsUpgradeManager and LeJsDownloadCallback compare and update.
 */
package com.lecloud.js.config;

import android.content.Context;

import com.lecloud.js.config.model.LeConfig;
import com.lecloud.leutils.SPHelper;

import org.json.JSONObject;

public class LeConfigSaveHelper {

    private Context context;

    public static final String XMLNAME = "le_config";
    public static final String CONFIG_KEY = "config";
    public static final String CONFIG_LOCAL_JS_MD5 = "local_js_md5";
    public static final String CONFIG_LOCAL_JS_PATH = "local_js_path";

    public LeConfigSaveHelper(Context context) {
        this.context = context;
    }


    public void saveConfig(LeConfig config) {
        // A null config, or one without JSON, is ignored, so the previously stored value stays.
        if (null != config && null != config.getJsonObject()) {
            SPHelper helper = new SPHelper(context, XMLNAME);
            helper.putString(CONFIG_KEY, config.getJsonObject().toString());
        }
    }

    public LeConfig getConfig() {
        SPHelper helper = new SPHelper(context, XMLNAME);
        String configStr = helper.getString(CONFIG_KEY, "");
        LeConfig config = null;
        // Any parse or construction failure, including when nothing has been stored yet, is
        // swallowed. Callers therefore get null and must check for it.
        try {
            config = new LeConfig(new JSONObject(configStr));
        } catch (Exception e) {
        }
        return config;
    }

    public static String getLocalJsMd5(Context context) {
        SPHelper helper = new SPHelper(context, XMLNAME);
        // Returns null until a package has been installed. In checkUpgrade, equalsIgnoreCase(null)
        // is false, so a config MD5 then always triggers a download.
        return helper.getString(CONFIG_LOCAL_JS_MD5, null);
    }

    public static String getLocalJsPath(Context context) {
        SPHelper helper = new SPHelper(context, XMLNAME);
        return helper.getString(CONFIG_LOCAL_JS_PATH, null);
    }

    public static void setLocalJsMd5(Context context, String md5) {
        SPHelper helper = new SPHelper(context, XMLNAME);
        helper.putString(CONFIG_LOCAL_JS_MD5, md5);
    }

    public static void setLocalJsPath(Context context, String path) {
        SPHelper helper = new SPHelper(context, XMLNAME);
        helper.putString(CONFIG_LOCAL_JS_PATH, path);
    }

}
