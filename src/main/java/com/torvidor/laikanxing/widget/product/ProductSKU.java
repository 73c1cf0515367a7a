/*
 * Compound view showing one product attribute: a title text above a SingleSelectCheckBoxs group.
 * Both are found after inflating the view_productsku layout into this LinearLayout.
 */
package com.torvidor.laikanxing.widget.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.widget.SingleSelectCheckBoxs;

import java.util.ArrayList;

/**
 * <li>Description:商品SKU详情控件
 */
public class ProductSKU extends LinearLayout{
	
	private TextView show_title_productsku;
	private SingleSelectCheckBoxs click_check_productsku;
	
	public ProductSKU(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ProductSKU(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public ProductSKU(Context context) {
		this(context,null);
	}
	
	private void init(Context context) {
		// Inflating with this as root attaches the layout's views directly to the widget, so the
		// lookups below search those inflated children.
		View view = LayoutInflater.from(context).inflate(R.layout.view_productsku, this);
		show_title_productsku = (TextView) view.findViewById(R.id.show_title_productsku);
		click_check_productsku = (SingleSelectCheckBoxs) view.findViewById(R.id.click_check_productsku);
	}
	
	/**
	 * desc: 此方法仅为更改CheckBox属性<br>
	 * 切莫更改checkboxs内容<br>
	 * 使用<code>setCheckBoxs<code>方法
	 */
	public SingleSelectCheckBoxs getCheckBoxs(){
		return click_check_productsku;
	}
	
	public void setTitle(String title){
		show_title_productsku.setText(title);
	}
	
	public void setCheckBoxs(ArrayList<String> checkboxs){
		// The option labels go straight to the checkbox group's setData; this class keeps no copy
		// of them.
		click_check_productsku.setData(checkboxs);
	}

}
