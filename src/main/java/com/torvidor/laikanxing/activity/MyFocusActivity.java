/*
 * Lists the stars the user follows in a swipe-menu list; swiping a row reveals one button that
 * unfollows it. The list is loaded in onResume, not initData, so it reloads each time the screen
 * returns to the front, such as after the more-stars screen opened from here. Replies to the load
 * and to each unfollow arrive at one NetHandler. A load replaces beanList's contents and, when the
 * result is not empty, builds a fresh adapter on it. An unfollow reply only shows a success or
 * failure toast.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.base.LKXFragmentActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.MyFocusStarAdapter;
import com.torvidor.laikanxing.bean.FollowTopicBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetMine;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.widget.TipToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的界面
 * 
 */
public class MyFocusActivity extends LKXFragmentActivity implements OnClickListener, OnItemClickListener {
	private ImageView myFocusBack;
	private View focusMoreStar;
	Context mContext;
	SwipeMenuListView listView;
	/**
	 * Replaced by a new list in initViews. From then on the adapter, the menu handler and the
	 * network handler all share that instance.
	 */
	List<FollowTopicBean> beanList = new ArrayList<FollowTopicBean>();
	MyFocusStarAdapter adapter;

	public static Intent getIntent(Context context){
		return new Intent(context, MyFocusActivity.class);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_myfocus);
		mContext = this;
		ShadowUtils.setTitleBarShadow(mContext, (RelativeLayout) findViewById(R.id.rl_header));
		myFocusBack = (ImageView) findViewById(R.id.myFocusBack);
		listView = (SwipeMenuListView) findViewById(R.id.lv_activity_my_focus);
		// Drops the list made at field init, so the adapter below is built on this one.
		beanList = new ArrayList<FollowTopicBean>();
		focusMoreStar = findViewById(R.id.iv_focus_more_star);
		adapter = new MyFocusStarAdapter(beanList, this);
		listView.setAdapter(adapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 取消关注
				SwipeMenuItem item1 = new SwipeMenuItem(mContext);
				item1.setBackground(new ColorDrawable(Color.rgb(
					0xF9, 0x3F, 0x25)));
				// The width is 30dp of padding plus four 16sp character widths, sized for the
				// four-character title.
				item1.setWidth(DensityUtils.dp2px(mContext, 30) + DensityUtils.sp2px(mContext, 16) * 4);
				item1.setTitle("取消关注");
				item1.setTitleColor(Color.WHITE);
				// Only a screen density of exactly 2 gets 10sp titles; every other density gets
				// 6sp.
				if (DensityUtils.getDensity(mContext) == 2) {
					item1.setTitleSize(DensityUtils.sp2px(mContext, 10));
				} else {
					item1.setTitleSize(DensityUtils.sp2px(mContext, 6));
				}
				menu.addMenuItem(item1);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:// 取消关注
					// Sends the unfollow, then removes the row at once without waiting for the
					// reply, so the list shrinks before the server answers.
					NetMine.deleteFollow(netHandler, beanList.get(position).getId() + "");
					// Removes by the adapter's item object at this position rather than by index,
					// so it relies on getItem returning the matching element of beanList.
					beanList.remove(adapter.getItem(position));
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * Empty because the data is requested in onResume instead.
	 */
	@Override
	protected void initData(){

	}
	@Override
	protected void initListeners() {
		myFocusBack.setOnClickListener(this);
		focusMoreStar.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initEmptyView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.myFocusBack:
				finish();
				break;
			case R.id.iv_focus_more_star:// 更多的明星
				// Opens the more-stars screen with state 1. Coming back here reloads the list
				// through onResume.
				startActivity(new Intent(this, MoreStarDramaActivity.class)
						.putExtra("state", 1));
				break;
		}
	}
	Handler netHandler = new NetHandler(this) {
		@Override
		public void handleSuccess(Message msg) {
			if (msg.what == RequestThread.getFollowBasicInfo) {
				// The list is cleared even when obj is null, so a null reply leaves it empty.
				beanList.clear();
				if (msg.obj != null) {
					List<FollowTopicBean> tempList = (List<FollowTopicBean>) msg.obj;
					for (FollowTopicBean bean : tempList) {
						beanList.add(bean);
					}
					if (beanList.size() == 0) {
						MethodUtils.myToast(MyFocusActivity.this, "亲，你还没有关注的明星，请点击更多关注！");
					}
				}
				// An empty result only notifies the current adapter. A non-empty one gets a new
				// adapter, built on the same beanList, set on the list view.
				if (beanList == null || beanList.size() == 0) {
					adapter.notifyDataSetChanged();
					return;
				}
				adapter = new MyFocusStarAdapter(beanList, MyFocusActivity.this);
				listView.setAdapter(adapter);
			} else if (msg.what == RequestThread.deleteMyFollow) {
				if (msg.obj != null) {
					// Only a reply whose text is "true", in any letter case, counts as success;
					// anything else shows the failure toast. A null obj shows nothing.
					if (Boolean.parseBoolean(String.valueOf(msg.obj))) {
						TipToast.MakeText(MyFocusActivity.this, false, "取消关注成功", R.color.success_tip,
								R.drawable.icon_mark_right).show();
					} else {
						TipToast.MakeText(MyFocusActivity.this, true, "取消关注失败", R.color.extra_word,
								R.drawable.icon_mark_gantan).show();
					}
				}
			}
		};
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// There is no header here, so position indexes beanList directly. The id string is parsed
		// to a long, and a non-numeric id throws NumberFormatException.
		JumpToDetailPageUtil.jumpToHome(this, Long.parseLong(beanList.get(position).getId()));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Asks for the followed stars with the argument "0" on every resume.
		NetMine.getFollowBasicInfo(netHandler, 0 + "");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
