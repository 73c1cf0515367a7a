/*
 * Banner item for the Discover screen; it extends DiscoverHttpResponseBean and fixes the type when
 * the item is constructed.
 */
package com.dorderex.lookstars.bean;

import java.util.List;

/**
 * 
 * @Description:发现界面封装类
 * 
 */
public class DiscoverBannerHttpResponseBean extends DiscoverHttpResponseBean {

	public DiscoverBannerHttpResponseBean() {
		super();
		// Runs after super(), so every new banner starts with type 0, whatever the parent set.
		this.type = 0;
	}

	@Override
	public void setPictureUrlList(List<String> pictureUrlList) {
		this.pictureUrlList = pictureUrlList;
	}

	@Override
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

}
