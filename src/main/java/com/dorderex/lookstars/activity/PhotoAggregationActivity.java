/*
 * Shows a grid of pictures whose strings are passed in the launch intent, with a text empty view
 * for when there are none. Pulling in either direction finishes at once without loading anything.
 * A tap opens ShowOnlyBigPicPopupWindow at that position with the whole list and the source id and
 * type. Analytics tracking is started and stopped in onResume and onPause.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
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
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.PhotoAggregationAdapter;
import com.dorderex.lookstars.util.ShadowUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片聚合界面
 *
 */
public class PhotoAggregationActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener2<GridView>, AdapterView.OnItemClickListener {

	public static final String ACTIVITY_PHOT_LIST = "activity_phot_list";

	public static final String ACTION_SOURCEID = "action_sourceid";

	public static final String ACTION_SOURCETYPE = "action_sourcetype";

	private PhotoAggregationAdapter photoAggregationAdapter;

	private PullToRefreshGridView mycolloct;

	private RelativeLayout rl_title_layout;

	private Context context;

	private List<String> praiseBeanList = new ArrayList<String>();

	private String mSourceId;
	private int mSourceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);

		rl_title_layout = (RelativeLayout) findViewById(R.id.rl_title_layout);
		ShadowUtils.setTitleBarShadow(this, rl_title_layout);

		// getStringArrayListExtra returns null when the extra is missing, which is why onItemClick
		// checks for null.
		praiseBeanList = getIntent().getStringArrayListExtra(
				ACTIVITY_PHOT_LIST);

		mSourceId = getIntent().getStringExtra(ACTION_SOURCEID);
		// Source type falls back to 0 when the extra is missing.
		mSourceType = getIntent().getIntExtra(ACTION_SOURCETYPE, 0);

		context = this;

		// 图片网格的实现
		mycolloct = (PullToRefreshGridView) findViewById(R.id.mine_colloct_listview);

		// Both pull directions are enabled, but the two callbacks only end the refresh.
		mycolloct.setMode(PullToRefreshBase.Mode.BOTH);
		mycolloct.setOnRefreshListener(this);
		photoAggregationAdapter = new PhotoAggregationAdapter(praiseBeanList,
				context);
		mycolloct.setAdapter(photoAggregationAdapter);
		TextView emptyView = new TextView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;

		emptyView.setLayoutParams(lp);
		Drawable TopDrawable = getResources().getDrawable(R.drawable.icon_nobody);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
		// the icon would have zero size.
		TopDrawable.setBounds(0, 0, TopDrawable.getMinimumWidth(), TopDrawable.getMinimumHeight());
		emptyView.setCompoundDrawables(null, TopDrawable, null, null);
		emptyView.setCompoundDrawablePadding(50);
		emptyView.setPadding(0, 0, 0, 200);
		emptyView.setText("赞无图片");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(getResources().getColor(R.color.zi_hui));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		emptyView.setVisibility(View.GONE);

		((ViewGroup) mycolloct.getParent()).addView(emptyView);
		mycolloct.setEmptyView(emptyView);

		mycolloct.setOnItemClickListener(PhotoAggregationActivity.this);

	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		mycolloct.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		mycolloct.onRefreshComplete();
	}

	/**
	 * Builds the launch intent; the keys match the ones onCreate reads.
	 */
	public static Intent getIntent(Context context,
			ArrayList<String> photoList, String sourceId, int sourcetype) {
		Intent intent = new Intent(context, PhotoAggregationActivity.class);
		intent.putStringArrayListExtra(ACTIVITY_PHOT_LIST, photoList);
		intent.putExtra(ACTION_SOURCEID, sourceId);
		intent.putExtra(ACTION_SOURCETYPE, sourcetype);
		return intent;
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The bounds check keeps a tap from indexing past the end of the list.
		if (praiseBeanList != null && praiseBeanList.size() > position) {
			startActivity(ShowOnlyBigPicPopupWindow.getIntent(
					PhotoAggregationActivity.this, praiseBeanList, position,
					mSourceId, mSourceType, true));
		}
	}
}
