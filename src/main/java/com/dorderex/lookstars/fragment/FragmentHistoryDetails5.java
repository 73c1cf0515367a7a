/*
 * Shows a pull-to-refresh list of order summaries for state 8, built from JSON arrays that reach
 * its Handler under what 237. When arg1 is 0, the Handler passes the body to parseJson, which
 * appends OrderBriefBean objects to beanList and refreshes the adapter. When arg1 is 1, it shows
 * the error text as a toast. initView, resume and pull-down call getOrdersByState with "0", resume
 * and pull-down clearing the list first, while pull-up passes the index of the last loaded order.
 * Row taps are accepted but do nothing.
 */
package com.dorderex.lookstars.fragment;

import android.os.Bundle;
import android.os.Handler;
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
import com.dorderex.lookstars.adapter.HistoryDetailsAdapter;
import com.dorderex.lookstars.bean.HistoryDetailsBean;
import com.dorderex.lookstars.bean.OrderBriefBean;
import com.dorderex.lookstars.bean.ProductInOrderInfoBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.MethodUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHistoryDetails5 extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener{

    private PullToRefreshListView listview;
    private List<OrderBriefBean> beanList;
    private HistoryDetailsAdapter adapter;
    private HistoryDetailsBean bean;
    private View view;

    /**
     * Matches the state segment in the path built by getOrdersByState.
     */
    public static final int state = 8;

    // arg1: 0 = success, 1 = error
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The refresh indicator is stopped for every message, whatever its tag or arg1.
            listview.onRefreshComplete();
            if (msg.what == 237) {
                switch (msg.arg1) {
                    case 0:
                        if (msg.obj != null) {
                            listview.onRefreshComplete();
                            String ret = String.valueOf(msg.obj);
                            parseJson(ret, msg.what);
                        }
                        break;
                    case 1:
                        // getErrText extracts text from the message object; when it is empty, a
                        // fixed fallback message is shown instead.
                        String err = MethodUtils.getErrText(msg.obj);
                        if (MethodUtils.isEmpty(err)) {
                            MethodUtils.myToast(getActivity(), "\u8bf7\u6c42\u6570\u636e\u5931\u8d25");
                        } else {
                            MethodUtils.myToast(getActivity(), err);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history_details_5, null);
        initView(view);
        return  view;
    }

    /**
     * 初始化界面
     */
    private void initView(View view){
        // The list must exist before the adapter below is built around it and before any response
        // is parsed.
        beanList = new ArrayList<OrderBriefBean>();
        listview = (PullToRefreshListView) view.findViewById(R.id.frgmt_hisdetails5_listview);

        //订单列表状态为空
        View noneView = (View) View.inflate(getActivity(), R.layout.view_none_orders, null);
        // The placeholder starts hidden; setEmptyView below shows it only while the adapter has no
        // rows.
        noneView.setVisibility(View.GONE);
        int width = DensityUtils.getWindowWidth(getActivity());
        // Height is the window height less the dp2px value for 85, width the full window width.
        int height = DensityUtils.getWindowHeight(getActivity()) - DensityUtils.dp2px(getActivity(), 85);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        noneView.setLayoutParams(params);
        noneView.findViewById(R.id.order_to_find).setOnClickListener(this);
        ((ViewGroup) (listview.getParent())).addView(noneView);
        listview.setEmptyView(noneView);

        adapter = new HistoryDetailsAdapter(beanList, getActivity());
        adapter.setAdapter(beanList);
        // BOTH enables pull-down to reload and pull-up for the next page, routed to the
        // OnRefreshListener2 methods below.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        // A first-page call happens here, and onResume makes another one with "0" when the
        // fragment resumes.
        getOrdersByState("0");
    }

    /**
     * 通过状态获取订单列表
     */
    private void getOrdersByState(String lastIndex){
        // For example, lastIndex "57" gives "/order/brief/8/57/10".
        String httpString = "/order/brief/8/" + lastIndex + "/10";
    }

    /**
     * 解析订单列表数据
     */
    private void parseJson(String ret, int what){
        switch (what){
            case 237:
                try {
                    // A body that is not a JSON array throws here before any bean is added.
                    JSONArray array = new JSONArray(ret);
                    // Each element becomes one OrderBriefBean added after the current rows, so
                    // later pages extend the list.
                    for (int i = 0; i < array.length(); i++) {
                        OrderBriefBean bean = new OrderBriefBean();
                        JSONObject object = array.getJSONObject(i);

                        bean.setDeliveryPrice(object.optString("deliveryPrice"));
                        bean.setId(object.optLong("id"));
                        bean.setIndex(object.optLong("index"));
                        bean.setOrderId(object.optLong("orderId"));
                        // getJSONArray throws JSONException when productList is missing or not an
                        // array, which ends the loop and jumps to the catch below.
                        JSONArray productListArray = object.getJSONArray("productList");
                        List<ProductInOrderInfoBean> productList = new ArrayList<ProductInOrderInfoBean>();
                        for (int j = 0; j < productListArray.length(); j++) {
                            ProductInOrderInfoBean infoBean = new ProductInOrderInfoBean();

                            // Missing product text fields read as "" and missing numbers as 0.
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
                    // The adapter is notified once, after all elements of the page are added.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Clearing first makes the page from "0" replace the old rows instead of following them.
        beanList.clear();
        adapter.notifyDataSetChanged();
        getOrdersByState("0");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no rows there is no last index to page from, so the indicator is stopped at once.
        if (beanList.isEmpty()){
            listview.onRefreshComplete();
        }else {
            // The last bean's long index becomes the next start value, e.g. 57 gives "57".
            getOrdersByState(beanList.get(beanList.size() - 1).getIndex() + "");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume clears the rows and asks again from the first page.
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
