package com.torvidor.laikanxing.adapter;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

// 购物车中每条记录的控件
public class ShopCartAdapter$ViewHolder {
    final ShopCartAdapter adapter;

    /**
     * Views of one cart row, filled once in getView and kept as the row view's tag.
     */
    public ShopCartAdapter$ViewHolder(ShopCartAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView ivimg, ivAdd, ivDel;
    EditText TvNum;
    TextView TvTitle, TvMoney, item_shopcart_description, TvOldMoney;
    CheckBox checkBox;

}
