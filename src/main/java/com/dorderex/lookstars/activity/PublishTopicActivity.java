/*
 * Lets the user write a topic with a title, body text and picked photos, then publishes it in two
 * stages. The inner adapter loads thumbnails from the shared path list BitmapUtil.drr into
 * BitmapUtil.bmp, and the paths that load become the upload list. Publishing starts one thread per
 * photo, and each thread posts a multipart request and reports its result to handler. Once every
 * photo has an id, handlerRelease and createTopic send the topic as request 241, and handlerTopic
 * closes the screen on its reply. With no photos the upload stage is skipped.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.UserInfo;
import com.dorderex.lookstars.net.NetHandler;
import com.torvidor.laikanxing.util.BitmapUtil;
import com.dorderex.lookstars.util.Constants;
import com.torvidor.laikanxing.util.FileUtils;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetUtil;
import com.dorderex.lookstars.util.RequestThread;
import com.dorderex.lookstars.util.TextUtil;
import com.dorderex.lookstars.widget.DialogWithTwoButton;
import com.dorderex.lookstars.widget.HorizontalListView;
import com.dorderex.lookstars.widget.PublishingStateDialog;
import com.dorderex.lookstars.widget.TipToast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布话题界面
 */
public class PublishTopicActivity extends Activity implements View.OnClickListener{
	private TextView tv_cancel;
	private EditText et_addTopic;
	private EditText edt_title;
	private Button imgv_publish;
	private ImageView imgv_take_photo;
	protected String resultStr;// 上传图片
	/**
	 * Paths whose thumbnails loaded, kept in BitmapUtil.drr order; the adapter rebuilds this on
	 * each load and trims it on delete, and it is the set of files to upload.
	 */
	private List<String> list = new ArrayList<String>();
	private Context mContext;
	private String starId;
	private String imgUrl;
	private StarPicAdapter starPicAdapter;
	private HorizontalListView hlv_selected_photo;
	/**
	 * EditText that had focus when the photo picker was opened; onResume gives focus and the
	 * keyboard back to it.
	 */
	private EditText currentFocusEditText = null;
	/**
	 * 第一次进入发布话题界面的intent参数 关键字
	 */
	public static final String ENTER_FLAG = "enter_flag";
	public static final String STR_STARTID = "startid";
	private int i = 0;
	/**
	 * 用于保存上传之后的图片id;
	 */
	List<String> iDsList  = new ArrayList<String>();
	/**
	 * Receives the results of the upload threads: 100 carries a response body, 200 means a non-200
	 * reply or an error, and 300 means the host could not be resolved.
	 */
	Handler handler = new NetHandler(this) {
		public void handleSuccess(Message msg) {
			if (msg.what == 100) {
				try {
					BitmapUtil.bmp.clear();
					BitmapUtil.drr.clear();
					BitmapUtil.max = 0;
					FileUtils.deleteDir();
					String ret = String.valueOf(msg.obj);
					Log.d("tag", ret + "---------------------------------------------------------");
					JSONObject jsonObject = new JSONObject(ret);
                    String id = jsonObject.optString("resourceID");
                    String url = jsonObject.optString("resourceUrl");
                    // Ids are added in the order the uploads finish, not in list order. When the
                    // count reaches list.size(), every photo has an id and the topic is sent; a
                    // failed upload adds no id, so the count does not reach it.
                    iDsList.add(id);
                    if(iDsList.size() == list.size()){
						handlerRelease();
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (msg.what == 200) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(mContext, "网络状况不好，请稍后再发布话题",
						Toast.LENGTH_SHORT).show();
			}else if(msg.what == 300){
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(mContext, "网络状况不好，请稍后再发布话题",
						Toast.LENGTH_SHORT).show();
			}
		}

	};
	private PublishingStateDialog progressDialog;
	/**
	 * Topic kind sent to the server; handlerRelease sets it from the photo count.
	 */
	private String type = "5003";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds the thumbnails from BitmapUtil.drr, so changes made to it while this screen was
		// stopped show up.
		starPicAdapter.update();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_topic);
		mContext = this;
		starId = getIntent().getStringExtra(STR_STARTID);
		imgv_publish = (Button) findViewById(R.id.imgv_publish);
		imgv_publish.setOnClickListener(this);
		imgv_take_photo = (ImageView) findViewById(R.id.imgv_take_photo);
		imgv_take_photo.setOnClickListener(this);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		hlv_selected_photo = (HorizontalListView) findViewById(R.id.hlv_selected_photo);
		et_addTopic = (EditText) findViewById(R.id.et_addTopic);
		edt_title = (EditText) findViewById(R.id.edt_title);
		edt_title.clearFocus();
		et_addTopic.requestFocus();
		edt_title.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable edit) {
				String tempStr = edt_title.getText().toString().trim();
				if (!TextUtils.isEmpty(tempStr))
					if (tempStr.length() >= 30) {
						MethodUtils.myToast(mContext, "不得超过30字");
						return;
					}
			}
		});
		init();
	}

	private void init() {
		imgUrl = Constants.getURL() + "/resource/create?";
		starPicAdapter = new StarPicAdapter(this);
		// Loads thumbnails for any paths already in BitmapUtil.drr before the list is attached.
		starPicAdapter.update();
		hlv_selected_photo.setAdapter(starPicAdapter);
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.tv_cancel://退出编辑
			cacelSendTopic();

			break;

		case R.id.imgv_take_photo://拍照或选取照片
			// Remembers which field had focus, or the body if neither had it, so onResume can
			// restore it after the picker.
			if(edt_title.isFocused()){
				currentFocusEditText = edt_title;
				currentFocusEditText.clearFocus();
			}else if(et_addTopic.isFocused()){
				currentFocusEditText = et_addTopic;
				currentFocusEditText.clearFocus();
			}else{
				currentFocusEditText = et_addTopic;
			}
			new Intent(this, ImageGridActivity.class).setFlags(
					Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Opens the photo picker with the star id.
			startActivity(ImageGridActivity.getIntent(this, new StringBuilder(starId)));
			break;
		case R.id.imgv_publish://发布
			sendTopic();// 发布话题
			break;
		default:
			break;
		}
	}

	/**
	 * 点击发布按钮，发布话题
	 */
	private void sendTopic() {
		String content = et_addTopic.getText().toString().trim();
		String titleStr = edt_title.getText().toString().trim();
		// A body that is empty or rejected by TextUtil.isNullContent stops the publish here.
		if (TextUtils.isEmpty(content) || TextUtil.isNullContent(content)) {
			MethodUtils.myToast(mContext, "请输入发布内容！");
			return;
		}
		if (TextUtils.isEmpty(content) && list.isEmpty()) {
			MethodUtils.myToast(mContext, "请输入发布内容！");
			return;
		}
		progressDialog = new PublishingStateDialog(this);
		progressDialog.show();
		// Cleared so the id count that handler checks starts from zero for this attempt.
		iDsList.clear();
		// With no photos the topic is sent at once with the id list "[]" and type 5003.
		if(list.isEmpty()){
			handlerRelease();
		}else{
			// One upload thread per path; the threads run in parallel and report back in any
			// order.
			for (int i = 0; i < list.size(); i++) {
				final File file = new File(list.get(i));
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (TextUtils.isEmpty(imgUrl)) {
							Toast.makeText(PublishTopicActivity.this, "还没有设置上传服务器的路径！",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							Map<String, String> textParams = new HashMap();
							Map<String, File> fileparams = new HashMap();
							try {
								// 创建一个URL对象
								URL url = new URL(imgUrl);
								textParams = new HashMap<String, String>();
								fileparams = new HashMap<String, File>();
								Log.e("tag", "list++::::" + list.toString());
								fileparams.put("file", file);

								// 利用HttpURLConnection对象,我们可以轻松的访问Web资源.
								HttpURLConnection conn = (HttpURLConnection) url.openConnection();
								try {
								// 设置连接超时为5秒
								conn.setConnectTimeout(5000);
								conn.setDoOutput(true);
								conn.setRequestMethod("POST");
								// Post 请求不能使用缓存
								conn.setUseCaches(false);
								// 设置请求头

								conn.setRequestProperty("Charset", "UTF-8");
								conn.setRequestProperty("ser-Agent", "Fiddler");
								UserInfo userInfo = UserInfo.getInstance();
								String token = userInfo.getToken();
								// The user token goes in the FanShowAuth header.
								conn.addRequestProperty("FanShowAuth", token);
								// 设置请求内容类型
								conn.setRequestProperty("Content-Type",
										"multipart/form-data; boundary=--my_boundary--");
								OutputStream os;

									os = conn.getOutputStream();
									try {
									DataOutputStream ds = new DataOutputStream(os);
									// The body is written as text fields (none here), then the
									// photo under the name file, then the closing boundary.
									NetUtil.writeStringParams(textParams, 	ds);
									NetUtil.writeFileParams(fileparams, ds);
									NetUtil.paramsEnd(ds);
									} finally {
									os.close();
									}

								// 得到响应码
								int responseCode = conn.getResponseCode();
								// Only HTTP 200 counts as success, and its body goes to handler as
								// message 100.
								if (responseCode == HttpURLConnection.HTTP_OK) {
									Log.e("request", "请求成功！");
									// 得到响应流，就是服务器返回的数据
									InputStream is = conn.getInputStream();
									resultStr = NetUtil.readString(is);
									is.close();
									Message msg = handler.obtainMessage();
									msg.obj = resultStr;
									msg.what = 100;
									handler.sendMessage(msg);
								} else {
									Log.e("request", "请求URL失败！");
									// Toast 只能在主线程显示
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(PublishTopicActivity.this,
													"请求URL失败！", 0).show();
										}
									});
									Message msg = handler.obtainMessage();
									msg.what = 200;
									handler.sendMessage(msg);
								}
								} finally {
									// The connection is released whether the exchange succeeded or
									// threw.
									conn.disconnect();
								}
							} catch (Exception e) {
								e.printStackTrace();
								// An unresolvable host is reported as 300 and any other exception
								// as 200; both show the same warning.
								if(e instanceof UnknownHostException){
									Message msg = handler.obtainMessage();
									msg.what = 300;
									handler.sendMessage(msg);
								}else{
									Message msg = handler.obtainMessage();
									msg.what = 200;
									handler.sendMessage(msg);
								}
							}
						}

					}
				}).start();

			}
		}
	}

	private void cacelSendTopic() {
		// Asks before discarding when the body has text or any photo path is stored; otherwise the
		// screen closes at once.
		if (et_addTopic.getText().toString().length() > 0
				|| BitmapUtil.drr.size() > 0) {
			new DialogWithTwoButton(this, "您确定要放弃编辑的内容么？") {

				@Override
				public void clickYes() {
					//清除所有缓冲数据
					BitmapUtil.bmp.clear();
					BitmapUtil.drr.clear();
					BitmapUtil.max = 0;
					FileUtils.deleteDir();
					BitmapUtil.act_bool = true;
					KeyBoardUtils.closeKeybord(et_addTopic, PublishTopicActivity.this);
					finish();
				}
			}.show();
		} else {
			BitmapUtil.act_bool = true;
			finish();
		}
	}


	/**
	 * Picks type from the number of ids: 1 gives 5001, more gives 5002, none gives 5003. It then
	 * builds JSON array text from the ids, written without quotes. For ids 12 and 34 the loop
	 * gives "[12,34,", and the last comma becomes ']' to make "[12,34]"; with no ids the result is
	 * "[]".
	 */
	public void handlerRelease() {
		Map<String, String> map = new HashMap<String, String>();
		if (iDsList.size() == 1) {
			type = "5001";
		}else if(iDsList.size() > 1){
			type = "5002";
		}else if(iDsList.size() == 0){
			type = "5003";
		}
		//只处理图片集合 和拼装json字符串
		StringBuilder json = new StringBuilder();
		json.append("[");
		if (iDsList.size() > 0) {
			for (String pictureJson2 : iDsList) {
				json.append(pictureJson2+",");
			}
			json.setCharAt(json.length()-1, ']');
		}else{
			json.append("]");
		}
		//准备json结束
		Log.e("iDsList", json.toString());
		createTopic(json.toString());

	}

	/**
	 * 创建话题
	 * 
	 * @param pictureIdList
	 */
	public void createTopic(String pictureIdList) {
		StringBuilder json = new StringBuilder();
		String content = et_addTopic.getText().toString().trim();
		String titleStr = edt_title.getText().toString().trim();
		Map<String, String> map = new HashMap<String, String>();
		map.put("pictureIdList", pictureIdList);
		map.put("content", content);
		map.put("title", titleStr);
		map.put("publishTime", "" + System.currentTimeMillis());
		map.put("type", type);


		String mapString = MethodUtils.map2json(map);
		json.append(mapString);
		// The last character of the map2json output, expected to be the closing brace, becomes a
		// comma so that creatorId and starId can be appended as bare numbers and the object closed
		// again. For user 3 and star "7" the tail reads ,"creatorId":3,"starId":7}.
		json.setCharAt(json.length()-1,',');
		json.append("\"creatorId\":"+UserInfo.getInstance().getUserId());
		json.append(",");
		// Long.parseLong throws NumberFormatException when starId is null or not a whole number.
		json.append("\"starId\":"+Long.parseLong(starId));
		json.append("}");
		String httpString = json.toString();
		// Sends the object by POST as request 241; the reply goes to handlerTopic, and parseJson
		// does nothing here.
		new RequestThread(241, RequestThread.POST, handlerTopic,httpString) {
			@Override
			public void parseJson(Message msg) {}
		}.start();
	}

	/**
	 * Closes the progress dialog for any success message. The toast, broadcast and finish happen
	 * only for code 241 with a non-null body.
	 */
	private Handler handlerTopic = new NetHandler(this) {
		public void handleSuccess(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (msg.what == 241) {
				if (msg.obj != null) {
					String ret = String.valueOf(msg.obj);
					Log.e("createTopic return:", ret);

					TipToast.MakeText(
							getApplicationContext(), false, "发布成功",
							R.color.success_tip, R.drawable.icon_mark_right)
							.show();
					// sendBroadcastSync runs the registered receivers before returning, so they
					// see the success before this screen finishes.
					LocalBroadcastManager.getInstance(PublishTopicActivity.this).sendBroadcastSync(new Intent("action_activity_publish_topic_success"));
					long resourceID;
					String resourceUrl;
					try {
					JSONObject object = new JSONObject(ret);
					resourceID = object.optLong("resourceID",0);
					resourceUrl = object.optString("resourceUrl");
					}catch (JSONException e){
						e.printStackTrace();
					}
					finish();
				}
			}
		}
	};

	public static Intent getIntent(Context context, StringBuilder starid) {
		Intent intent = new Intent(context, PublishTopicActivity.class);
		// starid is stored as a string; createTopic later parses it as a long.
		intent.putExtra(STR_STARTID, starid.toString());
		return intent;
	}

	@Override
	public void finish() {
		super.finish();
		// Set on every finish path, including cancel and a successful publish.
		MyApplication.getInstance().isFirstEnterPublishTopic = true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(currentFocusEditText != null) {
			// Waits 300 ms, then restores focus and opens the keyboard; the delay is posted
			// through the upload handler.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					currentFocusEditText.requestFocus();
					currentFocusEditText.setFocusable(true);
					KeyBoardUtils.openKeybord(currentFocusEditText, mContext);
				}
			}, 300);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(currentFocusEditText != null) {
			// Closes the keyboard when leaving, paired with the reopen in onResume.
			KeyBoardUtils.closeKeybord(currentFocusEditText, mContext);
		}
	}

	/**
	 * Horizontal list adapter whose rows mirror BitmapUtil.bmp by index; each row shows a
	 * thumbnail and a close button that removes that photo.
	 */
	public class StarPicAdapter extends BaseAdapter {
		/** 用来导入布局 */
		private LayoutInflater inflater = null;
		private int selectedPosition = -1;
		private boolean shape;

		public StarPicAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public void update() {
			loading();
		}

		public int getCount() 
		{
			// The count follows the loaded bitmaps, not the stored paths, so rows appear as
			// decoding finishes.
			return BitmapUtil.bmp.size();
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}


		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder = null;
			if (convertView == null) 
			{
				convertView = inflater.inflate(R.layout.item_picadapter, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				holder.img_close = (ImageView) convertView.findViewById(R.id.img_close);
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			if (BitmapUtil.bmp.size() < 9) {
				holder.image.setImageBitmap(BitmapUtil.bmp.get(position));
			} else {
				holder.image.setImageBitmap(BitmapUtil.bmp.get(position));
			}

			// A new listener on each bind captures the row's current position, so delete removes
			// the index the row shows now.
			holder.img_close.setOnClickListener(new MyOnClickListener(position));
			return convertView;
		}
		/**
		 * 点击图片删除
		 * @param position
		 */
		public void delete(int position){
			// The path is read by index before removal. list drops it by value, while bmp and drr
			// drop it by the same index so they stay aligned; the refresh goes to the adapter's
			// handler as code 1.
			String path =  BitmapUtil.drr.get(position);
			list.remove(path);
			BitmapUtil.bmp.remove(position);//从集合中删除相应下标的图片
			BitmapUtil.drr.remove(position);//从集合中删除相应下标的图片路径
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
		/**
		 * Decodes the paths of drr on a background thread; bmp and list are rebuilt on the main
		 * thread, and max equals drr.size() when done. A path that throws IOException is removed
		 * from drr.
		 */
		public void loading() {
			BitmapUtil.max = 0;//将进度设置为0
			BitmapUtil.bmp.clear();
			list.clear();
			notifyDataSetChanged();
			// The background thread works on a copy of drr, so removals on the main thread do not
			// disturb its loop.
			final List<String> paths = new ArrayList<String>(BitmapUtil.drr);
			new Thread(new Runnable() {

				@Override
				public void run() {
					for (final String path : paths) {
							try 
							{
								System.out.println(path);
								//质量压缩
								final Bitmap bm = BitmapUtil.revitionImageSize(path);//根据路径取出图片
								// The file name without folder or extension is the name the
								// compressed bitmap is saved under; for example,
								// /sdcard/DCIM/a.jpg gives a.
								String newStr = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
								FileUtils.saveBitmap(bm, "" + newStr);
								// Results are posted to the main thread in path order, and
								// addLoaded decides whether each one is still wanted.
								handler.post(new Runnable() {
									@Override
									public void run() {
										addLoaded(path, bm);
									}
								});

							} 
							catch (IOException e) 
							{
								e.printStackTrace();
								handler.post(new Runnable() {
									@Override
									public void run() {
										// Removing a failed path from drr lets the next path move
										// into its index.
										BitmapUtil.drr.remove(path);
									}
								});
							}
					}
				}
			}).start();
		}

		/** Adds a decoded bitmap on the main thread if its path is the next one in drr. */
		private void addLoaded(String path, Bitmap bm) {
			int n = BitmapUtil.bmp.size();
			// Accepts the bitmap only when path sits at index bmp.size() in drr, which keeps bmp,
			// list and drr aligned and drops results from an older loading run. Example: with drr
			// [a,b,c] and bmp holding a, only b is accepted. If b failed, its removal is posted
			// before c's result, so c is then at index 1 and accepted.
			if (n < BitmapUtil.drr.size() && BitmapUtil.drr.get(n).equals(path)) {
				BitmapUtil.bmp.add(bm);//将路径下的图片转换成Bitmap格式保存在集合中
				list.add(path);
				// max tracks the number of loaded bitmaps.
				BitmapUtil.max = BitmapUtil.bmp.size();
				notifyDataSetChanged();
			}
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView img_close;
		}
		/**
		 * Bound to the thread that builds the adapter, which is the main thread from init; inside
		 * this class the field shadows the activity's handler. Code 1 refreshes the rows and other
		 * codes are ignored.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					starPicAdapter.notifyDataSetChanged();
					break;

				}
				super.handleMessage(msg);
			}
		};
		class MyOnClickListener implements View.OnClickListener {
			/**
			 * Position captured when the row was bound.
			 */
			private int postion;

			public MyOnClickListener(int postion) {
				this.postion = postion;
			}

			@Override
			public void onClick(View view) {//点击删除图片
				delete(postion);
			}
		}
	}

}
