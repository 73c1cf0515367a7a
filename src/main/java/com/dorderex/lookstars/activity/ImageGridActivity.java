/*
 * Shows the device's pictures in a grid so the user can pick up to nine, either from the albums or
 * by taking a new photo with the camera. onCreate loads the albums through AlbumHelper and merges
 * all their images into one list for the grid adapter. Picked paths live in the static list
 * BitmapUtil.drr, and the adapter reports the count back to keep the finish button up to date.
 * Tapping the title or arrow opens a popup of albums, and picking one swaps the grid's data.
 * Finish, back and the camera result each open PublishTopicActivity only while the shared
 * isFirstEnterPublishTopic flag is set, and clear the flag first so this happens once.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.ImageBucketAdapter;
import com.dorderex.lookstars.adapter.ImageGridAdapter;
import com.dorderex.lookstars.adapter.ImageGridAdapter.TakePhotoInterface;
import com.dorderex.lookstars.adapter.ImageGridAdapter.TextCallback;
import com.dorderex.lookstars.adapter.XiangCeTabAdapter;
import com.dorderex.lookstars.bean.ImageBucket;
import com.dorderex.lookstars.bean.ImageItem;
import com.dorderex.lookstars.util.AlbumHelper;
import com.torvidor.laikanxing.util.BitmapUtil;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ShadowUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class ImageGridActivity extends Activity implements OnItemClickListener {

	/**
	 * Extra key under which showWindow's list click passes an item to a new instance of this
	 * activity.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	private TextView click_title_titlebar, bt_Finish;
	private ImageView btn_back, down;
	/**
	 * 标题栏
	 */
	private RelativeLayout titlebar;
	/**
	 * 所有图片文件包含在各自的相册文件夹中
	 */
	private List<ImageBucket> dataListPath;
	private List<ImageItem> dataList = new ArrayList<ImageItem>();
	private GridView gridView;
	private ImageGridAdapter adapter;
	/**
	 * 自定义的相册对象
	 */
	private AlbumHelper helper;
	private Context mContext;
	/**
	 * 相册弹窗的定位view
	 */
	private View popLoction;
	/**
	 * 所有的相册路径
	 */
	private List<ImageBucket> xiangCeList;
	private XiangCeTabAdapter xiangCeTabAdapter;

	/**
	 * 用于填充相册集合布局
	 */
	private LayoutInflater layoutInflater;
	/**
	 * 相册集合view布局
	 */
	private View view;
	/**
	 * 展示相册集合的列表
	 */
	private ListView xiangCeTabLv;
	/**
	 * Set here but never read in the shown code.
	 */
	private boolean isUp = true;

	/**
	 * 展示相册PopupWindow
	 */
	private PopupWindow popupWindow;
	/**
	 * Star id from the launching intent, passed on unchanged to PublishTopicActivity.getIntent.
	 */
	private StringBuilder starId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		// intent传递参数
		starId = new StringBuilder(getIntent().getStringExtra("startid"));
		mContext = this;
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		// The album list for the showWindow popup is loaded with the helper set up on the
		// application context, before it is set up again on this activity.
		xiangCeList = helper.getImagesBucketList(false);
		helper = AlbumHelper.getHelper();
		helper.init(mContext);
		cameraBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_camera);
		dataListPath = helper.getImagesBucketList(true);
		// dataList is a new list that gathers the images of every bucket.
		dataList = new ArrayList<ImageItem>();
		dataList.clear();
		// Merges every album's images into the grid's starting list, so the grid first shows all
		// pictures across albums.
		for (int i = 0; i < dataListPath.size(); i++) {

			dataList.addAll(dataListPath.get(i).imageList);

		}
		// initView must run before setListener, because the listeners are attached to views found
		// in initView.
		initView();
		setListener();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		titlebar = (RelativeLayout) findViewById(R.id.titlebar);
		ShadowUtils.setTitleBarShadow(this, titlebar);
		// 完成按钮
		bt_Finish = (TextView) findViewById(R.id.bt);
		// Start the button from the shared selection count, so picks kept from an earlier visit
		// show at once.
		setBtFinish(BitmapUtil.drr.size());
		// 箭头
		down = (ImageView) findViewById(R.id.down);
		// 代表相册
		click_title_titlebar = (TextView) findViewById(R.id.click_title_titlebar);
		// 左上角←
		btn_back = (ImageView) findViewById(R.id.inpositive);
		// 图片网格
		gridView = (GridView) findViewById(R.id.gridview);

		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.xiangcetabwindow, null);
		xiangCeTabLv = (ListView) view.findViewById(R.id.xiangcetab);

		popLoction = findViewById(R.id.pop_location);

		// The handler lets the adapter ask for the limit toast by sending a message with what 0.
		adapter = new ImageGridAdapter(this, dataList, mHandler);
		adapter.setTakePhotoInterface(new TakePhotoInterface() {

			@Override
			public void takePhotoFunction() {
				photo();
			}
		});
		gridView.setAdapter(adapter);
		// The adapter calls back with the new selection count after each change, which keeps the
		// button label in step.
		adapter.setTextCallback(new TextCallback() {
			public void onListen(int count) {
				setBtFinish(count);
			}
		});
	}

	/** 设置完成按钮样式 **/
	private void setBtFinish(int i) {
		// Zero picks gives a gray "完成" label; any other count, e.g. 3, gives a highlighted
		// "完成(3)".
		if (i == 0) {
			bt_Finish.setBackgroundResource(R.drawable.rectangle_shape_imagegrid_finish_1);
			bt_Finish.setText("完成");
			bt_Finish.setTextColor(getResources().getColor(R.color.text_gray));
		} else {
			bt_Finish.setBackgroundResource(R.drawable.rectangle_shape_imagegrid_finish_2);
			bt_Finish.setText("完成" + "(" + i + ")");
			bt_Finish.setTextColor(getResources().getColor(R.color.text_white_2));
		}
	}

	/**
	 * 点击事件
	 */
	private void setListener() {
		bt_Finish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				List<String> list = new ArrayList<String>();

				// When the shared act_bool flag is set it is cleared here; the later finish() runs
				// either way.
				if (BitmapUtil.act_bool) {
					finish();
					BitmapUtil.act_bool = false;
				}

				// Only the first exit opens the publish screen; the flag is cleared before the
				// launch, so later exits just close this screen.
				if (MyApplication.getInstance().isFirstEnterPublishTopic) {
					MyApplication.getInstance().isFirstEnterPublishTopic = false;
					Intent intent = PublishTopicActivity.getIntent(ImageGridActivity.this, starId);
					intent.setFlags(536870912);
					startActivity(intent);

				}
				finish();
			}
		});
		/**
		 * 点击返回按钮
		 */

		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().isFirstEnterPublishTopic) {
					MyApplication.getInstance().isFirstEnterPublishTopic = false;
					
					Intent intent = PublishTopicActivity.getIntent(ImageGridActivity.this, starId);
					intent.setFlags(536870912);
					startActivity(intent);
					

				}
				finish();
			}
		});

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 通知adapter更新
				adapter.notifyDataSetChanged();
			}
		});
		// 监听
		ShowDirectoryClickListener mShowDirectoryClickListener = new ShowDirectoryClickListener();
		// 箭头监听
		down.setOnClickListener(mShowDirectoryClickListener);
		// 相册监听
		click_title_titlebar.setOnClickListener(mShowDirectoryClickListener);

	}

	/**
	 * 展示相册PopupWindow
	 * 
	 * @param parent
	 */
	@SuppressWarnings("deprecation")
	private void showWindow(View parent) {
		// 判断PopupWindow是否已经存在
		if (popupWindow == null) {
			// The adapter and popup are built only on the first call and reused after that, so the
			// album list is read once.
			xiangCeTabAdapter = new XiangCeTabAdapter(this, xiangCeList);
			xiangCeTabLv.setAdapter(xiangCeTabAdapter);

			// 实例化PopupWindow对象
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, 400);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager wm = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
		// 获取屏幕的宽度
		@SuppressWarnings("deprecation")
		int xPos = wm.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;

		popupWindow.showAsDropDown(parent, xPos, 0);
		xiangCeTabLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(ImageGridActivity.this, ImageGridActivity.class);
				// The tapped row index arg2 is used to read from dataList, the grid's current
				// image list.
				intent.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST, (Serializable) dataList.get(arg2));
				startActivity(intent);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

	}

	/**
	 * 添加的统计代码
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 添加的统计代码
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private ListView lvPicTab;
	private ImageBucketAdapter imageBucketAdapter;
	private PopupWindow mPopup;

	/**
	 * 更改相册集合的背景箭头
	 * 
	 */
	class ShowDirectoryClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {
			// Turn the arrow up while the album popup is open; the dismiss listener below turns it
			// back down.
			down.setBackgroundResource(R.drawable.show_shop_filter_up);
			showPathList();
		}
	}

	private void showPathList() {
		// A new view, adapter and popup are built on every tap, so each opening lists dataListPath
		// as it is at that moment.
		View cview = LayoutInflater.from(mContext).inflate(R.layout.view_image_bucket, null);
		lvPicTab = (ListView) cview.findViewById(R.id.lvTab);
		imageBucketAdapter = new ImageBucketAdapter(mContext, dataListPath);
		lvPicTab.setAdapter(imageBucketAdapter);
		// Row taps go to this activity's own onItemClick, which swaps the grid to the chosen
		// album.
		lvPicTab.setOnItemClickListener(this);
		mPopup = new PopupWindow(cview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mPopup.setFocusable(true);
		mPopup.setTouchable(true);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		// Dropped below the pop_location view, shifted down by 50 dp converted to pixels for this
		// screen.
		mPopup.showAsDropDown(popLoction, 0, DensityUtils.dp2px(mContext, 50));
		mPopup.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				down.setBackgroundResource(R.drawable.show_shop_filter_down_gray);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// dataList now points at the chosen album's own image list instead of the merged list
		// built in onCreate.
		dataList = dataListPath.get(position).imageList;
		adapter.setDataList(dataList);
		click_title_titlebar.setText(dataListPath.get(position).bucketName);
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
		}
	}

	/**
	 * Builds the intent this activity reads in onCreate; startid must be non-null, since
	 * toString() is called on it.
	 */
	public static Intent getIntent(Context context, StringBuilder startid) {

		Intent intent = new Intent(context, ImageGridActivity.class);
		intent.putExtra("startid", startid.toString());
		return intent;
	}

	@Override
	public void onBackPressed() {
		// Like the back button in the title bar, system back opens PublishTopicActivity only on the
		// first entry.
		super.onBackPressed();
		if (MyApplication.getInstance().isFirstEnterPublishTopic) {
			MyApplication.getInstance().isFirstEnterPublishTopic = false;
			Intent intent = PublishTopicActivity.getIntent(ImageGridActivity.this, starId);
			intent.setFlags(536870912);
			startActivity(intent);
		}

	}

	/**
	 * 照相获取图片
	 */
	public void photo() {
		// The action is already set by the constructor; setAction below sets the same value again.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 设置action
		openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		sDir = new StringBuffer();
		// 获取sd卡目录

		if (hasSDcard()) {
			// Photos go under MyPicture on external storage when it is mounted, otherwise under
			// the system root directory.
			sDir.append(Environment.getExternalStorageDirectory() + "/MyPicture/");
		} else {
			String dataPath = Environment.getRootDirectory().getPath();
			sDir.append(dataPath + "/MyPicture/");

		}
		// 创建文件
		File fileDir = new File(sDir.toString());
		// Creation is tried only when the folder is missing; if mkdirs fails, a toast is shown and
		// the camera is not opened.
		if (!fileDir.exists() && !fileDir.mkdirs()) {
			Toast.makeText(this, "无法保存照片", Toast.LENGTH_SHORT).show();
			return;
		}
		// 文件
		File file = new File(fileDir, String.valueOf(System.currentTimeMillis()) + ".jpg");
		// Kept in a field so onActivityResult can add this path to the selection once the camera
		// returns.
		path = file.getPath();
		// 文件路径
		Uri imageUri = Uri.fromFile(file);
		// 指定照相图片保存路径
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	public static boolean hasSDcard() {

		String status = Environment.getExternalStorageState();

		// Only the mounted state counts as available; any other state sends photos to the root
		// directory path.
		if (status.equals(Environment.MEDIA_MOUNTED)) {

			return true;

		} else {

			return false;

		}

	}

	// 拍照的可变变量
	private StringBuffer sDir;
	// 创建bitmap对象
	private Bitmap cameraBitmap;
	private static final int TAKE_PICTURE = 0;
	private String path = "";

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message what 0 means the nine-picture limit was reached.
				Toast.makeText(ImageGridActivity.this, "最多选择9张图片", Toast.LENGTH_SHORT).show();

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		case TAKE_PICTURE:
			// The new photo is added only while fewer than nine are picked and the result code is
			// -1; with 8 picked it becomes the ninth, with 9 it is dropped.
			if (BitmapUtil.drr.size() < 9 && resultCode == -1) {

				// 记录拍照图片路径
				BitmapUtil.drr.add(path);
			}

			// Whatever the camera result, this screen finishes and may open the publish screen
			// under the same one-time flag.
			if (MyApplication.getInstance().isFirstEnterPublishTopic) {
				MyApplication.getInstance().isFirstEnterPublishTopic = false;
				Intent intent = PublishTopicActivity.getIntent(ImageGridActivity.this, starId);
				intent.setFlags(536870912);
				startActivity(intent);

			}
			finish();

			break;

		default:

			break;

		}

	}
}
