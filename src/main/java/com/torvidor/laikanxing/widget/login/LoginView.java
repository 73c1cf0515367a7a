/*
 * Presents a phone-and-password login form and turns taps into calls on an OnLoginListener. The
 * view checks the fields itself, so the listener only receives input that passed those checks.
 * Plain login needs a phone and a password. After showVeriCodeUI() runs, the form also shows a
 * captcha row and requests a captcha image for the device IMEI through NetLogin, and from then on
 * login also requires the captcha. The image comes back as a Message to the NetHandler, which
 * scales it into the ImageView. The listener must be set before any tap, because every click path
 * calls it without a null check.
 */
package com.torvidor.laikanxing.widget.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetLogin;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.InputUtil;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;

/**
 * 登录视图
 */
public class LoginView extends LinearLayout implements View.OnClickListener {
    /**
     * Public so an owner can read or prefill the phone and password fields directly. Both get
     * input limits from InputUtil during init().
     */
    public EditText input_phone_login, input_password_login;
    private LinearLayout layout_vericode_login;
    private EditText input_vericode_login;
    private OnLoginListener mOnLoginListener;
    private View click_forgetpass_login, click_forgetpass_login_2;
    /**
     * Only showVeriCodeUI() sets this to true, and nothing here resets it. Once a captcha has been
     * shown, every later login goes through onLoginWithVeriCode.
     */
    private boolean isNeedVeriCode = false;
    ImageView show_vericode_login;
    Context context;

    public LoginView(Context context) {
        this(context, null);
    }

    public LoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout as its children, so the
        // findViewById lookups below search inside it.
        View convertView = LayoutInflater.from(context).inflate(R.layout.login_layout, this);
        input_phone_login = (EditText) convertView.findViewById(R.id.input_phone_login);
        InputUtil.phoenLimit(input_phone_login);
        input_password_login = (EditText) convertView.findViewById(R.id.input_password_login);
        InputUtil.passwordLimit(input_password_login);
        layout_vericode_login = (LinearLayout) convertView.findViewById(R.id.layout_vericode_login);
        show_vericode_login = (ImageView) convertView.findViewById(R.id.show_vericode_login);
        input_vericode_login = (EditText) convertView.findViewById(R.id.input_vericode_login);
        convertView.findViewById(R.id.click_login).setOnClickListener(this);
        click_forgetpass_login = convertView.findViewById(R.id.click_forgetpass_login);
        click_forgetpass_login.setOnClickListener(this);
        click_forgetpass_login_2 = convertView.findViewById(R.id.click_forgetpass_login_2);
        click_forgetpass_login_2.setOnClickListener(this);
        convertView.findViewById(R.id.click_goregister_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks run in a fixed order and stop at the first failure, so each tap reports at
        // most one error. For example, an empty phone with an empty password reports only the
        // phone message.
        switch (v.getId()) {
            case R.id.click_login:
                String phoneNumber = input_phone_login.getText().toString();
                String password = input_password_login.getText().toString();
                String veriCode = input_vericode_login.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    mOnLoginListener.onLoginError("请输入手机号码");
                } else if (!MethodUtils.isMobileNO(phoneNumber)) {
                    mOnLoginListener.onLoginError("请输入正确的手机号码");
                } else if (TextUtils.isEmpty(password)) {
                    mOnLoginListener.onLoginError("请输入密码");
                } else {
                    // The captcha text is only checked once isNeedVeriCode is true. Before that
                    // the captcha row is hidden and its text is ignored.
                    if (isNeedVeriCode) {
                        if (TextUtils.isEmpty(veriCode)) {
                            mOnLoginListener.onLoginError("请输入验证码");
                        } else {
                            mOnLoginListener.onLoginWithVeriCode(phoneNumber, password, veriCode);
                        }
                    } else {
                        mOnLoginListener.onLogin(phoneNumber, password);
                    }
                }
                break;
            case R.id.click_forgetpass_login:
            case R.id.click_forgetpass_login_2:
                mOnLoginListener.onForgetPassword();
                break;
            case R.id.click_goregister_login:
                mOnLoginListener.onRegister();
                break;
            // This case only fires after showVeriCodeUI() has set the image's click listener.
            // Tapping the image then requests a fresh captcha.
            case R.id.show_vericode_login:
                showVeriCodeUI();
                break;
        }
    }

    public void setOnLoginListener(OnLoginListener listener) {
        mOnLoginListener = listener;
    }

    /**
     * 设置手机号码
     *
     * @param phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        input_phone_login.setText(phoneNumber);
    }

    /**
     * The captcha image arrives later in handler. Calling this again repeats the request, and it
     * swaps the visible forget-password link for the second one.
     */
    public void showVeriCodeUI() {
        layout_vericode_login.setVisibility(VISIBLE);
        isNeedVeriCode = true;
        NetLogin.getLoginYzm(handler, MethodUtils.getImei(context));
        show_vericode_login.setOnClickListener(this);
        click_forgetpass_login_2.setVisibility(VISIBLE);
        click_forgetpass_login.setVisibility(GONE);
    }

    /**
     * A missing or non-Bitmap result falls back to the default_head drawable, so the slot still
     * shows an image.
     */
    NetHandler handler = new NetHandler(context) {
        @Override
        public void handleSuccess(Message msg) {
            switch (msg.what) {
                // 登录验证码图片
                case RequestThread.getCaptcha:
                    if (msg.obj == null || !(msg.obj instanceof Bitmap)) {
                        show_vericode_login.setImageBitmap(BitmapFactory.decodeResource(LoginView.this.context.getResources(),
                                R.drawable.default_head));
                        break;
                    }
                    // The cast needs show_vericode_login to sit inside a RelativeLayout in
                    // login_layout; otherwise it throws ClassCastException. The box is fixed at
                    // 40dp wide by 20dp high.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) show_vericode_login.getLayoutParams();
                    params.height = DensityUtils.dp2px(LoginView.this.context, 20);
                    params.width = DensityUtils.dp2px(LoginView.this.context, 40);
                    show_vericode_login.setLayoutParams(params);
                    Bitmap bmp = (Bitmap) msg.obj;
                    Matrix matrix = new Matrix();
                    // The bitmap is doubled in both directions, so a 60x20 pixel captcha becomes
                    // 120x40. Passing true to createBitmap filters the enlarged pixels.
                    matrix.postScale(2f, 2f);
                    bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                    show_vericode_login.setImageBitmap(bmp);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callbacks the host supplies. The view validates input and forwards it here, and errors
     * arrive as ready-made display strings.
     */
    public interface OnLoginListener {
        /**
         * 需要验证码的登录
         */
        public void onLoginWithVeriCode(String phoneNumber, String password, String vericode);
        /**
         * 无需验证码的登录
         */
        public void onLogin(String phoneNumber, String password);

        public void onForgetPassword();

        public void onRegister();

        public void onLoginError(String error);
    }

}
