/*
 * Order-confirmation data for one group of Mall entries: an item count, the entry list, and
 * delivery, product and overall totals. The totals are Strings, so callers format or parse them,
 * and nothing here checks that they add up.
 */
package com.dorderex.lookstars.bean;

import java.util.List;

/**
* 获取商城确认订单接口请求数据加返回类封装
*/
public class MallList {

	/**
	 * 商品数量
	 */
	private int number;
	/**
	 * 商城明细列表
	 */
	private List<Mall> malls;
	/**
	 * 配送费总和
	 */
	private String totalDeliveryPrice;

	/**
	 * 产品价格总和
	 */
	private String totalProductPrice;

	/**
	 * 订单总价
	 */
	private String totalPrice;

	/**
	 * number is an int that reads 0 until it is set, while malls and the three totals read null
	 * until set.
	 */
	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public List<Mall> getMalls() {
		return malls;
	}

	public void setMalls(List<Mall> malls) {
		this.malls = malls;
	}

	public String getTotalDeliveryPrice() {
		return totalDeliveryPrice;
	}

	public void setTotalDeliveryPrice(String totalDeliveryPrice) {
		this.totalDeliveryPrice = totalDeliveryPrice;
	}

	public String getTotalProductPrice() {
		return totalProductPrice;
	}

	public void setTotalProductPrice(String totalProductPrice) {
		this.totalProductPrice = totalProductPrice;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

}
