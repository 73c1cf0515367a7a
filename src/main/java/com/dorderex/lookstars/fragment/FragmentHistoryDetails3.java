/*
 * Lists order summaries for order state 2, fetched ten at a time from /order/brief/2/{cursor}/10.
 * Requests run on a RequestThread that reports to a NetHandler with what 237. The handler ends the
 * pull animation and sends the JSON to parseJson, which appends OrderBriefBean rows to beanList,
 * the adapter's backing list. onResume and pull-down clear beanList and reload from cursor 0, and
 * pull-up continues from the index of the last row. No order in a response is filtered out.
 */
package com.dorderex.lookstars.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.OrderDetailsActivity;
import com.dorderex.lookstars.adapter.HistoryDetailsAdapter;
import com.dorderex.lookstars.bean.HistoryDetailsBean;
import com.dorderex.lookstars.bean.OrderBriefBean;
import com.dorderex.lookstars.bean.ProductInOrderInfoBean;
import com.dorderex.lookstars.net.NetHandler;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.RequestThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHistoryDetails3 extends Fragment implements
		OnRefreshListener2<ListView>, OnItemClickListener, OnClickListener {

	private View view;
	private HistoryDetailsAdapter adapter;
	private NetHandler handler;
	private PullToRefreshListView listview;
	private List<OrderBriefBean> beanList;
	private HistoryDetailsBean bean;
	// 请求状态

	public final static int state = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_history_details_3, null);
		initView(view);
		// The handler exists before onResume starts the first request. onRefreshComplete runs for
		// every success message, whatever its what, before the 237 check decides whether to parse.
		handler = new NetHandler(getActivity()) {
			public void handleSuccess(Message msg) {
				listview.onRefreshComplete();
				if (msg.what == 237) {
					if (msg.obj != null) {
						String ret = String.valueOf(msg.obj);
						parseJson(ret, msg.what);
					}
				}
			}
		};
		return view;
	}

	private void initView(View view) {
		beanList = new ArrayList<OrderBriefBean>();
		listview = (PullToRefreshListView) view
				.findViewById(R.id.frgmt_hisdetails3_listview);
		// This view is shown while beanList is empty. It takes the window width and the window
		// height minus 85dp.
		View noneView = View.inflate(getActivity(), R.layout.view_none_orders,
				null);
		noneView.setVisibility(View.GONE);
		int windowWidth = DensityUtils.getWindowWidth(getActivity());
		int windowsHeight = DensityUtils.getWindowHeight(getActivity())
				- DensityUtils.dp2px(getActivity(), 85);
		LayoutParams params = new LayoutParams(windowWidth, windowsHeight);
		noneView.setLayoutParams(params);
		noneView.findViewById(R.id.order_to_find).setOnClickListener(this);
		((ViewGroup) listview.getParent()).addView(noneView);
		listview.setEmptyView(noneView);
		adapter = new HistoryDetailsAdapter(beanList, getActivity());
		adapter.setAdapter(beanList);
		// BOTH turns on both pull gestures handled by the two refresh callbacks below.
		listview.setMode(Mode.BOTH);
		listview.setOnRefreshListener(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	/**
	 * 通过状态获取订单
	 * 
	 * @param lastid
	 */
	private void getOrdersByState(String lastid) {
		// For example, state 2 with cursor 17 gives /order/brief/2/17/10.
		String httpString = "/order/brief/" + state + "/"
				+ lastid + "/" + 10;
		// The override here does nothing, so parsing happens in this fragment once handler
		// receives what 237.
		RequestThread requestThread = new RequestThread(
				237, RequestThread.GET, handler,
				httpString) {
			@Override
			public void parseJson(Message msg) {
			}
		};
		requestThread.start();
	}

	@SuppressWarnings("unchecked")
	private void parseJson(String ret, int action) {
		switch (action) {
		case 237:
			try {
				JSONArray array = new JSONArray(ret);
				for (int i = 0; i < array.length(); i++) {
					OrderBriefBean bean = new OrderBriefBean();
					JSONObject object = array.getJSONObject(i);
					bean.setDeliveryPrice(object.optString("deliveryPrice"));
					bean.setId(object.optLong("id"));
					bean.setIndex(object.optLong("index"));
					bean.setOrderId(object.optLong("orderId"));
					// getJSONArray throws when productList is absent, ending the parse. Orders
					// added earlier stay in beanList.
					JSONArray array2 = object.getJSONArray("productList");
					List<ProductInOrderInfoBean> productList = new ArrayList<ProductInOrderInfoBean>();
					for (int j = 0; j < array2.length(); j++) {
						ProductInOrderInfoBean infoBean = new ProductInOrderInfoBean();
						JSONObject object2 = array2.optJSONObject(j);
						infoBean.setProductId(object2.optLong("productId"));
						infoBean.setNumber(object2.optLong("number"));
						infoBean.setPictureUrl(object2.optString("pictureUrl"));
						infoBean.setPrice(object2.optString("price"));
						infoBean.setSku(object2.optString("sku"));
						infoBean.setSkuDescription(object2
								.optString("skuDescription"));
						infoBean.setSummary(object2.optString("summary"));
						infoBean.setTitle(object2.optString("title"));
						productList.add(infoBean);
					}
					bean.setProductList(productList);
					bean.setState(object.optLong("state"));
					bean.setTotalPrice(object.optString("totalPrice"));
					bean.setTotalProductPrice(object
							.optString("totalProductPrice"));
					beanList.add(bean);
				}
				// Notifying after the loop refreshes all new rows at once. The catch block
				// notifies too, so rows parsed before an error show.
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				adapter.notifyDataSetChanged();
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is emptied and redrawn before the request, so stale rows do not linger.
		beanList.clear();
		adapter.notifyDataSetChanged();
		// The local empty string shadows the static state; the cursor becomes "0", while the path
		// still uses state 2.
		String state = "";
		getOrdersByState(state + "0");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Without loaded rows there is no index to continue from, so only the animation is
		// stopped.
		if (beanList.isEmpty()) {
			listview.onRefreshComplete();
		} else {
			// The index of the last bean is the cursor. After a parse error, that bean is the last
			// order read in full.
			getOrdersByState("" + beanList.get(beanList.size() - 1).getIndex());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is offset by one from beanList, so row 1 opens beanList.get(0) with its id as a
		// string extra.
		OrderBriefBean orderBriefBean = beanList.get(position - 1);
		Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
		intent.putExtra("orderId", orderBriefBean.getId() + "");
		getActivity().startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resuming always restarts at the first page, dropping any pages added by pull-up.
		beanList.clear();
		adapter.notifyDataSetChanged();
		getOrdersByState("0");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
