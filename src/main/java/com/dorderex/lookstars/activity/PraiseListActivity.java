/*
 * Shows a paged grid of the users who praised one source, which is picked by an id and a type read
 * from the launch intent. onCreate loads the first page, a pull-down clears the list and loads it
 * again, and a pull-up asks for the page after the index of the last loaded item. Each network
 * reply reaches the handler, which appends to the list the adapter also holds and then refreshes
 * the adapter. Tapping a cell opens that user's personal home page.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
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
import com.dorderex.lookstars.adapter.PraiseAdapter;
import com.dorderex.lookstars.bean.PraiseBean;
import com.dorderex.lookstars.net.NetDiscover;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.util.ShadowUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PraiseListActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<GridView>, AdapterView.OnItemClickListener{
	private Context context;
	private PullToRefreshGridView mycolloct;
	private PraiseAdapter praiseAdapter;
	/**
	 * This same list instance is given to the adapter: replies append to it and a pull-down clears
	 * it.
	 */
	private List<PraiseBean> praiseBeanList = new ArrayList<PraiseBean>();
	/**
	 * Paging cursor sent with every fetch: 0 for the first page, otherwise the index field of the
	 * last loaded item.
	 */
	private int lastIndex = 0;
	
	private String mSourceId;
	private int mSourceType;
	
	public static final String SOUCETYPE = "sourcetype";
	public static final String SOURCEID="sourceid";

	private RelativeLayout rl_title_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypraise_two);
		rl_title_layout = (RelativeLayout) findViewById(R.id.rl_title_layout);
		ShadowUtils.setTitleBarShadow(this, rl_title_layout);
		mSourceId = getIntent().getStringExtra(SOURCEID);
		// The type falls back to 12 when the extra is absent; getIntent below fills both extras
		// under the keys read here.
		mSourceType = getIntent().getIntExtra(SOUCETYPE,12);
		
		context = this;
		mycolloct = (PullToRefreshGridView) findViewById(R.id.mine_colloct_listview);
		// BOTH enables pull-down and pull-up, which drive onPullDownToRefresh and
		// onPullUpToRefresh.
		mycolloct.setMode(PullToRefreshBase.Mode.BOTH);
		mycolloct.setOnRefreshListener(this);
		mycolloct.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		mycolloct.setOnItemClickListener(this);
		praiseAdapter = new PraiseAdapter(praiseBeanList, context);
		mycolloct.setAdapter(praiseAdapter);
		
		//点赞为空时
		TextView emptyView = new TextView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		emptyView.setLayoutParams(lp);
		Drawable TopDrawable = getResources().getDrawable(R.drawable.icon_bg_no_praise);
		TopDrawable.setBounds(0, 0, TopDrawable.getMinimumWidth(), TopDrawable.getMinimumHeight());
		emptyView.setCompoundDrawables(null, TopDrawable, null, null);
		emptyView.setCompoundDrawablePadding(50);
		emptyView.setPadding(0,0,0,200);
		emptyView.setText("赞无点赞");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(getResources().getColor(R.color.zi_hui));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) mycolloct.getParent()).addView(emptyView);
		mycolloct.setEmptyView(emptyView);
		
		// The first page always starts from index 0.
		NetDiscover.getPraiseList(handler,mSourceId,mSourceType,lastIndex);
		
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only positions inside the loaded list open a profile; the numeric user id is turned into
		// a string for PersonalHomeActivity.
		if(praiseBeanList != null && praiseBeanList.size() > 0 && praiseBeanList.size() > position){
			startActivity(PersonalHomeActivity.getIntent(this, String.valueOf(praiseBeanList.get(position).getUserId())));
		}
	}
	/**
	 * Only replies tagged 634 are handled. The refresh spinner is stopped for each such reply, but
	 * the adapter is updated only when the page has items, so an empty page leaves the grid as it
	 * was.
	 */
	private NetHandler handler = new NetHandler(this) {
		public void handleSuccess(Message msg) {
			//点赞列表
			if (msg.what == 634) {
				mycolloct.onRefreshComplete();
				List<PraiseBean> tempList = (List<PraiseBean>) msg.obj;
				if(tempList != null && tempList.size() > 0){
					for (PraiseBean temp : tempList) {
						praiseBeanList.add(temp);
					}
					praiseAdapter.setPraiseBeanList(praiseBeanList);
				}
			}
		}
	};
	
	
	public void back(View v){
		finish();
	};


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Resetting the cursor and clearing before the fetch makes the reply replace the old
		// contents instead of adding to them.
		lastIndex = 0;
		praiseBeanList.clear();
		NetDiscover.getPraiseList(handler,mSourceId,mSourceType,lastIndex);
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		if (praiseBeanList.isEmpty()) {
			lastIndex = 0;
		} else {
			// The next page starts after the last loaded item, e.g. a last item with index 40
			// sends 40 as the cursor.
			lastIndex = praiseBeanList.get(praiseBeanList.size()-1).getIndex();
		}
		NetDiscover.getPraiseList(handler,mSourceId,mSourceType,lastIndex);
	}


	/**
	 * Builds the launch intent with both extras that onCreate reads.
	 */
	public static Intent getIntent(Context context,int sourceType,String sourceId) {
		Intent intent = new Intent(context, PraiseListActivity.class);
		intent.putExtra(SOUCETYPE, sourceType);
		intent.putExtra(SOURCEID, sourceId);
		return intent;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
