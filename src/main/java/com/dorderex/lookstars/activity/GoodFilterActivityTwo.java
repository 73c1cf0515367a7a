/*
 * Stacks three filter sections inside the llyou LinearLayout, each built from a list of unchecked
 * GoodTypeBean entries and a heading.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.activity.FilterLayout;
import com.torvidor.laikanxing.bean.GoodTypeBean;

import java.util.ArrayList;
import java.util.List;

public class GoodFilterActivityTwo extends Activity {
	private FilterLayout filterLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter_two);
		LinearLayout linear = (LinearLayout) findViewById(R.id.llyou);

		List<GoodTypeBean> currentList = new ArrayList<GoodTypeBean>();
		// Eight entries, ddd0 to ddd7, all unchecked; the second list gets six.
		for (int i = 0; i < 8; i++) {
			currentList.add(new GoodTypeBean("ddd" + i, false));
		}
		List<GoodTypeBean> currentList2 = new ArrayList<GoodTypeBean>();
		for (int i = 0; i < 6; i++) {
			currentList2.add(new GoodTypeBean("我d" + i, false));
		}

		filterLayout = new FilterLayout(GoodFilterActivityTwo.this,
				currentList, "影星周边");

		// All three sections hold this same params object: full parent width, with height wrapping
		// the content.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		filterLayout.setLayoutParams(lp);
		linear.addView(filterLayout);

		FilterLayout filterLayout2 = new FilterLayout(GoodFilterActivityTwo.this,
				currentList2, "影视");
		filterLayout2.setLayoutParams(lp);
		linear.addView(filterLayout2);
		
		// Reuses currentList, so both layouts hold the same GoodTypeBean objects and a checked flag
		// set by one shows in the other's data.
		FilterLayout filterLayout3 = new FilterLayout(GoodFilterActivityTwo.this,
				currentList, "商品类型");
		filterLayout3.setLayoutParams(lp);
		linear.addView(filterLayout3);
		

	}

}
