/*
 * Lists the products of one order inside an order row of HistoryDetailsAdapter, one row per
 * ProductInOrderInfoBean showing its picture, title, description, price and count. The parent
 * builds a new instance for every order row it binds. setAdapter swaps in a new list and redraws.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.ProductInOrderInfoBean;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;

import java.util.List;

public class HistoryDetailsListAdapter extends BaseAdapter {

	private List<ProductInOrderInfoBean> beanList;
	private Context context;

	public HistoryDetailsListAdapter(List<ProductInOrderInfoBean> beanList,
			Context context) {
		this.beanList = beanList;
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryDetailsListAdapterViewHolder holder = null;
		if (convertView == null) {
			holder = new HistoryDetailsListAdapterViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_history_details_list, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.iv_hdl_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_hdl_name);
			holder.details = (TextView) convertView
					.findViewById(R.id.tv_hdl_details);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_hdl_price);
			holder.num = (TextView) convertView
					.findViewById(R.id.tv_hdl_num);
			// The square icon size is a fixed share of the window width, worked out once when the
			// row is inflated; for a window width of 1080, 1080 / 5.3 is about 203.8, which the
			// cast cuts to 203.
			int iconWidth=(int)(DensityUtils.getWindowWidth(context)/5.3);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconWidth, iconWidth);
			holder.img.setLayoutParams(lp);

			convertView.setTag(holder);
		} else {
			holder = (HistoryDetailsListAdapterViewHolder) convertView.getTag();
		}
		ProductInOrderInfoBean bean = beanList.get(position);
		LKXImageLoader.getInstance().displayImage(bean.getPictureUrl(), holder.img);
		holder.name.setText(bean.getTitle());
		// TextUtils.isEmpty is true for null and for "", so a product with no SKU description
		// shows its summary instead; both paths set the text, so a recycled row keeps nothing from
		// its last use.
		if(!TextUtils.isEmpty(bean.getSkuDescription())){
			holder.details.setText(bean.getSkuDescription());
		}else{
			holder.details.setText(bean.getSummary());
		}

		// The price is shown exactly as the bean gives it, with no rounding, and the count as, for
		// example, "x3".
		holder.price.setText("¥"+bean.getPrice());

		holder.num.setText("x"+bean.getNumber());
		return convertView;
	}

	/**
	 * 替换数据并刷新
	 * @param data
	 */
	public void setAdapter(List<ProductInOrderInfoBean> data) {
		// Keeps the given list by reference.
		this.beanList = data;
		this.notifyDataSetChanged();
	}
}
