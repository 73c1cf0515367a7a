/*
 * Shows each picture in DramaListActivity.Info's shared selectedList as a full-width row in
 * layout_photolist, and turns the cut-picture area into a bitmap for the next step. The right
 * title button hides the per-row buttons and shows the watermark, then waits 100 ms before drawing
 * layout_cutpicture. It stores the result in the static drawingCache, restores the views and opens
 * SelectPictureLastStepActivity with the same star ID. A layout listener on the scroll view clears
 * the current edit when the keyboard closes, and Back reopens the first-step screen.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXFragmentWithTitleBarActivity;
import com.torvidor.laikanxing.adapter.util.ItemBuilder;
import com.torvidor.laikanxing.bean.EpisodePhtoBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.widget.editabletext.EditFramePanel;
import com.torvidor.laikanxing.widget.editabletext.EditableLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectPictureTwoStepActivity extends LKXFragmentWithTitleBarActivity implements OnLayoutChangeListener{
	
	private Handler handler = new Handler();
	/**
	 * Holds the latest snapshot as a public static field, so the bitmap travels by class name
	 * rather than inside an Intent.
	 */
	public static Bitmap drawingCache;
	/**
	 * Set to null in onDestroy, so this static reference is dropped when the activity is
	 * destroyed.
	 */
	public static EditableLayout editableLayout;
	/**
	 * The height change that counts as the keyboard opening or closing, set in initViews to a
	 * third of the window height, e.g. 1920 px gives 640.
	 */
	private int keyboardHeight;
	private String mStarId;
	LinearLayout layout_photolist;
	RelativeLayout layout_cutpicture;
	ImageView iv_watermark;
	
	public SelectPictureTwoStepActivity() {
		super(null);
	}
	
	/**
	 * Static overload of the instance getIntent(); it stores starId under "ID", which initData
	 * reads back.
	 */
	public static Intent getIntent(Context context, String starId) {
		Intent intent = new Intent(context, SelectPictureTwoStepActivity.class);
		intent.putExtra("ID", starId);
		return intent;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() is not called, so this activity is not finished here; back()
		// starts the first-step screen instead.
		overridePendingTransition(R.anim.activity_slide_from_left,
				R.anim.activity_slide_to_right);
		back();
	}

	@Override
	public void clickBackTitleBar(View view) {
		back();
	}

	@Override
	public void clickRightTitleBar(View view) {
		// With no selected pictures the button does nothing.
		if(DramaListActivity.Info.getInstance().selectedList.size()>0){
			// Row buttons are hidden and the watermark shown so the snapshot includes the
			// watermark but not the buttons.
			ItemBuilder.setBtnsVisible(View.GONE, layout_photolist);
			iv_watermark.setVisibility(View.VISIBLE);
			// The 100 ms delay lets the visibility changes take effect before layout_cutpicture is
			// drawn.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// The bitmap takes the photo list's size, so anything layout_cutpicture draws
					// outside those bounds is clipped.
					Bitmap bmp = Bitmap.createBitmap(layout_photolist.getWidth(), layout_photolist.getHeight(),Bitmap.Config.ARGB_8888);
					Canvas canvas=new Canvas(bmp);
					layout_cutpicture.draw(canvas);
					iv_watermark.setVisibility(View.GONE);
					drawingCache= bmp;
					ItemBuilder.setBtnsVisible(View.VISIBLE, layout_photolist);
					// The star ID is forwarded under the same "ID" key.
					startActivity(SelectPictureLastStepActivity.getIntent(SelectPictureTwoStepActivity.this).putExtra("ID", mStarId));
				}
			}, 100);
			
		}
	}

	protected void initData() {
		// Null when the activity was started without the "ID" extra.
		mStarId = getIntent().getStringExtra("ID");
	}

	protected void initEmptyView() {
	}

	protected void initListeners() {
	}

	protected void initTitleBar() {
		super.initTitleBar();
		titleBar.setText(getResources().getString(R.string.select_picture));
		titleBar.setRightText(getResources().getString(R.string.next_step));
	}

	protected void initViews() {
		keyboardHeight=DensityUtils.getWindowHeight(this)/3;
		setSwipeBackEnable(false);
		// Resizing the window for the keyboard is what makes the scroll view's bottom move, which
		// onLayoutChange measures.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.activity_select_picture_two_step);
		findViewById(R.id.activity_scrollView).addOnLayoutChangeListener(this);
		ShadowUtils.setTitleBarShadow(this,
				(LinearLayout) findViewById(R.id.layout_title));
		layout_photolist = (LinearLayout) findViewById(R.id.layout_photolist);
		layout_cutpicture=(RelativeLayout) findViewById(R.id.layout_cutpicture);
		iv_watermark=(ImageView) findViewById(R.id.iv_watermark);
		// The watermark stays hidden except while a snapshot is taken.
		iv_watermark.setVisibility(View.GONE);
		List<EpisodePhtoBean> selectedList=DramaListActivity.Info.getInstance().selectedList;
		for(int i=0;i<selectedList.size();i++){
			// ItemBuilder gets the whole list plus the index, so row i matches selectedList entry
			// i.
			View view = ItemBuilder.buildSelectedPicture(this, layout_photolist,selectedList,i);
			LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout_photolist.addView(view, lp);
		}
	}

	@Override
	protected void onDestroy() {
		editableLayout=null;
		super.onDestroy();
	}
	
	public void back(){
		startActivity(SelectPictureFirstStepActivity.getIntent(this));
	}
	
	/**
	 * Keeps photoList and views as parallel lists, so views must be added in the same order as
	 * their photos.
	 */
	public static class PhotoWithView{
		public List<EditFramePanel> views=new ArrayList<EditFramePanel>();
		public List<EpisodePhtoBean> photoList;
		
		public PhotoWithView(List<EpisodePhtoBean> photoList){
			this.photoList=photoList;
		}
		
		public void addView(EditFramePanel view){
			this.views.add(view);
		}
		
		public void remove(EpisodePhtoBean photo){
			// The index is read before removal so the panel at the same position is removed too. A
			// photo not in the list gives -1, and views.remove(-1) throws
			// IndexOutOfBoundsException.
			int index=photoList.indexOf(photo);
			photoList.remove(photo);
			views.remove(index);
		}
	}

	/**
	 * Zero bottoms, as on the first layout, are ignored. With both bottoms non-zero, the grouped
	 * test always holds once growth exceeds keyboardHeight, e.g. threshold 640, oldBottom 1000,
	 * bottom 1700 grows 700 and fires.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// keyboard hidden: the layout grew by more than the keyboard threshold
		if(((oldBottom==0||bottom==0)||((oldBottom-bottom)<=keyboardHeight))&&oldBottom!=0&&bottom!=0&&(bottom-oldBottom)>keyboardHeight){
			ItemBuilder.setNoCurrentEdit(layout_photolist);
		}
		
	}
}
