package com.torvidor.laikanxing.activity;

import android.view.View;

import com.torvidor.laikanxing.activity.base.LKXLoginFragmentWithTitleBarActivity;
import com.torvidor.laikanxing.bean.PhoneBean;
import com.torvidor.laikanxing.bean.RegisterHttpRequestBean;
import com.torvidor.laikanxing.bean.VeriCodeTimeBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetLogin;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
import com.torvidor.laikanxing.widget.RegisterDialog;
import com.torvidor.laikanxing.widget.TipToast;
import com.torvidor.laikanxing.widget.login.RegisterView;
import com.torvidor.laikanxing.widget.login.RegisterView.OnRegisterListener;

public class ModifyPasswordActivity extends LKXLoginFragmentWithTitleBarActivity implements
		View.OnClickListener, OnRegisterListener {

	RegisterView registerview;
	String password;
	String phone;
	NetHandler handler = new ModifyPasswordActivity$1(this, this);

	public ModifyPasswordActivity() {
		super("忘记密码");
	}

	@Override
	public void initViews() {
		setContentView(2130903054);
		findViewById(2131230841).setOnClickListener(this);
		registerview = (RegisterView) findViewById(2131230839);
		registerview.setButtonBackground(2130837630);
		// Resumes a forget-password code countdown saved earlier. Reopening the screen therefore
		// keeps the timer running instead of allowing an immediate resend.
		VeriCodeTimeBean lPresentDownTime = SystemSPUtils.getVercodeTimeForgetPass(this);
		// Null means no countdown is stored, and the button starts out idle.
		if(lPresentDownTime != null) {
			registerview.startDownTime(lPresentDownTime);
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		registerview.setOnRegisterListener(this);
	}

	@Override
	protected void initEmptyView() {
	}

	@Override
	public void register(RegisterHttpRequestBean pRegisterHttpRequestBean) {
		// Both values are kept for the automatic login the handler makes once the password change
		// succeeds.
		this.password =  pRegisterHttpRequestBean.getNewPassword();
		this.phone = pRegisterHttpRequestBean.getPhoneNumber();
		NetLogin.modifyNewPassword(pRegisterHttpRequestBean, handler, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131230841:
			finish();
			break;
		}
	}

	@Override
	public void onRegisterError(String error) {
		showErrorMessage(error);
	}

	private void showErrorMessage(String paramString) {
		TipToast.MakeTextWithLogin(this, paramString).show();
	}

	@Override
	public void phoneError(int phoneErrorReason) {
		// phoneErrorReason is used as an index into RegisterView.phoneError, so it must be within
		// that array's range.
		MethodUtils.myToast(this, RegisterView.phoneError[phoneErrorReason]);
	}


	@Override
	protected void dealLoginNoAccont() {
		RegisterDialog lDialog = new ModifyPasswordActivity$2(this, this, phone,"您尚未注册来看星，是否立即注册？");
		lDialog.show();
	}


	@Override
	public void getVeriCode(String phone) {
		PhoneBean bean = new PhoneBean(phone);
		// Kept for the sent-code toast and the re-login. The toast shows the number from its
		// eighth character on.
		this.phone = phone;
		NetLogin.getForgetPassMobileVeriCode(bean, handler);
	}

	@Override
	public VeriCodeTimeBean getVericodeTime(String phone) {
		// The countdown is saved, read and removed per phone number, apart from the registration
		// flow.
		return SystemSPUtils.getVercodeTimeForgetPass(this, phone);
	}

	@Override
	public void removeDownTime(VeriCodeTimeBean bean) {
		SystemSPUtils.removeVercodeTimeForgetPass(this, bean);
		
	}

	@Override
	public void recordDownTime(VeriCodeTimeBean bean) {
		SystemSPUtils.recordVercodeTimeForgetPass(this, bean);
	}
}
