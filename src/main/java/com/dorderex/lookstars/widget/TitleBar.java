/*
 * Title bar view that reads a style value from its XML attributes and inflates one of three
 * layouts into itself: back only, normal, or with refresh. Clicks on the back and right controls
 * go through onClick to a single listener set with setOnClickTitleBarListener. Which child views
 * exist depends on the style chosen, so fields for controls the inflated layout lacks stay null.
 */
package com.dorderex.lookstars.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;

public class TitleBar extends LinearLayout implements View.OnClickListener {
	
	/**
	 * Values read from index 0 of the Titlebar styleable to pick the layout; NORMAL is used when
	 * the attribute is absent.
	 */
	public final static int ONLYBACK = 0;
	public final static int NORMAL = 1;
	public final static int WITHREFRESH = 2;
	
	private View layer;
	private ProgressBar show_progressbar;
	private ImageView click_right;
	private TextView show_title;
	private OnClickTitleBarListener mClickTitleBarListener;
	
	public TitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleBar(Context context) {
		this(context, null);
	}
	
	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Titlebar, defStyle, 0);
		// 标题栏样式属性，默认 NORMAL
		int index = ta.getInt(0, NORMAL);
		// Any other value inflates nothing, leaving every child field null and the bar empty.
		switch (index) {
		case ONLYBACK:
			initOnlyback(context, R.layout.titlebar_onlyback);
			break;
		case NORMAL:
			initNormal(context, R.layout.titlebar_normal);
			break;
		case WITHREFRESH:
			initWithRefresh(context, R.layout.titlebar_withrefresh);
			break;
		default:
			break;
		}
		ta.recycle();
	}
	
	private void initWithRefresh(Context context, int layoutId) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(layoutId, this);
		contentView.findViewById(R.id.layout_back).setOnClickListener(this);
		show_title = (TextView) contentView.findViewById(R.id.show_title);
		click_right = (ImageView) contentView.findViewById(R.id.click_right);
		click_right.setOnClickListener(this);
		show_progressbar = (ProgressBar) contentView.findViewById(R.id.show_progressbar);
		layer = contentView.findViewById(R.id.show_layer);
		
		// getHeight() is 0 until layout has run, so the overlay is resized to the bar's full
		// height in a posted task after the first layout pass.
		post(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layer.getLayoutParams();
				params.height = getHeight();
				layer.setLayoutParams(params);
			}
		});
	}
	public View getClick_right()
	{
		return click_right;
	}
	
	/**
	 * This layout has no progress bar or layer, so setRefreshProgressVisibility is only usable
	 * with WITHREFRESH.
	 */
	private void initNormal(Context context, int layoutId) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(layoutId, this);
		contentView.findViewById(R.id.tv_back).setOnClickListener(this);
		contentView.findViewById(R.id.tv_back).setOnClickListener(this);
		show_title = (TextView) contentView.findViewById(R.id.show_title);
		click_right = (ImageView) contentView.findViewById(R.id.click_right);
		click_right.setOnClickListener(this);
	}

	/**
	 * Only the back control is looked up here; show_title and click_right stay null, so the title
	 * and right-image setters need one of the other styles.
	 */
	private void initOnlyback(Context context, int layoutId) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(layoutId, this).findViewById(R.id.tv_back).setOnClickListener(this);
	}
	
	public void onClick(View v) {
		// tv_back and layout_back both report clickBackTitleBar; with no listener set, clicks are
		// ignored.
		switch (v.getId()) {
		case R.id.click_right:
			if (mClickTitleBarListener != null)
				mClickTitleBarListener.clickRightTitleBar(v);
			break;
		case R.id.tv_back:
			if (mClickTitleBarListener != null)
				mClickTitleBarListener.clickBackTitleBar(v);
			break;
		case R.id.layout_back:
			if (mClickTitleBarListener != null)
				mClickTitleBarListener.clickBackTitleBar(v);
		default:
			break;
		}
	}

	public void setOnClickTitleBarListener(OnClickTitleBarListener listener) {
		mClickTitleBarListener = listener;
	}

	public void setText(String text) {
		show_title.setText(text);
	}
	public void setTextVisibility(int visibility){
		show_title.setVisibility(visibility);
	}
	public void setRefreshProgressVisibility(int visibility){
		show_progressbar.setVisibility(visibility);
	}

	public void invisibleRight(){
		click_right.setVisibility(View.GONE);
	}
	public void setRightImage(int rightId){
		click_right.setImageResource(rightId);
	}
	public void setLayerVisilbe(int visibilty){
		// Checks for null because the layer exists only in the WITHREFRESH layout.
		if(null!=layer)
		layer.setVisibility(visibilty);
	}
	public interface OnClickTitleBarListener {
		void clickRightTitleBar(View v);
		void clickBackTitleBar(View v);
	}
	
}
