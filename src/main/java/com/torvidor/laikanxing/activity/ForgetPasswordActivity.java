/*
 * Resets a forgotten password by phone number. RegisterView collects the phone, verification code
 * and new password and calls back into this activity, which sends the requests through NetLogin
 * and receives every reply in one NetHandler. Code-request countdowns are saved to and read from
 * SystemSPUtils, so a countdown started earlier resumes when the screen opens. After a successful
 * change, the activity logs in with the stored phone and new password, and the login reply goes to
 * dealLoginMessage.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXLoginFragmentWithTitleBarActivity;
import com.torvidor.laikanxing.bean.LoginHttpResponseBean;
import com.torvidor.laikanxing.bean.PhoneBean;
import com.torvidor.laikanxing.bean.RegisterHttpRequestBean;
import com.torvidor.laikanxing.bean.RegisterVeriCodeHttpResponseBean;
import com.torvidor.laikanxing.bean.VeriCodeTimeBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetLogin;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
import com.torvidor.laikanxing.widget.RegisterDialog;
import com.torvidor.laikanxing.widget.TipToast;
import com.torvidor.laikanxing.widget.login.RegisterView;

/**
 * 重设密码Activity
 */
public class ForgetPasswordActivity extends LKXLoginFragmentWithTitleBarActivity implements
        View.OnClickListener, RegisterView.OnRegisterListener {

    Context mContext;
    // 注册view
    RegisterView registerview;
    // 电话号码
    String phone;
    // 密码
    private String password;

    public static Intent getIntent(final Context context) {
        return new Intent(context, ForgetPasswordActivity.class);
    }

    public ForgetPasswordActivity() {

        // Passes the screen's title text to the title-bar base class.
        super("忘记密码");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEmptyView() {

    }

    @Override
    protected void initListeners() {
        this.findViewById(R.id.img_back).setOnClickListener(this);
        this.registerview.setOnRegisterListener(this);

    }

    @Override
    public void initViews() {
        this.setContentView(R.layout.activity_for_get_password);
        mContext = this;
        registerview = (RegisterView) this.findViewById(R.id.registerview);
        registerview.setPasswordRegister(false);
        registerview.setButtonBackground(R.drawable.code_btn_bg);
        // 设置验证码倒计时
        final VeriCodeTimeBean vercodeTimeForgetPass = SystemSPUtils.getVercodeTimeForgetPass(this);
        if (vercodeTimeForgetPass != null) {
            registerview.startDownTime(vercodeTimeForgetPass);
        }

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;

            default:
                break;
        }

    }

    // 获取验证码的倒计时
    @Override
    public VeriCodeTimeBean getVericodeTime(final String phoneNumber) {
        // Looks up a saved countdown for one phone number, unlike the lookup without a number in
        // initViews.
        return SystemSPUtils.getVercodeTimeForgetPass(ForgetPasswordActivity.this, phoneNumber);
    }

    @Override
    public void phoneError(final int position) {

        // position indexes RegisterView.phoneError, so it must be a valid index into that array.
        TipToast.MakeTextWithLogin(ForgetPasswordActivity.this, RegisterView.phoneError[position])
                .show();
    }

    // 获取验证码
    @Override
    public void getVeriCode(final String phone) {
        final PhoneBean pb = new PhoneBean(phone);
        // Kept so that the not-registered dialog in the handler can be given the number.
        this.phone = phone;
        NetLogin.getForgetPassMobileVeriCode(pb, handler);
    }

    // 记录验证码倒计时
    @Override
    public void recordDownTime(final VeriCodeTimeBean timeBean) {
        SystemSPUtils.recordVercodeTimeForgetPass(ForgetPasswordActivity.this, timeBean);
    }

    // 倒计时完成移除记录
    @Override
    public void removeDownTime(final VeriCodeTimeBean timeBean) {

        SystemSPUtils.removeVercodeTimeForgetPass(ForgetPasswordActivity.this, timeBean);

    }

    // 重新设置密码
    @Override
    public void register(final RegisterHttpRequestBean bean) {
        // Both values are kept for dealWithModifyPwdSucess, which logs in with them once the reply
        // under RequestThread.mobileRetrieveVerify reports success.
        ForgetPasswordActivity.this.password = bean.getNewPassword();
        ForgetPasswordActivity.this.phone = bean.getPhoneNumber();
        NetLogin.modifyNewPassword(bean, handler, this);

    }

    @Override
    public void onRegisterError(final String description) {
        this.showErrorMessage(description);

    }

    /**
     * Handles every reply, switching on msg.what for the request type; the progress dialog is
     * dismissed first in every case.
     */
    NetHandler handler = new NetHandler(this) {

        public void handleSuccess(final Message msg) {
            MethodUtils.DismissDialog();
            LoginHttpResponseBean bean = null;
            switch (msg.what) {
                // 登录
                case RequestThread.login:
                    bean = (LoginHttpResponseBean) msg.obj;
                    dealLoginMessage(bean);
                    break;
                // 获取验证码
                case RequestThread.mobileRetrieve:
                    // State 0 starts the countdown, 1 means the number is not registered and
                    // offers sign-up, and 3 means codes were requested too close together; any
                    // other state is ignored.
                    switch (((RegisterVeriCodeHttpResponseBean) msg.obj).getState()) {
                        case 0:
                            registerview.startTiming();
                            break;
                        case 1:
                            new RegisterDialog(ForgetPasswordActivity.this.mContext, phone, "您尚未注册来看星,是否立即注册?") {

                                @Override
                                public void clickOk(final View view) {
                                    // Choosing sign-up closes this screen before RegisterActivity
                                    // is opened.
                                    ForgetPasswordActivity.this.finish();
                                    // 去往注册界面
                                    ForgetPasswordActivity.this.startActivity(
                                            RegisterActivity.getIntent(ForgetPasswordActivity.this.mContext));
                                }
                            }.setRightButton("立即注册").show();
                            break;
                        case 3:
                            TipToast.MakeTextWithLogin(ForgetPasswordActivity.this, "对不起，您发送验证码的时间间隔过短！")
                                    .show();
                            break;
                        default:
                            break;
                    }
                    break;
                // 修改密码
                case RequestThread.mobileRetrieveVerify:

                    // Only state 1 counts as success; every other state is shown as a wrong
                    // verification code.
                    switch (((RegisterVeriCodeHttpResponseBean) msg.obj).getState()) {
                        case 1:
                            TipToast.MakeTextWithLogin(ForgetPasswordActivity.this.getApplicationContext(),
                                    "密码修改成功").show();
                            dealWithModifyPwdSucess();
                            break;

                        default:
                            TipToast.MakeTextWithLogin(ForgetPasswordActivity.this, "验证码错误").show();
                            break;
                    }
                    break;
            }
        }
    };

    private void showErrorMessage(final String description) {

        TipToast.MakeTextWithLogin(ForgetPasswordActivity.this, description).show();

    }

    final void dealWithModifyPwdSucess() {

        TipToast.MakeText(getApplicationContext(), false, "密码修改成功", R.color.white,
                R.drawable.bg_save_true).show();
        // Logs in with the phone and new password saved in register(), passing the same handler,
        // whose login case hands the reply to dealLoginMessage.
        NetLogin.login(ForgetPasswordActivity.this.phone, password, this, handler, true);

    }

}
