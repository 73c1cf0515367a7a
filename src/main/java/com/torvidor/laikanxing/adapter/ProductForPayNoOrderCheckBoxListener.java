/*
 * Keeps a product's checked flag, the adapter's selectedCount and the order total in step when a
 * row's checkbox changes. The product's price times its quantity is added on check and subtracted
 * on uncheck through changeOrderWithfreight. Its boolean is true when the change makes the
 * selection its first item or leaves it empty. After a real change the adapter is told to redraw.
 */
package com.torvidor.laikanxing.adapter;

import android.util.Log;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.torvidor.laikanxing.bean.MallBean;

/**
 * 复选框监听事件
 */
class ProductForPayNoOrderCheckBoxListener implements OnCheckedChangeListener{
	final ProductForPayNoOrderAdapter adapter;
	MallBean goodsInfo;
	int position;
	public ProductForPayNoOrderCheckBoxListener(ProductForPayNoOrderAdapter adapter, MallBean goodsInfo, int position) {
		this.adapter = adapter;
		this.goodsInfo = goodsInfo;
		this.position = position;
	}
	
	//参数①指被操作的复选按钮② 按钮操作后的状态，选择或取消
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	
		// The product is read again from the adapter's list by position instead of using
		// goodsInfo, so it follows whatever entry now sits at that index.
		final MallBean product = adapter.pList.get(position);
		if(product.isChecked()!=isChecked){//避免本来未被点击就触发事件
			product.setChecked(isChecked);
			Log.e("tag", position+"这个选中了");
			
			for(int i=0;i<adapter.pList.size();i++){
				Log.e("tag", adapter.pList.get(i).isChecked()+"         "+i);
			}
			//选中状态，让选中产品与数量+1
			if(isChecked){
				adapter.selectedCount++;
				double price = Double.parseDouble(product.getPrice());
				double changePrice = price * Integer.parseInt(product.getNumber());
				
				// E.g. with nothing selected, checking a product priced 12.5 with quantity 2
				// raises selectedCount to 1 and reports 25.0 with true.
				if(adapter.selectedCount == 1) {
					adapter.mOnChangeOrderListener.changeOrderWithfreight(changePrice,true);
				} else {
					adapter.mOnChangeOrderListener.changeOrderWithfreight(changePrice,false);
				}
			//未选中状态 ，让产品选中数量-1
			}else{
				adapter.selectedCount--;
				double price = Double.parseDouble(product.getPrice());
				double changePrice = 0 - price * Integer.parseInt(product.getNumber());
				// Unchecking the last selected product drops the count to 0, so the negative
				// change is reported with true.
				if(adapter.selectedCount <= 0){
					adapter.mOnChangeOrderListener.changeOrderWithfreight(changePrice,true);
				}else{
					adapter.mOnChangeOrderListener.changeOrderWithfreight(changePrice,false);
				}
			}
			adapter.notifyDataSetChanged();
		}
		
	}

}
