/*
 * Holder created once per inflated row view and stored in that view's tag. KJAdapter.getView
 * reuses it together with its cache of child views, so findViewById is not called on every bind.
 */
package com.torvidor.laikanxing.chat.helper.v3;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * KJAdapter 条目的 ViewHolder：缓存条目布局里按 id 找到的控件。
 */
public class AdapterHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;

	private AdapterHolder(ViewGroup parent, int layoutId) {
		mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		// The tag links the view back to this holder; get relies on it to recognise a recycled
		// row.
		mConvertView.setTag(this);
	}

	/**
	 * 复用 convertView 上的 holder，没有时按 layoutId 新建
	 */
	public static AdapterHolder get(View convertView, ViewGroup parent, int layoutId) {
		// A recycled view whose tag is not a holder is not reused; a fresh row is inflated from
		// layoutId instead.
		if (convertView == null || !(convertView.getTag() instanceof AdapterHolder)) {
			return new AdapterHolder(parent, layoutId);
		}
		return (AdapterHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 按 id 取条目里的控件
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}
}
