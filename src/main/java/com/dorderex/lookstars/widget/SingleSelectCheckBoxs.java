/*
 * Builds a row of checkboxes, one per string passed to setData, and keeps them acting as a
 * single-choice group. A tap on an unchecked box makes it the selection, unchecks the other boxes
 * and reports the index to OnSelectListener. A tap on the box that is already checked re-checks
 * it, so the user can never clear the selection. Each item is styled as red when checked, black
 * when unchecked and gray when made unclickable, and every index-based method assumes mItemViews
 * lines up one-to-one with the data list.
 */
package com.dorderex.lookstars.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.dorderex.lookstars.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class SingleSelectCheckBoxs extends LinearLayout
{
	private ArrayList<String> mData = new ArrayList<String>();

	private LinearLayout mLlytRoot;

	/**
	 * -1 means no item has been picked by a tap; setCheck does not update this field.
	 */
	private int mSelectPosition = -1;

	/**
	 * Position i holds the view built for mData.get(i), and its checkbox tag is i. An index
	 * outside the list makes mItemViews.get throw IndexOutOfBoundsException.
	 */
	private List<View> mItemViews = new ArrayList<View>();
	private LayoutInflater mLayoutInflater;

	/**
	 * Must be set before the user taps an unchecked item, because the click handler calls it
	 * without a null check.
	 */
	public OnSelectListener mOnSelectListener;
	private Context mContext;
	private int mSrcW;
	private int maxItemW;
	private WindowManager wm;
	private int maxOneRowItemCount = -1;

	public SingleSelectCheckBoxs(Context context)
	{
		super(context);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	public SingleSelectCheckBoxs(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		mSrcW = wm.getDefaultDisplay().getWidth();
	}

	private void initView()
	{
		// Clearing old children and item views first keeps repeated setData calls from stacking
		// rows.
		removeAllViews();
		mItemViews.clear();
		View view = mLayoutInflater.inflate(R.layout.view_single_select_chk,
				this);
		mLlytRoot = (LinearLayout) view.findViewById(R.id.single_select_root);

		// Null or empty data leaves only the empty root layout.
		if (mData == null || mData.size() == 0)
		{
			return;
		}
		for (int i = 0; i < mData.size(); i++)
		{
			View itemView = mLayoutInflater.inflate(
					R.layout.item_single_select, null);
			final CheckBox chk = (CheckBox) itemView
					.findViewById(R.id.single_select_chk);
			// Selection is driven by clicks, so programmatic setChecked calls never reach the
			// select listener.
			chk.setOnClickListener(new OnChkClickEvent());
			chk.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener()
			{
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked)
				{
					System.out.println();
				}
			});
			chk.setText(mData.get(i));
			chk.setTag(i);
			mItemViews.add(itemView);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mLlytRoot.addView(itemView, layoutParams);
		}

	}

	public void setData(ArrayList<String> data)
	{
		mData = data;
		initView();
	}

	/**
	 * Compares against the field mSelectPosition rather than its parameter; the click handler sets
	 * both to the same index.
	 */
	private void notifyAllItemView(int selectPosition)
	{
		for (int i = 0; i < mItemViews.size(); i++)
		{
			// The tapped box is skipped because the tap itself already checked it.
			if (i != mSelectPosition)
			{
				setChecked(i, false);
			}
		}
	}

	/**
	 * Does not notify the listener; an index that matches no item, such as -1, unchecks every box.
	 */
	public void setCheck(int index)
	{
		for (int i = 0; i < mItemViews.size(); i++)
		{
			if (i != index)
			{
				setChecked(i, false);
			}
			else
			{
				setChecked(i, true);
			}
		}
	}

	private void setChecked(int index, boolean checked)
	{
		View itemView = mItemViews.get(index);
		CheckBox chk = (CheckBox) itemView.findViewById(R.id.single_select_chk);
		chk.setChecked(checked);
		if (checked)
		{
			itemView.setBackgroundResource(R.drawable.border_checkbox_red_product_detail);
			chk.setTextColor(mContext.getResources().getColor(R.color.text_red));
		}
		else
		{
			itemView.setBackgroundResource(R.drawable.border_checkbox_black_product_detail);
			chk.setTextColor(mContext.getResources().getColor(R.color.text_black));
		}
		// A disabled item is repainted gray afterwards, so it keeps gray styling even when
		// checked.
		if (!chk.isClickable())
		{
			setClickableSelf(index, false);
		}

	}
	
	/**
	 * Used by the click handler on a tapped box. The checkbox's parent is taken as the item root,
	 * and gray styling for disabled items is not reapplied.
	 */
	private void setChecked(CheckBox chk,boolean checked){
		chk.setChecked(checked);
		if (checked)
		{
			((View)chk.getParent()).setBackgroundResource(R.drawable.border_checkbox_red_product_detail);
			chk.setTextColor(mContext.getResources().getColor(R.color.text_red));
		}
		else
		{
			((View)chk.getParent()).setBackgroundResource(R.drawable.border_checkbox_black_product_detail);
			chk.setTextColor(mContext.getResources().getColor(R.color.text_black));
		}
	}

	public void setUnCheck(int index)
	{
		setChecked(index, false);
	}

	public void setUnCanClick(int index)
	{
		setClickableSelf(index, false);

	}

	public void setCanClick(int index)
	{
		setClickableSelf(index, true);

	}

	/**
	 * Changes only clickability and colours, never the checked state. Re-enabling an item restores
	 * red or black from its current checked state.
	 */
	public void setClickableSelf(int index, boolean click)
	{
		View itemView = mItemViews.get(index);
		CheckBox chk = (CheckBox) itemView.findViewById(R.id.single_select_chk);
		chk.setClickable(click);
		if (click)
		{
			if (chk.isChecked())
			{
				itemView.setBackgroundResource(R.drawable.border_checkbox_red_product_detail);
				chk.setTextColor(mContext.getResources().getColor(R.color.text_red));
			}
			else
			{
				itemView.setBackgroundResource(R.drawable.border_checkbox_black_product_detail);
				chk.setTextColor(mContext.getResources().getColor(R.color.text_black));
			}
		}
		else
		{
			itemView.setBackgroundResource(R.drawable.border_checkbox_hui_product_detail);
			chk.setTextColor(mContext.getResources().getColor(R.color.text_gray_5));
		}

	}

	private class OnChkClickEvent implements OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			CheckBox chk = (CheckBox) v;
			// A CheckBox toggles before onClick runs, so this reads the new state. Unchecked here
			// means the user tapped the current selection, which is re-checked without calling the
			// listener.
			if (chk.isChecked())
			{
				mSelectPosition = (Integer) chk.getTag();
				notifyAllItemView(mSelectPosition);
				mOnSelectListener.onSelect(mSelectPosition);
			}
			else
			{
				// keep the selected item checked when it is tapped again
				SingleSelectCheckBoxs.this.setChecked(chk, true);
			}
		}
	}

	public interface OnSelectListener
	{
		void onSelect(int position);
	}

	public void setOnSelectListener(OnSelectListener l)
	{
		mOnSelectListener = l;
	}

	public void measureView(View v)
	{
		if (v == null)
		{
			return;
		}
		// UNSPECIFIED specs let the view report its natural size through getMeasuredWidth and
		// getMeasuredHeight.
		int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
	}

	public int dip2px(Context context, float dipValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int) (dipValue * scale + 0.5f);
	}
}
