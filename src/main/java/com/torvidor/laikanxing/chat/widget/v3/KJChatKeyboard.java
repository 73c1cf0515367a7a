/*
 * A chat input bar that combines a text box, a publish button and a panel that can show an emoji
 * category pager. The constructor inflates the layout, then onFinishInflate registers a
 * soft-keyboard state listener on the activity's decor view and wires up the child views. The face
 * checkbox switches between the panel and the soft keyboard, while the more checkbox closes both
 * and requests the photo action from the OnOperationListener. setFaceData rebuilds the pager and
 * its tabs, and shows or hides the publish button according to the type of the current category.
 * The context must be a FragmentActivity.
 */
package com.torvidor.laikanxing.chat.widget.v3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.chat.adapter.v3.FaceCategroyAdapter;
import com.torvidor.laikanxing.chat.bean.v3.EmojiTypeBean;
import com.torvidor.laikanxing.chat.v3.EmojiconEditTextTwo;
import com.torvidor.laikanxing.chat.v3.OnOperationListener;
import com.torvidor.laikanxing.chat.v3.SoftKeyboardStateHelper;
import com.torvidor.laikanxing.chat.v3.SoftKeyboardStateHelper.SoftKeyboardStateListener;

import java.util.ArrayList;
import java.util.List;

public class KJChatKeyboard extends RelativeLayout implements SoftKeyboardStateListener {
	public static final int LAYOUT_TYPE_HIDE = 0;
	public static final int LAYOUT_TYPE_FACE = 1;
	public static final int LAYOUT_TYPE_MORE = 2;
	private SoftKeyboardStateHelper mKeyboardHelper;
	private StringBuilder startId;
	
	CheckBox mBtnFace;
	CheckBox mBtnMore;
	EmojiconEditTextTwo mEditMessage;
	RelativeLayout mRlFace;
	/**
	 * Holds the last type passed to changeLayout; a click with the same type while the panel is
	 * open closes the panel instead of rebuilding it.
	 */
	int layoutType = LAYOUT_TYPE_HIDE;
	private ViewPager mViewPagerFaceCategory;
	PagerSlidingTabStrip mFaceTabs;
	public TextView toolbox_tv_publish;
	View view_vertical_line;
	Context mCXT;
	/**
	 * Starts as an empty list, so the face button does nothing until setFaceData supplies at least
	 * one category.
	 */
	List<EmojiTypeBean> mFaceData = new ArrayList<EmojiTypeBean>();
	private FaceCategroyAdapter adapter;
	/**
	 * Passed to listener.selectedFunction when the more button is clicked.
	 */
	public static final int ACTION_SELECT_PHOTO = 100;

	
	OnToolBoxListener mFaceListener;
	OnOperationListener listener;

	public KJChatKeyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public KJChatKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KJChatKeyboard(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.mCXT = context;
		// The child views are looked up only in onFinishInflate, which Android calls for XML
		// inflation; a view built in code leaves its view fields null.
		addView(View.inflate(context, R.layout.view_custom_keyboard, null));
	}

	public void hideLayout() {
		// Closes only the panel and unchecks both buttons; it does not open or close the soft
		// keyboard.
		mRlFace.setVisibility(View.GONE);
		if (mBtnFace.isChecked()) {
			mBtnFace.setChecked(false);
		}
		if (mBtnMore.isChecked()) {
			mBtnMore.setChecked(false);
		}

	}

	public EmojiconEditTextTwo getEditTextBox() {
		return mEditMessage;
	}
	
	public OnOperationListener getOnOperationListener(){
		return listener;
	}

	/**
	 * 打开键盘
	 */
	public static void showKeyboard(Context mContext) {
		// The cast runs before the null check, so the context must be an Activity; the check only
		// handles a null context.
		Activity activity = (Activity) mContext;
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (activity.getCurrentFocus() != null)
				imm.showSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), 0);
			// toggleSoftInput flips the keyboard's current state rather than forcing it open.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard(Context context) {
		Activity activity = (Activity) context;
		if (activity != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hiding needs the window token of the focused view, so nothing happens when no view
			// has focus.
			if (imm.isActive() && activity.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	public boolean isShow() {
		// This goes true only after the 50 ms delay in showLayout has passed.
		return mRlFace.getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initData();
		initWidget();
	}

	private void initData() {
		// The helper watches the decor view, and onSoftKeyboardOpened closes the panel so the
		// keyboard and the panel are never shown together.
		mKeyboardHelper = new SoftKeyboardStateHelper(((Activity) getContext())
				.getWindow().getDecorView());
		mKeyboardHelper.addSoftKeyboardStateListener(this);
	}

	private void initWidget() {
		mEditMessage = (EmojiconEditTextTwo) findViewById(R.id.toolbox_et_input);
		view_vertical_line = (View) findViewById(R.id.view_vertical_line);
		// IME_ACTION_SEND sets the keyboard's action key, and turning off horizontal scrolling
		// lets long text wrap onto new lines.
		mEditMessage.setImeOptions(EditorInfo.IME_ACTION_SEND);
		mEditMessage.setHorizontallyScrolling(false);
		mBtnFace = (CheckBox) findViewById(R.id.cb_toolbox_face);
		mBtnMore = (CheckBox) findViewById(R.id.cb_toolbox_more);
		mRlFace = (RelativeLayout) findViewById(R.id.rl_toolbox_face);
		mViewPagerFaceCategory = (ViewPager) findViewById(R.id.vp_toolbox_facecagetory_cagetory);
		mFaceTabs = (PagerSlidingTabStrip) findViewById(R.id.vp_toolbox_face_cagetory_tab);
		// This first adapter uses the face type so that setOnOperationListener and setFaceData
		// have an adapter to work with; changeLayout replaces it.
		adapter = new FaceCategroyAdapter(getContext(), ((FragmentActivity) getContext())
				.getSupportFragmentManager(), LAYOUT_TYPE_FACE);
		
toolbox_tv_publish = (TextView) findViewById(R.id.toolbox_tv_publish);
		
		//设置监听
		toolbox_tv_publish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the current text without clearing the box.
				if(listener != null){
					String etString = mEditMessage.getText().toString();
					listener.send(etString);
				}
			}
		});
		
		mBtnFace.setOnClickListener(getFunctionBtnListener(LAYOUT_TYPE_FACE));
		mBtnMore.setOnClickListener(getFunctionBtnListener(LAYOUT_TYPE_MORE));
		// A tap on the text box closes the panel, leaving room for the soft keyboard.
		mEditMessage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				hideLayout();
			}
		});
		
	}

	private OnClickListener getFunctionBtnListener(final int type) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The more button never opens the panel; it hides the keyboard and panel and
				// requests ACTION_SELECT_PHOTO.
				if (type == LAYOUT_TYPE_MORE) {
					hideKeyboard(mCXT);
					hideLayout();
					listener.selectedFunction(ACTION_SELECT_PHOTO);
				} else if (mFaceData.size() > 0) {
					// Example: the panel is hidden and face is clicked, so isShow is false,
					// changeLayout(FACE) runs, the panel is shown, face becomes checked and more
					// unchecked; a second face click then hides the panel and brings the keyboard
					// back.
					if (isShow() && type == layoutType) {
						hideLayout();
						showKeyboard(mCXT);
					} else {
						changeLayout(type);
						showLayout();
						mBtnFace.setChecked(layoutType == LAYOUT_TYPE_FACE);
						mBtnMore.setChecked(layoutType == LAYOUT_TYPE_MORE);
					}
				} 
			}
		};
	}

	final void changeLayout(int type) {
		// Builds a fresh adapter for the requested type, gives it the current listener, then
		// re-applies the data so the pager switches to it.
		adapter = new FaceCategroyAdapter(getContext(), ((FragmentActivity) getContext())
				.getSupportFragmentManager(),type);
		adapter.setOnOperationListener(listener);
		this.layoutType = type;
		this.setFaceData(mFaceData);
	}

	public void showLayout() {
		// The panel becomes visible 50 ms after the keyboard-hide request, and onShowFace is
		// called at that same moment.
		hideKeyboard(mCXT);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				mRlFace.setVisibility(View.VISIBLE);
				if(mFaceListener != null){
					mFaceListener.onShowFace();
				}
			}
		}, 50);
	}

	@Override
	public void onSoftKeyboardOpened(int keyboardHeightInPx) {
		hideLayout();
	}

	@Override
	public void onSoftKeyboardClosed() {

	}

	public void setFaceData(List<EmojiTypeBean> data) {
		// Each call reattaches the adapter to the pager and the pager to the tab strip, then
		// re-applies the tab highlighting and page listener.
		this.mFaceData = data;
		adapter.refresh(mFaceData);
		mViewPagerFaceCategory.setAdapter(adapter);
		mFaceTabs.setViewPager(mViewPagerFaceCategory);
		setFaceTabsOnPageChangeEvent();
		
		if(layoutType == LAYOUT_TYPE_MORE){
			mFaceTabs.setVisibility(GONE);
		}else{
			// This is true only for an empty list: with size 0 the check is 1 < 2, so tabs hide;
			// with size 1 it is 2 < 2, so tabs show.
			if(mFaceData.size() + 1 < 2){
				mFaceTabs.setVisibility(GONE);
			}else{
				mFaceTabs.setVisibility(VISIBLE);
			}
		}
	}

	private void setFaceTabsOnPageChangeEvent() {
		// Highlights the first tab and sets the publish button from the first category; type 2
		// hides the publish button and its divider.
		if(mFaceTabs.getTabsContainer().getChildCount() > 0){
			mFaceTabs.getTabsContainer().getChildAt(0).setBackgroundColor(mCXT.getResources().getColor(R.color.white_edittext_bg));
			if((mFaceData != null) && (mFaceData.size() > 0)){
				if(mFaceData.get(0).getType() == 2){
					toolbox_tv_publish.setVisibility(View.GONE);
					view_vertical_line.setVisibility(View.GONE);
				}else{
					toolbox_tv_publish.setVisibility(View.VISIBLE);
					view_vertical_line.setVisibility(View.VISIBLE);
				}
			}
		}
		
		mFaceTabs.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Only an ImageView tab at the selected index is highlighted. All others are
				// cleared to Color.TRANSPARENT.
				for(int i = 0,size = mFaceTabs.getTabsContainer().getChildCount(); i < size; i++){
					// Example: with three tabs and position 1, only child 1 gets the highlight
					// colour, provided it is an ImageView; children 0 and 2 are set to
					// transparent.
					if((mFaceTabs.getTabsContainer().getChildAt(i) instanceof ImageView) && (i == position)){
						mFaceTabs.getTabsContainer().getChildAt(i).setBackgroundColor(mCXT.getResources().getColor(R.color.white_edittext_bg));
					}else{
						mFaceTabs.getTabsContainer().getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
					}
				}
				
				// Uses the page index directly as an index into mFaceData, so each page must match
				// its category at the same position.
				if(mFaceData.get(position).getType() == 2){
					toolbox_tv_publish.setVisibility(View.GONE);
					view_vertical_line.setVisibility(View.GONE);
				}else{
					toolbox_tv_publish.setVisibility(View.VISIBLE);
					view_vertical_line.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	/**
	 * 设置底部工具箱显示监听器
	 * 
	 * @param listener
	 */
	public void setOnToolBoxListener(OnToolBoxListener listener){
		this.mFaceListener = listener;
	}
	
	/**
	 * 底部工具箱显示监听器
	 *
	 */
	public interface OnToolBoxListener{
		public void onShowFace();
	}
	
	public void setStartId(StringBuilder startId){
		this.startId = startId;
	}
	
	public void setOnOperationListener(OnOperationListener listener) {
		// Must be called after inflation because the adapter is created in initWidget; later
		// adapters receive the listener through changeLayout.
		this.listener = listener;
		adapter.setOnOperationListener(listener);
	}

	public TextView getPublishTV() {
		return toolbox_tv_publish;
	}

	
}
