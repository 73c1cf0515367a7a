/*
 * Shows a filter screen as an ExpandableListView with three fixed groups, all expanded and drawn
 * without group indicator or divider. It builds a map from each group title to hardcoded entry
 * names for GoodFilterAdapter. It then appends one node per entry of groups to the adapter's
 * tree-node list, each holding its row from child. The list goes back through UpdateTreeNode
 * before the adapter is attached.
 */
package com.dorderex.lookstars.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.adapter.GoodFilterAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodFilterActivity extends Activity {
	public String[] groups = { "商品类型", "明星周边", "影视周边" };
	/**
	 * One empty-string child per group. The loop indexes child by group position, so child needs a
	 * row for every entry in groups.
	 */
	public String[][] child = { { "" }, { "" }, { "" } };
	ExpandableListView expandableListView;
	GoodFilterAdapter treeViewAdapter;

	private Map<String, List<String>> groupsList = new HashMap<String, List<String>>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);

		
		List<String> productTypes = new ArrayList<String>();

		
		productTypes.add("箱包");
		productTypes.add("服装");
		productTypes.add("珠宝");
		productTypes.add("户外");
		productTypes.add("户外d");
		productTypes.add("户3外");
		productTypes.add("户4外");
		productTypes.add("户5外");
		productTypes.add("户6外");
		productTypes.add("户7外");
		productTypes.add("户8外");

		// The map keys repeat the strings in groups.
		groupsList.put("商品类型", productTypes);
		List<String> starGoods = new ArrayList<String>();
		starGoods.add("李准基");
		starGoods.add("Super Junier");
		starGoods.add("miss A");
		starGoods.add("Gfriends");

		groupsList.put("明星周边", starGoods);

		List<String> dramaGoods = new ArrayList<String>();
		dramaGoods.add("asdfsd");
		dramaGoods.add("甜蜜");
		dramaGoods.add("miss A");
		dramaGoods.add("Gfriends");

		groupsList.put("影视周边", dramaGoods);
		
		treeViewAdapter = new GoodFilterAdapter(this, 18, groupsList);

		expandableListView = (ExpandableListView) this
				.findViewById(R.id.expandableListView);

		// The adapter's own node list is appended to here and then passed back through
		// UpdateTreeNode.
		List<GoodFilterAdapter.TreeNode> treeNode = treeViewAdapter
				.GetTreeNode();
		for (int i = 0; i < groups.length; i++) {
			GoodFilterAdapter.TreeNode node = new GoodFilterAdapter.TreeNode();
			node.parent = groups[i];
			for (int ii = 0; ii < child[i].length; ii++) {
				node.childs.add(child[i][ii]);
			}

			treeNode.add(node);
		}
		treeViewAdapter.UpdateTreeNode(treeNode);
		expandableListView.setAdapter(treeViewAdapter);

		// Expands indexes 0–2, one per group; a fourth group would need its own call.
		expandableListView.expandGroup(0);
		expandableListView.expandGroup(1);
		expandableListView.expandGroup(2);
		expandableListView.setGroupIndicator(null);
		expandableListView.setDivider(null);

		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning false leaves the click unconsumed, so the list's default
						// expand and collapse still run.
						return false;
					}
				});
	}
}
