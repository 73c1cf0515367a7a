/*
 * Shows a pull-to-refresh list of order summaries for state 4, loaded page by page from the
 * "/order/brief/4/{lastIndex}/10" path. A fresh load, on resume or pull-down, clears beanList and
 * asks from index "0". A pull-up asks from the index of the last loaded order, so each page is
 * appended. Requests run on a RequestThread tagged 237, and the NetHandler built in onCreateView
 * passes the returned text to parseJson, which turns the JSON array into OrderBriefBean objects
 * and refreshes the adapter. Tapping a row opens OrderDetailsActivity for that order's id.
 */
package com.dorderex.lookstars.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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

public class FragmentHistoryDetails4 extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener{

    private PullToRefreshListView listview;
    /**
     * Holds every loaded order in display order; parseJson appends to it and fresh loads clear it,
     * and each change is followed by notifyDataSetChanged.
     */
    private List<OrderBriefBean> beanList;
    private HistoryDetailsAdapter adapter;
    private HistoryDetailsBean bean;
    private View view;
    private NetHandler handler;

    /**
     * Matches the state segment written into the request path in getOrdersByState.
     */
    public static final int state = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history_details_4, null);
        initView(view);

        // getOrdersByState passes this handler to each RequestThread; onResume runs after
        // onCreateView, so the handler is set before the first request.
        handler = new NetHandler(getActivity()) {
            @Override
            public void handleSuccess(Message msg) {
                // The refresh indicator is stopped before the checks, so it also ends when the tag
                // differs or the body is null.
                listview.onRefreshComplete();
                // Only tag 237, the one getOrdersByState sends, is parsed; String.valueOf turns
                // the body into text first.
                if (msg.what == 237) {
                    if (msg.obj != null) {
                        String ret = String.valueOf(msg.obj);
                        parseJson(ret, msg.what);
                    }
                }
            }
        };

        return  view;
    }

    /**
     * 初始化界面
     */
    private void initView(View view){
        // The list must exist before the adapter below is built around it and before any response
        // is parsed.
        beanList = new ArrayList<OrderBriefBean>();
        listview = (PullToRefreshListView) view.findViewById(R.id.frgmt_hisdetails4_listview);

        //订单列表状态为空
        View noneView = (View) View.inflate(getActivity(), R.layout.view_none_orders, null);
        int width = DensityUtils.getWindowWidth(getActivity());
        // The placeholder fills the window width and the window height less the dp2px value for
        // 85, leaving room for content above the list.
        int height = DensityUtils.getWindowHeight(getActivity()) - DensityUtils.dp2px(getActivity(), 85);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        noneView.setLayoutParams(params);
        noneView.setVisibility(View.GONE);
        noneView.findViewById(R.id.order_to_find).setOnClickListener(this);
        ((ViewGroup) (listview.getParent())).addView(noneView);
        listview.setEmptyView(noneView);

        adapter = new HistoryDetailsAdapter(beanList, getActivity());
        adapter.setAdapter(beanList);
        // BOTH enables pull-down to reload and pull-up to fetch the next page, routed to the two
        // OnRefreshListener2 methods below.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
    }

    /**
     * 通过状态获取订单列表
     */
    private void getOrdersByState(String lastIndex){
        // For example, lastIndex "57" gives "/order/brief/4/57/10".
        String httpString = "/order/brief/4/" + lastIndex + "/10";
        // The thread's own parseJson is left empty; the result is read in handler.handleSuccess
        // under tag 237.
        RequestThread requestThread = new RequestThread(237, RequestThread.GET, handler, httpString) {
            @Override
            public void parseJson(Message msg) {
            }
        };
        requestThread.start();
    }

    /**
     * 解析订单列表数据
     */
    private void parseJson(String ret, int what){
        switch (what){
            case 237:
                try {
                    // A body that is not a JSON array throws here before any bean is added, so the
                    // list keeps its rows.
                    JSONArray array = new JSONArray(ret);
                    // Each element becomes one OrderBriefBean added after the existing ones, which
                    // is how a pull-up page extends the list.
                    for (int i = 0; i < array.length(); i++) {
                        OrderBriefBean bean = new OrderBriefBean();
                        JSONObject object = array.getJSONObject(i);

                        bean.setDeliveryPrice(object.optString("deliveryPrice"));
                        // optLong and optString give 0 or "" for missing fields. getJSONArray
                        // throws, which ends the loop; beans already added stay in beanList
                        // and are shown.
                        bean.setId(object.optLong("id"));
                        bean.setIndex(object.optLong("index"));
                        bean.setOrderId(object.optLong("orderId"));
                        JSONArray productListArray = object.getJSONArray("productList");
                        List<ProductInOrderInfoBean> productList = new ArrayList<ProductInOrderInfoBean>();
                        for (int j = 0; j < productListArray.length(); j++) {
                            ProductInOrderInfoBean infoBean = new ProductInOrderInfoBean();

                            // Each product entry becomes a ProductInOrderInfoBean; missing text
                            // fields read as "" and missing numbers as 0.
                            JSONObject object1 = productListArray.optJSONObject(j);
                            infoBean.setProductId(object1.optLong("productId"));
                            infoBean.setNumber(object1.optLong("number"));
                            infoBean.setPictureUrl(object1.optString("pictureUrl"));
                            infoBean.setPrice(object1.optString("price"));
                            infoBean.setSku(object1.optString("sku"));
                            infoBean.setSkuDescription(object1.optString("skuDescription"));
                            infoBean.setSummary(object1.optString("summary"));
                            infoBean.setTitle(object1.optString("title"));
                            productList.add(infoBean);
                        }
                        bean.setProductList(productList);
                        bean.setState(object.optLong("state"));
                        bean.setTotalPrice(object.optString("totalPrice"));
                        bean.setTotalProductPrice(object.optString("totalProductPrice"));
                        beanList.add(bean);
                    }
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
        // Clearing before asking from "0" makes the first page replace the list instead of landing
        // after old rows.
        beanList.clear();
        adapter.notifyDataSetChanged();
        getOrdersByState("0");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With nothing loaded there is no last index to page from, so the indicator is stopped and
        // no request is sent.
        if (beanList.isEmpty()){
            listview.onRefreshComplete();
        }else {
            // The last bean's long index becomes the start of the next page, e.g. 57 gives "57".
            getOrdersByState(beanList.get(beanList.size() - 1).getIndex() + "");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions are one ahead of beanList: position 1 maps to index 0.
        OrderBriefBean orderBriefBean = beanList.get(position-1);
        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        // The bean's id, not its orderId, goes into the "orderId" extra as a String.
        intent.putExtra("orderId", orderBriefBean.getId() + "");
        getActivity().startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from OrderDetailsActivity, reloads from the first page;
        // clearing first keeps rows from being doubled.
        beanList.clear();
        adapter.notifyDataSetChanged();
        getOrdersByState("0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
}
