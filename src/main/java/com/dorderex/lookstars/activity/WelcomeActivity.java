/*
 * Welcome screen that opens HomeActivity and closes itself when a two-second TimeCount ends. It
 * also holds a startup chain. sendGetToken fetches a token on a worker thread, and
 * registerXingeHandler stores the token and user id and may register push. It then calls
 * sendVersion, whose reply reaches versionHandler as message 125. versionHandler matches the
 * installed version against the forced-upgrade and remind-upgrade lists and may show a blocking
 * dialog; afterwards isShowMoreStar routes to the ad, more-stars or home screen. Accepting an
 * update shows the download dialog. downloadApkThread writes the file, mDownMHandler shows
 * progress and installApk launches it. These steps pass data through the fields current,
 * updatePath, mSavePath and progress.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.UserInfo;
import com.dorderex.lookstars.net.NetHome;
import com.torvidor.laikanxing.util.CacheUtils;
import com.torvidor.laikanxing.util.HttpUtil;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.RequestThread;
import com.dorderex.lookstars.util.SystemSPUtils;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**  
 * @Description: welcome界面
 * 
 */

public class WelcomeActivity extends Activity {
	private static final String MyTag = WelcomeActivity.class.getName();
	/**
	 * Holds the last parsed token reply; the loops in versionHandler declare a local variable with
	 * the same name.
	 */
	private JSONObject jObject;
	/**
	 * The server's currentVersion string; it also names the downloaded file inside mSavePath.
	 */
	private String current;
	private Dialog mDownloadDialog;
	/* 进度条 */
	private ProgressBar mProgress;
	/* 记录进度条更新的进度 */
	private int progress;
	/* 保存更新版本的路径 */
	private String mSavePath;
	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载完成 */
	private static final int DOWNLOAD_FINISH = 2;
	/**
	 * Download URL picked from upgradeUrlMap by this build's channel name.
	 */
	private String updatePath;

	/**
	 * Runs on the main thread with the token reply. String.valueOf turns a null reply into "null",
	 * which JSONObject rejects, so a failed fetch goes to the catch and retries after 5000 ms.
	 */
	private Handler registerXingeHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			String resp = String.valueOf(msg.obj);
			try {
				jObject = new JSONObject(resp);
				UserInfo.getInstance().setToken(jObject.optString("token"));
				UserInfo.getInstance().setUserId(jObject.optString("userId"));
				CacheUtils.saveCache(WelcomeActivity.this, "token",
						jObject.optString("token"));
				CacheUtils.saveCache(WelcomeActivity.this, "userId",
						jObject.optString("userId"));
				MyApplication.isLogin = false;
				boolean pushSwitch = SystemSPUtils
						.getPushSwitch(WelcomeActivity.this);
				// Push registration happens only when the saved switch is on, with the account
				// string "userId:token".
				if (pushSwitch)
					XGPushManager.registerPush(WelcomeActivity.this,
							jObject.optString("userId") + ":"
									+ jObject.optString("token"));
				MethodUtils.myErrorLog(MyTag, "WelcomeActivity"
						+ "______________-" + "token received");
				// The version check starts only once the token has been stored.
				sendVersion();
			} catch (Exception e) {
				MethodUtils.myErrorLog(MyTag, e.getMessage());
				postDelayed(new Runnable() {
					@Override
					public void run() {
						sendGetToken();
					}
				}, 5000);

			}
		}
	};
	private Handler versionHandler = new Handler() {
		// Counts the 403 replies over the life of this handler.
		private int tryTimes = 0;

		private boolean checkIfNeedQuit() {
			tryTimes++;
			if (tryTimes >= 3) {
				// 达到3次后提示并退出
				Toast toast = Toast.makeText(getApplicationContext(),
						"服务器不高兴了，等着吧～", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 10);
				toast.show();
				postDelayed(new Runnable() {

					@Override
					public void run() {
						System.exit(0);
					}
				}, 3000);
			}
			// The first and second calls return false; the third and any later call return true,
			// show the toast again and schedule System.exit after 3000 ms.
			return tryTimes >= 3;
		}

		@Override
		public void handleMessage(Message msg) {
			// 125 is the request code that sendVersion gives to RequestThread.
			if (msg.what == 125) {
				String resp = String.valueOf(msg.obj);

				// 当token过期时进行获取新的token
				if (resp.equals("403")) {
					// On "403", the cache is cleared and a new token is requested. The reply then
					// reaches the JSON branch, where new JSONObject("403") throws, so routing
					// resumes only when the new token chain calls sendVersion again.
					CacheUtils.delCache(getApplicationContext());
					if (checkIfNeedQuit()) {
						return;
					}
					sendGetToken();
				}
				// An empty reply, or the text "null", skips the update check and goes straight on
				// to routing.
				if (resp == null || resp.isEmpty() || "null".equals(resp)) {
					isShowMoreStar();
				} else {
					JSONObject jsonObject = null;
					try {
						String channelName = MethodUtils
								.getChannelName(WelcomeActivity.this);

						jsonObject = new JSONObject(resp);
						String introduction = jsonObject
								.getString("introduction");
						current = jsonObject.getString("currentVersion");
						String DcurrentVersion = MethodUtils
								.getCurrentVersion(WelcomeActivity.this) + "";
						// The versions are compared as strings. When they are equal, neither list
						// is checked.
						if (!DcurrentVersion.equals(current)) {

							JSONArray forceUpgrade = new JSONArray(
									jsonObject.getString("forceUpgradeVersionList"));
							// A match in the forced list shows showDialog, which blocks in its own
							// message loop until its button is pressed.
							for (int i = 0; i < forceUpgrade.length(); i++) {
								if (DcurrentVersion.equals(forceUpgrade.getString(i))) {

									JSONObject jObject = jsonObject
											.getJSONObject("upgradeUrlMap");
									if (channelName != null) {
										updatePath = jObject
												.optString(channelName);
										if (updatePath != null
												&& !updatePath.isEmpty()) {
											showDialog(introduction);
										}
									}

								}
							}
							// A match in the remind list shows showCompulsoryDialog, whose cancel
							// button lets startup go on.
							JSONArray remindUpgrade = new JSONArray(jsonObject
									.getString("remindUpgradeVersionList"));
							for (int i = 0; i < remindUpgrade.length(); i++) {
								if (DcurrentVersion.equals(remindUpgrade.getString(i))) {
									JSONObject jObject = jsonObject
											.getJSONObject("upgradeUrlMap");
									if (channelName != null) {
										updatePath = jObject
												.optString(channelName);
										if (updatePath != null
												&& !updatePath.isEmpty()) {
											showCompulsoryDialog(introduction);
										}
									}

								}
							}
						}
						// This runs only after any dialog above has returned. A JSONException
						// anywhere in this block skips it, and the screen is not routed.
						isShowMoreStar();
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}
			}
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// Runs for 2000 ms in total with ticks every 1000 ms; onFinish opens the home screen.
		TimeCount timeCount = new TimeCount(2000, 1000);
		timeCount.start();
	}

	/**
	 * 获取token
	 */
	private void sendGetToken() {
		// The network call runs off the main thread. A message is always sent, and obj is null
		// when the call failed.
		new Thread() {
			@Override
			public void run() {
				String ret = null;
				try {
					ret = HttpUtil.getToken();
				} catch (Exception e) {
					MethodUtils.myErrorLog(MyTag, e.getMessage());
				}

				Message msg = new Message();
				msg.obj = ret;
				registerXingeHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 版本更新
	 */
	private void sendVersion() {
		String httpStr = "/app/android/version";
		// parseJson does nothing here; versionHandler reads msg.obj itself.
		new RequestThread(125, RequestThread.GET, versionHandler, httpStr) {
			@Override
			public void parseJson(Message msg) {
			}
		}.start();
	}

	/**
	 * 判断是否跳转更多明星推荐，广告页
	 */
	private void isShowMoreStar() {
		// Waits 1000 ms before routing to the next screen.
		versionHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startNextPage();
			}
		}, 1000);
	}

	private void startNextPage() {
		boolean moreStarSwitch = SystemSPUtils.getMoreStarSwitch(this);
		Intent in;
		String adMessage = SystemSPUtils.getAdMessage(this);
		// An empty ad message means no ad. Otherwise only a first ";"-separated field of "1" opens
		// AdvertisingActivity: "1;x" shows the ad, while "0;x" falls through to startNext.
		if ("".equals(adMessage)) {
			in = startNext(moreStarSwitch);
		} else {

			if ("1".equals(adMessage.split(";")[0])) {

				in = new Intent(this, AdvertisingActivity.class);
			} else {
				in = startNext(moreStarSwitch);
			}
		}

		// Sends the advertising request to the application's handler before this screen finishes.
		NetHome.getAdvertising(((MyApplication) getApplicationContext()).handler);
		startActivity(in);
		finish();
	}

	private Intent startNext(boolean moreStarSwitch) {
		Intent in;
		// With the switch off, MoreStarDramaActivity opens with state 0; with it on, HomeActivity
		// opens.
		if (!moreStarSwitch) {
			in = new Intent(this, MoreStarDramaActivity.class).putExtra(
					"state", 0);
		} else {
			in = new Intent(this, HomeActivity.class);
		}
		return in;
	}

	/* defined for count the using data */
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session calls come in pairs: onResume here and onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		XGPushManager.onActivityStoped(this);
	}

	/**
	 * Blocks the caller: Looper.loop runs a nested message loop until the confirm button throws
	 * RuntimeException, which the catch below takes, so the method returns.
	 */
	public void showTestDialog(String msg) {
		// 创建构建器
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置参数
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				throw new RuntimeException();

			}
		});

		builder.setCancelable(false);// 不能点返回键返回
		builder.create().show();
		try {
			Looper.getMainLooper();
			Looper.loop();
		} catch (RuntimeException e2) {

		}

	}

	/* 不能取消的更新提示Dialog */
	public void showDialog(String msg) {

		AlertDialog.Builder b = new AlertDialog.Builder(this);

		final AlertDialog create = b.create();
		create.setCanceledOnTouchOutside(false);
		create.setCancelable(false);
		// The back key finishes the screen and ends the process; all other keys are consumed by
		// returning true.
		create.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					WelcomeActivity.this.finish();
					System.exit(0);
				}
				return true;
			};

		});
		View view = View.inflate(WelcomeActivity.this, R.layout.dialog_upadata,
				null);

		TextView tvSave = (TextView) view.findViewById(R.id.tv_updata);

		TextView tvMsg = (TextView) view.findViewById(R.id.tv_updata_msg);
		tvMsg.setText(msg);
		tvSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The download dialog opens first, and the throw then leaves the nested loop at
				// the end of showDialog.
				showDownloadDialog();
				create.dismiss();
				throw new RuntimeException();
			}
		});
		// 去掉对话框中的黑线
		create.setView(view, 0, 0, 0, 0);
		create.show();

		Window dialogWindow = create.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// The dialog window is sized from the screen: a 1080x1920 screen gives 768 px of height
		// and 648 px of width.
		p.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
		p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6

		dialogWindow.setAttributes(p);

		try {
			Looper.getMainLooper();
			// Keeps showDialog from returning, so the version loop waits, until a listener throws.
			Looper.loop();
		} catch (RuntimeException e2) {

		}
	}

	/**
	 * 可以取消的更新提示Dialog
	 * 
	 * @param msg
	 */
	public void showCompulsoryDialog(String msg) {

		AlertDialog.Builder b = new AlertDialog.Builder(this);

		final AlertDialog create = b.create();
		create.setCanceledOnTouchOutside(false);
		create.setCancelable(false);
		create.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Back throws to leave the nested loop, as the buttons do, but without calling
					// dismiss.
					throw new RuntimeException();
				}
				return true;
			}
		});
		// 获取布局
		View view = View.inflate(WelcomeActivity.this, R.layout.dialog_err,
				null);

		TextView tvSave = (TextView) view.findViewById(R.id.dialog_tv_save);
		tvSave.setText("立即更新");
		// 获取错误信息
		TextView tvMsg = (TextView) view.findViewById(R.id.dialog_tv_msg);
		tvMsg.setText(msg);
		TextView tv_upClose = (TextView) view.findViewById(R.id.dialog_tv_close);
		tv_upClose.setText("取消");
		tv_upClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Cancel dismisses the dialog and throws, so this method returns and
				// versionHandler goes on to isShowMoreStar.
				create.dismiss();
				throw new RuntimeException();
			}
		});
		tvSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				create.dismiss();
				showDownloadDialog();
				throw new RuntimeException();
			}
		});
		// 去掉对话框中的黑线
		create.setView(view, 0, 0, 0, 0);
		create.show();
		Window dialogWindow = create.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.4); // 高度设置为屏幕的0.4
		p.width = (int) (d.getWidth() * 0.6); // 宽度设置为屏幕的0.6

		dialogWindow.setAttributes(p);

		try {
			Looper.getMainLooper();
			Looper.loop();
		} catch (RuntimeException e2) {

		}
	}

	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog() {
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("正在更新");
		final AlertDialog create = builder.create();
		create.setCanceledOnTouchOutside(false);
		create.setCancelable(false);
		// Every key is consumed, so the user cannot close this dialog; it is dismissed at the end
		// of downloadApkThread.
		create.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return true;
			};

		});
		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mDownNum = (TextView) v.findViewById(R.id.tvdowm_num);
		mDownNum.setText("正在下载 0%...");
		create.setView(v);
		// 显示更新
		mDownloadDialog = create;
		mDownloadDialog.show();
		// 下载文件
		downloadApk();
	}

	private TextView mDownNum;
	/**
	 * Checked after each chunk is written; when it is true, the download loop ends.
	 */
	private boolean cancelUpdate;

	/**
	 * 下载apk文件
	 */
	private void downloadApk() {
		// 启动新线程下载软件
		new downloadApkThread().start();
	}

	/**
	 * 下载文件线程
	 * 
	 * 
	 */
	private class downloadApkThread extends Thread {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径

					String sdpath = Environment.getExternalStorageDirectory()
							+ "/";
					mSavePath = sdpath + "download";
					URL url = new URL(updatePath);
					// 创建连接
					conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					is = conn.getInputStream();

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					// The file is named after the server's version string. isInsideDir rejects a
					// name that resolves outside the download folder, such as "../x".
					File apkFile = new File(mSavePath, current);
					if (!isInsideDir(file, apkFile)) {
						is.close();
						throw new IOException("Invalid file name: " + current);
					}
					fos = new FileOutputStream(apkFile);
					int count = 0;
					 
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						// Each chunk updates the shared progress field; for example, 512000 of
						// 1024000 bytes gives 50. The main-thread handler then draws that value.
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mDownMHandler.sendEmptyMessage(DOWNLOAD);
						// read returns -1 at the end of the stream, which sends DOWNLOAD_FINISH
						// and leads to installApk.
						if (numread <= 0) {
							// 下载完成
							mDownMHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 取消时停止下载
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// finally closes both streams and disconnects even after an exception. Closing a
				// stream that the try already closed does nothing further.
				closeQuietly(fos);
				closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}
			// 取消下载对话框显示
			mDownloadDialog.dismiss();
		}
	};
	/**
	 * Accepts null and only logs a failure to close.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		// The separator is appended so that a folder "/sd/download" does not match a path such as
		// "/sd/downloads/x".
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * 更新UI界面
	 */
	private Handler mDownMHandler = new Handler() {
		// Runs on the main thread: DOWNLOAD refreshes the bar and the text, and DOWNLOAD_FINISH
		// starts the install.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				// 设置进度条位置
				mProgress.setProgress(progress);
				mDownNum.setText("正在下载 " + progress + "%  ...");
				break;
			case DOWNLOAD_FINISH:
				// 安装文件
				installApk();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		// 获得下载APK的路径
		File apkfile = new File(mSavePath, current);
		if (!apkfile.exists()) {
			return;
		}
		try {
			if (!isInsideDir(new File(mSavePath), apkfile)) {
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type makes the system offer its package installer for the file.
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	/* 倒计时类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the two seconds end, HomeActivity opens whatever stage the startup chain has
			// reached, and this screen finishes.
			startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
			WelcomeActivity.this.finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
