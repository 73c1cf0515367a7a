/*
 * Handles the plus and minus buttons of a cart row, changing the bean's quantity by one and
 * reporting the unit price as a total change only when the product is checked.
 */
package com.torvidor.laikanxing.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.MallBean;

/**
 * 监听加减指数字框改变事件
 */
class ProductForPayNoOrderCountListener implements OnClickListener {
	final ProductForPayNoOrderAdapter adapter;
	private MallBean goodsInfo;
	private ProductForPayNoOrderViewHolder holder;

	public ProductForPayNoOrderCountListener(ProductForPayNoOrderAdapter adapter, ProductForPayNoOrderViewHolder holder, MallBean goodsInfo) {
		this.adapter = adapter;
		this.goodsInfo = goodsInfo;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		int num = Integer.parseInt(goodsInfo.getNumber());
		double price = Double.parseDouble(goodsInfo.getPrice());
		double changePrice = 0;
		switch (v.getId()) {
			case R.id.item_shopcart_add :
				num = num + 1;
				changePrice = changePrice + price;
				goodsInfo.setNumber(num + "");
				break;
			case R.id.item_shopcart_del :
				// Minus only lowers a quantity above 1, e.g. 3 becomes 2 with changePrice equal to
				// minus the price; at 1 the number stays and changePrice stays 0.
				if (num > 1) {
					num = num - 1;
					changePrice = changePrice - price;
					goodsInfo.setNumber(num + "");
				}
				break;
			default :
				break;
		}
		// 选中的时候计算总价（不包括运费）
		if (goodsInfo.isChecked()) {
			adapter.mOnChangeOrderListener.changOrder(changePrice);
		}
		// Set directly so the new quantity shows at once, alongside the notifyDataSetChanged
		// rebind.
		holder.TvNum.setText(goodsInfo.getNumber());
		adapter.notifyDataSetChanged();
	}
}
