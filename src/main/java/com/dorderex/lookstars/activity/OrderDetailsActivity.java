/*
 * Shows the details of one order and offers the action that fits its state: pay, cancel, remind
 * shipping, confirm receipt, delete or buy again. The order id comes from the launching intent,
 * and getOrderDetails fetches the order. The shared NetHandler receives each request's reply, told
 * apart by msg.what, with msg.arg1 0 for success and 1 for failure. The order reply is parsed into
 * the bean field and the list that the adapter displays, then pushed to the views; judgeType picks
 * buttons from the state bits. A local broadcast receiver, registered in onCreate and unregistered
 * in onDestroy, shows a toast with the payment result.
 */
package com.dorderex.lookstars.activity;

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

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.HistoryDetailsListAdapter;
import com.dorderex.lookstars.bean.AddressBean;
import com.dorderex.lookstars.bean.Mall;
import com.dorderex.lookstars.bean.OrderDetailsBean;
import com.dorderex.lookstars.bean.ProductInOrderInfoBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetOrder;
import com.dorderex.lookstars.util.DigitalUtil;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.RequestThread;
import com.dorderex.lookstars.util.ShadowUtils;
import com.dorderex.lookstars.widget.DialogWithTwoButton;
import com.torvidor.laikanxing.widget.ListViewForScrollView;
import com.dorderex.lookstars.widget.TipToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Broadcast action that mReceiver listens for on the local broadcast manager.
	 */
	public static final String ACTION_ACTIVITY_PRODUCTFORPAY = "proudctforpay";
	/**
	 * Key of the int extra in that broadcast that carries the payment result code.
	 */
	public static final String ACTION_PAYRESULT = "result";
	private LinearLayout lin_delivery;

	private ListViewForScrollView listview;
	private HistoryDetailsListAdapter adapterAdapter;
	
	private ImageView phonepic;
	private TextView tvname;
	private TextView tvphone;
	private TextView tvdetailAddress;
	private TextView tvaddresserr;
	private TextView act_order_tvorderid;
	private TextView act_order_tvsonghuoxinxi;
	private TextView act_order_tvdate;
	private TextView act_order_tvtime;
	private TextView act_order_tvmoney;
	private TextView act_order_tvfanxinmoney;



	private TextView act_order_tvpaystate;

	/**
	 * Filled by parseDataToView from the order reply; the payment, delete and confirm listeners
	 * capture it through judgeType.
	 */
	private OrderDetailsBean bean;
	/**
	 * Product rows of the order, shared by reference with the adapter and the bean, so appending
	 * to it and then notifying the adapter refreshes the list view.
	 */
	private List<ProductInOrderInfoBean> list;
	private String orderId = "";

	/**
	 * Read from the intent with a default of 1 when the extra is absent.
	 */
	private int from;
	public static final String EXTRA_FROM = "from";

	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView adds content, so it comes ahead of
		// the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detatil);
		// This id builds the request paths for loading the order, deleting it with no argument,
		// confirming receipt and reminding shipping.
		orderId = getIntent().getStringExtra("orderId");
		from = getIntent().getIntExtra(EXTRA_FROM, 1);
		initView();
		
		// Registered here and removed in onDestroy, so the receiver lives exactly as long as this
		// activity.
		registeProductForPayBroadcastManger();
	}

	private TextView act_order_tvyunfeimoney;
	private TextView textact_order_tvCancel;
	private TextView textact_order_tvPay;
	private TextView textact_order_tvTuihuan;
	private TextView tv_expressid_order_detail;
	/**
	 * Binds every view, wires the adapter to the shared list and starts the detail request.
	 */
	public void initView() {
		RelativeLayout rl_title_layout = (RelativeLayout) findViewById(R.id.titlebar);
		ShadowUtils.setTitleBarShadow(this,rl_title_layout);
		tvname = (TextView) findViewById(R.id.pepolename);
		tvphone = (TextView) findViewById(R.id.phonenumber1);
		tvdetailAddress = (TextView) findViewById(R.id.addmessage);
		tvaddresserr = (TextView) findViewById(R.id.tvaddresserr);
		phonepic = (ImageView) findViewById(R.id.phonepic);
		// The arrow view with this id is hidden and the address row is given a click listener, but
		// onClick only reacts to the back button.
		findViewById(R.id.youjian).setVisibility(View.GONE);
		findViewById(R.id.dealsuccess_back).setOnClickListener(this);
		findViewById(R.id.dizhimessage).setOnClickListener(this);
		// 商品的购买
		list = new ArrayList<ProductInOrderInfoBean>();
		act_order_tvpaystate = (TextView) findViewById(R.id.act_order_tvpaystate);
		act_order_tvorderid = (TextView) findViewById(R.id.act_order_tvorderid);
		act_order_tvsonghuoxinxi = (TextView) findViewById(R.id.act_order_tvsonghuoxinxi);
		tv_expressid_order_detail = (TextView) findViewById(R.id.tv_expressid_order_detail);
		act_order_tvdate = (TextView) findViewById(R.id.act_order_tvdate);
		listview = (ListViewForScrollView) findViewById(R.id.item_history_details_listview);
		act_order_tvtime = (TextView) findViewById(R.id.act_order_tvtime);
		act_order_tvmoney = (TextView) findViewById(R.id.act_order_tvmoney);
		act_order_tvfanxinmoney = (TextView) findViewById(R.id.act_order_tvfanxinmoney);
		act_order_tvyunfeimoney = (TextView) findViewById(R.id.act_order_tvyunfeimoney);
		textact_order_tvCancel = (TextView) findViewById(R.id.textact_order_tvCancel);
		textact_order_tvPay = (TextView) findViewById(R.id.textact_order_tvPay);
		textact_order_tvTuihuan = (TextView) findViewById(R.id.textact_order_tvTuihuan);

		adapterAdapter = new HistoryDetailsListAdapter(list, this);
		listview.setAdapter(adapterAdapter);
		listview.setOnItemClickListener(this);
		
		// Starts the network request with the id taken from the intent.
		getOrderDetails(orderId);
		lin_delivery = (LinearLayout) findViewById(R.id.lin_delivery);
	}

	/**
	 * Opens a loading dialog and sends a GET for "/order/" plus the id, tagged with request code
	 * 240; parseJson is left empty, and the reply is read in the handler's 240 branch.
	 */
	public void getOrderDetails(String id) {
		MethodUtils.LoadingDialog(this);
		String httpString = "/order/" + id;
		// 240：获取订单详情
		new RequestThread(240, RequestThread.GET,
				handler, httpString) {

			@Override
			public void parseJson(Message msg) {

			}
		}.start();
	}

	private NetHandler handler = new NetHandler(this) {
		// Runs the base handling and then closes the loading dialog opened by getOrderDetails.
		public void handleBefore() {
			super.handleBefore();
			MethodUtils.DismissDialog();
		}

		// Each block checks one request code; the codes seen here are 240 details, 239 delete, 238
		// confirm receipt, 266 delivery info and 265 shipping reminder.
		public void handleSuccess(Message msg) {

			// 获取订单详情
			if (msg.what == 240) {
				switch (msg.arg1) {
				case 0:
					if (null != msg.obj) {
						String ret = String.valueOf(msg.obj);
						// The raw reply text is passed on together with the request code, which
						// parseDataToView switches on.
						parseDataToView(ret, msg.what);
					}
					break;

				case 1:
					MethodUtils.myToast(OrderDetailsActivity.this, "数据请求失败");
					break;
				}
			}
			// 删除订单
			if (msg.what == 239) {
				switch (msg.arg1) {
				case 0:
					if (null != msg.obj) {
						// A successful delete closes this screen, since the order no longer exists
						// to show.
						finish();
					}
					break;
				case 1:
					MethodUtils.myToast(OrderDetailsActivity.this, "数据请求失败");
					break;
				}
			}
			// 确认收货
			if (msg.what == 238) {
				switch (msg.arg1) {
				case 0:
					if (null != msg.obj) {
						MethodUtils.myToast(OrderDetailsActivity.this,
								"您已经确认收货成功！");
						// Only the state label is updated; the buttons set by judgeType stay as
						// they were until the order is loaded again.
						act_order_tvpaystate.setText("已完成");
					}
					break;
				case 1:
					MethodUtils.myToast(OrderDetailsActivity.this, "数据请求失败");
					break;
				}
			}
			// 物流信息
			if (msg.what == 266) {
				switch (msg.arg1) {
				case 0:
					if (null != msg.obj) {
						String ret = String.valueOf(msg.obj);
						try {
							JSONObject jsonO = new JSONObject(ret);
							// getString throws JSONException when either key is missing; the catch
							// below then only prints the trace and nothing is shown.
							String expressId = jsonO.getString("expressId");
							String companyName = jsonO.getString("companyName");
							showDelivery(expressId, companyName);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 1:
					MethodUtils.myToast(OrderDetailsActivity.this, "数据请求失败");
					break;
				}
			}
			// 提醒发货
			if (msg.what == 265) {
				switch (msg.arg1) {
				case 0:
					if (null != msg.obj) {
						String ret = String.valueOf(msg.obj);
						// Boolean.parseBoolean yields true only for the text "true", ignoring
						// case; any other body, for example "1", leads to the failure toast.
						boolean isSuccess = Boolean.parseBoolean(ret);
						if(isSuccess){
							MethodUtils.myToast(OrderDetailsActivity.this, "已提醒小二发货，请您耐心等待");
						}else{
							MethodUtils.myToast(OrderDetailsActivity.this, "提醒发货失败");
						}
					}
					break;
				case 1:
					MethodUtils.getErrText(msg.obj);
					MethodUtils.myToast(OrderDetailsActivity.this,"数据请求失败");
					break;
				}
			}

		}

	};

	/**
	 * Handles only code 240: builds an OrderDetailsBean with its product rows and address, asks
	 * for delivery info when the order has shipped, then fills the views; a malformed reply is
	 * caught as JSONException and leaves the views untouched.
	 */
	private void parseDataToView(String ret, int idef) {
		switch (idef) {
		case 240:
			try {
				JSONObject object = new JSONObject(ret);
				bean = new OrderDetailsBean();
				bean.setDeliveryDate(object.optString("deliveryDate")); // 送货日期
				bean.setDeliveryPrice(object.optString("deliveryPrice")); // 运费

				bean.setDeliveryTime(object.optString("deliveryTime")); // 送货时间
				bean.setDeliveryType(object.optString("deliveryType")); // 送货方式

				bean.setId(object.optLong("id")); // 订单id
				bean.setOrderId(object.optLong("orderId"));
				bean.setOrderTime(object.optString("orderTime")); // 订单时间

				bean.setPayway(object.optInt("payway")); // 支付方式
				
				bean.setReturnAmount(object.optString("returnAmount")); // 退款数目
				
				// The state is a bit mask: 1 unpaid, 2 awaiting shipment, 4 awaiting receipt, 8
				// completed.
				bean.setState(object.optLong("state")); // 状态：1-待付款，2-待发货，4-待收货，8-已经完成

				bean.setTotalPrice(object.optString("totalPrice")); // 总价格
				bean.setTotalProductPrice(object.optString("totalProductPrice")); // 总共付款的总计


				JSONArray array = object.optJSONArray("productList");
				for (int i = 0; i < array.length(); i++) {
					ProductInOrderInfoBean infoBean = new ProductInOrderInfoBean();
					JSONObject object2 = array.optJSONObject(i);
					infoBean.setProductId(object2.optLong("productId"));
					infoBean.setNumber(object2.optLong("number"));
					infoBean.setPictureUrl(object2.optString("pictureUrl"));
					infoBean.setPrice(object2.optString("price"));
					infoBean.setSku(object2.optString("sku"));
					infoBean.setSkuDescription(object2.optString("skuDescription"));
					infoBean.setSummary(object2.optString("summary"));
					infoBean.setTitle(object2.optString("title"));
					// Rows are appended to the same list the adapter shows, so setDataToView only
					// needs to notify the adapter.
					list.add(infoBean);

				}
				bean.setProductList(list);

				// 地址
				AddressBean addressBean = new AddressBean();
				JSONObject object3 = object.optJSONObject("address");
				addressBean.setContact(object3.optString("contact"));
				addressBean.setDetailAddress(object3.optString("detailAddress"));
				addressBean.setDistrict(object3.optString("district"));
				addressBean.setId(object3.optString("id"));
				addressBean.setPhoneNumber(object3.optString("phoneNumber"));

				bean.setAddress(addressBean);
				
				// 已完成或待收货时查询物流信息
				if((bean.getState() & (byte)8) > 0 ||(bean.getState() & (byte)4)>0){
					// Uses the bean's id field as the order id for the delivery query.
					NetOrder.orderDelivery(bean.getId()+"",handler);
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

	protected void showDelivery(String expressId, String companyName) {
		// Replaces the delivery type text set by setDataToView with the courier name plus the
		// suffix "快递".
		act_order_tvsonghuoxinxi.setText(companyName+"快递");
		tv_expressid_order_detail.setText(expressId);
	}

	/**
	 * Refreshes the product list and writes order id, delivery details and money fields, then lets
	 * judgeType set up the state-specific buttons.
	 */
	private void setDataToView(OrderDetailsBean bean) {
		adapterAdapter.notifyDataSetChanged();
		act_order_tvorderid.setText(bean.getOrderId() + "");
		act_order_tvsonghuoxinxi.setText(bean.getDeliveryType());
		act_order_tvtime.setText(bean.getDeliveryTime());
		act_order_tvdate.setText(bean.getDeliveryDate());
		double deliveryPrice = Double.parseDouble(bean.getDeliveryPrice());
		Double TotalProductPrice = Double.parseDouble(bean.getTotalProductPrice());
		// The total shown is product total plus delivery fee; for example "99.5" and "10" parse to
		// 109.5, which is formatted by DigitalUtil.keepTwo and prefixed with "¥".
		act_order_tvmoney.setText("¥"+DigitalUtil.keepTwo(TotalProductPrice+deliveryPrice));
		act_order_tvfanxinmoney.setText("¥"+bean.getReturnAmount());
		act_order_tvyunfeimoney.setText("¥"+bean.getDeliveryPrice());
		if (null != bean.getAddress()) {
			showAddress();
		}
		judgeType((int) bean.getState(), bean);

	}

	private void showAddress() {
		AddressBean addressBean = bean.getAddress();
		tvname.setText(addressBean.getContact());
		tvphone.setText(addressBean.getPhoneNumber());
		tvdetailAddress.setText(addressBean.getDistrict() + " "
				+ addressBean.getDetailAddress());
		// Once an address is present the error hint is hidden and the phone icon shown.
		tvaddresserr.setVisibility(View.GONE);
		phonepic.setVisibility(View.VISIBLE);

	}

	/**从网络获取数据来判断1待付款；2待发货；4待收货；8已完成**/
	public void judgeType(int state, final OrderDetailsBean bean) {
		// Branches are tested from the highest bit down, so a state with several bits set takes
		// the highest one, e.g. 12 (8 + 4) is treated as completed; a state with none of the four
		// bits leaves the buttons as the layout defines them.
		if ((state & 8) > 0) {
			lin_delivery.setVisibility(View.VISIBLE);
			textact_order_tvCancel.setVisibility(View.GONE);
			// The cancel button is hidden in this state, yet its text and a delete listener are
			// still set.
			textact_order_tvCancel.setText("删除订单");
			textact_order_tvPay.setVisibility(View.VISIBLE);
			textact_order_tvPay.setText("再次购买");
			textact_order_tvTuihuan.setVisibility(View.GONE);
			textact_order_tvTuihuan.setText("返修/退换");

			act_order_tvpaystate.setText("已完成");
			
			textact_order_tvCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					delOrder(v, bean.getId()+"");

				}

			});
			textact_order_tvTuihuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
			textact_order_tvPay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 // Passing true rebuys the products without attaching the existing order id.
					 toPay(bean,true);

				}

			});

		} else if ((state & 4) > 0) {
			lin_delivery.setVisibility(View.VISIBLE);
			textact_order_tvCancel.setVisibility(View.INVISIBLE);
			textact_order_tvPay.setVisibility(View.GONE);
			textact_order_tvTuihuan.setVisibility(View.VISIBLE);
			textact_order_tvTuihuan.setText("确认收货");

			act_order_tvpaystate.setText("待收货");
			
			textact_order_tvTuihuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The id argument is passed along, but takeDelivery builds its path from the
					// orderId field.
					confirm(v, bean.getId()+"");
				}

			});
		} else if ((state & 2) > 0) {
			lin_delivery.setVisibility(View.GONE);
			textact_order_tvCancel.setVisibility(View.INVISIBLE);
			textact_order_tvPay.setVisibility(View.GONE);
			textact_order_tvTuihuan.setVisibility(View.VISIBLE);
			textact_order_tvTuihuan.setText("提醒发货");

			act_order_tvpaystate.setText("待发货");
			textact_order_tvTuihuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the orderId field from the intent, while delete and payment use the id
					// parsed from the reply.
					NetOrder.orderRemind(orderId,handler);
				}
			});

		} else if ((state & 1) > 0) {
			lin_delivery.setVisibility(View.GONE);
			textact_order_tvCancel.setVisibility(View.VISIBLE);
			textact_order_tvPay.setVisibility(View.GONE);
			textact_order_tvTuihuan.setVisibility(View.VISIBLE);
			textact_order_tvTuihuan.setText("立即付款");

			act_order_tvpaystate.setText("待付款");

			textact_order_tvCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					delOrder(v, bean.getId()+"");

				}

			});
			textact_order_tvTuihuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passing false attaches this order's id so the payment screen pays the
					// existing order.
					toPay(bean,false);
				}
			});
		}
	}

	private void deleteOrder() {
		String httString = "/order/" + orderId;
		new RequestThread(239, RequestThread.DELETE,
				handler, httString) {

			@Override
			public void parseJson(Message msg) {
			}
		}.start();
	}

	/** 用户确认收货，订单完成 */
	private void takeDelivery() {
		// Confirms receipt with a POST to "/order/takedelivery/" plus the intent's order id,
		// tagged 238 so the handler marks the order complete.
		String httString = "/order/takedelivery/" + orderId;
		new RequestThread(238, RequestThread.POST,
				handler, httString) {

			@Override
			public void parseJson(Message msg) {

			}
		}.start();
	}

	/** 提醒发货 */
	private void notifyDelivery() {

	}

	/** 返修退货 */
	private void returnProduct() {

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dealsuccess_back: // 返回
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a DELETE for "/order/" plus the given id, tagged 239; on success the handler closes
	 * this screen.
	 */
	private void deleteOrder(String id) {
		String httpString = "/order/" + id;
		new RequestThread(239, RequestThread.DELETE,
				handler, httpString) {

			@Override
			public void parseJson(Message msg) {
			}
		}.start();
	}

	/**
	 * Copies each order product into a Mall item with id and quantity as strings, passes these and
	 * the address to ProductForPayNoOrder, and closes this screen.
	 */
	private void toPay(OrderDetailsBean infobean,boolean isAgain) {
		List<Mall> detailBeanList = new ArrayList<Mall>();
		List<ProductInOrderInfoBean> productList2 = infobean.getProductList();
		for (ProductInOrderInfoBean proBean : productList2) {
			Mall bean = new Mall();
			bean.setProductId("" + proBean.getProductId());
			bean.setTitle(proBean.getTitle());
			bean.setPictureUrl(proBean.getPictureUrl());
			bean.setPrice(proBean.getPrice());
			bean.setNumber(String.valueOf(proBean.getNumber()));
			bean.setSku(proBean.getSku());
			bean.setSkuDescription(proBean.getSkuDescription());
			detailBeanList.add(bean);
		}
		Intent intent = new Intent(getApplicationContext(),ProductForPayNoOrder.class);
		// 地址处理
		AddressBean address = infobean.getAddress();
		intent.putExtra("address", address);
		// 购买商品列表
		intent.putExtra("list", (Serializable) detailBeanList);
		// Only a payment of this order carries its id; a repeat purchase leaves it out.
		if(!isAgain)
			intent.putExtra("orderId", infobean.getId() + "");

		startActivity(intent);
		finish();
	}

	/**
	 * Asks for confirmation first; only the dialog's yes button sends the delete request.
	 */
	public void delOrder(View view, final String id) {

		new DialogWithTwoButton(this, "确认删除订单") {

			public void clickYes() {
				deleteOrder(id);

			}
		}.show();

	}

	/**
	 * Asks the user whether the goods arrived; only a yes answer sends the confirm-receipt
	 * request.
	 */
	public void confirm(View view, final String id) {

		new DialogWithTwoButton(this, "您已经收到您购买的商品了么?") {

			public void clickYes() {
				takeDelivery();

			}
		}.show();

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The clicked position indexes the shared product list directly.
		ProductInOrderInfoBean bean = list.get(position);
		Intent intent = new Intent(this, ProductDetailActivity.class);
		intent.putExtra("ProId", bean.getProductId() + "");
		// FLAG_ACTIVITY_CLEAR_TOP reuses a product detail screen already in the task, clearing the
		// activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	private void registeProductForPayBroadcastManger() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_ACTIVITY_PRODUCTFORPAY);
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
	}
	
	
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (ACTION_ACTIVITY_PRODUCTFORPAY.equals(action)) {
				String tempStr = intent.getStringExtra("action_address_modify");
				// When the extra is absent the code defaults to 0, which shows the success toast.
				int resultCode = intent.getIntExtra(ACTION_PAYRESULT, 0);
				// 0：支付成功；1：支付结果确认中
				if (resultCode == 0) {
					TipToast.MakeText(OrderDetailsActivity.this, false, "支付成功",
							R.color.success_tip, R.drawable.icon_mark_right)
							.show();

				} else if (resultCode == 1) {
					TipToast.MakeText(OrderDetailsActivity.this, false,
							"支付结果确认中", R.color.success_tip,
							R.drawable.icon_mark_right).show();
				} else if ("update_fail".equals(tempStr)) {
					TipToast.MakeText(OrderDetailsActivity.this, false, "支付失败",
							R.color.extra_word, R.drawable.icon_mark_gantan)
							.show();
				}

			}
		}
	};
}
