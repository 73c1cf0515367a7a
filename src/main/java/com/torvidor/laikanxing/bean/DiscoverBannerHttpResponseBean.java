/*
 * Discover entry fixed to type 0 at construction. Its source setters store values directly, with
 * no inherited setter logic run.
 */
package com.torvidor.laikanxing.bean;

public class DiscoverBannerHttpResponseBean extends DiscoverHttpResponseBean{
	public DiscoverBannerHttpResponseBean() {
		super();
		this.type = 0;
	} 
	
	@Override
	public void setSourceId(long sourceId) {
		this.sourceId = sourceId;
	}
	
	@Override
	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}
	
}
