/*
 * Builds a TextView with an icon above its text to show when a list has nothing to display,
 * switching to a no-network message and icon when NetWorkUtils reports no connection. Four helpers
 * add the view hidden to the list's parent and register it with setEmptyView, so the list shows it
 * only while its adapter is empty. setViewForListView adds it as a footer instead, and
 * getEmptyView returns it for an adapter to use as a row. createPromptView holds the styling
 * shared by the last four helpers.
 */
package com.torvidor.laikanxing.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.torvidor.laikanxing.R;

/**
 * @describe 作为listView的emptyView来提示用户
 */
public class PromptMessageForEmptyListViewUtil {
	
	
	/**
	 * 将评论为空对应的emptyView 添加给listView
	 * <p>
	 * 
	 * @param currContext
	 * @param listView
	 */
	public static void setNoCommentMessageViewForListView(Context currContext, ListView listView) {
		TextView emptyView = new TextView(currContext);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		// The 100 top margin and 50 bottom margin are converted with DensityUtils.sp2px, while the
		// paddings below stay in raw pixels.
		lp.setMargins(0, DensityUtils.sp2px(currContext, 100.0F), 0, DensityUtils.sp2px(currContext, 50.0F));
		emptyView.setLayoutParams(lp);
		Drawable drawable = currContext.getResources().getDrawable(R.drawable.icon_no_comment);
		// The network state is read only once, at creation, and the view keeps this text and icon
		// until it is rebuilt.
		if (NetWorkUtils.isNetworkAvailable(currContext)) {
			emptyView.setText("暂还没有任何评论哦");
		} else {
			emptyView.setText("请检查您的网络连接后再试");
			drawable = currContext.getResources().getDrawable(R.drawable.icon_bg_no_net);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; without bounds the icon would not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		emptyView.setCompoundDrawables(null, drawable, null, null);
		emptyView.setCompoundDrawablePadding(50);
		emptyView.setPadding(0, 50, 0, 50);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(currContext.getResources().getColor(R.color.zi_hui));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		// The view starts hidden, and setEmptyView then shows or hides it by whether the adapter
		// is empty. The list must already have a ViewGroup parent, or the cast on the next line
		// fails.
		emptyView.setVisibility(View.GONE);
		((ViewGroup) (listView.getParent())).addView(emptyView);
		listView.setEmptyView(emptyView);
	}
	/**
	 * 创建EmptyView 并绑定到listView上
	 * <p>
	 * 
	 * @param context
	 * @param listview
	 */
	public static void createEmptyView(Context context, ListView listview) {
		TextView emptyview = new TextView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		emptyview.setLayoutParams(lp);
		Drawable drawable = context.getResources().getDrawable(R.drawable.icon_bg_no_search);
		if (NetWorkUtils.isNetworkAvailable(context)) {
			// When online the text is empty, so only the search icon shows.
			emptyview.setText("");
		} else {
			emptyview.setText("请检查您的网络连接后再试");
			drawable = context.getResources().getDrawable(R.drawable.icon_bg_no_net);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		emptyview.setCompoundDrawables(null, drawable, null, null);
		emptyview.setCompoundDrawablePadding(50);
		emptyview.setPadding(0, 200, 0, 200);
		emptyview.setGravity(Gravity.CENTER);
		emptyview.setTextColor(context.getResources().getColor(R.color.zi_hui));
		emptyview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// The view starts hidden. The parent must be a ViewGroup for the cast on the next line.
		emptyview.setVisibility(View.GONE);
		((ViewGroup) listview.getParent()).addView(emptyview);
		listview.setEmptyView(emptyview);
	}
	
	/**
	 * 添加 可统计有无网络的 为空的视图。
	 * @param currContext
	 * @param listView
	 * @param toastStr_resID
	 * @param drawable_resID
	 */
	public static void setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBase(Context currContext, final PullToRefreshAdapterViewBase listView,  int toastStr_resID, int drawable_resID) {
		TextView emptyView = new TextView(currContext);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		emptyView.setLayoutParams(lp);
		Drawable drawable = currContext.getResources().getDrawable(drawable_resID);
		
		if (NetWorkUtils.isNetworkAvailable(currContext)) {
			// The text comes from the given string resource only when online; offline both the
			// text and the icon are replaced.
			emptyView.setText(currContext.getString(toastStr_resID));
		} else {
			emptyView.setText("请检查您的网络连接后再试");
			drawable = currContext.getResources().getDrawable(R.drawable.icon_bg_no_net);
		}
		
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		emptyView.setCompoundDrawables(null, drawable, null, null);
		emptyView.setCompoundDrawablePadding(50);
		// Only bottom padding is set here, so the prompt sits above the centre of its area.
		emptyView.setPadding(0, 0, 0, 200);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(currContext.getResources().getColor(R.color.zi_hui));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) (listView.getParent())).addView(emptyView);
		listView.setEmptyView(emptyView);
	}

	/**
	 * 日历等列表用：与setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBase相同，
	 * 只是提示放在列表上部（上边距代替下边距）。
	 */
	public static void setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBaseCalendar(Context currContext, final PullToRefreshAdapterViewBase listView,  int toastStr_resID, int drawable_resID) {
		// createPromptView already swaps the text and icon when offline, so this method only sets
		// padding, gravity and visibility.
		TextView emptyView = createPromptView(currContext, currContext.getString(toastStr_resID), drawable_resID);
		emptyView.setPadding(0, 200, 0, 0);
		emptyView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) (listView.getParent())).addView(emptyView);
		listView.setEmptyView(emptyView);
	}

	/**
	 * 给带头部的列表加一个提示视图（作为footer），显示与否由调用者控制。
	 * 返回的就是提示视图，它的外层容器才是footer，所以隐藏它时footer不占高度。
	 */
	public static View setViewForListView(Context context, ListView listView, int drawable_resID, String message) {
		TextView emptyView = createPromptView(context, message, drawable_resID);
		// Replaces the layout params set by createPromptView with full-width ones for the
		// LinearLayout container.
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		emptyView.setPadding(0, 100, 0, 100);
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.addView(emptyView);
		// Added with no data object and as not selectable; on Android before KitKat a footer has
		// to be added before setAdapter is called.
		listView.addFooterView(container, null, false);
		return emptyView;
	}

	/**
	 * 评论列表为空时的占位视图（由adapter当作一行返回）。
	 */
	public static View getEmptyView(Context context) {
		// The text is chosen here and createPromptView checks the network again; offline both
		// checks lead to the same message, and the icon is swapped as well.
		String text = NetWorkUtils.isNetworkAvailable(context) ? "暂还没有任何评论哦" : "请检查您的网络连接后再试";
		TextView emptyView = createPromptView(context, text, R.drawable.icon_no_comment);
		// AbsListView params are used because the adapter returns this view as a row of the list.
		emptyView.setLayoutParams(new android.widget.AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		emptyView.setPadding(0, 50, 0, 50);
		return emptyView;
	}

	/**
	 * 图标在上、文字在下的提示TextView；没有网络时换成无网络的文字和图标。
	 */
	private static TextView createPromptView(Context context, String text, int drawable_resID) {
		TextView emptyView = new TextView(context);
		// These LinearLayout params suit a LinearLayout parent; setViewForListView and
		// getEmptyView overwrite them.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		emptyView.setLayoutParams(lp);
		Drawable drawable = context.getResources().getDrawable(drawable_resID);
		if (NetWorkUtils.isNetworkAvailable(context)) {
			emptyView.setText(text);
		} else {
			emptyView.setText("请检查您的网络连接后再试");
			drawable = context.getResources().getDrawable(R.drawable.icon_bg_no_net);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		emptyView.setCompoundDrawables(null, drawable, null, null);
		emptyView.setCompoundDrawablePadding(50);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(context.getResources().getColor(R.color.zi_hui));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		return emptyView;
	}
}
