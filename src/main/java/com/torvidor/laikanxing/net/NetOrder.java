/*
 * Builds and sends order requests: creating an order, reminding to ship, listing delivery
 * addresses, confirming a cart, and querying or reissuing an order by its code. Each method starts
 * an anonymous RequestThread with a request code, an HTTP method, the caller's handler and either
 * a JSON body or a path. Its parseJson override may replace message.obj with a parsed result,
 * though several overrides are empty. orderConfirm posts the cart items and rebuilds the server's
 * grouped reply into an OrderConfirmBean, using the caller's own MallBean objects.
 */
package com.torvidor.laikanxing.net;

import android.os.Handler;
import android.os.Message;

import com.torvidor.laikanxing.bean.AddressBean;
import com.torvidor.laikanxing.bean.MallBean;
import com.torvidor.laikanxing.bean.MallList;
import com.torvidor.laikanxing.bean.OrderConfirmBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.JsonUtils;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 * 
 */
public class NetOrder {
	/**
	 * 创建订单,用于支付宝
	 * 
	 * @param addressId
	 *            收货地址ID
	 * @param productList
	 *            购物车清单
	 */
	public static void orderCreateAplipay(String addressId,
			List<Map<String, String>> productList, final Handler handler) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", UserInfoBean.getInstance().getUserId());
		map.put("addressId", addressId);
		map.put("productList", MethodUtils.listmap2json(productList));
		// The body is concatenated by hand: userId and addressId are written unquoted, and the
		// listmap2json text is inserted as is. For example, user 7 and address 3 give
		// {"userId":7,"addressId":3,"productList":...}.
		String params = "{\"userId\":"
				+ UserInfoBean.getInstance().getUserId() + "," + "\"addressId\":"
				+ addressId + "," + "\"productList\":"
				+ MethodUtils.listmap2json(productList) + "}";

		new RequestThread(119,
				RequestThread.POST, handler, params) {

			@Override
			public void parseJson(Message msg) {
			}
		}.start();
	}

	/**
	 * 订单提醒发货
	 * 
	 * @param orderId
	 * @param handler
	 */
	public static void orderRemind(String orderId, Handler handler) {
		new RequestThread(RequestThread.product_order_remind, RequestThread.GET, handler,
				"/" + orderId) {
			@Override
			public void parseJson(Message msg) {
				// String.valueOf followed by parseBoolean yields true only for the text "true" in
				// any case; anything else, including a null obj, gives false.
				msg.obj = Boolean.parseBoolean(String.valueOf(msg.obj));
			}
		}.start();
	}

	/**
	 * 获取收货地址概览
	 */
	public static void getBriefAddresses(int skip, Handler handler, int limit) {
		String url = "/address/brief/" + skip + "/" + limit;
		new RequestThread(RequestThread.getBriefAddresses, RequestThread.GET, handler, url) {
			@Override
			public void parseJson(Message msg) {
				// A TypeReference keeps the ArrayList<AddressBean> element type, which a plain
				// class literal would lose to erasure.
				msg.obj = JacksonHelper.getHelper().readValue((String) msg.obj,
						new TypeReference<ArrayList<AddressBean>>() {
						});
			}
		}.start();

	}

	/**
	 * 获取第一个地址
	 */
	public static void getFirstBriefAdderss(Handler handler) {
		String url = "/address/brief/0/1";
		new RequestThread(RequestThread.getBriefAddresses, RequestThread.GET, handler, url) {
			@Override
			public void parseJson(Message msg) {
				List<AddressBean> list = JsonUtils.parseAddressList((String.valueOf(msg.obj)));
				// Skip 0 and limit 1 ask for at most one address; an empty list yields a null obj,
				// so the handler must treat null as no address.
				msg.obj = list.isEmpty() ? null : list.get(0);
			}
		}.start();

	}

	/**
	 * 确认订单
	 * 
	 * @param list
	 * @param handler
	 */
	public static void orderConfirm(final List<MallBean> list, NetHandler handler) {
		try {
			// Each MallBean becomes a {productId, number, sku} object; list is final because
			// parseJson reads it later.
			JSONArray array = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				JSONObject object = new JSONObject();
				MallBean bean = list.get(i);
				object.put("productId", bean.getProductId());
				object.put("number", bean.getNumber());
				object.put("sku", bean.getSku());
				array.put(object);
			}
			new RequestThread(267, RequestThread.POST, handler,
					array.toString()) {

				@Override
				public void parseJson(Message msg) {
					try {
						List<MallList> mallLists = new ArrayList<MallList>();
						JSONObject json = new JSONObject((String) msg.obj);
						// getString throws JSONException when a total is missing, and the catch
						// below then leaves msg.obj as the raw String.
						String totalDeliveryPrice = json.getString("totalDeliveryPrice");
						String totalProductPrice = json.getString("totalProductPrice");
						String totalPrice = json.getString("totalPrice");
						JSONArray array = json.getJSONArray("productList");
						for (int i = 0; i < array.length(); i++) {
							JSONObject o = array.getJSONObject(i);
							MallList mallList = new MallList();
							List<MallBean> malls = new ArrayList<MallBean>();
							// Each group in productList carries its own product list and totals;
							// the group totals use optString, which gives an empty string when a
							// total is absent.
							JSONArray subArray = o.getJSONArray("productList");
							int number = 0;
							for (int j = 0; j < subArray.length(); j++) {
								JSONObject sub = subArray.getJSONObject(j);
								MallBean b = new MallBean(sub.optString("productId"),
										sub.optString("sku"));
								// The response item is matched back to the caller's bean by
								// MallBean equality against a bean built from productId and sku,
								// so the caller's number and other fields are reused. An item
								// missing from list gives index -1, and get then throws
								// IndexOutOfBoundsException, which the JSONException catch does
								// not handle.
								int index = list.indexOf(b);
								b = list.get(index);
								// Quantities are summed per group: beans with numbers "2" and "3"
								// give 5, and a non-numeric number throws NumberFormatException.
								number += Integer.parseInt(b.getNumber());
								malls.add(b);
							}
							mallList.setMalls(malls);
							mallList.setTotalDeliveryPrice(o.optString("totalDeliveryPrice"));
							mallList.setTotalProductPrice(o.optString("totalProductPrice"));
							mallList.setTotalPrice(o.optString("totalPrice"));
							mallList.setNumber(number);
							mallLists.add(mallList);
						}
						msg.obj = new OrderConfirmBean(mallLists, totalDeliveryPrice,
								totalProductPrice, totalPrice);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}.start();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发货
	 * 
	 * @param orderCode
	 * @param handler
	 */
	public static void orderDelivery(String orderCode, Handler handler) {
		// orderCode is passed without a leading slash, unlike orderRemind, and the empty parseJson
		// leaves obj unparsed.
		new RequestThread(RequestThread.product_order_logistics_detail, RequestThread.GET, handler,
				orderCode) {

			@Override
			public void parseJson(Message msg) {

			}
		}.start();
	}

	/**
	 * 重新付款
	 * 
	 * @param orderCode
	 * @param handler
	 */
	public static void orderRecreate(String orderCode, Handler handler) {
		new RequestThread(268, RequestThread.GET, handler,
				orderCode) {

			@Override
			public void parseJson(Message msg) {
			}
		}.start();
	}

}
