/*
 * Shows recommended stars on swipeable pages so the user can pick several and follow them all with
 * one request. init wires the views, then starts a GET for up to 120 recommended stars. The shared
 * handler parses the JSON reply into SearchStarBean objects, appends them to beanList and passes
 * the new batch to loadData. loadData builds one three-column GridView page for every nine stars
 * inside the ScrollLayout. Checking or unchecking a star adds or removes its id in IDmaps and
 * updates the follow button label, and guanzhu posts those ids. A successful follow goes to
 * HomeActivity when the "state" extra is 0 and otherwise just finishes.
 */
package com.torvidor.laikanxing.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.AppAdapter;
import com.torvidor.laikanxing.bean.SearchStarBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.swipeback.SwipeBackActivity;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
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
 * 描述: 更多明星剧目
 */

public class MoreStarDramaActivity extends SwipeBackActivity {
	/**
	 * Stars per page; it is a float so the division in loadData is not integer division and ceil
	 * can round up, for example 10 stars give 10 / 9.0 = 1.11, so 2 pages.
	 */
	private static final float APP_PAGE_SIZE = 9.0f;
	/**
	 * Grid cell clicks only print the position; selection is handled by the adapters' check
	 * listeners set in loadData.
	 */
	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
		                        long id) {
			System.out.println("position=" + position);
		}
	};//点击事件
	/**
	 * Holds every star parsed from successful replies; it is created in init before the request
	 * starts, because the handler appends to it.
	 */
	List<SearchStarBean> beanList; //集合
	ImageView bigLeft, bigRight;  //大小箭头
	Button guanzhu;//按钮
	/**
	 * Ids of checked stars as strings, in check order; guanzhu turns each one into a follow entry.
	 */
	List<String> IDmaps = new ArrayList<String>();  //取出选中
	ScrollLayout mScrollLayout;//控件
	private ImageView ivBack, ivSearch;
	private TextView tv_tiaoguo;
	private DataLoading dataLoad;
	private String httpStr;
	/**
	 * Clicks on views whose id matches none of the cases, such as iv_right, do nothing; bigLeft
	 * and bigRight get their own listeners later in init, which replace this one.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// iv_wuxiang is the skip text that init shows only when state is 0; it leaves for
				// HomeActivity.
				case R.id.iv_wuxiang:
					startActivity(new Intent(MoreStarDramaActivity.this, HomeActivity.class));
					finish();
					break;
				case R.id.iv_left://后退
					finish();
					break;
				case R.id.guanzhu://关注
					guanzhu();//调用
					break;
			}
		}
	};	/**
	 * 返回数据处理类
	 */
	private Handler handler = new NetHandler(MoreStarDramaActivity.this) {

		@SuppressWarnings("unchecked")
		@Override
		public void handleSuccess(Message msg) {
			if (msg.what == 210) {
				switch (msg.arg1) {
					case RequestThread.REQUEST_DATA_SUCCESS:
						if (msg.obj != null) {

							String jsonString;
							jsonString = String.valueOf(msg.obj);
							List<SearchStarBean> subList;
							JSONArray jsonArray;
							// For example, with 5 stars already held and a failure on the 4th new
							// item, 3 are appended and then trimmed so beanList is back to 5.
							final int oldSize = beanList.size();
							try {
								subList = new ArrayList<SearchStarBean>();
								// A reply that is not a JSON array throws here, before anything is
								// appended.
								jsonArray = new JSONArray(jsonString);
								for (int i = 0; i < jsonArray.length(); i++) //循环
								{
									JSONObject jsonObject = jsonArray.getJSONObject(i);//循环
									SearchStarBean searchStarBean = new SearchStarBean();
									// getString and getLong throw if "index" or "id" is missing.
									// That ends the loop and skips loadData, and the stars parsed
									// before it are taken out of beanList again.
									searchStarBean.setIndex(jsonObject.getString("index"));
									searchStarBean.setId(jsonObject.getLong("id"));
									searchStarBean.setCareer(jsonObject.optString("career"));
									searchStarBean.setFollowNumber(jsonObject.optLong("followNumber", 0));
									searchStarBean.setHeadUrl(jsonObject.optString("headUrl"));
									// optString gives "" for a missing key, so name and nickname
									// are never null.
									searchStarBean.setName("" + jsonObject.optString("name"));
									searchStarBean.setNickname("" + jsonObject.optString("nickname"));
									searchStarBean.setUserFollowed(jsonObject.optBoolean("isUserFollowed"));
									subList.add(searchStarBean);
									beanList.add(searchStarBean);
								}
								Log.e("TAG", "请求数据成功" + String.valueOf(beanList));
								// Only the new batch is passed, so its pages are added after any
								// pages already in the ScrollLayout.
								loadData(subList);   //请求完数据 和开始显示数据

							} catch (JSONException e) {
								e.printStackTrace();
								beanList.subList(oldSize, beanList.size()).clear();
								MethodUtils.myToast(MoreStarDramaActivity.this, "请求数据失败");
							}
						}
						break;
					case RequestThread.REQUEST_DATA_FAIL:
						// The toast shows the server's error text when there is some, and a
						// generic failure message otherwise.
						String text = MethodUtils.getErrText(msg.obj);
						if (MethodUtils.isEmpty(text)) {
							MethodUtils.myToast(MoreStarDramaActivity.this, "请求数据失败");
						} else {
							MethodUtils.myToast(MoreStarDramaActivity.this, text);
						}
						break;
				}

			}
			if (msg.what == RequestThread.follow) {
				switch (msg.arg1) {
					case RequestThread.REQUEST_DATA_SUCCESS:
						if (msg.obj != null) {
							String isSuceccString = String.valueOf(msg.obj);
							Log.e("isSuccess", isSuceccString);
							// parseBoolean is true only for "true" in any letter case; any other
							// reply text counts as a failed follow.
							Boolean isSucess = Boolean.parseBoolean(isSuceccString);
							if (isSucess) {
								MethodUtils.myToast(MoreStarDramaActivity.this, "关注成功");
								// The starting intent must carry extras; a missing "state" key
								// reads as 0 and leads to HomeActivity.
								int state = getIntent().getExtras().getInt("state");
								if (state == 0) {
									startActivity(new Intent(MoreStarDramaActivity.this, HomeActivity.class));
									finish();
								} else {
									finish();
								}
							} else {
								MethodUtils.myToast(MoreStarDramaActivity.this, "关注失败");
							}
						}
						break;
					case RequestThread.REQUEST_DATA_FAIL:
						String text = MethodUtils.getErrText(msg.obj);
						if (MethodUtils.isEmpty(text)) {
							MethodUtils.myToast(MoreStarDramaActivity.this, "数据请求失败");
						} else {
							MethodUtils.myToast(MoreStarDramaActivity.this, text);
						}
						break;
				}

			}
		}
	};

	/**
	 * 初始化界面
	 */
	private void init() {
		ShadowUtils.setTitleBarShadowForLinearLayout(this, (RelativeLayout) findViewById(R.id.rl_topheader));
		// Must be set before getFollowBasicInfo below, because the reply path appends to it.
		beanList = new ArrayList<SearchStarBean>();   //请求完毕，保存
		List<SearchStarBean> dataList = new ArrayList<SearchStarBean>();
		ivBack = (ImageView) findViewById(R.id.iv_left);
		tv_tiaoguo = (TextView) findViewById(R.id.iv_wuxiang);
		ivSearch = (ImageView) findViewById(R.id.iv_right);
		bigLeft = (ImageView) findViewById(R.id.move_left);
		bigRight = (ImageView) findViewById(R.id.move_right);
		guanzhu = (Button) findViewById(R.id.guanzhu);

		ivSearch.setOnClickListener(mOnClickListener);
		ivBack.setOnClickListener(mOnClickListener);
		bigLeft.setOnClickListener(mOnClickListener);
		bigRight.setOnClickListener(mOnClickListener);
		guanzhu.setOnClickListener(mOnClickListener);
		if (IDmaps.size() == 0) {
			guanzhu.setBackgroundResource(R.drawable.guanzhu_big_selector);
		}
		guanzhu.setBackgroundResource(R.drawable.guanzhu_big_selector);
		tv_tiaoguo.setOnClickListener(mOnClickListener);
		// dataLoad and mScrollLayout are set before the request starts, since loadData uses both
		// when the reply arrives.
		dataLoad = new DataLoading(this); //引用 this
		mScrollLayout = (ScrollLayout) findViewById(R.id.mScrollLayout);
		getFollowBasicInfo("0");

		// State 0 shows the skip text instead of the back arrow; the same extra decides where a
		// successful follow leads.
		int state = getIntent().getExtras().getInt("state");
		if (state == 0) {
			ivBack.setVisibility(View.GONE);
			tv_tiaoguo.setVisibility(View.VISIBLE);
			ivSearch.setVisibility(View.GONE);
		} else
		{
			ivBack.setVisibility(View.VISIBLE);
			ivSearch.setVisibility(View.GONE);
			tv_tiaoguo.setVisibility(View.GONE);
		}
		// Screens are counted from 0, so with 3 pages index 0 hides the left arrow, index 2 hides
		// the right one and index 1 shows both.
		mScrollLayout.setOnScreenChangeListener(new ScrollLayout.OnScreenChangeListener() {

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
		// Replaces the shared mOnClickListener set earlier, so the arrows only move between
		// screens.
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
		// The layout starts on its first screen, so there is nothing to the left yet.
		bigLeft.setVisibility(View.INVISIBLE);
	}

	/**
	 * @param offset 网络请求 获取推荐明星
	 */
	private void getFollowBasicInfo(String offset) {
		httpStr = "/recommend/star/" + offset + "/120";  //拼接成请求格式  /recommend/star/0/120
		Log.i("TAG", "数据" + httpStr);
		// The request code 210 tags the reply so handleSuccess can route it; parsing happens in
		// the handler, not in parseJson.
		RequestThread thread = new RequestThread(210,
				RequestThread.GET, handler, httpStr) {
			@Override
			public void parseJson(Message msg) {
			}
		};
		thread.start();
	}

	/**
	 * @param followList 网络请求 关注明星
	 */
	private void followStar(List<Map<String, String>> followList) {
		// The POST body is the follow list serialized as JSON, passed where the GET passes its
		// path.
		String httpStrPost = MethodUtils.listmap2json(followList);//转为JSON格式
		RequestThread thread = new RequestThread(RequestThread.follow,
				RequestThread.POST, handler, httpStrPost) {
			@Override
			public void parseJson(Message msg) {
			}
		};
		thread.start();
	}

	/**
	 * 关注
	 */
	final void guanzhu() {
		// Each selected id becomes a map like {"resourceID": "12"}, so IDmaps ["12", "7"] gives
		// two entries.
		List<Map<String, String>> followList = new ArrayList<Map<String, String>>();
		Map<String, String> map;
		for (String j : IDmaps) {
			map = new HashMap<String, String>();
			map.put("resourceID", j);
			followList.add(map);
		}
		//集合起来发送

		if (followList.size() != 0) {

			// An empty selection sends nothing and only prompts the user to pick a star.
			followStar(followList);
		} else {
			MethodUtils.myToast(MoreStarDramaActivity.this, "客官，选择你感兴趣的明星哦");
		}
	}

	/**
	 * @param dataList 加载数据    点击  接口
	 */
	final void loadData(List<SearchStarBean> dataList) {
		int appSize = dataList.size();   //动态获取数据   模块
		// An empty batch gives 0 pages and adds no views.
		int pageCount = (int) Math.ceil(appSize / APP_PAGE_SIZE);
		for (int i = 0; i < pageCount; i++) {
			GridView appPage = new GridView(this);
			appPage.setSelector(new ColorDrawable(Color.TRANSPARENT));
			appPage.setVerticalSpacing(DensityUtils.dp2px(this, 20));   //间距
			// Each page's adapter gets the whole batch and its page index; the listeners below
			// index dataList with the position they receive, so the adapter must report positions
			// within the batch, not within its page.
			AppAdapter appAdapter = new AppAdapter(this, dataList, i);  //接口
			appAdapter.setOnCheckedListener(new AppAdapter.ICheckedListener() {  //监听接口

				@Override
				public void OnChecked(int postion) {
					// The size is checked before the add, so the button background changes only on
					// the first selection.
					if (IDmaps.size() == 0) {
						guanzhu.setBackgroundResource(R.drawable.shixian4_selector);
					}

					IDmaps.add("" + dataList.get(postion).getId());  //保存id
					guanzhu.setText("一键关注 (" + IDmaps.size() + ")"); //拼接
				}
			});
			appAdapter.setOnUnCheckedListener(new AppAdapter.IUnCheckedListener() {

				@Override
				public void OnUnChecked(int postion) {
					// remove(Object) drops the first equal id string, matching the one added on
					// check.
					IDmaps.remove("" + dataList.get(postion).getId());
					if (IDmaps.size() == 0) {
						guanzhu.setBackgroundResource(R.drawable.guanzhu_big_selector);
						guanzhu.setText("一键关注");
					} else {
						guanzhu.setText("一键关注 (" + IDmaps.size() + ")");
					}
				}
			});

			appPage.setAdapter(appAdapter);
			appPage.setNumColumns(3);
			appPage.setOnItemClickListener(listener);//点击事件

			mScrollLayout.addView(appPage);        // 在 ScrollLayout 滑动控件  增加一个模块
		}
		// Only an exactly one-page layout hides both arrows; with zero pages they keep their
		// current state.
		if (mScrollLayout.getChildCount() == 1) {    // 只有一个模块，隐藏箭头
			bigLeft.setVisibility(View.GONE);
			bigRight.setVisibility(View.GONE);
		}
		// Called again after every batch, which registers a new listener each time.
		dataLoad.bindScrollViewGroup(mScrollLayout);  //引用
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_morestardrama);
		init();
	}

	/**
	 * 支持返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always just finishes, even when state is 0, so it does not lead to HomeActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics pause and resume calls pair up around each visible session.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
