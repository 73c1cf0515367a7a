/*
 * Carries the shop's three category lists (types, episodes, stars), all of GoodType; the setters
 * keep the caller's list reference and the getters return it, so an unset list reads as null.
 */
package com.dorderex.lookstars.bean;

import java.util.List;

/**
* 商城分类返回封装类
*/
public class CategoryShopBean {

	private List<GoodType> typeList;

	private List<GoodType> episodeList;

	private List<GoodType> starList;

	public List<GoodType> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<GoodType> typeList) {
		this.typeList = typeList;
	}

	public List<GoodType> getEpisodeList() {
		return episodeList;
	}

	public void setEpisodeList(List<GoodType> episodeList) {
		this.episodeList = episodeList;
	}

	public List<GoodType> getStarList() {
		return starList;
	}

	public void setStarList(List<GoodType> starList) {
		this.starList = starList;
	}

}
