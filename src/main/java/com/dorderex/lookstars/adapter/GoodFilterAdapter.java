/*
 * Feeds an expandable list of filter groups: group headers come from the TreeNode list set through
 * UpdateTreeNode, while the clickable options in each child row are looked up in the map by the
 * header text. Selections live in one list of option strings that outlives the views, so every
 * rebuilt row recolours its options from that list. Tapping an option toggles it in the list and
 * repaints only that label, red when selected and dark grey otherwise.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品筛选：每组（商品类型、明星周边、影视周边）一个标题，组内是该组的可选项，点选切换选中
 */
public class GoodFilterAdapter extends BaseExpandableListAdapter {

	/** 一组：组名和子项 */
	public static class TreeNode {
		public Object parent;
		public List<Object> childs = new ArrayList<Object>();
	}

	private Context context;
	private int textSize;
	/**
	 * Keyed by the String form of each TreeNode parent; a header with no entry gets an empty child
	 * row.
	 */
	private Map<String, List<String>> groupsList;// 组名 -> 该组的可选项
	private List<TreeNode> treeNodes = new ArrayList<TreeNode>();
	/**
	 * Holds option texts, not positions, so equal text in two groups is selected or cleared
	 * together; it never holds duplicates because a tap adds only after a failed remove.
	 */
	private List<String> checked = new ArrayList<String>();

	public GoodFilterAdapter(Context context, int textSize, Map<String, List<String>> groupsList) {
		this.context = context;
		this.textSize = textSize;
		this.groupsList = groupsList;
	}

	public List<TreeNode> GetTreeNode() {
		return treeNodes;
	}

	/**
	 * Keeps the passed list itself, so later changes to that list show on the next notify.
	 */
	public void UpdateTreeNode(List<TreeNode> nodes) {
		treeNodes = nodes;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return treeNodes.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).childs.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return treeNodes.get(groupPosition).parent;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextView tv = new TextView(context);
		tv.setTextSize(textSize);
		tv.setPadding(20, 20, 20, 10);
		tv.setText(String.valueOf(getGroup(groupPosition)));
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		GridLayout grid = new GridLayout(context);
		grid.setColumnCount(3);
		// childPosition is not used here: every child row of a group renders all of that group's
		// options from the map.
		List<String> items = groupsList.get(String.valueOf(getGroup(groupPosition)));
		if (items != null) {
			for (final String item : items) {
				final TextView tv = new TextView(context);
				tv.setText(item);
				tv.setPadding(20, 10, 20, 10);
				tv.setTextColor(checked.contains(item) ? Color.RED : Color.DKGRAY);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// remove returns false when the option was not selected, so one tap adds
						// it and the next tap removes it.
						if (!checked.remove(item)) {
							checked.add(item);
						}
						tv.setTextColor(checked.contains(item) ? Color.RED : Color.DKGRAY);
					}
				});
				grid.addView(tv);
			}
		}
		LinearLayout box = new LinearLayout(context);
		box.addView(grid);
		return box;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
