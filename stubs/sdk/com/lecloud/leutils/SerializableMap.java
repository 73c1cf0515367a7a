/* Stand-in for the LeCloud SDK's Bundle-friendly map holder (com.lecloud.leutils, not available
 * here). */
package com.lecloud.leutils;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map map;

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}
}
