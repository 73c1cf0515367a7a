/*
 * Adapter that shows each MyListItem's name in a plain TextView. The list is stored by reference,
 * not copied, so the caller must notify the adapter after changing it.
 */
package com.dorderex.lookstars.wheelview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists the names of region rows (MyListItem), one TextView each.
 */
public class MyAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyListItem> list;

    public MyAdapter(Context context, List<MyListItem> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks getItem and getView for no
        // position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id changes whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled view only when it is a TextView; a new row gets no styling, so it
        // shows default TextView text.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        textView.setText(list.get(position).getName());
        return textView;
    }
}
