/* Stand-in for the SwipeMenuListView library (not served here): one button of a row's menu; width
 * and title size are in pixels, as the callers compute them. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

	Drawable background;
	int width;
	String title;
	int titleSize;
	int titleColor = 0xFFFFFFFF;

	public SwipeMenuItem() {
	}

	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
