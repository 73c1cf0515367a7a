package com.torvidor.laikanxing.adapter;

import android.view.View;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.bean.MallBean;

// 控制加减的类
class ShopCartAdapter$OnCountListener implements View.OnClickListener {
    final ShopCartAdapter adapter;
    private ShopCartAdapter$ViewHolder holder;
    private MallBean goodsInfo;

    public ShopCartAdapter$OnCountListener(ShopCartAdapter adapter, ShopCartAdapter$ViewHolder viewHolder,
            MallBean info) {
        this.adapter = adapter;
        this.goodsInfo = info;
        this.holder = viewHolder;

    }

    @Override
    public void onClick(View view) {
        String number = goodsInfo.getNumber();
        // number must parse as an int or this throws.
        int n = Integer.parseInt(number);
        switch (view.getId()) {
        // 只有删除
            case R.id.ivDlete:
                // Delete stops at 1, so the quantity never drops below one: "3" becomes "2", "1"
                // stays "1". Add has no upper bound.
                if (n > 1) {
                    n--;
                    goodsInfo.setNumber(String.valueOf(n));
                }

                break;
            // 只有添加
            case R.id.ivAdd:
                n++;
                goodsInfo.setNumber(String.valueOf(n));
                break;
        }

        // 改变数量后修改总数量与总价
        holder.TvNum.setText(goodsInfo.getNumber());
        adapter.freashlistener.onFreashGouWuCheView();
        adapter.notifyDataSetChanged();

    }
}
