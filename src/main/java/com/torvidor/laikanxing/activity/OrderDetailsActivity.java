/*
 * Shows one order fetched by id: onCreate reads the "orderId" extra, initView binds the views and
 * starts a GET request, and the shared NetHandler routes every network reply by its msg.what code.
 * A successful 240 reply is parsed into an OrderDetailsBean, and its products are appended to the
 * list the adapter shows. setDataToView then fills the text fields, and judgeType picks the status
 * label and action buttons from the order's state bits. The buttons lead to delete,
 * confirm-receipt, remind-shipping or pay requests, and the order is requested again for its
 * delivery details when it has shipped. A local broadcast receiver, live between onCreate and
 * onDestroy, shows the payment result sent back under ACTION_ACTIVITY_PRODUCTFORPAY.
 */
package com.torvidor.laikanxing.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.HistoryDetailsListAdapter;
import com.torvidor.laikanxing.bean.AddressBean;
import com.torvidor.laikanxing.bean.MallBean;
import com.torvidor.laikanxing.bean.OrderDetailsBean;
import com.torvidor.laikanxing.bean.ProductInOrderInfoBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetOrder;
import com.torvidor.laikanxing.util.DigitalUtil;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.util.ShadowUtils;
import com.torvidor.laikanxing.widget.DialogWithTwoButton;
import com.torvidor.laikanxing.widget.ListViewForScrollView;
import com.torvidor.laikanxing.widget.TipToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Action string matched by mReceiver; senders must use this exact value, spelling included,
	 * for the broadcast to be delivered.
	 */
	public static final String ACTION_ACTIVITY_PRODUCTFORPAY = "proudctforpay";
	/**
	 * Int extra carrying the payment outcome: 0 success, 1 still being confirmed, anything else
	 * falls through to the failure check.
	 */
	public static final String ACTION_PAYRESULT = "result";
	public static final String EXTRA_FROM = "from";

	/** 交易编号 **/
	private TextView tvorderid;
	/** 物流公司信息布局 **/
	private LinearLayout lin_delivery;
	/** data, time **/
	private TextView tvdate, tvtime;
	/** express id&送达方式 **/
	private TextView tv_expressid_order_detail, tvorderSendMethod;
	/** 数据 **/
	private TextView tvfanxinmoney, tvyunfeimoney, tvmoney;
	/** 收货人地址信息 **/
	private TextView tvname, tvphone, tvdetailAddress, tvaddresserr;
	/** 支付/确认收货/取消 **/
	private TextView textact_order_tvTuihuan, textact_order_tvPay,
			textact_order_tvCancel;
	/** 显示商品信息 **/
	private ListViewForScrollView listview;
	/** 数据源 商品组 **/
	private List<ProductInOrderInfoBean> list;
	/** 收货地址的打电话 **/
	private ImageView phonepic;
	/** 适配器 **/
	private HistoryDetailsListAdapter adapterAdapter;
	/** 该订单状态 **/
	TextView tvpaystate;
	/** 当前订单 **/
	private OrderDetailsBean bean;
	/**
	 * Order id from the launching intent; used for the details request, confirm-receipt and
	 * shipping reminder, while delete and pay use the parsed bean's id.
	 */
	String orderId = "";
	/** handler **/
	NetHandler handler = new NetHandler(this) {
		// Runs before either success branch, so the loading dialog opened by getOrderDetails is
		// closed whatever the reply is.
		@Override
		public void handleBefore() {

			super.handleBefore();
			MethodUtils.DismissDialog();
		}

		// Dispatches on msg.what (240 details, 239 delete, 238 confirm receipt, 266 delivery info,
		// 265 shipping reminder); arg1 0 means the request succeeded and 1 means it failed, and a
		// null obj on success is silently ignored.
		@Override
		public void handleSuccess(Message msg) {
			// 获取订单信息
			if (msg.what == 240) {
				switch (msg.arg1) {
				case 0: {
					if (msg.obj != null) {
						String message = String.valueOf(msg.obj);
						parseDataToView(message, msg.what);
					}
				}
					break;
				case 1: {
					MethodUtils.myToast(OrderDetailsActivity.this, "数据请求失败");
				}
					break;
				}
			}
			// 删除订单
			if (msg.what == 239) {
				switch (msg.arg1) {
				case 0: {
					if (msg.obj != null)
						finish();
				}
					break;
				case 1: {
					MethodUtils.myToast(OrderDetailsActivity.this, "数据请求失败");
				}
					break;
				}
			}
			// 确认收货
			if (msg.what == 238) {
				switch (msg.arg1) {
				case 0: {
					if (msg.obj != null) {
						MethodUtils.myToast(OrderDetailsActivity.this, "您已经确认收货成功！");
						tvpaystate.setText("已完成");
					}
				}
					break;
				case 1: {
					MethodUtils.myToast(OrderDetailsActivity.this, "数据请求失败");
				}
					break;
				}
			}
			// 请求物流信息
			if (msg.what == 266) {
				switch (msg.arg1) {
				case 0: {
					if (msg.obj != null) {
						String message = String.valueOf(msg.obj);
						try {
							JSONObject obj = new JSONObject(message);

							// getString throws JSONException if either key is missing, so
							// showDelivery is skipped and the view keeps the delivery type.
							String expressId = obj.getString("expressId");
							String companyName = obj.getString("companyName");
							showDelivery(expressId, companyName);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
					break;
				case 1: {
					MethodUtils.myToast(OrderDetailsActivity.this, "数据请求失败");
				}
					break;
				}
			}
			// 提醒发货
			if (msg.what == 265) {
				switch (msg.arg1) {
				case 0: {
					if (msg.obj != null) {
						// The reply body is expected to be the text "true" or "false";
						// parseBoolean treats any other text as false, giving the failure toast.
						boolean result = Boolean
								.parseBoolean(String.valueOf(msg.obj));
						if (result) {
							MethodUtils.myToast(OrderDetailsActivity.this,
									"已提醒小二发货，请您耐心等待");
						} else {
							MethodUtils.myToast(OrderDetailsActivity.this,
									"提醒发货失败");
						}
					}
				}
					break;
				case 1: {
					MethodUtils.myToast(OrderDetailsActivity.this, "数据请求失败");
				}
					break;
				}
			}
		}
	};

	/**
	 * 删除订单
	 * 
	 * @param id
	 */
	final void deleteOrder(String id) {
		// Sent as an HTTP DELETE with code 239; the handler closes this screen when a non-null
		// body comes back.
		String Url = "/order/" + id;
		RequestThread thread = new RequestThread(239,
				RequestThread.DELETE, handler, Url) {

			@Override
			public void parseJson(Message msg) {

			}
		};
		thread.start();
	}

	/**
	 * 解析订单详情json并显示
	 */
	final void parseDataToView(String result, int type) {
		// Only code 240 is handled; any other type leaves the view unchanged.
		switch (type) {
		case 240:
			try {
				JSONObject obj = new JSONObject(result);
				bean = new OrderDetailsBean();
				bean.setDeliveryDate(obj.optString("deliveryDate"));
				bean.setDeliveryPrice(obj.optString("deliveryPrice"));
				bean.setDeliveryTime(obj.optString("deliveryTime"));
				bean.setDeliveryType(obj.optString("deliveryType"));
				bean.setId(obj.optLong("id"));
				bean.setOrderId(obj.optLong("orderId"));
				bean.setOrderTime(obj.optString("orderTime"));
				bean.setPayway(obj.optInt("payway"));
				bean.setReturnAmount(obj.optString("returnAmount"));
				bean.setState(obj.optLong("state"));
				bean.setTotalPrice(obj.optString("totalPrice"));
				bean.setTotalProductPrice(obj.optString("totalProductPrice"));
				// optJSONArray and optJSONObject return null when the key is absent, so a reply
				// without productList or address ends in a NullPointerException rather than the
				// JSONException caught here.
				JSONArray array = obj.optJSONArray("productList");
				for (int i = 0; i < array.length(); i++) {
					ProductInOrderInfoBean ProObj = new ProductInOrderInfoBean();
					JSONObject proOb = array.optJSONObject(i);
					ProObj.setProductId(proOb.optLong(("productId")));
					ProObj.setNumber(proOb.optLong("number"));
					ProObj.setPictureUrl(proOb.optString("pictureUrl"));
					ProObj.setPrice(proOb.optString("price"));
					ProObj.setSku(proOb.optString("sku"));
					ProObj.setSkuDescription(proOb.optString("skuDescription"));
					ProObj.setSummary(proOb.optString("summary"));
					ProObj.setTitle(proOb.optString("title"));
					// Adds to the same list instance the adapter was built with in initView, which
					// is why setDataToView only needs notifyDataSetChanged to refresh the rows.
					list.add(ProObj);
				}
				bean.setProductList(list);
				AddressBean addBean = new AddressBean();
				JSONObject add = obj.optJSONObject("address");
				addBean.setContact(add.optString("contact"));
				addBean.setDetailAddress(add.optString("detailAddress"));
				addBean.setDistrict(add.optString("district"));
				addBean.setId(add.optString("id"));
				addBean.setPhoneNumber(add.optString("phoneNumber"));
				bean.setAddress(addBean);

				// 已完成或已发货时请求物流信息
				if ((bean.getState() & 8L) > 0
						|| (bean.getState() & 4L) > 0) {
					NetOrder.orderDelivery(bean.getId() + "", handler);
				}
				setDataToView(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	// 广播接收器
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the pay-result action is acted on; the filter registers no other action.
			String action = intent.getAction();
			if (ACTION_ACTIVITY_PRODUCTFORPAY.equals(action)) {
				String update = intent.getStringExtra("action_address_modify");
				int result = intent.getIntExtra(ACTION_PAYRESULT, 0);
				// 支付结果
				if (result == 0) {
					TipToast.MakeText(OrderDetailsActivity.this, false, "支付成功",
							R.color.green, R.drawable.tipsuccess).show();
				} else if (result == 1) {
					TipToast.MakeText(OrderDetailsActivity.this, false,
							"支付结果确认中", R.color.green, R.drawable.tipsuccess)
							.show();
				} else if ("update_fail".equals(update)) {
					TipToast.MakeText(OrderDetailsActivity.this, false, "支付失败",
							R.color.httpred, R.drawable.tiperror).show();

				}

			}

		}
	};

	/**
	 * 从购物车或其他 返回 订单中心
	 */
	private void registeProductForPayBroadcastManger() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_ACTIVITY_PRODUCTFORPAY);
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
				filter);
	}

	/**
	 * 将订单详情显示到界面
	 */
	private void setDataToView(OrderDetailsBean bean) {
		// Rows were already appended to the adapter's list during parsing; this redraws them.
		adapterAdapter.notifyDataSetChanged();
		tvorderid.setText(bean.getOrderId() + "");
		tvorderSendMethod.setText(bean.getDeliveryType());
		tvtime.setText(bean.getDeliveryTime());
		tvdate.setText(bean.getDeliveryDate());

		// Both prices must be numeric strings, because parseDouble throws on anything else,
		// including the empty string optString returns for a missing key; e.g. delivery "10" plus
		// products "89.5" gives 99.5 before keepTwo formats it.
		double yun = Double.parseDouble(bean.getDeliveryPrice());
		Double mon = Double.parseDouble(bean.getTotalProductPrice());
		tvmoney.setText("¥" + DigitalUtil.keepTwo(yun + mon));
		tvfanxinmoney.setText("¥" + bean.getReturnAmount());
		tvyunfeimoney.setText("¥" + bean.getDeliveryPrice());
		if (bean.getAddress() != null) {
			showAddress();
		}
		// The long state is narrowed to int; only the low bits 1, 2, 4 and 8 are tested.
		judgeType((int) bean.getState(), bean);
	}

	/**
	 * 显示收货地址
	 */
	private void showAddress() {
		AddressBean bean = this.bean.getAddress();
		tvname.setText(bean.getContact());
		tvphone.setText(bean.getPhoneNumber());
		tvdetailAddress
				.setText(bean.getDistrict() + " " + bean.getDetailAddress());
		// Hides the no-address message and shows the call icon once real address data is present.
		tvaddresserr.setVisibility(View.GONE);
		phonepic.setVisibility(View.VISIBLE);

	}

	// 确认收货请求
	final void takeDelivery() {
		// Uses the orderId field from the intent, not the id passed to confirm; code 238 makes the
		// handler mark the status as completed.
		String url = "/order/takedelivery/" + orderId;
		new RequestThread(238,
				RequestThread.POST, handler, url) {

			@Override
			public void parseJson(Message msg) {

			}
		}.start();
	}

	/**
	 * 发起支付
	 * 
	 * @param bean
	 * @param noOrder
	 *            为true时不传订单id（再次购买）
	 */
	final void toPay(OrderDetailsBean bean, boolean noOrder) {
		// 传递过来的商品信息
		List<MallBean> block = new ArrayList<MallBean>();
		// Copies each ordered product into a MallBean, the form the pay screen takes, turning the
		// numeric id and quantity into strings.
		for (ProductInOrderInfoBean pro : bean.getProductList()) {
			MallBean mb = new MallBean();
			mb.setProductId(pro.getProductId() + "");
			mb.setTitle(pro.getTitle());
			mb.setPictureUrl(pro.getPictureUrl());
			mb.setPrice(pro.getPrice());
			mb.setNumber(String.valueOf(pro.getNumber()));
			mb.setSku(pro.getSku());
			mb.setSkuDescription(pro.getSkuDescription());
			block.add(mb);
		}
		Intent pro = new Intent(getApplicationContext(),
				ProductForPayNoOrder.class);
		pro.putExtra("address", bean.getAddress());
		// The cast relies on ArrayList being Serializable so the list can travel as an intent
		// extra.
		pro.putExtra("list", (Serializable) block);
		// Paying an unpaid order passes its id so that order is paid; buying again (noOrder true)
		// omits it so the pay screen starts a fresh order.
		if (!noOrder) {
			pro.putExtra("orderId", bean.getId() + "");
		}
		startActivity(pro);
		// This screen closes once the pay screen opens; the payment outcome is reported through
		// the local broadcast.
		finish();
	}

	/**
	 * 确认收货
	 * 
	 * @param v
	 * @param orderId
	 *            订单编号
	 */
	public void confirm(View v, String orderId) {
		// The request is sent only if the user taps yes; the orderId parameter is not used here.
		DialogWithTwoButton but = new DialogWithTwoButton(this, "您已经收到您购买的商品了么?") {

			@Override
			public void clickYes() {
				takeDelivery();
			}
		};
		but.show();
	}

	/**
	 * 删除订单
	 * 
	 * @param v
	 * @param orderId
	 */
	public void delOrder(View v, final String orderId) {
		DialogWithTwoButton but = new DialogWithTwoButton(this, "确认删除订单") {

			@Override
			public void clickYes() {
				deleteOrder(orderId);
			}
		};
		but.show();
	}

	/**
	 * 网络请求，得到订单详情的对象
	 * 
	 * @param orderId
	 */
	public void getOrderDetails(String orderId) {
		// Closed again by handleBefore when the reply arrives.
		MethodUtils.LoadingDialog(this);
		String url = "/order/" + orderId;
		new RequestThread(240, RequestThread.GET,
				handler, url) {

			@Override
			public void parseJson(Message msg) {

			}
		}.start();
	}

	public void initView() {
		// set shadow
		ShadowUtils.setTitleBarShadow(this,
				(RelativeLayout) findViewById(R.id.rl_order));
		tvname = (TextView) findViewById(R.id.textusername);
		tvphone = (TextView) findViewById(R.id.textphone);
		tvdetailAddress = (TextView) findViewById(R.id.textdiatilAddress);
		tvaddresserr = (TextView) findViewById(R.id.textdiatilerr);
		phonepic = (ImageView) findViewById(R.id.imageViewphone);
		// 隐藏添加新地址按钮
		findViewById(R.id.rlnewAddress).setVisibility(View.GONE);

		findViewById(R.id.imgBtn_return).setOnClickListener(this);
		findViewById(R.id.image_return).setOnClickListener(this);

		// Must exist before the adapter is created, since the adapter and parseDataToView share
		// this list instance.
		list = new ArrayList<>();
		tvpaystate = (TextView) findViewById(R.id.textact_order_orderstate);
		tvorderid = (TextView) findViewById(R.id.textact_order_orderid);

		tvorderSendMethod = (TextView) findViewById(R.id.textact_order_sendmethod);
		tv_expressid_order_detail = (TextView) findViewById(R.id.tv_expressid_order_detail);
		tvdate = (TextView) findViewById(R.id.textact_order_date);

		listview = (ListViewForScrollView) findViewById(R.id.listact_order_details);

		tvtime = (TextView) findViewById(R.id.textact_order_time);
		tvmoney = (TextView) findViewById(R.id.textact_order_moeny);
		tvfanxinmoney = (TextView) findViewById(R.id.textact_order_fanxin);
		tvyunfeimoney = (TextView) findViewById(R.id.textact_order_sendprice);
		textact_order_tvCancel = (TextView) findViewById(R.id.textact_order_tvCancel);
		textact_order_tvPay = (TextView) findViewById(R.id.textact_order_tvPay);
		textact_order_tvTuihuan = (TextView) findViewById(R.id.textact_order_tvTuihuan);
		adapterAdapter = new HistoryDetailsListAdapter(list, this);
		listview.setAdapter(adapterAdapter);
		listview.setOnItemClickListener(this);
		// The reply is delivered later through the handler, which then calls judgeType, where
		// lin_delivery is used.
		getOrderDetails(orderId);
		lin_delivery = (LinearLayout) findViewById(R.id.lin_delivery);
	}

	/**
	 * 判断订单历史状态
	 * 
	 * @param state
	 *            订单状态
	 * @param bean
	 *            订单
	 */
	public void judgeType(int state, final OrderDetailsBean bean) {
		// Bits are tested from highest to lowest and only the first match applies; e.g. state 6
		// (4|2) is shown as awaiting receipt, and state 0 matches no branch, leaving the layout's
		// default buttons.
		if ((state & 8) > 0) {
			// 已完成
			lin_delivery.setVisibility(View.VISIBLE);
			textact_order_tvCancel.setVisibility(View.GONE);
			textact_order_tvCancel.setText("删除订单");
			textact_order_tvPay.setVisibility(View.VISIBLE);
			textact_order_tvPay.setText("再次购买");

			textact_order_tvTuihuan.setVisibility(View.GONE);
			textact_order_tvTuihuan.setText("返修/退换");
			tvpaystate.setText("已完成");

			// 删除订单
			textact_order_tvCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the id parsed from the reply, which is the same value the pay flow
					// sends as orderId.
					delOrder(v, bean.getId() + "");
				}
			});
			// 退换货
			textact_order_tvTuihuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			// 再次购买
			textact_order_tvPay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toPay(bean, true);
				}
			});
		} else if ((state & 4) > 0) {
			// 已发货,待收货
			lin_delivery.setVisibility(View.VISIBLE);
			// 取消订单
			textact_order_tvCancel.setVisibility(View.INVISIBLE);
			// 付款
			textact_order_tvPay.setVisibility(View.GONE);

			textact_order_tvTuihuan.setVisibility(View.VISIBLE);
			textact_order_tvTuihuan.setText("确认收货");
			tvpaystate.setText("待收货");

			// 确认收货
			textact_order_tvTuihuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					confirm(v, bean.getId() + "");
				}
			});
		} else if ((state & 2) > 0) {
			// 已经付款,待发货
			lin_delivery.setVisibility(View.GONE);
			// 取消订单
			textact_order_tvCancel.setVisibility(View.INVISIBLE);
			// 付款
			textact_order_tvPay.setVisibility(View.GONE);

			textact_order_tvTuihuan.setVisibility(View.VISIBLE);
			textact_order_tvTuihuan.setText("提醒发货");
			tvpaystate.setText("待发货");

			// 提醒发货
			textact_order_tvTuihuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Code 265 reply text decides which toast the handler shows.
					NetOrder.orderRemind(orderId, handler);
				}
			});
		} else if ((state & 1) > 0) {
			// 已创建订单,待付款
			lin_delivery.setVisibility(View.GONE);
			// 取消订单
			textact_order_tvCancel.setVisibility(View.VISIBLE);
			// 付款
			textact_order_tvPay.setVisibility(View.GONE);

			textact_order_tvTuihuan.setVisibility(View.VISIBLE);
			textact_order_tvTuihuan.setText("立即付款");
			tvpaystate.setText("待付款");

			// 取消订单
			textact_order_tvCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					delOrder(v, bean.getId() + "");
				}
			});
			// 立即付款
			textact_order_tvTuihuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					toPay(bean, false);
				}
			});

		}
	}

	/**
	 * Both the return image button and the return image close the screen; clicks from any other
	 * view are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtn_return:
		case R.id.image_return:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call stays first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetails_go);
		// Read before initView, because initView sends the details request with this id.
		orderId = getIntent().getStringExtra("orderId");
		getIntent().getIntExtra(EXTRA_FROM, 1);
		initView();
		registeProductForPayBroadcastManger();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions map directly onto the shared product list, because the adapter is built on
		// that same list.
		ProductInOrderInfoBean bean = list.get(position);
		Intent intent = new Intent(this, ProductDetailActivity.class);
		intent.putExtra("ID", bean.getProductId() + "");
		// CLEAR_TOP reuses an existing product-detail screen in the back stack and drops the
		// activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}

	/** 物流信息显示 **/
	protected void showDelivery(String expressId, String companyName) {
		// Replaces the delivery-type text set by setDataToView with the courier company name.
		tvorderSendMethod.setText(companyName + "快递");
		tv_expressid_order_detail.setText(expressId);
	}

}
