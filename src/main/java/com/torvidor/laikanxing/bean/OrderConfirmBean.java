/*
 * Bundles what the order confirmation step shows: goods grouped per mall as MallList entries, plus
 * three money totals kept as strings. The constructor fills all four public fields, which callers
 * can still reassign.
 */
package com.torvidor.laikanxing.bean;

import java.io.Serializable;
import java.util.List;

public class OrderConfirmBean implements Serializable{
	/**
	 * <<商城名列表，单个商店信息，总运费，总产品价格，合计>>
	 */
	private static final long serialVersionUID = 1L;
	public List<MallList> mallLists;	//所有商城的商品
	public String totalDeliveryPrice;	//所有商品的总运费
	public String totalProductPrice;	//所有商品的总价
	public String totalPrice;	//合计：运费与产品总和
	
	public OrderConfirmBean(List<MallList> mallLists, String totalDeliveryPrice, String totalProductPrice, String totalPrice) {
		super();
		this.mallLists = mallLists;
		this.totalDeliveryPrice = totalDeliveryPrice;
		this.totalProductPrice = totalProductPrice;
		this.totalPrice = totalPrice;
	}
}
