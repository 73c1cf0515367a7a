/*
 * Groups the filter and sort values for a shop search (category, episode, star, price order, sales
 * order) as plain ints with getters and setters.
 */
package com.torvidor.laikanxing.bean;

public class ShopSearchContentBean {
	private int categoryId;
    private int episodeId;
    /**
     * Every field is a primitive int, so an unset filter or sort value reads as 0.
     */
    private int priceSort;
    private int soldSort;
    private int starId;
    public int getCategoryId() {
		return categoryId;
	}
    public int getEpisodeId() {
		return episodeId;
	}
    public int getPriceSort() {
		return priceSort;
	}
    public int getSoldSort() {
		return soldSort;
	}
    public int getStarId() {
		return starId;
	}
    public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}
    public void setEpisodeId(int episodeId) {
		this.episodeId = episodeId;
	}
    public void setPriceSort(int priceSort) {
		this.priceSort = priceSort;
	}
    public void setSoldSort(int soldSort) {
		this.soldSort = soldSort;
	}
    public void setStarId(int starId) {
		this.starId = starId;
	}

}
