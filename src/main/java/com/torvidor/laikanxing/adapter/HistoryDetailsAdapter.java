/*
 * Shows the user's order history as a list, one row per OrderBriefBean, with a
 * HistoryDetailsListAdapter for that order's products and one action button that depends on the
 * order state. Row clicks do one of three things: start a repurchase or payment through toPay,
 * open a dialog that confirms delivery or deletion, or send a shipping reminder. The network calls
 * run as RequestThread requests, and their replies come back to the shared handler. The handler
 * sorts replies by request code and passes successful bodies to parseJson. parseJson reads each
 * body as a boolean and shows a tip; for a delete it also removes the order from beanList and
 * redraws.
 */
package com.torvidor.laikanxing.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.ProductForPayNoOrder;
import com.torvidor.laikanxing.bean.MallBean;
import com.torvidor.laikanxing.bean.OrderBriefBean;
import com.torvidor.laikanxing.bean.ProductInOrderInfoBean;
import com.torvidor.laikanxing.net.NetOrder;
import com.torvidor.laikanxing.util.DigitalUtil;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.RequestThread;
import com.torvidor.laikanxing.widget.DialogWithTwoButton;
import com.torvidor.laikanxing.widget.ListViewForScrollViewNoTouch;
import com.torvidor.laikanxing.widget.TipToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 我的订单中的订单详情的适配器 **/

public class HistoryDetailsAdapter extends BaseAdapter {
	/**
	 * Replaced in every getView call, so it only refers to the product adapter of the row bound
	 * most recently.
	 */
	private HistoryDetailsListAdapter productListAdapter;
	/**
	 * The orders shown, held by reference, so a removal after a delete also changes the list the
	 * caller passed in.
	 */
	private List<OrderBriefBean> beanList;
	Activity context;

	public HistoryDetailsAdapter(List<OrderBriefBean> beanList, Activity context) {
		this.beanList = beanList;
		this.context = context;
	}

	/** 确认收货 **/
	final void takeDelivery(String id) {
		Map<String, String> pra = new HashMap<String, String>();
		pra.put("id", id);
		String url = "/order/takedelivery/" + id;
		// Sends a POST for the order; handler receives the reply under the takeDelivery code and
		// parseJson turns it into a success or failure toast, so this override of parseJson is
		// left empty.
		RequestThread requestThread = new RequestThread(RequestThread.takeDelivery,RequestThread.POST, handler,url) {
			@Override
			public void parseJson(Message message) {
			}
		};
		requestThread.start();
	}

	/** 删除订单 **/
	private String deleteOrderId;
	/**
	 * Sends a DELETE to the order's path; it is only reached through the yes button of the dialog
	 * in delOrder.
	 */
	final void deleteOrder(final String id) {
		String url = "/order/"+id;
		// The request code must match the delete branch in handler, which is what reads the reply.
		RequestThread requestThread = new RequestThread(RequestThread.deleteOrder,RequestThread.DELETE, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Each reply is matched to the order id of its own request.
				deleteOrderId = id;
				// deleteOrderId is set before forwarding because parseJson reads it while handling
				// this same message.
				handler.handleMessage(msg);
			}
		},url) {
			@Override
			public void parseJson(Message message) {
			}
		};
		requestThread.start();
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		HistoryDetailsAdapterViewHolder holder = null;
		// Inflates the row and finds its views only once; a recycled row reuses the holder kept in
		// its tag, which is why the product adapter, texts and listeners are set again for each
		// position.
		if (convertView == null) {
			holder = new HistoryDetailsAdapterViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_history_details_fragment, null);
			holder.tvOrderState = (TextView) convertView
					.findViewById(R.id.tv_item_history_details_state);
			holder.tvOrderId = (TextView) convertView
					.findViewById(R.id.tv_item_history_details_orderid);
			holder.lvOrderDetails = (ListViewForScrollViewNoTouch) convertView
					.findViewById(R.id.lv_item_history_details_levels);
			holder.tvTotalNum = (TextView) convertView
					.findViewById(R.id.tv_item_history_details_totalnum);
			holder.tvFreight = (TextView) convertView
					.findViewById(R.id.tv_item_history_details_freight);
			holder.tvTotalPrice = (TextView) convertView
					.findViewById(R.id.tv_item_history_details_totalprice);

			holder.tvChaKanWuLiu = (TextView) convertView
					.findViewById(R.id.tv_item_history_details_chakanwuliu);
			// Hidden from the start; the state branches below switch it between GONE and
			// INVISIBLE.
			holder.tvChaKanWuLiu.setVisibility(View.GONE);

			holder.tvQueRenShouHuo = (TextView) convertView
					.findViewById(R.id.tv_item_history_details_querenshouhuo);

			holder.item_history_details_orderdel = (ImageView) convertView
					.findViewById(R.id.item_history_details_orderdel);

			convertView.setTag(holder);
		} else {
			holder = (HistoryDetailsAdapterViewHolder) convertView.getTag();
		}
		final OrderBriefBean bean = beanList.get(position);
		// Each row gets its own product adapter over that order's product list.
		productListAdapter = new HistoryDetailsListAdapter(bean.getProductList(),
				context);
		holder.lvOrderDetails.setAdapter(productListAdapter);

		// The state is tested as bit flags, highest first, and the first match wins. For 12 (8|4),
		// 12&8 is 8, so the row shows as completed. For 3 (2|1), the tests for 8 and 4 give 0 and
		// the test for 2 matches, so it shows as waiting to ship.
		int orderState = (int) bean.getState();
		MethodUtils.myLog("postition:" + position + "----state:" + bean.getState());

		if ((orderState & 8) > 0) {//已完成
			// INVISIBLE keeps the label's space in the layout, while GONE in the shipped branch
			// frees it.
			holder.tvChaKanWuLiu.setVisibility(View.INVISIBLE);
			holder.tvQueRenShouHuo.setText("再次购买");
			holder.item_history_details_orderdel.setVisibility(View.VISIBLE);
			holder.tvQueRenShouHuo.setTextColor(Color.parseColor("#d85158"));
			holder.tvQueRenShouHuo
					.setBackgroundResource(R.drawable.shape_order_button_details);
			holder.tvOrderState.setText("完成");
			// The button of a completed order reuses toPay, so the same products go to the payment
			// screen as a new purchase.
			holder.tvQueRenShouHuo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					toPay(bean);
				}
			});
			// The delete icon is shown and given a listener only for completed and unpaid orders;
			// the other two branches hide it.
			holder.item_history_details_orderdel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delOrder(v,String.valueOf(bean.getId()));
				}
			});
		} else if ((orderState & 4) > 0) {//已发货
			holder.tvChaKanWuLiu.setVisibility(View.GONE);
			holder.tvQueRenShouHuo.setText("确认收货");
			holder.item_history_details_orderdel.setVisibility(View.GONE);
			holder.tvQueRenShouHuo.setTextColor(Color.parseColor("#d85158"));
			holder.tvQueRenShouHuo
					.setBackgroundResource(R.drawable.shape_order_button);
			holder.tvQueRenShouHuo.setGravity(Gravity.CENTER);
			holder.tvOrderState.setText("已发货");

			holder.tvChaKanWuLiu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MethodUtils.myToast(context, "暂无查看物流页");
				}
			});

			// Only the yes button of the confirmation dialog sends the request.
			holder.tvQueRenShouHuo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					confirm(view, String.valueOf(bean.getId()));
				}
			});
		} else if ((orderState & 2) > 0) {//待发货
			holder.tvChaKanWuLiu.setVisibility(View.INVISIBLE);
			holder.tvQueRenShouHuo.setText("提醒发货");
			holder.item_history_details_orderdel.setVisibility(View.GONE);
			holder.tvQueRenShouHuo.setTextColor(Color.parseColor("#d85158"));
			holder.tvQueRenShouHuo
					.setBackgroundResource(R.drawable.shape_order_button);
			holder.tvOrderState.setText("待发货");

			// Passes handler to NetOrder as the reply target; handler's product_order_remind
			// branch shows the result.
			holder.tvQueRenShouHuo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//提醒发货
					NetOrder.orderRemind(String.valueOf(bean.getId()), handler);
				}
			});
		} else if ((orderState& 1) > 0) {//待付款
			holder.tvChaKanWuLiu.setVisibility(View.INVISIBLE);
			holder.tvQueRenShouHuo.setText("立即付款");
			holder.item_history_details_orderdel.setVisibility(View.VISIBLE);
			holder.tvQueRenShouHuo.setTextColor(context.getResources().getColor(R.color.app_main_color));
			holder.tvQueRenShouHuo
					.setBackgroundResource(R.drawable.shape_order_button);
			holder.tvOrderState.setText("待付款");
			holder.tvQueRenShouHuo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					toPay(bean);
				}
			});
			holder.item_history_details_orderdel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delOrder(v,String.valueOf(bean.getId()));
				}
			});
		}

		holder.tvOrderId.setText("订单号: " + bean.getOrderId());

		List<ProductInOrderInfoBean> products = bean.getProductList();
		// Sums the item counts of every product in the order; for example, counts 1 and 3 show
		// "4", and an empty product list shows "0".
		Long totalNum = (long) 0;
		for (int i = 0; i < products.size(); i++) {
			ProductInOrderInfoBean product = products.get(i);
			totalNum += product.getNumber();
		}
		holder.tvTotalNum.setText(String.valueOf(totalNum));
		// Both amounts arrive as strings and go through Double.parseDouble, which throws for null
		// or for text that is not a number.
		holder.tvFreight.setText("¥"
				+ DigitalUtil.keepTwo(Double.parseDouble(bean.getDeliveryPrice())));
		holder.tvTotalPrice.setText("¥"
				+ DigitalUtil.keepTwo(Double.parseDouble(bean.getTotalPrice())));

		return convertView;
	}


	/**
	 * Copies each product into a MallBean and opens ProductForPayNoOrder. The list goes under
	 * "list" and the order id, as text, under "orderId". The cast relies on ArrayList being
	 * Serializable, and the MallBean items are written along with the list.
	 */
	final void toPay(OrderBriefBean bean) {
		List<MallBean> orders = new ArrayList<>();
		List<ProductInOrderInfoBean> products = bean.getProductList();
		for (ProductInOrderInfoBean product : products) {
			MallBean mb = new MallBean();
			mb.setProductId(product.getProductId() + "");
			mb.setTitle(product.getTitle());
			mb.setPictureUrl(product.getPictureUrl());
			mb.setPrice(product.getPrice());
			mb.setNumber(String.valueOf(product.getNumber()));
			mb.setSku(product.getSku());
			mb.setSkuDescription(product.getSkuDescription());
			orders.add(mb);
		}
		Intent intent = new Intent(context, ProductForPayNoOrder.class);
		intent.putExtra("list", (Serializable) orders);
		intent.putExtra("orderId", bean.getId()+"");
		context.startActivity(intent);
	}

	/**
	 * Asks the user whether the goods arrived and calls takeDelivery only on yes.
	 */
	public void confirm(View v, final String orderId) {
		new DialogWithTwoButton(context, "您已经收到您购买的商品了么?") {
			@Override
			public void clickYes() {
				takeDelivery(orderId);
			}
		}.show();
	}

	public void delOrder(View v,final String orderId) {
		// Kept for the reply handler, which has only a true/false body and uses this id to find
		// the row. Each delete request sets it again to its own id when its reply arrives.
		deleteOrderId=orderId;
		new DialogWithTwoButton(context, "确认删除订单") {
			@Override
			public void clickYes() {
				deleteOrder(orderId);
			}
		}.show();
	}

	/**
	 * Keeps the new list by reference and redraws all rows.
	 */
	public void setAdapter(List<OrderBriefBean> orders) {
		this.beanList = orders;
		this.notifyDataSetChanged();
	}


	/**
	 * Built without a Looper argument, so it is bound to the thread that constructs the adapter,
	 * and parseJson and its list changes run there. msg.what picks the request and msg.arg1 the
	 * outcome: a success with a null body does nothing, and a failure shows a toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == RequestThread.product_order_remind) {//提醒发货
				switch (msg.arg1) {
					case RequestThread.REQUEST_DATA_SUCCESS:
						if (msg.obj != null) {
							String str = String.valueOf(msg.obj);
							parseJson(str, msg.what);
						}
						break;
					case RequestThread.REQUEST_DATA_FAIL:
						MethodUtils.myToast(context, "数据请求失败");
						break;
				}
			}
			else if(msg.what==RequestThread.takeDelivery){//确认收货
				switch (msg.arg1) {
					case RequestThread.REQUEST_DATA_SUCCESS:
						if (msg.obj != null) {
							String str = String.valueOf(msg.obj);
							parseJson(str, msg.what);
						}
						break;
					case RequestThread.REQUEST_DATA_FAIL:
						MethodUtils.myToast(context, "数据请求失败");
						break;
				}
			}
			else if(msg.what==RequestThread.product_order_remind){//提醒发货
				switch (msg.arg1) {
					case RequestThread.REQUEST_DATA_SUCCESS:
						if (msg.obj != null) {
							String str = String.valueOf(msg.obj);
							parseJson(str, msg.what);
						}
						break;
					case RequestThread.REQUEST_DATA_FAIL:
						MethodUtils.myToast(context, "数据请求失败");
						break;
				}
			}
			if(msg.what==RequestThread.deleteOrder){//删除订单
				switch (msg.arg1) {
					case RequestThread.REQUEST_DATA_SUCCESS:
						if (msg.obj != null) {
							String str = String.valueOf(msg.obj);
							parseJson(str, msg.what);
						}
						break;
					case RequestThread.REQUEST_DATA_FAIL:
						MethodUtils.myToast(context, "数据请求失败");
						break;
				}
			}
		};
	};

	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case, so any other body,
	 * including an error text, counts as failure.
	 */
	public void parseJson(String str,int flagMsg){
		switch (flagMsg){
			case RequestThread.takeDelivery:
				Boolean  isSuccess= Boolean.parseBoolean(str);
				if(isSuccess){
					MethodUtils.myToast(context, "确认成功！");
				}else{
					MethodUtils.myToast(context, "确认失败！");
				}
				break;case RequestThread.deleteOrder:
					Boolean  isDel= Boolean.parseBoolean(str);
					if(isDel){
						TipToast.MakeText(context,true,"删除订单成功",R.color.green, R.drawable.icon_tip_suc).show();
						// Finds the row through OrderBriefBean equality with a bean built from the
						// stored id, which must parse as a long. If no order matches, indexOf
						// gives -1, nothing is removed, and the list is still redrawn.
						int index=beanList.indexOf(new OrderBriefBean(Long.parseLong(deleteOrderId)));
						if (index >= 0) {
							beanList.remove(index);
						}
						notifyDataSetChanged();
					}else{
						TipToast.MakeText(context,true,"删除订单失败",R.color.red, R.drawable.icon_tip_rem).show();;
					}
					break;
			case RequestThread.product_order_remind:
				Boolean  isQf= Boolean.parseBoolean(str);
				if(isQf){
					TipToast.MakeText(context,true,"已提醒小二发货，请您耐心等",R.color.green, R.drawable.icon_tip_suc).show();
				}else{
					TipToast.MakeText(context,true,"提醒发货失败",R.color.red, R.drawable.icon_tip_rem).show();;
				}
				break;

		}
	}

}
