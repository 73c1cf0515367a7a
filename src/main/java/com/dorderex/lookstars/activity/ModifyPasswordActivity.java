/*
 * Handles password reset on the "forgot password" screen using RegisterView: a phone number, an
 * SMS code and a new password. getVeriCode and register send requests through one NetHandler.
 * After a successful change, it logs in automatically with the same credentials through that
 * handler. The code countdown is saved per phone number in SystemSPUtils, so reopening the screen
 * resumes it. A successful automatic login stores the user and closes this screen along with the
 * screens recorded with Constants.
 */
package com.dorderex.lookstars.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.base.BaseActivity;
import com.dorderex.lookstars.bean.LoginHttpResponseBean;
import com.dorderex.lookstars.bean.PhoneBean;
import com.dorderex.lookstars.bean.RegisterHttpRequestBean;
import com.dorderex.lookstars.bean.RegisterVeriCodeHttpResponseBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.dorderex.lookstars.bean.VeriCodeTimeBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetLogin;
import com.torvidor.laikanxing.util.CacheUtils;
import com.dorderex.lookstars.util.Constants;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.SystemSPUtils;
import com.dorderex.lookstars.util.TypeUtil;
import com.dorderex.lookstars.view.login.RegisterView;
import com.torvidor.laikanxing.widget.RegisterDialog;
import com.dorderex.lookstars.widget.TipToast;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener,
        RegisterView.OnRegisterListener {
    /**
     * The shared form view; it supplies the form data and countdown callbacks through
     * OnRegisterListener.
     */
    private RegisterView registerview;
    /**
     * Kept from the reset request so the automatic login after a successful change can use it.
     */
    private String password;
    private String capcha;
    private String phone;

    /**
     * 修改密码界面，有重新获取验证码倒计时，和重新进入界面的重新倒计时的概念
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setText("忘记密码");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_forgetpassword);
        findViewById(R.id.click_login_forgetpass).setOnClickListener(this);
        registerview = (RegisterView) findViewById(R.id.registerview);
        registerview.setButtonBackground(R.drawable.btn_newpassword_register);
        registerview.setOnRegisterListener(this);
        // Resumes a countdown saved earlier, so the resend button stays timed after the screen is
        // reopened.
        VeriCodeTimeBean vercodeTimeRegister = SystemSPUtils.getVercodeTimeForgetPass(this);
        if (vercodeTimeRegister != null) {
            registerview.startDownTime(vercodeTimeRegister);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_login_forgetpass:
                finish();
                break;
        }
    }

    @Override
    public void getVeriCode(String phone) {
        PhoneBean bean = new PhoneBean(phone);
        // Saved for the sent-code hint and for the no-account dialog.
        this.phone = phone;
        NetLogin.getForgetPassMobileVeriCode(bean, handler);
    }

    @Override
    public void register(RegisterHttpRequestBean registerBean) {
        // Captured before the request because the 1023 branch logs in with phone and password once
        // the server confirms.
        capcha = registerBean.getCaptcha();
        password = registerBean.getNewPassword();
        phone = registerBean.getPhoneNumber();
        NetLogin.modifyNewPassword(registerBean, handler, this);
    }

    NetHandler handler = new NetHandler(this) {
        @Override
        public void handleSuccess(Message msg) {
            // Any progress dialog is dismissed first, for every message code, before the response
            // is read.
            MethodUtils.DismissDialog();
            switch (msg.what) {
                case 1022:
                    RegisterVeriCodeHttpResponseBean bean = (RegisterVeriCodeHttpResponseBean) msg.obj;
                    int state = bean.getState();
                    String hint = "";
                    // States not listed here produce no feedback.
                    switch (state) {
                        case 0:
                            // 发送成功
                            registerview.startTiming();
                            // Shows the tail of the number from index 7 on; an 11-digit number
                            // such as 13812345678 gives 5678.
                            hint = "已经向您尾号为" + phone.substring(7) + "的手机发送验证码";
                            MethodUtils.myToast(ModifyPasswordActivity.this, hint);
                            break;
                        case 1:
                            // 账号不存在，提示注册新用户
                            new AlertDialog.Builder(ModifyPasswordActivity.this)
                                    .setMessage("您输入的账号不存在，是否注册新用户")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("立即注册", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(ModifyPasswordActivity.this, RegisterActivity.class);
                                            ModifyPasswordActivity.this.startActivity(intent);
                                            ModifyPasswordActivity.this.finish();
                                        }
                                    }).show();
                            // Starting registration also closes this screen.
                            break;
                        case 3:
                            // 发送验证码的时间间隔过短
                            hint = "对不起，您发送验证码的时间间隔过短！";
                            MethodUtils.myToast(ModifyPasswordActivity.this, hint);
                            break;
                    }
                    break;
                case 1023:
                    RegisterVeriCodeHttpResponseBean mRegisterVeriCodeHttpResponseBean = (RegisterVeriCodeHttpResponseBean) msg.obj;
                    // In this reply, state 1 means the password changed; every other state is
                    // reported as a wrong code.
                    switch (mRegisterVeriCodeHttpResponseBean.getState()) {
                        case 1:
                            MethodUtils.myToast(ModifyPasswordActivity.this, "密码修改成功");
                            // Passing this activity's handler sends the login reply back here,
                            // where the 101 branch handles it.
                            NetLogin.login(phone, password, ModifyPasswordActivity.this, ModifyPasswordActivity.this.handler, true);
                            break;
                        default:
                            MethodUtils.myToast(ModifyPasswordActivity.this, "验证码错误");
                            break;
                    }
                    break;
                // Result of the automatic login started in the 1023 branch.
                case 101:
                    LoginHttpResponseBean mLoginBean = (LoginHttpResponseBean) msg.obj;
                    dealLoginMessage(mLoginBean);
                    break;

            }
        }
    };

    @Override
    public void phoneError(int errorCode) {
        // errorCode indexes the RegisterView.phoneError message array directly, so it must lie
        // within that array.
        MethodUtils.myToast(this, RegisterView.phoneError[errorCode]);
    }

    @Override
    public void recordDownTime(VeriCodeTimeBean bean) {
        // Saved per phone number; initContentView reads it back to resume the countdown.
        SystemSPUtils.recordVercodeTimeForgetPass(this, bean);
    }

    @Override
    public void removeDownTime(VeriCodeTimeBean bean) {
        SystemSPUtils.removeVercodeTimeForgetPass(this, bean);
    }

    @Override
    public VeriCodeTimeBean getVericodeTime(String phoneNumber) {
        // Returns the saved countdown for this phone number, or whatever SystemSPUtils gives when
        // none is stored.
        VeriCodeTimeBean bean = SystemSPUtils.getVercodeTimeForgetPass(this, phoneNumber);
        return bean;
    }

    /**
     * 处理修改密码后自动登录的结果
     *
     * @param bean 登录返回数据
     */
    private void dealLoginMessage(LoginHttpResponseBean bean) {
        int state = bean.getState();
        // Only the success and no-account flags are handled here; any other login state closes
        // nothing and shows no message.
        if ((state & TypeUtil.LOGIN_SUCCESS) > 0) {
            MyApplication.isLogin = true;
            bean.setLogin(MyApplication.isLogin);
            UserInfo.getInstance().replace(bean);
            CacheUtils.replace(this, bean);
            finish();
            // Also closes the login screens recorded with Constants, so the user lands back where
            // login began.
            Constants.clearLoginTask();

        } else if ((state & TypeUtil.LOGIN_NO_ACCOUNT) > 0) {
            //还未注册，弹出dialog进行注册提示
            new RegisterDialog(this, phone, "您尚未注册来看星，是否立即注册？") {
                @Override
                public void clickOk(View v) {
                    ModifyPasswordActivity.this.finish();
                    ModifyPasswordActivity.this.startActivity(RegisterActivity.getIntent(ModifyPasswordActivity.this));
                }
            }.show();
        }
    }

    /**
     * 修改界面的错误信息显示只能是toast显示
     */

    private void showErrorMessage(String errorMsg) {
        // Used only for RegisterView's local input errors; server replies use MethodUtils.myToast
        // instead.
        TipToast.MakeTextWithLogin(ModifyPasswordActivity.this, errorMsg).show();
    }

    @Override
    public void onRegisterError(String errorHint) {
        showErrorMessage(errorHint);
    }

}
