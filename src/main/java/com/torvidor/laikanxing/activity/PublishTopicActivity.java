/*
 * Lets the user write a topic (title and content) with photos already chosen in the shared
 * BitmapUtil lists, then publishes it. The photo strip is refilled by StarPicAdapter.loading,
 * which decodes every path in BitmapUtil.drr on a background thread and rebuilds BitmapUtil.bmp
 * and the local list in the same order. On publish, sendTopic starts one multipart upload thread
 * per photo; each reply reaches handler, which maps the path to its resourceID. When the last id
 * arrives, handlerRelease orders the ids and createTopic posts the topic JSON, whose result goes
 * to handlerTopic. The flag isCancelUpdate is shared by the dialog, the upload threads and both
 * handlers, and it stops the topic from being created.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.chat.helper.v3.SystemTool;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.BitmapUtil;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.FileUtils;
import com.torvidor.laikanxing.util.KeyBoardUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetUtil;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.TextUtil;
import com.torvidor.laikanxing.widget.DialogWithTwoButton;
import com.torvidor.laikanxing.widget.HorizontalListView;
import com.torvidor.laikanxing.widget.NameLengthFilter;
import com.torvidor.laikanxing.widget.PublishingStateDialog;
import com.torvidor.laikanxing.widget.PublishingStateDialog.OnCancelListener;
import com.torvidor.laikanxing.widget.TipToast;

import org.json.JSONObject;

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

/**
 * 发表新话题
 */
public class PublishTopicActivity extends Activity implements OnClickListener,
		OnItemClickListener, OnCancelListener {
	/**
	 * Starts non-clickable in onCreate and becomes clickable only once the content field holds
	 * non-blank text.
	 */
	Button imgv_publish;
	public static final String ENTER_FLAG = "enter_flag";
	/**
	 * Intent extra key for the star id; createTopic parses that value with Long.parseLong, so it
	 * must be numeric.
	 */
	public static final String STR_STARTID = "startid";
	private TextView tv_cancel;
	private ImageView imgv_take_photo;

	Context mContext;

	private String starId;

	/**
	 * Bundle key that carries an uploaded file's local path back to handler, so the returned id
	 * can be paired with its photo.
	 */
	private static final String IMAGE_UP_SORT = "image_up_sort";
	/** 规划显示的照片列表 */
	private HorizontalListView hlv_selected_photo;

	String imgUrl;

	/** 图片上传接口的返回值 */
	protected String resultStr;
	/** 已选图片的本地路径列表 */
	List<String> list = new ArrayList<String>();
	/** 图片路径与上传返回的资源ID的键值对 */
	Map<String, String> mImageSortMap = new HashMap<String, String>();
	/** 是否取消发布 */
	boolean isCancelUpdate = false;

	/** 记录当前获得焦点的EditText */
	EditText currentFocusEditText = null;

	/** 编辑内容 */
	EditText et_addTopic;
	/** 编辑标题 */
	EditText edt_title;

	/** 图片上传服务器后的id列表 */
	List<String> iDsList = new ArrayList<String>();

	StarPicAdapter starPicAdapter;

	/**
	 * Collects upload replies with what 100: each one stores path to id in mImageSortMap and adds
	 * the id to iDsList. When the count equals list.size() the topic is created, unless publishing
	 * was cancelled, in which case the ids are dropped. For example, with 3 photos only the third
	 * reply triggers handlerRelease.
	 */
	Handler handler = new NetHandler(PublishTopicActivity.this) {

		public void handleSuccess(Message msg) {
			if (msg.what == 100) {
				try {
					/** 图片上传接口返回的json */
					String json = String.valueOf(msg.obj);

					/** 将id从json中提取出来 */
					String picId = new JSONObject(json).optString("resourceID");

					/** 将图片路径和上传返回的id封装在map中 */
					String path = msg.getData().getString(IMAGE_UP_SORT);
					mImageSortMap.put(path, picId);
					iDsList.add(picId);
					if (iDsList.size() == list.size()) {
						if (!isCancelUpdate) {
							handlerRelease();
						} else {
							iDsList.clear();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

	};
	/**
	 * Topic type code that handlerRelease picks from the picture count: 5001 for one picture, 5002
	 * for several and 5003 for none.
	 */
	private String type = "5003";

	/**
	 * The star id arrives as a StringBuilder and is stored as a plain string under STR_STARTID.
	 */
	public static Intent getIntent(Context context, StringBuilder starid) {
		Intent intent = new Intent(context, PublishTopicActivity.class);
		intent.putExtra(STR_STARTID, starid.toString());
		return intent;
	}

	private void init() {

		// Upload endpoint built from the configured base URL; each upload thread checks it before
		// connecting.
		imgUrl = Constants.getURL() + "/resource/create?";

		starPicAdapter = new StarPicAdapter(this);
		// Decodes the current selection so the strip is filled when the screen opens.
		starPicAdapter.update();

		hlv_selected_photo.setAdapter(starPicAdapter);
		hlv_selected_photo.setOnItemClickListener(this);
	}

	/**
	 * Content is required even when photos are attached. Without photos the topic is created at
	 * once; otherwise creation waits until handler has one id per photo.
	 */
	private void sendTopic() {
		String content = et_addTopic.getText().toString().trim();
		if (TextUtils.isEmpty(content) || TextUtil.isNullContent(content)) {
			MethodUtils.myToast(mContext, "请输入发布内容！");
			return;
		}
		if (TextUtils.isEmpty(content) && list.isEmpty()) {
			MethodUtils.myToast(mContext, "请输入发布内容！");
			return;

		}
		progressDialog = new PublishingStateDialog(this);
		progressDialog.setOnCancelListener(this);
		progressDialog.show();
		// Ids from an earlier attempt are cleared so the count in handler starts from zero.
		iDsList.clear();
		if (!list.isEmpty()) {
			// Each photo uploads on its own thread, so replies can arrive in any order;
			// sortUpImageIdList puts the ids back into list order.
			for (int i = 0; i < list.size(); i++) {
				final File file = new File(list.get(i));
				new Thread(new Runnable() {

					public void run() {
						if (TextUtils.isEmpty(imgUrl)) {
							Toast.makeText(PublishTopicActivity.this,
									"还没有设置上传服务器的路径！", Toast.LENGTH_SHORT)
									.show();
						} else {
							Map<String, String> textParams = new HashMap<String, String>();
							Map<String, File> fileparams = new HashMap<String, File>();
							try {
								URL url = new URL(imgUrl);
								textParams = new HashMap<String, String>();
								fileparams = new HashMap<String, File>();
								// file是文件，可以是图片，可以是任何其它文件
								fileparams.put("file", file);
								// Cancellation is only checked before the connection opens; an
								// upload already under way finishes, and handler then discards its
								// id.
								if (!isCancelUpdate) {
									HttpURLConnection conn = (HttpURLConnection) url
											.openConnection();
									try {
									// Connect timeout is 5000 ms; a timeout goes to the catch
									// block and ends the publish.
									conn.setConnectTimeout(5000);
									conn.setDoOutput(true);// 如果通过post提交数据，必须设置允许对外输出数据
									conn.setRequestMethod("POST");
									conn.setUseCaches(false);
									conn.setRequestProperty("Charset", "UTF-8");

									conn.setRequestProperty("ser-Agent",
											"Fiddler");

									// Sends the user token plus the app version, platform and OS
									// release with each upload.
									conn.addRequestProperty("LaikanxingAuth",
											UserInfoBean.getInstance()
													.getToken());
									conn.addRequestProperty(
											"LaikanxingVersion",
											SystemTool
													.getAppVersionName(MyApplication
															.getInstance()
															.getApplicationContext()));
									conn.addRequestProperty("LaikanxingSystem",
											"android");
									conn.addRequestProperty(
											"LaikanxingSystemVersion",
											Build.VERSION.RELEASE);

									// 设置边界
									String BOUNDARY = "--my_boundary--";

									// 请求正文信息
									conn.setRequestProperty("Content-Type",
											"multipart/form-data; boundary="
													+ BOUNDARY);// 必须多这一步。
									OutputStream out = conn.getOutputStream();
									try {
									DataOutputStream ds = new DataOutputStream(
											out);
									// textParams is empty, so the body carries only the file part
									// under the field name "file".
									NetUtil.writeStringParams(textParams, ds);// 普通字符串数据
									NetUtil.writeFileParams(fileparams, ds);// 文件数据
									NetUtil.paramsEnd(ds);// 结束符
									} finally {
									// The output stream is closed even if writing throws, and only
									// then is the response code read.
									out.close();
									}

									// 得到响应码
									int res = conn.getResponseCode();
									if (res == HttpURLConnection.HTTP_OK) {
										Log.e("request", "请求成功！");
										// 将文件ID保存起来

										InputStream in = conn
												.getInputStream();

										String resultStr = NetUtil.readString(in);
										in.close();

										// The message carries the file path in its Bundle and the
										// raw JSON reply in obj, which is the form handler reads
										// for what 100.
										Message msg = handler.obtainMessage();
										Bundle data = new Bundle();
										data.putString(IMAGE_UP_SORT,
												file.getPath());
										msg.setData(data);
										msg.obj = resultStr;
										msg.what = 100;
										handler.sendMessage(msg);
									} else {
										Log.e("request", "请求URL失败！");
										// A non-200 reply ends the publish.
										onUploadFailed();
									}
									} finally {
									conn.disconnect();
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
								// Only an unknown host is reported to the handler, as 300. Every
								// exception ends the publish through onUploadFailed.
								if (e instanceof UnknownHostException) {
									Message msg = handler.obtainMessage();
									msg.what = 300;
									handler.sendMessage(msg);
								}
								onUploadFailed();
							}

						}
					}
				}).start();

			}
		} else {
			handlerRelease();
		}
	}

	PublishingStateDialog progressDialog;

	/**
	 * Ends the publish on the main thread after an image upload fails: the dialog closes and the
	 * ids collected so far are dropped.
	 */
	private void onUploadFailed() {
		handler.post(new Runnable() {
			public void run() {
				// Setting the flag means handler will not create the topic even if its count still
				// reaches the photo count.
				isCancelUpdate = true;
				iDsList.clear();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					// The toast appears only while the dialog is still showing, so when several
					// uploads fail, the first failure shows it once.
					MethodUtils.myToast(mContext, "图片上传失败，请重试！");
				}
			}
		});
	}

	/**
	 * Rebuilds iDsList in the order of list using the path-to-id map. For example, list [a, b]
	 * with replies for b then a gives [id_b, id_a], which becomes [id_a, id_b].
	 */
	private void sortUpImageIdList() {
		iDsList.clear();
		for (int i = 0; i < list.size(); i++) {
			String path = list.get(i);
			String id = mImageSortMap.get(path);
			iDsList.add(id);
		}
	}

	/**
	 * Receives the createTopic reply; the dialog is closed on any reply, but the screen closes
	 * only when the message is createTopic with a non-null body.
	 */
	private Handler handlerTopic = new NetHandler(this) {

		@Override
		public void handleSuccess(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (msg.what == RequestThread.createTopic && msg.obj != null) {
				TipToast.MakeText(getApplicationContext(), false, "发布成功",
						R.color.white, R.drawable.chenggong).show();
				// Sent synchronously, so registered receivers run before finish is called.
				LocalBroadcastManager.getInstance(PublishTopicActivity.this)
						.sendBroadcastSync(
								new Intent(
										"action_activity_publish_topic_success"));
				finish();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_photo_dialog);
		mContext = this;
		starId = getIntent().getStringExtra(STR_STARTID);
		imgv_publish = (Button) findViewById(R.id.imgv_publish);
		imgv_publish.setOnClickListener(this);
		// Publishing stays disabled until afterTextChanged sees text.
		imgv_publish.setClickable(false);

		imgv_take_photo = (ImageView) findViewById(R.id.imgv_take_photo);
		imgv_take_photo.setOnClickListener(this);

		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);

		hlv_selected_photo = (HorizontalListView) findViewById(R.id.hlv_selected_photo);
		et_addTopic = (EditText) findViewById(R.id.et_addTopic);

		edt_title = (EditText) findViewById(R.id.edt_title);

		edt_title.clearFocus();
		et_addTopic.requestFocus();

		// Content is limited by NameLengthFilter with 1600 and the title with 60.
		InputFilter[] filters = { new NameLengthFilter(1600, mContext) };
		et_addTopic.setFilters(filters);
		et_addTopic.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// A blank field only turns the button gray and never makes it non-clickable again;
			// sendTopic repeats the empty check.
			public void afterTextChanged(Editable s) {

				if (TextUtils.isEmpty(et_addTopic.getText().toString().trim())) {
					imgv_publish
							.setBackgroundResource(R.drawable.shape_trans_button_bg_gray);
				} else {
					imgv_publish.setClickable(true);
					imgv_publish
							.setBackgroundResource(R.drawable.shape_trans_button_bg_blue);
				}

			}
		});

		InputFilter[] filterstitle = { new NameLengthFilter(60, mContext) };
		edt_title.setFilters(filterstitle);

		init();
	}

	/**
	 * The type is chosen from the count before sorting, which keeps the count unchanged. Ids are
	 * joined as a bare JSON array: ids 11 and 12 become "[11,12]", where the trailing comma is
	 * replaced by "]", and no ids give "[]".
	 */
	public void handlerRelease() {
		if (iDsList.size() == 1) {
			type = "5001";
		} else if (iDsList.size() > 1) {
			type = "5002";
		} else if (iDsList.size() == 0) {
			type = "5003";
		}
		StringBuilder ids = new StringBuilder();
		ids.append("[");
		sortUpImageIdList();
		if (iDsList.size() > 0) {
			for (String id : iDsList) {
				id += ",";
				ids.append(id);
			}
			ids.setCharAt(ids.length() - 1, ']');
		} else {
			ids.append("]");
		}
		// 输出ID列表：JSON格式
		Log.e("iDsList", ids.toString());
		// 创建话题
		createTopic(ids.toString());
	}

	/**
	 * Builds the body from map2json, replaces its last character with a comma and appends
	 * creatorId and starId as numbers. For example, {...,"type":"5003"} becomes
	 * {...,"type":"5003","creatorId":7,"starId":42}. A non-numeric starId throws
	 * NumberFormatException here.
	 */
	public void createTopic(String ids) {
		StringBuilder sb = new StringBuilder();
		String con = et_addTopic.getText().toString().trim();
		String tittleedt = edt_title.getText().toString().trim();
		Map<String, String> mapTopic = new HashMap<String, String>();
		mapTopic.put("pictureIdList", ids);
		mapTopic.put("content", con);
		mapTopic.put("title", tittleedt);
		mapTopic.put("publishTime", System.currentTimeMillis() + "");
		mapTopic.put("type", type);
		sb.append(MethodUtils.map2json(mapTopic));
		sb.setCharAt(sb.length() - 1, ',');
		String json = sb.append(
				"\"creatorId\":" + UserInfoBean.getInstance().getUserId())
				.append(",")
				.append("\"starId\":" + Long.parseLong(starId))
				.append("}").toString();
		// Sends the JSON as a POST to createTopic; the reply goes to handlerTopic, and parseJson
		// does nothing.
		new RequestThread(RequestThread.createTopic, RequestThread.POST, handlerTopic, json) {

			@Override
			public void parseJson(Message msg) {
			}
		}.start();
	}

	/**
	 * Called from the progress dialog. Uploads that have not opened a connection skip it, and
	 * handler will not create the topic.
	 */
	@Override
	public void onCancelClick() {
		isCancelUpdate = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			cacelSendTopic();
			break;
		// Remembers which field had focus so onResume can focus it again and reopen the keyboard
		// after the picker returns; when neither field had focus, the content field is used.
		case R.id.imgv_take_photo:
			// 获取焦点的处理
			if (edt_title.isFocused()) {
				currentFocusEditText = edt_title;
				currentFocusEditText.clearFocus();

			} else if (et_addTopic.isFocused()) {
				currentFocusEditText = et_addTopic;
				currentFocusEditText.clearFocus();
			} else {
				currentFocusEditText = et_addTopic;

			}
			new Intent(this, ImageGridActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(ImageGridActivity.getIntent(this, new StringBuilder(
					starId)));
			break;
		case R.id.imgv_publish:
			// Reset before each attempt so an earlier cancel or failed upload does not block this
			// one.
			isCancelUpdate = false;
			sendTopic();
			break;

		default:
			break;
		}
	}

	/**
	 * Asks for confirmation only when there is content text or a selected photo path; both exit
	 * paths set BitmapUtil.act_bool before finishing.
	 */
	private void cacelSendTopic() {
		if (et_addTopic.getText().toString().length() > 0
				|| BitmapUtil.drr.size() > 0) {
			DialogWithTwoButton dialog = new DialogWithTwoButton(this,
					"您确定要放弃编辑的内容么？") {

				@Override
				public void clickYes() {
					BitmapUtil.act_bool = true;
					KeyBoardUtils.closeKeybord(et_addTopic,
							PublishTopicActivity.this);
					KeyBoardUtils.closeKeybord(edt_title,
							PublishTopicActivity.this);

					if (et_addTopic != null) {
						et_addTopic.clearFocus();
					}
					if (edt_title != null) {
						edt_title.clearFocus();
					}

					finish();

				}
			};
			dialog.show();
		} else {
			KeyBoardUtils.closeKeybord(et_addTopic, PublishTopicActivity.this);
			BitmapUtil.act_bool = true;
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The strip shows the newest photo first, so the position is reversed: with 3 bitmaps,
		// position 0 opens index 2.
		int index = BitmapUtil.bmp.size() - 1 - position;
		startActivity(ShowBigPictureActivity.getIntent(mContext, 0, index));

	}

	@Override
	protected void onDestroy() {
		// Empties the shared selection lists and resets max, so the next publish screen starts
		// with no photos; the dialog is dismissed so its window does not outlive the activity.
		FileUtils.deleteDir();
		BitmapUtil.bmp.clear();
		BitmapUtil.drr.clear();
		BitmapUtil.max = 0;
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Shows BitmapUtil.bmp in reverse order, each with a delete button and a GIF badge.
	 */
	public class StarPicAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public StarPicAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();

		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getCount() {
			return BitmapUtil.bmp.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * l is an index into drr and bmp, not a list position. The path is removed from list by
		 * value, and the refresh is posted through the adapter's own handler.
		 */
		public void delete(int l) {
			String path = BitmapUtil.drr.get(l);
			list.remove(path);
			BitmapUtil.bmp.remove(l);
			BitmapUtil.drr.remove(l);
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}

		class MyOnClickListener implements OnClickListener {

			private int postion;

			public MyOnClickListener(int postion) {
				this.postion = postion;
			}

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.imgv_delete) {
					delete(postion);

				}
				switch (v.getId()) {
				case R.id.imgv_delete:
					break;

				default:
					break;
				}
			}
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Maps the list position to a data index in reverse: with size 3, position 0 shows
			// bmp[2].
			final int pos = BitmapUtil.bmp.size() - 1 - position;

			ViewHolder holder = null;

			if (null == convertView) {
				convertView = inflater.inflate(
						R.layout.item_selected_photo_with_delete, null);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.imgv_selected_photo);
				holder.img_close = (ImageView) convertView
						.findViewById(R.id.imgv_delete);
				holder.img_gif_flag = (ImageView) convertView
						.findViewById(R.id.img_gif_flag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			int size = BitmapUtil.bmp.size();
			holder.image.setImageBitmap(BitmapUtil.bmp.get(pos));

			holder.img_gif_flag.setVisibility(View.GONE);
			// The index is checked against drr, which can be shorter than bmp; a path containing
			// ".gif" shows the badge.
			if (pos < BitmapUtil.drr.size()
					&& BitmapUtil.drr.get(pos).contains(".gif")) {
				holder.img_gif_flag.setVisibility(View.VISIBLE);
			}

			// The listener receives the data index, so delete removes the matching path and
			// bitmap.
			holder.img_close.setOnClickListener(new MyOnClickListener(pos));

			return convertView;
		}

		public class ViewHolder {

			public ImageView image;
			public ImageView img_gif_flag;
			public ImageView img_close;
		}

		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					starPicAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Decodes the paths of BitmapUtil.drr on a background thread. bmp and list are rebuilt on
		 * the main thread, refreshing the strip after each bitmap. A path that throws IOException
		 * is removed from drr.
		 */
		public void loading() {
			// Clears the displayed state first, then copies drr so the background loop is not
			// affected by main-thread changes to drr.
			BitmapUtil.max = 0;
			BitmapUtil.bmp.clear();
			list.clear();
			notifyDataSetChanged();
			final List<String> paths = new ArrayList<String>(BitmapUtil.drr);
			new Thread(new Runnable() {

				@Override
				public void run() {
					for (final String path : paths) {
						try {
							final Bitmap bm = BitmapUtil.revitionImageSize(path);
							// The bitmap is saved under the file name stripped of its directory
							// and extension, for example "/x/y/p1.jpg" gives "p1".
							String newStr = path.substring(
									path.lastIndexOf("/") + 1,
									path.lastIndexOf("."));
							FileUtils.saveBitmap(bm, newStr);
							// Results are posted to the main thread, and they keep their order
							// because one thread processes the paths in sequence.
							handler.post(new Runnable() {
								@Override
								public void run() {
									addLoaded(path, bm);
								}
							});
						} catch (IOException e) {
							e.printStackTrace();
							handler.post(new Runnable() {
								@Override
								public void run() {
									// Removing the failed path keeps the later paths in line with
									// the index that addLoaded expects.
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
			// A bitmap is accepted only when its path is drr at index bmp.size(), which keeps bmp,
			// drr and list aligned. For example, with drr [a, b], a is taken at 0 and b at 1.
			// Results for paths deleted meanwhile, or left from an earlier loading run, are
			// dropped.
			int n = BitmapUtil.bmp.size();
			if (n < BitmapUtil.drr.size() && BitmapUtil.drr.get(n).equals(path)) {
				BitmapUtil.bmp.add(bm);
				list.add(path);
				// max follows the number of bitmaps actually shown.
				BitmapUtil.max = BitmapUtil.bmp.size();
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back follows the same confirm-or-finish path as the cancel button.
		cacelSendTopic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (currentFocusEditText != null) {
			// Focus and keyboard are restored after 300 ms rather than at once.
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
		if (currentFocusEditText != null) {
			KeyBoardUtils.closeKeybord(currentFocusEditText, mContext);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the strip on return from the picker, since the selection in BitmapUtil.drr may
		// have changed.
		starPicAdapter.update();
	}

	@Override
	public void finish() {
		super.finish();
		// Sets the app-wide isFirstEnterPublishTopic flag on every exit through finish.
		MyApplication.getInstance().isFirstEnterPublishTopic = true;

	}

}
