/*
 * Binds a list of Mall cart items to rows that show an image, title, SKU description,
 * struck-through original price, current price, a quantity field and a check box. Each row's add
 * and delete buttons, text watcher and check box write straight into the Mall objects in the
 * shared list. They then call the refresh listener and notifyDataSetChanged, so the whole list
 * rebinds. getView must detach a recycled row's old watcher before binding, because each watcher
 * is tied to a list position. Tapping a row's image opens ProductDetailActivity for that item's
 * product id.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.Listener.OnFreashGouWuCheViewListener;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.ProductDetailActivity;
import com.dorderex.lookstars.bean.Mall;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.DigitalUtil;
import com.dorderex.lookstars.util.ImageLoader;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ShopCartAdapter extends BaseAdapter {

    private Context ct;
    private List<Mall> pList;

    private OnFreashGouWuCheViewListener freashlistener;

    public ShopCartAdapter(List<Mall> chanPinList, Context ct,
                           OnFreashGouWuCheViewListener freashlistener) {
        this.pList = chanPinList;
        this.ct = ct;
        this.freashlistener = freashlistener;
    }

    @Override
    public int getCount() {
        return pList.size();
    }

    @Override
    public Object getItem(int position) {
        return pList.get(position);
    }

    /**
     * Swaps in the new list by reference and tells the refresh listener before asking the list to
     * rebind every row.
     */
    public void setList(List<Mall> list) {
        this.pList = list;
        freashlistener.onFreashGouWuCheView();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Built once per adapter from ImageLoader.getRoundOptions with rounding on all corners, and
     * reused for every row's image load.
     */
    private DisplayImageOptions allRoundOptions = ImageLoader.getRoundOptions(12,
            LKXHalfRoundedBitmapDisplayer.CornerRegion.ALL);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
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
            holder.item_shopcart_description = (TextView) convertView
                    .findViewById(R.id.item_shopcart_description);
            holder.TvOldMoney = (TextView) convertView
                    .findViewById(R.id.item_shopcart_tvOldMoney);
            holder.TvMoney = (TextView) convertView
                    .findViewById(R.id.item_shopcart_tvMoney);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // a recycled row must not keep the watcher of its previous position
        if (holder.textWatcher != null) {
            holder.TvNum.removeTextChangedListener(holder.textWatcher);
        }
        // The new watcher captures this row's current position, so edits to the field land on the
        // item now shown, not the one the view was first created for.
        holder.textWatcher = new EditChangedListener(holder, position);
        holder.TvNum.addTextChangedListener(holder.textWatcher);
        // TYPE_NULL means no soft keyboard is offered, so the count normally changes only through
        // the add and delete buttons.
        holder.TvNum.setInputType(InputType.TYPE_NULL);
        // 设置数据
        final Mall bean = pList.get(position);
        // 监听数量变化的按钮
        holder.ivAdd.setOnClickListener(new OnCountListener(holder, bean));
        // Both buttons share one listener class, and OnCountListener tells them apart by view id.
        holder.ivDel.setOnClickListener(new OnCountListener(holder, bean));
        // 监听选择按钮
        holder.checkBox.setOnCheckedChangeListener(new OnCheckBoxListener(bean,
                position));

        // 产品图片
        ImageLoader.getInstance().displayImage(bean.getPictureUrl(),
                holder.ivimg, DensityUtils.sp2px(ct, 100),
                DensityUtils.sp2px(ct, 100), allRoundOptions);
        // 添加TextView原价的删除线
        holder.TvOldMoney.getPaint().setStrikeThruText(true);

        holder.TvTitle.setText(bean.getTitle());
        // Setting the text fires the watcher attached above; its equality check sees the same
        // number and returns without another rebind.
        holder.TvNum.setText(bean.getNumber());
        String oldDescription = bean.getSkuDescription();
        // Separators in the SKU text become two spaces, so "red;XL" shows as "red  XL"; a null
        // description throws here.
        String newDescription = oldDescription.replace(";", "  ");
        holder.item_shopcart_description.setText(newDescription);
        // Both prices are parsed with Double.parseDouble before DigitalUtil.keepTwo formats them,
        // so a null or non-numeric price string throws while the row is bound.
        holder.TvOldMoney.setText("￥"
                + DigitalUtil.keepTwo(Double.parseDouble(bean
                .getOriginalPrice())));
        holder.TvMoney.setText("￥"
                + DigitalUtil.keepTwo(Double.parseDouble(bean.getPrice())));
        holder.checkBox.setChecked(bean.isChecked());

        holder.ivimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ct, ProductDetailActivity.class);
                intent.putExtra("ProId", bean.getProductId());
                // With CLEAR_TOP, if a ProductDetailActivity is already in the task, the
                // activities above it are finished rather than another copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ct.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches one row's views in the row's tag. textWatcher is kept so that the next bind of a
     * recycled row can remove it.
     */
    public class ViewHolder {
        private CheckBox checkBox;
        private ImageView ivimg;
        private ImageView ivAdd;
        private ImageView ivDel;
        private TextView TvTitle;
        private TextView TvMoney;
        private TextView TvOldMoney;
        private EditText TvNum;
        private LinearLayout LinDetail;
        private TextView item_shopcart_description;
        private EditChangedListener textWatcher;

    }

    // 编辑框的监听器
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;// 监听前的文本
        private int editStart;// 光标开始位置
        private int editEnd;// 光标结束位置
        private final int charMaxNum = 10;
        // 增加减少Button
        private ImageView tvadd;
        private ImageView tvdel;
        private EditText item_pay_tvnum;
        private View view;
        private int position;

        /**
         * Holds the position given at bind time; afterTextChanged reads and writes pList at that
         * index.
         */
        public EditChangedListener(ViewHolder viewholder, int position) {
            this.tvadd = viewholder.ivAdd;
            this.tvdel = viewholder.ivDel;
            this.item_pay_tvnum = viewholder.TvNum;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Guards against a rebind loop. getView calls setText with the stored number, and
            // without this return each such call would run notifyDataSetChanged and so another
            // getView.
            if (s.toString().equals(pList.get(position).getNumber())) {
                return;
            }
            // Empty text leaves the stored number untouched, and the rebind below writes it back,
            // so clearing a field that held "3" shows "3" again.
            if (!"".equals(s.toString())) {
                pList.get(position).setNumber(s.toString());
            }
            notifyDataSetChanged();

        }

    }

    /**
     * Handles both quantity buttons for the one Mall item captured at bind time.
     */
    class OnCountListener implements View.OnClickListener {
        private ViewHolder holder;
        private Mall goodsInfo;

        public OnCountListener(ViewHolder holder, Mall mall) {
            this.goodsInfo = mall;
            this.holder = holder;
        }

        @Override
        public void onClick(final View v) {

            // Parses the stored count, so a non-numeric number string throws
            // NumberFormatException.
            int num = Integer.parseInt(goodsInfo.getNumber());
            switch (v.getId()) {
                case R.id.item_shopcart_ivdel:
                    // Decrement stops at 1: a count of 3 becomes 2, while a count of 1 stays 1.
                    // Increment has no upper bound here.
                    if (num > 1) {
                        num -= 1;
                        goodsInfo.setNumber(num + "");
                    }
                    break;
                case R.id.item_shopcart_ivadd:

                    num += 1;
                    goodsInfo.setNumber(num + "");
                    break;
                default:
                    break;
            }

            // The field's watcher then sees text equal to the stored number and returns early,
            // which leaves the refresh and rebind below to this listener.
            holder.TvNum.setText(goodsInfo.getNumber());
            freashlistener.onFreashGouWuCheView();
            notifyDataSetChanged();
        }

    }

    /**
     * Records the check state of the item at the bound position and triggers a refresh of the cart
     * view and the list.
     */
    class OnCheckBoxListener implements android.widget.CompoundButton.OnCheckedChangeListener {

        Mall goodsInfo;
        int position;

        public OnCheckBoxListener(Mall mall, int position) {
            this.goodsInfo = mall;
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // Looks the item up by position in the current pList at the moment of the event.
            Mall goodsInfo2 = pList.get(position);
            goodsInfo2.setChecked(isChecked);
            freashlistener.onFreashGouWuCheView();
            // Logs the toggled position and then every item's checked flag together with its
            // index.
            Log.e("tag", position + "这个选中了");
            for (int i = 0; i < pList.size(); i++) {
                Log.e("tag", pList.get(i).isChecked() + "         " + i);
            }
            notifyDataSetChanged();
        }

    }


}
