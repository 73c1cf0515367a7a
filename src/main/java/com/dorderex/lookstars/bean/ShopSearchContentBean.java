/*
 * Holds the shop search filters: star, episode and category ids plus price and sales sort
 * settings, all stored as ints.
 */
package com.dorderex.lookstars.bean;

public class ShopSearchContentBean {

    /**
     * Every field defaults to 0 when its setter is never called, so an unset filter and an
     * explicit 0 look the same to anything that reads this object.
     */
    private int starId;
    private int episodeId;
    private int categoryId;
    private int priceSort;
    private int soldSort;

    public int getSoldSort() {
        return soldSort;
    }

    public void setSoldSort(int soldSort) {
        this.soldSort = soldSort;
    }

    public int getPriceSort() {
        return priceSort;
    }

    public void setPriceSort(int priceSort) {
        this.priceSort = priceSort;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
    }

    public int getStarId() {
        return starId;
    }

    public void setStarId(int starId) {
        this.starId = starId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
