/*
 * Feeds a list view with address rows, each showing the contact, the phone number and the district
 * joined directly to the detail address. The adapter keeps a reference to the caller's list, which
 * setList can swap for another one, triggering a redraw.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.bean.AddressBean;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private List<AddressBean> chanPinList;
	private Context mContext;
	private int type;

	public AddressAdapter(List<AddressBean> chanPinList, Context ct) {
		this.chanPinList = chanPinList;
		mContext = ct;
	}

	/**
	 * The new list is stored by reference, not copied, so later edits to it appear after the next
	 * redraw; notifyDataSetChanged asks attached views to rebind.
	 */
	public void setList(List<AddressBean> list) {
		this.chanPinList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return chanPinList.size();
	}

	@Override
	public Object getItem(int position) {
		return chanPinList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered. The holder taken from the row
		// then serves both new and recycled rows for looking up its text views.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_address, null);
		}
		LKXViewHolder holder = LKXViewHolder.getViewHolder(convertView);
		((TextView) holder.get(R.id.act_address_name)).setText(chanPinList.get(position).getContact());
		((TextView) holder.get(R.id.act_address_phone)).setText(chanPinList.get(position).getPhoneNumber());
		((TextView) holder.get(R.id.act_address_address)).setText(chanPinList.get(position).getDistrict() + chanPinList.get(position).getDetailAddress());
		return convertView;
	}

}
