/*
 * Shows a grid of pictures from a string list passed in the intent, along with a source id and
 * type for the full-size viewer. Tapping a cell opens ShowOnlyBigPicPopupWindow at that position
 * with the whole list. Both pull gestures are enabled, but they close at once without loading
 * anything. When the list is empty, a centred text prompt replaces the grid, and the analytics
 * agent is told about each pause and resume.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListenerUpAndDown;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.PhotoAggregationAdapter;
import com.torvidor.laikanxing.swipeback.SwipeBackActivity;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PhotoAggregationActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener,OnRefreshListenerUpAndDown<GridView> {

	private PullToRefreshGridView mycolloct;
	private List<String> praiseBeanList = new ArrayList<String>();
	private PhotoAggregationAdapter photoAggregationAdapter ;
	private Context context;
	private RelativeLayout rl_title_layout;
	/**
	 * getIntent writes these keys and onCreate reads them, with a string list, a long id and an
	 * int type; a missing id or type reads as 0.
	 */
	public static final String ACTIVITY_PHOT_LIST = "activity_phot_list";
	public static final String ACTION_SOURCEID = "action_sourceid";
	public static final String ACTION_SOURCETYPE = "action_sourcetype";
	private long mSourceId;
	private int mSourceType;

	/**
	 * @param activity 该类所在的页面
	 * @param list 图片列表
	 * @return 返回该类页面的Intent
	 */
	public static Intent getIntent(Context activity,ArrayList<String> list,long sourceId,int sourceType){
		Intent intent = new Intent(activity,PhotoAggregationActivity.class);
		intent.putStringArrayListExtra(ACTIVITY_PHOT_LIST, list);
		intent.putExtra(ACTION_SOURCEID, sourceId);
		intent.putExtra(ACTION_SOURCETYPE, sourceType);
		return intent;
	}
	
	public void back(View v) {
	    this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_aggregation);
		rl_title_layout =(RelativeLayout)findViewById(R.id.rl_title_layout);
		ShadowUtils.setTitleBarShadow(this, rl_title_layout);
		// This is null when the extra is absent, which onItemClick checks for.
		praiseBeanList = getIntent().getStringArrayListExtra(ACTIVITY_PHOT_LIST);
		mSourceId = getIntent().getLongExtra(ACTION_SOURCEID, 0);
		mSourceType = getIntent().getIntExtra(ACTION_SOURCETYPE, 0);

		context = this;
		
		mycolloct = (PullToRefreshGridView)findViewById(R.id.mycolloct);
		// BOTH turns on pulls from the top and the bottom; the refresh callbacks below only end
		// the gesture.
		mycolloct.setMode(Mode.BOTH);
		mycolloct.setOnRefreshListener(this);
		 photoAggregationAdapter = new PhotoAggregationAdapter(praiseBeanList,context);
		 mycolloct.setAdapter(photoAggregationAdapter);
		
		// The grid's empty view is built in code: an icon above the text, a 50 px gap between
		// them, and 200 px of bottom padding that lifts the group above centre. It starts as GONE
		// and setEmptyView controls its visibility.
		TextView tv = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		tv.setLayoutParams(params);
		Drawable topic_like_empty_zan = getResources().getDrawable(R.drawable.topic_like_empty_zan);  
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum size.
		topic_like_empty_zan.setBounds(0, 0, topic_like_empty_zan.getMinimumWidth(), topic_like_empty_zan.getMinimumHeight());
		tv.setCompoundDrawables(null, topic_like_empty_zan, null, null);
		tv.setCompoundDrawablePadding(50);
		tv.setPadding(0,0,0,200);
		tv.setText("赞无图片");
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(getResources().getColor(R.color.common_gray));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setVisibility(View.GONE);
		((ViewGroup) mycolloct.getParent()).addView(tv);
		// The view was added to the grid's parent just above, so it can be shown in the grid's
		// place.
		mycolloct.setEmptyView(tv);
		mycolloct.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The check skips the tap when the list is null or the position is beyond its end.
		if (praiseBeanList != null && praiseBeanList.size()>position) {
			startActivity(ShowOnlyBigPicPopupWindow.getIntent(this, praiseBeanList, position, mSourceId, mSourceType, true));
		}
	}


	/**
	 * Paired with onResume so that the analytics agent records each time the page is visible.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// No data is reloaded, and completing at once lets the refresh header retract.
		mycolloct.onRefreshComplete();
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		mycolloct.onRefreshComplete();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
