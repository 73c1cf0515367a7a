/*
 * Second sign-up step, which collects a nickname and an optional avatar. The avatar comes from the
 * camera or the gallery, goes through the system crop intent at 300x300, is shown as a circle and
 * is saved to a local file whose path is kept in urlpath; picID becomes 1 only at that point.
 * Submitting checks the nickname and posts it. On a true reply the activity either uploads the
 * avatar as a multipart POST on a worker thread and then posts the returned resourceID, or
 * finishes at once. RequestThread replies arrive on the NetHandler, while the raw upload response
 * arrives on mHandler.
 */
package com.torvidor.laikanxing.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.chat.helper.v3.SystemTool;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXCircleBitmapDisplayer;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.FileUtils;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetUtil;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.SDCardUtils;
import com.torvidor.laikanxing.widget.SelectPicPopupWindow;
import com.torvidor.laikanxing.widget.TipToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class RegisterSelectedPhotoActivity extends Activity implements
		OnClickListener {

	private EditText edit_username;
	private ImageView show_click_camera;
	private Button click_next;
	/* 头像名称 */
	String IMAGE_FILE_NAME;

	/* 请求码 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	SelectPicPopupWindow menuWindow;
	ProgressDialog progressDialog;

	String urlpath;
	String resultStr;

	Context mContext;

	/**
	 * 0 means no cropped avatar yet; set to 1 when a crop result arrives, and it decides whether a
	 * nickname success starts an upload.
	 */
	private int picID = 0;

	private void initData() {
		// Built once at creation; the upload runnable refuses to run while this is empty.
		imgUrl = Constants.getURL() + "/resource/create?";
	}

	private void setListener() {
		show_click_camera.setOnClickListener(this);
		click_next.setOnClickListener(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		if (savedInstanceState != null) {
			IMAGE_FILE_NAME = savedInstanceState.getString("IMAGE_FILE_NAME");
		}

		setContentView(R.layout.activity_register_select);

		edit_username = (EditText) findViewById(R.id.edit_username);

		show_click_camera = (ImageView) findViewById(R.id.show_click_camera);
		click_next = (Button) findViewById(R.id.click_next);

		initData();
		// Shown on every creation, including a recreation from saved state.
		TipToast.MakeText(this, false, "注册成功",
				R.string.toast_layout_failed_title, R.drawable.success).show();

		setListener();

	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			// 拍照
			case R.id.btn_pick_photo:
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 判断存储卡是否可以用，可用进行存储
				if (SDCardUtils.isExitsSdcard()) {
					// The leading slash matters: onActivityResult rebuilds the path by plain
					// string concatenation onto the storage directory, not with File(parent,
					// child).
					IMAGE_FILE_NAME = "/" + MethodUtils.getStringToday()
							+ ".jpg";

					// Without external storage no output file is set and IMAGE_FILE_NAME keeps its
					// earlier value.
					intentFromCapture.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									IMAGE_FILE_NAME)));
				}

				startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
				break;
			// 图库
			case R.id.btn_take_photo:

				// This button opens the gallery picker; its result comes back under
				// IMAGE_REQUEST_CODE and goes straight to cropping.
				Intent intentFromGallery = new Intent();
				intentFromGallery
						.setType("image/*");
				intentFromGallery
						.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intentFromGallery,
						IMAGE_REQUEST_CODE);

				break;
			default:
				break;
			}
		}

	};

	/**
	 * 显示选择头像popupWindow
	 */
	public void showChangeHeadPop() {
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		// 显示窗口
		menuWindow.showAtLocation((View) findViewById(R.id.rl_layout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("IMAGE_FILE_NAME", IMAGE_FILE_NAME);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码不等于取消时候
		if (resultCode != RESULT_CANCELED) {
			// Any result other than RESULT_CANCELED is processed, not only RESULT_OK.
			switch (requestCode) {

			case CAMERA_REQUEST_CODE:// 当选择拍照时调用
				if (SDCardUtils.isExitsSdcard()) {
					// For example, a storage directory plus "/name.jpg" gives the file that the
					// capture intent was told to write.
					File tempFile = new File(Environment
							.getExternalStorageDirectory() + IMAGE_FILE_NAME);

					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(RegisterSelectedPhotoActivity.this,
							"未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}

				break;
			case RESULT_REQUEST_CODE:// 裁剪结果传回调用
				if (data != null) {
					// Set before the bitmap is read, so a crop result without extras still marks
					// an avatar as chosen.
					picID = 1;
					setPicToView(data);
				}
				break;

			case IMAGE_REQUEST_CODE: // 当选择从图库选择时调用

				startPhotoZoom(data.getData());

				break;
			default:
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	String imgUrl = "";

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		// The crop returns the bitmap in the "data" extra because startPhotoZoom asked for
		// return-data.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = (Bitmap) extras.getParcelable("data");

			show_click_camera.setImageDrawable(new LKXCircleBitmapDisplayer.CircleDrawable(photo, null,
					0));
			// The saved file's path becomes the file field of the later upload.
			urlpath = FileUtils.saveFile(
					RegisterSelectedPhotoActivity.this, "kanxintemphead.png", photo);

			MethodUtils.myLog("urlpath" + urlpath);
		}

	}

	@Override
	public void finish() {
		// Every finish, including leaving with back, tells the home screen to switch to its mine
		// tab.
		Intent inten = new Intent("action_activity_home_changetab");
		inten.putExtra("changetab", "activity_tab_mine");
		LocalBroadcastManager.getInstance(this).sendBroadcast(inten);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_click_camera:
			showChangeHeadPop();
			KeyBoardUtils.closeKeybord(edit_username, mContext);
			break;
		case R.id.click_next:
			submit();

			break;
		default:
			break;
		}

	}

	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");

		// From API 19 the Uri is resolved to a file path through MyInformationActivity.getPath and
		// wrapped again as a file Uri before cropping.
		if (Build.VERSION.SDK_INT >= 19) {
			String path = MyInformationActivity.getPath(mContext, uri);
			// 这种方式应该是使用绝对路径来进行文件操作
			File file = new File(path);
			uri = Uri.fromFile(file);

		}
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	NetHandler handler = new NetHandler(this) {

		@Override
		public void handleSuccess(Message msg) {
			// Only the nickname and head-picture replies are handled; their objects are turned
			// into strings for parseJson.
			if (msg.what == RequestThread.updateHeadPicture
					|| msg.what == RequestThread.updateNickname) {

				String requestResult = String.valueOf(msg.obj);
				parseJson(requestResult, msg.what);
			}
		};

		@Override
		public void handleBefore() {
			// Dismisses both the shared dialog and the upload progress dialog.
			MethodUtils.DismissDialog();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
	};
	/**
	 * Created during field setup, so it is bound to the thread that built the activity; it
	 * receives the upload body and posts resourceID through sendHeadId, while resourceUrl is only
	 * logged.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			;
			try {
				String reply = (String) msg.obj;
				JSONObject json = new JSONObject(reply);

				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inSampleSize =1;
				String imageUrl = json.optString("resourceUrl");
				String resourceID = json.optString("resourceID");
				MethodUtils.myLog(mContext, imageUrl + "----imageUrl555555555555555"
						+ imageUrl);
				sendHeadId(resourceID);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		};
	};

	Runnable uploadImageRunnable = new Runnable() {

		@Override
		public void run() {

			Log.e("tag", "imgUrl===头像上传参数----" + imgUrl);

			// An empty upload address aborts before any connection is opened.
			if (TextUtils.isEmpty(imgUrl)) {

				Toast.makeText(mContext, "还没有设置上传服务器的路径！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			HttpURLConnection conn = null;
			try {

				// The multipart body holds the userId text field and then the cropped file under
				// "file", written in that order and closed by paramsEnd.
				Map<String, String> textParams = new HashMap<String, String>();
				Map<String, File> fileparams = new HashMap<String, File>();

				URL url = new URL(imgUrl);

				textParams = new HashMap<String, String>();

				textParams.put("userId", UserInfoBean.getInstance()
						.getUserId());

				fileparams = new HashMap<String, File>();

				fileparams.put("file", new File(urlpath));

				// 创建一个URL连接
				conn = (HttpURLConnection) url
						.openConnection();
				// 并设置为Post请求
				conn.setConnectTimeout(5000);
				conn.setDoOutput(true);// 允许输出流
				conn.setRequestMethod("POST");// 请求方式
				conn.setUseCaches(false);// 不允许使用缓存
				conn.setRequestProperty("Charset", "UTF-8");// 设置编码
				conn.setRequestProperty("ser-Agent", "Fiddler");

				// The token cached during registration and the app and system versions travel as
				// headers on the upload.
				conn.addRequestProperty("LaikanxingAuth", UserInfoBean
						.getInstance().getToken());
				conn.addRequestProperty("LaikanxingVersion", SystemTool
						.getAppVersionName(MyApplication.getInstance().getApplicationContext()));
				conn.addRequestProperty("LaikanxingSystem", "android");
				conn.addRequestProperty("LaikanxingSystemVersion",
						Build.VERSION.RELEASE);

				conn.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=--my_boundary--");

				OutputStream os = conn.getOutputStream();

				DataOutputStream ds = new DataOutputStream(os);

				NetUtil.writeStringParams(textParams, ds);
				NetUtil.writeFileParams(fileparams, ds);
				NetUtil.paramsEnd(ds);

				os.close();

				// Only HTTP 200 counts as success; any other code dismisses the progress dialog
				// and shows a toast on the UI thread.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();// 获取输入流
					resultStr = NetUtil.readString(is);
					is.close();
					// Hands the body to mHandler, which goes on to register the uploaded resource
					// as the head picture.
					Message message = mHandler.obtainMessage();
					message.obj = resultStr;
					mHandler.sendMessage(message);
					Log.e("resultStr", "resultStr" + resultStr);

				} else {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (progressDialog != null)
								progressDialog.dismiss();
							Toast.makeText(mContext, "请求URL失败！",
									Toast.LENGTH_SHORT).show();
						}
					});

				}
			} catch (Exception e) {
				// Any exception, such as a bad URL, a missing file or an I/O error, ends with a
				// toast on the UI thread.
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null)
							progressDialog.dismiss();
						Toast.makeText(mContext, "上传图片失败！",
								Toast.LENGTH_SHORT).show();
					}
				});
			} finally {
				// Runs on every path, so the connection is released after success, a failure code
				// or an exception.
				if (conn != null) {
					conn.disconnect();
				}
			}

		}
	};

	public void sendHeadId(String resourceID) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("resourceID", resourceID);

		// parseJson is overridden empty, so the reply reaches the handler's handleSuccess by its
		// request id.
		new RequestThread(RequestThread.updateHeadPicture, RequestThread.POST,
				handler, map) {
			public void parseJson(Message msg) {
			};
		}.start();

	}

	public void sendNickname(String resourceID) {
		Map<String, String> map = new HashMap<String, String>();
		// The parameter named resourceID carries the nickname here.
		map.put("nickname", resourceID);

		new RequestThread(RequestThread.updateNickname, RequestThread.POST,
				handler, map) {
			public void parseJson(Message msg) {
			};
		}.start();

	}

	public void parseJson(String jsonString, int what) {
		switch (what) {
		case RequestThread.updateNickname:// 设置昵称

			// parseBoolean gives true only for "true" in any case; any other body, including
			// "null", is reported as a duplicate nickname.
			boolean isNickSettingRight = Boolean.parseBoolean(jsonString);
			if (isNickSettingRight) {

				// With a cropped avatar the flow continues to the upload and then sendHeadId;
				// without one the step ends here.
				if (picID == 1) {
					progressDialog = ProgressDialog.show(
							RegisterSelectedPhotoActivity.this, null,
							"正在上传图片，请稍候...");

					new Thread(uploadImageRunnable).start();
				} else {
					finish();
					Constants.clearLoginTask();
				}

			} else {
				Toast.makeText(RegisterSelectedPhotoActivity.this, "昵称重复！",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case RequestThread.updateHeadPicture:// 设置完整性信息成功

			// Ends the step on any head-picture reply, whatever its content.
			finish();
			Constants.clearLoginTask();
			break;
		default:
			break;
		}
	}

	public void submit() {

		String nickNameText = edit_username.getText().toString().trim();

		if (TextUtils.isEmpty(nickNameText)) {
			MethodUtils.myToast(RegisterSelectedPhotoActivity.this, "客官，留下个名号吧!");
			return;
		}

		// The trimmed nickname must be 2 to 20 characters inclusive; for example "A" (1) and a
		// 21-character name are both rejected.
		if (nickNameText.length() < 2 || nickNameText.length() > 20) {
			MethodUtils.myToast(RegisterSelectedPhotoActivity.this, "限制输入1～30分字符");
			return;
		}
		sendNickname(nickNameText);
	}

}
