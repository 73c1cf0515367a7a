/*
 * Builds a row of page-indicator images for a ScrollLayout, with up to six dots per group and
 * arrow images when more groups exist before or after. bindScrollViewGroup records the page count
 * and draws the row with the first page focused. generatePageControl removes all views and
 * rebuilds the row on every call, and draws nothing for zero or one page.
 */
package com.dorderex.lookstars.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.widget.ScrollLayout;

public class PageControlView extends LinearLayout {

	private Context context;
	private int count;

	public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
		// The count is read only here, so pages added to the layout later show up only after
		// another bind.
		count = scrollViewGroup.getChildCount();
		System.out.println("count="+count);
		generatePageControl(0);
	}

	public PageControlView(Context context) {
		super(context);
		init(context);
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
	}

	private void generatePageControl(int currentIndex) {
		this.removeAllViews();
		int pageNum = 6;
		int pageNo = currentIndex + 1;
		int pageSum = count;
		if (pageSum > 1) {//只有多个view时需要显示页态
			// currentNum is the zero-based index of the first page in the focused page's group of
			// six. Example: pageNo 6 gives (1 - 1) * 6 = 0, while pageNo 7 gives 1 * 6 = 6, the
			// start of the second group.
			int currentNum = (pageNo % pageNum == 0 ? pageNo / pageNum - 1
					: pageNo / pageNum) * pageNum;
			if (currentNum < 0) {
				currentNum = 0;
			}
			// The left arrow appears only from the second group onward.
			if (pageNo > pageNum) {
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.zuo);
				this.addView(imageView);
			}
			for (int i = 0; i < pageNum && currentNum + i + 1 <= pageSum
					&& pageSum >= 2; i++) {
				ImageView imageView = new ImageView(context);
				if (currentNum + i + 1 == pageNo) {
					imageView
							.setImageResource(R.drawable.page_indicator_focused);
				} else {
					imageView.setImageResource(R.drawable.page_indicator);
				}
				this.addView(imageView);
			}
			// The right arrow appears when pages remain past this group; for example 8 pages with
			// a group starting at 0 gives 8 > 6.
			if (pageSum > currentNum + pageNum) {
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.you);
				this.addView(imageView);
			}

		}
	}

}
