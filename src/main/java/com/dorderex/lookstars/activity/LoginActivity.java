/*
 * Runs the login screen and acts on the server's answer to each login attempt. LoginView and
 * ThridLoginView call back into this activity. Phone/password, captcha and third-party logins all
 * send their requests with the same NetHandler, which passes the response bean to
 * dealLoginMessage. dealLoginMessage tests the state bits in a fixed order. On success it stores
 * the user, optionally broadcasts a tab change to the home screen, and closes itself and the other
 * screens recorded with Constants. The "fromsource" extra set by getIntent decides which tab
 * broadcast, if any, is sent on success or on back.
 */
package com.dorderex.lookstars.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.base.BaseActivity;
import com.dorderex.lookstars.bean.LoginHttpResponseBean;
import com.dorderex.lookstars.bean.QQAuthBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetLogin;
import com.torvidor.laikanxing.util.CacheUtils;
import com.dorderex.lookstars.util.Constants;
import com.dorderex.lookstars.util.TypeUtil;
import com.dorderex.lookstars.view.login.LoginView;
import com.dorderex.lookstars.view.login.ThridLoginView;
import com.torvidor.laikanxing.widget.RegisterDialog;
import com.dorderex.lookstars.widget.TipToast;

/**
 * 登录界面主Activity
 */
public class LoginActivity extends BaseActivity implements LoginView.OnLoginListener,
        ThridLoginView.OnOtherLoginListener {

    /**
     * Intent extra key used both when passing the phone number to RegisterActivity and when
     * reading a number back in onNewIntent.
     */
    public static final String EXTRA_PHONE = "phone";
    /**
     * Last phone number submitted for login; the no-account RegisterDialog and registerPhoneNumber
     * use it, so it must be set before the request is sent.
     */
    private String phone;
    public static boolean Mode_login_mobile;
    private TextView show_errormsg_login;
    private LoginView loginview;
    /**
     * Caller tag from the "fromsource" extra; it is null when the activity was started through the
     * one-argument getIntent, so both comparisons check for null first.
     */
    private String mFromSource;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_login);
        mFromSource = getIntent().getStringExtra("fromsource");
        show_errormsg_login = (TextView) findViewById(R.id.show_errormsg_login);
        loginview = (LoginView) findViewById(R.id.loginview);
        loginview.setOnLoginListener(this);
        ((ThridLoginView) findViewById(R.id.otherloginview)).setOnOtherLoginListener(this);
    }

    /**
     * 跳转到注册界面事件监听器
     */
    @Override
    public void onRegister() {
        register();

    }

    /**
     * Records this activity with Constants.addToLoginTask after opening registration, matching the
     * Constants.clearLoginTask call made after a successful login.
     */
    private void register() {
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivity(intent);
        Constants.addToLoginTask(this);
    }

    /**
     * Same as register, but also passes the entered phone number under EXTRA_PHONE.
     */
    private void registerPhoneNumber() {
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        intent.putExtra(EXTRA_PHONE, phone);
        startActivity(intent);
        Constants.addToLoginTask(this);
    }

    /**
     * 跳转到忘记密码界面的监听器
     */
    @Override
    public void onForgetPassword() {
        Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
        startActivity(intent);
        Constants.addToLoginTask(this);
    }

    /**
     * 普通登录
     *
     * @param phone 登录手机号
     * @param pwd   登录密码
     */
    @Override
    public void onLogin(String phone, String pwd) {
        // Stored before the request so dealLoginMessage can offer registration for this number if
        // no account exists.
        this.phone = phone;
        NetLogin.login(phone, pwd, this, handler, false);
    }

    /**
     * 带有验证码的登录
     *
     * @param phone    登录手机号
     * @param pwd      登录密码
     * @param veriCode 验证码
     */
    @Override
    public void onLoginWithVeriCode(String phone, String pwd, String veriCode) {
        this.phone = phone;
        NetLogin.loginWidthVeriCode(phone, pwd, veriCode, this, handler);
    }

    @Override
    public void onLoginError(String errorHint) {
        showErrorMessage(errorHint);
    }

    /**
     * Shared by all login paths, so every response goes through handleSuccess and then
     * dealLoginMessage.
     */
    private NetHandler handler = new NetHandler(this) {

        @Override
        public void handleSuccess(Message msg) {
            // Only these three message codes carry a LoginHttpResponseBean; any other code is
            // ignored.
            switch (msg.what) {
                case 101:
                case 252:
                case 255:
                    LoginHttpResponseBean mLoginBean = (LoginHttpResponseBean) msg.obj;
                    dealLoginMessage(mLoginBean);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void handleBefore() {
        }
    };

    /**
     * State is a bit set, and each branch tests one flag with a nonzero AND. The first matching
     * branch wins: a state with both the success bit and the password-wrong bit takes the success
     * path. A state that matches none of the flags shows nothing.
     */
    public void dealLoginMessage(LoginHttpResponseBean bean) {
        int state = bean.getState();
        if ((state & TypeUtil.LOGIN_SUCCESS) > 0) {
            MyApplication.isLogin = true;
            bean.setLogin(MyApplication.isLogin);
            UserInfo.getInstance().replace(bean);
            CacheUtils.replace(this, bean);
            TipToast.MakeText(getApplicationContext(), false, "登录成功", R.color.success_tip, R.drawable.icon_mark_right).show();
            // Example: when opened with "action_from_fragmentmine", the home screen is told to
            // switch to the mine tab before this screen closes.
            if (mFromSource != null && mFromSource.equals("action_from_fragmentmine")) {
                Intent intent = new Intent("action_activity_home_changetab");
                intent.putExtra("changetab", "activity_tab_mine");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            // Closes this screen, then the screens recorded through addToLoginTask, so none of
            // them stay on the back stack after login.
            finish();
            Constants.clearLoginTask();

        } else if ((state & TypeUtil.LOGIN_NO_ACCOUNT) > 0) {
            //还未注册，弹出dialog进行注册提示
            new RegisterDialog(this, phone, "您尚未注册来看星，是否立即注册？") {
                @Override
                public void clickOk(View v) {
                    // Closes login before opening registration. The intent from
                    // RegisterActivity.getIntent carries no phone number.
                    LoginActivity.this.finish();
                    LoginActivity.this.startActivity(RegisterActivity.getIntent(LoginActivity.this));
                }
            }.show();
        } else if ((state & TypeUtil.LOGIN_PASSWORD_WRONG) > 0) {
            showErrorMessage("请输入正确的密码");
        } else if ((state & TypeUtil.LOGIN_SERVICE_EXCEPTION) > 0) {
            TipToast.MakeTextWithLogin(LoginActivity.this, "服务器错误！");
            showErrorMessage("服务器错误！");
        } else if ((state & TypeUtil.LOGIN_UNKNOWN_REASON) > 0) {
            showErrorMessage("不知道的原因错误！");
        } else if ((state & TypeUtil.LOGIN_LOCKED_WRONG_PASSWORD) > 0) {
            showErrorMessage("错误密码次数过多！");
            // Too many wrong passwords also switches LoginView to captcha input; later attempts
            // then come back through onLoginWithVeriCode.
            loginview.showVeriCodeUI();
        } else if ((state & TypeUtil.LOGIN_WRONG_CAPTCHA) > 0) {
            showErrorMessage("验证码错误");
        } else if ((state & TypeUtil.LOGIN_THIRDPARTY_GETUSERINFO_FAILED) > 0) {
            showErrorMessage("第三方用户信息错误！");
        } else if ((state & TypeUtil.LOGIN_THIRDPARTY_NAME_EXIST) > 0) {
            showErrorMessage("第三方用户名已存在！");
        }

    }

    private void showErrorMessage(String errorMsg) {
        TipToast.MakeTextWithLogin(LoginActivity.this, errorMsg).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra may be missing, and the value is passed to LoginView as it is, null included.
        String phone = intent.getStringExtra(EXTRA_PHONE);
        loginview.setPhoneNumber(phone);
    }


    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }

    /**
     * Callers pass a source tag. This class compares it against "action_from_fragmentmine" on
     * success and "action_from_setting" on back.
     */
    public static Intent getIntent(Context context, String fromSource) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("fromsource", fromSource);
        return intent;
    }

    @Override
    public void thridlogin(QQAuthBean bean) {
        // Third-party logins use the same handler, so their results are handled by
        // dealLoginMessage as well.
        NetLogin.thirdPartyLogin(LoginActivity.this, bean, handler);
    }

    @Override
    public void clickBackTitleBar(View v) {
        // Leaving without logging in after coming from settings sends the home screen to its home
        // tab before closing.
        if (mFromSource != null && mFromSource.equals("action_from_setting")) {
            Intent intent = new Intent("action_activity_home_changetab");
            intent.putExtra("changetab", "activity_tab_home");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        finish();
    }
}
