/*
 * Full-screen pager that shows photos one per page in one of two modes chosen by an intent extra:
 * delete mode pages through the shared picked lists in BitmapUtil (paths in drr, bitmaps in bmp)
 * and lets the user drop the current one, while select mode pages through one album bucket from
 * AlbumHelper and toggles each picture in or out of those same shared lists. mCurrentPostion, kept
 * current by the page listener, tells every click handler which item to act on. The static
 * getIntent factories must be used to launch it, because initViews reads their extras before
 * building one pre-inflated page view per item for ShowBigAdapter. Sending and closing are
 * reported to other screens through EventBus.
 */
package com.torvidor.laikanxing.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.itwonder.view.AutoScrollViewPager;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXFragmentActivity;
import com.torvidor.laikanxing.activity.v3.TopicDetailV3Activity;
import com.torvidor.laikanxing.bean.ImageBucket;
import com.torvidor.laikanxing.bean.ImageItem;
import com.torvidor.laikanxing.bean.PictureSelectBean;
import com.torvidor.laikanxing.util.AlbumHelper;
import com.torvidor.laikanxing.util.BitmapCache;
import com.torvidor.laikanxing.util.BitmapUtil;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.widget.DialogWithOneButton;
import com.torvidor.laikanxing.widget.photoview.PhotoView;
import com.torvidor.laikanxing.widget.photoview.PhotoViewAttacher;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShowBigPictureActivity extends LKXFragmentActivity implements View.OnClickListener {

	/**
	 * Extra keys shared by the getIntent factories and initViews; an extra a factory leaves out
	 * falls back to 0, null or an empty string when read.
	 */
	private static final String ACTION_OPERATION = "action_operation";
	private static final String ACTION_POSITION = "action_position";
	private static final String ACTION_IMAGE_LIST = "action_image_list";
	private static final String ACTION_IMAGE_LIST_PATH_POSITION = "action_image_list_path_position";
	private static final String ACTION_IMAGE_FROM_SOURCE = "action_image_from_source";

	/**
	 * Values for the operation extra; initViews and onClick compare mOpertionFlag against the
	 * literals 0 and 1, so these numbers must stay as they are.
	 */
	public final static int ACTION_DELETE = 0;
	public final static int ACTION_SELECT = 1;

	/**
	 * With no extras the activity opens in delete mode at position 0.
	 */
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, ShowBigPictureActivity.class);
		return intent;
	}

	public static Intent getIntent(Context context, int operation, int position) {
		Intent intent = new Intent(context, ShowBigPictureActivity.class);
		intent.putExtra(ACTION_OPERATION, operation);
		intent.putExtra(ACTION_POSITION, position);
		return intent;
	}

	public static Intent getIntent(Context context, int operation, int position, int imagePathListPosition) {
		Intent intent = new Intent(context, ShowBigPictureActivity.class);
		intent.putExtra(ACTION_OPERATION, operation);
		intent.putExtra(ACTION_POSITION, position);
		intent.putExtra(ACTION_IMAGE_LIST_PATH_POSITION, imagePathListPosition);
		return intent;
	}

	public static Intent getIntent(Context context, int operation, int position, int imagePathListPosition, String comeFromSource) {
		Intent intent = new Intent(context, ShowBigPictureActivity.class);
		intent.putExtra(ACTION_OPERATION, operation);
		intent.putExtra(ACTION_POSITION, position);
		intent.putExtra(ACTION_IMAGE_LIST_PATH_POSITION, imagePathListPosition);
		intent.putExtra(ACTION_IMAGE_FROM_SOURCE, comeFromSource);
		return intent;
	}

	/**
	 * The list passed here is read in initViews, but select mode replaces it there with the album
	 * bucket's list.
	 */
	public static Intent getIntent(Context context, int operation, int position, ArrayList<ImageItem> dataList) {
		Intent intent = new Intent(context, ShowBigPictureActivity.class);
		intent.putExtra(ACTION_OPERATION, operation);
		intent.putExtra(ACTION_POSITION, position);
		intent.putExtra(ACTION_IMAGE_LIST, dataList);
		return intent;
	}

	private AutoScrollViewPager show_big_name;
	private ImageView img_opertion;
	private ShowBigAdapter showBigAdapter;

	/**
	 * Holds BitmapUtil.drr itself in delete mode, not a copy, so it shrinks when a picture is
	 * deleted.
	 */
	List<String> pathList = new ArrayList<String>();
	List<ImageView> mImageViewList = new ArrayList<ImageView>();

	int mCurrentPostion = 0;
	/**
	 * One inflated page per item, indexed like pathList or dataList, so its size must match
	 * getCount.
	 */
	ArrayList<View> views = new ArrayList<View>();
	int mOpertionFlag = 0;

	List<ImageItem> dataList = new ArrayList<ImageItem>();

	BitmapCache bitmapCache;

	private Context mContext;
	private ImageView img_pic_origin_status;
	private RelativeLayout rl_pic_bottom_send;
	private TextView tv_pic_send;
	private TextView tv_pic_selected_count;
	private int maxCountPic;
	/**
	 * Decides the selection limit and whether the bottom send bar is shown.
	 */
	private String comeFromSource = "";
	private int imagePathListPosition;

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		// Records the visible page for onClick and, in select mode, updates the two status icons
		// to match that picture.
		@SuppressLint("HandlerLeak")
		@Override
		public void onPageSelected(final int position) {
			mCurrentPostion = position;
			if (mOpertionFlag == ShowBigPictureActivity.ACTION_SELECT) {
				showPictureSelectedStatus(position);
			}
		}
	};

	@Override
	protected void initViews() {
		setFullScreenFeature(true);
		setContentView(R.layout.activity_show_big_picture);
		// Operation defaults to 0, so an intent without the extra opens in delete mode.
		mOpertionFlag = getIntent().getIntExtra(ACTION_OPERATION, 0);
		mCurrentPostion = getIntent().getIntExtra(ACTION_POSITION, 0);
		dataList = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ACTION_IMAGE_LIST);
		imagePathListPosition = getIntent().getIntExtra(ACTION_IMAGE_LIST_PATH_POSITION, 0);
		comeFromSource = getIntent().getStringExtra(ACTION_IMAGE_FROM_SOURCE);
		// Turning a missing source into an empty string keeps the equals calls below from
		// throwing.
		if (comeFromSource == null) {
			comeFromSource = Constants.EMPTY_STR;
		}

		mContext = this;
		img_opertion = (ImageView) findViewById(R.id.img_opertion);
		rl_pic_bottom_send = (RelativeLayout) findViewById(R.id.rl_pic_bottom_send);
		img_pic_origin_status = (ImageView) findViewById(R.id.img_pic_origin_status);
		tv_pic_send = (TextView) findViewById(R.id.tv_pic_send);
		tv_pic_selected_count = (TextView) findViewById(R.id.tv_pic_selected_count);

		// Keyboard source allows 9 selected pictures and any other source 50; for example, from
		// the keyboard with 9 already picked, selecting a tenth only shows the limit toast.
		if (!comeFromSource.equals("action_source_keyboard")) {
			maxCountPic = 50;
		} else {
			maxCountPic = 9;
		}

		// The send bar and its count appear only for the keyboard source.
		if (!TextUtils.isEmpty(comeFromSource) && comeFromSource.equals("action_source_keyboard")) {
			rl_pic_bottom_send.setVisibility(View.VISIBLE);
			showPicSelectedCountAtBottom();
		} else {
			rl_pic_bottom_send.setVisibility(View.INVISIBLE);
		}

		if (mOpertionFlag == 0) {
			img_opertion.setBackgroundResource(R.drawable.pictures_icon_delete);

			// Pages come from the shared picked-path list; the adapter pairs each path with the
			// bitmap at the same index in BitmapUtil.bmp.
			pathList = BitmapUtil.drr;
			for (int i = 0; i < pathList.size(); i++) {
				View view = View.inflate(this, R.layout.show_big_picture_base_item, null);
				views.add(view);
			}
		} else {
			// In select mode the pager shows the album bucket at imagePathListPosition, and images
			// load through the app-wide bitmap cache.
			dataList = ((ImageBucket) AlbumHelper.getHelper().getImagesBucketList(true).get(imagePathListPosition)).imageList;
			bitmapCache = MyApplication.getInstance().getBitmapCache();

			img_opertion.setBackgroundResource(R.drawable.pictures_no);
			img_pic_origin_status.setImageResource(R.drawable.pic_origin_false);

			for (int i = 0; i < dataList.size(); i++) {
				View view = View.inflate(this, R.layout.show_big_picture_base_item, null);
				views.add(view);
			}
		}
		show_big_name = (AutoScrollViewPager) findViewById(R.id.show_big_name);
		showBigAdapter = new ShowBigAdapter();
		show_big_name.setAdapter(showBigAdapter);
		// The listener is attached after setCurrentItem, so the starting page's status icons are
		// set by the direct call just below.
		show_big_name.setCurrentItem(mCurrentPostion);
		showPictureSelectedStatus(mCurrentPostion);
		show_big_name.setOnPageChangeListener(mOnPageChangeListener);
	}

	@Override
	protected void initEmptyView() {
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.rl_img_title_back).setOnClickListener(this);
		img_opertion.setOnClickListener(this);
		img_pic_origin_status.setOnClickListener(this);
		findViewById(R.id.rl_img_pic_origin_status).setOnClickListener(this);
		tv_pic_send.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_img_title_back:
			finish();
			break;
		case R.id.img_opertion:
			if (mOpertionFlag == 0) {
				// Both shared lists are indexed in step, so the path and bitmap at the visible
				// position are removed together before the screen closes.
				BitmapUtil.drr.remove(mCurrentPostion);
				BitmapUtil.bmp.remove(mCurrentPostion);
				finish();
			} else if (mOpertionFlag == 1) {
				selectPic();
			}
			break;
		case R.id.rl_img_pic_origin_status:
		case R.id.img_pic_origin_status:
			selectSendOriginPic();
			break;
		case R.id.tv_pic_send:
			// With no network a one-button dialog is shown and nothing is sent.
			if (!NetWorkUtils.isNetworkAvailable(mContext)) {
				new DialogWithOneButton(mContext, "\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u63a5\u540e\u518d\u8bd5", "\u63d0\u793a") {

					@Override
					public void clickYes() {
						dismiss();
					}
				}.show();
			} else {
                // Posts the integer 10 to EventBus subscribers, then brings back
                // TopicDetailV3Activity; CLEAR_TOP with SINGLE_TOP finishes the activities above
                // an existing instance instead of starting a new one.
                EventBus.getDefault().post(10);
				Intent intent = TopicDetailV3Activity.getIntent(mContext);
	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
	            startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles the visible album picture in or out of the shared picked lists, keeps the bucket's
	 * flag and the icon in step, and refreshes the bottom count.
	 */
	private void selectPic() {
		boolean isSelected;
		String strImagePath = dataList.get(mCurrentPostion).imagePath;
		ImageItem item = dataList.get(mCurrentPostion);

		// A failed decode is only logged, so the bitmap stored in BitmapUtil.bmp may be null.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapUtil.revitionImageSize(strImagePath);
		} catch (Exception e) {
			MethodUtils.myLog("ShowBigPicture", e.getMessage());
		}

		// Below the limit both selecting and deselecting are allowed; at the limit only
		// deselecting works, and selecting a new picture shows a toast with the limit.
		if (BitmapUtil.drr.size() < maxCountPic) {
			item.isSelected = !item.isSelected;
			isSelected = item.isSelected;
			if (isSelected) {
				((ImageBucket) AlbumHelper.getHelper().getImagesBucketList(true).get(imagePathListPosition)).imageList.get(mCurrentPostion).isSelected = true;
				img_opertion.setBackgroundResource(R.drawable.pictures_selected);
				BitmapUtil.bmp.add(bitmap);
				BitmapUtil.drr.add(strImagePath);
				showPicSelectedCountAtBottom();
			} else {
				if (!isSelected) {
					((ImageBucket) AlbumHelper.getHelper().getImagesBucketList(true).get(imagePathListPosition)).imageList.get(mCurrentPostion).isSelected = false;
					img_opertion.setBackgroundResource(R.drawable.pictures_no);
					BitmapUtil.drr.remove(strImagePath);
					BitmapUtil.bmp.remove(bitmap);
					showPicSelectedCountAtBottom();
				}
			}
		} else {
			if (item.isSelected) {
				item.isSelected = !item.isSelected;
				img_opertion.setBackgroundResource(R.drawable.pictures_no);
				BitmapUtil.drr.remove(strImagePath);
				BitmapUtil.bmp.remove(bitmap);
				((ImageBucket) AlbumHelper.getHelper().getImagesBucketList(true).get(imagePathListPosition)).imageList.get(mCurrentPostion).isSelected = false;
				showPicSelectedCountAtBottom();
			} else {
				Toast.makeText(mContext, "最多选择" + maxCountPic + "张图片", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The send-original flag can be changed only for a picture already selected; otherwise a
	 * centred toast appears and the flag stays the same.
	 */
	private void selectSendOriginPic() {
		ImageItem item = dataList.get(mCurrentPostion);
		if (item.isSelected) {
			item.isOriginPicture = !item.isOriginPicture;
			if (item.isOriginPicture) {
				img_pic_origin_status.setImageResource(R.drawable.pic_origin_true);
			} else {
				img_pic_origin_status.setImageResource(R.drawable.pic_origin_false);
			}
		} else {
			Toast toast = Toast.makeText(mContext, "没有选中图片 ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * The count comes from the size of the shared path list and is hidden when nothing is picked.
	 */
	private void showPicSelectedCountAtBottom() {
		if (BitmapUtil.drr.size() > 0) {
			tv_pic_selected_count.setVisibility(View.VISIBLE);
			tv_pic_selected_count.setText(String.valueOf(BitmapUtil.drr.size()));
		} else {
			tv_pic_selected_count.setVisibility(View.GONE);
		}
	}

	/**
	 * Pages are the pre-inflated views, so a page removed in destroyItem is the same view added
	 * again if that position is instantiated later.
	 */
	class ShowBigAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// Must match the list that the views list was built from, or views.get in
			// instantiateItem would go out of range.
			return mOpertionFlag == 0 ? pathList.size() : dataList.size();
		}

		@SuppressLint("HandlerLeak")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View pageView = views.get(position);
			PhotoView iv_parpareimg = (PhotoView) pageView.findViewById(R.id.img_show_big);
			iv_parpareimg.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if (mOpertionFlag == 0) {
				// Delete mode shows the bitmap already held in BitmapUtil.bmp; select mode asks
				// the cache to load the thumbnail and full image and deliver them through
				// callback.
				iv_parpareimg.setImageBitmap(BitmapUtil.bmp.get(position));
			} else {
				bitmapCache.displayBmp(iv_parpareimg, dataList.get(position).thumbnailPath, dataList.get(position).imagePath, callback);
			}
			iv_parpareimg.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					// A single tap on a photo closes the viewer.
					finish();
				}
			});
			// Each instantiated view is appended here and never taken out when its page is
			// destroyed.
			mImageViewList.add(iv_parpareimg);
			container.addView(pageView);
			return pageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Receives bitmaps loaded by BitmapCache; params[0] holds the image path the load was for.
	 */
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {

		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				// only show the bitmap if the view still belongs to this image
				if (url != null && url.equals((String) imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	};

	/**
	 * Only select mode has status icons to show; the selected icon and the send-original icon are
	 * both read from the picture at that position.
	 */
	final void showPictureSelectedStatus(final int position) {
		if (mOpertionFlag == ShowBigPictureActivity.ACTION_SELECT) {
			if (dataList.get(position).isSelected) {
				img_opertion.setBackgroundResource(R.drawable.pictures_selected);
			} else {
				img_opertion.setBackgroundResource(R.drawable.pictures_no);
			}

			if (dataList.get(position).isOriginPicture) {
				img_pic_origin_status.setImageResource(R.drawable.pic_origin_true);
			} else {
				img_pic_origin_status.setImageResource(R.drawable.pic_origin_false);
			}
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a fresh PictureSelectBean on every close, whichever mode was used, so subscribers
        // can reread the shared picked lists.
        EventBus.getDefault().post(new PictureSelectBean());
    }
}
