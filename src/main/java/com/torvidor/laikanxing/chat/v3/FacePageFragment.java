/*
 * Builds one face-panel page in code. splitPages cuts the bag from the arguments into screens,
 * createGrid makes one grid per screen from the subclass hooks, and a ViewPager shows them with a
 * row of dots below. A click goes through onFaceClick, which drops blanks, routes the delete key
 * and hands every other cell to onFaceSelected. Subclasses change only isSmallGrid, the grid, the
 * adapter and onFaceSelected.
 */
package com.torvidor.laikanxing.chat.v3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.torvidor.laikanxing.chat.adapter.v3.FaceAdapter;
import com.torvidor.laikanxing.chat.bean.v3.EmojiBigBean;
import com.torvidor.laikanxing.chat.bean.v3.EmojiTypeBean;
import com.torvidor.laikanxing.chat.bean.v3.Faceicon;
import com.torvidor.laikanxing.widget.GridViewScrollTouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板里一个表情包的页面（大表情）：表情分成若干屏，每屏一个表格，左右翻屏，下面的圆点标出当前屏。
 * 表情包从参数 "face_big_list"（EmojiTypeBean）读出。点大表情直接发出（selectedFace），长按预览。
 * 小表情和 emoji 页面继承本类，换成小格子（isSmallGrid），再换表格、适配器和点中表情后的处理。
 */
public class FacePageFragment extends Fragment {

	/** 删除键和补位空格的名字（适配器按名字画格子） */
	public static final String DELETE_SPACE = "delete_space";
	public static final String BLANK_SPACE = "blank_space";

	/**
	 * Shared with subclasses, whose onFaceSelected calls it directly. onFaceClick checks it for
	 * null first, so onFaceSelected only runs when a listener is set.
	 */
	protected OnOperationListener listener;
	/**
	 * Dot row, filled in onCreateView before selectDot reads its children.
	 */
	private LinearLayout mDots;

	public void setOnOperationListener(OnOperationListener listener) {
		this.listener = listener;
	}

	/** 小表情和 emoji 页面：每屏 3 行 7 列，最后一格是删除键，格子名是表情 id */
	protected boolean isSmallGrid() {
		return false;
	}

	/** 一屏的表格 */
	protected GridView newGridView(Context context) {
		return new GridViewScrollTouchEvent(context);
	}

	/** 一屏表格的适配器 */
	protected BaseAdapter newAdapter(Context context, AbsListView view, List<Faceicon> faces) {
		return new FaceAdapter(context, view, faces);
	}

	/** 点了一个表情（不是删除键和空格） */
	protected void onFaceSelected(Faceicon faceicon) {
		listener.selectedFace(faceicon);
	}

	/**
	 * 删除键和空格按名字区分（大表情的名字为空）
	 */
	private void onFaceClick(Faceicon faceicon) {
		// Blank cells are swallowed, and with no listener every click is ignored. Big faces have a
		// null name, so both equals checks fail and they go on to onFaceSelected.
		if (listener == null || BLANK_SPACE.equals(faceicon.getName())) {
			return;
		}
		if (DELETE_SPACE.equals(faceicon.getName())) {
			listener.selectedSamllBackSpace(faceicon);
		} else {
			onFaceSelected(faceicon);
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		// Missing arguments or a missing bag give no pages, so the pager is empty and no dots are
		// drawn.
		List<List<Faceicon>> pages = splitPages(getArguments() == null ? null
				: (EmojiTypeBean) getArguments().getSerializable("face_big_list"));

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		ViewPager pager = new ViewPager(context);
		root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		mDots = new LinearLayout(context);
		mDots.setGravity(Gravity.CENTER);
		root.addView(mDots, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(16)));

		List<View> grids = new ArrayList<View>();
		for (List<Faceicon> page : pages) {
			grids.add(createGrid(context, page));
			// Dots are added only when there are two or more pages. A single page leaves the row
			// empty, but the row keeps its 16dp height.
			if (pages.size() > 1) {
				View dot = new View(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
				lp.setMargins(dp(3), 0, dp(3), 0);
				mDots.addView(dot, lp);
			}
		}
		pager.setAdapter(new GridPagerAdapter(grids));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		// The first dot is set here because the pager starts at page 0 without calling
		// onPageSelected.
		selectDot(0);
		return root;
	}

	/**
	 * 把表情包分成屏；有删除键时每屏不足的格子补空格，最后一格是删除键
	 */
	private List<List<Faceicon>> splitPages(EmojiTypeBean bag) {
		List<List<Faceicon>> pages = new ArrayList<List<Faceicon>>();
		List<EmojiBigBean> expressions = bag == null || bag.getExpressionList() == null
				? new ArrayList<EmojiBigBean>() : bag.getExpressionList();
		// Small grids hold 20 faces plus the delete key, 21 cells filling 3 rows of 7; big grids
		// hold 8 faces, 2 rows of 4. For example, 45 small faces give pages of 20, 20 and 5.
		int perPage = isSmallGrid() ? 20 : 8;
		for (int from = 0; from < expressions.size(); from += perPage) {
			List<Faceicon> page = new ArrayList<Faceicon>();
			// The subList end is capped, so the last page takes only what remains.
			for (EmojiBigBean bean : expressions.subList(from, Math.min(from + perPage, expressions.size()))) {
				// Small cells are named by their id for the adapters; big cells keep a null name.
				String name = isSmallGrid() ? String.valueOf(bean.getId()) : null;
				page.add(new Faceicon(bean.getId(), name, bean.getPictureUrl()));
			}
			if (isSmallGrid()) {
				// A short page, such as 5 faces, gets 15 blanks, so the delete key always lands in
				// the last cell of the third row.
				while (page.size() < perPage) {
					page.add(new Faceicon(0, BLANK_SPACE, ""));
				}
				page.add(new Faceicon(0, DELETE_SPACE, ""));
			}
			pages.add(page);
		}
		return pages;
	}

	private View createGrid(Context context, final List<Faceicon> faces) {
		GridView grid = newGridView(context);
		// The column count must match perPage: 21 cells in 7 columns, 8 cells in 4.
		grid.setNumColumns(isSmallGrid() ? 7 : 4);
		grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		grid.setGravity(Gravity.CENTER);
		grid.setPadding(dp(8), dp(8), dp(8), 0);
		grid.setVerticalSpacing(dp(6));
		grid.setAdapter(newAdapter(context, grid, faces));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same list the adapter was given, so the clicked cell is
				// found without asking the adapter.
				onFaceClick(faces.get(position));
			}
		});
		return grid;
	}

	private void selectDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			// Each dot gets a new drawable on every call, so recoloring one dot cannot affect the
			// others.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.GRAY : Color.LTGRAY);
			mDots.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	/**
	 * 屏的适配器，每屏是一个表格
	 */
	private static class GridPagerAdapter extends PagerAdapter {
		private final List<View> grids;

		GridPagerAdapter(List<View> grids) {
			this.grids = grids;
		}

		@Override
		public int getCount() {
			return grids.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is its own grid view, so the view also serves as its key object.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The grids are built once, up front. instantiateItem adds an existing view, and
			// destroyItem removes it from the container but keeps it in the list for reuse.
			container.addView(grids.get(position));
			return grids.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
