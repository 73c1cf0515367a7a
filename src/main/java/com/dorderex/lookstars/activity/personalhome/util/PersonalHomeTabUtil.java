/*
 * Builds the three-page bottom ViewPager of a personal home screen. It inflates the pages into the
 * caller's list, wires the three tab labels to switch pages, sizes a cursor to one tab width,
 * slides it while pages scroll, and recolors tabs on selection. The second and third tabs send a
 * network request on their first click only, delivering to the given handler. The adapter and
 * selectTab both read the caller's pages list by index, so positions 0 to 2 match the tabs only
 * when that list starts empty.
 */
package com.dorderex.lookstars.activity.personalhome.util;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.PersonalHomeActivity;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetHomePage;
import com.torvidor.laikanxing.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalHomeTabUtil {
	
	/**
	 * These are ViewPager positions, matching the order in which pages and tabs are added below.
	 */
	public static final int TAB_1 = 0;
	public static final int TAB_2 = 1;
	public static final int TAB_3 = 2;
	
	/**
	 * 底部的viewpager响应滑动的三个tab
	 */
	public static void bottomViewTabChange(final PersonalHomeActivity activity, final ArrayList<View> pages,
			final NetHandler handler, final StringBuilder userId, final int number) {
		
		final View page1 = (ViewGroup) View.inflate(activity, R.layout.page_listview_personalhome, null);
		final View page2 = (ViewGroup) View.inflate(activity, R.layout.page_listview_personalhome, null);
		final View page3 = (ViewGroup) View.inflate(activity, R.layout.page_listview_personalhome2, null);
		
		// The add order fixes each page's index; the third page uses a different layout from the
		// first two.
		pages.add(page1);
		pages.add(page2);
		pages.add(page3);					
		
		final ViewPager viewpager_bottomview_personhome = (ViewPager)activity.findViewById(R.id.viewpager_bottomview_personhome);
		final ArrayList<TextView> view_tabs = new ArrayList<TextView>();
		TextView tab1 = (TextView)activity.findViewById(R.id.tab_1);
		view_tabs.add(tab1);
		TextView tab2 = (TextView)activity.findViewById(R.id.tab_2);
		view_tabs.add(tab2);
		TextView tab3 = (TextView)activity.findViewById(R.id.tab_3);
		view_tabs.add(tab3);
					
		tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					//选择第1个tab
					activity.listView_topic_puLayoutOnScrollListener.setPullLayoutChildTouchEvent();
					viewpager_bottomview_personhome.setCurrentItem(TAB_1);
			}
		});
		
		tab2.setOnClickListener(new View.OnClickListener() {
			// Each listener keeps its own flag, so the follow-up request runs once per setup call.
			// Reaching this page by swiping does not send it.
			private boolean isFirstClick = true;
			@Override
			public void onClick(View v) {
				// 选择第2个tab
				activity.listView_reply_puLayoutOnScrollListener.setPullLayoutChildTouchEvent();
				viewpager_bottomview_personhome.setCurrentItem(TAB_2);
				if (isFirstClick) {
					NetHomePage.messageComment(handler, "0", userId, number, 637);	
					isFirstClick = false;
				}
			}
		});
		
		tab3.setOnClickListener(new View.OnClickListener() {
			private boolean isFirstClick = true;
			@Override
			public void onClick(View v) {
				//选择第3个tab
				activity.listView_attention_puLayoutOnScrollListener.setPullLayoutChildTouchEvent();
				viewpager_bottomview_personhome.setCurrentItem(TAB_3);
				if (isFirstClick) {
					NetHomePage.userFollow(handler, "0", userId, number, 638);
					isFirstClick = false;
				}
			}
		});
		
		//得到手机屏幕宽
		final int width = DensityUtils.getWindowWidth(activity);
		final LinearLayout cursor = (LinearLayout) activity.findViewById(R.id.cursor);
		//设置游标宽度占一个tab的宽度
		RelativeLayout.LayoutParams paramsCursor = (RelativeLayout.LayoutParams)cursor.getLayoutParams();
		// Integer division by the tab count; for example, a 1080 px wide window gives a 360 px
		// cursor.
		paramsCursor.width = width/view_tabs.size();
		// Clearing the margins places the cursor under the first tab before any scroll happens.
		paramsCursor.setMargins(0, 0, 0, 0);
		cursor.setLayoutParams(paramsCursor);
		
		//游标滑动监听
		viewpager_bottomview_personhome.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int state) {}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				//游标移动
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)cursor.getLayoutParams();
				// The left margin is width*position/3 plus the page offset divided by 3. With
				// width 1080, position 0 and a 540 px offset, the margin is 0+180, halfway to the
				// second tab at 360.
				params.setMargins(width*position/view_tabs.size() + positionOffsetPixels/view_tabs.size(), 0, 0, 0);
				cursor.setLayoutParams(params);
			}

			@Override
			public void onPageSelected(int position) {
				//当viwepager切换页码时，设置选中tab，以便平滑滑动也能响应标题文字颜色的变化
				selectTab(activity, position, view_tabs, pages);
			}

		});
		
		viewpager_bottomview_personhome.setAdapter(new PagerAdapter() {		
			
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// The page views themselves serve as the keys returned by instantiateItem.
				return arg0 == arg1;
			}
			
			@Override
			public int getCount() {
				return pages.size();
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the stored view for the position, so the same view can be added again
				// later.
				container.removeView(pages.get(position));
			}
			
			@Override
			public int getItemPosition(Object object) {
				// The default PagerAdapter result treats every page as unchanged, so the pages are
				// never rebuilt.
				return super.getItemPosition(object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Reuses the inflated view instead of creating a new one each time the page is
				// shown.
				container.addView(pages.get(position));
				return pages.get(position);
			}

		});
	}
	/**
	 * @param position 选中的tab
	 * @param view_tabs 标题view tabs
	 * @param pages 所有的tab viewpager
	 */
	private static void selectTab(PersonalHomeActivity activity, int position, List<TextView> view_tabs, List<View> pages) {
		// Walks tabs and pages in parallel by index, so pages must hold at least as many entries
		// as there are tabs. The selected index is also written to the static
		// PersonalHomeActivity.tabSelected, and unselected pages become GONE.
		for(int i=0; i<view_tabs.size(); i++) {
			if (i == position) {
				view_tabs.get(i).setTextColor(activity.getResources().getColor(R.color.text_blue));
				PersonalHomeActivity.tabSelected = i;
				pages.get(i).setVisibility(View.VISIBLE);
			} else {
				view_tabs.get(i).setTextColor(activity.getResources().getColor(R.color.text_gray_3));
				pages.get(i).setVisibility(View.GONE);
			}
		}
	}
	
}
