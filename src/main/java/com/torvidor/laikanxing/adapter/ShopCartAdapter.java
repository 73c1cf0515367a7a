package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.ProductDetailActivity;
import com.torvidor.laikanxing.bean.MallBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.listener.OnFreashGouWuCheViewListener;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.DigitalUtil;

import java.util.List;

/**
 * Cart list adapter. Each row edits quantity and selection and opens product detail, and every
 * change goes through freashlistener so totals can be recomputed.
 */
public class ShopCartAdapter extends BaseAdapter {
	private DisplayImageOptions allRoundOptions = LKXImageLoader
			.getRoundOptions(12, CornerRegion.ALL);
	List<MallBean> pList;
	Context mContext;
	OnFreashGouWuCheViewListener freashlistener;

	public ShopCartAdapter(List<MallBean> pList, Context mContext,
			OnFreashGouWuCheViewListener freashlistener) {
		this.pList = pList;
		this.mContext = mContext;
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

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The holder is made once per inflated row and kept as its tag; recycled rows reuse it.
		ShopCartAdapter$ViewHolder holder;
		if (view == null) {
			holder = new ShopCartAdapter$ViewHolder(this);
			view = LayoutInflater.from(mContext).inflate(
					R.layout.shop_cart_list_item, null);
			holder.checkBox = (CheckBox) view
					.findViewById(R.id.chk_select_state);// 购物车条目的CheckBox选中的状态
			holder.ivimg = (ImageView) view.findViewById(R.id.ivShopImg);// 商晶图片
			holder.TvNum = (EditText) view.findViewById(R.id.tvShpNum);// 数量
			holder.ivAdd = (ImageView) view.findViewById(R.id.ivAdd);// 添加
			holder.ivDel = (ImageView) view.findViewById(R.id.ivDlete);// 删除
			holder.TvTitle = (TextView) view.findViewById(R.id.tvTitle);// 商品名称
			holder.item_shopcart_description = (TextView) view
					.findViewById(R.id.item_shopcart_description);// 项目描述
			holder.TvOldMoney = (TextView) view.findViewById(R.id.tvOldMoney);// 老金额
			holder.TvMoney = (TextView) view.findViewById(R.id.tvMoney);// 新金额
			view.setTag(holder);
		} else {
			holder = (ShopCartAdapter$ViewHolder) view.getTag();
		}
		holder.TvNum.addTextChangedListener(new ShopCartAdapter$EditChangedListener(this, holder,
				position));

		// TYPE_NULL keeps the quantity field from taking soft-keyboard input, so it normally
		// changes through ivAdd and ivDel.
		holder.TvNum.setInputType(InputType.TYPE_NULL);

		final MallBean m = pList.get(position);
		// CheckBox的Listen

		holder.ivAdd.setOnClickListener(new ShopCartAdapter$OnCountListener(this, holder, m));
		holder.ivDel.setOnClickListener(new ShopCartAdapter$OnCountListener(this, holder, m));
		// This listener is attached before setChecked below, so a recycled row's old listener
		// never writes this item's state into the previous position.
		holder.checkBox.setOnCheckedChangeListener(new ShopCartAdapter$OnCheckBoxListener(this, m,
				position));

		LKXImageLoader.getInstance().displayImage(m.getPictureUrl(),
				holder.ivimg,
				DensityUtils.sp2px(mContext, 100),
				DensityUtils.sp2px(mContext, 100)/* 图片的宽高 */, allRoundOptions);
		holder.TvOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.TvTitle.setText(m.getTitle());
		holder.TvNum.setText(m.getNumber());
		String des = m.getSkuDescription();
		// Semicolons in the SKU description become two spaces, e.g. "Red;XL" shows as "Red  XL"; a
		// null description throws.
		des = des.replace(";", "  ");
		holder.item_shopcart_description.setText(des);
		// Both prices are numeric strings; parseDouble throws on null or non-numeric text.
		double originPrice = Double.parseDouble(m.getOriginalPrice());
		holder.TvOldMoney.setText("￥" + DigitalUtil.keepTwo(originPrice));
		double price = Double.parseDouble(m.getPrice());
		holder.TvMoney.setText("￥" + DigitalUtil.keepTwo(price));
		holder.checkBox.setChecked(m.isChecked());
		holder.ivimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ProductDetailActivity.class);
				intent.putExtra("ProId", m.getProductId());
				// CLEAR_TOP brings an existing ProductDetailActivity in the task forward by
				// closing the activities above it, instead of stacking another.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				
			}
		});
		return view;
	}

	/**
	 * Swaps the list by reference, tells the listener first so totals follow the new list, then
	 * redraws.
	 */
	public void setList(List<MallBean> timeList) {
		this.pList = timeList;
		freashlistener.onFreashGouWuCheView();

		notifyDataSetChanged();
	}
}
