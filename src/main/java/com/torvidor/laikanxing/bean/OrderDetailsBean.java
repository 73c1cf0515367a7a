/*
 * Serializable record of one submitted order as read back for display: shipping address, delivery
 * preferences, payment method, product lines, amounts and a state code. Each field is a plain
 * value behind a getter and setter with no checks, so codes and money strings are stored exactly
 * as received, and any validation or arithmetic is left to callers.
 */
package com.torvidor.laikanxing.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetailsBean implements Serializable{

	private static final long serialVersionUID = -1199208587163421856L;
	private AddressBean address;	//地址信息Bean
	private String deliveryDate;	//期望送货日期：1为工作日、双休日与节假日均可送货，2为只有工作日送货，3为只有双休日与节假日送货
	/**
	 * The money values in this bean (deliveryPrice, returnAmount, totalPrice, totalProductPrice)
	 * are strings, so comparing or adding them needs parsing first.
	 */
	private String deliveryPrice;	//运费
	/**
	 * A combined choice is one string, for example "1,3" for morning and evening, and callers must
	 * split it on the comma themselves.
	 */
	private String deliveryTime;	//期望送货时间：1为上午，2为下午，3为晚间，多个值以逗号分隔
	private String deliveryType;	//配送方式：1为供应商配送，2为快递配送
	private long id;	//订单id
	private long orderId;	//服务端生成的订单id
	private String orderTime;	//订单提交时间
	private int payway;		//付款方式：1为微信，2为支付宝
	/**
	 * Stored and returned by reference, so changes made to the list obtained from getProductList
	 * are seen by this bean.
	 */
	private List<ProductInOrderInfoBean> productList; //商品列表
	private String returnAmount;	//退款金额
	/**
	 * Held as a long although the listed codes run only from 0 to 4; nothing here rejects other
	 * values.
	 */
	private long state;		//状态码：0未提交，1待支付，2待发货，3待收货，4订单完成
	private String totalPrice;	//合计：运费与产品总和
	private String totalProductPrice;	//所有商品的总价
	
	public AddressBean getAddress() {
		return address;
	}
	public String getDeliveryDate() {
		return deliveryDate;
	}
	public String getDeliveryPrice() {
		return deliveryPrice;
	}
	public String getDeliveryTime() {
		return deliveryTime;
	}
	public String getDeliveryType() {
		return deliveryType;
	}
	public long getId() {
		return id;
	}
	public long getOrderId() {
		return orderId;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public int getPayway() {
		return payway;
	}
	public List<ProductInOrderInfoBean> getProductList() {
		return productList;
	}
	public String getReturnAmount() {
		return returnAmount;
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
	public void setAddress(AddressBean address) {
		this.address = address;
	}
	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}
	public void setDeliveryPrice(String deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}
	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}
	public void setDeliveryType(String deliveryType) {
		this.deliveryType = deliveryType;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public void setPayway(int payway) {
		this.payway = payway;
	}
	public void setProductList(List<ProductInOrderInfoBean> productList) {
		this.productList = productList;
	}
	public void setReturnAmount(String returnAmount) {
		this.returnAmount = returnAmount;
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

	/**
	 * Builds a debug string that prints every field twice, once read directly and once through its
	 * getter. It then appends the runtime class, Object's hashCode (the class does not override
	 * it) and Object's own toString. Nested address and product list render through their own
	 * toString, and null fields print as null.
	 */
	@Override
	public String toString() {
		return "OrderDetailsBean [address=" + address + ", deliveryDate=" + deliveryDate + ", deliveryPrice="
				+ deliveryPrice + ", deliveryTime=" + deliveryTime + ", deliveryType=" + deliveryType + ", id=" + id
				+ ", orderId=" + orderId + ", orderTime=" + orderTime + ", payway=" + payway + ", productList="
				+ productList + ", returnAmount=" + returnAmount + ", state=" + state + ", totalPrice=" + totalPrice
				+ ", totalProductPrice=" + totalProductPrice + ", getAddress()=" + getAddress()
				+ ", getDeliveryDate()=" + getDeliveryDate() + ", getDeliveryPrice()=" + getDeliveryPrice()
				+ ", getDeliveryTime()=" + getDeliveryTime() + ", getDeliveryType()=" + getDeliveryType() + ", getId()="
				+ getId() + ", getOrderId()=" + getOrderId() + ", getOrderTime()=" + getOrderTime() + ", getPayway()="
				+ getPayway() + ", getProductList()=" + getProductList() + ", getReturnAmount()=" + getReturnAmount()
				+ ", getState()=" + getState() + ", getTotalPrice()=" + getTotalPrice() + ", getTotalProductPrice()="
				+ getTotalProductPrice() + ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}


}
