/*
 * Arranges children left to right and wraps to a new line when the next child, with its margins,
 * would pass the line width. onMeasure and onLayout apply the same wrapping rule, so the positions
 * set in layout match the height reported in measure. When mLineMax is positive, children past
 * that many lines add no height and get an empty rectangle. Each child must carry
 * MarginLayoutParams, which the layout-params overrides supply.
 */
package com.torvidor.laikanxing.widget.v3.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 类名：FlowLayout
 * 功能描述：子视图从左到右排列，一行放不下就换行。可限制最多显示的行数（setLineMax）和
 * 每行可用的最大宽度（setWidthMax，小于等于0表示不限制），超出的子视图不显示。
 */
public class FlowLayout extends ViewGroup {

	/**
	 * Zero or below means no line limit, since only positive values are checked.
	 */
	private int mLineMax = 0;
	/**
	 * Zero or below means no width cap.
	 */
	private int mWidthMax = -1;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setLineMax(int lineMax) {
		mLineMax = lineMax;
		requestLayout();
	}

	public void setWidthMax(int widthMax) {
		mWidthMax = widthMax;
		requestLayout();
	}

	/**
	 * Example: width 300 with padding 10 on each side gives 280. mWidthMax 200 cuts this to 200,
	 * while mWidthMax 400 leaves 280.
	 */
	private int getLineWidth(int sizeWidth) {
		int width = sizeWidth - getPaddingLeft() - getPaddingRight();
		if (mWidthMax > 0 && mWidthMax < width) {
			width = mWidthMax;
		}
		return width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		// An unspecified width spec carries no usable size, so lines are cut only by mWidthMax, or
		// never when it is not set.
		int lineWidthMax = modeWidth == MeasureSpec.UNSPECIFIED ? (mWidthMax > 0 ? mWidthMax : Integer.MAX_VALUE) : getLineWidth(sizeWidth);

		int width = 0;
		int height = 0;
		int lineWidth = 0;
		int lineHeight = 0;
		int lines = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// measureChild accounts for this view's padding but not the child's margins, so the
			// margins are added to the measured size below.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 test puts a child wider than the whole line on a line of its own
			// instead of leaving an empty line before it. Example with line width 100: children of
			// 40, 40 and 30 give 40, then 80, then 110 > 100, so the third child starts line two.
			if (lineWidth > 0 && lineWidth + childWidth > lineWidthMax) {
				width = Math.max(width, lineWidth);
				height += lineHeight;
				lines++;
				lineWidth = 0;
				lineHeight = 0;
			}
			// Checked after the wrap, so the child that would open line mLineMax + 1 is left out.
			// Since lines never goes down, no later child could fit either.
			if (mLineMax > 0 && lines >= mLineMax) {
				break;
			}
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
		// The loop only adds a line's size when it wraps, so the last unfinished line is added
		// here.
		if (lineWidth > 0 && (mLineMax <= 0 || lines < mLineMax)) {
			width = Math.max(width, lineWidth);
			height += lineHeight;
		}
		width += getPaddingLeft() + getPaddingRight();
		height += getPaddingTop() + getPaddingBottom();
		// EXACTLY takes the spec size, AT_MOST takes the content size capped by the spec (content
		// 250 under AT_MOST 200 gives 200), and UNSPECIFIED takes the content size.
		setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : Math.min(width, modeWidth == MeasureSpec.AT_MOST ? sizeWidth : width),
				modeHeight == MeasureSpec.EXACTLY ? sizeHeight : Math.min(height, modeHeight == MeasureSpec.AT_MOST ? sizeHeight : height));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int lineWidthMax = getLineWidth(getWidth());
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int lineWidth = 0;
		int lineHeight = 0;
		int lines = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (lineWidth > 0 && lineWidth + childWidth > lineWidthMax) {
				top += lineHeight;
				lines++;
				lineWidth = 0;
				lineHeight = 0;
			}
			// Unlike onMeasure this continues rather than breaks, so every later child also gets
			// the empty rectangle and none keeps a position from an earlier layout.
			if (mLineMax > 0 && lines >= mLineMax) {
				// 超出最多行数的标签不显示
				child.layout(0, 0, 0, 0);
				continue;
			}
			// Children are top-aligned within their line. x is the left padding plus the width
			// already used on this line plus the child's left margin.
			int cl = left + lineWidth + lp.leftMargin;
			int ct = top + lp.topMargin;
			child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
		}
	}

	/**
	 * These overrides give every child a MarginLayoutParams, which the casts in onMeasure and
	 * onLayout depend on.
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
