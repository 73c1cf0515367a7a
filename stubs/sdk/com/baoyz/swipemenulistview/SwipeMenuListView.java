/* Stand-in for the SwipeMenuListView library (not served here): a ListView whose rows each carry a
 * menu made by the SwipeMenuCreator. Swiping a row to the left slides its content aside and shows
 * the menu buttons at its right end (a swipe to the right, or touching another row, hides it
 * again); clicking a button hides the menu and calls onMenuItemClick(position, menu, index), index
 * being the order the creator added the item in. openMenu(position) shows a visible row's menu
 * directly. The adapter given to setAdapter is wrapped, each row view sitting in a frame with its
 * menu; getItem/getItemId/view types pass through to it. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private final int touchSlop;
	private float downX, downY;
	private Row touchRow, openRow;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		closeMenu();
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/** Shows the menu of the row at this (list) position, if that row is on screen. */
	public void openMenu(int position) {
		View child = getChildAt(position - getFirstVisiblePosition());
		if (child instanceof Row) {
			open((Row) child);
		}
	}

	private void open(Row row) {
		closeMenu();
		if (row.menu == null) {
			row.menu = new SwipeMenu(getContext());
			if (menuCreator != null) {
				menuCreator.create(row.menu);
			}
			row.buildButtons();
		}
		if (row.menu.getMenuItems().isEmpty()) {
			return;
		}
		row.setOpen(true);
		openRow = row;
	}

	private void closeMenu() {
		if (openRow != null) {
			openRow.setOpen(false);
			openRow = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				int position = pointToPosition((int) downX, (int) downY);
				View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
				touchRow = child instanceof Row ? (Row) child : null;
				if (openRow != null && openRow != touchRow) {
					closeMenu();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX, dy = ev.getY() - downY;
				if (!swiping && touchRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > 2 * Math.abs(dy)) {
					swiping = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				// While a swipe is in progress, the row here stays still until release; in the
				// library, the row's content follows the finger during the drag.
				if (swiping) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping) {
					swiping = false;
					// On release, any leftward swipe past the touch slop opens the menu, and the
					// row jumps straight to its end; the library instead opens only when the drag
					// passes half the menu's width and slides the row there with an animation.
					if (ev.getX() < downX) {
						open(touchRow);
					} else if (touchRow == openRow) {
						closeMenu();
					}
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/** One list row: the adapter's view with the row's menu buttons on its right. */
	private final class Row extends FrameLayout {
		final LinearLayout buttons;
		View content;
		SwipeMenu menu;
		int position;

		Row(Context context) {
			super(context);
			buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			buttons.setVisibility(GONE);
			addView(buttons, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
					Gravity.RIGHT));
		}

		void setContent(View view) {
			if (view == content) {
				return;
			}
			if (content != null) {
				removeView(content);
			}
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			addView(view, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					lp != null ? lp.height : LayoutParams.WRAP_CONTENT));
			content = view;
		}

		void buildButtons() {
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView button = new TextView(getContext());
				button.setText(item.title);
				button.setTextColor(item.titleColor);
				if (item.titleSize > 0) {
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.titleSize);
				}
				button.setGravity(Gravity.CENTER);
				if (item.background != null) {
					button.setBackgroundDrawable(item.background);
				}
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						closeMenu();
						if (onMenuItemClickListener != null) {
							onMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
					}
				});
				buttons.addView(button, new LinearLayout.LayoutParams(
						item.width > 0 ? item.width : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
		}

		void setOpen(boolean open) {
			buttons.setVisibility(open ? VISIBLE : GONE);
			int shift = 0;
			if (open) {
				buttons.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(Math.max(getHeight(), 0), MeasureSpec.EXACTLY));
				shift = -buttons.getMeasuredWidth();
			}
			if (content != null) {
				content.setTranslationX(shift);
			}
		}
	}

	/** Wraps the app's adapter so each of its row views sits in a Row. */
	private final class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : new Row(getContext());
			if (row == openRow && row.position != position) {
				closeMenu();
			}
			row.position = position;
			row.setContent(adapter.getView(position, row.content, parent));
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
