/*
 * Groups GoodTypeBean entries into three lists: by episode, by star and by type. Each list is
 * stored by reference and stays null until its setter runs.
 */
package com.torvidor.laikanxing.bean;

import java.util.List;

public class CategoryShopBean {
	
	private List<GoodTypeBean> episodeList;
	private List<GoodTypeBean> starList;
	private List<GoodTypeBean> typeList;
	
	public List<GoodTypeBean> getEpisodeList() {
		return episodeList;
	}
	public List<GoodTypeBean> getStarList() {
		return starList;
	}
	public List<GoodTypeBean> getTypeList() {
		return typeList;
	}
	public void setEpisodeList(List<GoodTypeBean> episodeList) {
		this.episodeList = episodeList;
	}
	public void setStarList(List<GoodTypeBean> starList) {
		this.starList = starList;
	}
	public void setTypeList(List<GoodTypeBean> typeList) {
		this.typeList = typeList;
	}
	
}
