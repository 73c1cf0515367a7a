/*
 * Binds a list of shop product beans to rows built from one item layout, reusing recycled rows
 * through LKXViewHolder's cached lookups. Each row shows the first picture with rounded top
 * corners, the title, the star name, the introduction, the current price and the sold count. A
 * struck-through original price appears only when the product is discounted, and a badge appears
 * when the product is limited. Tapping the star name opens that star's home page. setList swaps in
 * a new list and redraws, and showPraise sets a thumb icon and praise count on a given TextView.
 */
package com.torvidor.laikanxing.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.bean.ProductInShopHttpResponseBean;
import com.torvidor.laikanxing.imageloader.LKXHalfRoundedBitmapDisplayer.CornerRegion;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.DigitalUtil;
import com.torvidor.laikanxing.util.LKXViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物商圈的适配器 主要用于显示商品
 */
public class ShopAdapter extends BaseAdapter {

	/**
	 * Replaced by the constructor's list and by setList. getCount and getView read whichever list
	 * is current, so a null list throws on the first getCount.
	 */
	private List<ProductInShopHttpResponseBean> malls = new ArrayList<ProductInShopHttpResponseBean>();
	Context context;

	private LKXImageLoader imageLoader = LKXImageLoader.getInstance();
	/**
	 * Shared by every row: radius 16 applied to the upper corners only, per CornerRegion.UP.
	 */
	private DisplayImageOptions halfRoundOptions = LKXImageLoader
			.getRoundOptions(16, CornerRegion.UP);

	public ShopAdapter(List<ProductInShopHttpResponseBean> malls,
			Context context) {
		this.malls = malls;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.malls.size();
	}

	@Override
	public Object getItem(int position) {
		return this.malls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each product needs at least one picture URL, since the first entry of getPictureUrlList
		// is read below without a check.
		final ProductInShopHttpResponseBean bean = this.malls.get(position);
		View view;
		// A row is inflated only when there is no recycled view. Otherwise the old row's widgets
		// are overwritten, so every visibility below is set in both branches.
		if (convertView == null) {
			view = View.inflate(context, R.layout.mall_list_item, null);
		} else {
			view = convertView;
		}

		// 通过getViewHolder获取缓存.
		LKXViewHolder viewHolder = LKXViewHolder.getViewHolder(view);

		((TextView) viewHolder.get(R.id.mall_item_origin_price))
				.getPaint()
				.setStrikeThruText(true);// 给原价上面加上删除线

		// 图片
		imageLoader.displayImage(bean.getPictureUrlList().get(0),
				(ImageView) viewHolder.get(R.id.mall_item_image),
				DensityUtils.dp2px(context, 355),
				DensityUtils.dp2px(context, 355), halfRoundOptions);

		// 商品标题
		((TextView) viewHolder.get(R.id.mall_item_title)).setText(bean
				.getTitle());
		// 明星名字
		((TextView) viewHolder.get(R.id.mall_item_star_name)).setText(bean
				.getStarName());
		// 明星主页点击
		viewHolder.get(R.id.mall_item_star_name).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The star id arrives as a string and is parsed to long only on tap, so a
				// non-numeric id throws when the name is tapped, not while binding.
				JumpToDetailPageUtil.jumpToHome(context, Long.parseLong(bean.getStarId()));
				
			}
		});

		// 商品简介
		((TextView) viewHolder.get(R.id.mall_item_text))
				.setText(bean.getIntroduction());
		// 现价和原价 根据现价原价判断商品是否打折
		double nowPrice = Double.parseDouble(bean.getPrice());
		// Both prices arrive as strings and are parsed on every bind, so a non-numeric value
		// throws during getView.
		double originPrice = Double.parseDouble(bean.getOriginalPrice());
		((TextView) viewHolder.get(R.id.mall_item_now_price))
				.setText("￥" + DigitalUtil.keepTwo(nowPrice));

		// The original price shows only for a real discount. For example, 59.9 against 99 shows
		// both prices. An equal or higher current price hides the original line with GONE, so it
		// takes no space.
		if (nowPrice < originPrice) {// 根据原价 现价判断是否显示原价
			// 商品原价
			((TextView) viewHolder.get(R.id.mall_item_origin_price))
					.setText("￥" + DigitalUtil.keepTwo(originPrice));
			viewHolder.get(R.id.mall_item_origin_price).setVisibility(View.VISIBLE);
		} else {
			viewHolder.get(R.id.mall_item_origin_price).setVisibility(View.GONE);
		}

		// Set in both branches because a recycled row keeps the previous product's badge state.
		if (bean.isLimited()) {// 判断是否有限量标志
			viewHolder.get(R.id.mall_item_limit_icon).setVisibility(View.VISIBLE);
		} else {
			viewHolder.get(R.id.mall_item_limit_icon).setVisibility(View.GONE);
		}
		// 销量显示
		((TextView) viewHolder.get(R.id.mall_item_seals))
				.setText("已售: " + bean.getSoldNumber() + "件");
		return view;
	}

	public void setList(List<ProductInShopHttpResponseBean> malls) {
		this.malls = malls;
		notifyDataSetChanged();

	}

	/**
	 * Picks the filled or empty thumb drawable by isPraise, places it at intrinsic size on the
	 * left of the TextView, and shows the praise count string as the text.
	 */
	protected void showPraise(ProductInShopHttpResponseBean shop, TextView tv) {
		String praiseNumberText = shop.getPraiseNumber();
		if (shop.isPraise()) {
			tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
					.getDrawable(R.drawable.discover_shop_thumbup), null, null,
					null);
		} else {
			tv.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
					.getDrawable(R.drawable.discover_shop_unthumbup), null,
					null, null);
		}
		tv.setText(praiseNumberText);

	}
}
