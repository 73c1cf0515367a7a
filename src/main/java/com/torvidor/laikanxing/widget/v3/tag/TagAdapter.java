/*
 * Supplies tag data to TagFlowLayout: a null list becomes an empty one, subclasses build one view
 * per item, and setSelected picks the initially selected items, none by default.
 */
package com.torvidor.laikanxing.widget.v3.tag;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：TagAdapter
 * 功能描述：TagFlowLayout的数据适配器，每个数据项生成一个标签视图。
 */
public abstract class TagAdapter<T> {

	private final List<T> mTagDatas;

	public TagAdapter(List<T> datas) {
		mTagDatas = datas == null ? new ArrayList<T>() : datas;
	}

	public int getCount() {
		return mTagDatas.size();
	}

	public T getItem(int position) {
		return mTagDatas.get(position);
	}

	public abstract View getView(FlowLayout parent, int position, T t);

	/**
	 * 返回true的标签一开始就是选中状态
	 */
	public boolean setSelected(int position, T t) {
		return false;
	}
}
