/*
 * Shows one titled group of GoodType filter options as a single-choice grid. The constructors that
 * take typeStr inflate filter_item_liner and keep the first six entries (3 columns × 2 rows) in
 * gv_list. Any remaining entries go to gv_list_2, which stays hidden until layout_open is tapped.
 * A click in either grid maps back to an index in currentList, flips the checked flag on those
 * shared GoodType objects, shows the chosen name in tv_select_item and refreshes both adapters.
 * reset clears that choice.
 */
package com.dorderex.lookstars.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.FilterItemAdapterTwo;
import com.dorderex.lookstars.bean.GoodType;

import java.util.ArrayList;
import java.util.List;

public class FilterLayout extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
	/**
	 * Full option list. checkedIndex and every setChecked call address this list, and both grids
	 * hold these same GoodType objects.
	 */
	List<GoodType> currentList = new ArrayList<GoodType>();
	/**
	 * The first showNum entries, shown in gv_list. When there are six or fewer entries it becomes
	 * currentList itself.
	 */
	List<GoodType> showList = new ArrayList<GoodType>();
	/**
	 * Entries from index showNum onward, listed in gv_list_2. It stays empty when nothing
	 * overflows.
	 */
	List<GoodType> invisileList = new ArrayList<GoodType>();
	private LinearLayout layout_open;
	private GridView gv_list_2;
	private ImageView imag_arrow;
	private TextView tv_show_open;
	private GridView gv_list;
	private Context context;
	/**
	 * Index into currentList of the checked option, or -1 when none is checked.
	 */
	private int checkedIndex = -1;
	/**
	 * Number of options visible before expanding. The typeStr constructors set it to numColumns *
	 * LINENUM (3 * 2 = 6); otherwise it stays 0.
	 */
	private int showNum = 0;
	private TextView tv_group_type;
	private final int LINENUM = 2;
	private int numColumns = 3;
	private TextView tv_select_item;
	FilterItemAdapterTwo adapter;
	FilterItemAdapterTwo invisileAdapter;
	private View view_line;

	/**
	 * Stores the list only. No layout is inflated and every view field stays null, so the grids,
	 * the toggle and the selection text exist only on instances built by a constructor taking
	 * typeStr.
	 */
	public FilterLayout(Context context, AttributeSet attrs, List<GoodType> list) {
		super(context, attrs);
		currentList = list;
	}

	public FilterLayout(Context context) {
		super(context);
		this.context = context;
	}

	public FilterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FilterLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Builds the whole section from list and the heading typeStr. The variant below does the same
	 * and also hides view_line when showLine is 0.
	 */
	public FilterLayout(Context context, List<GoodType> list, final String typeStr) {
		super(context);
		currentList = list;
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.filter_item_liner, this);
		view_line = view.findViewById(R.id.view_line);
		layout_open = (LinearLayout) view.findViewById(R.id.layout_open);
		tv_select_item = (TextView) view.findViewById(R.id.tv_select_item);
		tv_show_open = (TextView) view.findViewById(R.id.tv_show_open1);
		gv_list = (GridView) view.findViewById(R.id.gv_list);
		showNum = numColumns * LINENUM;
		gv_list_2 = (GridView) view.findViewById(R.id.gv_list_2);
		imag_arrow = (ImageView) view.findViewById(R.id.imag_arrow);

		tv_group_type = (TextView) view.findViewById(R.id.tv_group_type);
		// 设置标签分类
		tv_group_type.setText(typeStr);

		// Only lists longer than showNum are split. With 8 entries, indexes 0–5 go to showList and
		// 6–7 to invisileList, and the expand toggle is shown and made clickable.
		if (currentList != null && currentList.size() > showNum) {
			for (int i = 0; i < currentList.size(); i++) {
				GoodType goodType = currentList.get(i);
				if (i < showNum) {
					showList.add(goodType);
				} else {
					invisileList.add(goodType);
				}
				invisileAdapter = new FilterItemAdapterTwo(context, invisileList);
				gv_list_2.setAdapter(invisileAdapter);
				gv_list_2.setOnItemSelectedListener(this);
				gv_list_2.setOnItemClickListener(this);
			}
			layout_open.setVisibility(VISIBLE);
			layout_open.setOnClickListener(this);
			adapter = new FilterItemAdapterTwo(context, showList);
			gv_list.setAdapter(adapter);
		} else {
			// With 1–6 entries showList is currentList, so grid positions equal list indexes. A
			// null or empty list leaves showList empty and the toggle untouched.
			if (currentList != null && currentList.size() > 0) {
				showList = currentList;
				layout_open.setVisibility(GONE);
			}
		}
		// The overflow grid always starts collapsed, matching isOpen's initial false. gv_list's
		// adapter and listeners are set here for both branches.
		gv_list_2.setVisibility(GONE);
		adapter = new FilterItemAdapterTwo(context, showList);
		gv_list.setAdapter(adapter);
		gv_list.setOnItemSelectedListener(this);
		gv_list.setOnItemClickListener(this);
		adapter.notifyDataSetChanged();
	}
	boolean isOpen=false;
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		// Toggles gv_list_2 and swaps the arrow icon and the label between 展开 (expand) and 收起
		// (collapse).
		case R.id.layout_open:
			if (isOpen) {
				imag_arrow.setBackgroundResource(R.drawable.icon_down);
				tv_show_open.setText("展开");
				gv_list_2.setVisibility(GONE);
				isOpen = false;
			} else {
				imag_arrow.setBackgroundResource(R.drawable.icon_up);
				tv_show_open.setText("收起");
				gv_list_2.setVisibility(VISIBLE);
				isOpen = false;
				isOpen = true;
			}
			break;
		}
	}

	public FilterLayout(Context context, List<GoodType> list,
			final String typeStr, int showLine) {
		super(context);
		currentList = list;
		this.context = context;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.filter_item_liner, this);
		view_line = view.findViewById(R.id.view_line);
		if (showLine == 0) {
			view_line.setVisibility(GONE);
		}
		layout_open = (LinearLayout) view.findViewById(R.id.layout_open);
		tv_select_item = (TextView) view.findViewById(R.id.tv_select_item);
		tv_show_open = (TextView) view.findViewById(R.id.tv_show_open1);
		gv_list = (GridView) view.findViewById(R.id.gv_list);
		showNum = numColumns * LINENUM;
		gv_list_2 = (GridView) view.findViewById(R.id.gv_list_2);
		imag_arrow = (ImageView) view.findViewById(R.id.imag_arrow);

		tv_group_type = (TextView) view.findViewById(R.id.tv_group_type);
		// 设置标签分类
		tv_group_type.setText(typeStr);

		if (currentList != null && currentList.size() > showNum) {
			for (int i = 0; i < currentList.size(); i++) {
				GoodType goodType = currentList.get(i);
				if (i < showNum) {
					showList.add(goodType);
				} else {
					invisileList.add(goodType);
				}
				invisileAdapter = new FilterItemAdapterTwo(context, invisileList);
				gv_list_2.setAdapter(invisileAdapter);
				gv_list_2.setOnItemSelectedListener(this);
				gv_list_2.setOnItemClickListener(this);
			}
			layout_open.setVisibility(VISIBLE);
			layout_open.setOnClickListener(this);
			adapter = new FilterItemAdapterTwo(context, showList);
			gv_list.setAdapter(adapter);
		} else {
			if (currentList != null && currentList.size() > 0) {
				showList = currentList;
				layout_open.setVisibility(GONE);
			}
		}
		gv_list_2.setVisibility(GONE);
		adapter = new FilterItemAdapterTwo(context, showList);
		gv_list.setAdapter(adapter);
		gv_list.setOnItemSelectedListener(this);
		gv_list.setOnItemClickListener(this);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		// A gv_list position equals the currentList index because showList holds the first entries
		// in order. Tapping the checked item again clears the choice; otherwise the old item is
		// unchecked and the new one checked, so at most one entry is checked.
		case R.id.gv_list:
			if (checkedIndex != -1) {
				currentList.get(checkedIndex).setChecked(false);
				tv_select_item.setText(currentList.get(position).getName());
			}
			if (checkedIndex == position) {
				checkedIndex = -1;
				tv_select_item.setText("");
			} else {
				currentList.get(position).setChecked(true);
				checkedIndex = position;
				tv_select_item.setText(currentList.get(position).getName());
			}
			// Both adapters are refreshed because the previously checked entry may sit in the
			// other grid.
			adapter.notifyDataSetChanged();
			if (invisileAdapter != null) {
				invisileAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.gv_list_2:
			// 隐藏列表的位置需加上前面显示的数量
			if (checkedIndex != -1) {
				currentList.get(checkedIndex).setChecked(false);
			}
			// With showNum 6, position 1 here is currentList index 7, so checkedIndex is compared
			// and stored in full-list terms.
			if (checkedIndex == showNum + position) {
				checkedIndex = -1;
				tv_select_item.setText("");
			} else {
				currentList.get(showNum + position).setChecked(true);
				checkedIndex = showNum + position;
				tv_select_item.setText(currentList.get(showNum + position)
						.getName());
			}
			adapter.notifyDataSetChanged();
			if (invisileAdapter != null) {
				invisileAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * Hands the list to gv_list's adapter only. currentList, checkedIndex and the overflow grid
	 * are left as they were.
	 */
	public void resetDataList(List<GoodType> list) {

		adapter.setTempList(list);
	}

	public void reset() {
		// Refreshes only the grid that holds the checked entry: checkedIndex 7 with showNum 6
		// means gv_list_2. An index above 5 can only exist when the list was split, which is also
		// when invisileAdapter is set.
		if (checkedIndex >= 0) {
			currentList.get(checkedIndex).setChecked(false);
			if (checkedIndex > showNum - 1) {
				invisileAdapter.notifyDataSetChanged();
			} else {
				adapter.notifyDataSetChanged();
			}
			tv_select_item.setText("");
			checkedIndex = -1;
		}
	}
}
