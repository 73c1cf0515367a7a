/*
 * Lists order briefs fetched from the server for order state 4 in a pull-to-refresh list, paging
 * with a cursor taken from the last loaded order. onResume and pull-down clear beanList and
 * request index 0, while pull-up requests from the last order's index, so each new page is
 * appended. Requests run on RequestThread and report back through a NetHandler built in
 * onCreateView. Its success path hands the JSON text to parseJson, which fills beanList and
 * refreshes the adapter. The handler exists before the first request because onCreateView precedes
 * onResume in the fragment lifecycle.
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

public class FragmentHistoryDetails4 extends Fragment implements OnClickListener, OnItemClickListener, OnRefreshListenerUpAndDown<ListView>{
	
	/**
	 * Matches the state segment hard-coded into the request URL in getOrdersByState.
	 */
	public static final int state=4;
	
	private View view;
	
	/**
	 * Backing list shared with the adapter; every load path mutates this same instance and then
	 * notifies the adapter, so reassigning it after initView would detach it from the list.
	 */
	private List<OrderBriefBean> beanList;
	
	private HistoryDetailsAdapter adapter;
	
	PullToRefreshListView listview;
	
	private NetHandler handler;
	
	/**
	 * 根据状态查询分状态的订单
	 * @param index
	 */
	private void getOrdersByState(String index) {
		// index is the paging cursor: "0" for the first page, otherwise the last loaded order's
		// index, e.g. index 57 yields /order/brief/4/57/10; the trailing 10 is fixed.
		String url = "/order/brief/4/" + index + "/10";
		// The response is delivered to handler, and the fragment's own parseJson does the parsing
		// once handleSuccess receives the text.
		RequestThread thread = new RequestThread(RequestThread.getOrdersByState, RequestThread.GET, handler, url) {
			@Override
			public void parseJson(Message msg) {
			}
		};
		thread.start();
	}
	
	private void initView(View view){
		beanList = new ArrayList<OrderBriefBean>();
		listview = (PullToRefreshListView) view.findViewById(R.id.frgmt_hisdetails4_listview);
		
		//给listview加上空布局
		View view_empty = View.inflate(getActivity(), R.layout.layout_empty_view, null);
		// Sizes the empty view to the full window width and to the window height minus 85dp.
		int width = DensityUtils.getWindowWidth(getActivity());
		int height = DensityUtils.getWindowHeight(getActivity())-DensityUtils.dp2px(getActivity(), 85);
		view_empty.setLayoutParams(new LayoutParams(width, height));
		// Starts hidden; setEmptyView then shows it only while the adapter has no rows.
		view_empty.setVisibility(View.GONE);
		view_empty.findViewById(R.id.tv_recommend).setOnClickListener(this);
		((ViewGroup)listview.getParent()).addView(view_empty);
		// The empty view was added to the list's parent just above, because it must be in the
		// layout to be displayed.
		listview.setEmptyView(view_empty);
		
		adapter = new HistoryDetailsAdapter(beanList, getActivity());
		adapter.setAdapter(beanList);
		// BOTH enables the pull-down callback (reload from index 0) and the pull-up callback (load
		// the next page).
		listview.setMode(Mode.BOTH);
		listview.setOnRefreshListener(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}
	
	/**
	 * Appends to beanList and never clears it, so callers clear first on a reload. An order
	 * without "productList" throws JSONException, which stops the loop. Orders added before it
	 * stay in the list and are shown.
	 */
	final void parseJson(String jsonStr, int result) {
		JSONArray array;
		JSONObject orderObj;
		switch (result) {
		case RequestThread.getOrdersByState:
			try {
				array = new JSONArray(jsonStr);
				for (int i=0;i<array.length();i++) {
					OrderBriefBean orderBriefBean = new OrderBriefBean();
					orderObj = array.getJSONObject(i);
					// Missing scalar fields fall back to org.json defaults, 0 for optLong and an
					// empty string for optString, so a sparse order still produces a row.
					orderBriefBean.setDeliveryPrice(orderObj.optString("deliveryPrice"));
					orderBriefBean.setId(orderObj.optLong("id"));
					orderBriefBean.setIndex(orderObj.optLong("index"));
					orderBriefBean.setOrderId(orderObj.optLong("orderId"));
					
					JSONArray productListArray = orderObj.getJSONArray("productList");
					List<ProductInOrderInfoBean> productList = new ArrayList<ProductInOrderInfoBean>();
					for (int j=0;j<productListArray.length();j++) {
						ProductInOrderInfoBean bean = new ProductInOrderInfoBean();
						JSONObject productObj = productListArray.optJSONObject(j);
						bean.setProductId(productObj.optLong("productId"));
						bean.setNumber(productObj.optLong("number"));
						bean.setPictureUrl(productObj.optString("pictureUrl"));
						bean.setPrice(productObj.optString("price"));
						bean.setSku(productObj.optString("sku"));
						bean.setSkuDescription(productObj.optString("skuDescription"));
						bean.setSummary(productObj.optString("summary"));
						bean.setTitle(productObj.optString("title"));
						productList.add(bean);
					}
					orderBriefBean.setProductList(productList);
					orderBriefBean.setState(orderObj.optLong("state"));
					orderBriefBean.setTotalPrice(orderObj.optString("totalPrice"));
					orderBriefBean.setTotalProductPrice(orderObj.optString("totalProductPrice"));
					
					beanList.add(orderBriefBean);
				}

				adapter.notifyDataSetChanged();
				
			} catch (JSONException e) {
				adapter.notifyDataSetChanged();
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_recommend:
			
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_historydetails2, null);
		initView(view);
		
		handler = new NetHandler(getActivity()){
			
			@Override
			public void handleSuccess(Message msg) {
				// Every outcome (success, fail or error) ends the refresh animation first, so the
				// spinner stops even when nothing is parsed.
				listview.onRefreshComplete();
				switch (msg.what) {
				case RequestThread.getOrdersByState:
					// A null body is ignored; String.valueOf turns any other payload into the text
					// parseJson expects.
					if (msg.obj!=null) {
						String jsonStr = String.valueOf(msg.obj);
						parseJson(jsonStr, msg.what);
					}
					break;
				}
			}
			
			@Override
			public void handleFail(Message msg) {
				listview.onRefreshComplete();
			}
			
			@Override
			public void handleError(Message msg) {
				listview.onRefreshComplete();
				// Still delegates to NetHandler's default error handling after stopping the
				// refresh.
				super.handleError(msg);
			}
		};
		
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one because the list reports positions one higher than beanList indices, e.g.
		// position 1 selects beanList.get(0).
		OrderBriefBean orderBriefBean = beanList.get(position-1);
		Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
		// Passes the order's id field, not orderId, as a String extra for OrderDetailsActivity.
		intent.putExtra("orderId", orderBriefBean.getId()+"");
		getActivity().startActivity(intent);
	}

	//下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clears before requesting because parseJson only appends; notifying now empties the
		// visible list while the first page loads.
		beanList.clear();
		adapter.notifyDataSetChanged();
		getOrdersByState("0");
	}

	//上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With nothing loaded there is no cursor to page from, so the pull-up just ends.
		if (beanList.isEmpty()) 
			listview.onRefreshComplete();
		else {
			// The last order's index becomes the cursor for the next page.
			OrderBriefBean bean = beanList.get(beanList.size()-1);
			getOrdersByState(bean.getIndex()+"");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the first page on every resume, discarding earlier pages, e.g. after
		// returning from OrderDetailsActivity.
		beanList.clear();
		adapter.notifyDataSetChanged();
		getOrdersByState("0");
	}

}
