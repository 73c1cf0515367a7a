/*
 * Shows a checkout screen and pays for the chosen products through Alipay. onCreate takes the
 * products passed in the "list" extra and posts them for order confirmation. Replies come back to
 * one main-thread Handler, keyed by request code (267, 120, 119/268, 888). That Handler builds the
 * product rows, fills the address header and starts payment. The shared fields addressList,
 * mallLists and orderDBId link these steps: pay needs an address, a new order needs loaded groups,
 * and an order id already set makes pay re-create that order instead of placing a new one.
 */
package com.dorderex.lookstars.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.torvidor.laikanxing.alipay.PayResult;
import com.torvidor.laikanxing.listener.OnFreashGouWuCheViewListener;
import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.activity.AddressManagerActivity;
import com.torvidor.laikanxing.activity.OrderDetailsActivity;
import com.torvidor.laikanxing.activity.ProductDetailActivity;
import com.torvidor.laikanxing.MyApplication;
import com.torvidor.laikanxing.bean.AddressBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.bean.MallBean;
import com.torvidor.laikanxing.bean.MallList;
import com.torvidor.laikanxing.net.NetOrder;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.dorderex.lookstars.tools.RequestThread;
import com.dorderex.lookstars.tools.Util;
import com.torvidor.laikanxing.util.DigitalUtil;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.MD5;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ProductForPay extends Activity implements OnClickListener,OnFreashGouWuCheViewListener {

	private TextView tvaddresserr;
	private TextView tvname, tvmoney, tvphonenumber, tvmessage,tvExpressFee,tvSNum,tvTotal;
	
	private ImageView ivweixin,ivzhifubao;
	private LayoutInflater inflater;
	private LinearLayout act_pay_listview;
	/**
	 * The single chosen delivery address; null means none, and paying is refused until it holds
	 * one with a non-empty id.
	 */
	private AddressBean addressList;
	/**
	 * Product groups built from the order-confirm reply, one entry per element of its top-level
	 * productList; stays empty if that reply failed, which blocks placing a new order.
	 */
	private List<MallList> mallLists = new ArrayList<MallList>();
	/**
	 * Products received from the launching screen; confirm-reply items are looked up in this list,
	 * so the rows show its numbers and sku data.
	 */
	private List<MallBean> sendedBeanList;
	
	private ImageView ivAddressIcon,ivAddressPhoneIcon;

	private static final int PAY_ALIPAY = 1;
	private static final int PAY_WX = 2;
	public static final String EXTRA_ORDERID = "orderId";

	/**
	 * Selected payment method, compared against PAY_ALIPAY and PAY_WX when the pay button is
	 * pressed; starts as Alipay.
	 */
	private int payFlag = PAY_ALIPAY;
	/**
	 * Server order id; empty or null means no order exists yet. It is set from the launching
	 * intent and overwritten by each order reply.
	 */
	private String orderDBId = "";// 订单id
	private String orderId = "";
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productforpay);

		findViewById(R.id.dealsuccess_back).setOnClickListener(this);
		findViewById(R.id.act_shop_tvjisuan).setOnClickListener(this);
		tvmoney = (TextView) findViewById(R.id.act_shop_tvmoney);
		// Unchecked cast of the serializable extra; every later step assumes this list is present.
		sendedBeanList = (List<MallBean>) getIntent().getSerializableExtra("list");
		inflater = LayoutInflater.from(this);
		act_pay_listview = (LinearLayout) findViewById(R.id.act_pay_listview);
		// The header must be added before the confirm reply arrives, because the reply's rows are
		// appended after it in the same container.
		addHeader();
		orderconfirm();

		// Read after the request starts, yet still in time: replies reach the handler only after
		// onCreate returns.
		orderDBId=getIntent().getStringExtra("orderId");
	}

	protected void showMallList(String totalPrice) {
		// parseDouble throws on a non-numeric or empty total, and the 267 branch catches that like
		// any other bad reply.
		tvmoney.setText("￥" + DigitalUtil.keepTwo(Double.parseDouble(totalPrice)));
		// For each group its product rows come first, then its summary row, and one footer closes
		// the list.
		for (int i = 0; i < mallLists.size(); i++) {
			MallList mallList = mallLists.get(i);
			List<MallBean> malls = mallList.getMalls();
			for (int j = 0; j < malls.size(); j++) {
				MallBean mall = malls.get(j);
				showMall(mall);
			}
			showMallsPay(mallList);
		}
		addFooter();
	}
	private void showMallsPay(MallList mallList) {
		View view = inflater.inflate(R.layout.viewgroup_malls_pay, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ImageView iv_zhifubao, iv_weixin;
		iv_zhifubao = (ImageView) view.findViewById(R.id.iv_zhifubao);
		iv_weixin = (ImageView) view.findViewById(R.id.iv_weixin);
		TextView tvExpressFee = (TextView) view.findViewById(R.id.item_pay_tvexpressfee);
		TextView tvSNum = (TextView) view.findViewById(R.id.item_pay_tvsnum);
		TextView tvTotal = (TextView) view.findViewById(R.id.item_pay_tvTotal);
		// Renders the group's freight text, its summed item count and its total. An absent group
		// total arrives as "", so parseDouble throws and the whole confirm reply is dropped.
		tvExpressFee.setText("运费："+mallList.getTotalDeliveryPrice()+"元");
		tvSNum.setText(mallList.getNumber()+"");
		tvTotal.setText("￥" + DigitalUtil.keepTwo(Double.parseDouble(mallList.getTotalPrice())));
		act_pay_listview.addView(view, params);
		
		

	}
	
	@SuppressLint("NewApi")
	private void addHeader() {
		View header = View.inflate(this, R.layout.act_payhead, null);
		tvname = (TextView) header.findViewById(R.id.pepolename);
		tvphonenumber = (TextView) header.findViewById(R.id.phonenumber);
		tvmessage = (TextView) header.findViewById(R.id.addmessage);
		tvaddresserr = (TextView) header.findViewById(R.id.tvaddresserr);
		ivAddressIcon = (ImageView) header.findViewById(R.id.pepolepic);
		ivAddressPhoneIcon = (ImageView) header.findViewById(R.id.phonepic);
		// Tapping the address area opens login or the address manager, depending on login state.
		header.findViewById(R.id.dizhimessage).setOnClickListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		act_pay_listview.addView(header, params);
	}

	private void showMall(final MallBean mall) {
		View convertView = LayoutInflater.from(this).inflate(
				R.layout.item_productforpay, null);
		ImageView ivimg = (ImageView) convertView.findViewById(R.id.item_pay_ivimg);
		TextView TvTitle = (TextView) convertView.findViewById(R.id.item_pay_title);
		TextView TvSku = (TextView) convertView.findViewById(R.id.item_pay_tvsku);
		TextView TvMoney = (TextView) convertView.findViewById(R.id.item_pay_tvMoney);
		TextView TvSize = (TextView) convertView.findViewById(R.id.item_pay_tvsize);
		// The count view is cast to EditText but only used as a TextView; both it and the "x"
		// label show the quantity as the string received.
		TextView TvNum = (EditText) convertView.findViewById(R.id.item_pay_tvnum);
		LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.lin_buy_count);
		ImageView add = (ImageView) convertView.findViewById(R.id.item_pay_ivadd);
		ImageView del = (ImageView) convertView.findViewById(R.id.item_pay_ivdel);
		LinearLayout detail_layout = (LinearLayout) convertView.findViewById(R.id.detail_layout);
		// Thumbnail side is window width over 5.3, e.g. 1080 px gives 203.77, truncated to a
		// 203×203 square.
		int whith = (int) (Util.getWindowWidth(this)/5.3);
		LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(whith, whith);
		ivimg.setLayoutParams(ivLayoutParams);
		
		
		LKXImageLoader.getInstance().displayImage(mall.getPictureUrl(),ivimg );
		TvTitle.setText(mall.getTitle());
		TvNum.setText(mall.getNumber());
		TvSize.setText("x"+mall.getNumber());
		TvMoney.setText("￥" + mall.getPrice());
		TvSku.setText(mall.getSkuDescription());
		// Both the text block and the image open the product's detail page, with CLEAR_TOP set on
		// the intent.
		detail_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ProductForPay.this,ProductDetailActivity.class);
				intent.putExtra("ProId", mall.getProductId());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		ivimg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ProductForPay.this,ProductDetailActivity.class);
				intent.putExtra("ProId", mall.getProductId());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		act_pay_listview.addView(convertView, params);
	}

	// 微信和支付宝view
	private void addFooter() {
		View Footer = View.inflate(this, R.layout.layout_paystate, null);
		// Hides the WeChat pay row, so the footer offers Alipay only.
		Footer.findViewById(R.id.lin_weixinpay).setVisibility(View.GONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		act_pay_listview.addView(Footer, params);
	}

	@Override
	public void onFreashGouWuCheView() {
	}
	private void sendAddressData() {
		// Fetches the user's address; the reply comes back with code 120.
		String httpStr = "/address/brief/0/1";
		// 120：地址请求
		new RequestThread(120, RequestThread.GET,
				handler, httpStr).start();
	}
	private void orderconfirm(){
		// 订单确认：各商品的 id、数量、规格，回复交 handler 按 267 解析
		JSONArray array = new JSONArray();
		try {
			// Each sent product goes in as productId, number and sku.
			for (MallBean mall : sendedBeanList) {
				array.put(new JSONObject().put("productId", mall.getProductId())
						.put("number", mall.getNumber()).put("sku", mall.getSku()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new RequestThread(267, RequestThread.POST, handler, array.toString()).start();
	}
	/**
	 * Created as a field during construction on the main thread, so every branch runs there and
	 * may touch views directly. More than one branch can match a message, since each is a separate
	 * if.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message first closes any progress dialog, whatever its code.
			MethodUtils.DismissDialog();
			// 888：支付宝支付结果
			if (msg.what == 888) {
				
				// msg.obj is the raw string that PayTask.pay returned in ToAilPay.
				PayResult payResult = new PayResult((String) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息

				Log.e("tag", resultInfo);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// Success passes flag 1 and the server order id to the result screen, then
					// closes checkout so pay cannot be pressed again.
					startActivity(new Intent(ProductForPay.this,
							ProductPayResult.class).putExtra("flag",1).putExtra("orderDBId", orderDBId));
					Toast.makeText(ProductForPay.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(ProductForPay.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(ProductForPay.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
					// 跳转订单详情
					Intent intent = new Intent(ProductForPay.this,
							OrderDetailsActivity.class);
					intent.putExtra(EXTRA_ORDERID, "" + orderDBId);
					startActivity(intent);
					finish();
				}
			}
			if (msg.what == 116) {
				String resp=String.valueOf(msg.obj);
				
			}
			// 119、268：下单返回，发起支付宝支付
			if (msg.what == 119||msg.what == 268) {
				try {
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					orderDBId = jsonObject.getString("orderDBId");//服务器生成订单id
					String prepayParams = jsonObject.getString("prepayParams");
					ToAilPay(prepayParams);
				} catch (JSONException e) {
					e.printStackTrace();
					MethodUtils.myToast(getApplicationContext(), "下单失败，请重试");
				}
			}
			// 120：地址返回
			if (msg.what == 120) {
				String resp=String.valueOf(msg.obj);
				try {
					// Each array entry replaces addressList, so the last address listed is the one
					// kept. An empty array leaves it null and clears the header.
					JSONArray jsonArray=new JSONArray(resp);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject=jsonArray.getJSONObject(i);
						addressList = new AddressBean();
						addressList.setId(jsonObject.optString("id"));
						addressList.setContact(jsonObject.optString("contact"));
						addressList.setPhoneNumber(jsonObject.optString("phoneNumber"));
						addressList.setDistrict(jsonObject.optString("district"));
						addressList.setDetailAddress(jsonObject.optString("detailAddress"));
						tvname.setText(jsonObject.optString("contact"));
						tvphonenumber.setText(jsonObject.optString("phoneNumber"));
						tvmessage.setText(jsonObject.optString("detailAddress"));
						ivAddressIcon.setVisibility(View.VISIBLE);
						ivAddressPhoneIcon.setVisibility(View.VISIBLE);
						tvaddresserr.setVisibility(View.GONE);
					}
					
					if (addressList == null) {
						clearAddressShow();
					}else {
						showAddress();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			// 267：订单确认返回
			if (msg.what == 267) {
				String resp=String.valueOf(msg.obj);
				try {
					JSONObject jObj=new JSONObject(resp);
					// getString throws when a key is absent, so a reply missing any of these
					// top-level totals is dropped whole by the catch below.
					String totalDeliveryPrice = jObj.getString("totalDeliveryPrice");
					String totalProductPrice = jObj.getString("totalProductPrice");
					String totalPrice1 = jObj.getString("totalPrice");
					JSONArray jsonArray = jObj.getJSONArray("productList");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						int number1=0;
						MallList mallList = new MallList();
						List<MallBean> malls = new ArrayList<MallBean>();
						// Each outer entry is one group; its inner productList holds that group's
						// items.
						JSONArray jsonArray2 = jsonObject.getJSONArray("productList");
						for (int j = 0; j < jsonArray2.length(); j++) {
							JSONObject jObj2 = jsonArray2.getJSONObject(j);
							// Each returned product is matched back to the sent item by productId
							// through MallBean equality. A productId that is not in the sent list
							// gives -1, get throws, and the catch drops the whole reply, so
							// nothing is shown.
							int indexOf = sendedBeanList.indexOf(new MallBean(jObj2
									.optString("productId"), jObj2.optString("sku")));
							MallBean mall = sendedBeanList.get(indexOf);
							// The group count sums the sent quantities, e.g. two items with
							// numbers "2" and "3" give 5.
							number1 += Integer.parseInt(mall.getNumber());
							malls.add(mall);
						}
						mallList.setMalls(malls);
						// optString yields "" for an absent key rather than throwing, so a missing
						// value shows up blank in the freight text.
						mallList.setTotalDeliveryPrice(jsonObject.optString("totalDeliveryPrice"));
						mallList.setTotalProductPrice(jsonObject.optString("totalProductPrice"));
						mallList.setTotalPrice(jsonObject.optString("totalPrice"));
						mallList.setNumber(number1);
						mallLists.add(mallList);
					}
					// Rendering happens inside the try, so a parse failure while drawing also
					// clears mallLists and shows the load-failed toast.
					showMallList(totalPrice1);
					
					// If the address request has not answered yet, the header shows its
					// empty-address hint until it does.
					if (addressList == null) {
						clearAddressShow();
					}
				} catch (Exception e) {
					e.printStackTrace();
					mallLists.clear();
					MethodUtils.myToast(getApplicationContext(), "商品信息加载失败");
				}
				
			}
		}

		// PayTask.pay blocks, so it runs on its own thread. Its result returns to the main thread
		// as message 888. Backslashes are stripped from the prepay string first, e.g. \" becomes
		// ".
		private void ToAilPay(final String resp) {
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					PayTask alipay = new PayTask(ProductForPay.this);
					String resp1=resp.replace("\\", "");
					String result = alipay.pay(resp1);
					Message msg = new Message();
					msg.what = 888;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			};
			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();

		}
	};

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dizhimessage:
			// Logged-out users go to FirstActivity instead of the address manager.
			if (!MyApplication.isLogin) {
				Intent intent=new Intent(getApplicationContext(),FirstActivity.class);
				startActivity(intent);
			}else {
				Intent addIntent = new Intent(getApplicationContext(),
						AddressManagerActivity.class);
				addIntent.putExtra("state", 1);
				if (addressList != null) {
					// The current address id must be numeric; parseInt throws otherwise. The
					// result returns under request code 888, handled in onActivityResult, not by
					// the handler.
					int id = Integer.parseInt(addressList.getId());
					addIntent.putExtra("isDelete", id);
				}
				startActivityForResult(addIntent, 888);
			}
			
			break;
		case R.id.dealsuccess_back:
			finish();
			break;
		case R.id.act_shop_tvjisuan:
			if (addressList!=null&&!addressList.getId().equals("")) {
				// Only the values 0, 1 and 2 are checked; with an address set, any other value
				// does nothing.
				if (payFlag == 0) {
					MethodUtils.myToast(getApplicationContext(), "请选择支付方式");
				}
				// 支付宝
				if (payFlag == PAY_ALIPAY) {
					// With an order id already known, the existing order is re-created through
					// NetOrder and its reply is left to the handler.
					if(orderDBId!=null&&!"".equals(orderDBId)){
						NetOrder.orderRecreate(orderDBId, handler);
					}else if (mallLists.isEmpty()) {
						MethodUtils.myToast(getApplicationContext(), "商品信息加载失败");
					}else {
						List<Map<String, String>> list2 = new ArrayList<Map<String,String>>();
						for (int i = 0; i < mallLists.size(); i++) {
							MallList mallList = mallLists.get(i);
							List<MallBean> malls = mallList.getMalls();
							for (MallBean mall : malls) {
								Map<String, String> skuMap=new HashMap<String, String>();
								skuMap.put("number", mall.getNumber());
								skuMap.put("productId", mall.getProductId());
								skuMap.put("sku", mall.getSku());
								skuMap.put("skuDescription", mall.getSkuDescription());
								list2.add(skuMap);
							}
						}
						Map<String, String> map = new HashMap<String, String>();
						map.put("userId", UserInfoBean.getInstance().getUserId());
						map.put("addressId", addressList.getId());
						map.put("productList", MethodUtils.listmap2json(list2));
						
						
						// Builds the body by concatenation, e.g.
						// {"userId":5,"addressId":12,"productList":[...]}; userId and addressId go
						// in unquoted.
						String str="{\"userId\":"+UserInfoBean.getInstance().getUserId()+",\"addressId\":"+addressList.getId()+",\"productList\":"+MethodUtils.listmap2json(list2)+"}";
						// 119：下单请求
						new RequestThread(119, RequestThread.POST,
								handler, str).start();
					}
					
				} else if (payFlag == PAY_WX) {// 微信支付
					// Shows a not-supported toast, then still builds a PayReq. Its nonce is an MD5
					// digest of a random long and its timestamp is Unix seconds; the request is
					// sent through IWXAPI.
					MethodUtils.myToast(getApplicationContext(), "暂不支持微信支付");
					IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

					PayReq req = new PayReq();
					msgApi.registerApp("YOUR_WX_APP_ID");
					// 设置参数
					req.appId = "YOUR_WX_APP_ID";
					req.partnerId = "YOUR_WX_PARTNER_ID";
					req.prepayId = "prepay_id";
					req.packageValue = "Sign=WXPay";
					req.nonceStr = MD5.getMessageDigest(String
							.valueOf(new SecureRandom().nextLong()).getBytes());// 随机字符串
					req.timeStamp = String.valueOf(System.currentTimeMillis()
							/ 1000);
					List<NameValuePair> signParams = new LinkedList<NameValuePair>();
					signParams.add(new BasicNameValuePair("appid", req.appId));
					signParams
							.add(new BasicNameValuePair("noncestr", req.nonceStr));
					signParams.add(new BasicNameValuePair("package",
							req.packageValue));
					signParams
							.add(new BasicNameValuePair("partnerid", req.partnerId));
					signParams.add(new BasicNameValuePair("prepayid",
							req.prepayId));
					signParams
							.add(new BasicNameValuePair("timestamp", req.timeStamp));

					msgApi.registerApp("YOUR_WX_APP_ID");

					msgApi.sendReq(req);
				}
			}else {
				MethodUtils.myToast(getApplicationContext(), "请选择收货地址");
			}
			break;
		case R.id.lin_zhifubaopay:
			ivzhifubao.setImageResource(R.drawable.icon_xuan1);
			ivweixin.setImageResource(R.drawable.icon_xuan);
			// Literal 1 and 2 match PAY_ALIPAY and PAY_WX.
			payFlag = 1;
			break;
		case R.id.lin_weixinpay:
			ivzhifubao.setImageResource(R.drawable.icon_xuan);
			ivweixin.setImageResource(R.drawable.icon_xuan1);
			payFlag = 2;
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the address screen closes without setting a result, and then nothing
		// changes.
		if (data != null && requestCode == 888) {
			if (data.getBooleanExtra("flag", false)) {
				addressList = (AddressBean) data.getSerializableExtra("list");
				showAddress();
			} else if (data.getBooleanExtra("isDelete", false)) {
				// Clearing the address here makes the next onResume, which runs after this, fetch
				// the address again.
				addressList = null;
			}
		}
	}
	private void showAddress() {
		// A null address leaves the header unchanged; clearAddressShow is the path that empties
		// it.
		if (addressList != null) {
			tvname.setText(addressList.getContact());
			tvphonenumber.setText(addressList.getPhoneNumber());
			tvmessage.setText(addressList.getDetailAddress());
			ivAddressIcon.setVisibility(View.VISIBLE);
			ivAddressPhoneIcon.setVisibility(View.VISIBLE);
			tvaddresserr.setVisibility(View.GONE);
		}
	}
	/**
	 * 地址清空处理
	 */
	private void clearAddressShow() {
		tvname.setText("");
		tvphonenumber.setText("");
		tvmessage.setText("");
		ivAddressIcon.setVisibility(View.GONE);
		ivAddressPhoneIcon.setVisibility(View.GONE);
		tvaddresserr.setVisibility(View.VISIBLE);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Fetches only while no address is held, so one picked in the address manager is not
		// replaced on resume.
		if (addressList == null) {
			if (NetWorkUtils.isNetworkAvailable(this)) {
				sendAddressData();
			} else {
				MethodUtils.myToast(this, "请检查网络连接");
			}
		}
		// Umeng session tracking; each onResume call is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}
	
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
