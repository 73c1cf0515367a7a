/*
 * Builds a list in which each row shows one section of the fragment_home layout, chosen by that
 * row's string in typeList. Each inflated row holds all four sections, and getView leaves visible
 * only the section whose constant equals the string. No section content is bound here; the adapter
 * only switches visibility.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.widget.HorizontalListView;
import com.torvidor.laikanxing.widget.ScrollLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 热播栏目 Adapter
 */
public class HotAdapter extends BaseAdapter {

	/**
	 * Each value matches its section's view id name, and getView compares typeList entries with
	 * these using equals.
	 */
	public static final String LL_HOT_DRAMA = "ll_hot_drama";
	public static final String LL_END_DRAMA = "ll_end_drama";
	public static final String LL_HOT_COMPHREHINSVIE = "ll_hot_comphrehinsvie";
	public static final String LL_HOT_STAR = "ll_hot_star";

	private Context context;
	private List<String> typeList = new ArrayList<String>();

	/**
	 * typeList starts empty, so this adapter shows no rows.
	 */
	public HotAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The list is kept by reference, not copied.
	 */
	public HotAdapter(Context context, List<String> typeList) {
		super();
		this.context = context;
		this.typeList = typeList;
	}

	@Override
	public int getCount() {
		return typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder ;
		// The holder is built once per inflated view and stored as its tag, so recycled views skip
		// the findViewById lookups.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_home, null);

			holder.ll_hot_drama = (LinearLayout) convertView
					.findViewById(R.id.ll_hot_drama);
			holder.btn_tv_hot_drama = (ImageView) convertView
					.findViewById(R.id.btn_tv_hot_drama);
			holder.gv_hot_drama = (HorizontalListView) convertView
					.findViewById(R.id.gv_hot_drama);
			holder.ll_end_drama = (LinearLayout) convertView
					.findViewById(R.id.ll_end_drama);
			holder.btn_tv_end_drama = (ImageView) convertView
					.findViewById(R.id.btn_tv_end_drama);
			holder.scroll_end_drama = (ScrollLayout) convertView
					.findViewById(R.id.scroll_end_drama);
			holder.ll_hot_comphrehinsvie = (LinearLayout) convertView
					.findViewById(R.id.ll_hot_comphrehinsvie);
			holder.btn_tv_hot_comprehensive = (ImageView) convertView
					.findViewById(R.id.btn_tv_hot_comprehensive);
			holder.scroll_hot_comprehensive = (ScrollLayout) convertView
					.findViewById(R.id.scroll_hot_comprehensive);
			holder.ll_hot_star = (LinearLayout) convertView
					.findViewById(R.id.ll_hot_star);
			holder.btn_tv_hot_star = (ImageView) convertView
					.findViewById(R.id.btn_tv_hot_star);
			holder.scroll_hot_star = (ScrollLayout) convertView
					.findViewById(R.id.scroll_hot_star);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Entries must not be null, since equals is called on them. A string matching none of the
		// constants changes no visibility, so the row keeps whatever the layout or the view's
		// previous use left visible.
		String tempType = typeList.get(position);
		if (tempType.equals(LL_HOT_DRAMA)) {
			showOnly(holder, holder.ll_hot_drama);
		} else if (tempType.equals(LL_END_DRAMA)) {
			showOnly(holder, holder.ll_end_drama);
		} else if (tempType.equals(LL_HOT_COMPHREHINSVIE)) {
			showOnly(holder, holder.ll_hot_comphrehinsvie);
		} else if (tempType.equals(LL_HOT_STAR)) {
			showOnly(holder, holder.ll_hot_star);
		}

		return convertView;
	}

	/**
	 * Hides all four sections first, so a recycled view never keeps a section from a row it showed
	 * before.
	 */
	private void showOnly(ViewHolder holder, LinearLayout section) {
		holder.ll_hot_drama.setVisibility(View.GONE);
		holder.ll_end_drama.setVisibility(View.GONE);
		holder.ll_hot_comphrehinsvie.setVisibility(View.GONE);
		holder.ll_hot_star.setVisibility(View.GONE);
		section.setVisibility(View.VISIBLE);
	}

	/**
	 * Holds the views looked up once per inflated row.
	 */
	class ViewHolder {
		LinearLayout ll_hot_drama;
		ImageView btn_tv_hot_drama;
		HorizontalListView gv_hot_drama;
		LinearLayout ll_end_drama;
		ImageView btn_tv_end_drama;
		ScrollLayout scroll_end_drama;
		LinearLayout ll_hot_comphrehinsvie;
		ImageView btn_tv_hot_comprehensive;
		ScrollLayout scroll_hot_comprehensive;
		LinearLayout ll_hot_star;
		ImageView btn_tv_hot_star;
		ScrollLayout scroll_hot_star;

	}

}
