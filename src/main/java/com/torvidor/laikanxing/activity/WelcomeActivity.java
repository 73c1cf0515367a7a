/*
 * Shows the welcome screen for two seconds while fetching advertising and version-upgrade data,
 * then opens either the advertising page or the home page depending on the stored ad message. A
 * separate chain fetches an access token on a worker thread, stores it, and then requests version
 * information. That reply compares the installed version with the server's force and remind lists
 * to decide whether a blocking upgrade dialog appears. Choosing to update downloads the APK on a
 * background thread, reports progress through a main-thread handler, then launches the package
 * installer. Fields carry state across these steps: updatePath and current come from the version
 * reply and are read by download and install, while progress is written by the download thread and
 * shown by its handler.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.bean.v3.VersionBean;
import com.torvidor.laikanxing.chat.helper.v3.SystemTool;
import com.torvidor.laikanxing.net.NetHome;
import com.torvidor.laikanxing.util.CacheUtils;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.HttpUtil;
import com.torvidor.laikanxing.util.JsonUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.v3.SystemSPUtils;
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

public class WelcomeActivity extends Activity {
	/**
	 * Log tag built from the class name.
	 */
	static final String MyTag = WelcomeActivity.class.getName();
	private Context mContext;
	/**
	 * Starts a 2000 ms countdown with 1000 ms ticks; only onFinish acts, so the page moves on
	 * after two seconds. The ad and upgrade requests start alongside it, and their replies go to
	 * adHandler, which only stores them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_welcome);
		mContext = this;
		CountDownTimer count = new CountDownTimer(2000, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
			}

			@Override
			public void onFinish()
			{
				pageFlowSkip();

			}
		};
		count.start();

		NetHome.getAdvertising(adHandler);
		NetHome.getVersionUpgradeInfo(adHandler);

	}


	/**
	 * Chooses the next page from the ad message stored by adHandler. The advertising page opens
	 * only when the parsed list has a non-null first entry with a non-empty picture URL and a show
	 * status of 1; a null or empty list goes to the home page.
	 */
	final void pageFlowSkip()
	{
		String msg = SystemSPUtils.getAdMessage(this);
		// 是否有可显示的广告
		if (JsonUtils.getAdvertiseBeanFromJson(msg) != null
				&& JsonUtils.getAdvertiseBeanFromJson(msg).size() > 0
				&& JsonUtils.getAdvertiseBeanFromJson(msg).get(0) != null
				&& !TextUtils.isEmpty(JsonUtils
				.getAdvertiseBeanFromJson(msg).get(0).getPictureUrl())
				&& JsonUtils.getAdvertiseBeanFromJson(msg).get(0)
				.getShowStatus() == 1)
		{
			startActivity(AdvertisingActivity.getIntent(mContext));
		} else
		{
			startActivity(HomeActivity.getIntent(mContext));
		}

		// Finishing removes the welcome page from the back stack, so Back from the next page does
		// not return here.
		finish();

	}

	/**
	 * 获取到token
	 */
	JSONObject jObject;

	/** 获取通信token */
	@SuppressLint("HandlerLeak")
	Handler registerXingeHandler = new Handler()
	{
		// Receives the worker thread's reply as msg.obj. String.valueOf turns a null token into
		// the text "null", which the JSONObject constructor rejects, so a failed fetch lands in
		// the catch block.
		public void handleMessage(Message msg)
		{
			String token = String.valueOf(msg.obj);
			try
			{
				jObject = new JSONObject(token);
				UserInfoBean.getInstance()
						.setToken(jObject.optString("token"));
				UserInfoBean.getInstance().setUserId(
						jObject.optString("userId"));
				// Token and userId are kept in memory on UserInfoBean and persisted through
				// CacheUtils; an absent field is stored as "", the optString default.
				CacheUtils.saveCache(mContext, "token",
						jObject.optString("token"));
				CacheUtils.saveCache(mContext, "userId",
						jObject.optString("userId"));
				MyApplication.isLogin = false;
				MethodUtils.myErrorLog(MyTag, "WelcomeActivity+token");
				// Version checking starts only once a token has been stored.
				sendVersion();

			} catch (Exception e)
			{
				MethodUtils.myErrorLog(MyTag, e.getMessage());
				// On any parse or storage error the token fetch is retried after 5000 ms on this
				// same handler, with no retry limit here.
				postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						sendGetToken();
					}
				}, 1000 * 5);
			}
		}
	};

	/**
	 * 在后台请求token
	 */
	final void sendGetToken()
	{
		// The network call runs off the main thread; a message is sent back whatever happens,
		// carrying null if getToken threw.
		new Thread()
		{
			@Override
			public void run()
			{
				String token = null;
				try
				{
					token = HttpUtil.getToken();
				} catch (Exception e)
				{
					MethodUtils.myErrorLog(MyTag, e.getMessage());
				}
				Message msg = new Message();
				msg.obj = token;
				registerXingeHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 检查更新并更新
	 */
	final void sendVersion()
	{
		// GET request to the version path with reply code RequestThread.version; parseJson does
		// nothing here, and the reply is read in versionHandler.
		new RequestThread(RequestThread.version, RequestThread.GET, versionHandler,
				"/app/android/version")
		{
			@Override
			public void parseJson(Message msg)
			{
			}
		}.start();

	}

	/** 新版本信息 */
	@SuppressLint("HandlerLeak")
	private Handler versionHandler = new Handler()
	{
		// Counts 403 replies over the life of this handler; it is never reset.
		private int tryTimes = 0;

		// Returns true from the third call on (tryTimes 1, 2, 3 give false, false, true); at that
		// point it shows a centred toast and schedules System.exit(0) after 3000 ms, ending the
		// process.
		private boolean checkIfNeedQuit()
		{
			boolean isShouldQuit = false;
			if (++tryTimes >= 3)
			{
				isShouldQuit = true;
				Toast tast = Toast.makeText(getApplicationContext(),
						"服务器不高兴了，等着吧～", Toast.LENGTH_LONG);
				tast.setGravity(Gravity.CENTER, 0, 10);
				tast.show();
				postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						System.exit(0);
					}
				}, 3000);

			}
			return isShouldQuit;
		}

		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == RequestThread.version)
			{
				/** 版本信息 */
				String data = String.valueOf(msg.obj);
				// A "403" reply clears the cache and requests a new token unless the quit limit
				// was reached. The text "403" then also reaches the parsing below, where new
				// JSONObject("403") throws and only a stack trace is printed.
				if (data.equals("403"))
				{
					CacheUtils.delCache(getApplicationContext());
					if (checkIfNeedQuit())
					{
						return;
					}
					sendGetToken();
				}
				// String.valueOf gives "null" for a null obj, so that text is skipped along with
				// the empty string.
				if (null != data && !data.isEmpty() && !"null".equals(data))
				{
					try
					{
						// The channel name selects the download URL from upgradeUrlMap below; with
						// no channel name, no dialog is shown.
						String market = MethodUtils
								.getChannelName(WelcomeActivity.this);
						JSONObject object = new JSONObject(data);
						String introduction = object
								.getString("introduction");
						// Kept in a field because it also names the APK file written by
						// downloadApk and opened by installApk.
						current = object.getString("currentVersion");
						JSONArray jsonArray = null;
						JSONObject httplink = null;
						String version = MethodUtils
								.getCurrentVersion(WelcomeActivity.this) + "";
						// Versions are compared as text, so an exact match such as installed "12"
						// and current "12" skips both lists and goes straight to isShowMoreStar.
						if (!version.equals(current))
						{
							// An installed version listed in forceUpgradeVersionList gets the
							// dialog that has only an update button, where Back exits the app.
							jsonArray = new JSONArray(object
									.getString("forceUpgradeVersionList"));
							for (int i = 0; i < jsonArray.length(); i++)
							{
								if (version.equals(jsonArray.getString(i)))
								{
									httplink = object
											.getJSONObject("upgradeUrlMap");
									if (null != market)
									{
										updatePath = httplink.optString(market);
										if (null != updatePath
												&& !updatePath.isEmpty())
										{
											// showDialog blocks in a nested message loop until the
											// user taps update, so this handler continues only
											// afterwards.
											showDialog(introduction);
										}
									}

								}
							}
							// Versions in remindUpgradeVersionList get the dialog that also offers
							// cancel; a version in both lists sees both dialogs in turn.
							jsonArray = new JSONArray(object
									.getString("remindUpgradeVersionList"));
							for (int i = 0; i < jsonArray.length(); i++)
							{
								if (version.equals(jsonArray.getString(i)))
								{

									httplink = object
											.getJSONObject("upgradeUrlMap");
									if (null != market)
									{
										updatePath = httplink.optString(market);
										if (null != updatePath
												&& !updatePath.isEmpty())
										{
											showCompulsoryDialog(introduction);
										}
									}
								}
							}

						}
						// Reached after any dialogs close, or when no upgrade applies; it
						// schedules the move to the next page.
						isShowMoreStar();
					} catch (JSONException e)
					{
						// A missing key such as introduction or currentVersion throws here,
						// skipping the dialogs and the page change.
						e.printStackTrace();
					}

				}
			}
		}
	};
	String current;

	/**
	 * Receives replies to the ad and upgrade requests and only stores them; it starts no
	 * navigation.
	 */
	@SuppressLint("HandlerLeak")
	public Handler adHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case RequestThread.getAdvertising:
					String msgString = String.valueOf(msg.obj);
					// Written through the application instance, so the value is still stored after
					// this activity has finished.
					SystemSPUtils.setAdMessage(MyApplication.getInstance(),
							msgString);
					break;
				case RequestThread.getVersionUpgradeInfo:
					// A reply object that is not a VersionBean is ignored, leaving the previously
					// saved value in place.
					if(msg.obj instanceof VersionBean)
					{
						mVersionBean = (VersionBean) msg.obj;
						SystemSPUtils.saveObject(MyApplication.getInstance(),
								"version_info_key",
								mVersionBean);
					}
					break;
				default:
					break;

			}

		}
	};

	/**
	 * Kept so the download thread can dismiss it when the transfer ends.
	 */
	Dialog mDownloadDialog;
	/** 进度条与通知ui刷新的handler和msg常量 */
	ProgressBar mProgress;
	TextView mDownNum;
	/**
	 * Percentage written by the download thread and read by downMHandler.
	 */
	int progress;

	/**
	 * Message codes understood by downMHandler.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	/**
	 * Download folder, set by the download thread and reused by installApk to find the file.
	 */
	String mSavePath;
	VersionBean mVersionBean;

	/**
	 * Builds a progress dialog that cannot be dismissed: outside touches and cancel are disabled,
	 * and the key listener consumes every key, Back included. The download starts as soon as the
	 * dialog is visible.
	 */
	@SuppressLint("InflateParams")
	final void showDownloadDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("正在更新");
		AlertDialog mDialog = builder.create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event)
			{

				return true;
			}
		});
		View coustomView = LayoutInflater.from(this).inflate(
				R.layout.dialog_progress, null);
		mProgress = (ProgressBar) coustomView
				.findViewById(R.id.progress);
		mDownNum = (TextView) coustomView.findViewById(R.id.down_num);
		mDownNum.setText("正在下载 0%...");
		mDialog.setView(coustomView);
		mDownloadDialog = mDialog;
		mDownloadDialog.show();
		downloadApk();
	}

	/**
	 * Created with the activity on the main thread, so view updates from the download are made
	 * here rather than on the download thread.
	 */
	Handler downMHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// 下载中
				case DOWNLOAD:
					mProgress.setProgress(progress);
					mDownNum.setText("正在下载 " + progress + "%  ...");
					break;

				// 下载完成
				case DOWNLOAD_FINISH:
					installApk();
					break;
				default:
					break;
			}
		}

	};

	boolean cancelUpdate;

	/**
	 * Copies the file at updatePath to <external storage>/download/<current> in 1024-byte chunks.
	 */
	private void downloadApk()
	{
		new Thread()
		{
			@Override
			public void run()
			{
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try
				{
					// Nothing is downloaded when external storage is not mounted; the dialog is
					// still dismissed at the end.
					if (android.os.Environment.getExternalStorageState()
							.equals(android.os.Environment.MEDIA_MOUNTED))
					{
						String sdpath = Environment.getExternalStorageDirectory() + "/";
						mSavePath = sdpath + "download";
						URL url = new URL(updatePath);
						conn = (HttpURLConnection) url
								.openConnection();
						// Sends the app version, platform name and OS release as custom request
						// headers.
						conn.addRequestProperty("LaikanxingVersion", SystemTool.getAppVersionName(MyApplication.getInstance().getApplicationContext()));
						conn.addRequestProperty("LaikanxingSystem", "android");
						conn.addRequestProperty("LaikanxingSystemVersion", Build.VERSION.RELEASE);
						conn.connect();
						int length = conn.getContentLength();
						is = conn.getInputStream();
						File file = new File(mSavePath);
						if (!file.exists())
						{
							// mkdir creates only the last folder level, the download directory
							// under the storage root.
							file.mkdir();
						}
						File apkFile = new File(mSavePath, current);
						fos = new FileOutputStream(apkFile);
						int count = 0;
						byte buf[] = new byte[1024];
						do
						{
							// read returns -1 at end of stream; count and progress update before
							// that check, so one more DOWNLOAD message precedes DOWNLOAD_FINISH.
							int numread = is.read(buf);
							count += numread;
							// Example: a length of 4096 after two 1024-byte reads gives count 2048
							// and progress (2048/4096)*100 = 50.
							progress = (int) (((float) count / length) * 100);
							// 下载进度
							downMHandler.sendEmptyMessage(DOWNLOAD);
							if (numread <= 0)
							{
								// 下载完成通知安装
								downMHandler.sendEmptyMessage(DOWNLOAD_FINISH);
								break;
							}
							fos.write(buf, 0, numread);
						} while (!cancelUpdate);
						fos.close();
						is.close();
					}
				} catch (MalformedURLException e)
				{
					e.printStackTrace();
				} catch (IOException e)
				{
					e.printStackTrace();
				} finally
				{
					// Closes both streams and disconnects on every exit path, including I/O
					// errors.
					closeQuietly(fos);
					closeQuietly(is);
					if (conn != null)
					{
						conn.disconnect();
					}
				}
				// 取消下载对话框显示
				mDownloadDialog.dismiss();
			}
		}.start();
	}

	/**
	 * Closes c, ignoring null and printing any IOException, so cleanup never throws.
	 */
	private static void closeQuietly(Closeable c)
	{
		if (c == null)
		{
			return;
		}
		try
		{
			c.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 安装新版本
	 */
	final void installApk()
	{
		// Does nothing if the downloaded file is absent, for example when storage was not mounted.
		File apkfile = new File(mSavePath, current);
		if (!apkfile.exists())
		{
			return;
		}
		final Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	/** 新版本的地址 */
	String updatePath;

	/**
	 * 判断是否显示更多明星
	 */
	final void isShowMoreStar()
	{
		// After 1000 ms on the main looper, chooses the next page, requests ads again for later
		// launches, starts that page and finishes this one.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Intent intent;
				boolean isHas = SystemSPUtils.getMoreStarSwitch(WelcomeActivity.this);
				String msg = SystemSPUtils.getAdMessage(WelcomeActivity.this);
				// Here the stored ad message is read as ";"-separated text: a first field of "1",
				// as in "1;...", opens the advertising page.
				if (!"".equals(msg)&&"1".equals(msg.split(";")[0]) )
				{
					intent = new Intent(WelcomeActivity.this,AdvertisingActivity.class);
				}
				else if (!isHas)
				{
					// isHas is false on this branch, so startNext returns the
					// MoreStarDramaActivity intent with state 0.
					intent = startNext(isHas);
				} else
				{
					intent = new Intent(WelcomeActivity.this, HomeActivity.class);
				}
				NetHome.getAdvertising(adHandler);
				startActivity(intent);
				WelcomeActivity.this.finish();
			}
		}, 1000*1);
	}

	/**
	 * Shows a non-cancellable dialog with update and cancel buttons, sized to 60% of the window
	 * width and 40% of its height, then blocks in a nested Looper.loop() so the caller waits for
	 * the user's choice.
	 */
	public void showCompulsoryDialog(String msg)
	{
		final AlertDialog msgDialog = new AlertDialog.Builder(
				WelcomeActivity.this).create();
		msgDialog.setCanceledOnTouchOutside(false);
		msgDialog.setCancelable(false);
		msgDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					// Back throws to leave the nested loop, acting like cancel; every other key is
					// consumed.
					throw new RuntimeException();
				}
				return true;
			}
		});
		View view = View.inflate(WelcomeActivity.this,
				R.layout.widget_msgdialog, null);
		TextView btnOK = (TextView) view
				.findViewById(R.id.widget_msgdialog_ok_btn);
		btnOK.setText("立即更新");
		TextView msgtext = (TextView) view
				.findViewById(R.id.widget_msgdialog_msg);
		msgtext.setText(msg);
		final TextView btnCancle = (TextView) view
				.findViewById(R.id.widget_msgdialog_cancle_btn);
		btnCancle.setText("取消");
		btnCancle.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				msgDialog.dismiss();
				// Thrown from the click handler so it unwinds out of Looper.loop() below, where it
				// is caught and the method returns.
				throw new RuntimeException();
			}
		});
		btnOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				msgDialog.dismiss();
				// The download dialog opens before the throw, so the download is already running
				// when this method returns.
				showDownloadDialog();
				throw new RuntimeException();
			}
		});
		msgDialog.setView(view, 0, 0, 0, 0);
		msgDialog.show();
		Window dialogWindow = msgDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Example: a window height of 1920 gives (int)(0.40 * 1920) = 768.
		lp.height = (int) (0.40 * DensityUtils.getWindowHeight(this));
		lp.width = (int) (0.60 * DensityUtils.getWindowWidth(this));
		dialogWindow.setAttributes(lp);
		try
		{
			Looper.getMainLooper();
			// The nested loop keeps dispatching main-thread messages, including this dialog's
			// clicks, while this call stays on the stack.
			Looper.loop();
		} catch (RuntimeException exception)
		{
			return;
		}
	}

	/**
	 * Uses the same blocking pattern as showCompulsoryDialog but has only an update button; Back
	 * finishes the activity and exits the process.
	 */
	public void showDialog(String msg)
	{
		final AlertDialog msgDialog = new AlertDialog.Builder(
				WelcomeActivity.this).create();
		msgDialog.setCanceledOnTouchOutside(false);
		msgDialog.setCancelable(false);
		msgDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event)
			{
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					WelcomeActivity.this.finish();
					System.exit(0);
				}
				return true;
			}
		});
		View view = View.inflate(WelcomeActivity.this,
				R.layout.widget_msgdialog_version, null);
		TextView btnOK = (TextView) view
				.findViewById(R.id.updata);
		TextView msgtext = (TextView) view
				.findViewById(R.id.msg);
		msgtext.setText(msg);
		btnOK.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Starts the download dialog before unwinding out of the nested loop.
				showDownloadDialog();
				msgDialog.dismiss();
				throw new RuntimeException();
			}
		});
		msgDialog.setView(view, 0, 0, 0, 0);
		msgDialog.show();
		Window dialogWindow = msgDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.height = (int) (0.40 * DensityUtils.getWindowHeight(this));
		lp.width = (int) (0.60 * DensityUtils.getWindowWidth(this));
		dialogWindow.setAttributes(lp);
		try
		{
			Looper.getMainLooper();
			Looper.loop();
		} catch (RuntimeException exception)
		{
			return;
		}
	}

	/**
	 * 测试用的显示dialog
	 */
	public void showTestDialog(String msg)
	{
		// Shows a message with one confirm button and waits in a nested loop; confirming throws so
		// the method returns.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				WelcomeActivity.this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				throw new RuntimeException();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
		try
		{
			Looper.getMainLooper();
			Looper.loop();
		} catch (RuntimeException exception)
		{
			return;
		}
	}

	/**
	 * Reports page pause and resume to the analytics agent.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 启动主页的下一个页面，根据是否以前点过来确定下一个页面的内容
	 */
	private Intent startNext(boolean isHas)
	{
		// Returns MoreStarDramaActivity with state 0 when isHas is false, otherwise the home page.
		Intent intent = (!isHas) ? new Intent(this, MoreStarDramaActivity.class)
				.putExtra("state", 0) : new Intent(this, HomeActivity.class);
		return intent;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}



}
