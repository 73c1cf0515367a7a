/*
 * Order confirmation and payment screen for cart items passed in the "list" extra. orderconfirm
 * asks the server to price them, and the 267 reply rebuilds one swipe list per store group with
 * its delivery fee and total. Adapter callbacks then adjust the shared running total by signed
 * deltas. The shipping address is loaded in onResume while none is set, or picked through
 * AddressManagerActivity under request 888. Pressing pay either sends a new-order request or
 * recreates the order whose id came in the extra. A create reply carrying prepay parameters starts
 * Alipay on a background thread, and its result comes back to the same handler, which opens the
 * order details.
 */
package com.dorderex.lookstars.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.torvidor.laikanxing.alipay.PayResult;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dorderex.lookstars.Listener.OnChangeOrderListener;
import com.torvidor.laikanxing.MyApplication;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.ProductForPayNoOrderAdapter;
import com.dorderex.lookstars.bean.AddressBean;
import com.dorderex.lookstars.bean.Mall;
import com.dorderex.lookstars.bean.MallList;
import com.dorderex.lookstars.bean.OrderConfirmBean;
import com.dorderex.lookstars.bean.UserInfo;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetOrder;
import com.dorderex.lookstars.util.Constants;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.DigitalUtil;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.RequestThread;
import com.dorderex.lookstars.util.ShadowUtils;
import com.dorderex.lookstars.util.TextUtil;
import com.torvidor.laikanxing.widget.SwipeMenuListViewNoScroll;
import com.dorderex.lookstars.widget.TipToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ProductForPayNoOrder extends Activity implements View.OnClickListener {

   private TextView tvname,tvphonenumber,tvmessage,tvaddresserr,tvExpressFee,tvmoney;
   private ImageView phonepic;
   private ImageView ivweixin,ivzhifubao;
   /**
    * Payment method, starting at PAY_ALIPAY; the pay button rejects 0, and only the Alipay value
    * builds a new-order request.
    */
   private int payFlag = 1;
   private Context mContext;
   private LinearLayout act_pay_listview;
   private LayoutInflater inflater;
   private AddressBean addressList;
   
   /**
    * Store groups from the latest confirm reply, replaced as a whole on each 267 reply.
    */
   private List<MallList> mallLists = new ArrayList<MallList>();
   /**
    * Items being ordered; deleting from it and calling orderconfirm reprices what is left. Removal
    * relies on Mall equality against a new Mall built from the product id and sku.
    */
   private List<Mall> sendedBeanList;
   
   private static final int PAY_ALIPAY = 1;
   private static final int PAY_WX = 2;
   public static final String EXTRA_ORDERID = "orderId";
   
   /**
    * When empty, pay builds a new order; otherwise the existing order is recreated. It is set from
    * the extra, or from the orderDBId of the first create reply.
    */
   private String orderDBId = "";
   private String orderId = "";
   
   
   
   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_productforpay);
		RelativeLayout rl_title_layout = (RelativeLayout) findViewById(R.id.titlebar);
		ShadowUtils.setTitleBarShadow(this, rl_title_layout);
		findViewById(R.id.dealsuccess_back).setOnClickListener(this);
		findViewById(R.id.act_shop_tvjisuan).setOnClickListener(this);
		tvmoney = (TextView) findViewById(R.id.act_shop_tvmoney);
		sendedBeanList = (List<Mall>) getIntent().getSerializableExtra("list");
		inflater = LayoutInflater.from(this);
		act_pay_listview = (LinearLayout) findViewById(R.id.act_pay_listview);
		addHeader();
		orderconfirm();
		orderDBId = getIntent().getStringExtra(EXTRA_ORDERID);
	}
  
  /**
   * 商品
   */
	@SuppressWarnings("deprecation")
	protected void showMallList(String totalPrice) {
		// Resets the running total to the server's figure; adapter callbacks then change it only
		// by deltas. Double.parseDouble throws if the string is not numeric.
		tvmoney.setText("￥" +DigitalUtil.keepTwo(Double.parseDouble(totalPrice)));
		totalPriceF = Double.parseDouble(totalPrice);
		// Each store group gets its own non-scrolling swipe list with a footer showing its
		// delivery fee and combined total, added to act_pay_listview in order.
		for (int i = 0; i < mallLists.size(); i++) {
			final MallList mallList = mallLists.get(i);
			final List<Mall> malls = mallList.getMalls();

			SwipeMenuListViewNoScroll swipeMenuListView = new SwipeMenuListViewNoScroll(this);
			View view = inflater.inflate(R.layout.viewgroup_malls_pay, null);
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView show_freight_item = (TextView) view.findViewById(R.id.show_freight_item);//配送费
			final TextView show_combined_item = (TextView) view.findViewById(R.id.show_combined_item);//商品总额+邮费
			show_freight_item.setText("￥" + DigitalUtil.keepTwo(Double.parseDouble(mallList.getTotalDeliveryPrice())));
			show_combined_item.setText("￥" + DigitalUtil.keepTwo(Double.parseDouble(mallList.getTotalPrice())));
			
			swipeMenuListView.addFooterView(view);
			
			final ProductForPayNoOrderAdapter adapter = new ProductForPayNoOrderAdapter(malls,mContext , new OnChangeOrderListener() {
				@Override
				public void changOrder(double money) {
					// money is a signed delta, e.g. a total of 100.00 with money -20 shows 80.00.
					// The group total is saved back as a string so the next callback starts from
					// it.
					totalPriceF = totalPriceF + money;
					tvmoney.setText("￥" + DigitalUtil.keepTwo(totalPriceF));   
					
					//商品总额+邮费
					double totalPrice = Double.parseDouble(mallList.getTotalPrice());
					totalPrice = totalPrice + money;
					mallList.setTotalPrice(""+totalPrice);
					show_combined_item.setText("￥" + DigitalUtil.keepTwo(Double.parseDouble(mallList.getTotalPrice())));
				}
				@Override
				public void changeOrderWithfreight(double money,boolean isfreight) {
					totalPriceF = totalPriceF + money;
					
					//商品总额+邮费
					double totalPrice = Double.parseDouble(mallList.getTotalPrice());
					totalPrice = totalPrice + money;
					
					// With isfreight set, the group's delivery fee moves with the delta, by the
					// sign of money: with a fee of 10, money -20 takes 30 off both totals; money 0
					// counts as a removal.
					if(isfreight){
						double freight = Double.parseDouble(mallList.getTotalDeliveryPrice());
						if(money>0){//相加
							totalPriceF = totalPriceF + freight;
							totalPrice = totalPrice + freight;
						}else{//相减
							totalPriceF = totalPriceF - freight;
							totalPrice = totalPrice - freight;
						}
					}

					tvmoney.setText("￥" + DigitalUtil.keepTwo(totalPriceF));
					mallList.setTotalPrice(""+totalPrice);
					show_combined_item.setText("￥" + DigitalUtil.keepTwo(Double.parseDouble(mallList.getTotalPrice())));
				}
			});
			swipeMenuListView.setAdapter(adapter);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			act_pay_listview.addView(swipeMenuListView, params1);

			SwipeMenuCreator creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					SwipeMenuItem deleteItem = new SwipeMenuItem(ProductForPayNoOrder.this);
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,0x3F, 0x25)));
					// Width is 30dp plus four times 10sp.
					deleteItem.setWidth(DensityUtils.dp2px(ProductForPayNoOrder.this, 30) + DensityUtils.sp2px(ProductForPayNoOrder.this, 10)*4);// 设置菜单项的宽度
					deleteItem.setTitle("删除");
					deleteItem.setTitleColor(Color.WHITE);
					deleteItem.setTitleSize(DensityUtils.sp2px(ProductForPayNoOrder.this,8));// 设置菜单项标题的大小
					menu.addMenuItem(deleteItem);// 为滑动菜单添加菜单项
				}
			};
			
			swipeMenuListView.setMenuCreator(creator);
			
			swipeMenuListView.setOnMenuItemClickListener(new MyOnMenuItemClickListener(malls) {
						@Override
						public void onMenuItemClick(int position, SwipeMenu arg1, int index) {
							switch (index) {
							case 0:// 删除
								// If items remain, repricing rebuilds every list through the 267
								// reply; with nothing left, the screen closes the same way the
								// back button does.
								sendedBeanList.remove(new Mall(malls.get(position).getProductId(), malls.get(position).getSku()));
								if(sendedBeanList.size()>0){
									orderconfirm();
								}else{
									Constants.removeLastFromShopTask();
									finish();
								}
								break;
							default:
								break;
							}
						}
			});
			
		}
	}
	/**
	 * Holds the store's item list for the delete listener; it and the loop's local variable refer
	 * to the same list.
	 */
	abstract class MyOnMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
		List<Mall> malls;
		public MyOnMenuItemClickListener(List<Mall> malls) {
			this.malls = malls;
		}
	}
	
	/**
	 *添加头部 
	 */
	@SuppressLint("NewApi")
	private void addHeader(){
		tvname = (TextView) findViewById(R.id.pepolename);
		tvphonenumber = (TextView) findViewById(R.id.phonenumber1);
		phonepic = (ImageView) findViewById(R.id.phonepic);
		tvmessage = (TextView) findViewById(R.id.addmessage);
		tvaddresserr = (TextView) findViewById(R.id.tvaddresserr);
		findViewById(R.id.dizhimessage).setOnClickListener(this);
	}
	
	/**
	 * 重新计算价格接口
	 */
	private void orderconfirm() {
		// The handler's 267 branch rebuilds the screen from the reply.
		NetOrder.orderConfirm(sendedBeanList,handler);
	}
	
	/**
	 * Running payable total shown in tvmoney, reset by showMallList and moved by the adapter
	 * callbacks.
	 */
	private double totalPriceF = 0;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dizhimessage:
			if(!MyApplication.isLogin){
				Intent intent2 = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent2);
			}else{
				Intent addIntent = new Intent(getApplicationContext(), AddressManagerActivity.class);
				addIntent.putExtra("state", 1);
				if(addressList!=null){
					// The current address id is sent under the isDelete key; parseInt throws if
					// the id is not an integer.
					int id = Integer.parseInt(addressList.getId());
					addIntent.putExtra("isDelete", id);
				}
				// The result is read in onActivityResult under request 888.
				startActivityForResult(addIntent, 888);
			}
			break;
		case R.id.dealsuccess_back:
			Constants.removeLastFromShopTask();
			finish();
			break;
		case R.id.act_shop_tvjisuan:
			// Checks run in order: address, then payment method, then items.
			if(addressList == null || addressList.getId().equals("")){
				MethodUtils.myToast(getApplicationContext(), "请选择收货地址");
				return;
			} 
			if(payFlag == 0){
				MethodUtils.myToast(getApplicationContext(), "请选择支付方式");
				return;
			}
			
			if(TextUtil.isNullString(orderDBId)){ //新建订单
				// The shown total is parsed back from tvmoney after dropping the currency sign; a
				// total of zero or less, or no store groups, blocks the order.
				if(Double.parseDouble(tvmoney.getText().toString().replace("￥", ""))<=0d || mallLists==null || mallLists.size()<=0){
					TipToast.MakeText(this, false, "请选择商品", R.color.extra_word, R.drawable.icon_mark_gantan).show();
					return;
				}
				if(payFlag == PAY_ALIPAY){
					List<Map<String,String>> list = new ArrayList<Map<String,String>>();
					for (int i = 0; i < mallLists.size(); i++) {
						MallList mallList = mallLists.get(i);
						List<Mall> malls = mallList.getMalls();
						for (Mall mall : malls) {//将选中的商品加入列表
							Map<String,String> skuMap = new HashMap<String,String>();
							// Only checked items are sent; an unchecked item's map is dropped.
							if(mall.isChecked()){
								skuMap.put("number", mall.getNumber());
								skuMap.put("productId", mall.getProductId());
								skuMap.put("sku", mall.getSku());
								skuMap.put("skuDescription", mall.getSkuDescription());
								list.add(skuMap);
							}
						}
					}
					
					Map<String,String> map = new HashMap<String,String>();
					map.put("userId", UserInfo.getInstance().getUserId());
					map.put("addressId", addressList.getId());
					map.put("productList", MethodUtils.listmap2json(list));
				      
					// The body is built by string joining, and userId and addressId go in
					// unquoted, so both must be numeric for the JSON to parse.
					String str = "{\"userId\":" + UserInfo.getInstance().getUserId() + ",\"addressId\":" + addressList.getId() + ",\"productList\":" + MethodUtils.listmap2json(list) + "}";  
					// Request code 119 matches the create-order branch in the handler.
					new RequestThread(119, RequestThread.POST, handler,str) {
						@Override
						public void parseJson(Message msg) {
						}
					}.start();
				}
			}else{//重新创建订单
				// The create-order branch in the handler accepts both 119 and 268.
				NetOrder.orderRecreate(orderDBId, handler);
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request 888 that carry data are used. A picked address is shown, while
		// a deletion flag clears addressList so the next onResume fetches the default address
		// again.
		if(data != null && requestCode==888){
			if(data.getBooleanExtra("flag", false)){
				addressList = (AddressBean) data.getSerializableExtra("list");
				showAddress();
			}else if(data.getBooleanExtra("isDelete", false)){
				addressList = null;
			}
		}
	}
	
	private void showAddress(){
		if(addressList != null){
			tvname.setText(addressList.getContact());
			tvphonenumber.setText(addressList.getPhoneNumber());
			tvmessage.setText(addressList.getDistrict()+" "+addressList.getDetailAddress().replace("\n", ""));
			phonepic.setVisibility(View.VISIBLE);
			tvaddresserr.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Empties the address fields and shows the missing-address hint.
	 */
	private void clearAddressShow(){
		tvname.setText("");
		tvphonenumber.setText("");
		tvmessage.setText("");
		phonepic.setVisibility(View.GONE);
		tvaddresserr.setVisibility(View.VISIBLE);
	}
	
	private NetHandler handler = new NetHandler(this) {
		@Override
		public void handleBefore() {
			super.handleBefore();
			// Dismisses the progress dialog before any reply branch runs.
			MethodUtils.DismissDialog();
		}

	
		/**
		 * 跳转到阿里支付
		 */
		private void ToAilPay(final String resp){
			// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread; its
			// result string is posted back to this handler as 888 so the main thread handles it.
			Runnable payRunnable = new Runnable(){
				@Override
				public void run() {
					PayTask alipay = new PayTask(ProductForPayNoOrder.this);
					// Backslashes are stripped from the order string before it is handed to
					// Alipay.
					String resp1 = resp.replace("\\", "");
					String result = alipay.pay(resp1);
					Message msg = new Message();
					msg.what = 888;
					msg.obj = result;
					ProductForPayNoOrder.this.handler.sendMessage(msg);
				}
			};

			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
		
		@Override
		public void handleSuccess(Message msg) {
			if(msg.what == 888){//阿里支付回调
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				Log.e("tag", resultInfo);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(ProductForPayNoOrder.this, "支付成功", Toast.LENGTH_SHORT).show();
				} else {
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(ProductForPayNoOrder.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值判断为支付失败
						Toast.makeText(ProductForPayNoOrder.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				// Every outcome, success or not, opens the order details for orderDBId and closes
				// this screen.
				Intent intent = new Intent(ProductForPayNoOrder.this,OrderDetailsActivity.class);
				intent.putExtra("orderId", ""+orderDBId);
				startActivity(intent);
				Constants.clearShopTask();
				finish();
			}
			
			if (msg.what == 116) {
				String productPriceStr = String.valueOf(msg.obj);
			}
			
			/**创建订单**/
			if (msg.what == 119 || msg.what == 268) {
				try {
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					// On a first create the server's orderDBId is kept, so a later pay tap
					// recreates that order instead of starting a new one.
					if(TextUtil.isNullString(orderDBId)){
						orderDBId = jsonObject.getString("orderDBId");
					}
					// getString throws if prepayParams is missing; the catch below then skips
					// payment.
					String prepayParams = jsonObject.getString("prepayParams");
					String failReason = jsonObject.optString("failureReason");
					boolean flag = jsonObject.optBoolean("success");
					// When success is false no payment starts, and the reason is shown if one is
					// given. Otherwise payment proceeds.
					if(!flag){
						if(!TextUtils.isEmpty(failReason)){
							MethodUtils.myToast(context, failReason);
						}
						return;
					}
					ToAilPay(prepayParams);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			/**
			 * 常在的地址
			 */
			if (msg.what == 120) {
				String addresslist = String.valueOf(msg.obj);
				try {
					JSONArray jsonArray = new JSONArray(addresslist);
					for (int i = 0; i < jsonArray.length(); i++) {
						addressList = ((ArrayList<AddressBean>) msg.obj).get(0);
						phonepic.setVisibility(View.VISIBLE);
						tvaddresserr.setVisibility(View.GONE);
					}
					if(addressList==null){
						clearAddressShow();
					}else{
						showAddress();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// The confirm reply rebuilds all store lists from scratch, so repricing after a delete
			// does not duplicate views.
			if (msg.what == 267){
				act_pay_listview.removeAllViews();
				mallLists.clear();
				OrderConfirmBean mOrderConfirmBean = (OrderConfirmBean) msg.obj;
				
				// The server's list replaces the one cleared above.
				mallLists = mOrderConfirmBean.mallLists;
				showMallList(mOrderConfirmBean.totalPrice);
				if(addressList==null){
					clearAddressShow();
				}
			}
			
		}
	};
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The default address is fetched only while none is set; the handler's 120 branch fills
		// addressList from the reply.
		if(addressList == null){
			NetOrder.getBriefAddresses(0,handler,1);
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
