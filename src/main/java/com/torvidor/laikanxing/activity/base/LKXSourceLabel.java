package com.torvidor.laikanxing.activity.base;

/**
 * Exposes the type and id of where an item came from.
 */
public interface LKXSourceLabel {
	
	public int getSourceType();
	
	public String getSourceId();

}
