/*
 * Shows a pull-to-refresh list of order summaries, fetched ten at a time from the
 * /order/brief/{cursor}/10 endpoint. A background RequestThread posts its result to a NetHandler
 * tagged 236. handleSuccess ends the refresh animation and passes the JSON text to parseJson,
 * which appends OrderBriefBean entries to beanList, the list the adapter displays. onResume and
 * pull-down clear beanList and start again from cursor 0, while pull-up asks for the page after
 * lastIndex. Orders whose state has bit 0x40 set are left out of the list.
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

public class FragmentHistoryDetails1 extends Fragment implements OnRefreshListener2<ListView>,  OnItemClickListener, OnClickListener{

	private View view;
	private HistoryDetailsAdapter adapter;
	private NetHandler handler;
	private PullToRefreshListView listview;
	private List<OrderBriefBean> beanList;
	private OrderBriefBean bean;
	/**
	 * Holds the index of the last order object read from the latest response, even if that order
	 * was skipped for its state or stopped the parse. Pull-up sends it as the paging cursor.
	 */
	private long lastIndex;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_history_details_1, null);
		initView(view);
		// The handler is assigned here, before onResume runs, so every RequestThread started later
		// receives a non-null handler. A success with a null obj still ends the refresh but adds
		// no rows.
		handler = new NetHandler(getActivity()) {
			public void handleSuccess(Message msg) {
				if(msg.what == 236){
					listview.onRefreshComplete();
					if(msg.obj!=null){
						String ret = String.valueOf(msg.obj);
						parseJson(ret, msg.what);
					}
				}
			}
		};
		return view;
	}

	private void initView(View view)
	{
		beanList = new ArrayList<OrderBriefBean>();
		listview = (PullToRefreshListView) view.findViewById(R.id.frgmt_hisdetails1_listview);
		// This placeholder appears in the list's place while the adapter has no rows. It is sized
		// to the window width and to the window height less 85dp.
		View noneView = View.inflate(getActivity(), R.layout.view_none_orders,null);
		noneView.setVisibility(View.GONE);
		int windowWidth = DensityUtils.getWindowWidth(getActivity());
		int windowsHeight = DensityUtils.getWindowHeight(getActivity()) - DensityUtils.dp2px(getActivity(), 85);
		LayoutParams params = new LayoutParams(windowWidth, windowsHeight);
		noneView.setLayoutParams(params);
		noneView.findViewById(R.id.order_to_find).setOnClickListener(this);
		((ViewGroup)listview.getParent()).addView(noneView);
		listview.setEmptyView(noneView);
		adapter = new HistoryDetailsAdapter(beanList, getActivity());
		adapter.setAdapter(beanList);
		// Mode.BOTH enables both pull directions, which call onPullDownToRefresh and
		// onPullUpToRefresh below.
		listview.setMode(Mode.BOTH);
		listview.setOnRefreshListener(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}
	
	/**
	 * 获取全部订单
	 * @param lastid
	 */
	private void getOrders(String lastid){
		// The lastid "0" asks for the first page; a lastIndex of 57 gives /order/brief/57/10.
		String httpString="/order/brief/"+lastid+"/10";
		// The thread's own parseJson override is empty, so the response reaches this fragment only
		// through handler, with what 236.
		RequestThread requestThread = new RequestThread(236, RequestThread.GET, handler, httpString) {
			@Override
			public void parseJson(Message msg) {
			}
		};
		requestThread.start();
	}
	
	@SuppressWarnings("unchecked")
	private void parseJson(String ret,int action)
	{
		switch (action) {
		case 236:
			try {
				JSONArray array = new JSONArray(ret);
				for (int i = 0; i < array.length(); i++) {
					OrderBriefBean bean = new OrderBriefBean();
					JSONObject object = array.getJSONObject(i);
					// lastIndex is set before the state check, so a skipped order still moves the
					// cursor. For example, indexes 30, 29 and 28, where 28 has state 0x41, show
					// two rows but leave lastIndex at 28.
					lastIndex = object.optLong("index");
					int oraderBirNum1 = (int) object.optLong("state");
		            // The state is narrowed to int and tested for bit 0x40: 65 (0x41) has the bit
		            // and is skipped, while 3 does not and is kept.
		            if ((oraderBirNum1 & 0x40) > 0)
		            {
		                continue;//跳过状态含 0x40 标志的订单
		            }
		            bean.setState(object.optLong("state"));
					bean.setDeliveryPrice(object.optString("deliveryPrice"));
					bean.setId(object.optLong("id"));
					bean.setIndex(object.optLong("index"));
					bean.setOrderId(object.optLong("orderId"));
					// getJSONArray throws when productList is absent, which ends the parse. Orders
					// added before it stay in beanList and are shown.
					JSONArray array2 = object.getJSONArray("productList");
					List<ProductInOrderInfoBean> productList = new ArrayList<ProductInOrderInfoBean>();
					for (int j = 0; j < array2.length(); j++) {
						ProductInOrderInfoBean infoBean =  new ProductInOrderInfoBean();
						JSONObject object2 = array2.optJSONObject(j);
						infoBean.setProductId(object2.optLong("productId"));
						infoBean.setNumber(object2.optLong("number"));
						infoBean.setPictureUrl(object2.optString("pictureUrl"));
						infoBean.setPrice(object2.optString("price"));
						infoBean.setSku(object2.optString("sku"));
						infoBean.setSkuDescription(object2.optString("skuDescription"));
						infoBean.setSummary(object2.optString("summary"));
						infoBean.setTitle(object2.optString("title"));
						productList.add(infoBean);
					}
					bean.setProductList(productList);
					bean.setTotalPrice(object.optString("totalPrice"));
					bean.setTotalProductPrice(object.optString("totalProductPrice"));
					beanList.add(bean);
				}

				// A single notify after the loop covers all added rows. The catch block also
				// notifies, so rows added before a parse error are shown.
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
		// Emptying beanList and notifying at once removes the old rows before the first page
		// arrives.
		beanList.clear();
		adapter.notifyDataSetChanged();
		// Because state is an empty string, the cursor sent is just "0", the same first page that
		// onResume requests.
		String state="";
		getOrders(state+"0");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no rows there is no cursor to page from, so the refresh is simply closed. This also
		// happens when every fetched order was skipped for its state.
		if(beanList.isEmpty()){
			listview.onRefreshComplete();
		}
		else{
				 getOrders(""+lastIndex);	
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // The click position is one past the beanList index, so row 1 opens beanList.get(0). The
		 // order's id, not its orderId, is passed to OrderDetailsActivity as a string extra.
		 OrderBriefBean orderBriefBean=beanList.get(position-1);
		 Intent intent=new Intent(getActivity(),OrderDetailsActivity.class);
		 intent.putExtra("orderId", orderBriefBean.getId()+"");
		getActivity().startActivity(intent);		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each return to the fragment reloads from the first page and drops any pages loaded by
		// pull-up.
		beanList.clear();
		adapter.notifyDataSetChanged();
		getOrders("0");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
