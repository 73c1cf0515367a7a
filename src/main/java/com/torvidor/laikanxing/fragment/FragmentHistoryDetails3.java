/*
 * Shows a pull-to-refresh list of order briefs for state 2, loaded ten at a time from
 * "/order/brief/2/{index}/10". getOrdersByState starts a RequestThread, and the NetHandler built
 * in onCreateView ends the refresh animation and passes the JSON text to parseJson. parseJson
 * turns each order object into an OrderBriefBean, adds it to beanList and then notifies the
 * adapter. Pull-down and onResume clear the list and request from index 0, while pull-up uses the
 * index of the last bean held as the cursor. Tapping a row opens OrderDetailsActivity for that
 * order.
 */
package com.torvidor.laikanxing.fragment;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListenerUpAndDown;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.OrderDetailsActivity;
import com.torvidor.laikanxing.adapter.HistoryDetailsAdapter;
import com.torvidor.laikanxing.bean.OrderBriefBean;
import com.torvidor.laikanxing.bean.ProductInOrderInfoBean;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHistoryDetails3 extends Fragment implements
		OnClickListener, OnItemClickListener,
		OnRefreshListenerUpAndDown<ListView> {
	public static final int state = 2;
	PullToRefreshListView listview;
	/**
	 * Given to the adapter. It is cleared on pull-down and resume, appended to by parseJson and
	 * indexed by onItemClick and onPullUpToRefresh.
	 */
	private List<OrderBriefBean> beanList;
	private NetHandler handler;
	private HistoryDetailsAdapter adapter;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_history_details3, null);
		initView(view);

		// Built after initView, so listview is set when any callback runs.
		handler = new NetHandler(getActivity()) {
			@Override
			public void handleSuccess(Message message) {
				// Runs for every success, before the what and null checks, so the animation ends
				// even when the reply is not parsed.
				listview.onRefreshComplete();
				// 判断传回来的标识值
				if (message.what == RequestThread.getOrdersByState && message.obj != null) {
					String json = String.valueOf(message.obj);
					parseJson(json, message.what);
				}
			}

			@Override
			public void handleFail(Message message) {
				listview.onRefreshComplete();
			}

			@Override
			public void handleError(Message message) {
				listview.onRefreshComplete();
				super.handleError(message);
			}
		};
		return view;
	}

	private void initView(View view) {
		beanList = new ArrayList<OrderBriefBean>();

		listview = (PullToRefreshListView) view.findViewById(R.id.listview3);
		View emptyView = View.inflate(getActivity(),
				R.layout.default_empty_view, null);
		// Hidden at first and added to the list's parent; setEmptyView lets the pull-to-refresh
		// list show it when there are no rows.
		emptyView.setVisibility(View.GONE);
		LayoutParams layoutParams = new LayoutParams(
				DensityUtils.getWindowWidth(getActivity()),
				DensityUtils.getWindowHeight(getActivity())-DensityUtils.dp2px(getActivity(), 85));
		emptyView.setLayoutParams(layoutParams);
		emptyView.findViewById(R.id.btn_default).setOnClickListener(this);
		((ViewGroup) listview.getParent()).addView(emptyView);
		listview.setEmptyView(emptyView);

		adapter = new HistoryDetailsAdapter(beanList, getActivity());
		adapter.setAdapter(beanList);
		// BOTH enables both pull directions, which arrive at onPullDownToRefresh and
		// onPullUpToRefresh.
		listview.setMode(Mode.BOTH);
		listview.setOnRefreshListener(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the empty view's button sends clicks here; no case matches an id, so every click
		// falls to default.
		int id = v.getId();
		switch (id) {

		default:
			break;
		}
	}

	/**
	 * 得到状态为2的订单
	 * 
	 * @param index
	 *            传上次查询的最后一个订单的index
	 */
	private void getOrdersByState(String index) {
		// Example: index "0" gives "/order/brief/2/0/10"; the 2 is the state segment and the 10 is
		// the page size.
		String apiPath = "/order/brief/" + 2 + "/"
				+ index + "/" + 10;
		// The thread's own parseJson hook is empty; the reply reaches the handler tagged
		// getOrdersByState and is parsed by this fragment's parseJson.
		new RequestThread(RequestThread.getOrdersByState,
				RequestThread.GET, handler, apiPath) {
			@Override
			public void parseJson(Message msg) {

			}
		}.start();
	}

	/**
	 * 解析函数，根据服务器返回的Json数据转换为相应的Bean方便使用
	 * 
	 * @param str
	 *            - Json数据
	 * @param type
	 *            - 服务器码
	 */
	final void parseJson(String str, int type) {
		switch (type) {
		case RequestThread.getOrdersByState:
			try {
				JSONArray jsonArray = new JSONArray(str);
				for (int i = 0; i < jsonArray.length(); i++) {
					OrderBriefBean bean = new OrderBriefBean();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					bean.setDeliveryPrice(jsonObject.optString("deliveryPrice"));
					bean.setId(jsonObject.optLong("id"));
					bean.setIndex(jsonObject.optLong("index"));
					bean.setOrderId(jsonObject.optLong("orderId"));

					// getJSONArray throws when productList is absent; the catch then ends the
					// page, and orders already added stay and are shown.
					JSONArray productListArray = jsonObject
							.getJSONArray("productList");
					List<ProductInOrderInfoBean> list = new ArrayList<ProductInOrderInfoBean>();
					for (int j = 0; j < productListArray.length(); j++) {
						ProductInOrderInfoBean infoBean = new ProductInOrderInfoBean();
						JSONObject productObj = productListArray.optJSONObject(j);
						infoBean.setProductId(productObj.optLong("productId"));
						infoBean.setNumber(productObj.optLong("number"));
						infoBean.setPictureUrl(productObj
								.optString("pictureUrl"));
						infoBean.setPrice(productObj.optString("price"));
						infoBean.setSku(productObj.optString("sku"));
						infoBean.setSkuDescription(productObj
								.optString("skuDescription"));
						infoBean.setSummary(productObj.optString("summary"));
						infoBean.setTitle(productObj.optString("title"));
						list.add(infoBean);
					}
					bean.setProductList(list);
					bean.setState(jsonObject.optLong("state"));
					bean.setTotalPrice(jsonObject.optString("totalPrice"));
					bean.setTotalProductPrice(jsonObject
							.optString("totalProductPrice"));
					beanList.add(bean);
				}
				// Appended rows appear only after this call.
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				// If the text is not a JSON array, nothing was added and the list stays as before.
				adapter.notifyDataSetChanged();
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of beanList, so position 1 maps to index 0.
		OrderBriefBean bean = beanList.get(position - 1);
		Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
		// The id field is sent as a String under the key "orderId"; the bean's orderId value is
		// not used.
		intent.putExtra("orderId", "" + bean.getId());
		getActivity().startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Cleared before the request goes out, so the list shows empty until the response is
		// parsed.
		beanList.clear();
		adapter.notifyDataSetChanged();
		getOrdersByState("0");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no rows there is no cursor, so the refresh animation is closed at once.
		if (beanList.isEmpty()) {
			listview.onRefreshComplete();
			return;
		} else {
			// Example: if the last bean's index is 42, the next request is "/order/brief/2/42/10".
			getOrdersByState(beanList.get(beanList.size() - 1).getIndex() + "");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume drops pages fetched by earlier pull-ups and reloads from the first page.
		beanList.clear();
		adapter.notifyDataSetChanged();
		getOrdersByState("0");
	}
}
