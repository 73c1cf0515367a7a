/*
 * Shows shopping cart items, each with a selection checkbox, a rounded picture, a title, an SKU
 * description, the original and current prices, and a quantity field with plus and minus buttons.
 * getView builds or reuses a ViewHolder and attaches fresh listeners bound to the row's position
 * and bean on every bind. The listener classes write changes back into the beans in pList. Some
 * then call freashlistener so the host can recompute the cart, and all call notifyDataSetChanged
 * to redraw rows. Tapping the picture opens the product detail page. setList replaces the data,
 * notifies freashlistener, then redraws.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.content.Intent;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.CompoundButton;

public class ShopCartAdapter extends BaseAdapter {
	/**
	 * All four corners rounded with radius 12, shared by every row.
	 */
	private DisplayImageOptions allRoundOptions = LKXImageLoader
			.getRoundOptions(12, CornerRegion.ALL);
	List<MallBean> pList;
	Context mContext;
	/**
	 * Called after a checkbox or plus/minus change and on setList, so the host can refresh its
	 * cart summary.
	 */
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
		ViewHolder holder;
		// Widgets are looked up once per inflated row and kept in the holder stored as the view's
		// tag.
		if (view == null) {
			holder = new ViewHolder(this);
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
			holder = (ViewHolder) view.getTag();
		}
		// The previous watcher must be detached before setText below. Otherwise binding the new
		// value would fire the old watcher with the old row's position and write this quantity
		// into a different bean.
		if (holder.numWatcher != null) {
			holder.TvNum.removeTextChangedListener(holder.numWatcher);
		}
		holder.numWatcher = new EditChangedListener(this, holder, position);

		// TYPE_NULL keeps the soft keyboard from opening for the quantity field, so the plus and
		// minus buttons set the number.
		holder.TvNum.setInputType(InputType.TYPE_NULL);

		final MallBean product = pList.get(position);
		// CheckBox的Listen

		holder.ivAdd.setOnClickListener(new OnCountListener(this, holder, product));
		// Both buttons share one listener class, which tells them apart by view id.
		holder.ivDel.setOnClickListener(new OnCountListener(this, holder, product));
		holder.checkBox.setOnCheckedChangeListener(new OnCheckBoxListener(this, product,
				position));

		LKXImageLoader.getInstance().displayImage(product.getPictureUrl(),
				holder.ivimg,
				DensityUtils.sp2px(mContext, 100),
				DensityUtils.sp2px(mContext, 100)/* 图片的宽高 */, allRoundOptions);
		holder.TvOldMoney.getPaint().setStrikeThruText(true);
		holder.TvTitle.setText(product.getTitle());
		holder.TvNum.setText(product.getNumber());
		// Added only after setText, so binding this row's own value does not trigger the watcher.
		holder.TvNum.addTextChangedListener(holder.numWatcher);
		String des = product.getSkuDescription();
		// Semicolons in the SKU description become two spaces, so "color:red;size:L" shows as
		// "color:red  size:L".
		des = des.replace(";", "  ");
		holder.item_shopcart_description.setText(des);
		// Both prices are parsed from strings on every bind, and non-numeric input throws here.
		double originPrice = Double.parseDouble(product.getOriginalPrice());
		holder.TvOldMoney.setText("￥" + DigitalUtil.keepTwo(originPrice));
		double price = Double.parseDouble(product.getPrice());
		holder.TvMoney.setText("￥" + DigitalUtil.keepTwo(price));
		// This runs after the new OnCheckBoxListener is attached. If the recycled box's state
		// differs, the listener fires and writes the same value back, then refreshes the host and
		// redraws.
		holder.checkBox.setChecked(product.isChecked());
		holder.ivimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ProductDetailActivity.class);
				intent.putExtra("ID", product.getProductId());
				// If a ProductDetailActivity already runs in the task, the activities above it are
				// cleared before it is shown.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				
			}
		});
		return view;
	}

	public void setList(List<MallBean> timeList) {
		this.pList = timeList;
		freashlistener.onFreashGouWuCheView();

		notifyDataSetChanged();
	}

	// 编辑框输入数值改变事件监听类
	static class EditChangedListener implements TextWatcher {

	    /**
	     * The row index the watcher was created for. It never changes, which is why getView
	     * detaches the old watcher when a row is reused.
	     */
	    private int position;
	    final ShopCartAdapter adapter;

	    public EditChangedListener(ShopCartAdapter adapter, ViewHolder holder, int position) {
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
	        // Text equal to the stored number is ignored. This is the case when OnCountListener
	        // sets the field after updating the bean, so that path causes no extra redraw.
	        if (editable.toString().equals(adapter.pList.get(position).getNumber())) {
	            return;
	        }
	        // An empty field leaves the stored number unchanged, but the list still redraws, which
	        // rebinds the field to the stored value.
	        if (!"".equals(editable.toString())) {
	            adapter.pList.get(position).setNumber(editable.toString());
	        }
	        adapter.notifyDataSetChanged();
	    }

	}

	// 选择商品的监听类
	static class OnCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
	    final ShopCartAdapter adapter;

	    MallBean goodsInfo;

	    int position;

	    public OnCheckBoxListener(ShopCartAdapter adapter, MallBean goodsInfo,
	            int position) {
	        this.adapter = adapter;
	        this.goodsInfo = goodsInfo;
	        this.position = position;
	    }

	    @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	        // Writes the new state into the bean at this row's position, which setChecked in
	        // getView restores when the row is rebound.
	        adapter.pList.get(position).setChecked(isChecked);
	        adapter.freashlistener.onFreashGouWuCheView();
	        Log.e("tag", position + "这个选中了");
	        for (int i = 0; i < adapter.pList.size(); i++) {
	            Log.e("tag", adapter.pList.get(i).isChecked() + "         " + i);
	        }

	        adapter.notifyDataSetChanged();

	    }
	}

	// 控制加减的类
	static class OnCountListener implements View.OnClickListener {
	    final ShopCartAdapter adapter;
	    private ViewHolder holder;
	    private MallBean goodsInfo;

	    public OnCountListener(ShopCartAdapter adapter, ViewHolder viewHolder,
	            MallBean info) {
	        this.adapter = adapter;
	        this.goodsInfo = info;
	        this.holder = viewHolder;

	    }

	    @Override
	    public void onClick(View view) {
	        String number = goodsInfo.getNumber();
	        // The quantity is stored as a string and parsed on each tap, so a non-numeric value
	        // throws here.
	        int count = Integer.parseInt(number);
	        switch (view.getId()) {
	        // 只有删除
	            case R.id.ivDlete:
	                // Minus stops at 1: a count of 3 becomes "2", while a count of 1 stays "1".
	                if (count > 1) {
	                    count--;
	                    goodsInfo.setNumber(String.valueOf(count));
	                }

	                break;
	            // 只有添加
	            case R.id.ivAdd:
	                // Plus has no upper bound here.
	                count++;
	                goodsInfo.setNumber(String.valueOf(count));
	                break;
	        }

	        // 改变数量后修改总数量与总价
	        holder.TvNum.setText(goodsInfo.getNumber());
	        // Runs after the bean is updated. The setText just before it fires the row's watcher,
	        // which returns early because the text matches the stored number.
	        adapter.freashlistener.onFreashGouWuCheView();
	        adapter.notifyDataSetChanged();

	    }
	}

	// 购物车中每条记录的控件
	public static class ViewHolder {
	    final ShopCartAdapter adapter;

	    public ViewHolder(ShopCartAdapter adapter) {
	        this.adapter = adapter;
	    }

	    ImageView ivimg, ivAdd, ivDel;
	    EditText TvNum;
	    TextView TvTitle, TvMoney, item_shopcart_description, TvOldMoney;
	    CheckBox checkBox;
	    /**
	     * The watcher currently attached to TvNum, kept so getView can detach it before rebinding
	     * the row.
	     */
	    TextWatcher numWatcher;

	}
}
