/*
 * Builds the three-page lower area of the personal home screen by filling otherViews with three
 * inflated pages and wiring three header text buttons to switch the ViewPager. A cursor bar is
 * sized to one button's share of the window width and slid as pages scroll. The adapter serves
 * pages straight from otherViews, and each page change goes through selectTab, which recolors the
 * buttons, stores the index in PersonalHomeActivity.tabSelected and hides every page but the
 * selected one. The reply and attention buttons send their network request through handler with
 * userId and number on their first click only, so the positions in otherViews, topTabButtons and
 * the TAB constants must stay in the same order.
 */
package com.torvidor.laikanxing.activity.personalhome;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.activity.PersonalHomeActivity;
import com.torvidor.laikanxing.handler.NetHandler;
import com.torvidor.laikanxing.net.NetHomePage;
import com.torvidor.laikanxing.util.DensityUtils;
import com.torvidor.laikanxing.util.RequestThread;

import java.util.ArrayList;
import java.util.List;

public class PersonalHomeBottomTabBuilder {
	/**
	 * Page indices in the ViewPager, matching the add order of both otherViews and topTabButtons.
	 */
	public static final int TAB_1 = 0;
	public static final int TAB_2 = 1;
	public static final int TAB_3 = 2;

	public static void build(final PersonalHomeActivity activity, final ArrayList<View> otherViews, final NetHandler handler, final StringBuilder userId, final int number) {
		final View tabView1 = View.inflate(activity, R.layout.tab_person_home, null);
		final View tabView2 = View.inflate(activity, R.layout.tab_person_home, null);
		final View tabView3 = View.inflate(activity, R.layout.tab_person_home_attention, null);
		// Pages are appended; if otherViews already held entries, these three would sit after them
		// and no longer line up with the TAB indices or the button positions.
		otherViews.add(tabView1);
		otherViews.add(tabView2);
		otherViews.add(tabView3);

		final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager_topic);
		final List<TextView> topTabButtons = new ArrayList<TextView>();
		final TextView textView_talk = (TextView) activity.findViewById(R.id.textView_PersonHome_talk);
		topTabButtons.add(textView_talk);
		final TextView textView_reply = (TextView) activity.findViewById(R.id.textView_PersonHome_reply);
		topTabButtons.add(textView_reply);
		final TextView textView_attention = (TextView) activity.findViewById(R.id.textView_PersonHome_attention);
		topTabButtons.add(textView_attention);
		textView_talk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				activity.listView_topic_puLayoutOnScrollListener.setPullLayoutChildTouchEvent();
				pager.setCurrentItem(PersonalHomeBottomTabBuilder.TAB_1);
			}
		});
		textView_reply.setOnClickListener(new OnClickListener() {
			// Per-listener flag, so the reply request is sent once per build; later clicks only
			// switch pages, and swiping to this page never sends it.
			private boolean isFirstClick = true;

			@Override
			public void onClick(final View v) {
				activity.listView_reply_puLayoutOnScrollListener.setPullLayoutChildTouchEvent();
				pager.setCurrentItem(PersonalHomeBottomTabBuilder.TAB_2);
				if (isFirstClick == true) {
					NetHomePage.messageComment(handler, "0", userId, number, RequestThread.messageComment);
					isFirstClick = false;
				}
			}
		});
		textView_attention.setOnClickListener(new OnClickListener() {
			// Same once-only rule as the reply button, here for the follow request.
			private boolean isFirstClick = true;

			@Override
			public void onClick(final View v) {
				activity.listView_attention_puLayoutOnScrollListener.setPullLayoutChildTouchEvent();
				pager.setCurrentItem(PersonalHomeBottomTabBuilder.TAB_3);
				if (isFirstClick == true) {
					NetHomePage.userFollow(handler, "0", userId, number, RequestThread.userFollow);
					isFirstClick = false;
				}
			}
		});

		final int windowWidth = DensityUtils.getWindowWidth(activity);
		final LinearLayout cursor = (LinearLayout) activity.findViewById(R.id.cursor);
		// The cast requires the cursor's parent to be a RelativeLayout, or it throws
		// ClassCastException.
		final LayoutParams layoutParams = (LayoutParams) cursor.getLayoutParams();
		// Cursor width is one button's share, e.g. 1080 px / 3 buttons = 360 px; the margins are
		// zeroed so it starts under the first button.
		layoutParams.width = windowWidth / topTabButtons.size();
		layoutParams.setMargins(0, 0, 0, 0);
		cursor.setLayoutParams(layoutParams);

		pager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(final int state) {
			}

			@Override
			public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
				final LayoutParams layoutParams = (LayoutParams) cursor.getLayoutParams();
				// Left margin is the whole pages passed times the cursor width, plus the
				// in-progress pixel offset divided by the button count, e.g. position 1, offset
				// 540 px, 1080 px window: 1080*1/3 + 540/3 = 360 + 180 = 540, with integer
				// division truncating each part.
				layoutParams.setMargins(windowWidth * position / topTabButtons.size() + (positionOffsetPixels / topTabButtons.size()), 0, 0, 0);
				cursor.setLayoutParams(layoutParams);
			}

			@Override
			public void onPageSelected(final int position) {
				// Only page changes recolor the buttons; a click reaches here through
				// setCurrentItem.
				selectTab(activity, position, topTabButtons, otherViews);
			}
		});

		pager.setAdapter(new PagerAdapter() {
			@Override
			public void destroyItem(final ViewGroup container, final int position, final Object object) {
				// The same View objects are added and removed each time, so a page must not
				// already have a parent when instantiateItem adds it.
				container.removeView(otherViews.get(position));
			}

			@Override
			public int getCount() {
				return otherViews.size();
			}

			@Override
			public int getItemPosition(final Object object) {
				return super.getItemPosition(object);
			}

			@Override
			public Object instantiateItem(final ViewGroup container, final int position) {
				container.addView(otherViews.get(position));
				// Returns the page view itself as the key, which is why isViewFromObject can
				// compare by identity.
				return otherViews.get(position);
			}

			@Override
			public boolean isViewFromObject(final View view, final Object object) {
				return view == object;
			}
		});
	}

	/**
	 * Requires otherViews to hold at least as many entries as topTabButtons; a position outside
	 * 0..2 leaves every button grey, every page GONE and tabSelected unchanged.
	 */
	static void selectTab(final PersonalHomeActivity activity, final int position, final List<TextView> topTabButtons, final List<View> otherViews) {
		for (int i = 0; i < topTabButtons.size(); i++) {
			if (i == position) {
				topTabButtons.get(i).setTextColor(activity.getResources().getColor(R.color.hei505050));
				PersonalHomeActivity.tabSelected = i;
				otherViews.get(i).setVisibility(View.VISIBLE);
			} else {
				topTabButtons.get(i).setTextColor(activity.getResources().getColor(R.color.huise999999));
				otherViews.get(i).setVisibility(View.GONE);
			}
		}
	}
}
