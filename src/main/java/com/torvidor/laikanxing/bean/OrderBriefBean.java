/*
 * Summarizes one order: its product list, delivery and total prices as strings, a numeric state,
 * an index and two ids. equals and hashCode rest on id alone; orderId is a separate field they
 * never read. toString lists every field except index.
 */
package com.torvidor.laikanxing.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBriefBean implements Serializable{
	
	private static final long serialVersionUID = 2753184836146263050L;

	private String deliveryPrice;
	private long id;
	private long index;
	private long orderId;
	private List<ProductInOrderInfoBean> productList;
	//支付状态
	private long state;
	private String totalPrice;
	private String totalProductPrice;
	
	public OrderBriefBean(){}
	
	/**
	 * Stores the argument in id, not orderId, so new OrderBriefBean(5) equals any bean whose id is
	 * 5 while its getOrderId returns 0.
	 */
	public OrderBriefBean(long orderId){
		this.id = orderId;
	}
	
	@Override
	public int hashCode() {
		// Mixes the high and low 32 bits of id as Long.hashCode does; e.g. id 5 gives 5, and equal
		// ids always hash alike.
		return (int) (id ^ (id >>> 32));
	}
	
	// 若id相同则返回true
	@Override
	public boolean equals(Object o) {
		// instanceof fails for null and for other types, so both give false.
		if (!(o instanceof OrderBriefBean)){
			return false;
		}
		if (this.id == ((OrderBriefBean)o).id){
			return true;
		}
		return false;
	}
	
	public String getDeliveryPrice() {
		return deliveryPrice;
	}

	public long getId() {
		return id;
	}

	public long getIndex() {
		return index;
	}
	
	public long getOrderId() {
		return orderId;
	}

	public List<ProductInOrderInfoBean> getProductList() {
		return productList;
	}

	public long getState() {
		return state;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getTotalProductPrice() {
		return totalProductPrice;
	}

	public void setDeliveryPrice(String deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public void setIndex(long index) {
		this.index = index;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public void setProductList(List<ProductInOrderInfoBean> productList) {
		this.productList = productList;
	}

	public void setState(long state) {
		this.state = state;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setTotalProductPrice(String totalProductPrice) {
		this.totalProductPrice = totalProductPrice;
	}

	@Override
	public String toString() {
		// productList prints through its own toString.
		return "OrderBriefBean [deliveryPrice=" + deliveryPrice + ", id=" + id + ", orderId=" + orderId + ", productList=" + productList
				+ ", state=" + state + ", totalPrice=" + totalPrice + ", totalProductPrice=" + totalProductPrice 
				+ "]";
	}
	
	
	
	
}
