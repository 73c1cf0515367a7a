/*
 * Holds one mutable global string, customContent, which starts out null.
 */
package com.dorderex.lookstars.util;

public class Configuration {
	public static String customContent = null;
}
