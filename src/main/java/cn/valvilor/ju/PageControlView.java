/*
 * Draws a row of page indicator images for a ScrollLayout. Binding counts the layout's children as
 * pages and draws the row for the first page. generatePageControl clears the row and shows pages
 * in windows of six, with the current page highlighted. It adds a left arrow when the current page
 * is past the first window and a right arrow when pages remain beyond the window. Nothing is drawn
 * when there is one page or fewer.
 */
package cn.valvilor.ju;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorderex.lookstars.R;
import com.torvidor.laikanxing.widget.ScrollLayout;

/**
 * 换页控制view
 * 
 */
public class PageControlView extends LinearLayout {
	private int count;
	private Context context;

	/**
	 * The number of pages is the number of children in the scroll group. Binding also builds the
	 * indicator for the first page.
	 */
	public void bindScrollViewGroup(ScrollLayout scrollViewGroup) {
		// The page count is read once at bind time, so children added later are not counted.
		this.count = scrollViewGroup.getChildCount();
		System.out.println("count=" + count);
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
		if (pageSum > 1) {
			int currentNum;
			// Finds the window start. Index 7 gives pageNo 8, 8/6=1, so dots are drawn for pages 7
			// to 12, capped at pageSum. Page 6 gives 6/6-1=0, which keeps it in the first window.
			if (pageNo % pageNum == 0) {
				currentNum = pageNo / pageNum - 1;
			} else {
				currentNum = pageNo / pageNum;
			}
			currentNum = currentNum * pageNum;
			if (currentNum < 0) {
				currentNum = 0;
			}
			if (pageNo > pageNum) {
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.zuo);
				this.addView(imageView);
			}
			for (int i = 0; i < pageNum; i++) {
				if (currentNum + i + 1 > pageSum) {
					break;
				}
				if (pageSum < 2) {
					break;
				}
				ImageView imageView = new ImageView(context);
				if (currentNum + i + 1 == pageNo) {
					imageView
							.setImageResource(R.drawable.page_indicator_focused);
				} else {
					imageView.setImageResource(R.drawable.page_indicator);
				}

				this.addView(imageView);
			}
			// The right arrow appears only if pages exist past this window; with 8 pages and
			// window start 6, 8 > 12 fails, so none is added.
			if (pageSum > currentNum + pageNum) {
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.you);
				this.addView(imageView);
			}
		}
	}
}
