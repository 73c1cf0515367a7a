/*
 * Shows a phone and password login form, checks the input when login is tapped and reports an
 * error message or the credentials through an OnLoginListener. A captcha row stays hidden until
 * showVeriCodeUI reveals it, sets isNeedVeriCode and asks NetLogin for a captcha image. The
 * handler then shows the bitmap that arrives in a message with code 256. Once the flag is set,
 * login goes through onLoginWithVeriCode instead of onLogin. The listener is used without a null
 * check, so setOnLoginListener must be called before any button is tapped.
 */
package com.dorderex.lookstars.view.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.UserInfo;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetLogin;
import com.torvidor.laikanxing.util.InputUtil;
import com.torvidor.laikanxing.util.MethodUtils;

public class LoginView extends LinearLayout implements View.OnClickListener{

    private EditText input_phone_login;
    private EditText input_password_login;
    private LinearLayout layout_vericode_login; 
    private ImageView show_vericode_login;
    private EditText input_vericode_login;
    private View click_forgetpass_login;
    private View click_forgetpass_login_2;
    private OnLoginListener mOnLoginListener;
    private Context context;
    
    /**
     * Only ever set to true, by showVeriCodeUI, so after the first captcha request every login
     * needs a captcha for the rest of this view's life.
     */
    private boolean isNeedVeriCode = false;
    
    NetHandler handler = new NetHandler(context) {
        
        @Override
        public void handleSuccess(Message msg) {
            // Other success codes are ignored; for code 256, msg.obj must be a Bitmap or the cast
            // throws ClassCastException.
            switch(msg.what){
            case 256:
                // captcha image loaded
                Bitmap bmp = (Bitmap) msg.obj;
                show_vericode_login.setImageBitmap(bmp);
                break;
            }
        }
    };

    public LoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        this.context = context;
        View  v = LayoutInflater.from(context).inflate(R.layout.view_login, this);
        input_phone_login = (EditText) v.findViewById(R.id.input_phone_login);
        InputUtil.phoenLimit(input_phone_login);
        input_password_login = (EditText) v.findViewById(R.id.input_password_login);
        InputUtil.passwordLimit(input_password_login);
        layout_vericode_login=(LinearLayout)v.findViewById(R.id.layout_vericode_login);
        show_vericode_login = (ImageView) v.findViewById(R.id.show_vericode_login);
        input_vericode_login = (EditText) v.findViewById(R.id.input_vericode_login);
        // The captcha image gets its click listener only in showVeriCodeUI, so tapping it before
        // then does nothing.
        v.findViewById(R.id.click_login_login).setOnClickListener(this);
        click_forgetpass_login=v.findViewById(R.id.click_forgetpass_login);
        click_forgetpass_login.setOnClickListener(this);
        click_forgetpass_login_2=v.findViewById(R.id.click_forgetpass_login_2);
        click_forgetpass_login_2.setOnClickListener(this);
        v.findViewById(R.id.click_register_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_login_login:
                 // Checks run in a fixed order, and the first failure reports its message and
                 // breaks out of the switch. For example, an empty phone with an empty password
                 // reports only the phone prompt. A phone that fails MethodUtils.isMobileNO stops
                 // before the password is checked.
                 String phone =input_phone_login.getText().toString();
                 String pwd =input_password_login.getText().toString();
                 String veriCode=input_vericode_login.getText().toString();
                 if(TextUtils.isEmpty(phone)){
                     mOnLoginListener.onLoginError("请输入手机号码");
                     break;
                 }else if(!MethodUtils.isMobileNO(phone)){
                         mOnLoginListener.onLoginError("请输入正确的手机号码");
                         break;
                 }else if(TextUtils.isEmpty(pwd)){
                         mOnLoginListener.onLoginError("请输入密码");
                         break;
                 }else if(isNeedVeriCode){
                         if(TextUtils.isEmpty(veriCode)){
                             mOnLoginListener.onLoginError("请输入验证码");
                             break;
                         }
                         mOnLoginListener.onLoginWithVeriCode(phone, pwd, veriCode);
                         break;
                 }
                mOnLoginListener.onLogin(phone, pwd);
                break;
            case R.id.click_register_login:
                mOnLoginListener.onRegister();
                break;
            // showVeriCodeUI hides the first forget-password link and shows the second, and both
            // lead to the same callback.
            case R.id.click_forgetpass_login_2:
            case R.id.click_forgetpass_login:
                mOnLoginListener.onForgetPassword();
                break;
            // Reached only after showVeriCodeUI has registered the listener; each tap requests a
            // fresh captcha image.
            case R.id.show_vericode_login:
            	showVeriCodeUI();
            	break;	
        }

    }
    
    public void setOnLoginListener(OnLoginListener listener) {
        mOnLoginListener = listener;
    }
    
    public interface OnLoginListener {
        public void onLogin(String phone, String password);
        public void onLoginWithVeriCode(String phone, String password, String vericode);
        public void onLoginError(String message);
        public void onForgetPassword();
        public void onRegister();
    }
    
	public void showVeriCodeUI(){
		layout_vericode_login.setVisibility(View.VISIBLE);
		isNeedVeriCode=true;
		// The captcha bitmap appears when the handler receives success code 256, not as a result
		// of this call.
		NetLogin.getLoginYzm(handler);
		String s = "/login/captcha/"+UserInfo.getInstance().getImei();
		// Registering here makes the captcha image tappable, so each tap calls this method again
		// and reloads the image.
		show_vericode_login.setOnClickListener(this);
		click_forgetpass_login_2.setVisibility(View.VISIBLE);
		click_forgetpass_login.setVisibility(View.GONE);
	}

	/**
	 * Prefills the phone field; the number goes through the same checks as typed input when login
	 * is tapped.
	 */
	public void setPhoneNumber(String phoneNumber){
		input_phone_login.setText(phoneNumber);
	}

}
