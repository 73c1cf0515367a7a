/*
 * Turns a login response into app state and user feedback. On success it updates the global login
 * flag, the user singleton and the cache, registers push and closes the screen. Each failure shows
 * a message and may call a hook. The hooks and init steps are empty here for subclasses to
 * override. On destroy, push is unregistered if no login happened.
 */
package com.torvidor.laikanxing.activity.base;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.bean.LoginHttpResponseBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.util.CacheUtils;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.TypeUtil;
import com.torvidor.laikanxing.util.XGPushUtil;
import com.torvidor.laikanxing.widget.TipToast;

public class LKXLoginFragmentWithTitleBarActivity extends LKXFragmentWithTitleBarActivity{

	protected LKXLoginFragmentWithTitleBarActivity(String titleBarText) {
		super(titleBarText);
	}
	
	protected void initViews() {
		
	}

	@Override
	protected void initEmptyView() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListeners() {
		
	}
	
	private void showErrorMessage(String msg){
		TipToast.MakeTextWithLogin(this, msg).show();
	}
	
	/////////////////////////////登录///////////////////////
	
	public void dealLoginMessage(LoginHttpResponseBean mLoginHttpResponseBean){
		int state = mLoginHttpResponseBean.getState();
		// state is a bit set tested in this order, so the first matching flag wins; a state
		// holding both LOGIN_SUCCESS and an error bit is treated as success, and a state with none
		// of these bits does nothing.
		if ((state & TypeUtil.LOGIN_SUCCESS) > 0) {
			MyApplication.isLogin = true;
			mLoginHttpResponseBean.setLogin(true);
			UserInfoBean.getInstance().replace(mLoginHttpResponseBean);
			CacheUtils.replace(this,mLoginHttpResponseBean);
			
			XGPushUtil.registerPush(this);
			finish();
			// finish only schedules the close, so the calls after it still run, and
			// dealLoginSuccess sees the user data already stored.
			Constants.clearLoginTask();
			dealLoginSuccess();
		} else if ((state & TypeUtil.LOGIN_NO_ACCOUNT) > 0) {
			dealLoginNoAccont();
		} else if ((state & TypeUtil.LOGIN_PASSWORD_WRONG) > 0) {
			showErrorMessage("请输入正确的密码");
		} else if ((state & TypeUtil.LOGIN_SERVICE_EXCEPTION) > 0) {
			TipToast.MakeTextWithLogin(this, "服务器错误！");
			showErrorMessage("服务器错误！");
		} else if ((state & TypeUtil.LOGIN_UNKNOWN_REASON) > 0) {
			showErrorMessage("不知道的原因错误！");
		} else if ((state & TypeUtil.LOGIN_LOCKED_WRONG_PASSWORD) > 0) {
			showErrorMessage("错误密码次数过多！");
			dealLoginWrongPassword();
		} else if ((state & TypeUtil.LOGIN_WRONG_CAPTCHA) > 0) {
			showErrorMessage("您输入的验证码有误");
			getVeriCode();
		} else if ((state & TypeUtil.LOGIN_THIRDPARTY_GETUSERINFO_FAILED) > 0) {
			showErrorMessage("第三方用户信息错误！");
		} else if ((state & TypeUtil.LOGIN_THIRDPARTY_NAME_EXIST) > 0) {
			showErrorMessage("第三方用户名已存在！");
		}
	}
	
	protected void dealLoginNoAccont(){
		
	}
	
	protected void dealLoginSuccess(){
		
	}
	
	protected void dealLoginWrongPassword(){
		
	}
	
	public void getVeriCode() {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is logged rather than thrown, so teardown goes on.
		try{
			if (!MyApplication.isLogin) {
				XGPushUtil.unregisterPush(this);
			}
		}catch(Exception e){
			MethodUtils.myErrorLog(e.getMessage());
		}
		
	}
	
}
