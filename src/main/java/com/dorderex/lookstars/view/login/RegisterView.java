/*
 * Registration form view that inflates phone, password and verification-code fields, checks them
 * on click and reports every outcome to an OnRegisterListener that the host must set before any
 * click. Asking for a code either has the listener send one or, when the listener returns a saved
 * VeriCodeTimeBean for that phone, resumes that countdown. The countdown is a TimeCount held in
 * vericodeTimer: startTiming and startDownTime replace it and disable the code link, and the
 * listener gets mVeriCodeTimeBean through recordDownTime and, when the timer ends, removeDownTime.
 * Registering builds a RegisterHttpRequestBean only after every check passes.
 */
package com.dorderex.lookstars.view.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.RegisterHttpRequestBean;
import com.dorderex.lookstars.bean.VeriCodeTimeBean;
import com.torvidor.laikanxing.util.InputUtil;
import com.torvidor.laikanxing.util.MethodUtils;

public class RegisterView extends LinearLayout implements View.OnClickListener {
    private OnRegisterListener mOnRegisterListener;
    private EditText input_phone_register;
    private EditText input_password_register;
    private EditText input_vericode_register;
    private TextView click_vericode_register;
    private ImageButton bn_register;
    /**
     * Record of the running countdown (phone plus start time), set by startTiming or startDownTime
     * and handed to removeDownTime when the timer finishes.
     */
    private VeriCodeTimeBean mVeriCodeTimeBean = null;
    private Context context;
    /**
     * Phone number of the last new code request, read by startTiming to build its record; null
     * until the first such request.
     */
    private String phoneNumber;
    private TimeCount vericodeTimer;

    public RegisterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public RegisterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegisterView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.view_register, this);
        input_phone_register = (EditText) root.findViewById(R.id.input_phone_register);
        InputUtil.phoenLimit(input_phone_register);
        input_password_register = (EditText) root.findViewById(R.id.input_password_register);
        InputUtil.passwordLimit(input_password_register);
        input_vericode_register = (EditText) root.findViewById(R.id.input_vericode_register);
        // Looked up on this view rather than root, but inflate with this as parent attaches the
        // layout and returns this, so both find the same child.
        click_vericode_register = (TextView) findViewById(R.id.click_vericode_register);
        click_vericode_register.setOnClickListener(this);
        bn_register = (ImageButton) root.findViewById(R.id.bn_register);
        bn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_vericode_register:
                String phone = input_phone_register.getText().toString();

                // An empty or malformed number ends the click here, with a message for the
                // listener.
                if (TextUtils.isEmpty(phone)) {
                    mOnRegisterListener.onRegisterError("请输入手机号码");
                    return;
                } else if (!MethodUtils.isMobileNO(phone)) {
                    mOnRegisterListener.onRegisterError("请输入正确的手机号码");
                    return;
                }
                if (phone == null || "".equals(phone)) {
                    mOnRegisterListener.phoneError(PHONEERROE_1);
                } else if (MethodUtils.isMobileNO(phone)) {
                    // A non-null result means a countdown for this phone is still on record, so it
                    // is resumed instead of asking for another code; the phoneNumber field is only
                    // stored when a new code is requested.
                    VeriCodeTimeBean ktvVericodeTimeRegister = mOnRegisterListener.getVericodeTime(phone);
                    if (ktvVericodeTimeRegister == null) {
                        phoneNumber = phone;
                        mOnRegisterListener.getVeriCode(phone);
                    } else {
                        startDownTime(ktvVericodeTimeRegister);
                    }
                } else {
                    mOnRegisterListener.phoneError(PHONEERROE_2);
                }
                break;
            case R.id.bn_register:
                // This local shadows the phoneNumber field, so registering leaves the field
                // unchanged.
                String phoneNumber = input_phone_register.getText().toString();
                String newPassword = input_password_register.getText().toString();
                String captcha = input_vericode_register.getText().toString();

                // Checks run in the order phone, password, code and stop at the first failure, so
                // each click reports at most one message; the code is only checked for being
                // non-empty.
                if (TextUtils.isEmpty(phoneNumber)) {
                    mOnRegisterListener.onRegisterError("请输入您的手机号");
                    return;
                } else if (!MethodUtils.isMobileNO(phoneNumber)) {
                    mOnRegisterListener.onRegisterError("请输入正确的手机号码");
                    return;
                } else if (TextUtils.isEmpty(newPassword)) {
                    mOnRegisterListener.onRegisterError("请输入密码");
                    return;
                } else if (!MethodUtils.isPassword(newPassword)) {
                    mOnRegisterListener.onRegisterError("密码应为6-16位，只能包含数字与字母");
                    return;
                } else if (TextUtils.isEmpty(captcha)) {
                    mOnRegisterListener.onRegisterError("请输入验证码");
                    return;
                }

                // Constructor arguments go in the order code, password, phone.
                RegisterHttpRequestBean registerBean = new RegisterHttpRequestBean(captcha, newPassword, phoneNumber);
                mOnRegisterListener.register(registerBean);
                break;

        }
    }

    public void setOnRegisterListener(OnRegisterListener mOnRegisterListener) {
        this.mOnRegisterListener = mOnRegisterListener;
    }

    /**
     * Codes passed to phoneError; their values 0 and 1 match the positions of the two phoneError
     * messages.
     */
    public static final int PHONEERROE_1 = 0x00000000;
    public static final int PHONEERROE_2 = 0x00000001;

    public static final String[] phoneError =
            {"请输入您的手机号", "您输入的手机号不正确"};

    public interface OnRegisterListener {
        public void getVeriCode(String phone);

        public void phoneError(int state);

        public void onRegisterError(String message);

        public void register(RegisterHttpRequestBean registerBean);

        VeriCodeTimeBean getVericodeTime(String phone);

        void recordDownTime(VeriCodeTimeBean ktvVericodeTimeRegister);

        void removeDownTime(VeriCodeTimeBean ktvVericodeTimeRegister);

    }

    /**
     * Countdown length in seconds and tick interval in milliseconds; ticks come every 100 ms while
     * the label shows only whole seconds.
     */
    private final int vericodeNumberSecond = 61;
    private final int secondInternal = 100;

    /**
     * Cancels any running timer first so two timers never write the label at once, then starts a
     * full 61 × 1000 = 61000 ms countdown and sends the start time with phoneNumber to
     * recordDownTime, so a later click can resume it.
     */
    public void startTiming() {
        cancelDownTime();
        vericodeTimer = new TimeCount(vericodeNumberSecond * 1000, secondInternal);
        vericodeTimer.start();
        click_vericode_register.setClickable(false);
        mVeriCodeTimeBean = new VeriCodeTimeBean(phoneNumber, System.currentTimeMillis());
        mOnRegisterListener.recordDownTime(mVeriCodeTimeBean);
    }

    public void setButtonBackground(int SelectorId) {
        bn_register.setBackgroundResource(SelectorId);
    }

    public void startDownTime(VeriCodeTimeBean ktvVercodeTimeRegister) {
        // Restores the phone number that the saved countdown belongs to.
        input_phone_register.setText(ktvVercodeTimeRegister.getPhoneNumber());
        // Remaining time is the full 61000 ms minus the time already passed: a code asked for
        // 20000 ms ago gives 61000 - 20000 = 41000 ms, first shown as 41s; after more than 61 s
        // the value is zero or negative and CountDownTimer finishes at once.
        long time = System.currentTimeMillis() - ktvVercodeTimeRegister.getStartTime();
        long convertTime = 1000 * vericodeNumberSecond - time;
        if (vericodeTimer != null) {
            vericodeTimer.cancel();
            vericodeTimer = null;
        }
        vericodeTimer = new TimeCount(convertTime, secondInternal);
        vericodeTimer.start();
        click_vericode_register.setClickable(false);
        // Keeps the saved record so onFinish removes that same entry; unlike startTiming this does
        // not call recordDownTime again.
        mVeriCodeTimeBean = ktvVercodeTimeRegister;

    }

    /**
     * Does nothing when no timer is running, so it can be called more than once.
     */
    public void cancelDownTime() {
        if (vericodeTimer != null) {
            vericodeTimer.cancel();
            vericodeTimer = null;
        }
    }


    /**
     * Inner class, so its callbacks change this view's code link and call its listener directly.
     */
    class TimeCount extends CountDownTimer {


        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            click_vericode_register.setClickable(true);
            click_vericode_register.setText("重新获取验证码");
            click_vericode_register.setClickable(true);
            click_vericode_register.setTextColor(getResources().getColor(
                    R.color.text_blue));
            // Passes the record this countdown was started from, so the listener can drop the
            // matching entry.
            mOnRegisterListener.removeDownTime(mVeriCodeTimeBean);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            click_vericode_register.setTextColor(getResources().getColor(
                    R.color.text_gray_2));
            // Integer division truncates: 40950 ms remaining shows as 40s.
            click_vericode_register.setText(millisUntilFinished / 1000 + "s" + "获取验证码");
        }
    }

    /**
     * Only fills the phone field; it touches neither the timer nor the phoneNumber field.
     */
    public void setPhoneNumber(String text) {
        input_phone_register.setText(text);
    }
}
