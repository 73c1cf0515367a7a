/*
 * Renders saved addresses as rows showing the contact, the phone and the district joined to the
 * detail address. Each row has one action button whose label depends on the mode fixed at
 * construction. A tap on that button goes through a MyOnClickListener to the OperationInterface
 * the owning screen registered. It carries the mode and the row position, and the screen decides
 * what to do with them.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.AddressManagerActivity;
import com.torvidor.laikanxing.bean.AddressBean;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private List<AddressBean> addressList;
	private Context mContext;
	OperationInterface operationInterface;

	public void setOperationInterface(OperationInterface operationInterface) {
		this.operationInterface = operationInterface;
	}

	/**
	 * The operation currently
	 */
	private int mCurrentOperation;

	/**
	 * currentOperation is kept for the adapter's lifetime; getView compares it with
	 * AddressManagerActivity.OPERATION_DELETE to choose the button label.
	 */
	public AddressAdapter(List<AddressBean> addressList, Context mContext, int currentOperation) {
		this.addressList = addressList;
		this.mContext = mContext;
		this.mCurrentOperation = currentOperation;
	}

	@Override
	public int getCount() {
		return addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_address_item_xml, null);
		}

		// Called with either the new or the recycled row; vh.get returns that row's child views by
		// id for the bindings below.
		LKXViewHolder vh = LKXViewHolder.getViewHolder(convertView);
		((TextView) vh.get(R.id.tv_name)).setText(addressList.get(position).getContact());
		((TextView) vh.get(R.id.tv_phone)).setText(addressList.get(position).getPhoneNumber());
		((TextView) vh.get(R.id.tv_address)).setText(addressList.get(position).getDistrict() + addressList.get(position).getDetailAddress());

		// OPERATION_DELETE is delete, anything else is edit
		if (mCurrentOperation == AddressManagerActivity.OPERATION_DELETE) {
			((TextView) vh.get(R.id.tv_edit)).setText("删除");
		} else {
			((TextView) vh.get(R.id.tv_edit)).setText("编辑");
		}

		// A new listener is attached on every bind, so a recycled row reports the position it now
		// shows, not the one it was created for. For example, a row reused for position 4 in
		// delete mode reports (OPERATION_DELETE, 4).
		vh.get(R.id.tv_edit).setOnClickListener(new MyOnClickListener(this, mCurrentOperation, position));

		return convertView;
	}

	/**
	 * Swaps the list reference and redraws; the operation mode stays as it was.
	 */
	public void setList(List<AddressBean> addressList) {
		this.addressList = addressList;
		notifyDataSetChanged();
	}

	static class MyOnClickListener
	    implements View.OnClickListener
	{

	    private int operation;
	    private int position;
	    final AddressAdapter adapter;

	    public void onClick(View view)
	    {
	        // setOperationInterface must have been called before the first tap, because the call
	        // goes straight to operationInterface.
	        adapter.operationInterface.onClickOperation(operation, position);
	    }

	    public MyOnClickListener(AddressAdapter addressAdapter, int operation, int position)
	    {
	        adapter = addressAdapter;
	        this.operation = operation;
	        this.position = position;
	    }
	}

	/**
	 * 操作的回调接口
	 * 
	 */
	public interface OperationInterface {
		/**
		 * 操作的回调接口
		 */
		void onClickOperation(int operationType,int position);
	}
}
