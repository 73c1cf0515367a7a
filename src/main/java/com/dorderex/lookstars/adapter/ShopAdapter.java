/*
 * Binds shop products to card rows. Each card has a cover image with rounded top corners, a title,
 * and a star name that opens that star's StarHomeActivity. It also shows an introduction, the
 * current price, a struck-through original price only when that price is higher, a limited tag and
 * a sold count. The first row gets a larger top margin than the others. showPraise sets a given
 * TextView to a product's praise count, with a red or plain like icon chosen by isPraise.
 */
package com.dorderex.lookstars.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.StarHomeActivity;
import com.dorderex.lookstars.bean.ProductInShopHttpResponseBean;
import com.torvidor.laikanxing.util.DensityUtils;
import com.dorderex.lookstars.util.DigitalUtil;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.LKXViewHolder;
import com.dorderex.lookstars.widget.LKXHalfRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends BaseAdapter{
	private List<ProductInShopHttpResponseBean> malls = new ArrayList<ProductInShopHttpResponseBean>();
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once with 16 and CornerRegion.UP, and shared by every cover image.
	 */
	private DisplayImageOptions halfRoundOptions = ImageLoader.getRoundOptions(16, LKXHalfRoundedBitmapDisplayer.CornerRegion.UP);

	public ShopAdapter(List<ProductInShopHttpResponseBean> malls, Context context) {
		super();
		this.malls = malls;
		this.context = context;
	}

	public void setList(List<ProductInShopHttpResponseBean> list) {
		malls = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return malls.size();
	}

	@Override
	public Object getItem(int position) {
		return malls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ProductInShopHttpResponseBean mall = malls.get(position);
		if (convertView==null) {
			convertView = View.inflate(context, R.layout.item_shop, null);
		}
		final LKXViewHolder holder = LKXViewHolder.getViewHolder(convertView);
		// Margins are given in sp and converted to pixels. Every row gets 10 on the left and right
		// and no bottom margin.
		int magin = 10;
		int bottom = 0;
		final int margin = DensityUtils.sp2px(context,magin);
		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.get(R.id.rl_all_layout).getLayoutParams();
		// Row 0 gets a 105sp top margin and other rows get none. Both branches set the params,
		// because a view recycled from row 0 would otherwise keep the large top margin.
		if (position==0) {
			params.setMargins(margin, DensityUtils.sp2px(context,105), margin, bottom);
			holder.get(R.id.rl_all_layout).setLayoutParams(params);
		} else {
			params.setMargins(margin, bottom, margin, bottom);
			holder.get(R.id.rl_all_layout).setLayoutParams(params);
		}
		((TextView)holder.get(R.id.shopItem_moneyText2)).getPaint().setStrikeThruText(true);

		// get(0) needs at least one picture URL, and an empty list throws
		// IndexOutOfBoundsException.
		imageLoader.displayImage(mall.getPictureUrlList().get(0),
				(ImageView)holder.get(R.id.shopItem_iconImage),
				DensityUtils.dp2px(context,355),DensityUtils.dp2px(context,355),halfRoundOptions);

		((TextView)holder.get(R.id.shopItem_titleText)).setText(mall.getTitle());
		((TextView)holder.get(R.id.click_starname)).setText(mall.getStarName());
		// The final mall is captured on each bind, so the listener opens the star of the product
		// the row currently shows. Each bind replaces the previous listener.
		holder.get(R.id.click_starname).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				context.startActivity(StarHomeActivity.getIntent(context,mall.getStarId()));
			}
		});
		((TextView)holder.get(R.id.show_starinfo1)).setText(mall.getIntroduction());
		// Both price strings are parsed as doubles, so null or non-numeric text throws. For
		// example, "9.9" against "19.9" shows both prices through DigitalUtil.keepTwo with the
		// second struck through, while equal prices hide the second.
		double priceNow = Double.parseDouble(mall.getPrice());
		double price = Double.parseDouble(mall.getOriginalPrice());//价格
		((TextView)holder.get(R.id.shopItem_moneyText1)).setText("￥"+ DigitalUtil.keepTwo(priceNow));
		if(priceNow<price){
			((TextView)holder.get(R.id.shopItem_moneyText2)).setText("￥"+DigitalUtil.keepTwo(price));
			((TextView)holder.get(R.id.shopItem_moneyText2)).setVisibility(View.VISIBLE);
		}else{
			holder.get(R.id.shopItem_moneyText2).setVisibility(View.GONE);
		}
		// Visibility is set in both branches, so a recycled row does not keep another product's
		// limited tag.
		if (mall.isLimited()) {
			holder.get(R.id.tv_limited_shopitem).setVisibility(View.VISIBLE);
		} else {
			holder.get(R.id.tv_limited_shopitem).setVisibility(View.GONE);
		}
		((TextView)holder.get(R.id.shopItem_numText)).setText("已售: "+mall.getSoldNumber()+"件");

		return convertView;
	}

	/**
	 * The icon is drawn at its intrinsic size on the left of tvlink, and the praise count string
	 * is shown as it is.
	 */
	protected void showPraise(final ProductInShopHttpResponseBean mall, TextView tvlink) {
		String praiseNumber = mall.getPraiseNumber();
		final boolean isPraise = mall.isPraise();
		if (isPraise) {
			tvlink.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
					.getDrawable(R.drawable.like_red), null, null, null);
		} else {
			tvlink.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
					.getDrawable(R.drawable.like), null, null, null);
		}
		tvlink.setText(praiseNumber);
	}
}
