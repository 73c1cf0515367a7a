/*
 * Shows a pull-to-refresh grid of praise entries for one source, named by a source id and type
 * carried in the launching Intent. onCreate wires the grid, its adapter and an empty-state view,
 * then requests the first page from NetDiscover with index 0. Replies reach PraiseListHandler,
 * which appends them to praiseBeanList, the list the adapter also holds. Pulling down starts again
 * from index 0 after clearing the list, pulling up asks for more after the last loaded entry, and
 * tapping an entry opens that user's home page.
 */
package com.torvidor.laikanxing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.graphics.Color;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.PraiseAdapter;
import com.torvidor.laikanxing.bean.PraiseBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetDiscover;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PraiseListActivity extends Activity implements PullToRefreshBase.OnRefreshListenerUpAndDown<GridView>, AdapterView.OnItemClickListener{
	
	/**
	 * Extra keys written by getIntent and read back in onCreate, so both sides must use these
	 * constants.
	 */
	public static final String SOURCEID = "sourceid";
	public static final String SOUCETYPE = "sourcetype";
	
	PraiseAdapter praiseAdapter;
	
	/**
	 * The same instance is given to the adapter and filled by the handler, so it is changed in
	 * place and never replaced.
	 */
	List<PraiseBean> praiseBeanList = new ArrayList<PraiseBean>();
	
	PullToRefreshGridView mycolloct;
	
	/**
	 * Paging cursor sent with every request: 0 asks for the first page, otherwise it holds
	 * getIndex() of the last loaded entry.
	 */
	private int lastIndex = 0;
	
	private Context context;
	private String mSourceId;
	private int mSourceType;
	
	/**
	 * Built during field initialisation, before onCreate, with this activity serving as both the
	 * activity and the context.
	 */
	private NetHandler handler = new PraiseListHandler(this, this);
	private RelativeLayout rl_title_layout;
	
	/**
	 * Callers should launch through this so the extras use the same keys onCreate reads.
	 */
	public static Intent getIntent(Context context, int sourceType, String sourceId){
		Intent intent = new Intent(context, PraiseListActivity.class);
		intent.putExtra(SOUCETYPE, sourceType);
		intent.putExtra(SOURCEID, sourceId);
		return intent;
	}
	
	public void back(View vw){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_praise_list);
		
		rl_title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		ShadowUtils.setTitleBarShadow(this, rl_title_layout);
		
		mSourceId = getIntent().getStringExtra(SOURCEID);
		// Falls back to 12 when the launching Intent carries no source type.
		mSourceType = getIntent().getIntExtra(SOUCETYPE, 12);
		
		context = this;
		mycolloct = (PullToRefreshGridView) findViewById(R.id.praise_girdview);
		
		// BOTH turns on both pull directions, so onPullDownToRefresh and onPullUpToRefresh can
		// each fire.
		mycolloct.setMode(PullToRefreshBase.Mode.BOTH);
		mycolloct.setOnRefreshListener(this);
		GridView gridView = mycolloct.getRefreshableView();
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));	// 设置GridView的默认高亮的选择器图片
		mycolloct.setOnItemClickListener(this);
		praiseAdapter = new PraiseAdapter(praiseBeanList, context);
		mycolloct.setAdapter(praiseAdapter);
		
		TextView textView = new TextView(this);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.gravity = Gravity.CENTER;
		textView.setLayoutParams(layoutParam);
		// 无点赞时显示的空视图
		Drawable topDrawable = getResources().getDrawable(R.drawable.bg_none);
		topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
		textView.setCompoundDrawables(null, topDrawable, null, null);
		textView.setCompoundDrawablePadding(50);
		textView.setPadding(0, 0, 0, 200);
		textView.setText("赞无点赞");
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(getResources().getColor(R.color.text_grey));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// Starts hidden; once registered with setEmptyView, the grid shows it in its own place
		// when the adapter is empty.
		textView.setVisibility(View.GONE);
		((ViewGroup) mycolloct.getParent()).addView(textView);
		mycolloct.setEmptyView(textView);
		
		NetDiscover.getPraiseList(handler, mSourceId, mSourceType, lastIndex);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The size check skips taps on positions the list no longer holds, for example after a
		// pull-down has cleared it but before the new page arrives.
		if(null != praiseBeanList && praiseBeanList.size() > 0 && praiseBeanList.size() > position){
			startActivity(PersonalHomeActivity.getIntent(PraiseListActivity.this, String.valueOf(praiseBeanList.get(position).getUserId())));
		}
	}
	
	@Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Resetting the cursor and clearing the list makes the returned first page replace the old
		// entries instead of being appended after them.
		lastIndex = 0;
		praiseBeanList.clear();
		
		NetDiscover.getPraiseList(handler, mSourceId, mSourceType, lastIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// With an empty list the cursor keeps its current value, so a pull-up right after a
		// pull-down asks for index 0 again.
		if(!praiseBeanList.isEmpty()){
			lastIndex = praiseBeanList.get(praiseBeanList.size() - 1).getIndex();
		}
		
		NetDiscover.getPraiseList(handler, mSourceId, mSourceType, lastIndex);
	}

	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
