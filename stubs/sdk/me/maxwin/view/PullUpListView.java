/* Stand-in for the PullUpListView (an XListView variant, package me.maxwin.view; not served here):
 * a ListView with a "加载更多" footer row. While loading is enabled (setPullLoadEnable(true)), the
 * footer shows; scrolling the list to its end (so the footer is in view when the scroll settles) or
 * clicking the footer calls onLoadMore(this) once and shows "正在加载..." until stopLoadMore(). The
 * footer is not a list item: item clicks and getItem see only the adapter's rows. */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullUpListView extends ListView {

	public interface IXListViewListener {
		void onLoadMore(PullUpListView listView);
	}

	private static final String TEXT_MORE = "加载更多";
	private static final String TEXT_LOADING = "正在加载...";

	private final LinearLayout footer;
	private final TextView footerText;
	private IXListViewListener listener;
	private OnScrollListener userScrollListener;
	private boolean pullLoadEnable;
	private boolean loading;

	public PullUpListView(Context context) {
		this(context, null);
	}

	public PullUpListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public PullUpListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setText(TEXT_MORE);
		footerText.setGravity(Gravity.CENTER);
		footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		footerText.setPadding(0, pad, 0, pad);
		footerText.setVisibility(GONE);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
					startLoadMore();
				}
				if (userScrollListener != null) {
					userScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (userScrollListener != null) {
					userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerText.setVisibility(enable ? VISIBLE : GONE);
		if (!enable) {
			stopLoadMore();
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText(TEXT_MORE);
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loading || listener == null) {
			return;
		}
		loading = true;
		footerText.setText(TEXT_LOADING);
		listener.onLoadMore(this);
	}
}
