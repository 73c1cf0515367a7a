/*
 * Subclass of StarHomeActivity that adds two Intent builders: one opens this subclass with a
 * "source_data" string, the other opens the parent activity with an "ID" extra.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.content.Intent;

public class StarHomeActivityTwo extends StarHomeActivity {

	public static Intent getIntentWithData(Context context, String data) {
		Intent intent = new Intent(context, StarHomeActivityTwo.class);
		intent.putExtra("source_data", data);
		return intent;
	}

	/**
	 * 跳转到StarHomeActivity界面
	 */
	public static Intent getIntentStarHome(Context context, String ID) {
		Intent intent = new Intent(context, StarHomeActivity.class);
		intent.putExtra("ID", ID);
		return intent;
	}
	
}
