/*
 * Shows the shop's product list in a pull-to-refresh list, paged by the index of the last loaded
 * product, with sort tabs for comprehensive, sales and price order and a filter popup built from
 * fetched categories. Every request goes through NetShop with shopHandler, whose handleSuccess
 * checks msg.what to tell a product page, the cart count and the category data apart. The tabs,
 * the popup and the refresh callbacks all share mallsList, lastIndex, the search bean and
 * isSorting. initViews must run before initListeners, initData and the refresh callbacks, because
 * they all use the views, adapter and handler it creates.
 */
package com.torvidor.laikanxing.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListenerUpAndDown;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.FilterLayout;
import com.torvidor.laikanxing.activity.ProductDetailActivity;
import com.torvidor.laikanxing.activity.ShoppingCartActivity;
import com.torvidor.laikanxing.activity.util.JumpToDetailPageUtil;
import com.torvidor.laikanxing.adapter.ShopAdapter;
import com.torvidor.laikanxing.bean.CategoryShopBean;
import com.torvidor.laikanxing.bean.GoodTypeBean;
import com.torvidor.laikanxing.bean.ProductInShopHttpResponseBean;
import com.torvidor.laikanxing.bean.ShopSearchContentBean;
import com.torvidor.laikanxing.fragment.base.LKXFragment;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.imageloader.LKXImageLoader;
import com.torvidor.laikanxing.net.NetShop;
import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;
import com.torvidor.laikanxing.util.RequestThread;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 商城页面
 */
@SuppressLint("NewApi") public class FragmentShop extends LKXFragment
		implements OnClickListener, OnItemClickListener, OnRefreshListenerUpAndDown<ListView> {

	PullToRefreshListView listView;
	ShopAdapter mallAdapter;
	private NetHandler shopHandler;
	private Context mContext;
	private RelativeLayout rl_title_layout;
	/**
	 * This same list instance is given to the adapter, so it is always cleared and appended in
	 * place, never replaced.
	 */
	List<ProductInShopHttpResponseBean> mallsList = new ArrayList<ProductInShopHttpResponseBean>();
	/**
	 * Paging cursor sent with each product request; 0 asks for the first page, otherwise it holds
	 * the index of the last product loaded.
	 */
	long lastIndex = 0;
	private TextView tv_comprehensive, tv_sales, tv_price, tv_filter;
	/**
	 * Holds the sort flags and filter ids; it is serialized into the search string on every
	 * product request, so it must already be updated before a request is sent.
	 */
	private ShopSearchContentBean shopSearchContentBean = new ShopSearchContentBean();
	// 刷新时为全部清除，刷的是最新的，否则为加载
	boolean isSorting = true;
	/**
	 * 0 comprehensive, 1 sales, 2 price, 3 filter; unSelcetOther reads it to undo the previous
	 * tab's styling and search parameters.
	 */
	private int oldSelectedTabIndex = 0;

	private ImageView show_img_price;
	private ImageView show_img_filter;
	private View layout_price;
	private View popWindowLine;
	/**
	 * Stays null until buildPopWindow runs with a non-null category bean; the filter tab checks
	 * for null before showing it.
	 */
	private PopupWindow mPopup;
	TextView tvCartNum;
	private ImageView productdetail_shopImage;
	CategoryShopBean categoryShopBean;

	private FilterLayout filterLayoutType;
	private FilterLayout filterLayoutStar;
	private FilterLayout filterLayoutEpisode;
	private LinearLayout linear;

	@Override public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// 页面隐藏的时候，清理内存缓存
			LKXImageLoader.getInstance().clearMemoryCache();
		}
	}

	@SuppressLint("InflateParams") @Override protected View initViews() {
		mContext = getActivity();
		View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_shop, null);

		shopHandler = new NetHandler(getActivity()) {
			@Override public void handleSuccess(Message msg) {

				// 商品列表
				if (msg.what == 104) {
					// The refresh indicator is stopped before anything else, so an empty page
					// still ends the pull gesture.
					listView.onRefreshComplete();
					if (isSorting) {
						mallsList.clear();
						isSorting = false;
					}

					@SuppressWarnings("unchecked") List<ProductInShopHttpResponseBean> productList =
							(List<ProductInShopHttpResponseBean>) msg.obj;
					if (productList != null && productList.size() > 0) {
						for (ProductInShopHttpResponseBean bean : productList) {
							mallsList.add(bean);
						}
						// The cursor comes from the last item's index string, so if the list ends
						// with items indexed "40" and "39", the next pull-up sends 39; a
						// non-numeric index makes parseLong throw.
						lastIndex = Long.parseLong(mallsList.get(mallsList.size() - 1).getIndex());
					}
					// Called even when the page was empty, so a list cleared earlier is redrawn
					// empty.
					mallAdapter.setList(mallsList);
				}

				// 购物车数量
				if (msg.what == RequestThread.NumProductInCart) {
					// String.valueOf turns a null obj into the text "null", which is why that text
					// is checked before parsing.
					String cartNum = String.valueOf(msg.obj).trim();
					MethodUtils.myLog(getActivity(), cartNum + "数量");
					if (!cartNum.equals("null")) {
						// A count of 150 shows "99+", 0 or less shows blank text with no badge
						// background, and 5 shows "5".
						if (Integer.parseInt(cartNum) > 99) {
							tvCartNum.setText("99+");
							tvCartNum.setBackgroundResource(R.drawable.corner_bg_shell_cart);
						} else if (Integer.parseInt(cartNum) <= 0) {
							tvCartNum.setText("");
							tvCartNum.setBackground(null);
						} else {
							tvCartNum.setText(cartNum);
							tvCartNum.setBackgroundResource(R.drawable.corner_bg_shell_cart);
						}
					}
				}

				// 商品分类
				if (msg.what == RequestThread.categories) {
					categoryShopBean = (CategoryShopBean) msg.obj;
					// A popup is inflated on each category response, so a pull-down refresh, which
					// requests categories again, builds a new popup and new filter sections.
					buildPopWindow();
				}
			}
		};

		rl_title_layout = (RelativeLayout) view.findViewById(R.id.shopcontaintfrag_rl_title);

		tvCartNum = (TextView) view.findViewById(R.id.tv_cart_num);

		productdetail_shopImage = (ImageView) view.findViewById(R.id.productdetail_shopImage);
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_product_list);
		listView.getRefreshableView().setSelector(new ColorDrawable(0x00000000));
		// BOTH enables pull-down to reload from the start and pull-up to load the next page.
		listView.setMode(Mode.BOTH);

		popWindowLine = view.findViewById(R.id.shop_line);

		tv_comprehensive = (TextView) view.findViewById(R.id.tv_product_comprehensive);
		tv_sales = (TextView) view.findViewById(R.id.tv_product_sale);
		layout_price = view.findViewById(R.id.shopcontaintfrag_rl_price);
		tv_price = (TextView) view.findViewById(R.id.tv_product_price);
		show_img_price = (ImageView) view.findViewById(R.id.product_show_img_price);
		tv_filter = (TextView) view.findViewById(R.id.tv_product_filter);
		show_img_filter = (ImageView) view.findViewById(R.id.product_show_img_filter);

		mallAdapter = new ShopAdapter(mallsList, getActivity());
		listView.setAdapter(mallAdapter);
		return view;
	}

	@Override protected void initData() {
		// The category and first-page requests are sent together, and the handler handles
		// whichever answer arrives first.
		lastIndex = 0;
		NetShop.getProductCategories(shopHandler);
		NetShop.getProductBrief(shopHandler, lastIndex, getSearchStr(shopSearchContentBean));
	}

	/**
	 * The three FilterLayout sections are filled from the category bean's type, star and episode
	 * lists; when the bean is null, neither the sections nor the popup are created.
	 */
	@SuppressLint("InflateParams") final void buildPopWindow() {
		View popangleView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_angle, null);
		// 获取部分控件的引用
		popangleView.findViewById(R.id.pop_rl_allRefresh).setOnClickListener(this);// 重置
		popangleView.findViewById(R.id.pop_rl_content).setOnClickListener(this);// 确定
		((ImageView) popangleView.findViewById(R.id.pop_btn_close)).setOnClickListener(this);// 取消
		((ImageView) popangleView.findViewById(R.id.pop_btn_shoppingCart)).setOnClickListener(this);// 购物车
		popangleView.findViewById(R.id.pop_tv_Type).setOnClickListener(this);
		popangleView.findViewById(R.id.pop_tv_star).setOnClickListener(this);
		popangleView.findViewById(R.id.pop_tv_episode).setOnClickListener(this);
		popangleView.findViewById(R.id.pop_tv_price).setOnClickListener(this);
		linear = (LinearLayout) popangleView.findViewById(R.id.product_filterShop);
		if (categoryShopBean != null) {
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			filterLayoutType = new FilterLayout(getActivity(), categoryShopBean.getTypeList(), "商品类型");
			filterLayoutType.setLayoutParams(lps);
			linear.addView(filterLayoutType);
			filterLayoutStar = new FilterLayout(getActivity(), categoryShopBean.getStarList(), "明星周边");
			filterLayoutStar.setLayoutParams(lps);
			linear.addView(filterLayoutStar);
			filterLayoutEpisode = new FilterLayout(getActivity(), categoryShopBean.getEpisodeList(), "影视周边",0);
			filterLayoutEpisode.setLayoutParams(lps);
			linear.addView(filterLayoutEpisode);
			mPopup = new PopupWindow(popangleView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mPopup.setFocusable(true);
			mPopup.setTouchable(true);
			mPopup.setOutsideTouchable(true);
		}
	}

	/**
	 * 获取搜索的字符串
	 */
	private String getSearchStr(ShopSearchContentBean shopSearchContentBean) {
		// The bean is written as JSON and then URL-encoded as UTF-8; if encoding throws, the raw
		// JSON is returned instead.
		String searching = JacksonHelper.getHelper().writeValueAsString(shopSearchContentBean);
		try {
			searching = URLEncoder.encode(searching, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return searching;
	}

	@Override protected void initEmptyView() {
		PromptMessageForEmptyListViewUtil.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBase(mContext, listView,
				R.string.product_message_no_search, R.drawable.message_no_product_search);
	}

	/**
	 * isSorting is set false because this branch clears the list itself before sending requests;
	 * when offline, the header is only reset after a timeout, and the list is left unchanged.
	 */
	@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isSorting = false;
		if (JumpToDetailPageUtil.detectNetWorkAvailable(mContext)) {
			lastIndex = 0;
			mallsList.clear();
			mallAdapter.setList(mallsList);
			NetShop.getProductCategories(shopHandler);
			NetShop.getProductBrief(shopHandler, lastIndex, getSearchStr(shopSearchContentBean));
		} else {

			new Handler().postDelayed(new Runnable() {

				@Override public void run() {
					listView.onReset();
				}
			}, Constants.ACTIVITY_REFRESH_NOT_NET_TIME_OUT);
		}
	}

	@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isSorting = false;
		if (JumpToDetailPageUtil.detectNetWorkAvailable(mContext)) {
			if (mallsList != null && mallsList.size() > 0) {
				// Recomputes the cursor from the last loaded item; with an empty list the previous
				// lastIndex is sent unchanged.
				lastIndex = Long.parseLong(mallsList.get(mallsList.size() - 1).getIndex());
			}
			NetShop.getProductBrief(shopHandler, lastIndex, getSearchStr(shopSearchContentBean));
		} else {
			new Handler().postDelayed(new Runnable() {

				@Override public void run() {
					listView.onReset();
				}
			}, Constants.ACTIVITY_REFRESH_NOT_NET_TIME_OUT);
		}

	}

	@Override protected void initListeners() {
		rl_title_layout.setOnClickListener(this);
		productdetail_shopImage.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		tv_comprehensive.setOnClickListener(this);
		tv_sales.setOnClickListener(this);
		layout_price.setOnClickListener(this);
		tv_filter.setOnClickListener(this);
	}

	@Override public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long itemId) {
		if (JumpToDetailPageUtil.detectNetWorkAvailable(mContext)) {
			// The click position is one ahead of mallsList, so position 1 opens the first product.
			String id = mallsList.get(position - 1).getId();
			startActivityForResult(ProductDetailActivity.getIntent(getActivity(), id, FragmentShop.class.getSimpleName()), 0);
		}
	}

	@Override public void onClick(View view) {
		switch (view.getId()) {
		case R.id.shopcontaintfrag_rl_title:
			// Tapping the title bar scrolls the list back to the top.
			listView.getRefreshableView().setSelection(0);
			break;
		case R.id.pop_tv_price:
			// No break here, so a tap on this popup item resets the filter icon and then runs the
			// confirm branch below.
			show_img_filter.setImageResource(R.drawable.seekfilter_0);
		case R.id.pop_rl_content:
			mPopup.dismiss();
			// 确定
			filterClear();
			for (GoodTypeBean goodTypeBean : categoryShopBean.getEpisodeList()) {
				if (goodTypeBean.isChecked()) {
					shopSearchContentBean.setEpisodeId(goodTypeBean.getId());
					break;
				}
			}
			for (GoodTypeBean goodTypeBean : categoryShopBean.getStarList()) {
				if (goodTypeBean.isChecked()) {
					shopSearchContentBean.setStarId(goodTypeBean.getId());
					break;
				}
			}
			for (GoodTypeBean goodTypeBean : categoryShopBean.getTypeList()) {
				if (goodTypeBean.isChecked()) {
					shopSearchContentBean.setCategoryId(goodTypeBean.getId());
					break;
				}
			}
			// Uses the current filter and sort settings to reload from the first page; the list is
			// cleared here directly, so isSorting is not needed.
			lastIndex = 0;
			mallsList.clear();
			mallAdapter.setList(mallsList);
			NetShop.getProductBrief(shopHandler, lastIndex, getSearchStr(shopSearchContentBean));
			break;
		// Reset only unchecks the beans and redraws the sections; the search bean and the list
		// keep their values until confirm is pressed.
		case R.id.pop_rl_allRefresh:
			// 重置
			// 清空筛选
			for (GoodTypeBean goodTypeBean : categoryShopBean.getEpisodeList()) {
				if (goodTypeBean.isChecked()) {
					goodTypeBean.setChecked(false);
				}
			}
			for (GoodTypeBean goodTypeBean : categoryShopBean.getStarList()) {
				if (goodTypeBean.isChecked()) {
					goodTypeBean.setChecked(false);
				}
			}
			for (GoodTypeBean goodTypeBean : categoryShopBean.getTypeList()) {
				if (goodTypeBean.isChecked()) {
					goodTypeBean.setChecked(false);
				}
			}
			filterLayoutStar.reset();
			filterLayoutType.reset();
			filterLayoutEpisode.reset();
			break;
		case R.id.pop_btn_close:
			show_img_filter.setImageResource(R.drawable.seekfilter_0);
			mPopup.dismiss();
			break;
		case R.id.tv_product_filter:
			if (mPopup != null) {
				// Selecting the filter tab drops the previous tab's sort flags; when the filter
				// tab was already selected, its state is kept.
				if (oldSelectedTabIndex != 3) {
					unSelcetOther(3);
					filterSelected();
				}
				// Set so that the first response after this tab opens replaces the list.
				isSorting = true;
				show_img_filter.setImageResource(R.drawable.seekfilter_1);
				mPopup.showAsDropDown(popWindowLine, 0, 0);
				oldSelectedTabIndex = 3;
			}
			break;
		case R.id.pop_tv_episode:
			// No break, so this popup item closes the popup and then runs the price-tab branch.
			show_img_filter.setImageResource(R.drawable.seekfilter_0);
			mPopup.dismiss();
		case R.id.shopcontaintfrag_rl_price:
			if (oldSelectedTabIndex != 2) {
				unSelcetOther(2);
			}
			// Unlike the other tabs, price reloads on every tap, because each tap flips the sort
			// direction.
			priceSelected();
			lastIndex = 0;
			isSorting = true;
			NetShop.getProductBrief(shopHandler, lastIndex, getSearchStr(shopSearchContentBean));
			oldSelectedTabIndex = 2;
			break;
		case R.id.pop_tv_star:
			// No break, so this popup item closes the popup and then runs the sales-tab branch.
			show_img_filter.setImageResource(R.drawable.seekfilter_0);
			mPopup.dismiss();
		case R.id.tv_product_sale:
			// 执行排序销量
			if (oldSelectedTabIndex != 1) {
				lastIndex = 0;
				unSelcetOther(1);
				saleSelected();
				isSorting = true;
				NetShop.getProductBrief(shopHandler, lastIndex, getSearchStr(shopSearchContentBean));
				oldSelectedTabIndex = 1;
			}
			break;
		case R.id.pop_tv_Type:
			// No break, so this popup item closes the popup and then runs the comprehensive-tab
			// branch.
			show_img_filter.setImageResource(R.drawable.seekfilter_0);
			mPopup.dismiss();
		case R.id.tv_product_comprehensive:
			if (oldSelectedTabIndex != 0) {
				lastIndex = 0;
				unSelcetOther(0);
				comprehensiveSelected();
				isSorting = true;
				NetShop.getProductBrief(shopHandler, lastIndex, getSearchStr(shopSearchContentBean));
				oldSelectedTabIndex = 0;
			}
			break;
		case R.id.productdetail_shopImage:
			startActivity(ShoppingCartActivity.getIntent(mContext));
			break;
		case R.id.pop_btn_shoppingCart:
			startActivity(ShoppingCartActivity.getIntent(mContext));
			break;
		default:
			break;
		}
	}

	/**
	 * Undoes the previously selected tab only, using oldSelectedTabIndex: sales clears soldSort,
	 * price clears priceSort, and filter clears the filter ids; a repeated index does nothing.
	 */
	private void unSelcetOther(int selectedIndex) {
		if (selectedIndex != oldSelectedTabIndex) {
			switch (oldSelectedTabIndex) {
			case 0:
				comprehensiveUnSelected();
				break;
			case 1:
				saleUnSelected();
				break;
			case 2:
				priceUnSelected();
				break;
			case 3:
				filterUnSelected();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Comprehensive order sets no flag of its own; it is simply the search bean with soldSort and
	 * priceSort left at 0.
	 */
	private void comprehensiveSelected() {
		tv_comprehensive.setTextColor(getResources().getColor(R.color.theme_color));
	}

	private void comprehensiveUnSelected() {
		tv_comprehensive.setTextColor(Color.BLACK);
	}

	private void saleSelected() {
		shopSearchContentBean.setSoldSort(1);
		tv_sales.setTextColor(getResources().getColor(R.color.theme_color));
	}

	private void saleUnSelected() {
		shopSearchContentBean.setSoldSort(0);
		tv_sales.setTextColor(Color.BLACK);
	}

	/**
	 * priceSort cycles 0 to 1 (up arrow), 1 to 2 (down arrow), and 2 back to 1, so after the first
	 * tap it toggles between ascending and descending.
	 */
	private void priceSelected() {
		if (shopSearchContentBean.getPriceSort() == 0) {
			shopSearchContentBean.setPriceSort(1);
			show_img_price.setImageResource(R.drawable.corner_price_up);
			tv_price.setTextColor(getResources().getColor(R.color.theme_color));
		} else if (shopSearchContentBean.getPriceSort() == 1) {
			shopSearchContentBean.setPriceSort(2);
			show_img_price.setImageResource(R.drawable.corner_price_down);
			tv_price.setTextColor(getResources().getColor(R.color.theme_color));
		} else if (shopSearchContentBean.getPriceSort() == 2) {
			shopSearchContentBean.setPriceSort(1);
			show_img_price.setImageResource(R.drawable.corner_price_up);
			tv_price.setTextColor(getResources().getColor(R.color.theme_color));
		}
	}

	/**
	 * Restores the neutral arrow and sets priceSort to 0, so a later price tap starts again at
	 * ascending.
	 */
	private void priceUnSelected() {
		show_img_price.setImageResource(R.drawable.corner_price_non);
		tv_price.setTextColor(Color.BLACK);
		shopSearchContentBean.setPriceSort(0);
	}

	private void filterSelected() {
		tv_filter.setTextColor(getResources().getColor(R.color.theme_color));
	}

	/**
	 * Clears only the filter ids in the search bean; the checked states in the category beans stay
	 * as they were.
	 */
	private void filterUnSelected() {
		filterClear();
		tv_filter.setTextColor(Color.BLACK);
		show_img_filter.setImageResource(R.drawable.seekfilter_pulldown0);
	}

	private void filterClear() {
		// 清除所有筛选参数
		shopSearchContentBean.setEpisodeId(0);
		shopSearchContentBean.setCategoryId(0);
		shopSearchContentBean.setStarId(0);
	}

	@Override public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(FragmentShop.class.getSimpleName());
		// The cart count is requested on every resume, so the badge reflects changes made in other
		// screens such as the cart or product detail.
		NetShop.sendCartNum(shopHandler);
	}

	@Override public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(FragmentShop.class.getSimpleName());
	}
}
