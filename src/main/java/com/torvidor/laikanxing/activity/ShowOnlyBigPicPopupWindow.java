/*
 * A full-screen viewer that pages through a list of image URLs passed in the launching Intent,
 * starting at a given index. It shows a page counter, a button that swaps in the full-size image,
 * a save-to-storage action and, optionally, praise and comment buttons. initViews reads the
 * extras, wires the optional buttons and then calls showBigPicPopupWindow. That method builds one
 * page view and one original-image flag per URL, and loadImageView fills each page. The flags and
 * mCurrentPostion together decide when btn_orign_pic is visible.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bumptech.glide.Glide;
import com.itwonder.view.AutoScrollViewPager;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXFragmentActivity;
import com.torvidor.laikanxing.bean.CommentInfoBean;
import com.torvidor.laikanxing.bean.PraiseHttpRequestBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.OnPraiseClickListener;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.KLFileUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.widget.TipToast;
import com.torvidor.laikanxing.widget.photoview.PhotoView;
import com.torvidor.laikanxing.widget.photoview.PhotoViewAttacher.OnViewTapListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

public class ShowOnlyBigPicPopupWindow extends LKXFragmentActivity
		implements
			OnClickListener {

	/**
	 * Extra keys written by both getIntent overloads and read back in initViews.
	 */
	public final static String ACTION_SHOW_BOTTOM_OPERATION = "action_show_bottom_operation";
	public final static String ACTION_PICLIST = "action_picList";
	public final static String ACTION_POSITION = "action_position";
	public final static String ACTION_SOURCEID = "action_sourceid";
	public final static String ACTION_SOURCETYPE = "action_sourcetype";

	/**
	 * Computed once when the class loads; it ends with a separator so a file name can be appended
	 * directly.
	 */
	private static final String IMAGE_PATH = Environment
			.getExternalStorageDirectory().toString()
			+ File.separator
			+ "来看星"
			+ File.separator + "Images" + File.separator;

	private ImageButton video_detail_bottomimg_praise, video_detail_comment;
	AutoScrollViewPager show_big_name;
	TextView showbigpic_now;
	Button btn_orign_pic;
	private LinearLayout show_bigpic_download;
	private TextView showbigpic_num;
	/**
	 * Each instantiateItem call appends here, so a page that is destroyed and recreated is added
	 * again.
	 */
	List<ImageView> mImageViewList = new ArrayList<>();
	List<String> pathList;
	/**
	 * Index of the page treated as current: taken from the Intent, then updated by the page
	 * listener, and compared in loadImageView and setOrigianlImage before changing button
	 * visibility.
	 */
	int mCurrentPostion;
	/**
	 * Static so the static savePhotoToSDCard can send its broadcast; initViews sets it and
	 * onDestroy replaces it.
	 */
	static Context mContext;
	private long mSourceId;
	private int mSourceType;
	private boolean showBottomOperation = false;

	/**
	 * Use this overload when praise and comment need a source; the other leaves initViews reading
	 * 0 for id and type.
	 */
	public static Intent getIntent(Context context, List<String> picList,
			int position, long sourceId, int sourceType,
			boolean showBottomOperation) {
		Intent intent = new Intent(context, ShowOnlyBigPicPopupWindow.class);
		// The cast throws at runtime if the list implementation is not Serializable.
		intent.putExtra(ACTION_PICLIST, (Serializable) picList);
		intent.putExtra(ACTION_POSITION, position);
		intent.putExtra(ACTION_SOURCEID, sourceId);
		intent.putExtra(ACTION_SOURCETYPE, sourceType);
		intent.putExtra(ACTION_SHOW_BOTTOM_OPERATION, showBottomOperation);
		return intent;
	}

	public static Intent getIntent(Context context, List<String> picList,
			int position, boolean showBottomOperation) {
		Intent intent = new Intent(context, ShowOnlyBigPicPopupWindow.class);
		intent.putExtra(ACTION_PICLIST, (Serializable) picList);
		intent.putExtra(ACTION_POSITION, position);
		intent.putExtra(ACTION_SHOW_BOTTOM_OPERATION, showBottomOperation);
		return intent;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initEmptyView() {

	}

	@Override
	protected void initListeners() {
		// Relies on btn_orign_pic having been assigned in initViews; the download and comment
		// listeners are attached elsewhere.
		btn_orign_pic.setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		setFullScreenFeature(true);
		setContentView(R.layout.activity_show_only_big_pic);
		mContext = this;
		pathList = (List<String>) getIntent().getSerializableExtra(
				ACTION_PICLIST);
		mCurrentPostion = getIntent().getIntExtra(ACTION_POSITION, 0);
		mSourceId = getIntent().getLongExtra(ACTION_SOURCEID, 0);
		mSourceType = getIntent().getIntExtra(ACTION_SOURCETYPE, 0);
		showBottomOperation = getIntent().getBooleanExtra(
				ACTION_SHOW_BOTTOM_OPERATION, false);

		btn_orign_pic = (Button) findViewById(R.id.btn_orign_pic);
		video_detail_bottomimg_praise = (ImageButton) findViewById(R.id.video_detail_bottomimg_praise);
		video_detail_comment = (ImageButton) findViewById(R.id.video_detail_comment);
		// Without bottom operations both buttons are hidden and get no listeners, so praise and
		// comment cannot fire.
		if (showBottomOperation) {
			video_detail_comment.setVisibility(View.VISIBLE);
			video_detail_comment.setOnClickListener(this);
			video_detail_bottomimg_praise.setVisibility(View.VISIBLE);
			PraiseHttpRequestBean bean = new PraiseHttpRequestBean();
			bean.setSourceId(mSourceId);
			bean.setSourceType(mSourceType);
			bean.setNumber(1);
			// One listener object handles both long-press and touch on the praise button for this
			// source, with a count of 1.
			OnPraiseClickListener listener = new OnPraiseClickListener(bean,
					null, this, video_detail_bottomimg_praise);
			video_detail_bottomimg_praise.setOnLongClickListener(listener);
			video_detail_bottomimg_praise.setOnTouchListener(listener);
		} else {
			video_detail_comment.setVisibility(View.GONE);
			video_detail_bottomimg_praise.setVisibility(View.GONE);
		}
		// Must run after pathList and mCurrentPostion are read, because the pager is sized and
		// positioned from them.
		showBigPicPopupWindow();

	}

	@Override
	protected void onDestroy() {
		// Only replaced if it still points at this instance, so a newer viewer that already set it
		// is not overwritten; the application context keeps static saves and toasts working after
		// this activity ends.
		if (mContext == this) {
			mContext = getApplicationContext();
		}
		super.onDestroy();
	}

	/** 保存方法 */
	public static String savePhotoToSDCard(final Bitmap photoBitmap) {
		// Returns null if the bitmap is null, storage is absent, the file cannot be created,
		// opening fails, or flush/close fails; otherwise it writes a JPEG at quality 100 under a
		// random UUID name and returns the full path.
		String photoPath = null;
		if (photoBitmap != null && KLFileUtils.isSdcardExist()) {
			KLFileUtils.createDirFile(IMAGE_PATH);
			String fileName = UUID.randomUUID().toString() + ".jpg";
			if (KLFileUtils.createNewFile(IMAGE_PATH + fileName) != null) {
				FileOutputStream fileOutputStream = null;
				try {
					fileOutputStream = new FileOutputStream(IMAGE_PATH
							+ fileName);
					photoBitmap.compress(CompressFormat.JPEG, 100,
							fileOutputStream);
				} catch (FileNotFoundException e) {
					return null;
				} finally {
					if (fileOutputStream != null) {
						try {
							fileOutputStream.flush();
							fileOutputStream.close();
						} catch (IOException e) {
							return null;
						}
					}
				}
				// The media scan broadcast makes the new file visible to other apps; it needs
				// mContext to be non-null.
				mContext.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://" + IMAGE_PATH + fileName)));
				photoPath = IMAGE_PATH + fileName;
			}
		}
		return photoPath;
	}

	private void downloadFile() {
		NetWorkUtils instance = new NetWorkUtils(mContext);
		if (instance.getConnectState() != NetWorkUtils.NetWorkState.NONE) {
			// A connection that is present but not WiFi asks for confirmation before saving; WiFi
			// saves at once; no connection only shows a toast.
			if (instance.getConnectState() != NetWorkUtils.NetWorkState.WIFI) {
				AlertDialog login_dialog = new AlertDialog.Builder(this)
						.create();
				View view = View.inflate(this, R.layout.dialog_download_pic,
						null);
				final AlertDialog dialog = login_dialog;
				view.findViewById(R.id.dialog_pic_download).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// loadImageSync blocks, so it runs off the main thread; the Toast
								// is posted to the main thread after a successful save.
								new Thread(new Runnable() {

									@Override
									public void run() {
										// loadImageSync blocks, and the URL chosen is whichever
										// page the pager reports as current when this thread runs.
										String path = savePhotoToSDCard(LKXImageLoader
												.getInstance().loadImageSync(
														pathList
																.get(show_big_name
																		.getCurrentItem())));

										if (path != null) {
											// Only a successful save shows feedback; a null path
											// ends silently.
											new Handler(Looper.getMainLooper()).post(new Runnable() {
												@Override
												public void run() {
											Toast toast = Toast.makeText(
													mContext, "保存成功",
													Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, 0,
													0);
											toast.show();
												}
											});
										}
									}
								}).start();
							}
						});
				// The size is applied after show(): 60% of the window width by 40% of its height,
				// e.g. 648×768 on a 1080×1920 window.
				login_dialog.setView(view, 0, 0, 0, 0);
				login_dialog.show();
				Window window = login_dialog.getWindow();
				window.setGravity(Gravity.CENTER);
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.height = (int) (DensityUtils.getWindowHeight(this) * 0.4);
				lp.width = (int) (DensityUtils.getWindowWidth(this) * 0.6);
				window.setAttributes(lp);
			} else {
				new AsyncTask<Void, Void, Bitmap>() {
					@Override
					protected Bitmap doInBackground(Void... params) {
						if (Looper.myLooper() == null) {
							Looper.prepare();
						}
						Bitmap bitmap = null;
						try {
							// Integer.MIN_VALUE is Glide's original-size marker, and get() blocks
							// this background thread until loading ends; errors are logged and
							// null is returned.
							bitmap = Glide
									.with(mContext)
									.load(pathList.get(show_big_name
											.getCurrentItem())).asBitmap()
									.into(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
						} catch (ExecutionException e) {
							MethodUtils.myLog(e.getMessage());
						} catch (InterruptedException e) {
							MethodUtils.myLog(e.getMessage());
						}
						return bitmap;
					}

					protected void onPostExecute(Bitmap result) {
						// Runs on the main thread, so the file write happens there and TipToast
						// can be shown directly.
						if (result != null) {
							String path = savePhotoToSDCard(result);
							if (path != null) {
								TipToast.MakeText(getApplicationContext(), false,
										"保存成功", R.color.white, R.drawable.tips).show();
							}
						}
					};

				}.execute();
			}
		} else {
			MethodUtils.myToast(this, "当前网络不可用,请检查");
		}
	}

	/**
	 * One pre-inflated page per URL, index-aligned with pathList and isOriginalImages.
	 */
	ArrayList<View> views = new ArrayList<View>();

	public void showBigPicPopupWindow() {
		show_bigpic_download = (LinearLayout) findViewById(R.id.show_bigpic_download);
		show_bigpic_download.setOnClickListener(this);
		showbigpic_now = (TextView) findViewById(R.id.showbigpic_now);
		showbigpic_num = (TextView) findViewById(R.id.showbigpic_num);
		showbigpic_num.setText(pathList.size() + "");
		show_big_name = (AutoScrollViewPager) findViewById(R.id.show_big_name);
		ShowBigAdapter adapter = new ShowBigAdapter(this);
		// Every page is inflated up front, so the adapter only looks views up by position.
		for (int index = 0; index < pathList.size(); index++) {
			View childView = View.inflate(mContext, R.layout.item_bigpic, null);
			views.add(childView);
			isOriginalImages.add(false);
		}
		show_big_name.setAdapter(adapter);
		// The listener is attached afterwards, so this initial jump does not reach onPageSelected;
		// the counter is set by hand on the next line.
		show_big_name.setCurrentItem(mCurrentPostion);
		showbigpic_now.setText((mCurrentPostion + 1) + "");
		show_big_name.setOnPageChangeListener(mOnPageChangeListener);
	}

	private OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// While dragging, position is the page at the left edge, so this value can lag until
			// onPageSelected sets the final page.
			mCurrentPostion = position;
		}

		@SuppressLint("HandlerLeak")
		@Override
		public void onPageSelected(final int position) {
			/** 当前第几张，从0起 */
			mCurrentPostion = position;
			// The counter is 1-based: position 0 shows "1". onClick later parses this text back
			// into an index.
			showbigpic_now.setText(mCurrentPostion + 1 + "");
			if (isOriginalImages.get(position)) {
				btn_orign_pic.setVisibility(View.GONE);
			} else {
				btn_orign_pic.setVisibility(View.VISIBLE);
			}

			// GIF pages always hide the button because they are already loaded full size by Glide.
			if (pathList != null && pathList.size() > position
					&& pathList.get(position).contains(".gif")) {
				btn_orign_pic.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Per-page flag: true once the full image is shown or the loaded image already fits the
	 * window.
	 */
	ArrayList<Boolean> isOriginalImages = new ArrayList<Boolean>();

	private DisplayImageOptions optionsNoLoadingImage = LKXImageLoader
			.getOptionsNoLoadingImage();

	/**
	 * Only the current page's button is updated here; other pages are handled by onPageSelected
	 * when they become current.
	 */
	final void setOrigianlImage(boolean isOriginal, int position) {
		isOriginalImages.set(position, isOriginal);
		if (position == mCurrentPostion) {
			if (isOriginal) {
				btn_orign_pic.setVisibility(View.GONE);
			} else {
				btn_orign_pic.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * GIF URLs go straight to Glide. Others ask getLocalBitmap about the original URL (path plus
	 * LKXImageLoader.suffix). Message 0 shows that original and marks the page; message 1 loads
	 * the plain path and decides from the bitmap size.
	 */
	@SuppressLint("HandlerLeak")
	public void loadImageView(final int position, final PhotoView pic) {
		final String path = pathList.get(position);
		final String pathOriginal = path + LKXImageLoader.suffix;
		pic.setScaleType(ScaleType.FIT_CENTER);
		if (path.contains(".gif")) {
			Glide.with(mContext).load(path).override(Integer.MIN_VALUE, Integer.MIN_VALUE)
					.into(pic);
			if (position == mCurrentPostion) {
				btn_orign_pic.setVisibility(View.GONE);
			}
		} else {
			LKXImageLoader.getLocalBitmap(pic, pathOriginal, new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						setOrigianlImage(true, position);
						LKXImageLoader.getInstance().displayImageNoPack(
								pathOriginal, pic);
						isOriginalImages.set(position, true);
						break;
					case 1:
						Glide.with(mContext).load(path).into(pic);
						// This second load is made for its listener, which reports the decoded
						// bitmap size used to set the flag.
						LKXImageLoader.getInstance().displayImageFullScreen(
								path,
								pic,
								DensityUtils.getWindowWidth(mContext),
								DensityUtils.getWindowHeight(mContext),
								new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(
											String imageUri, View view) {

									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {

									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										int bitmapWidth = loadedImage
												.getWidth();
										int bitmapHeight = loadedImage
												.getHeight();
										int windowWidth = DensityUtils
												.getWindowWidth(mContext);
										int windowHeight = DensityUtils
												.getWindowHeight(mContext);
										// The longer side is compared with the matching window
										// side. For example, a 1200×800 bitmap on a 1080-wide
										// window gives 1080 >= 1200 false, so the button stays
										// visible. A 600×900 bitmap on a 1920-high window counts
										// as original.
										if (bitmapWidth > bitmapHeight) {
											if (windowWidth >= bitmapWidth) {
												setOrigianlImage(true,
														position);
											} else {
												setOrigianlImage(false,
														position);
											}
										} else {
											if (windowHeight >= bitmapHeight) {
												setOrigianlImage(true,
														position);
											} else {
												setOrigianlImage(false,
														position);
											}
										}
										if (mCurrentPostion == position) {

										}
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {

									}
								});
						break;
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_orign_pic:
			// The index comes from the counter text, e.g. "3" gives 2. That page's PhotoView gets
			// the URL at original size and is marked original.
			int currentItem = Integer.parseInt(showbigpic_now.getText()
					.toString()) - 1;
			Glide.with(mContext).load(pathList.get(currentItem))
					.override(Integer.MIN_VALUE, Integer.MIN_VALUE)
					.into((ImageView) views.get(currentItem).findViewById(R.id.touch_pic));
			setOrigianlImage(true, currentItem);
			break;
		case R.id.btn_close:
			finish();
			break;
		case R.id.show_bigpic_download:
			downloadFile();
			break;
		case R.id.video_detail_comment:
			// Logged-out users are sent to login. Otherwise a type-2 comment for this source and
			// user is opened, and only a createComment success shows a toast.
			if (!MyApplication.isLogin) {
				startActivity(LoginActivity.getIntent(mContext));
			} else {
				CommentInfoBean commentInfoBean = new CommentInfoBean();
				commentInfoBean.setSourceId(mSourceId);
				commentInfoBean.setSourceType(mSourceType);
				commentInfoBean.setType(2L);
				commentInfoBean.setUserId(Long.parseLong(UserInfoBean
						.getInstance().getUserId()));
				NetMine.showReturnPop(new NetHandler(mContext) {
					public void handleSuccess(Message msg) {
						if (msg.what == RequestThread.createComment) {
							TipToast.MakeText(mContext, true, "发布成功", R.color.white, R.drawable.tips).show();
						}
					};
				}, getSupportFragmentManager(), commentInfoBean, 2);
			}
			break;
		}
	}

	/**
	 * Serves the pre-inflated views from the activity instead of creating pages.
	 */
	class ShowBigAdapter extends PagerAdapter {

		private final ShowOnlyBigPicPopupWindow activity;

		ShowBigAdapter(ShowOnlyBigPicPopupWindow activity) {
			this.activity = activity;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached; it stays in views and is reused if the position is
			// instantiated again.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return activity.pathList.size();
		}

		@SuppressLint("HandlerLeak")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page view itself is returned as the key, which is what isViewFromObject compares
			// against.
			View view = activity.views.get(position);
			final PhotoView touch_pic = (PhotoView) view
					.findViewById(R.id.touch_pic);
			// Tapping the image closes the viewer.
			touch_pic.setOnViewTapListener(new OnViewTapListener() {

				@Override
				public void onViewTap(View arg0, float arg1, float arg2) {
					finish();
				}
			});
			loadImageView(position, touch_pic);
			mImageViewList.add(touch_pic);

			// Hides the button when the current page is a GIF at the moment it is created, before
			// any page change fires.
			if (pathList != null && pathList.size() > position
					&& position == mCurrentPostion
					&& pathList.get(position).contains(".gif")) {
				btn_orign_pic.setVisibility(View.GONE);
			}
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
