/*
 * Adapter that shows TipMessageBean rows in the platform's two-line list item, with the title in
 * text1 and the content in text2. The list is held by reference. setBeanList swaps in a new list
 * and triggers a redraw.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvidor.laikanxing.bean.TipMessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bulletin list of TipMessageActivity: one row per notice, its title over its content.
 */
public class TipMessageAdapter extends BaseAdapter {
    private Context context;
    private List<TipMessageBean> beanList = new ArrayList<TipMessageBean>();

    public TipMessageAdapter(List<TipMessageBean> beanList, Context context) {
        this.beanList = beanList;
        this.context = context;
    }

    /**
     * Stores the given list without copying it, so later changes to that list show only after
     * another notifyDataSetChanged.
     */
    public void setBeanList(List<TipMessageBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered; passing parent with false gives the
            // row the list's layout params without attaching it, since the list view attaches
            // returned rows itself.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // Both texts are set on every bind, so a recycled row never keeps the previous notice's
        // title or content.
        TipMessageBean bean = beanList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getContent());
        return convertView;
    }
}
