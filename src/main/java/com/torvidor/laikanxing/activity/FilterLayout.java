/*
 * Builds one filter group: a title, a grid with the first showNum (2 × 3 = 6) options, and a
 * second grid that holds the rest and stays hidden until the open bar is tapped. At most one
 * option across both grids is checked at a time. checkedIndex holds that option's index in
 * currentList, or -1 when none is checked, and its name is shown in tv_select_item. Grid positions
 * map onto currentList because showList holds its first items and invisileList the rest, in order.
 * reset() clears the choice from outside, and resetDataList passes a new list to the first grid's
 * adapter.
 */
package com.torvidor.laikanxing.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.adapter.FilterItemAdapterTwo;
import com.torvidor.laikanxing.bean.GoodTypeBean;

import java.util.ArrayList;
import java.util.List;

public class FilterLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {

    private TextView tv_group_type;
    private TextView tv_select_item;

    /**
     * Rows shown before expanding; with numColumns at 3 the list constructors compute showNum = 6.
     */
    private final int LINENUM = 2;
    private int numColumns = LINENUM + 1;

    private GridView gv_list;
    private GridView gv_list_2;
    private LinearLayout layout_open;
    private ImageView imag_arrow;
    private TextView tv_show_open;


    /**
     * 当前列表
     */
    List<GoodTypeBean> currentList = new ArrayList<GoodTypeBean>();
    /**
     * 显示列表
     */
    List<GoodTypeBean> showList = new ArrayList<GoodTypeBean>();
    /**
     * 隐藏列表
     */
    List<GoodTypeBean> invisileList = new ArrayList<GoodTypeBean>();

    /**
     * Index into currentList of the checked option, or -1; options from the second grid are stored
     * offset by showNum.
     */
    private int checkedIndex = -1;

    private View view_line;


    FilterItemAdapterTwo invisileAdapter;

    FilterItemAdapterTwo adapter;

    /**
     * Whether the second grid is shown; flipped by onClick on layout_open and starts false to
     * match the hidden grid.
     */
    boolean isOpen = false;

    /**
     * Number of options in the first grid. It is set only in the list-and-name constructors; the
     * constructors without a type name inflate no layout and find no views.
     */
    private int showNum = 0;

    public FilterLayout(Context context) {
        super(context);
    }

    public FilterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the list but inflates nothing and looks up no views, so showNum stays 0 and the view
     * fields stay null.
     */
    public FilterLayout(Context context, AttributeSet attrs, List<GoodTypeBean> list) {
        super(context, attrs);
        this.currentList = list;
    }

    /**
     * @param list     数据
     * @param typeName 类型名称
     */
    public FilterLayout(Context context, List<GoodTypeBean> list, String typeName) {
        // Inflates filter_item into this layout and splits list. With more than 6 items, the first
        // 6 go to showList, the rest go to invisileList, and the open bar is shown. With 1 to 6
        // items, showList becomes the same list object as currentList and the bar is hidden. With
        // null or an empty list, the first grid gets an empty showList.
        super(context);
        this.currentList = list;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // init view
        View view = mInflater.inflate(R.layout.filter_item, this);

        view_line = view.findViewById(R.id.view_line);

        layout_open = (LinearLayout) view.findViewById(R.id.layout_open);
        tv_select_item = (TextView) view.findViewById(R.id.tv_select_item);
        tv_show_open = (TextView) view.findViewById(R.id.tv_show_open);
        gv_list = (GridView) view.findViewById(R.id.gv_list);
        showNum = LINENUM * numColumns;
        gv_list_2 = (GridView) view.findViewById(R.id.gv_list_2);
        imag_arrow = (ImageView) view.findViewById(R.id.imag_arrow);
        tv_group_type = (TextView) view.findViewById(R.id.tv_group_type);


        tv_group_type.setText(typeName);


        // Example with 8 items: indices 0–5 go to showList and 6–7 to invisileList. Both grid
        // lists hold the same bean objects as currentList, so setChecked on a currentList item
        // shows up in whichever grid renders it once its adapter is notified.
        if (currentList != null && currentList.size() > showNum) {
            for (int i = 0; i < currentList.size(); i++) {
                GoodTypeBean bean = currentList.get(i);

                if (i < showNum) {
                    showList.add(bean);
                } else {
                    invisileList.add(bean);
                }

                invisileAdapter = new FilterItemAdapterTwo(context, invisileList);
                gv_list_2.setAdapter(invisileAdapter);
                gv_list_2.setOnItemSelectedListener(this);
                gv_list_2.setOnItemClickListener(this);

            }

            layout_open.setVisibility(View.VISIBLE);
            layout_open.setOnClickListener(this);

            adapter = new FilterItemAdapterTwo(context, showList);
            gv_list.setAdapter(adapter);

        } else if (currentList != null && currentList.size() > 0) {
            showList = currentList;
            layout_open.setVisibility(View.GONE);
        }

        // The second grid always starts hidden, matching isOpen being false.
        gv_list_2.setVisibility(View.GONE);

        // Set after the branches so the 1-to-6 and empty cases also get an adapter; in the
        // overflow case this replaces the adapter set inside the branch.
        adapter = new FilterItemAdapterTwo(context, showList);
        gv_list.setAdapter(adapter);
        gv_list.setOnItemSelectedListener(this);
        gv_list.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
    }


    /**
     * @param list     数据
     * @param typeName 类型名称
     * @param index    类型index
     */
    public FilterLayout(Context context, List<GoodTypeBean> list, String typeName, int index) {
        // Builds the same view as the constructor above; the only addition is index, where 0 hides
        // the separator line view_line.
        super(context);
        this.currentList = list;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // init view
        View view = mInflater.inflate(R.layout.filter_item, this);

        view_line = view.findViewById(R.id.view_line);

        if (index == 0) {
            view_line.setVisibility(View.GONE);
        }

        layout_open = (LinearLayout) view.findViewById(R.id.layout_open);
        tv_select_item = (TextView) view.findViewById(R.id.tv_select_item);
        tv_show_open = (TextView) view.findViewById(R.id.tv_show_open);
        gv_list = (GridView) view.findViewById(R.id.gv_list);
        showNum = LINENUM * numColumns;
        gv_list_2 = (GridView) view.findViewById(R.id.gv_list_2);
        imag_arrow = (ImageView) view.findViewById(R.id.imag_arrow);
        tv_group_type = (TextView) view.findViewById(R.id.tv_group_type);


        tv_group_type.setText(typeName);


        if (currentList != null && currentList.size() > showNum) {
            for (int i = 0; i < currentList.size(); i++) {
                GoodTypeBean bean = currentList.get(i);

                if (i < showNum) {
                    showList.add(bean);
                } else {
                    invisileList.add(bean);
                }

                invisileAdapter = new FilterItemAdapterTwo(context, invisileList);
                gv_list_2.setAdapter(invisileAdapter);
                gv_list_2.setOnItemSelectedListener(this);
                gv_list_2.setOnItemClickListener(this);

            }

            layout_open.setVisibility(View.VISIBLE);
            layout_open.setOnClickListener(this);

            adapter = new FilterItemAdapterTwo(context, showList);
            gv_list.setAdapter(adapter);

        } else if (currentList != null && currentList.size() > 0) {
            showList = currentList;
            layout_open.setVisibility(View.GONE);
        }

        gv_list_2.setVisibility(View.GONE);

        adapter = new FilterItemAdapterTwo(context, showList);
        gv_list.setAdapter(adapter);
        gv_list.setOnItemSelectedListener(this);
        gv_list.setOnItemClickListener(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only layout_open has this listener, and it is registered only when there are more than
        // showNum options.
        switch (v.getId()) {
            case R.id.layout_open:
                if (isOpen) {
                    imag_arrow.setBackgroundResource(R.drawable.icon_arrow_down);
                    tv_show_open.setText("展开");
                    gv_list_2.setVisibility(View.GONE);
                    isOpen = false;
                } else {
                    imag_arrow.setBackgroundResource(R.drawable.icon_arrow);
                    tv_show_open.setText("收起");
                    gv_list_2.setVisibility(View.VISIBLE);
                    isOpen = false;
                    isOpen = true;

                }
                break;

            default:
                break;
        }


    }

    /**
     * Both grids share this handler and are told apart by view id. A tap on the checked option
     * unchecks it and clears the label; a tap on any other option moves the check there. Both
     * adapters are refreshed because the old and new checked options may sit in different grids.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {

            case R.id.gv_list:
                // The previous option is unchecked before the new one is marked; the label set
                // here is overwritten by either branch below.
                if (checkedIndex != -1) {
                    currentList.get(checkedIndex).setChecked(false);
                    tv_select_item.setText(currentList.get(position).getName());
                }

                if (checkedIndex != position) {
                    currentList.get(position).setChecked(true);
                    checkedIndex = position;
                    tv_select_item.setText(currentList.get(position).getName());
                } else {
                    checkedIndex = -1;
                    tv_select_item.setText("");
                }

                adapter.notifyDataSetChanged();
                if (invisileAdapter != null) {
                    invisileAdapter.notifyDataSetChanged();
                }

                break;

            case R.id.gv_list_2:

                if (checkedIndex != -1) {
                    currentList.get(checkedIndex).setChecked(false);
                }

                // Positions in the second grid are offset by showNum to reach currentList:
                // position 1 with showNum 6 is item 7.
                if (checkedIndex != showNum + position) {
                    currentList.get(showNum + position).setChecked(true);
                    checkedIndex = showNum + position;
                    tv_select_item.setText(currentList.get(showNum + position).getName());
                } else {
                    checkedIndex = -1;
                    tv_select_item.setText("");
                }
                adapter.notifyDataSetChanged();
                if (invisileAdapter != null) {
                    invisileAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }

    }


    /**
     * Clears the current choice, and does nothing when none is set. Only the adapter of the grid
     * that held the option is refreshed: checkedIndex 7 with showNum 6 is past 5, so
     * invisileAdapter is notified.
     */
    public void reset() {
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

    /**
     * Selection (focus) events are received and ignored; taps are handled in onItemClick.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }


    /**
     * Passes the list to the first grid's adapter only; currentList, the second grid and
     * checkedIndex are left unchanged.
     */
    public void resetDataList(List<GoodTypeBean> list) {

        adapter.setTempList(list);

    }


}
