/*
 * Maps four rate constants to fixed string codes, read through getValue rather than name() or
 * ordinal().
 */
package com.lecloud.dispatcher.play.entity;

public enum VideoRateType
{
	STANDARD("21"),
	SUPER("22"),
	HIGH("13"),
	ORIGINAL("28");


	private String value;

	private VideoRateType(String value) {
		this.value = value;
	}

	public final String getValue() {
		return this.value;
	}
}
