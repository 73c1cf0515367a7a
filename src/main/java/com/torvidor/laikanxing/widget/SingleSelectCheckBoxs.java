/*
 * Lays out one checkbox per string given to setData and keeps at most one of them checked. A user
 * click on an unchecked box records its index in mSelectPosition, unchecks every other box and
 * reports the index to OnSelectListener, while a click on the checked box just keeps it checked.
 * setCheck, setCanClick and setUnCanClick change state and styling from code by index into
 * mItemViews, so setData must run first. Each item's look is its background plus text colour, with
 * a grey style for unclickable items.
 */
package com.torvidor.laikanxing.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.torvidor.laikanxing.R;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectCheckBoxs extends LinearLayout{

    private Context mContext;
    private LinearLayout mLlytRoot;//内部控件层
    @SuppressLint("UseSparseArrays")
    private ArrayList<String> mData = new ArrayList<>();
    /**
     * Index of the last box the user picked, -1 until then; setCheck does not update it.
     */
    int mSelectPosition = -1;
    private List<View> mItemViews = new ArrayList<>();
    private WindowManager wm;
    private LayoutInflater mLayoutInflater;
    /**
     * Called on each new selection with no null check, so it must be set before items can be
     * clicked.
     */
    public OnSelectListener mOnSelectListener;
    /**
     * Both constructors set mContext and mLayoutInflater, which setData and the styling methods
     * need.
     */
    public SingleSelectCheckBoxs(Context context) {
        super(context);
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    public SingleSelectCheckBoxs(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 屏幕宽度
        wm.getDefaultDisplay().getWidth();
    }

    /**
     * Rebuilds from scratch, so calling setData again replaces every item and drops their checked
     * and clickable state.
     */
    private void initView() {
        this.removeAllViews();
        mItemViews.clear();
        // With this as root the container is attached to this layout; null or empty data leaves it
        // with no items.
        View customview = mLayoutInflater.inflate(R.layout.include_single_select_check_boxs,this);
        mLlytRoot = (LinearLayout) customview.findViewById(R.id.llyt_space);
        if(mData == null || mData.size() == 0){
            return;
        }
                for (int index = 0; index < mData.size(); index++) {
                    View itemView = mLayoutInflater
                            .inflate(R.layout.item_single_check, null);
                    CheckBox chk = (CheckBox) itemView
                            .findViewById(R.id.chk_single);
                    chk.setOnClickListener(new OnChkClickEvent());
                    chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton chk,
                                                     boolean isChecked) {
                            System.out.println();

                        }
                    });
                    chk.setText(mData.get(index));
                    // The tag is the box's index, read back by the click handler to know which
                    // item was picked.
                    chk.setTag(index);
                    mItemViews.add(itemView);
                    // 添加到LinearLayout中
                    LayoutParams params = new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    mLlytRoot.addView(itemView, params);
                }

    }

    /**
     * 通知其他View
     *
     * @param position
     */
    final void notifyAllItemView(int position) {
           // Unchecks every item except mSelectPosition, which the only caller also passes as
           // position.
           for (int i=0;i<mItemViews.size(); i++) {
                if(i == mSelectPosition){
                    continue;
                }
                setChecked(i,false);

            }
    }

    private class OnChkClickEvent implements OnClickListener {

        @Override
        public void onClick(View v) {
            CheckBox chk = (CheckBox) v;

            // The box has already toggled before onClick, so unchecked here means the user tapped
            // the checked box: with item 2 selected, tapping item 2 re-checks it and fires
            // nothing, while tapping item 0 sets mSelectPosition to 0, unchecks the rest and
            // reports 0.
            if (!chk.isChecked()) {// 再次点击已选中项时保持选中
                setChecked(chk, true);

            } else {// 选中
                mSelectPosition = (Integer) chk.getTag();
                notifyAllItemView(mSelectPosition);
                mOnSelectListener.onSelect((Integer) chk.getTag());
            }
        }

    }

    /**
     dip 转换 px
     * @param context
     * @param dipValue
     * @return
     */

    public int dip2px(Context context, float dipValue) {
        // Multiplies by display density and adds 0.5 so the cast rounds: 12.3 dip at density 2.0
        // gives 24.6 + 0.5, cast to 25.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 计算控件大小
     *
     * @param v
     */
    public void measureView(View v) {
        if (v == null) {
            return;
        }
        // UNSPECIFIED on both axes lets the view report its natural size as its measured width and
        // height.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public interface OnSelectListener {
        void onSelect(int index);

    }
    public void setOnSelectListener(OnSelectListener onSelectListener){
        mOnSelectListener=onSelectListener;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(ArrayList<String> data) {
        // The list is kept by reference; later changes to it show only after another setData call.
        mData = data;
        initView();
    }

    /**
     * 设置指定的item可以点击
     *
     */
    public void setCanClick(int position){
        setClickableSelf(position,true);
    }

    public void setClickableSelf(int position, boolean canClick) {
        // Throws for a position outside the items built by setData. Enabling restores the checked
        // or unchecked style; disabling applies the grey style whatever the checked state.
        View itemview = mItemViews.get(position);
        CheckBox chk = (CheckBox) itemview.findViewById(R.id.chk_single);
        chk.setClickable(canClick);
        if(canClick){
            if (chk.isChecked()) {
                itemview.setBackgroundResource(R.drawable.item_single_check);
                chk.setTextColor(mContext.getResources().getColor(
                        R.color.chk_select_color));
            }else {
                itemview.setBackgroundResource(R.drawable.item_single_bg);
                chk.setTextColor(mContext.getResources().getColor(
                        R.color.f500_text_color));
            }
        }else{


                itemview.setBackgroundResource(R.drawable.item_single_uncan_click_bg);
                chk.setTextColor(mContext.getResources().getColor(
                        R.color.f900_text_color));
        }
    }

    /**
     * 设置指定的item不可以点击
     *
     */
    public void setUnCanClick(int position){
        setClickableSelf(position,false);
    }
    public void setCheck(int position){
        // Checks one item and unchecks the rest without calling the listener or touching
        // mSelectPosition; a position out of range leaves every item unchecked.
        for (int index = 0; index < mItemViews.size(); index++) {
            if(index != position){
               setChecked(index,false);
            }else{
                setChecked(index,true);
            }
        }
    }
    public void setUnCheck(int position){
        setChecked(position,false);
    }

    private void setChecked(int index, boolean isChecked) {
        View itemview = mItemViews.get(index);
        CheckBox chk = (CheckBox) itemview.findViewById(R.id.chk_single);
        chk.setChecked(isChecked);
        if (isChecked) {
            itemview.setBackgroundResource(R.drawable.item_single_check);
            chk.setTextColor(mContext.getResources().getColor(
                    R.color.chk_select_color));
        }else {
            itemview.setBackgroundResource(R.drawable.item_single_bg);
            chk.setTextColor(mContext.getResources().getColor(
                    R.color.f500_text_color));
        }
        // Reapplies the grey style so an unclickable item still looks disabled after its checked
        // state changes.
        if (!chk.isClickable()) {
            setClickableSelf(index, false);
        }
    }
    /**
     * Assumes the box's parent is the item view; used only by the click handler, where the box is
     * clickable, so it skips the disabled-style step.
     */
    private void setChecked(CheckBox chk, boolean isChecked) {
        chk.setChecked(isChecked);
        if (isChecked) {
            ((View)chk.getParent()).setBackgroundResource(R.drawable.item_single_check);
            chk.setTextColor(mContext.getResources().getColor(
                    R.color.chk_select_color));
        }else {
            ((View)chk.getParent()).setBackgroundResource(R.drawable.item_single_bg);
            chk.setTextColor(mContext.getResources().getColor(
                    R.color.f500_text_color));
        }
    }
}
