/*
 * Holds the views of one order row; HistoryDetailsAdapter finds them once on inflation and gets
 * them back from the row's tag when the row is recycled.
 */
package com.torvidor.laikanxing.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.torvidor.laikanxing.widget.ListViewForScrollViewNoTouch;

final class HistoryDetailsAdapterViewHolder {
	public TextView tvOrderState;
	public TextView tvOrderId;
	public ListViewForScrollViewNoTouch lvOrderDetails;
	public TextView tvTotalNum;
	public TextView tvFreight;
	public TextView tvTotalPrice;
	public TextView tvChaKanWuLiu;
	public TextView tvQueRenShouHuo;
	public ImageView item_history_details_orderdel;
}
