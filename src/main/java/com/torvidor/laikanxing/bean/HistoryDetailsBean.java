/*
 * Holds the details of one past order: its item list plus id, state, freight, count and total
 * price, all kept as strings exactly as set, with no parsing or arithmetic between them.
 */
package com.torvidor.laikanxing.bean;

import java.util.List;

public class HistoryDetailsBean {
	
	/**
	 * getBeanList returns this list itself, so changes made through it show in the bean.
	 */
	private List<HistoryDetailsListBean> beanList;	
	private String freight;
	private String orderId;
	private String orderState;
	/**
	 * Counts and prices are strings, so any numeric use needs parsing by the caller.
	 */
	private String totalNum;
	private String totalPrice;
	public List<HistoryDetailsListBean> getBeanList() {
		return beanList;
	}
	public String getFreight() {
		return freight;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getOrderState() {
		return orderState;
	}
	public String getTotalNum() {
		return totalNum;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setBeanList(List<HistoryDetailsListBean> beanList) {
		this.beanList = beanList;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	

}
