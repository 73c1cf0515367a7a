/*
 * Shows a paged, sortable and filterable product list with a cart badge, loading each page through
 * NetShop and receiving every reply in one NetHandler that branches on the message code. Replies
 * with code 104 append products to mallsList, which the ShopAdapter also holds, and they move the
 * lastIndex paging cursor forward. Code 112 updates the cart count, and code 628 supplies category
 * data from which the filter popup is built. The tab row (comprehensive, sales, price, filter) and
 * the popup's copies of those tabs edit one shared ShopSearchContentBean. That bean is serialized
 * into every request, and only the tab last selected adds its sort or filter condition.
 */
package com.dorderex.lookstars.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.FilterLayout;
import com.dorderex.lookstars.activity.ProductDetailActivity;
import com.dorderex.lookstars.activity.ShoppingCartActivity;
import com.dorderex.lookstars.adapter.ShopAdapter;
import com.dorderex.lookstars.bean.CategoryShopBean;
import com.dorderex.lookstars.bean.GoodType;
import com.dorderex.lookstars.bean.ProductInShopHttpResponseBean;
import com.dorderex.lookstars.bean.ShopSearchContentBean;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetShop;
import com.dorderex.lookstars.util.Constants;
import com.dorderex.lookstars.util.ImageLoader;
import com.torvidor.laikanxing.util.JacksonHelper;
import com.torvidor.laikanxing.util.MethodUtils;
import com.torvidor.laikanxing.util.NetWorkUtils;
import com.torvidor.laikanxing.util.PromptMessageForEmptyListViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FragmentShop extends Fragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {
	private Context mContext;
	private TextView tvCartNum;
	private ImageView productdetail_shopImage;
	private PullToRefreshListView listView;
	private View popWindowLine;
	private ShopAdapter mallAdapter;
	/**
	 * The adapter is given this same list object, so each change here is followed by
	 * mallAdapter.setList to refresh the rows.
	 */
	private List<ProductInShopHttpResponseBean> mallsList = new ArrayList<ProductInShopHttpResponseBean>();
	private NetHandler shopHandler;
	/**
	 * The paging cursor sent with each product request, where 0 asks for the first page. A reload
	 * resets it to 0, and each page reply moves it to the index of the last product held.
	 */
	private long lastIndex = 0;
	private RelativeLayout rl_title_layout;

	private TextView tv_comprehensive;
	private TextView tv_sales;
	private View layout_price;
	private TextView tv_price;
	private ImageView show_img_price;

	private TextView tv_filter;
	private ImageView show_img_filter;

	private PopupWindow mPopup;
	/**
	 * One search condition object for the whole fragment, changed by the tab and filter handlers
	 * and serialized by getSearchStr on every request.
	 */
	private ShopSearchContentBean shopSearchContentBean = new ShopSearchContentBean();

	FilterLayout filterLayoutType;
	FilterLayout filterLayoutStar;
	FilterLayout filterLayoutEpisode;

	/**
	 * Stays null until a code 628 reply arrives, so the filter popup does not exist before then.
	 */
	private CategoryShopBean categoryShopBean;

	/**
	 * When true, the next product reply clears the list before appending, so a new sort order
	 * replaces the rows instead of adding to them. The flag starts true, so the first reply also
	 * starts from an empty list.
	 */
	private boolean isSorting = true;

	/**
	 * Tracks the active tab: 0 comprehensive, 1 sales, 2 price, 3 filter, matching the cases in
	 * unSelcetOther.
	 */
	private int oldSelectedITabndex = 0;

	private LinearLayout linear;

	/**
	 * Inflates the filter popup and connects its buttons and its copies of the tabs to onClick.
	 * When category data is present, it adds three FilterLayout lists for type, star and episode.
	 * It runs again on every code 628 reply, so each pull-down refresh builds a new popup.
	 */
	private void buildPopWindow() {
		//获取容器视图
	    View cview = LayoutInflater.from(getActivity()).inflate(
	 		 R.layout.activity_filter_two, null);
	    Button resetBtn = (Button) cview.findViewById(R.id.btn_reset1);
	    resetBtn.setOnClickListener(this);
	    Button okBtn = (Button) cview.findViewById(R.id.btn_ok1);
	    okBtn.setOnClickListener(this);
	    
	    ImageView popWindowBack = (ImageView) cview.findViewById(R.id.iv_popwindow_back);
	    popWindowBack.setOnClickListener(this);
	    ImageView iv_popwindow_cart = (ImageView) cview.findViewById(R.id.iv_popwindow_cart);
	    iv_popwindow_cart.setOnClickListener(this);
	    
	   cview.findViewById(R.id.tv_comprehensive_filter).setOnClickListener(this);
	   cview.findViewById(R.id.tv_sales_filter).setOnClickListener(this);
	   cview.findViewById(R.id.layout_price_filter).setOnClickListener(this);
	   cview.findViewById(R.id.layout_filter_filter).setOnClickListener(this);
	    
	    linear = (LinearLayout) cview.findViewById(R.id.llyou);

	    // Without category data no PopupWindow is created, and the tv_filter case checks mPopup
	    // for null before showing it.
	    if(categoryShopBean != null){

	    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	filterLayoutType = new FilterLayout(getActivity(), categoryShopBean.getTypeList(), "商品类型");
	    	filterLayoutType.setLayoutParams(lp);
	    	linear.addView(filterLayoutType);

	    	filterLayoutStar = new FilterLayout(getActivity(), categoryShopBean.getStarList(), "明星周边");
	    	filterLayoutStar.setLayoutParams(lp);
	    	linear.addView(filterLayoutStar);
	    	
	    	filterLayoutEpisode = new FilterLayout(getActivity(), categoryShopBean.getEpisodeList(), "影视周边",0);
	    	filterLayoutEpisode.setLayoutParams(lp);
	    	linear.addView(filterLayoutEpisode);
	    	// The popup is full screen, focusable so it takes key input, and set to close on
	    	// touches outside it.
	    	mPopup = new PopupWindow(cview, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			mPopup.setFocusable(true);
			mPopup.setTouchable(true);
			mPopup.setOutsideTouchable(true);
	    }
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop,null);
		// Each network reply reaches handleSuccess, and msg.what selects the branch; a reply can
		// match at most one of the three codes.
		shopHandler = new NetHandler(getActivity()) {
			@Override
			public void handleSuccess(Message msg) {
				if(msg.what == 104) {
					listView.onRefreshComplete();
					// The flag is cleared here, so later pages of the same sort are appended.
					if(isSorting){
						mallsList.clear();
						isSorting = false;
					}
					List<ProductInShopHttpResponseBean> tempList = (List<ProductInShopHttpResponseBean>) msg.obj;
					if(tempList != null && tempList.size() > 0) {
						for (ProductInShopHttpResponseBean bean : tempList) {
							mallsList.add(bean);
						}
						// The index of the last loaded item is the paging cursor for the next
						// pull-up. It must be numeric and within long range, or parseLong throws.
						lastIndex = Long.parseLong(mallsList.get(mallsList.size()-1).getIndex());
					}
					mallAdapter.setList(mallsList);
				}
				if(msg.what == 112){
					// The count arrives as text. The literal "null" is skipped, which leaves the
					// badge unchanged.
					String ret = String.valueOf(msg.obj).trim();
					MethodUtils.myLog(getActivity(), ret+"数量");
					if(!ret.equals("null")){
						// For example, 150 shows "99+", 0 or a negative value clears both the text
						// and the background, and 5 shows "5".
						if(Integer.parseInt(ret) > 99){
							tvCartNum.setText("99+");
							tvCartNum.setBackgroundResource(R.drawable.cardnum_99);
						}else{
							if(Integer.parseInt(ret) <= 0){
								tvCartNum.setText("");
								tvCartNum.setBackground(null);
							}else{
								tvCartNum.setText(""+ret);
								tvCartNum.setBackgroundResource(R.drawable.cardnum_99);
							}
						}
					}
				}
				if(msg.what == 628){
					// Keeps the categories for the OK and reset handlers, which read their checked
					// flags, and then rebuilds the popup from them.
					categoryShopBean = (CategoryShopBean)msg.obj;
					buildPopWindow();
				}
			}
		};
		initView(view);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull-to-refresh list counts a header row before the products, so tapping the first
		// product gives position 1, which maps to mallsList index 0.
		String productId = mallsList.get(position-1).getId();//获取所点击的商品编号
		Intent intent = ProductDetailActivity.getIntent(getActivity(), productId, FragmentShop.class.getSimpleName());
		startActivityForResult(intent, 0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Asks for the cart count each time the fragment resumes, so returning from the cart or a
		// product page refreshes the badge through a code 112 reply.
		NetShop.sendCartNum(shopHandler);
	}

	private void initView(View view) {
		mContext = getActivity();
		rl_title_layout = (RelativeLayout)view.findViewById(R.id.rl_title_layout);
		rl_title_layout.setOnClickListener(this);
		tvCartNum = (TextView) view.findViewById(R.id.tv_CartNum);
		productdetail_shopImage = (ImageView) view.findViewById(R.id.productdetail_shopImage);
		productdetail_shopImage.setOnClickListener(this);
		listView = (PullToRefreshListView) view.findViewById(R.id.shop_listView);
		// A fully transparent selector removes the pressed highlight from the rows.
		listView.getRefreshableView().setSelector(new ColorDrawable(0));
		// BOTH enables pull-down, which reloads from the start, and pull-up, which loads the next
		// page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		PromptMessageForEmptyListViewUtil.setNoNetWorkOrMessageViewForPullToRefreshAdapterViewBase(mContext,listView, R.string.no_filter_shop, R.drawable.icon_bg_no_search);
		popWindowLine = (View)view.findViewById(R.id.view_pop_line);
		tv_comprehensive = (TextView) view.findViewById(R.id.tv_comprehensive);
		tv_sales = (TextView) view.findViewById(R.id.tv_sales);
		layout_price = (View) view.findViewById(R.id.layout_price);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		show_img_price = (ImageView) view.findViewById(R.id.show_img_price);
		tv_filter = (TextView) view.findViewById(R.id.tv_filter);
		show_img_filter = (ImageView) view.findViewById(R.id.show_img_filter);

		tv_comprehensive.setOnClickListener(this);
		tv_sales.setOnClickListener(this);
		layout_price.setOnClickListener(this);
		tv_filter.setOnClickListener(this);
		mallAdapter = new ShopAdapter(mallsList, getActivity());
		listView.setAdapter(mallAdapter);
		// The first category and product requests go out only when a network is available.
		// Otherwise the list stays empty until the user pulls to refresh.
		if(NetWorkUtils.isNetworkAvailable(getActivity())) {
			lastIndex = 0;
			NetShop.getProductCategories(shopHandler);
			NetShop.getProductBrief(shopHandler, lastIndex, getSearchStr(shopSearchContentBean));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_title_layout:
				// Tapping the title bar scrolls the list back to the top.
				listView.getRefreshableView().setSelection(0);
				break;

			case R.id.iv_popwindow_back:
				show_img_filter.setImageResource(R.drawable.show_shop_filter_up_selected);
				// Closes the popup without applying any checked filters.
				mPopup.dismiss(); 
				break;

			case R.id.iv_popwindow_cart://打开购物车车界面
				startActivity(ShoppingCartActivity.getIntent(mContext));
				break;
			case R.id.layout_filter_filter:
				show_img_filter.setImageResource(R.drawable.show_shop_filter_up_selected);
			// The popup's filter row falls through to here, so it also applies the selection and
			// reloads. A list with nothing checked sets its id back to 0.
			case R.id.btn_ok1://确认
				mPopup.dismiss();
				// take the first checked entry of each list as the search condition
				shopSearchContentBean.setEpisodeId(0);
				shopSearchContentBean.setStarId(0);
				shopSearchContentBean.setCategoryId(0);
				for (GoodType temp : categoryShopBean.getEpisodeList()) {
					if(temp.isChecked()){
						shopSearchContentBean.setEpisodeId(temp.getId());
						break;
					}
				}
				for (GoodType temp : categoryShopBean.getStarList()) {
					if(temp.isChecked()){
						shopSearchContentBean.setStarId(temp.getId());
						break;
					}
				}
				for (GoodType temp : categoryShopBean.getTypeList()) {
					if(temp.isChecked()){
						shopSearchContentBean.setCategoryId(temp.getId());
						break;
					}
				}
				lastIndex = 0;
				mallsList.clear();
				mallAdapter.setList(mallsList);
				NetShop.getProductBrief(shopHandler, lastIndex, getSearchStr(shopSearchContentBean));
				break;
			case R.id.tv_comprehensive_filter://综合
				show_img_filter.setImageResource(R.drawable.show_shop_filter_up_selected);
				mPopup.dismiss();
			case R.id.tv_comprehensive:
				// Tapping the tab that is already active does nothing. Switching to it clears the
				// old tab's condition, resets the cursor and reloads.
				if(oldSelectedITabndex != 0){
					lastIndex = 0;
					unSelcetOther(0);
					comprehensiveSelected();
					// Makes the coming reply replace the current rows rather than add to them.
					isSorting = true;
					NetShop.getProductBrief(shopHandler, lastIndex, getSearchStr(shopSearchContentBean));
					oldSelectedITabndex = 0;
				}
				break;
			case R.id.tv_sales_filter://销量
				show_img_filter.setImageResource(R.drawable.show_shop_filter_up_selected);
				mPopup.dismiss();
			case R.id.tv_sales:
				if(oldSelectedITabndex != 1){
					lastIndex = 0;
					unSelcetOther(1);
					saleSelected();
					isSorting = true;
					NetShop.getProductBrief(shopHandler, lastIndex, getSearchStr(shopSearchContentBean));
					oldSelectedITabndex = 1;
				}
				break;
			case R.id.layout_price_filter://价格
				show_img_filter.setImageResource(R.drawable.show_shop_filter_up_selected);
				mPopup.dismiss();
			// The popup's price row falls through to here after closing the popup.
			case R.id.layout_price:
				if(oldSelectedITabndex != 2){
					unSelcetOther(2);
				}
				// Unlike the other tabs, price reloads on every tap, because each tap changes the
				// sort direction.
				priceSelected();
				lastIndex = 0;
				isSorting = true;
				NetShop.getProductBrief(shopHandler, lastIndex, getSearchStr(shopSearchContentBean));
				oldSelectedITabndex = 2;
				break;
			case R.id.productdetail_shopImage://购物车
				startActivity(ShoppingCartActivity.getIntent(mContext));
				break;
			case R.id.btn_reset1://重置
				// Unchecks every entry in all three lists of the category data.
				for (GoodType temp : categoryShopBean.getEpisodeList()) {
					if(temp.isChecked()){
						temp.setChecked(false);
					}
					
				}
				for (GoodType temp : categoryShopBean.getStarList()) {
					if(temp.isChecked()){
						temp.setChecked(false);
					}
					
				}for (GoodType temp : categoryShopBean.getTypeList()) {
					if(temp.isChecked()){
						temp.setChecked(false);
					}
					
				}

				// Resets the three FilterLayouts as well. Nothing reloads until OK is pressed, so
				// the search conditions stay unchanged for now.
				filterLayoutStar.reset();
				filterLayoutType.reset();
				filterLayoutEpisode.reset();
				break;
			case R.id.tv_filter:
			//筛选
				if (mPopup != null ) {  
					if(oldSelectedITabndex != 3){
						unSelcetOther(3);
						filterSelected();
					}
					// Opening the filter marks the next reply as a replacement for the current
					// list.
					isSorting = true;
					show_img_filter.setImageResource(R.drawable.show_shop_filter_down);
					mPopup.showAsDropDown(popWindowLine,0,0);
					oldSelectedITabndex = 3;
		        }  
				break;
		}
	}
	
	/**
	 * Clears the condition and styling of the previously active tab, so only one sort or filter
	 * applies at a time. It does nothing when the tab being selected is already the active one.
	 */
	private void unSelcetOther(int ntag){
		if(ntag==oldSelectedITabndex)
			return;
		switch (oldSelectedITabndex) {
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
		}
	}
	
	/** 综合未选中 */
	private void comprehensiveUnSelected() {
		tv_comprehensive.setTextColor(Color.BLACK);
	}
	/** 综合选中*/
	private void comprehensiveSelected() {
		tv_comprehensive.setTextColor(getResources().getColor(R.color.text_purple));
	}
	/** 销售未选中*/
	private void saleUnSelected() {
		shopSearchContentBean.setSoldSort(0);
		tv_sales.setTextColor(Color.BLACK);
	}
	/** 销售选中*/
	private void saleSelected() {
		shopSearchContentBean.setSoldSort(1);
		tv_sales.setTextColor(getResources().getColor(R.color.text_purple));
	}
	/** filter未选中 */
	private void filterUnSelected() {
		// Leaving the filter tab drops all three filter ids, so a later sort request carries no
		// filter.
		shopSearchContentBean.setEpisodeId(0);
		shopSearchContentBean.setCategoryId(0);
		shopSearchContentBean.setStarId(0);
		tv_filter.setTextColor(Color.BLACK);
		show_img_filter.setImageResource(R.drawable.show_shop_filter_up);
	}
	/**filter选中*/
	private void filterSelected(){
		
		tv_filter.setTextColor(getResources().getColor(R.color.text_purple));
		
	}
	/**选中价格*/
	private void priceSelected() {
		// Price direction cycles 0→1→2→1→2. Coming from another tab, unSelcetOther first resets it
		// to 0, so the first tap sorts ascending and the next tap descending.
		if(shopSearchContentBean.getPriceSort() == 0){//0不排序 1向上 2向下
			shopSearchContentBean.setPriceSort(1);
			show_img_price.setImageResource(R.drawable.show_shop_price_up);
			tv_price.setTextColor(getResources().getColor(R.color.text_purple));
		}else if(shopSearchContentBean.getPriceSort() == 1){
			shopSearchContentBean.setPriceSort(2);
			show_img_price.setImageResource(R.drawable.show_shop_price_down);
			tv_price.setTextColor(getResources().getColor(R.color.text_purple));
		}else if(shopSearchContentBean.getPriceSort() == 2){
			shopSearchContentBean.setPriceSort(1);
			show_img_price.setImageResource(R.drawable.show_shop_price_up);
			tv_price.setTextColor(getResources().getColor(R.color.text_purple));
		}
	}
	/**不选中价格*/
	private void priceUnSelected() {
		shopSearchContentBean.setPriceSort(0);
		show_img_price.setImageResource(R.drawable.show_shop_price_normal);
		tv_price.setTextColor(Color.BLACK);
	}

	private String getSearchStr(ShopSearchContentBean bean) {
		// Serializes the fragment's search bean to JSON and then URL-encodes it, so it can travel
		// as one request parameter.
		String tempJson = JacksonHelper.getHelper().writeValueAsString(shopSearchContentBean);

		try {
			// The Java platform always supports UTF-8, so the catch is not reached in practice.
			tempJson = URLEncoder.encode(tempJson, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return tempJson;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down clears the list itself, so the flag is not needed. It also requests categories
		// again, which rebuilds the popup.
		isSorting = false;
		if(NetWorkUtils.isNetworkAvailable(getActivity())) {
			lastIndex = 0;
			mallsList.clear();
			mallAdapter.setList(mallsList);
			NetShop.getProductCategories(shopHandler);
			NetShop.getProductBrief(shopHandler, lastIndex, getSearchStr(shopSearchContentBean));
		}else {
			// Without a network, the refresh indicator is reset after a timeout instead of
			// spinning until a reply that will never come.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.onReset();
				}
			}, Constants.ACTIVITY_REFRESH_NOT_NET_TIME_OUT);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isSorting = false;
		if(NetWorkUtils.isNetworkAvailable(getActivity())) {
			// The cursor is recomputed from the last held item. On an empty list it keeps its
			// current value, which is 0 after any reload.
			if(mallsList != null && mallsList.size() > 0) {
				lastIndex = Long.parseLong(mallsList.get(mallsList.size()-1).getIndex());
			}
			NetShop.getProductBrief(shopHandler, lastIndex, getSearchStr(shopSearchContentBean));
		}else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.onReset();
				}
			}, Constants.ACTIVITY_REFRESH_NOT_NET_TIME_OUT);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden){
			// Clears the in-memory image cache each time the fragment is hidden.
			ImageLoader.getInstance().clearMemoryCache();//清楚图片缓存
		}
	}
}
