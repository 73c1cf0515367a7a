/*
 * Serializable summary of a list of MallBean entries, with an int count and delivery, product and
 * overall totals as strings. Nothing here sums the entries, so number and the totals hold only
 * what was set and can disagree with malls.
 */
package com.torvidor.laikanxing.bean;

import java.io.Serializable;
import java.util.List;

public class MallList implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Serializing this bean serializes each MallBean in the list too, which MallBean supports.
	 */
	private List<MallBean> malls;
	private int number;
	private String totalDeliveryPrice;
	private String totalPrice;
	private String totalProductPrice;
	public List<MallBean> getMalls() {
		return malls;
	}
	public int getNumber() {
		return number;
	}
	public String getTotalDeliveryPrice() {
		return totalDeliveryPrice;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public String getTotalProductPrice() {
		return totalProductPrice;
	}
	public void setMalls(List<MallBean> malls) {
		this.malls = malls;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public void setTotalDeliveryPrice(String totalDeliveryPrice) {
		this.totalDeliveryPrice = totalDeliveryPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public void setTotalProductPrice(String totalProductPrice) {
		this.totalProductPrice = totalProductPrice;
	}
	
}
