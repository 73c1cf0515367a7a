/*
 * Shows recommended stars as swipeable grid pages and lets the user follow several at once.
 * getFollowBasicInfo starts a background GET, and its reply comes back through handler. Parsed
 * SearchStar beans go into beanList and then loadData, which adds up to nine-cell, three-column
 * GridView pages to mScrollLayout. Checking or unchecking a cell changes IDmaps and the follow
 * button's label. guanzhu() sends those ids through followStar, and a "true" reply closes the
 * screen. When the intent's "state" extra is 0 it opens HomeActivity first. init must run after
 * setContentView because it looks up the layout's views.
 */
package com.dorderex.lookstars.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.AppAdapter;
import com.dorderex.lookstars.adapter.MoreStarAdapter;
import com.dorderex.lookstars.adapter.MyFocusStarAdapter;
import com.dorderex.lookstars.adapter.PullRightLoadMoreViewPager;
import com.torvidor.laikanxing.adapter.ViewPagerAdapter;
import com.dorderex.lookstars.bean.SearchStar;
import com.dorderex.lookstars.net.NetHandler;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.RequestThread;
import com.dorderex.lookstars.util.ShadowUtils;
import com.dorderex.lookstars.widget.PageControlView;
import com.torvidor.laikanxing.widget.ScrollLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐明星主界面,展示推荐明星列表
 * 
 */
public class MoreStarDramaActivity extends FragmentActivity {
	private TextView tv_tiaoguo;
	private List<SearchStar> beanList;
	private ViewPagerAdapter viewPageAdpaer;
	private ImageView ivBack, ivSearch, bigLeft, bigRight;
	private PullRightLoadMoreViewPager starViewPager;
	private PageControlView pageControl;
	private ImageView[] imageViewArray;
	private int currentID = 0;
	private MoreStarAdapter moreStarAdapter;
	private Button guanzhu;
	private GridView starPic;
	private List<Fragment> mListFragment;
	private MyFocusStarAdapter adapter;
	private String httpStr;
	private DataLoading dataLoad;
	private ScrollLayout mScrollLayout;
	/** 每屏最多显示应用数 */
	private static final float APP_PAGE_SIZE = 9.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommendstar);
		init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadData(List<SearchStar> list) {
		// Page count rounds up over nine cells per page. For example, 20 stars give ceil(2.22) = 3
		// pages, and an empty reply adds no page.
		int pageSize = (int) Math.ceil(list.size() / APP_PAGE_SIZE);

		for (int i = 0; i < pageSize; i++) {
			GridView appPage = new GridView(this);

			appPage.setSelector(new ColorDrawable(Color.TRANSPARENT));
			appPage.setVerticalSpacing(DensityUtils.dp2px(this, 20));
			// Each page's adapter gets the whole batch plus its own page number i. The check
			// callbacks index that same batch with the position they report.
			AppAdapter adapter = new AppAdapter(this, list, i);
			adapter.setOnCheckedListener(new AppAdapter.ICheckedListener() {

				@Override
				public void OnChecked(int positon) {
					// The first selection swaps the grey button background for the active one. The
					// count shown is the number of stored ids.
					if (IDmaps.size() == 0)
						guanzhu.setBackgroundResource(R.drawable.btn_exit);
					IDmaps.add("" + list.get(positon).getId());
					guanzhu.setText("一键关注 (" + IDmaps.size() + ")");
				}
			});

			adapter.setOnUnCheckedListener(new AppAdapter.IUnCheckedListener() {

				@Override
				public void OnUnChecked(int positon) {
					// List.remove(Object) drops one matching id string. Once none remain, the
					// button returns to grey with its plain label.
					IDmaps.remove("" + list.get(positon).getId());
					if (IDmaps.size() == 0) {
						guanzhu.setBackgroundResource(R.drawable.yuanjiao_hui);
						guanzhu.setText("一键关注");
					} else
						guanzhu.setText("一键关注 (" + IDmaps.size() + ")");

				}
			});

			appPage.setAdapter(adapter);
			appPage.setNumColumns(3);
			appPage.setOnItemClickListener(listener);
			mScrollLayout.addView(appPage);
		}
		// A batch that fills a single page has nothing to page to, so both arrows are hidden.
		if (mScrollLayout.getChildCount() == 1) {
			bigLeft.setVisibility(View.GONE);
			bigRight.setVisibility(View.GONE);
		}
		pageControl = (PageControlView) findViewById(R.id.pageControl);

		// bindScrollViewGroup records the current page count and installs a data-load screen
		// listener whose callback is empty.
		dataLoad.bindScrollViewGroup(mScrollLayout);
	}

	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println("position=" + position);
		}

	};

	private void init() {
		ShadowUtils.setTitleBarShadowForLinearLayout(this,
				(RelativeLayout) findViewById(R.id.rl_title_layout));

		beanList = new ArrayList<SearchStar>();
		mListFragment = new ArrayList<Fragment>();
		starPic = (GridView) findViewById(R.id.gridView1);
		ivBack = (ImageView) findViewById(R.id.ivback);
		tv_tiaoguo = (TextView) findViewById(R.id.tv_tiaoguo);
		ivSearch = (ImageView) findViewById(R.id.ivsearch);
		bigLeft = (ImageView) findViewById(R.id.bigLeft);
		bigRight = (ImageView) findViewById(R.id.bigRight);
		guanzhu = (Button) findViewById(R.id.guanzhu);

		ivSearch.setOnClickListener(mOnClickListener);
		ivBack.setOnClickListener(mOnClickListener);
		bigLeft.setOnClickListener(mOnClickListener);
		bigRight.setOnClickListener(mOnClickListener);
		guanzhu.setOnClickListener(mOnClickListener);

		if (IDmaps.size() == 0) {
			guanzhu.setBackgroundResource(R.drawable.yuanjiao_hui);
		}
		guanzhu.setBackgroundResource(R.drawable.yuanjiao_hui);
		tv_tiaoguo.setOnClickListener(mOnClickListener);
		dataLoad = new DataLoading();
		mScrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayoutTest);
		getFollowBasicInfo("" + 0);

		// getExtras() is read without a null check, so this screen expects a "state" extra. Value
		// 0 shows the skip text instead of the back arrow, and any other value shows the back
		// arrow.
		if (getIntent().getExtras().getInt("state") == 0) {
			ivBack.setVisibility(View.GONE);
			tv_tiaoguo.setVisibility(View.VISIBLE);
			ivSearch.setVisibility(View.GONE);
		} else {
			ivBack.setVisibility(View.VISIBLE);
			ivSearch.setVisibility(View.GONE);
			tv_tiaoguo.setVisibility(View.GONE);
		}

		// Keeps the arrows in step with the page. On page 0 of 3 the left arrow hides, and on page
		// 2 the right arrow hides.
		mScrollLayout
				.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {
					@Override
					public void onScreenChange(int currentIndex) {
						if (currentIndex == mScrollLayout.getChildCount() - 1) {
							bigRight.setVisibility(View.INVISIBLE);
						} else {
							bigRight.setVisibility(View.VISIBLE);
						}
						if (currentIndex == 0) {
							bigLeft.setVisibility(View.INVISIBLE);
						} else {
							bigLeft.setVisibility(View.VISIBLE);
						}
					}
				});

		// These listeners replace mOnClickListener, which was set on the arrows above, so arrow
		// taps page through the layout instead of reaching the switch.
		bigLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mScrollLayout.snapLeftToScreen(mScrollLayout.getCurScreen());
			}
		});

		bigRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mScrollLayout.snapRightToScreen(mScrollLayout.getCurScreen());
			}
		});
		// The layout starts on its first page, so there is nothing to the left yet.
		bigLeft.setVisibility(View.INVISIBLE);
	}

	class DataLoading {
		private int count;

		public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
			this.count = scrollViewGroup.getChildCount();
			scrollViewGroup
					.setOnScreenChangeListenerDataLoad(new ScrollLayout.OnScreenChangeListenerDataLoad() {
						@Override
						public void onScreenChange(int currentIndex) {
						}
					});
		}

		private void generatePageControl(int currentIndex) {
			// When the current index is the last known page, this asks for the next batch,
			// starting from the "index" of the last loaded star.
			if (count == currentIndex + 1) {
				getFollowBasicInfo("" + beanList.get(beanList.size() - 1).getIndex());
			}
		}
	}

	/**
	 * Holds the ids of checked stars as strings, in the order they were checked. The check
	 * listeners and guanzhu() share it.
	 */
	private List<String> IDmaps = new ArrayList<String>();

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivback:// 返回按钮
				finish();
				break;
			case R.id.tv_tiaoguo:// 跳过
				startActivity(new Intent(MoreStarDramaActivity.this,
						HomeActivity.class));
				finish();
				break;
			case R.id.guanzhu:
				guanzhu();
				break;
			}
		}
	};

	/**
	 * 关注明星
	 */
	private void guanzhu() {
		// Each selected id becomes a {"resourceID": id} map. followStar turns the list into a JSON
		// string with listmap2json.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String s : IDmaps) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("resourceID", s);
			list.add(map);
		}
		if ((list.size() != 0) && list != null) {
			followStar(list);
		} else
			MethodUtils.myToast(this, "客官，选择你感兴趣的明星哦");
	}

	private static final int GET_FOLLOW_BASIC_INFO = 210;

	private void getFollowBasicInfo(String lastIndex) {
		// The first load requests "/recommend/star/0/99". The last path part is always 99.
		httpStr = "/recommend/star/" + lastIndex + "/" + 99;
		Log.i("TAG", "数据" + httpStr);
		// The empty parseJson leaves the reply to handler, which tells requests apart by the
		// GET_FOLLOW_BASIC_INFO code in msg.what.
		new RequestThread(GET_FOLLOW_BASIC_INFO, RequestThread.GET, handler,
				httpStr) {

			@Override
			public void parseJson(Message msg) {

			}
		}.start();
	}

	private static final int FOCUS_STAR_BY_ME = 221;

	/**
	 * 关注明星
	 */
	private void followStar(List<Map<String, String>> list) {
		String paramsString = MethodUtils.listmap2json(list);
		new RequestThread(FOCUS_STAR_BY_ME, RequestThread.POST, handler,
				paramsString) {

			@Override
			public void parseJson(Message msg) {
			}
		}.start();
	}

	/**
	 * msg.what picks the request, and arg1 gives the outcome: 0 is success and 1 is failure, with
	 * an error text in obj.
	 */
	private Handler handler = new NetHandler(this) {
		@Override
		public void handleSuccess(Message msg) {
			if (msg.what == GET_FOLLOW_BASIC_INFO) {
				switch (msg.arg1) {
				case 0:// 请求成功
					if (msg.obj != null) {
						final String resp = String.valueOf(msg.obj);
						// oldSize lets a partly parsed reply be rolled back. Suppose 10 stars are
						// loaded and the 3rd of 5 new entries lacks "index". getString throws, and
						// the two beans already added are removed, so beanList returns to 10.
						final int oldSize = beanList.size();
						try {
							List<SearchStar> list = new ArrayList<SearchStar>();
							JSONArray jsonArray = new JSONArray(resp);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray
										.getJSONObject(i);
								SearchStar myFocusStar = new SearchStar();
								myFocusStar.setIndex(jsonObject
										.getString("index"));
								// "index" and "id" are required and throw when missing. The other
								// fields fall back to defaults: empty text, 0 or false.
								myFocusStar.setId(jsonObject.getLong("id"));
								myFocusStar.setCareer(jsonObject
										.optString("career"));
								myFocusStar.setFollowNumber(jsonObject.optLong(
										"followNumber", 0));
								myFocusStar.setHeadUrl(jsonObject
										.optString("headUrl"));
								myFocusStar.setName(""
										+ jsonObject.optString("name"));
								myFocusStar.setNickname(""
										+ jsonObject.optString("nickname"));
								myFocusStar.setUserFollowed(jsonObject
										.optBoolean("isUserFollowed"));
								list.add(myFocusStar);
								beanList.add(myFocusStar);
							}
							Log.e("TAG", "请求数据成功" + beanList.toString());
							// Only the new batch is passed on, so its pages are appended after
							// those already shown.
							loadData(list);
						} catch (JSONException e) {
							e.printStackTrace();
							beanList.subList(oldSize, beanList.size()).clear();
							MethodUtils.myToast(MoreStarDramaActivity.this, "请求数据失败");
						}
					}
					break;
				case 1:// 请求失败
					String err = MethodUtils.getErrText(msg.obj);
					if (MethodUtils.isEmpty(err)) {
						MethodUtils.myToast(MoreStarDramaActivity.this, "请求数据失败");
					} else {
						MethodUtils.myToast(MoreStarDramaActivity.this, err);
					}
					break;
				}
			}
			if (msg.what == FOCUS_STAR_BY_ME) {
				switch (msg.arg1) {
				case 0:// 请求成功
					if (msg.obj != null) {
						String ret = String.valueOf(msg.obj);
						Log.e("isSuccess", ret);
						// parseBoolean gives true only for "true", ignoring case. Any other reply
						// text counts as a failed follow.
						boolean isSuccess = Boolean.parseBoolean(ret);
						if (isSuccess) {
							MethodUtils.myToast(MoreStarDramaActivity.this,
									"关注成功");
							if (getIntent().getExtras().getInt("state") == 0) {
								startActivity(new Intent(
										MoreStarDramaActivity.this,
										HomeActivity.class));
								finish();
							} else { // 关闭当前界面
								finish();
							}
						} else {
							MethodUtils.myToast(MoreStarDramaActivity.this,
									"关注失败");
						}
					}
					break;

				case 1:// 请求失败
					String err = MethodUtils.getErrText(msg.obj);
					if (MethodUtils.isEmpty(err)) {
						MethodUtils.myToast(MoreStarDramaActivity.this,
								"数据请求失败");
					} else {
						MethodUtils.myToast(MoreStarDramaActivity.this, err);
					}
					break;
				}
			}
		}
	};

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
