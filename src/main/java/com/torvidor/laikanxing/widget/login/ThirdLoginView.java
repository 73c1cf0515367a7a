/*
 * Offers QQ, WeChat and Sina Weibo sign-in through ShareSDK and reports the authorized account to
 * an OnOtherLoginListener as a QQAuthBean. A tap builds the platform and calls authorize() with
 * this view as its PlatformActionListener. The SDK callbacks only post messages to a NetHandler.
 * Its handleSuccess shows toasts for cancel, error or a missing WeChat client, and on MSG_LOGIN it
 * copies the platform's PlatformDb into the bean. The listener must be set before a login
 * completes, because loginSuccess calls it without a null check.
 */
package com.torvidor.laikanxing.widget.login;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.QQAuthBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.MethodUtils;

import java.util.HashMap;

/**
 * 第三方登录视图
 */
public class ThirdLoginView extends LinearLayout implements View.OnClickListener,
		PlatformActionListener {
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_WECHATE_NOT_EXIST = 1001;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private OnOtherLoginListener mOnOtherLoginListener;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.other_login_qq:
				Platform qq = new QQ(context);
				authorize(qq);
				break;
			case R.id.other_login_weixin:
				Platform wechat = new Wechat(context);
				authorize(wechat);
				break;
			case R.id.other_login_sina:
				// Weibo is looked up from ShareSDK by name, while QQ and WeChat are constructed
				// directly with the context.
				Platform weibo = ShareSDK.getPlatform(context,
						SinaWeibo.NAME);
				authorize(weibo);
				break;
		}
	}
	private void authorize(Platform plat) {
		// The listener is attached before authorize(), so callbacks from this request reach this
		// view.
		plat.setPlatformActionListener(this);
		plat.authorize();
	}

	/**
	 * Holds the last bean built by loginSuccess.
	 */
	QQAuthBean bean;
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// Only action 8 posts MSG_AUTH_COMPLETE, whose handler calls login(plat); other actions call it directly.
		if (action == 8) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = plat;
			handler.sendMessage(msg);
		} else {
			login(plat);
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		// For action 8, any failure is a generic auth error. For other actions, exceptions whose
		// class name marks WeChat as missing or unsupported get their own toast. Because the match
		// is on the simple class name, an exception with any other name falls through to the
		// generic error.
		if (action == 8) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		} else {
			String expName = t.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(expName)
					|| "WechatTimelineNotSupportedException".equals(expName)
					|| "WechatFavoriteNotSupportedException".equals(expName)) {
				handler.sendEmptyMessage(MSG_WECHATE_NOT_EXIST);
			} else {
				handler.sendEmptyMessage(MSG_AUTH_ERROR);
			}
		}

		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// A cancel for any action other than 8 is ignored.
		if (action == 8) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	public ThirdLoginView(Context context) {
		this(context, null);
	}

	public ThirdLoginView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * init() stores the context in the context field.
	 */
	public ThirdLoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private Context context;

	private void init(Context context) {
		this.context = context;
		View convertView = LayoutInflater.from(context).inflate(R.layout.other_login_layout, this);
		convertView.findViewById(R.id.other_login_sina).setOnClickListener(this);
		convertView.findViewById(R.id.other_login_qq).setOnClickListener(this);
		convertView.findViewById(R.id.other_login_weixin).setOnClickListener(this);
		// Every SDK callback reaches the UI through this handler, so it must exist before any
		// platform is authorized. It is built with the context passed to the constructor.
		handler = new NetHandler(context) {
			@Override
			public void handleSuccess(Message msg) {
				switch (msg.what) {
					case MSG_USERID_FOUND:
						Toast.makeText(context, R.string.userid_found, Toast.LENGTH_SHORT).show();
						break;
					case MSG_LOGIN:
						Platform platform = (Platform) msg.obj;
						loginSuccess(platform.getName() , platform);
						break;
					case MSG_AUTH_CANCEL:
						Toast.makeText(context, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
						break;
					case MSG_AUTH_ERROR:
						Toast.makeText(context, R.string.auth_error, Toast.LENGTH_SHORT).show();
						break;
					case MSG_AUTH_COMPLETE:
						// login() only posts MSG_LOGIN, so loginSuccess runs on a later message,
						// after this case has returned.
						login((Platform) msg.obj);
						Toast.makeText(context, R.string.auth_complete, Toast.LENGTH_SHORT).show();
						break;
					case MSG_WECHATE_NOT_EXIST:
						Toast.makeText(context, R.string.wechate_client_not_exist, Toast.LENGTH_SHORT)
								.show();
						break;
				}
			}
		};

	}

	NetHandler handler;

	final void login(Platform plat) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	final void loginSuccess(String platformName, Platform platform) {
		//获取授权信息对象
		PlatformDb db = platform.getDb();
		// Source type codes are Weibo 3, QQ 1 and WeChat 2. Any other platform name leaves the
		// source type unset.
		bean = new QQAuthBean();
		if (SinaWeibo.NAME.equals(platformName)) {
			bean.setSourceType("3");
		} else if (QQ.NAME.equals(platformName)) {
			bean.setSourceType("1");
		} else if (Wechat.NAME.equals(platformName)) {
			bean.setSourceType("2");
		}
		bean.setDeviceId(MethodUtils.getImei(context));
		bean.setDeviceSystem("android");
		// Expiry time and user id are turned into strings by concatenation. The user id is stored
		// both as the unique id and as the user id.
		bean.setExpiredTime(db.getExpiresTime() + "");
		bean.setUniqId(db.getUserId() + "");
		bean.setUserId(db.getUserId());
		bean.setHeadUrl(db.getUserIcon());
		bean.setNickname(db.getUserName());
		mOnOtherLoginListener.thridlogin(bean);
	}

	public void setOnOtherLoginListener(OnOtherLoginListener listener) {
		mOnOtherLoginListener = listener;
	}

	public interface OnOtherLoginListener {
		public void thridlogin(QQAuthBean bean);
	}

}
