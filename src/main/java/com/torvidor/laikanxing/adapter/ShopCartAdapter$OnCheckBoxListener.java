package com.torvidor.laikanxing.adapter;

import android.util.Log;
import android.widget.CompoundButton;

import com.torvidor.laikanxing.bean.MallBean;

// 选择商品的监听类
class ShopCartAdapter$OnCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    final ShopCartAdapter adapter;

    MallBean goodsInfo;

    int position;

    public ShopCartAdapter$OnCheckBoxListener(ShopCartAdapter adapter, MallBean goodsInfo,
            int position) {
        this.adapter = adapter;
        this.goodsInfo = goodsInfo;
        this.position = position;
    }

    /**
     * Writes the state by position into the adapter's current list, not into goodsInfo, then has
     * the listener recompute totals before the redraw.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        adapter.pList.get(position).setChecked(isChecked);
        adapter.freashlistener.onFreashGouWuCheView();
        Log.e("tag", position + "这个选中了");
        for (int i = 0; i < adapter.pList.size(); i++) {
            Log.e("tag", adapter.pList.get(i).isChecked() + "         " + i);
        }

        adapter.notifyDataSetChanged();

    }
}
