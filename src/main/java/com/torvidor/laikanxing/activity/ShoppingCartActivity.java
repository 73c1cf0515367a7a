/*
 * Shopping-cart screen: each time it resumes, it empties its list, asks the server for the cart,
 * rebuilds the rows from the JSON array that handler receives, and then checks every item.
 * DetailBeanList is shared by the adapter, the select-all checkbox, swipe-to-delete and checkout.
 * After it changes, onFreashGouWuCheView recomputes the total of the checked items and syncs the
 * select-all box. Checkout passes only checked items to the payment screen, or opens login first
 * when the user is not logged in.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.ShopCartAdapter;
import com.torvidor.laikanxing.bean.MallBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.listener.OnFreashGouWuCheViewListener;
import com.torvidor.laikanxing.swipeback.SwipeBackActivity;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.DigitalUtil;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartActivity extends SwipeBackActivity implements
		View.OnClickListener, OnFreashGouWuCheViewListener {
	/**
	 * Backing list handed to ShopCartAdapter in init. It is cleared in onResume before each
	 * reload, because handleSuccess only appends to it.
	 */
	List<MallBean> DetailBeanList = new ArrayList<MallBean>();
	private TextView act_shop_tvjisuan, tvMoney;
	private CheckBox ivquanxuan;
	ShopCartAdapter adapter;
	RelativeLayout lin_shoppingcart;
	LinearLayout lin_null_shoppingcart;

	public static Intent getIntent(Context context) {
		return new Intent(context, ShoppingCartActivity.class);
	}

	/**
	 * Receives replies for both the cart fetch and deletions. Only RequestThread.cart replies are
	 * acted on, so a delete reply changes nothing here.
	 */
	private NetHandler handler = new NetHandler(this) {
		@Override
		public void handleBefore() {
			super.handleBefore();
		}

		@Override
		public void handleSuccess(Message msg) {
			int whatKind = msg.what;
			if (msg.what == RequestThread.cart) {
				String json = String.valueOf(msg.obj);
				try {
					// The reply must be a JSON array of cart rows. Any parse error lands in the
					// catch, which empties the list, shows the empty-cart layout and shows a
					// load-failure toast.
					JSONArray jsonarray = new JSONArray(json);
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject item = jsonarray.getJSONObject(i);
						MallBean info = new MallBean();
						info.setId(item.optString("id"));
						info.setProductId(item.optString("productId"));
						info.setTitle(item.optString("title"));
						info.setPictureUrl(item.optString("pictureUrl"));
						info.setPrice(item.optString("price"));
						info.setOriginalPrice(item.optString("originalPrice"));
						info.setNumber(item.optString("number"));
						info.setSku(item.optString("sku"));
						info.setSkuDescription(item.optString("skuDescription"));
						info.setProductSkuId(item.optString("productSkuId"));
						DetailBeanList.add(info);
					}
					// An empty array shows the empty-cart layout. Otherwise the rows are shown and
					// every item is checked.
					if (DetailBeanList == null || DetailBeanList.size() == 0) {
						lin_shoppingcart.setVisibility(View.GONE);
						lin_null_shoppingcart.setVisibility(View.VISIBLE);
					} else {
						adapter.setList(DetailBeanList);
						adapter.notifyDataSetChanged();
						lin_shoppingcart.setVisibility(View.VISIBLE);
						lin_null_shoppingcart.setVisibility(View.GONE);
						selectAll(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					DetailBeanList.clear();
					adapter.notifyDataSetChanged();
					lin_shoppingcart.setVisibility(View.GONE);
					lin_null_shoppingcart.setVisibility(View.VISIBLE);
					MethodUtils.myToast(ShoppingCartActivity.this.getApplicationContext(), "加载失败");
				}
			}
		};
	};

	private void init() {
		ShadowUtils.setTitleBarShadow(this,
				(RelativeLayout) findViewById(R.id.rl_titlebar));
		lin_shoppingcart = (RelativeLayout) findViewById(R.id.lin_shoppingcart);
		lin_null_shoppingcart = (LinearLayout) findViewById(R.id.lin_null_shoppingcart);
		findViewById(R.id.iv_back).setOnClickListener(this);
		ivquanxuan = (CheckBox) findViewById(R.id.ivquanxuan);
		tvMoney = (TextView) findViewById(R.id.tvmoney);
		act_shop_tvjisuan = (TextView) findViewById(R.id.act_shop_tvjisuan);
		act_shop_tvjisuan.setOnClickListener(this);
		SwipeMenuListView listView = (SwipeMenuListView) findViewById(R.id.listview_shop_cart);
		adapter = new ShopCartAdapter(DetailBeanList, this, this);
		listView.setAdapter(adapter);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem openItem = new SwipeMenuItem(ShoppingCartActivity.this);
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				openItem.setWidth((DensityUtils.dp2px(
						ShoppingCartActivity.this, 40)+DensityUtils.sp2px(ShoppingCartActivity.this, 10)*4));
				// set item title
				openItem.setTitle("删除");
				// set item title fontsize
				openItem.setTitleColor(Color.WHITE);
				openItem.setTitleSize(DensityUtils.sp2px(ShoppingCartActivity.this, 8));
				// add to menu
				menu.addMenuItem(openItem);

			}
		};
		// set creator
		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only menu item, the delete entry built by the creator above.
				switch (index) {
				case 0:
					// delete
					sendDelShopping(DetailBeanList.get(position)
							.getProductSkuId());
					// The row is removed locally at once, without waiting for the delete reply,
					// and the total is then recomputed. When the last row goes, the screen
					// finishes.
					DetailBeanList.remove(adapter.getItem(position));
					onFreashGouWuCheView();
					adapter.notifyDataSetChanged();
					if (DetailBeanList.size() == 0) {
						ShoppingCartActivity.this.finish();
					}
					break;
				}
			}
		});
		// The box starts checked, matching selectAll(true) after each load.
		ivquanxuan.setChecked(true);
		ivquanxuan.setOnClickListener(this);
	}

	/**
	 * 全选
	 */
	final void selectAll(boolean isChecked) {
		// Marks every row and hands the same list back to the adapter. It does not itself call
		// notifyDataSetChanged or onFreashGouWuCheView.
		for (int i = 0; i < DetailBeanList.size(); i++) {
			DetailBeanList.get(i).setChecked(isChecked);
		}
		adapter.setList(DetailBeanList);

	}

	/**
	 * 获取数据
	 */
	private void sendData() {

		// Fetches the cart with a GET on /cart/0/999. The reply reaches handler with what set to
		// RequestThread.cart.
		new RequestThread(RequestThread.cart, RequestThread.GET, handler, "/cart/0/999") {

			@Override
			public void parseJson(Message msg) {
			}
		}.start();
	}

	/**
	 * 删除数据
	 */
	final void sendDelShopping(String id) {
		// The id is appended to the path as is, so "42" gives /cart/42, sent as DELETE.
		String url = "/cart/" + id;
		new RequestThread(RequestThread.delcart, RequestThread.DELETE, handler, url) {

			@Override
			public void parseJson(Message msg) {
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_back:
			// Removes the last entry from the shop task list in Constants before finishing,
			// pairing with addToShopTask at checkout.
			Constants.removeLastFromShopTask();
			finish();
			break;
		// 去结算
		case R.id.act_shop_tvjisuan:
			// Without a login the user is sent to LoginActivity, and the cart stays open.
			if (MyApplication.isLogin) {
				Intent intent = new Intent(getApplicationContext(),
						ProductForPayNoOrder.class);
				List<MallBean> list = new ArrayList<MallBean>();
				for (int i = 0; i < DetailBeanList.size(); i++) {
					MallBean bean = DetailBeanList.get(i);
					if (bean.isChecked()) {
						list.add(bean);
					}
				}
				if (list.size() > 0) {
					// The checked items travel as a Serializable list extra, so MallBean must be
					// serializable for the intent to be sent.
					intent.putExtra("list", (Serializable) list);
					Constants.addToShopTask(this);
					startActivity(intent);
				} else {
					MethodUtils.myToast(getApplicationContext(), "请选择商品");
				}
			} else {
				startActivity(LoginActivity.getIntent(ShoppingCartActivity.this));
			}
			break;

		case R.id.ivquanxuan:
			// Applies the box's new state to every row.
			selectAll(ivquanxuan.isChecked());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);
		init();
	}


	@Override
	public void onFreashGouWuCheView() {
		int mLength = 0;
		double mTotal = 0;
		// Totals price times quantity over checked rows only. Both are parsed from strings, so a
		// non-numeric value throws. For example, checked rows of 12.5 x 2 and 3 x 1 give 28.0,
		// which DigitalUtil.keepTwo then formats.
		for (int i = 0; i < DetailBeanList.size(); i++) {
			MallBean bean = DetailBeanList.get(i);
			if (bean.isChecked()) {
				mLength = mLength + 1;
				mTotal = mTotal + Double.valueOf(bean.getPrice())
						* Double.valueOf(bean.getNumber());
			}
		}
		// An empty list shows 0 and leaves the select-all box untouched. Otherwise the box is
		// checked only when every row is checked.
		if (DetailBeanList.size() == 0) {
			tvMoney.setText("合计: ￥" + "0");
		} else {
			tvMoney.setText("合计: ￥" + DigitalUtil.keepTwo(mTotal));
			if (mLength == DetailBeanList.size() && mLength != 0) {
				ivquanxuan.setChecked(true);
			} else {
				ivquanxuan.setChecked(false);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing before sendData keeps a reload from duplicating rows, and the total shows 0
		// until the reply arrives.
		DetailBeanList.clear();
		adapter.notifyDataSetChanged();
		onFreashGouWuCheView();
		sendData();
		MobclickAgent.onResume(this);
	}

}
