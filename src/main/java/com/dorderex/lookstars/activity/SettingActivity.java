/*
 * Settings screen that opens the suggestion and about screens, shows and clears the image cache
 * size, and logs out. Logout asks for confirmation, clears the local login state, then fetches a
 * new token on a background thread. TokenHandler receives that token, stores it with the userId,
 * registers push if it is switched on, and opens LoginActivity tagged with ACTION_FROM_SETTING. A
 * local broadcast receiver, registered in onCreate and unregistered in onDestroy, shows a toast
 * with the result of saving a suggestion. getCacheSize measures the image cache directory and
 * records the byte total in the static cacheSize.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.LoginHttpResponseBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.dorderex.lookstars.net.NetHandler;
import com.torvidor.laikanxing.util.CacheUtils;
import com.torvidor.laikanxing.util.HttpUtil;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.util.ShadowUtils;
import com.dorderex.lookstars.util.SystemSPUtils;
import com.dorderex.lookstars.widget.DialogWithTwoButton;
import com.dorderex.lookstars.widget.TipToast;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.math.BigDecimal;

import org.json.JSONObject;

public class SettingActivity extends Activity implements View.OnClickListener {

    private ImageView imag_return;

    private LinearLayout ll_about_me, ll_create_suggestion , ll_clear_cache;
    private Button btn_exit;
    /**
     * Passed to LoginActivity.getIntent so the login screen is opened with this tag after logout.
     */
    public static final String ACTION_FROM_SETTING = "action_from_setting";
    /**
     * Written by the logout background thread and then sent to TokenHandler in a Message.
     */
    private String ret;
    /**
     * The image loader's own cache directory, resolved in onCreate and measured for the size
     * label.
     */
    private File cacheDir;
    private TextView clearCacheTV;
    private Context mContext;
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        return intent;
    }

    /**
     * Static and shared by every instance; each getCacheSize call overwrites it.
     */
    private static long   cacheSize  = 0l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mContext = this;
        ShadowUtils.setTitleBarShadowWrappedRL(mContext , (RelativeLayout) findViewById(R.id.rl_title));
        ll_about_me = (LinearLayout) findViewById(R.id.ll_about_me);
        imag_return = (ImageView) findViewById(R.id.imag_return);
        ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        clearCacheTV = (TextView) findViewById(R.id.act_clearcache);
        ll_create_suggestion = (LinearLayout) findViewById(R.id.ll_create_suggestion);
        btn_exit = (Button) findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(this);
        //无网络时隐藏退出按钮
        if(!NetWorkUtils.isNetworkAvailable(mContext)){
            btn_exit.setVisibility(View.GONE);
        }
        ll_create_suggestion.setOnClickListener(this);
        ll_clear_cache.setOnClickListener(this);
        imag_return.setOnClickListener(this);
        ll_about_me.setOnClickListener(this);
        cacheDir = StorageUtils.getOwnCacheDirectory(this, "imageloader/Cache");
        // The size label is filled once at creation and again after each clear.
        clearCacheTV.setText(getCacheSize(cacheDir));
        registerSuggestionBroadcastManger();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.imag_return:
                finish();
                break;
            case R.id.ll_create_suggestion:
                Intent intent = new Intent(this, CreateSuggestionActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_about_me:
                Intent intent1 = new Intent(this, AboutOurActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_clear_cache:
                if (cacheSize >= 0) {
                        dialog();
                }
                break;
            case R.id.btn_exit:
                exitBtn();
                break;
        }
    }

    public void exitBtn() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        AlertDialog create = b.create();
        create.setCanceledOnTouchOutside(false);
        create.setCancelable(false);
        create.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
        new DialogWithTwoButton(this, "确认退出账号？") {
            @Override
            public void clickYes() {
                // The local login flags are cleared before the network call, so the user stays
                // logged out locally even if fetching the token fails.
                MyApplication.isLogin = false;
                CacheUtils.saveCache(SettingActivity.this,"isLogin" ,false);
                LoginActivity.Mode_login_mobile = false;
                LoginHttpResponseBean bean = new LoginHttpResponseBean();
                // Replacing the user data with a fresh, empty response bean clears the old
                // account's fields.
                UserInfo.getInstance().replace(bean);
                //网络
                new Thread() {
                    public void run() {
                        try {
                            // If getToken throws, ret keeps its previous value, and a message is
                            // still sent below.
                            ret = HttpUtil.getToken();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.obj = ret;
                        TokenHandler.sendMessage(msg);
                    }
                }.start();
            }
        }.show();
    }


    /**
     * Runs on the main thread with the token response and replaces the user identity with the
     * token and userId it contains.
     */
    private Handler TokenHandler = new NetHandler(this) {
        public void handleSuccess(Message msg) {
            String resp = String.valueOf(msg.obj);
            try {
                JSONObject jObject = new JSONObject(resp);
                UserInfo.newUserInfo();
                UserInfo.getInstance().setToken(jObject.optString("token"));
                UserInfo.getInstance().setUserId(jObject.optString("userId"));

                // Push registration uses the account string "userId:token" and happens only when
                // the saved push switch is on.
                boolean pushSwitch = SystemSPUtils.getPushSwitch(SettingActivity.this);
                //开启推送，
                if (pushSwitch) {
                    //账号为 userId:token
                    XGPushManager.registerPush(SettingActivity.this, jObject.optString("userId") + ":" + jObject.optString("token"));
                }
                CacheUtils.saveCache(SettingActivity.this, "token", jObject.optString("token"));
                CacheUtils.saveCache(SettingActivity.this, "userId", jObject.optString("userId"));
                // Saved together with the new token and userId so the cache keeps the logged-out
                // state.
                CacheUtils.saveCache(SettingActivity.this, "isLogin", false);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // This sits outside the try block, so LoginActivity opens and this screen closes even
            // when the response fails to parse.
            Intent intent = LoginActivity.getIntent(SettingActivity.this , ACTION_FROM_SETTING);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Besides returning the label, this has the side effect of updating the static cacheSize.
     */
    public static String getCacheSize(File cacheDir) {
        cacheSize = getFolderSize(cacheDir);
        return getFormatSize(cacheSize);
    }

    /**
     * 取得文件夹大小
     *
     * @param file
     * @return
     */
    public static long getFolderSize(java.io.File file) {
        long size = 0;
        try {
            // listFiles returns null for a missing or unreadable directory, and the exception this
            // causes is caught below, so that level adds 0.
            java.io.File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    // Subdirectories are summed recursively, so the total covers the whole tree.
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
        }
        return size;
    }

    public static String getFormatSize(double size) {

        // Bytes divided by 1024² and rounded half-up to two decimal places; for example, 536870912
        // bytes gives "512.00MB".
        double gigaByte = size / (1024.0 * 1024);
        // The double is turned into its decimal text before building the BigDecimal, so rounding
        // works on the printed digits rather than on the exact binary value.
        String s = Double.toString(gigaByte);
        BigDecimal result2 = new BigDecimal(s);
        return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
    }

    /**
     * 清除图片缓存并刷新缓存大小显示
     */
    private void dialog() {
        // Clears both the in-memory and the on-disk image caches.
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();

        // The directory is measured again after clearing, so the label shows what is left.
        clearCacheTV.setText(getCacheSize(cacheDir));
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered; the extra's value decides which toast appears.
            if (intent.getAction().equals("action_activity_suggestion_modify")) {
                String tempStr = intent.getStringExtra("action_suggestion_modify");
                // The values "save_sucess" and "save_fail" must match the sender exactly, and any
                // other value shows nothing.
                if ("save_sucess".equals(tempStr)) {
                    TipToast.MakeText(SettingActivity.this, false, "提交成功", R.color.success_tip, R.drawable.icon_mark_right).show();
                } else if ("save_fail".equals(tempStr)) {
                    TipToast.MakeText(SettingActivity.this, false, "提交失败", R.color.extra_word, R.drawable.icon_mark_gantan).show();
                }
            }
        }
    };

    private void registerSuggestionBroadcastManger() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_activity_suggestion_modify");
        // A LocalBroadcastManager broadcast reaches only receivers inside this app.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
