/*
 * Target type for Jackson when reading one product of a mall listing from the server: sale flags,
 * prices, counts, pictures, praise state and the linked star. It is pure data. Prices and counts
 * arrive as strings and are handed out unchanged, so any numeric use must parse them.
 */
package com.torvidor.laikanxing.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 商城中商品对应的JavaBean
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)  //表示忽略掉后台传来的多余字段
public class ProductInShopHttpResponseBean {
	private boolean exclusive; // 是否是独家
	/**
	 * Held as a string, like index; nothing here checks that it is numeric.
	 */
	private String id;
	private String index;
	private String introduction;
	private boolean limited; // 是否限量
	private String originalPrice; // 原价
	/**
	 * Has no initial value, so it stays null when the JSON lacks pictureUrlList, unlike
	 * PraiseBean, which starts with an empty list.
	 */
	private List<String> pictureUrlList;
	private boolean praise; // 当前用户是否点赞
	private String praiseNumber; // 点赞人数
	private boolean presell; // 是否预售
	/**
	 * Stored independently of presell; nothing here clears it when presell is false.
	 */
	private String presellPrice; // 预售价
	private String price; // 现价
	private String soldNumber; // 已售出数量
	private String starId;
	private String starName;
	private String title; // 商品名称/标题
	public String getId() {
		return id;
	}

	public String getIndex() {
		return index;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public List<String> getPictureUrlList() {
		return pictureUrlList;
	}

	public String getPraiseNumber() {
		return praiseNumber;
	}

	public String getPresellPrice() {
		return presellPrice;
	}

	public String getPrice() {
		return price;
	}
	public String getSoldNumber() {
		return soldNumber;
	}
	public String getStarId() {
		return starId;
	}

	public String getStarName() {
		return starName;
	}
	public String getTitle() {
		return title;
	}

	/**
	 * The boolean properties use is-prefixed getters, which JavaBean conventions, and so Jackson,
	 * map to the property names exclusive, limited, praise and presell.
	 */
	public boolean isExclusive() {
		return exclusive;
	}

	public boolean isLimited() {
		return limited;
	}

	public boolean isPraise() {
		return praise;
	}

	public boolean isPresell() {
		return presell;
	}

	/**
	 * Boolean fields default to false, so a flag missing from the JSON reads as false.
	 */
	public void setExclusive(boolean exclusive) {
		this.exclusive = exclusive;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setLimited(boolean limited) {
		this.limited = limited;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPictureUrlList(List<String> pictureUrlList) {
		this.pictureUrlList = pictureUrlList;
	}

	public void setPraise(boolean praise) {
		this.praise = praise;
	}

	public void setPraiseNumber(String praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	public void setPresell(boolean presell) {
		this.presell = presell;
	}

	public void setPresellPrice(String presellPrice) {
		this.presellPrice = presellPrice;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
	public void setSoldNumber(String soldNumber) {
		this.soldNumber = soldNumber;
	}
	
	public void setStarId(String starId) {
		this.starId = starId;
	}

	public void setStarName(String starName) {
		this.starName = starName;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

}
