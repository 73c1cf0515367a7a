/*
 * Holds the child views of one cart row, looked up once when the row is inflated and reused by
 * later binds and by the count listener, which writes the quantity field directly.
 */
package com.torvidor.laikanxing.adapter;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class ProductForPayNoOrderViewHolder {
	final ProductForPayNoOrderAdapter adapter;
	
	public ProductForPayNoOrderViewHolder(ProductForPayNoOrderAdapter adapter) {
		this.adapter = adapter;
	}
	
	CheckBox checkBox;
	ImageView ivimg;
	EditText TvNum;
	ImageView ivAdd;
	ImageView ivDel;
	TextView TvTitle;
	TextView TvMoney;
	TextView TvOldMoney;
	TextView item_shopcart_description;
}
