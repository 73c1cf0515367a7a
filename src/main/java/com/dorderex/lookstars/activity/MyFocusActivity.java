/*
 * Lists the stars the user follows in a swipe-menu list and lets each one be unfollowed with a
 * swipe action. Every onResume asks the server for the whole follow list, so coming back from the
 * more-stars screen shows any new follows. The handler refills beanList from each reply.
 * Unfollowing sends the delete request and removes the row at once, without waiting; the later
 * reply (222) only shows a success or failure toast.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.MyFocusStarAdapter;
import com.dorderex.lookstars.bean.FollowTopicBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetMine;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.ShadowUtils;
import com.dorderex.lookstars.widget.TipToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyFocusActivity extends Activity implements View.OnClickListener{
	private SwipeMenuListView listView;
	private ImageView myFocusBack;
	/**
	 * Replaced in init before any adapter is built, so the adapter, the handler and the click
	 * listeners all work on the instance made there.
	 */
	private List<FollowTopicBean> beanList=new ArrayList<>();
	private MyFocusStarAdapter adapter;
	private View focusMoreStar;
	private Context mContext;
	private Handler netHandler=new NetHandler(this) {
		@Override
		public void handleSuccess(Message msg){
			if(msg.what== 210) {
				// A follow-list reply (210) replaces the contents instead of appending, because
				// each onResume reloads everything. A null obj leaves the list empty and shows no
				// prompt.
				beanList.clear();
				if(msg.obj!=null) {
					List<FollowTopicBean> followTopicBeanList = (List<FollowTopicBean>) msg.obj;
					for(FollowTopicBean temp : followTopicBeanList){
						beanList.add(temp);
					}
					if(beanList.size()==0){
						MethodUtils.myToast(MyFocusActivity.this,"亲，你还没有关注的明星，请点击更多关注！");
					}
				}
					// An empty result only refreshes the existing adapter, which shares beanList
					// and so shows no rows. A non-empty result binds a new adapter over the same
					// list.
					if (beanList.size() == 0 || beanList == null) {
						adapter.notifyDataSetChanged();
				} else {
					adapter = new MyFocusStarAdapter(beanList, MyFocusActivity.this);
					listView.setAdapter(adapter);
				}


			}else if(msg.what== 222){
				if(msg.obj!=null){
					String ret=String.valueOf(msg.obj);
					// parseBoolean returns true only for the text "true" (in any letter case), so
					// any other reply counts as a failed unfollow.
					boolean isSuccess=Boolean.parseBoolean(ret);
					if(isSuccess){
						TipToast.MakeText(MyFocusActivity.this,false, "取消关注成功",
								R.color.success_tip, R.drawable.icon_mark_right).show();
					}else{
						TipToast. MakeText(MyFocusActivity.this,true,"取消关注失败",
								R.color.extra_word,R.drawable.icon_mark_gantan).show();
					}

				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_myfocus);
		mContext = this;
		init();
	}

	private void init() {
		ShadowUtils.setTitleBarShadowForLinearLayout(this, (RelativeLayout) findViewById(R.id.rl_title_layout));
		myFocusBack = (ImageView) findViewById(R.id.mine_focus_back);
		listView=(SwipeMenuListView)findViewById(R.id.mine_focus_listviews);
		myFocusBack.setOnClickListener(this);
		beanList=new ArrayList<>();
		focusMoreStar = findViewById(R.id.mine_focus_tv);
		focusMoreStar.setOnClickListener(this);
		adapter = new MyFocusStarAdapter(beanList, this);
		listView.setAdapter(adapter);

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						mContext);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
						37)));
				// Wide enough for 30dp of padding plus four characters of 16sp text, which fits
				// the four-character title set below.
				deleteItem
						.setWidth(DensityUtils.dp2px(mContext, 30)+ DensityUtils.sp2px(mContext, 16) * 4);
				deleteItem.setTitle("取消关注");
				deleteItem.setTitleColor(Color.WHITE);
				// Uses 10sp text only when getDensity returns exactly 2, and 6sp for every other
				// density.
				if(DensityUtils.getDensity(mContext)==2) {
					deleteItem.setTitleSize(DensityUtils.sp2px(mContext, 10));
				}else{
					deleteItem.setTitleSize(DensityUtils.sp2px(mContext, 6));

				}
				menu.addMenuItem(deleteItem);
			}
		};

		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						// Index 0 is the only menu item. The row is removed right after the
						// request is sent, so a failed unfollow still disappears until the next
						// onResume reload brings it back.
						NetMine.deleteFollow(netHandler, beanList.get(position).getId() + "");
						beanList.remove(adapter.getItem(position));
						adapter.notifyDataSetChanged();
						break;
				}

			}
		});

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// This list has no header row, so position indexes beanList directly.
					startActivity(StarHomeActivity.getIntent(MyFocusActivity.this, beanList.get(position).getId()));
				}
			});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mine_focus_back:
			    finish();
				break;
			case R.id.mine_focus_tv:
				startActivity(new Intent(MyFocusActivity.this, MoreStarDramaActivity.class).putExtra("state",1));

				break;
			default:
				break;
		}
	}

	public static Intent getIntent(Context context){
		Intent intent = new Intent(context, MyFocusActivity.class);
		return intent;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloading here instead of in onCreate refreshes the list every time the screen comes
		// back into view, including after the more-stars screen opened from onClick.
		NetMine.getFollowBasicInfo(netHandler, "0");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
