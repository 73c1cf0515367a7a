/* Stand-in for the LeCloud SDK's SharedPreferences helper (com.lecloud.leutils, not available
 * here). */
package com.lecloud.leutils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {

	private final SharedPreferences sp;

	public SPHelper(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}
}
