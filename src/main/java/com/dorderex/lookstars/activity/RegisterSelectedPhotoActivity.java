/*
 * Collects a nickname and an optional avatar after registration. Tapping the image opens a popup
 * to take or pick a picture, which the system crop action cuts to a 300x300 square. The cropped
 * bitmap is shown as a circle and saved to a file, and picID becomes 1. The next button checks the
 * nickname and posts it as request 206. When the reply is true and a picture was chosen, a
 * background thread uploads it as multipart form data and the returned resourceID is posted as
 * request 205. Reply 205, or an accepted nickname with no picture, finishes the screen and calls
 * Constants.clearLoginTask.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.UserInfo;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.util.Constants;
import com.torvidor.laikanxing.util.FileUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetUtil;
import com.dorderex.lookstars.util.RequestThread;
import com.torvidor.laikanxing.util.SDCardUtils;
import com.dorderex.lookstars.widget.LKXCircleBitmapDisplayer;
import com.dorderex.lookstars.widget.SelectPicPopupWindow;
import com.dorderex.lookstars.widget.TipToast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:用户注册选择头像界面
 */
public class RegisterSelectedPhotoActivity extends Activity implements
		View.OnClickListener {
	private ProgressDialog progressDialog;
	private Context context;
	private EditText edit_username;
	private ImageView show_click_camera;
	private Button click_next;
	/**
	 * Keeps the camera file name between launching the camera and its result. It is saved in
	 * onSaveInstanceState and restored in onCreate because the activity may be recreated while the
	 * camera is open.
	 */
	private String IMAGE_FILE_NAME;
	/**
	 * Request codes matched in onActivityResult; startPhotoZoom passes the literal 2, which equals
	 * RESULT_REQUEST_CODE.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Path of the saved cropped image, set by setPicToView and read by the upload runnable.
	 */
	private String urlpath;
	/**
	 * Stays 0 until a crop result with data arrives; parseJson uses it to decide whether an upload
	 * follows an accepted nickname.
	 */
	private int picID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		if (savedInstanceState != null) {
			IMAGE_FILE_NAME = savedInstanceState.getString("IMAGE_FILE_NAME");
		}
		setContentView(R.layout.activity_regiter_selected_photo);
		edit_username = (EditText) findViewById(R.id.edit_username);
		show_click_camera = (ImageView) findViewById(R.id.show_click_camera);
		click_next = (Button) findViewById(R.id.click_next);
		initData();
		// onCreate also runs on recreation, so the success toast shows again then.
		TipToast.MakeText(RegisterSelectedPhotoActivity.this,false, "注册成功",R.color.success_tip, R.drawable.icon_mark_right).show();
		setListener();
	}

	private void setListener() {
		show_click_camera.setOnClickListener(this);
		click_next.setOnClickListener(this);
	}

	private void initData() {
		// The field initializer sets imgUrl to "", so the upload runnable sees an empty URL only
		// if this has not run.
		imgUrl = Constants.getURL() + "/resource/create?";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_click_camera:
			// 实现自己的弹窗
			showChangeHeadPop();
			break;
		case R.id.click_next:
			submit();
			break;
		default:
			break;
		}
	}

	// 弹出修改头像界面
	public void showChangeHeadPop() {
		// A new popup is built on each tap; itemsOnClick dismisses it before acting on the choice.
		menuWindow = new SelectPicPopupWindow(RegisterSelectedPhotoActivity.this, itemsOnClick);
		// 显示窗口
		
		menuWindow.showAtLocation(RegisterSelectedPhotoActivity.this
				.findViewById(R.id.popshow), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {

			// 拍照
			case R.id.btn_take_photo:
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				// Without external storage no EXTRA_OUTPUT is set; the camera still launches, but
				// the result branch then shows the no-card toast instead of cropping.
				if (SDCardUtils.isExitsSdcard()) {
					// The leading "/" matters because the result branch rebuilds the path by plain
					// string concatenation onto the storage directory.
					IMAGE_FILE_NAME = "/" + MethodUtils.getStringToday()
							+ ".jpg";
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									IMAGE_FILE_NAME)));
				}

				startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
				break;
			// 相册
			case R.id.btn_pick_photo:
				Intent intentFromGallery = new Intent();
				intentFromGallery.setType("image/*"); // 设置文件类型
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("IMAGE_FILE_NAME", IMAGE_FILE_NAME);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, gallery or crop returns early, so neither picID nor the shown image
		// changes.
		if (resultCode == RESULT_CANCELED) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			startPhotoZoom(data.getData());
			break;
		case CAMERA_REQUEST_CODE:
			if (SDCardUtils.isExitsSdcard()) {
				File tempFile = new File(
						Environment.getExternalStorageDirectory()
								+ IMAGE_FILE_NAME);
				startPhotoZoom(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(RegisterSelectedPhotoActivity.this, "未找到存储卡，无法存储照片！", 1).show();
			}

			break;
		case RESULT_REQUEST_CODE:
			if (data != null) {
				picID = 1;
				setPicToView(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void startPhotoZoom(Uri uri) {

		// The crop is asked to return the bitmap in the result extras ("return-data"), which
		// setPicToView reads under the "data" key; 1:1 aspect at 300x300 pixels.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		Log.e("tag", uri + "");
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true); // no face detection

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("aspectY", 1); // 输出的aspect ratio
		intent.putExtra("aspectX", 1);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());

		startActivityForResult(intent, 2);
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// 取得系统裁剪功能返回的图片
			Bitmap photo = extras.getParcelable("data");

			// 新建一个含有圆角信息的自定义的BitmapDrawable
			Drawable drawable = new LKXCircleBitmapDisplayer.CircleDrawable(
					photo, null, 0);
			// 为ImageView设置要显示的图片
			show_click_camera.setImageDrawable(drawable);

			// 图片资源存到了本地，保存路径
			urlpath = FileUtils.saveFile(this, "kanxintemphead.png",
					photo);
			MethodUtils.myLog("urlpath" + urlpath);
		}
	}

	// 上传头像

	private String resultStr;

	private String imgUrl = "";
	/**
	 * 上传头像，得到资源ID-_-
	 */

	Runnable uploadImageRunnable = new Runnable() {
		@Override
		public void run() {
			Log.e("tag", "imgUrl===头像上传参数----" + imgUrl);
			if (TextUtils.isEmpty(imgUrl)) {
				Toast.makeText(context, "还没有设置上传服务器的路径！", 0).show();
			} else {

				Map<String, String> textParams = new HashMap<String, String>();
				Map<String, File> fileparams = new HashMap<String, File>();
				HttpURLConnection conn = null;
				try {
					// 创建一个URL对象
					URL url = new URL(imgUrl);

					// One text part (userId) and one file part named "file".
					textParams.put("userId", UserInfo.getInstance().getUserId());

					File file = new File(urlpath);
					fileparams.put("file", file); // 可以添加多个文件
					// 创建一个HttpURLConnection对象
					conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(5000);
					// 设置运行输入,输出
					conn.setDoOutput(true);
					// 设置请求方式
					conn.setRequestMethod("POST");
					conn.setUseCaches(false);
					// 设置请求编码
					conn.setRequestProperty("Charset", "UTF-8");
					conn.setRequestProperty("ser-Agent", "Fiddler");
					String token = UserInfo.getInstance().getToken();
					// Sends the token that RegisterActivity stores in UserInfo on reply 257.
					conn.addRequestProperty("FanShowAuth", token);
					conn.setRequestProperty("Content-Type",
							"multipart/form-data; boundary=" + "--my_boundary--");
					// 获取输出流 必须放在conn.setRequestProperty所有方法的下面
					OutputStream os = conn.getOutputStream();
					DataOutputStream ds = new DataOutputStream(os);
					// 以请求参数的方式写入文字信息
					NetUtil.writeStringParams(textParams, ds);
					// 以文件的方式写入文件
					NetUtil.writeFileParams(fileparams, ds);
					// 写入结束标记
					NetUtil.paramsEnd(ds);
					// 关闭输出流
					os.close();
					// 获取服务器返回的响应码

					int code = conn.getResponseCode();
					// Only 200 counts as success; any other code dismisses the progress dialog and
					// shows a failure toast on the UI thread.
					if (code == 200) {
						// 请求URL成功，获取请求到的资源
						InputStream is = conn.getInputStream();
						resultStr = NetUtil.readString(is);
						is.close();
						// 通过handler更新UI并关闭进度对话框
						Message message = mHandler.obtainMessage();
						message.obj = resultStr;
						mHandler.sendMessage(message);
						Log.e("resultStr", "resultStr" + resultStr);
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								if (progressDialog != null) {// 关闭进度对话框
									progressDialog.dismiss();
								}
								Toast.makeText(context, "请求URL失败！", 0).show();
							}
						});

					}
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							if (progressDialog != null) {// 关闭进度对话框
								progressDialog.dismiss();
							}
							Toast.makeText(context, "上传图片失败！", 0).show();
						}
					});
				} finally {
					// Runs whatever the outcome, including after an exception.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}
	};

	/**
	 * Parses the upload response and forwards resourceID to sendHeadId; optString returns "" when
	 * the key is missing, so an empty id is still sent.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();// 关闭进度对话框
			}
			try {
				String ret = (String) msg.obj;
				JSONObject jsonObject = new JSONObject(ret);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;// 图片压缩比例
				String imageUrl = jsonObject.optString("resourceUrl");
				String  resourceID = jsonObject.optString("resourceID");
				MethodUtils.myLog(context,
						imageUrl + "----imageUrl555555555555555" + imageUrl);

				// 异步请求，修改本地数据-_-
				sendHeadId(resourceID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 得到资源ID，-_-异步发送
	 * 
	 * @param headID
	 */

	public void sendHeadId(String headID) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("resourceID", headID);
		// 205 is the msg.what that the NetHandler below checks to route this reply to parseJson.
		new RequestThread(205, RequestThread.POST, handler, map) {
			@Override
			public void parseJson(Message msg) {
			}
		}.start();
	}

	private NetHandler handler = new NetHandler(this) {
		// Dismisses both the shared MethodUtils dialog and the upload progress dialog.
		public void handleBefore() {
			MethodUtils.DismissDialog();
			if (progressDialog != null) {// 关闭进度对话框
				progressDialog.dismiss();
			}
		}

		@Override
		public void handleSuccess(Message msg) {
			// Only 205 and 206 reach parseJson; String.valueOf turns a null obj into "null".
			if (msg.what == 205 || msg.what == 206) {
				String ret = String.valueOf(msg.obj);
				parseJson(ret, msg.what);
			}
		}
	};

	/**
	 * 解析设置头像对返回值及弹层处理的整合
	 * 
	 */
	public void parseJson(String ret, int what) {
		// Boolean.parseBoolean is true only for "true" in any case; anything else, including
		// "null", takes the duplicate-nickname branch.
		switch (what) {
		case 205:
			this.finish();
			Constants.clearLoginTask();
			break;
		case 206:
			boolean isSuccess = Boolean.parseBoolean(ret);//nickname
			if (isSuccess) {
				if (picID == 1) {
					// Shown before the upload thread starts; mHandler, handleBefore or the failure
					// paths dismiss it.
					progressDialog = ProgressDialog.show(context, null, "正在上传图片，请稍候...");
					new Thread(uploadImageRunnable).start();
				}else{
					// 退出
					this.finish();
					Constants.clearLoginTask();
				}
				
			} else {
				Toast.makeText(context, "昵称重复！", 0).show();
			}
			break;
		}
	}
	
	
	
	
	/**提交*/
	public void submit(){
		
		// Trimmed before checking; 2 to 20 characters are accepted. For example "A" has length 1
		// and gets the range message, while "" gets the first message.
		String nameString = edit_username.getText().toString().trim();
		if(TextUtils.isEmpty(nameString)){
			MethodUtils.myToast(this, "客官，留下个名号吧!");
		}else if(nameString.length()>=2&&nameString.length()<=20){
			sendNickname(nameString);
		}
		else{
			MethodUtils.myToast(this, "限制输入1～30分字符");
		}
		
		
		
	}
	
	/**
	 * 发送修改昵称信息，-_-异步发送
	 * 
	 * @param nickname
	 */
	public void sendNickname(String nickname) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("nickname", nickname);
		// 206 routes the reply through handleSuccess to parseJson, which reads the body as a
		// boolean.
		new RequestThread(206, RequestThread.POST, handler, map) {
			@Override
			public void parseJson(Message msg) {
				String obj = (String) msg.obj;

			}
		}.start();
	}
}
