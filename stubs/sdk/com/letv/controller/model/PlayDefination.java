/* Stand-in for the Letv player SDK's definition entry (com.letv.controller.model, not available
 * here): id is the stream's rate type, name its label, level the position in the list the
 * dispatcher gave (1, 2, ...). */
package com.letv.controller.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayDefination implements Serializable {

	private static final long serialVersionUID = 1L;

	public int level;
	public String id;
	public String name;

	public PlayDefination(int level, String id, String name) {
		this.level = level;
		this.id = id;
		this.name = name;
	}

	/** One entry per map entry (rate type to label), in the map's order; null gives an empty list. */
	public static ArrayList<PlayDefination> coverDefination(LinkedHashMap<String, String> definations) {
		ArrayList<PlayDefination> list = new ArrayList<PlayDefination>();
		if (definations != null) {
			for (Map.Entry<String, String> entry : definations.entrySet()) {
				list.add(new PlayDefination(list.size() + 1, entry.getKey(), entry.getValue()));
			}
		}
		return list;
	}

	@Override
	public String toString() {
		return "PlayDefination{level=" + level + ", id=" + id + ", name=" + name + "}";
	}
}
