/*
 * Sends login, registration, captcha and password-recovery requests from static methods that share
 * no state. Most of them build a body, either a bean serialized to JSON by JacksonHelper or a URL
 * path. They pass it to an anonymous RequestThread along with a request code, an HTTP method and
 * the caller's NetHandler, then start it. Each parseJson override casts message.obj to the raw
 * response String and replaces it with the matching response bean. The captcha image is fetched on
 * a plain Thread that sends its own Message. Passwords are sent as MethodUtils.Md5sum digests,
 * except when login is told they are already hashed.
 */
package com.torvidor.laikanxing.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.torvidor.laikanxing.bean.LoginHttpRequestBean;
import com.torvidor.laikanxing.bean.LoginHttpResponseBean;
import com.torvidor.laikanxing.bean.LoginWithVeriCodeHttpRequestBean;
import com.torvidor.laikanxing.bean.PhoneBean;
import com.torvidor.laikanxing.bean.QQAuthBean;
import com.torvidor.laikanxing.bean.RegisterHttpRequestBean;
import com.torvidor.laikanxing.bean.RegisterVeriCodeHttpResponseBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.HttpUtil;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;

/**
 * 登陆、注册请求集合
 * 
 */
public class NetLogin {
	/**
	 * 登陆请求
	 * 
	 * @param phone
	 *            电话
	 * @param password
	 *            密码
	 * @param context
	 * @param handler
	 * @param isMd5
	 *            密码已经md5加密
	 */
	public static void login(final String phone, final String password, final Context context,
			NetHandler handler, final boolean isMd5) {
		LoginHttpRequestBean bean = new LoginHttpRequestBean();
		// The device id comes from MethodUtils.getImei, so the request carries both the phone
		// number and the device it was sent from.
		bean.setDeviceId(MethodUtils.getImei(context));
		bean.setPhoneNumber(phone);
		// With isMd5 true the password is sent unchanged as an existing digest; otherwise it is
		// hashed here, so a value that is already a digest must not be passed with isMd5 false or
		// it would be hashed twice.
		if (isMd5) {
			bean.setPassword(password);
		} else {
			bean.setPassword(MethodUtils.Md5sum(password));
		}
		String request = JacksonHelper.getHelper().writeValueAsString(bean);
		new RequestThread(RequestThread.login, RequestThread.POST, handler, request) {

			@Override
			public void parseJson(Message message) {
				String json = (String) message.obj;
				// Login, third-party login and captcha login all parse into LoginHttpResponseBean,
				// so a handler can treat their replies alike.
				message.obj = JacksonHelper.getHelper().readValue(json,
						LoginHttpResponseBean.class);
			}
		}.start();
	}

	/**
	 * 注册申请验证码
	 * 
	 * @param bean
	 * @param handler
	 */
	public static void registerVeriCode(final PhoneBean bean, NetHandler handler) {
		String request = JacksonHelper.getHelper().writeValueAsString(bean);
		new RequestThread(RequestThread.register, RequestThread.POST,
				handler, request) {

			@Override
			public void parseJson(Message message) {
				String json = (String) message.obj;
				// The code request here and the register step below both parse into
				// RegisterVeriCodeHttpResponseBean.
				message.obj = JacksonHelper.getHelper()
						.readValue(json, RegisterVeriCodeHttpResponseBean.class);
			}
		}.start();
	}

	/**
	 * 注册
	 * 
	 * @param bean
	 * @param handler
	 */
	public static void register(final RegisterHttpRequestBean bean, NetHandler handler) {
		String request = JacksonHelper.getHelper().writeValueAsString(bean);

		// Registration itself uses the mobileRegisterVerify code, while the earlier code request
		// used register.
		new RequestThread(RequestThread.mobileRegisterVerify, RequestThread.POST, handler,
				request) {

			@Override
			public void parseJson(Message message) {
				String json = (String) message.obj;
				message.obj = JacksonHelper.getHelper()
						.readValue(json, RegisterVeriCodeHttpResponseBean.class);
			}
		}.start();
	}

	/**
	 * 第三方登陆
	 * 
	 * @param context
	 * @param handler
	 */
	public static void thirdPartyLogin(Context context, QQAuthBean bean, NetHandler handler) {
		String params = JacksonHelper.getHelper().writeValueAsString(bean);
		// userId is spliced into the serialized bean by hand: the text up to the last closing
		// brace is kept, a comma is added unless that text is only the opening brace, then the id
		// and a closing brace follow. For example {"openId":"a"} with user id 42 becomes
		// {"openId":"a","userId":42}, and {} becomes {"userId":42}. The id is written unquoted,
		// exactly as getUserId renders it.
		String body = params.substring(0, params.lastIndexOf('}')).trim();
		String request = body + (body.endsWith("{") ? "" : ",") + "\"userId\":" + UserInfoBean.getInstance().getUserId() + "}";
		new RequestThread(RequestThread.thirdPartyLogin, RequestThread.POST, handler,
				request) {
			@Override
			public void parseJson(Message msg) {
				String json = (String) msg.obj;
				msg.obj = JacksonHelper.getHelper().readValue(json,
						LoginHttpResponseBean.class);
			}
		}.start();
	}

	/**
	 * 使用验证码登陆
	 * 
	 * @param context
	 * @param handler
	 */
	public static void loginWidthVeriCode(String phone, String password, String verifierCode,
			final Context context, NetHandler handler) {

		LoginWithVeriCodeHttpRequestBean bean = new LoginWithVeriCodeHttpRequestBean();
		bean.setDeviceId(MethodUtils.getImei(context));
		bean.setPhoneNumber(phone);
		// Unlike login, this always hashes the password, so callers must pass it in plain text.
		bean.setPassword(MethodUtils.Md5sum(password));
		bean.setCaptcha(verifierCode);
		String params = JacksonHelper.getHelper().writeValueAsString(bean);

		new RequestThread(RequestThread.mobileWithCaptchaLogin, RequestThread.POST,
				handler, params) {
			@Override
			public void parseJson(Message msg) {
				String json = (String) msg.obj;
				msg.obj = JacksonHelper.getHelper().readValue(json,
						LoginHttpResponseBean.class);
			}
		}.start();
	}

	/**
	 * 获取登陆的验证码图片
	 * 
	 * @param handler
	 * @param deviceId
	 *            手机唯一标识
	 */
	public static void getLoginYzm(final NetHandler handler, final String deviceId) {
		new Thread() {
			@Override
			public void run() {
				// Bypasses RequestThread; the device id is the only input to
				// HttpUtil.getNetPicture.
				Bitmap bitmap = HttpUtil.getNetPicture(deviceId);
				Message msg = new Message();
				// A null bitmap leaves what at the Message default of 0 with a null obj. The
				// handler must therefore check that what equals RequestThread.getCaptcha before
				// using obj as a Bitmap.
				if (bitmap == null) {
					msg.obj = null;
				} else {
					msg.what = RequestThread.getCaptcha;
					msg.obj = bitmap;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 获取手机状态
	 * 
	 * @param handler
	 */
	public static void getUserState(final Context context, NetHandler handler) {
		// The IMEI goes into the URL path rather than a JSON body, since this request is a GET.
		String path = "/user/device/state/" + MethodUtils.getImei(context);
		new RequestThread(RequestThread.getUserState, RequestThread.GET, handler,
				path) {
			@Override
			public void parseJson(Message msg) {
			}
		}.start();
	}

	/**
	 * 忘记密码 获取电话短信验证码
	 * 
	 * @param bean
	 * @param handler
	 */
	public static void getForgetPassMobileVeriCode(final PhoneBean bean, NetHandler handler) {
		String request = JacksonHelper.getHelper().writeValueAsString(bean);
		new RequestThread(RequestThread.mobileRetrieve, RequestThread.POST, handler,
				request) {

			@Override
			public void parseJson(Message message) {
				String json = (String) message.obj;
				message.obj = JacksonHelper.getHelper()
						.readValue(json, RegisterVeriCodeHttpResponseBean.class);
			}
		}.start();
	}

	/**
	 * 忘记密码 修改密码
	 * 
	 * @param bean
	 * @param handler
	 */
	public static void modifyNewPassword(final RegisterHttpRequestBean bean, NetHandler handler,
			Context context) {
		// The loading dialog opens before the request starts and is not closed in this method.
		MethodUtils.LoadingDialog(context);
		String request = JacksonHelper.getHelper().writeValueAsString(bean);
		new RequestThread(RequestThread.mobileRetrieveVerify, RequestThread.POST, handler,
				request) {

			@Override
			public void parseJson(Message message) {
				String json = (String) message.obj;
				message.obj = JacksonHelper.getHelper()
						.readValue(json, RegisterVeriCodeHttpResponseBean.class);
			}
		}.start();
	}
}
