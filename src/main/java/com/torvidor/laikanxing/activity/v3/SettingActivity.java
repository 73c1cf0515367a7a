/*
 * Runs the settings screen: back, logout, push toggle, suggestion form, about page, image-cache
 * clearing and an app-store rating row. initViews finds the views and sets the push icon from the
 * stored switch, keeping that boolean in the icon's tag. It also hides logout when offline, shows
 * the cache size, hides the rating row and sends a request whose handler keeps it hidden, then
 * registers a local receiver for suggestion results. onClick dispatches each row to its action.
 * Logout clears login state and calls getUserState, whose success handler opens the login screen.
 * The static cacheSize links the size readout and clearCache.
 */
package com.torvidor.laikanxing.activity.v3;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.AboutOurActivity;
import com.torvidor.laikanxing.activity.CreateSuggestionActivity;
import com.torvidor.laikanxing.activity.LoginActivity;
import com.torvidor.laikanxing.activity.base.LKXFragmentActivity;
import com.torvidor.laikanxing.bean.LoginHttpResponseBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.net.NetLogin;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.CacheUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.util.XGPushUtil;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
import com.torvidor.laikanxing.widget.DialogWithTwoButton;

import java.io.File;
import java.math.BigDecimal;

public class SettingActivity extends LKXFragmentActivity implements View.OnClickListener {
	
    private LinearLayout ll_about_me;
    private ImageView imag_return;
    private ImageView iv_push_message;
    private LinearLayout ll_create_suggestion;
    private Button btn_exit;
    private LinearLayout ll_clear_cache;
    private TextView clearCacheTV;
    private Context mContext ;
    private File cacheDir;
	/**
	 * Gets the getUserState result sent after logout confirmation, and on success moves to the
	 * login screen.
	 */
	NetHandler TokenHandler = new SettingTokenHandler(this, this);
	/**
	 * Passed to LoginActivity so it can tell that the user came from logging out here.
	 */
	public static final String ACTION_FROM_SETTING = "action_from_setting";
	
	/**
	 * Registered in initViews and unregistered in onDestroy, so it lives exactly as long as the
	 * screen.
	 */
	BroadcastReceiver mReceiver = new SuggestionReceiver(this);
	
	/**
	 * Handles the score-row request sent from initViews.
	 */
	private NetHandler mNetHandler = new SettingNetHandler(this, this);
	LinearLayout ll_score;
	
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		return intent;
	}

	private void clearCache() {
		// Skips clearing when the last measured size is negative.
		if (cacheSize < 0)
			return;
		LKXImageLoader imageLoader = LKXImageLoader.getInstance();
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
		// Recomputes from cacheDir after both caches are cleared, so the label shows what is left
		// on disk.
		clearCacheTV.setText(getCacheSize(cacheDir));
	}
	
	private void registerSuggestionBroadcastManger(){
		IntentFilter suggestionFilter = new IntentFilter();
		suggestionFilter.addAction("action_activity_suggestion_modify");
		// Uses the local broadcast bus, so only broadcasts sent inside this app with this action
		// reach the receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,suggestionFilter);
	}
	
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_setting_v3);
		mContext=this;
		//titleBar
		RelativeLayout rl_titleBar = (RelativeLayout) findViewById(R.id.titleBar);
		ShadowUtils.setTitleBarShadowWrappedRL(mContext, rl_titleBar);
		ll_about_me = (LinearLayout) findViewById(R.id.ll_about_me);
		imag_return = (ImageView) findViewById(R.id.imag_return);
		ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
		clearCacheTV = (TextView) findViewById(R.id.clearCacheTV);
		iv_push_message = (ImageView) findViewById(R.id.iv_push_message);
		boolean pushSwitch = SystemSPUtils.getPushSwitch(this);
		// The tag stores the current switch state, and switchPush reads it back; it must be set
		// here before any click.
		iv_push_message.setTag(pushSwitch);
		if (pushSwitch) {
			iv_push_message.setImageResource(R.drawable.icon_push_on);
		} else {
			iv_push_message.setImageResource(R.drawable.icon_push_off);
		}

		ll_create_suggestion = (LinearLayout)findViewById(R.id.ll_create_suggestion);
		btn_exit = (Button) findViewById(R.id.btn_exit);
		// When offline, the logout button is hidden; this is checked only once, when the screen is
		// built.
		if (!NetWorkUtils.isNetworkAvailable(mContext)) {
			btn_exit.setVisibility(View.GONE);
		}
		// Same directory is rescanned after clearing, so it is kept in a field.
		cacheDir=StorageUtils.getOwnCacheDirectory(this, "imageloader/Cache");
		
		clearCacheTV.setText(getCacheSize(cacheDir));

		ll_score = (LinearLayout)findViewById(R.id.ll_score);
		// Starts hidden; the handler for the request below also sets it to GONE.
		ll_score.setVisibility(View.GONE);
		NetMine.showScoreInSetting(mNetHandler);
		
		registerSuggestionBroadcastManger();
	}
	
	/**
	 * 返回缓存的总大小
	 */
	public static String getCacheSize(File rootView) {
		// Also updates the static cacheSize, which clearCache checks before clearing.
		cacheSize = getFolderSize(rootView);
		return getFormatSize(cacheSize);
	}

	/**
	 * Sums file lengths recursively through subdirectories. If listFiles returns null for a path,
	 * the exception is caught and the size summed so far is returned, so an unreadable folder
	 * counts as 0.
	 */
	public static long getFolderSize(File file) {

		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			return size;
		}
		return size;
	}

	private static long cacheSize;

	public static String getFormatSize(double size) {
		// Converts bytes to megabytes, for example 1572864 / 1024 / 1024 = 1.5.
		String megabytes = Double.toString(size / 1024 / 1024);
		BigDecimal b = new BigDecimal(megabytes);
		// Rounds half-up to two places, so 1.5 becomes "1.50MB" and 0.125 becomes "0.13MB".
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
	}

	@Override
	protected void initListeners() {
		btn_exit.setOnClickListener(this);
		iv_push_message.setOnClickListener(this);
		ll_create_suggestion.setOnClickListener(this);
		ll_clear_cache.setOnClickListener(this);
		imag_return.setOnClickListener(this);
		ll_about_me.setOnClickListener(this);
		ll_score.setOnClickListener(this);
	}


	private void switchPush() {
		// Unboxing fails if the tag was never set, so initViews must run first.
		boolean tag = (Boolean) (iv_push_message.getTag());
		tag = !tag;
		iv_push_message.setTag(tag);
		// The new state is saved before registering or unregistering push, so the stored switch
		// matches the icon.
		SystemSPUtils.changePushSwitch(this, tag);
		if (tag) {
			iv_push_message.setImageResource(R.drawable.icon_push_on);
			XGPushUtil.registerPushFirst(this);
		} else {
			iv_push_message.setImageResource(R.drawable.icon_push_off);
			XGPushUtil.unRegisterPush(this);
		}
	}

	/**
	 * Asks for confirmation before logging out.
	 */
	public void exitBtn() {
		AlertDialog dialog = new AlertDialog.Builder(SettingActivity.this)
				.create();
		dialog.setCanceledOnTouchOutside(false); // 点击对话框外部不会消失
		dialog.setCancelable(false); // 使dialog点击返回不会消失
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return true;
			}
		});

		// On confirmation, the local login flag and cached flag are cleared and the user singleton
		// is reset to an empty response. Then getUserState is sent, and SettingTokenHandler moves
		// to the login screen on success.
		new DialogWithTwoButton(SettingActivity.this, "确认退出账号？") {
			@Override
			public void clickYes() {
				
				// 设置为退出登录状态
				MyApplication.isLogin = false;
				CacheUtils.saveCache(mContext, "isLogin", false);

				LoginActivity.Mode_login_mobile = false;
				LoginHttpResponseBean responseBean = new LoginHttpResponseBean();
				UserInfoBean.getInstance().replace(responseBean);
				NetLogin.getUserState(SettingActivity.this, TokenHandler);

			}


		}.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imag_return:
			finish();
			break;
		case R.id.btn_exit:
			exitBtn();
			break;
		case R.id.iv_push_message:// 推送开关
			switchPush();
			break;
		case R.id.ll_create_suggestion:
		    Intent suggestion_intent = new Intent(this,CreateSuggestionActivity.class);
		    startActivity(suggestion_intent);
			break;
		case R.id.ll_about_me:
			Intent intent = new Intent(this, AboutOurActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_clear_cache:
			clearCache();
			break;

			
		case R.id.ll_score:
			score();
			break;
		}
	}
	
	private void score() {
		try {
			// Opens this app's own listing through the market URI scheme, using the package name
			// at runtime.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app handles market links on this device, so a short toast is shown instead of
			// crashing.
			Toast.makeText(SettingActivity.this, "Couldn't launch the market !",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			// Unregisters before super.onDestroy so no broadcast reaches a destroyed screen.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void initEmptyView() {
	}
}
