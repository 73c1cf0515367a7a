/*
 * Starts password recovery. The user enters a phone number, which is checked locally and then
 * posted as request 1022 while a loading dialog shows. The handler reads the reply's "state". "0"
 * or "3" moves on to FindSetPwdActivity with the number. "1" offers registration instead. A failed
 * request shows the server's error text or a generic message.
 */
package com.dorderex.lookstars.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.RegisterActivity;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    Button btnNext;
    /**
     * Kept in a field so the handler can pass it to FindSetPwdActivity once the reply arrives.
     */
    private String phone;
    private TextView find_pwd_notice;
    private EditText loginkehu_etphone;
    ImageView ivBack;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed for every message, before the code is checked, so the loading dialog from
            // sendMobileRetrieve closes on any reply.
            MethodUtils.DismissDialog();
            if (msg.what == 1022) {
                switch (msg.arg1) {
                    case 0:

                        if (msg.obj != null) {
                            String ret = String.valueOf(msg.obj);
                            try {
                                JSONObject jobj = new JSONObject(ret);
                                // States "0" and "3" both open the set-password screen and finish
                                // this one. The unbraced if guards only the toast, so just "0"
                                // shows "code sent". Any state other than "0", "1" or "3" does
                                // nothing.
                                if("0".equals(jobj.optString("state"))||"3".equals(jobj.optString("state"))){
                                if("0".equals(jobj.optString("state")))
                                    MethodUtils.myToast(ForgetPwdActivity.this, "验证码已经发送成功");
                                    Intent intent = new Intent(ForgetPwdActivity.this,FindSetPwdActivity.class);
                                    intent.putExtra("phoneNumber",phone);
                                    startActivity(intent);
                                    finish();
                                }else if("1".equals(jobj.optString("state"))) {
                                    // The positive button opens RegisterActivity and finishes this
                                    // screen. Cancel only closes the dialog.
                                    new AlertDialog.Builder(ForgetPwdActivity.this).setMessage("您输入的账号不存在，是否注册新用户")
                                            .setNegativeButton("取消", null)
                                            .setPositiveButton("立即注册", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(ForgetPwdActivity.this, RegisterActivity.class);
                                                    startActivity(intent);
                                                    finish();

                                                }
                                            }).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                MethodUtils.myToast(ForgetPwdActivity.this, "数据请求失败");
                            }
                        }
                        break;
                    case 1:
                        // The server's error text is preferred. An empty one falls back to the
                        // generic failure toast.
                        String err = MethodUtils.getErrText(msg.obj);
                        if (MethodUtils.isEmpty(err))
                            MethodUtils.myToast(ForgetPwdActivity.this, "数据请求失败");
                        else
                            MethodUtils.myToast(ForgetPwdActivity.this, err);
                        break;
                }
            }
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        init();
    }

    @Override
    public void init() {
        btnNext = (Button) findViewById(R.id.forgetpwd_btnNext);
        loginkehu_etphone=(EditText)findViewById(R.id.loginkehu_etphone);
        find_pwd_notice=(TextView)findViewById(R.id.find_pwd_notice);
        ivBack = (ImageView) findViewById(R.id.back);
        setListener();
    }

    @Override
    public void setListener() {
        btnNext.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back explicitly reopens LoginActivity instead of only finishing.
                Intent intent = new Intent(ForgetPwdActivity.this, LoginActivity.class);
                startActivity(intent);
            finish();
            break;
            case R.id.forgetpwd_btnNext:
               phone=loginkehu_etphone.getText().toString().trim();
               // Empty input and a number that fails isMobileNO show the same red notice. The
               // break leaves the switch, so no request is sent.
               if(TextUtils.isEmpty(phone)){

                   find_pwd_notice.setText("您输入的手机号不足11位");
                   find_pwd_notice.setTextColor(Color.RED);
                   break;
               }else if(!MethodUtils.isMobileNO(phone)){
                       find_pwd_notice.setText("您输入的手机号不足11位");
                       find_pwd_notice.setTextColor(Color.RED);
                       break;
               }

               if (NetWorkUtils.isNetworkAvailable(this)) {
                   sendMobileRetrieve(phone);
               }else
                   MethodUtils.myToast(this, "请检查网络连接");
                break;
        }
    }
    /**
     * Shows the loading dialog that the handler later dismisses. The body holds only the phone
     * number, and code 1022 matches the handler's check.
     */
    private void sendMobileRetrieve(String phone){
        MethodUtils.LoadingDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("phoneNumber",phone);
        new RequestThread(1022,RequestThread.POST,handler,map).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
