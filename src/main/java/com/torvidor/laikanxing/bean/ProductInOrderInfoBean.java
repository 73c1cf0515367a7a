/*
 * Serializable line item of an order, holding one product with its quantity, price, SKU and
 * display text; OrderDetailsBean keeps a list of these. Every accessor passes values through
 * unchanged.
 */
package com.torvidor.laikanxing.bean;

import java.io.Serializable;

public class ProductInOrderInfoBean implements Serializable{
	/*
	 * 单品在订单中的信息Bean
	 */
	private static final long serialVersionUID = -2912794271959445133L;
	private long productId;	//单品id
	private long number;	//数量
	private String pictureUrl;	//图片链接
	/**
	 * A string, so multiplying it by number for a line total needs parsing first.
	 */
	private String price;	//价格
	private String sku;	//sku
	private String skuDescription;	//sku描述
	private String summary;	//简介
	private String title;	//单品名称
	
	/**
	 * Leaves every field at its default: productId and number at 0, all strings null.
	 */
	public ProductInOrderInfoBean() {
		
	}
	
	public long getNumber() {
		return number;
	}
	public String getPictureUrl() {
		return pictureUrl;
	}
	public String getPrice() {
		return price;
	}
	public long getProductId() {
		return productId;
	}
	public String getSku() {
		return sku;
	}
	public String getSkuDescription() {
		return skuDescription;
	}
	public String getSummary() {
		return summary;
	}
	public String getTitle() {
		return title;
	}
	public void setNumber(long number) {
		this.number = number;
	}
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setProductId(long productId) {
		this.productId = productId;
	}
	public void setSku(String sku) {
		this.sku = sku;
	}
	public void setSkuDescription(String skuDescription) {
		this.skuDescription = skuDescription;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Lists all eight fields in declaration order as name=value pairs; unlike
	 * OrderDetailsBean.toString, it adds no getter, class or hash output.
	 */
	@Override
	public String toString() {
		return "ProductInOrderInfoBean [productId=" + productId + ", number=" + number + ", pictureUrl=" + pictureUrl
				+ ", price=" + price + ", sku=" + sku + ", skuDescription=" + skuDescription + ", summary=" + summary
				+ ", title=" + title + "]";
	}
	
	
}
