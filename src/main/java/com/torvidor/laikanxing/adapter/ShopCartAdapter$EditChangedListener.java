package com.torvidor.laikanxing.adapter;

import android.text.Editable;
import android.text.TextWatcher;

// 编辑框输入数值改变事件监听类
class ShopCartAdapter$EditChangedListener implements TextWatcher {

    private int position;
    final ShopCartAdapter adapter;

    /**
     * holder is accepted but not kept; only the adapter and the row position are stored.
     */
    public ShopCartAdapter$EditChangedListener(ShopCartAdapter adapter, ShopCartAdapter$ViewHolder holder, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // 编辑框改变之前
    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    // 编辑框改变时

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    // 编辑框改变之后

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text leaves the stored number unchanged, so clearing the field never stores "" as
        // the quantity; the list still redraws.
        if (!"".equals(editable.toString())) {
            adapter.pList.get(position).setNumber(editable.toString());
        }
        adapter.notifyDataSetChanged();
    }

}
