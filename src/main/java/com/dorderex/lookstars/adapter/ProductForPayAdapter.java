/*
 * Lists Mall products for payment, each with a picture, title, SKU text, price and an editable
 * quantity. Quantity changes arrive two ways: typing, handled by EditChangedListener, and the plus
 * and minus buttons, handled by OnCountListener. Both write the number into the Mall held in
 * pList, call the OnFreashGouWuCheViewListener and then notifyDataSetChanged. getView detaches the
 * row's previous text watcher before setting text, so rebinding does not write into the wrong
 * item. Tapping the picture opens ProductDetailActivity with that product's id.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.Listener.OnFreashGouWuCheViewListener;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.ProductDetailActivity;
import com.dorderex.lookstars.entity.Mall;
import com.dorderex.lookstars.tools.Util;
import com.dorderex.lookstars.util.ImageLoader;

import java.util.List;

public class ProductForPayAdapter extends BaseAdapter {
	private List<Mall> pList;
	private Context ct;
	/**
	 * Required: setList and both quantity handlers call it without a null check.
	 */
	private OnFreashGouWuCheViewListener freashlistener;

	public ProductForPayAdapter(List<Mall> chanPinList, Context ct, OnFreashGouWuCheViewListener freashlistener) {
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

	public void setList(List<Mall> list) {
		pList = list;
		freashlistener.onFreashGouWuCheView();
		this.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ct).inflate(R.layout.item_productforpay, null);
			holder.ivimg = (ImageView) convertView.findViewById(R.id.item_pay_ivimg);
			holder.TvTitle = (TextView) convertView.findViewById(R.id.item_pay_title);
			holder.TvSku = (TextView) convertView.findViewById(R.id.item_pay_tvsku);
			holder.TvMoney = (TextView) convertView.findViewById(R.id.item_pay_tvMoney);
			holder.TvSize = (TextView) convertView.findViewById(R.id.item_pay_tvsize);
			holder.TvNum = (EditText) convertView.findViewById(R.id.item_pay_tvnum);
			holder.lin_buy_count = (LinearLayout) convertView.findViewById(R.id.lin_buy_count);
			holder.ivAdd = (ImageView) convertView.findViewById(R.id.item_pay_ivadd);
			holder.ivDel = (ImageView) convertView.findViewById(R.id.item_pay_ivdel);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.detail_layout);
			// Square product image about a fifth of the window width; for example, 1080 / 5.3
			// truncates to 203 px.
			int whith = (int) (Util.getWindowWidth(ct) / 5.3);
			LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(whith, whith);
			holder.ivimg.setLayoutParams(ivLayoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The watcher must be removed before setText; otherwise setting the stored number would
		// run afterTextChanged, save it again and trigger another redraw.
		if (holder.numWatcher != null) {
			holder.TvNum.removeTextChangedListener(holder.numWatcher);
		}
		String num = pList.get(position).getNumber();
		// Text is set only for a new holder, a row last bound to another position, or non-empty
		// text that differs from the stored number. An empty field on the same row is left empty,
		// so clearing it to retype is not undone.
		if (holder.numWatcher == null || holder.numWatcher.position != position
				|| (holder.TvNum.length() > 0 && !holder.TvNum.getText().toString().equals(num))) {
			holder.TvNum.setText(num);
		}
		// The fresh watcher carries this position, and the old one was detached above.
		holder.numWatcher = new EditChangedListener(holder.lin_buy_count, position);
		holder.TvNum.addTextChangedListener(holder.numWatcher);
		final Mall bean = pList.get(position);
		// Both buttons share one listener class that branches on the clicked view's id.
		holder.ivAdd.setOnClickListener(new OnCountListener(holder, bean));
		holder.ivDel.setOnClickListener(new OnCountListener(holder, bean));
		ImageLoader.getInstance().displayImage(bean.getPictureUrl(), holder.ivimg);
		holder.TvTitle.setText(bean.getTitle());
		holder.TvSize.setText("x" + bean.getNumber());
		holder.TvMoney.setText("￥" + bean.getPrice());
		holder.TvSku.setText(bean.getSkuDescription());

		holder.ivimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ct, ProductDetailActivity.class);
				intent.putExtra("ProId", bean.getProductId());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ct.startActivity(intent);
			}
		});

		return convertView;
	}

	public class ViewHolder {
		private ImageView ivimg;
		private TextView TvTitle;
		private TextView TvSize;
		private TextView TvMoney;
		private TextView TvSku;
		private EditText TvNum;
		private ImageView ivAdd;
		private ImageView ivDel;
		private LinearLayout lin_buy_count;
		private TextView TvOldMoney;
		private LinearLayout layout;
		private EditChangedListener numWatcher;
	}

	class EditChangedListener implements TextWatcher {

		private CharSequence temp;
		private int editStart;
		private int editEnd;
		private final int charMaxNum = 10;
		private View view;
		private ImageView tvadd;
		private ImageView tvdel;
		private EditText item_pay_tvnum;
		private int position;

		/**
		 * Finds the quantity views inside the given container, so the EditText and buttons must be
		 * children of lin_buy_count.
		 */
		public EditChangedListener(View view, int position) {
			this.view = view;
			tvadd = (ImageView) view.findViewById(R.id.item_pay_ivadd);
			tvdel = (ImageView) view.findViewById(R.id.item_pay_ivdel);
			item_pay_tvnum = (EditText) view.findViewById(R.id.item_pay_tvnum);
			this.position = position;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
			// 设置新的光标所在位置
			item_pay_tvnum.setSelection(item_pay_tvnum.getText().length());
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text is not saved, so the model keeps its last number while the field is
			// blank; the owner is still refreshed.
			if (!"".equals(s.toString())) {
				pList.get(position).setNumber(s.toString());
			}
			freashlistener.onFreashGouWuCheView();
			notifyDataSetChanged();
		}
	}

	/** 购买数量加减，监听 */
	class OnCountListener implements View.OnClickListener {

		private Mall goodsInfo;
		private ViewHolder holder;

		public OnCountListener(ViewHolder holder, Mall goodsInfo) {
			this.goodsInfo = goodsInfo;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// The stored number must parse as an int; Integer.parseInt throws
			// NumberFormatException otherwise.
			int size = Integer.parseInt(goodsInfo.getNumber());
			switch (v.getId()) {
			case R.id.item_pay_ivdel:// 减
				// Minus stops at 1, so 1 stays 1.
				if (size > 1) {
					size--;
					goodsInfo.setNumber(size + "");
				}

				break;
			case R.id.item_pay_ivadd:// 加
				// Plus stops at 99: 98 becomes 99, and 99 stays 99.
				if (size <= 98) {
					size++;
					goodsInfo.setNumber(size + "");
				}

				break;

			default:

				break;
			}
			// Setting TvNum runs the watcher attached in getView, which saves the same number and
			// refreshes once more.
			holder.TvNum.setText(goodsInfo.getNumber());

			holder.TvSize.setText("x" + goodsInfo.getNumber());
			freashlistener.onFreashGouWuCheView();
			notifyDataSetChanged();
		}
	}
}
