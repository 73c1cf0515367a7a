/*
 * Caches the child views of a list item. The holder is stored as the item view's tag, and get()
 * looks each id up once with findViewById, keeping the result in a SparseArray so recycled rows
 * skip the search.
 */
package com.torvidor.laikanxing.util;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

/**
 * 
* @describe  适配器的缓存 （主要用于提高ListView 和 GrideView的加载速度）
 */
@SuppressWarnings("unused")
public class LKXViewHolder {

	private final SparseArray<View> viewSparseArray;

	private View convertView;
	
	/**
	 * 
	 * <p>
	 * 构造函数
	 * <p>
	 * 
	 *
	 * @param convertView
	 */
	private LKXViewHolder(View convertView) {
		this.convertView = convertView;
		viewSparseArray = new SparseArray<View>();
		// Storing itself as the tag is what lets getViewHolder find this holder again when the
		// view is recycled.
		convertView.setTag(this);
	}
	
	
	/**
	 * 
	 * <p>
	 * 获取ViewHolder 对象
	 * <p>
	 * 
	 *
	 * @param convertView 
	 * @return ViewHolder 对象
	 */
	public static LKXViewHolder getViewHolder( View convertView ) {
		LKXViewHolder viewHolder = null ;
		if(convertView != null ){
			// Returns null for a null convertView; a tag of any other type would throw
			// ClassCastException here.
			viewHolder = (LKXViewHolder) convertView.getTag();
			if(viewHolder == null){
				viewHolder = new LKXViewHolder(convertView);
			}
		}
		
		return viewHolder ;
	}

	/**
	 * 
	 * <p>
	 * 添加子View（View）并返回
	 * <p>
	 * 
	 *
	 * @param id
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T get(int id) {
		View childView = viewSparseArray.get(id);
		if (childView == null) {
			// An id that is not found stores null, which counts as a miss on the next call, so the
			// search repeats.
			childView = convertView.findViewById(id);
			viewSparseArray.put(id, childView);
		}
		return (T) childView;
	}
	
	/**
	 * 清除viewSparseArray中imageView的drawable
	 */
	public void clearImageViewDrawable() {

		for (int i = 0; i < viewSparseArray.size(); i++) {
			View child = viewSparseArray.valueAt(i);
			if (child instanceof ImageView) {
				((ImageView) child).setImageDrawable(null);
			}
		}
	}
	
	public boolean contain(int id) {
		return viewSparseArray.get(id) != null;
	}

}
