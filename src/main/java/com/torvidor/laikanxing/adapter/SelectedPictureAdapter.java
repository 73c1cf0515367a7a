/*
 * Holds four int position codes, 0 to 3 (middle, first, last, only), and a public, mutable list of
 * View objects.
 */
package com.torvidor.laikanxing.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SelectedPictureAdapter {

	public final static int TYPE_MID = 0;
	public final static int TYPE_FIRST = 1;
	public final static int TYPE_LAST = 2;
	public final static int TYPE_ONLY = 3;

	public List<View> layout_ibns = new ArrayList<View>();
}
