/*
 * Shows a single toggle for push messages and keeps it in step with the stored switch in
 * SystemSPUtils. On open, the toggle image follows the stored value. A tap unregisters push or
 * registers it under the current user, then changes the stored switch. The back image simply
 * closes the screen.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
import com.tencent.android.tpush.XGPushManager;

/**
 * 消息提醒Activity
 */
public class MessageAlertActivity extends Activity {

    private ImageView ivMessageBack, msgNoIMG;
    private boolean isNO = true;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_messgealert);
        init();

    }

    private void init() {
        ivMessageBack = (ImageView) findViewById(R.id.messagealert_back);
        msgNoIMG = (ImageView) findViewById(R.id.act_msgNobtn);
        // The stored switch alone decides the first image; the push service is not queried.
        boolean isON = SystemSPUtils.getPushSwitch(context);
        if (isON) {
            msgNoIMG.setImageResource(R.drawable.btn_toggle_button_cache_on);
        } else {
            msgNoIMG.setImageResource(R.drawable.btn_toggle_button_cache_off);
        }
        msgNoIMG.setOnClickListener(mOnClickListener);
        ivMessageBack.setOnClickListener(mOnClickListener);
    }

    public View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.messagealert_back:
                    finish();
                    break;
                case R.id.act_msgNobtn:
                    //开启/关闭推送
                    boolean isON = SystemSPUtils.getPushSwitch(context);
                    if (isON) {
                        msgNoIMG.setImageResource(R.drawable.btn_toggle_button_cache_off);
                        XGPushManager.unregisterPush(context);
                    } else {
                        msgNoIMG.setImageResource(R.drawable.btn_toggle_button_cache_on);
                        String token = UserInfoBean.getInstance().getToken();
                        String uid = UserInfoBean.getInstance().getUserId();
                        // Registers with the account "uid:token"; for example, user id 42 and
                        // token abc give "42:abc".
                        XGPushManager.registerPush(context, uid + ":" + token);
                    }
                    // Changed only after the push call, so the read above always sees the old
                    // value.
                    SystemSPUtils.changePushSwitch(context);
                    break;
            }

        }
    };

}
