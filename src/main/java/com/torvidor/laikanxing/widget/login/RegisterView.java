/*
 * Presents a registration form with phone, password and an SMS code, and validates the input
 * before handing a RegisterHttpRequestBean to an OnRegisterListener. The code button drives a
 * cooldown. The view first asks the listener for a saved VeriCodeTimeBean for the phone and
 * resumes that countdown. If there is none, it stores the phone and asks the listener to send a
 * code. startTiming() then starts a fresh 61-second countdown and has the listener record it. When
 * TimeCount finishes, it re-enables the button and passes the current record to removeDownTime.
 */
package com.torvidor.laikanxing.widget.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.RegisterHttpRequestBean;
import com.torvidor.laikanxing.bean.VeriCodeTimeBean;
import com.torvidor.laikanxing.util.InputUtil;
import com.torvidor.laikanxing.util.MethodUtils;

/**
 * 注册视图
 */
public class RegisterView extends LinearLayout implements View.OnClickListener {
    TextView click_vericode_register;
    EditText input_password_register;
    private EditText input_phone_register, input_vericode_register;
    private ImageButton bn_register;
    /**
     * At most one timer runs at a time, because startDownTime and startTiming cancel any previous
     * timer before creating a new one.
     */
    private TimeCount vericodeTimer;// 验证码的倒计时器
    VeriCodeTimeBean mVeriCodeTimeBean = null;
    /**
     * Cooldown length in seconds. startDownTime uses the literal 61 * 1000, so both must change
     * together to keep fresh and resumed countdowns the same length.
     */
    private final int vericodeNumberSecond = 61;
    /**
     * Tick interval in milliseconds. onTick runs about ten times per second, while the whole
     * seconds shown change only once per second.
     */
    private final int secondInternal = 100;
    OnRegisterListener mOnRegisterListener;
    /**
     * Set in onClick just before getVeriCode and read by startTiming(), so startTiming() must not
     * run before that click has stored a phone.
     */
    private String phoneNumber;

    public RegisterView(Context context) {
        this(context, null);
    }

    public RegisterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegisterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.register_layout, this);
        input_phone_register = (EditText) convertView.findViewById(R.id.input_phone_register);
        InputUtil.phoenLimit(input_phone_register);
        input_password_register = (EditText) convertView.findViewById(R.id.input_password_register);
        InputUtil.passwordLimit(input_password_register);
        input_vericode_register = (EditText) convertView.findViewById(R.id.input_vericode_register);
        click_vericode_register = (TextView) findViewById(R.id.click_vericode_register);
        click_vericode_register.setOnClickListener(this);
        bn_register = (ImageButton) convertView.findViewById(R.id.bn_register);
        bn_register.setOnClickListener(this);
    }

    /**
     * Indices into phoneError; the same values are passed to OnRegisterListener.phoneError.
     */
    public static final int PHONEERROE_1 = 0;
    public static final int PHONEERROE_2 = 1;

    public static final String[] phoneError = new String[]{"请输入您的手机号", "您输入的手机号不正确"};


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_register:
                String phoneNumber = input_phone_register.getText().toString();
                String password = input_password_register.getText().toString();
                String vericode = input_vericode_register.getText().toString();
                // The checks stop at the first failure, in this order: phone present, phone
                // format, password present, password format, code present. A
                // RegisterHttpRequestBean is built only when all of them pass.
                if (TextUtils.isEmpty(phoneNumber)) {
                    mOnRegisterListener.onRegisterError(phoneError[PHONEERROE_1]);
                } else if (!MethodUtils.isMobileNO(phoneNumber)) {
                    mOnRegisterListener.onRegisterError("请输入正确的手机号码");
                } else if (TextUtils.isEmpty(password)) {
                    mOnRegisterListener.onRegisterError("请输入密码");
                } else if (!MethodUtils.isPassword(password)) {
                    mOnRegisterListener.onRegisterError("密码应为6-16位，只能包含数字与字母");
                } else if (TextUtils.isEmpty(vericode)) {
                    mOnRegisterListener.onRegisterError("请输入验证码");
                } else {
                    // The constructor order is code, password, phone.
                    RegisterHttpRequestBean registerBean = new RegisterHttpRequestBean(vericode, password, phoneNumber);
                    mOnRegisterListener.register(registerBean);
                }
                break;
            case R.id.click_vericode_register:
                String phone = input_phone_register.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    mOnRegisterListener.onRegisterError("请输入手机号码");
                } else if (!MethodUtils.isMobileNO(phone)) {
                    mOnRegisterListener.onRegisterError("请输入正确的手机号码");
                } else if (phone == null || "".equals(phone)) {
                    mOnRegisterListener.phoneError(PHONEERROE_1);
                } else if (!MethodUtils.isMobileNO(phone)) {
                    mOnRegisterListener.phoneError(PHONEERROE_2);
                } else {
                    // A non-null record means a countdown for this phone is still on file, so it
                    // is resumed instead of requesting another code.
                    VeriCodeTimeBean veriCodeTimeBean = mOnRegisterListener.getVericodeTime(phone);
                    if (veriCodeTimeBean != null) {
                        startDownTime(veriCodeTimeBean);
                    } else {
                        this.phoneNumber = phone;
                        mOnRegisterListener.getVeriCode(phone);
                    }
                }
                break;
        }
    }

    public void cancelDownTime() {
        if (vericodeTimer != null) {
            vericodeTimer.cancel();
            vericodeTimer = null;
        }
    }

    public void startDownTime(VeriCodeTimeBean veriCodeTimeBean) {
        // Refills the phone field from the record, so the resumed countdown matches the number
        // shown.
        input_phone_register.setText(veriCodeTimeBean.getPhoneNumber());
        // The remaining time is the 61-second window minus the time since the stored start. For
        // example, a record started 20,000 ms ago gives 41,000 ms, and the first ticks show 40s.
        long millisInFuture = 61 * 1000 - (System.currentTimeMillis() - veriCodeTimeBean.getStartTime());
        if (vericodeTimer != null) {
            vericodeTimer.cancel();
            vericodeTimer = null;
        }
        click_vericode_register.setClickable(false);
        mVeriCodeTimeBean = veriCodeTimeBean;
        vericodeTimer = new TimeCount(millisInFuture, secondInternal);
        vericodeTimer.start();
    }

    /**
     * 开始计时验证码
     */
    public void startTiming() {
        // Clears any running countdown first, so two timers never update the button at once.
        cancelDownTime();
        vericodeTimer = new TimeCount(vericodeNumberSecond * 1000, secondInternal);
        vericodeTimer.start();
        click_vericode_register.setClickable(false);
        // The start time recorded here is what startDownTime later subtracts from the current time
        // to resume the remaining seconds.
        mVeriCodeTimeBean = new VeriCodeTimeBean(phoneNumber , System.currentTimeMillis());
        mOnRegisterListener.recordDownTime(mVeriCodeTimeBean);
    }


    /**
     * Posting through a new Handler defers the hint change to a later pass of the calling thread's
     * Looper, so that thread must have one. True selects the new-account hint; false selects the
     * new-login-password hint.
     */
    public void setPasswordRegister(final boolean isPhoneRegister) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (isPhoneRegister) {
                    input_password_register.setHint("请输入您的密码");
                } else {
                    input_password_register.setHint("请输入新的登录密码");
                }
            }
        });

    }

    /**
     * 设置手机号码
     *
     * @param phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        input_phone_register.setText(phoneNumber);
    }


    /**
     * 获取验证码后倒计时
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 5,999 ms left shows as 5s.
            click_vericode_register.setTextColor(getResources().getColor(R.color.yellow));
            click_vericode_register.setText(millisUntilFinished / 1000 + "s" + "获取验证码");
        }

        @Override
        public void onFinish() {
            click_vericode_register.setClickable(true);
            click_vericode_register.setText("重新获取验证码");
            click_vericode_register.setClickable(true);
            click_vericode_register.setTextColor(getResources().getColor(R.color.base_deepblue));
            // mVeriCodeTimeBean is the record of the running countdown, set by startTiming() or
            // startDownTime().
            mOnRegisterListener.removeDownTime(mVeriCodeTimeBean);
        }
    }

    public void setOnRegisterListener(OnRegisterListener listener) {
        mOnRegisterListener = listener;
    }

    public void setButtonBackground(int code) {
        bn_register.setBackgroundResource(R.drawable.register_graphicalcode);
    }

    /**
     * getVericodeTime, recordDownTime and removeDownTime let the host keep countdown records
     * outside this view. The view reads them back to resume a countdown.
     */
    public interface OnRegisterListener {

        public void phoneError(int error);

        public void register(RegisterHttpRequestBean registerBean);

        public void getVeriCode(String phoneNumber);

        public void onRegisterError(String error);

        public VeriCodeTimeBean getVericodeTime(String phone);

        public void recordDownTime(VeriCodeTimeBean veriCodeTime);

        public void removeDownTime(VeriCodeTimeBean veriCodeTime);
    }

}
