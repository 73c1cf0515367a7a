/*
 * Shows a cart-style list of Mall items on a pay screen. Each row has a checkbox, plus and minus
 * quantity buttons, a struck-through original price, the current price and an image that opens the
 * product detail screen. Quantity and checked state are written straight into the Mall objects of
 * the list passed in, and a running count of checked items is kept alongside. Amount changes go to
 * the supplied OnChangeOrderListener: quantity taps on checked rows send the price difference
 * through changOrder. Check toggles send price times quantity through changeOrderWithfreight, with
 * a flag for "all selected" or "none selected".
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.Listener.OnChangeOrderListener;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.ProductDetailActivity;
import com.dorderex.lookstars.bean.Mall;
import com.dorderex.lookstars.util.DigitalUtil;
import com.dorderex.lookstars.util.ImageLoader;
import com.dorderex.lookstars.util.TextUtil;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ProductForPayNoOrderAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy; rows read and write number and checked state on these
     * same Mall objects.
     */
    private List<Mall> pList;
    private Context ct;

    private DisplayImageOptions roundOptions;
    /**
     * Count of checked items, seeded in the constructor and kept in step by OnCheckBoxListener; it
     * is compared with pList.size() and with zero to choose the flag sent with each check change.
     */
    private int selectedCount = 0;
    private OnChangeOrderListener mOnChangeOrderListener;

    public ProductForPayNoOrderAdapter(List<Mall> chanPinList, Context ct, OnChangeOrderListener mOnChangeOrderListener) {
        this.pList = chanPinList;
        // Only items whose own checked flag is set start counted as selected; later checks and
        // unchecks adjust this count.
        for (Mall mall : pList) {
            if (mall.isChecked()) {
                selectedCount++;
            }
        }
        this.ct = ct;
        this.mOnChangeOrderListener = mOnChangeOrderListener;
        // Rounded-corner options with radius 8 on all corners, built once and reused for every row
        // image.
        roundOptions = ImageLoader.getRoundOptions(8, LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);
    }

    @Override
    public int getCount() {
        return pList.size();
    }

    @Override
    public Object getItem(int position) {
        return pList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled: a new view is inflated and its children looked up once, then the
        // holder is stored as the tag and fetched on later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ct).inflate(R.layout.item_shopcart,
                    null);

            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.item_shopcart_ckeckbox);
            holder.ivimg = (ImageView) convertView
                    .findViewById(R.id.item_shopcart_ivimg);
            holder.TvNum = (EditText) convertView
                    .findViewById(R.id.item_shopcart_tvnum);
            holder.ivAdd = (ImageView) convertView
                    .findViewById(R.id.item_shopcart_ivadd);
            holder.ivDel = (ImageView) convertView
                    .findViewById(R.id.item_shopcart_ivdel);
            holder.TvTitle = (TextView) convertView
                    .findViewById(R.id.item_shopcart_title);
            holder.LinDetail = (LinearLayout) convertView
                    .findViewById(R.id.detail_layout);
            holder.item_shopcart_description =
                    (TextView) convertView.findViewById(R.id.item_shopcart_description);
            holder.TvOldMoney = (TextView) convertView.findViewById(R.id.item_shopcart_tvOldMoney);
            holder.TvMoney = (TextView) convertView.findViewById(R.id.item_shopcart_tvMoney);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // TYPE_NULL keeps the soft keyboard away, so the quantity changes only through the add and
        // delete buttons.
        holder.TvNum.setInputType(InputType.TYPE_NULL);

        final Mall bean = pList.get(position);
        // Listeners are replaced on every bind because a recycled row may now show a different
        // Mall; one OnCountListener class serves both buttons and tells them apart by view id.
        holder.ivAdd.setOnClickListener(new OnCountListener(holder, bean));
        holder.ivDel.setOnClickListener(new OnCountListener(holder, bean));
        holder.checkBox.setOnCheckedChangeListener(new OnCheckBoxListener(bean, position));
        ImageLoader.getInstance().displayImage(bean.getPictureUrl(), holder.ivimg, 200, 200, roundOptions);
        // The strike-through flag is OR-ed onto the existing paint flags, so the other flags are
        // kept.
        holder.TvOldMoney.setPaintFlags(holder.TvOldMoney.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.TvTitle.setText(bean.getTitle());
        holder.TvNum.setText(bean.getNumber());
        // Semicolons in the SKU text become two spaces, e.g. "Red;XL" is shown as "Red  XL".
        String skuDesc = bean.getSkuDescription().replace(";", "  ");
        holder.item_shopcart_description.setText(skuDesc);
        // The original price is optional and shows as empty text when missing, but the current
        // price below must always parse as a double.
        if (!TextUtil.isNullString(bean.getOriginalPrice())) {
            holder.TvOldMoney.setText("￥" + DigitalUtil.keepTwo(Double.parseDouble(bean.getOriginalPrice())));
        } else {
            holder.TvOldMoney.setText("");
        }
        holder.TvMoney.setText("￥" + DigitalUtil.keepTwo(Double.parseDouble(bean.getPrice())));
        // This runs after the check listener is attached, so it calls OnCheckBoxListener; that
        // listener does nothing when the Mall already has the same flag, which keeps the selected
        // count from changing on rebinds.
        holder.checkBox.setChecked(bean.isChecked());

        holder.ivimg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ct, ProductDetailActivity.class);
                intent.putExtra("ProId", bean.getProductId());
                // CLEAR_TOP makes an existing ProductDetailActivity in the task come forward, with
                // the activities above it closed, instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ct.startActivity(intent);
            }
        });

        return convertView;
    }

    class OnCountListener implements OnClickListener {
        private ViewHolder holder;
        private Mall goodsInfo;

        public OnCountListener(ViewHolder holder, Mall goodsInfo) {
            this.goodsInfo = goodsInfo;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // money holds the change in this row's total: minus one price on delete, plus one
            // price on add, and 0 when delete is pressed at quantity 1, since the quantity is
            // never taken below 1. E.g. price 12.5 and number 3: add gives number 4 and money
            // 12.5.
            int size = Integer.parseInt(goodsInfo.getNumber());
            double price = Double.parseDouble(goodsInfo.getPrice());
            double money = 0;
            switch (v.getId()) {
                case R.id.item_shopcart_ivdel:
                    if (size > 1) {
                        size = size - 1;
                        money = money - price;
                        goodsInfo.setNumber(size + "");
                    }
                    break;
                case R.id.item_shopcart_ivadd:
                    size = size + 1;
                    money = money + price;
                    goodsInfo.setNumber(size + "");
                    break;
                default:
                    break;
            }
            // Only checked rows count toward the order total, so an unchecked row changes its
            // quantity without telling the listener.
            if (goodsInfo.isChecked()) {
                mOnChangeOrderListener.changOrder(money);
            }
            holder.TvNum.setText(goodsInfo.getNumber());

            notifyDataSetChanged();
        }

    }

    public class ViewHolder {
        private CheckBox checkBox;
        private ImageView ivimg;
        private EditText TvNum;
        private ImageView ivAdd;
        private ImageView ivDel;
        private TextView TvTitle;
        private LinearLayout LinDetail;
        private TextView item_shopcart_description;
        private TextView TvOldMoney;
        private TextView TvMoney;
    }

    class OnCheckBoxListener implements OnCheckedChangeListener {
        Mall goodsInfo;
        int position;

        public OnCheckBoxListener(Mall goodsInfo, int position) {
            this.goodsInfo = goodsInfo;
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The stored flag is read by position; if it already equals isChecked, the call came
            // from setChecked in getView and is ignored.
            Mall mall = pList.get(position);
            if (mall.isChecked() != isChecked) {
                pList.get(position).setChecked(isChecked);
                Log.e("tag", position + "这个选中了");
                for (int i = 0; i < pList.size(); i++) {
                    Log.e("tag", pList.get(i).isChecked() + "         " + i);
                }


                // 计金额 并告知订单
                if (isChecked) {
                    // E.g. price 10.0 and number 3 send 30.0; the flag is true when this check
                    // made every item selected.
                    selectedCount++;
                    // 选中后金额重新计算，告知订单刷新界面
                    double money = (Double.parseDouble(mall.getPrice()))
                            * (Integer.parseInt(mall.getNumber()));
                    if (selectedCount == pList.size()) {
                        mOnChangeOrderListener.changeOrderWithfreight(money, true);
                    } else {
                        mOnChangeOrderListener.changeOrderWithfreight(money, false);
                    }
                } else {
                    // Unchecking sends the row total as a negative amount, e.g. -30.0; the flag is
                    // true once no item is left selected.
                    selectedCount--;
                    double money = 0;
                    // 不选中后金额重新计算，告知订单刷新界面
                    money = money - ((Double.parseDouble(mall.getPrice()))
                            * (Integer.parseInt(mall.getNumber())));
                    if (selectedCount <= 0) {
                        mOnChangeOrderListener.changeOrderWithfreight(money, true);
                    } else {
                        mOnChangeOrderListener.changeOrderWithfreight(money, false);
                    }
                }
                // Rebinds the rows so they show the new checked state.
                notifyDataSetChanged();

            }
        }
    }

}
