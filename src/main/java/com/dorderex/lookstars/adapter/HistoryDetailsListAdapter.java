/*
 * Lists the products of one order, each with an image, title, spec text, price and quantity.
 * HistoryDetailsAdapter creates one of these for every order row it binds and passes that order's
 * product list. Rows are recycled through a ViewHolder stored in the view tag, and the image size
 * is fixed once, when the row is inflated.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.ProductInOrderInfoBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.ImageLoader;

import java.util.List;

public class HistoryDetailsListAdapter extends BaseAdapter {

    private Context context;
    private List<ProductInOrderInfoBean> beanList;

    public HistoryDetailsListAdapter(List<ProductInOrderInfoBean> beanList,
                                     Context context) {
        super();
        // The list is held by reference. setAdapter swaps it and refreshes.
        this.beanList = beanList;
        this.context = context;
    }

    /**
     * 刷新控件
     */
    public void setAdapter(List<ProductInOrderInfoBean> beanList) {
        //刷新控件
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Requires a non-null list.
        return beanList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return beanList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history_details_list, null);
            //商品图片
            holder.img = (ImageView) convertView.findViewById(R.id.item_hisdtls_list_img);
            //商品名字
            holder.name = (TextView) convertView.findViewById(R.id.item_hisdtls_list_name);
            //商品简介 规格
            holder.details = (TextView) convertView.findViewById(R.id.item_hisdtls_list_details);
            //商品价格
            holder.price = (TextView) convertView.findViewById(R.id.item_hisdtls_list_price);
            //商品数量
            holder.num = (TextView) convertView.findViewById(R.id.item_hisdtls_list_number);
            // The image is a square about 1/5.3 of the window width. A width of 1080 gives 1080 /
            // 5.3 ≈ 203.8, which the cast truncates to 203.
            int whith = (int) (DensityUtils.getWindowWidth(context) / 5.3);
            LinearLayout.LayoutParams ivLayoutParams = new LinearLayout
                    .LayoutParams(whith, whith);
            // The size is set only on first inflate, and recycled rows keep it.
            holder.img.setLayoutParams(ivLayoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProductInOrderInfoBean infoBean = beanList.get(position);


        ImageLoader.getInstance().displayImage(infoBean.getPictureUrl(), holder.img);

        holder.name.setText(infoBean.getTitle());
        // The spec description is preferred. When it is null or empty, the product summary is
        // shown instead.
        if (!TextUtils.isEmpty(infoBean.getSkuDescription())) {
            holder.details.setText(infoBean.getSkuDescription());
        } else {
            holder.details.setText(infoBean.getSummary());
        }

        // The price is shown as returned, after a ¥ sign, with no rounding.
        holder.price.setText("¥" + infoBean.getPrice());

        // The quantity is shown after an x, for example x2.
        holder.num.setText("x" + infoBean.getNumber());

        return convertView;
    }

    /**
     * Holds the row's views in its tag so rebinding skips lookups.
     */
    private class ViewHolder {
        private ImageView img;

        private TextView name;

        private TextView details;

        private TextView price;

        private TextView num;

    }


}
