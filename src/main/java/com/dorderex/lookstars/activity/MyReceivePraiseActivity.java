/*
 * Shows the likes the user has received in a pull-to-refresh list paged by a cursor. onCreate
 * marks likes as read, locally and with a server request, and asks for the first page. Each reply
 * with what 620 is appended to praiseBeanList, which the adapter shares. Pull-down clears the list
 * and starts again at cursor 0, while pull-up continues from the last item's index. Tapping a row
 * opens the screen for the liked source.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.MyReceivePraiseAdapter;
import com.dorderex.lookstars.bean.PraiseBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetMine;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.dorderex.lookstars.util.ShadowUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyReceivePraiseActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{
	private PullToRefreshListView mycolloct;
	private Context mContext;
	private MyReceivePraiseAdapter praiseAdapter;
	private List<PraiseBean> praiseBeanList = new ArrayList<>();
	/**
	 * Paging cursor: 0 requests the first page, otherwise it holds the index of the last loaded
	 * like.
	 */
	private int lastIndex = 0;
	private NetHandler handler = new NetHandler(this){
		@Override
		public void handleSuccess(Message msg){
			// Pages are appended, so only pull-down, which clears the list first, gives a fresh
			// list. An empty or null page still stops the refresh spinner.
			if (msg.what == 620) {
				mycolloct.onRefreshComplete();
				List<PraiseBean> tempList = (List<PraiseBean>)msg.obj;
				if (tempList != null && tempList.size() > 0){
					for (PraiseBean temp: tempList){
						praiseBeanList.add(temp);
					}
					praiseAdapter.setPraiseBeanList(praiseBeanList);
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mypraise);
		mContext = this;
		ShadowUtils.setTitleBarShadow(mContext, (RelativeLayout) findViewById(R.id.rl_title_layout));
		// Set before any request goes out; the server is told separately by praiseReadall below.
		MyApplication.praiseReadAll = true;
		mycolloct = (PullToRefreshListView) this.findViewById(R.id.mine_colloct_listview);
		mycolloct.setMode(PullToRefreshBase.Mode.BOTH);
		mycolloct.setOnRefreshListener(this);
		// A transparent selector hides the tap highlight on rows.
		mycolloct.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		praiseAdapter = new MyReceivePraiseAdapter(praiseBeanList, mContext);
		mycolloct.setAdapter(praiseAdapter);
		// Set on the pull-to-refresh wrapper, whose positions count the leading header row;
		// onItemClick subtracts one to account for that.
		mycolloct.setOnItemClickListener(this);
		PromptMessageForEmptyListViewUtil.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBase(mContext, mycolloct, R.string.no_praise_for_lv, R.drawable.icon_bg_no_praise);
		NetMine.myPraise(handler, lastIndex);
		NetMine.praiseReadall(handler);
	}

	public void back(View view){
		finish();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		lastIndex = 0;
		praiseBeanList.clear();
		// Hands the now-empty list to the adapter so old rows disappear before the new reply
		// arrives.
		praiseAdapter.setPraiseBeanList(praiseBeanList);
		NetMine.myPraise(handler, lastIndex);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With an empty list the cursor stays where it is, so a pull-up before any data arrives
		// requests the first page again.
		if(praiseBeanList != null && praiseBeanList.size() > 0){
			lastIndex = praiseBeanList.get(praiseBeanList.size() - 1).getIndex();
		}
		NetMine.myPraise(handler, lastIndex);
	}

	public static Intent getIntent(Context context){
		Intent intent = new Intent(context, MyReceivePraiseActivity.class);
		return intent;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(null != praiseBeanList && praiseBeanList.size() > 0){
			// Position 1 is the first like, at element 0, because of the header row. Source types
			// other than 5, 6 and 12 do nothing.
			PraiseBean praiseBean = praiseBeanList.get(position - 1);
			switch (praiseBean.getSourceType()) {
				case 5:
					startActivity(VideoDetailActivity.getIntent(mContext, String.valueOf(praiseBean.getSourceId())));
					break;
				case 6:
					startActivity(TopicDetailActivity.getIntent(mContext, String.valueOf(praiseBean.getSourceId())));
					break;
				case 12:
					startActivity(VideoAggregationActivity.getIntent(mContext, String.valueOf(praiseBean.getSourceId())));
					break;
			}
		}


	}
}
