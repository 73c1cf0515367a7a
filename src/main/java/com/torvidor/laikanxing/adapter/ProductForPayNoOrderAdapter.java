/*
 * Shows the products of a pay-without-order cart, one row per MallBean with a checkbox, picture,
 * title, SKU description, quantity, struck-through original price and current price. Each bind
 * attaches fresh listeners: the plus and minus buttons go to ProductForPayNoOrderCountListener,
 * the checkbox to ProductForPayNoOrderCheckBoxListener, and both report price changes through the
 * supplied OnChangeOrderListener. selectedCount is shared with the checkbox listener, which reads
 * and moves it, and both listeners reach pList and the order listener through package-private
 * fields. Tapping the picture opens ProductDetailActivity for that product.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.ProductDetailActivity;
import com.torvidor.laikanxing.bean.MallBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.OnChangeOrderListener;
import com.torvidor.laikanxing.util.DigitalUtil;
import com.torvidor.laikanxing.util.TextUtil;

import java.util.List;

public class ProductForPayNoOrderAdapter extends BaseAdapter {

	/**
	 * Package-private so the listener classes can read and change items; the caller's list
	 * reference is kept, so quantity and checked changes made by the listeners land in that same
	 * list.
	 */
	List<MallBean> pList;
	int selectedCount = 0;
	Context ct;
	OnChangeOrderListener mOnChangeOrderListener;
	private DisplayImageOptions	roundOptions;

	public ProductForPayNoOrderAdapter(List<MallBean> pList, Context ct,
			OnChangeOrderListener mOnChangeOrderListener) {
		super();
		this.pList = pList;
		// Starts at the number of items whose own checked flag is set; the checkbox listener moves
		// it by one for each real check change.
		for (MallBean mall : this.pList) {
			if (mall.isChecked()) {
				this.selectedCount++;
			}
		}
		this.ct = ct;
		this.mOnChangeOrderListener = mOnChangeOrderListener;
		// Built once and shared by every row's picture request, with the value 8 applied to all
		// corner regions.
		roundOptions = LKXImageLoader.getRoundOptions(8, CornerRegion.ALL);
	}

	@Override
	public int getCount() {
		return pList.size();
	}

	@Override
	public Object getItem(int position) {
		return pList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ProductForPayNoOrderViewHolder cartHolder = null;

		if (view == null) {
			cartHolder = new ProductForPayNoOrderViewHolder(this);
			view = LayoutInflater.from(ct).inflate(R.layout.item_productpay_shopcart, null);

			cartHolder.checkBox = (CheckBox)view.findViewById(R.id.item_shopcart_check);
			cartHolder.ivimg = (ImageView)view.findViewById(R.id.item_shopcart_iv_img);
			cartHolder.TvNum = (EditText)view.findViewById(R.id.item_shopcart_et_money);
			cartHolder.ivAdd = (ImageView)view.findViewById(R.id.item_shopcart_add);
			cartHolder.ivDel = (ImageView)view.findViewById(R.id.item_shopcart_del);
			cartHolder.TvTitle = (TextView)view.findViewById(R.id.item_shopcart_tv_title);
			cartHolder.item_shopcart_description = (TextView)view.findViewById(R.id.item_shopcart_description);
			cartHolder.TvOldMoney = (TextView)view.findViewById(R.id.item_shopcart_old_money);
			cartHolder.TvMoney = (TextView)view.findViewById(R.id.item_shopcart_tv_money);
			view.setTag(cartHolder);
		} else {
			cartHolder = (ProductForPayNoOrderViewHolder) view.getTag();
		}

		// TYPE_NULL stops the soft keyboard from editing the quantity field, so the count changes
		// only through the plus and minus buttons.
		cartHolder.TvNum.setInputType(InputType.TYPE_NULL);

		final MallBean bean = pList.get(position);

		// New listener objects are made on every bind because a recycled row must point at the
		// bean for its current position, not the one it showed before.
		cartHolder.ivAdd.setOnClickListener(new ProductForPayNoOrderCountListener(this, cartHolder, bean));
		
		cartHolder.ivDel.setOnClickListener(new ProductForPayNoOrderCountListener(this, cartHolder, bean));

		// The listener is attached before setChecked below, so that call does fire
		// onCheckedChanged; the listener ignores it because the bean already holds the same
		// checked state.
		cartHolder.checkBox.setOnCheckedChangeListener(new ProductForPayNoOrderCheckBoxListener(this, bean, position));

		LKXImageLoader.getInstance().displayImage(bean.getPictureUrl(), cartHolder.ivimg, 200, 200, roundOptions);
		cartHolder.TvOldMoney.setPaintFlags(cartHolder.TvOldMoney.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 删除线
		cartHolder.TvTitle.setText(bean.getTitle());
		cartHolder.TvNum.setText(bean.getNumber());

		// SKU attributes arrive separated by semicolons and each one is replaced by two spaces for
		// display, e.g. "Red;XL" becomes "Red  XL".
		String description = bean.getSkuDescription().replace(";", "  ");
		cartHolder.item_shopcart_description.setText(description);

		// A missing original price clears the field, so a recycled row does not keep the previous
		// product's struck price; otherwise the string is parsed and formatted through
		// DigitalUtil.keepTwo after a yuan sign.
		if (!TextUtil.isNullString(bean.getOriginalPrice())) {
			cartHolder.TvOldMoney.setText("￥" + DigitalUtil.keepTwo(Double.parseDouble(bean.getOriginalPrice())));
		} else {
			cartHolder.TvOldMoney.setText("");
		}
		// The price is parsed with no missing-value branch, so it must hold a number; a
		// non-numeric string throws NumberFormatException here.
		cartHolder.TvMoney.setText("￥" + DigitalUtil.keepTwo(Double.parseDouble(bean.getPrice())));

		cartHolder.checkBox.setChecked(bean.isChecked());

		cartHolder.ivimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ct, ProductDetailActivity.class);
				intent.putExtra("ID", bean.getProductId());
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing ProductDetailActivity in the task to
				// the top and finishes the activities above it, instead of stacking another one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ct.startActivity(intent);
			}
		});

		return view;
	}

}
