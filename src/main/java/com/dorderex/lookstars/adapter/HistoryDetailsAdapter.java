/*
 * Shows a list of orders, one row per OrderBriefBean. Each row holds a nested list of the order's
 * products, a total quantity, the freight and total price, and one action button whose label and
 * click action come from the order's state bits. Clicks lead to the payment screen, a confirmed
 * delete request, an immediate shipping reminder through NetOrder, or a confirm-receipt dialog.
 * Replies arrive on the shared handler, keyed by msg.what (265 remind, 238 confirm, 239 delete),
 * and go to parseJson. parseJson shows a toast and, after a successful delete, removes the
 * matching order and refreshes. deleteOrderId is the state the delete request and its reply share.
 */
package com.dorderex.lookstars.adapter;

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

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.ProductForPayNoOrder;
import com.torvidor.laikanxing.bean.HistoryDetailsListBean;
import com.dorderex.lookstars.bean.Mall;
import com.dorderex.lookstars.bean.OrderBriefBean;
import com.dorderex.lookstars.bean.ProductInOrderInfoBean;
import com.dorderex.lookstars.net.NetOrder;
import com.dorderex.lookstars.util.DigitalUtil;
import com.torvidor.laikanxing.util.MethodUtils;
import com.dorderex.lookstars.util.RequestThread;
import com.dorderex.lookstars.widget.DialogWithTwoButton;
import com.torvidor.laikanxing.widget.ListViewForScrollViewNoTouch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryDetailsAdapter extends BaseAdapter {

    /**
     * Orders shown, one per row. setAdapter replaces this list, and a successful delete removes an
     * entry from it in place.
     */
    private List<OrderBriefBean> beanList;
    /**
     * Reassigned on every getView call, so it only refers to the product adapter of the row bound
     * most recently.
     */
    private HistoryDetailsListAdapter adapterAdapter;
    private Activity context;
    private List<ProductInOrderInfoBean> beanListBeanList;
    private HistoryDetailsListBean beanListBean;
    /**
     * Id of the order being deleted. It is written when the delete dialog opens and again when the
     * reply arrives, and parseJson reads it to find the row to drop.
     */
    private String deleteOrderId;
    private Intent intent;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //提醒发货
            if (msg.what == 265) {
                // arg1 0 means success, and obj holds the reply body that parseJson reads. arg1 1
                // is a failure: obj goes to getErrText, then a generic failure toast is shown.
                switch (msg.arg1) {
                    case 0:
                        // A success with a null body shows nothing.
                        if (msg.obj != null) {
                            String ret = String.valueOf(msg.obj);
                            parseJson(ret, msg.what);
                        }

                        break;

                    case 1:
                        MethodUtils.getErrText(msg.obj);
                        MethodUtils.myToast(context, "数据请求失败");
                        break;
                }
            }
            //确认收货
            else if (msg.what == 238) {
                switch (msg.arg1) {
                    case 0:
                        if (msg.obj != null) {
                            String ret = String.valueOf(msg.obj);
                            parseJson(ret, msg.what);
                        }
                        break;
                    case 1:
                        MethodUtils.getErrText(msg.obj);
                        MethodUtils.myToast(context, "数据请求失败");
                        break;
                }
            }
            //提醒发货
            else if (msg.what == 265) {
                switch (msg.arg1) {
                    case 0:
                        if (msg.obj != null) {
                            String ret = String.valueOf(msg.obj);
                            parseJson(ret, msg.what);
                        }
                        break;
                    case 1:
                        MethodUtils.getErrText(msg.obj);
                        MethodUtils.myToast(context, "数据请求失败");
                        break;
                }
            }
            //删除订单
            if (msg.what == 239) {
                switch (msg.arg1) {
                    case 0:
                        if (msg.obj != null) {
                            String ret = String.valueOf(msg.obj);
                            parseJson(ret, msg.what);
                        }

                        break;

                    case 1:
                        MethodUtils.getErrText(msg.obj);
                        MethodUtils.myToast(context, "数据请求失败");
                        break;
                }
            }
        }

    };


    /**
     * 构造方法
     *
     * @param beanList
     * @param context
     */
    public HistoryDetailsAdapter(List<OrderBriefBean> beanList, Activity context) {
        super();
        // The caller's list is held directly, so a successful delete removes the order from that
        // same list object.
        this.beanList = beanList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Requires a non-null list.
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
    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Views are looked up only when a row is first inflated. Recycled rows get their
            // holder back from the tag.
            view = LayoutInflater.from(context).inflate(R.layout.item_history_details, null);

            //订单状态
            holder.tvOrderState = (TextView) view.findViewById(R.id.item_history_details_orderstate);

            //订单ID
            holder.tvOrderId = (TextView) view.findViewById(R.id.item_history_details_orderid);

            //商品详情listView
            holder.lvOrderDetails = (ListViewForScrollViewNoTouch) view.findViewById(R.id.item_history_details_listview);

            //商品总数量
            holder.tvTotalNum = (TextView) view.findViewById(R.id.item_history_details_num);

            //商品邮费
            holder.tvFreight = (TextView) view.findViewById(R.id.item_history_details_freight);

            //订单总金额
            holder.tvTotalPrice = (TextView) view.findViewById(R.id.item_history_details_price);

            //查看物流
            holder.tvChaKanWuLiu = (TextView) view.findViewById(R.id.item_history_details_chakanwuliu);
            // Only the first inflate hides the logistics button here. Each state branch below sets
            // its visibility again, because recycled rows carry the previous order's settings.
            holder.tvChaKanWuLiu.setVisibility(View.GONE);

            //确认收货
            holder.tvQueRenShouHuo = (TextView) view.findViewById(R.id.item_history_details_querenshouhuo);

            holder.item_history_details_orderdel = (ImageView) view.findViewById(R.id.item_history_details_orderdel);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        final OrderBriefBean bean = beanList.get(position);
        // Each bind builds a fresh adapter over this order's own product list for the nested list
        // view.
        adapterAdapter = new HistoryDetailsListAdapter(bean.getProductList(), context);
        holder.lvOrderDetails.setAdapter(adapterAdapter);
        //订单状态(未支付-1、已支付-2、已发货-4、已完成-8)
        final int orderStateCode = (int) bean.getState();
        MethodUtils.myLog("postition:" + position + "----state:" + bean.getState());
        //8.已完成(再次购买)
        if ((orderStateCode & 8) > 0) {
            // INVISIBLE keeps the button's space in the layout, while GONE in the shipped branch
            // collapses it.
            holder.tvChaKanWuLiu.setVisibility(View.INVISIBLE);
            holder.tvQueRenShouHuo.setText("再次购买");
            holder.item_history_details_orderdel.setVisibility(View.VISIBLE);
            holder.tvQueRenShouHuo.setTextColor(Color.parseColor("#d85158"));
            holder.tvQueRenShouHuo.setBackgroundResource(R.drawable.border_purple_2);
            holder.tvOrderState.setText("完成");
            holder.tvQueRenShouHuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buying again reuses the payment path with this order's products.
                    toPay(bean);
                }
            });
            holder.item_history_details_orderdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Actions pass the numeric getId as text, not the getOrderId value shown as
                    // the order number.
                    delOrder(v, bean.getId() + "");
                }
            });
        } //4.已发货-查看物流,确认收货
        else if ((orderStateCode & 4) > 0) {
            // In this state the logistics button stays collapsed, and its listener below only
            // shows a placeholder toast.
            holder.tvChaKanWuLiu.setVisibility(View.GONE);
            holder.tvQueRenShouHuo.setText("确认收货");
            holder.item_history_details_orderdel.setVisibility(View.GONE);
            holder.tvQueRenShouHuo.setTextColor(Color.parseColor("#d85158"));
            holder.tvQueRenShouHuo.setBackgroundResource(R.drawable.border_hui_2);
            holder.tvQueRenShouHuo.setGravity(Gravity.CENTER);
            holder.tvOrderState.setText("已发货");
            holder.tvChaKanWuLiu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MethodUtils.myToast(context, "暂无查看物流页");
                }
            });
            holder.tvQueRenShouHuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent until the user confirms in the dialog.
                    confirm(v, bean.getId() + "");
                }
            });
        }//2.已支付-提醒发货
        else if ((orderStateCode & 2) > 0) {
            holder.tvChaKanWuLiu.setVisibility(View.INVISIBLE);
            holder.tvQueRenShouHuo.setText("提醒发货");
            holder.item_history_details_orderdel.setVisibility(View.GONE);
            holder.tvQueRenShouHuo.setTextColor(Color.parseColor("#d85158"));
            holder.tvQueRenShouHuo.setBackgroundResource(R.drawable.border_hui_2);
            holder.tvOrderState.setText("待发货");
            holder.tvQueRenShouHuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the reminder at once, with no dialog, and passes the shared handler to
                    // receive the reply.
                    NetOrder.orderRemind(bean.getId() + "", handler);
                }
            });
        }
        //1.未支付-立即付款,删除订单
        else if ((orderStateCode & 1) > 0) {
            holder.tvChaKanWuLiu.setVisibility(View.INVISIBLE);
            holder.tvQueRenShouHuo.setText("立即付款");
            holder.item_history_details_orderdel.setVisibility(View.VISIBLE);
            holder.tvQueRenShouHuo.setTextColor(context.getResources().getColor(R.color.shop_red));
            holder.tvQueRenShouHuo.setBackgroundResource(R.drawable.border_hui_2);
            holder.tvOrderState.setText("待付款");
            holder.tvQueRenShouHuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toPay(bean);
                }
            });
            holder.item_history_details_orderdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delOrder(v, bean.getId() + "");
                }
            });
        }
        // The label uses getOrderId, while all actions use getId.
        holder.tvOrderId.setText("订单号: " + bean.getOrderId());
        List<ProductInOrderInfoBean> productList = bean.getProductList();
        // Sums product quantities. An empty product list shows 0.
        Long totalNum = 0L;
        for (int i = 0; i < productList.size(); i++) {
            ProductInOrderInfoBean productInOrderInfoBean = productList.get(i);
            totalNum += productInOrderInfoBean.getNumber();
        }
        holder.tvTotalNum.setText(totalNum + "");
        // Both price strings must parse as numbers, because Double.parseDouble throws on null or
        // non-numeric text.
        holder.tvFreight.setText("¥" + DigitalUtil.keepTwo(Double.parseDouble(bean.getDeliveryPrice())));
        holder.tvTotalPrice.setText("¥" + DigitalUtil.keepTwo(Double.parseDouble(bean.getTotalPrice())));


        return view;
    }

    /**
     * 刷新Adapter
     */
    public void setAdapter(List<OrderBriefBean> beanList) {
        //刷新控件
        this.beanList = beanList;
        // Later deletes and counts work on the new list.
        notifyDataSetChanged();
    }

    /**
     * Cached in the row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        //订单状态
        public TextView tvOrderState;
        //订单ID
        public TextView tvOrderId;
        //商品详情listView
        public ListViewForScrollViewNoTouch lvOrderDetails;
        //商品总数量
        public TextView tvTotalNum;
        //商品邮费
        public TextView tvFreight;
        //订单总金额
        public TextView tvTotalPrice;
        //查看物流
        public TextView tvChaKanWuLiu;
        //确认收货
        public TextView tvQueRenShouHuo;

        //删除订单
        public ImageView item_history_details_orderdel;
    }

    /**
     * 确认收货
     */
    private void takeDelivery(String id) {
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
    }

    /*
    * 删除订单
    * */
    private void deleteOrder(final String id) {
        // The path carries the order's numeric id.
        String httpString = "/order/" + id;
        // The reply handler records the id and then calls the shared handler directly. The delete
        // reply therefore takes the same what == 239 path into parseJson.
        new RequestThread(239, RequestThread.DELETE, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each reply is matched to the order id of its own request.
                deleteOrderId = id;
                handler.handleMessage(msg);
            }
        }
                , httpString
        ) {
            @Override
            public void parseJson(Message msg) {
            }
        }.start();
    }

    /**
     * 去支付
     */
    private void toPay(OrderBriefBean infobean) {
        // Copies each product in the order into a Mall entry for the payment screen. The id and
        // quantity are passed as text.
        List<Mall> detailBeanList = new ArrayList<>();
        Mall bean;
        List<ProductInOrderInfoBean> productList = infobean.getProductList();
        for (ProductInOrderInfoBean proBean : productList) {
            bean = new Mall();
            bean.setProductId(proBean.getProductId() + "");
            bean.setTitle(proBean.getTitle());
            bean.setPictureUrl(proBean.getPictureUrl());
            bean.setPrice(proBean.getPrice());
            bean.setNumber(String.valueOf(proBean.getNumber()));
            bean.setSku(proBean.getSku());
            bean.setSkuDescription(proBean.getSkuDescription());
            detailBeanList.add(bean);
        }
        Intent intent = new Intent(context, ProductForPayNoOrder.class);
        // The declared type is List, so the cast is needed to use the Serializable putExtra
        // overload.
        intent.putExtra("list", (Serializable) detailBeanList);
        // The numeric id goes as text, the same value the delete and confirm actions use.
        intent.putExtra("orderId", infobean.getId() + "");
        context.startActivity(intent);
    }

    /**
     * 解析Json
     */
    public void parseJson(String ret, int what) {
        /*提醒发货*/
        if (what == 265) {
            // Boolean.parseBoolean returns true only for "true", ignoring case. Any other body,
            // including a JSON object, counts as failure.
            boolean isSuccess = Boolean.parseBoolean(ret);
            if (isSuccess) {
                MethodUtils.myToast(context, "已提醒小二发货，请您耐心等待");
            } else {
                MethodUtils.myToast(context, "提醒发货失败");
            }
        }
        /*确认收货*/
        if (what == 238) {
            boolean isSuccess = Boolean.parseBoolean(ret);
            if (isSuccess) {
                MethodUtils.myToast(context, "确认成功！");
            } else {
                MethodUtils.myToast(context, "确认失败！");
            }
        }
        if (what == 239) {
            boolean isSuccess = Boolean.parseBoolean(ret);
            if (isSuccess) {
                MethodUtils.myToast(context, "删除订单成功");
                // Finds the row by equality against a bean built from the id alone, so
                // OrderBriefBean equality has to compare ids. deleteOrderId is set to this
                // request's id just before its reply is handled.
                int indexOf = beanList.indexOf(new OrderBriefBean(Long.parseLong(deleteOrderId)));
                // If no row matches, the list is left unchanged but still refreshed.
                if (indexOf >= 0) {
                    beanList.remove(indexOf);
                }
                notifyDataSetChanged();

            } else {
                MethodUtils.myToast(context, "删除订单失败");
            }
        }
    }

    /**
     * 删除订单
     */
    public void delOrder(View view, final String id) {
        // Written before the dialog shows. If the dialog is cancelled the value stays until the
        // next delete overwrites it.
        deleteOrderId = id;
        new DialogWithTwoButton(context, "确认删除订单") {
            @Override
            public void clickYes() {
                // Only the Yes button sends the delete request.
                deleteOrder(id);
            }
        }.show();
    }

    /**
     * 确认收货
     */
    public void confirm(View view, final String id) {
        new DialogWithTwoButton(context, "您已经收到您购买的商品了么?") {

            @Override
            public void clickYes() {
                // Only the Yes button goes on to takeDelivery.
                takeDelivery(id);
            }
        }.show();
    }
}
