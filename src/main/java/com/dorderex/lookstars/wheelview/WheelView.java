package com.dorderex.lookstars.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items are stacked in a ScrollView with `offset` empty rows above and
 * below, so the middle row of the 2 * offset + 1 visible rows is the selected one. After a
 * scroll the list snaps to the nearest row and onSelected gets that row's index counted with
 * the top padding rows (index - offset is the item's place in the list) and its text.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private LinearLayout views;
    private List<String> items = new ArrayList<String>();
    private int offset = 1;
    /** index into items (without the padding rows) */
    private int selectedIndex = 0;
    private int itemHeight = 0;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSeletion(final int position) {
        selectedIndex = position;
        // Posted, so the scroll runs after layout: before it the rows have no height and the
        // ScrollView clamps any scroll to 0.
        post(new Runnable() {
            @Override
            public void run() {
                if (itemHeight > 0) {
                    scrollTo(0, position * itemHeight);
                }
            }
        });
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public void setItems(List<String> list) {
        items = new ArrayList<String>(list);
        views.removeAllViews();
        // offset empty rows above and below, so the first and last items can reach the middle
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        for (String item : items) {
            views.addView(createView(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        if (selectedIndex >= items.size()) {
            selectedIndex = 0;
        }
        TextView first = (TextView) views.getChildAt(0);
        first.measure(0, 0);
        itemHeight = first.getMeasuredHeight();
        setSeletion(selectedIndex);
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        tv.setTextColor(Color.parseColor("#333333"));
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (itemHeight > 0) {
            setMeasuredDimension(getMeasuredWidth(), itemHeight * (offset * 2 + 1));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            snap();
        }
        return handled;
    }

    /** Moves to the nearest row and reports it. */
    private void snap() {
        if (itemHeight <= 0 || items.isEmpty()) {
            return;
        }
        int index = Math.round((float) getScrollY() / itemHeight);
        index = Math.max(0, Math.min(items.size() - 1, index));
        selectedIndex = index;
        smoothScrollTo(0, index * itemHeight);
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(index + offset, items.get(index));
        }
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }
}
