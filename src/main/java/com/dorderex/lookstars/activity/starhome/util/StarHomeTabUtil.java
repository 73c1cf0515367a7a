/*
 * Wires the two tabs at the bottom of the star home page. The first tab shows the video list and
 * the second the topic list, and a cursor bar half the screen wide slides under whichever tab is
 * selected. Each click stores the chosen tab in StarHomeActivity.tabSelected, swaps which layout
 * is visible, recolors both labels and hands pull-layout touch handling to that list's scroll
 * listener. Topics are requested over the network only on the first click of the second tab.
 */
package com.dorderex.lookstars.activity.starhome.util;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderex.lookstars.R;
import com.dorderex.lookstars.activity.StarHomeActivity;
import com.dorderex.lookstars.net.NetHandler;
import com.dorderex.lookstars.net.NetHomePage;
import com.torvidor.laikanxing.util.DensityUtils;

public class StarHomeTabUtil {
	public static void bottomViewTabChange(final StarHomeActivity activity, final NetHandler handler, final StringBuilder starId, final int number){
			final LinearLayout cursor = (LinearLayout) activity.findViewById(R.id.cursor);
			RelativeLayout.LayoutParams paramsCursor = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
			// The cursor width is half the default display width, e.g. 540px on a 1080px display,
			// so it covers exactly one tab. Zero margins start it under the first tab.
			paramsCursor.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 2;
			paramsCursor.setMargins(0, 0, 0, 0);
			cursor.setLayoutParams(paramsCursor);
			
			final LinearLayout layout_videolist = (LinearLayout) activity.findViewById(R.id.layout_videolist);
			final LinearLayout layout_topiclist = (LinearLayout) activity.findViewById(R.id.layout_topiclist);
			final TextView tab_1 = (TextView) activity.findViewById(R.id.tab_1);
			final TextView tab_2 = (TextView) activity.findViewById(R.id.tab_2);
			
			tab_1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					StarHomeActivity.tabSelected = 0;
					layout_videolist.setVisibility(View.VISIBLE);
					layout_topiclist.setVisibility(View.GONE);

					tab_1.setTextColor(activity.getResources().getColor(R.color.text_blue));
					tab_2.setTextColor(activity.getResources().getColor(R.color.text_gray_3));

					RelativeLayout.LayoutParams paramsCursor = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
					paramsCursor.setMargins(0, 0, 0, 0);
					cursor.setLayoutParams(paramsCursor);
					
					// The activity's video-list scroll listener must already be set before this
					// tab is tapped, since it is dereferenced here.
					activity.show_videolist_starhome_listenerLayoutOnScrollListener.setPullLayoutChildTouchEvent();
				}
			});
			tab_2.setOnClickListener(new View.OnClickListener() {
				// This flag belongs to this listener instance, so the topic request goes out once
				// for each call of bottomViewTabChange.
				private boolean isFirstClick = true;

				public void onClick(View v) {
					StarHomeActivity.tabSelected = 1;
					layout_videolist.setVisibility(View.GONE);
					layout_topiclist.setVisibility(View.VISIBLE);

					tab_1.setTextColor(activity.getResources().getColor(R.color.text_gray_3));
					tab_2.setTextColor(activity.getResources().getColor(R.color.text_blue));

					RelativeLayout.LayoutParams paramsCursor = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
					// A left margin of half the window width moves the cursor under the second
					// tab, e.g. 540px on a 1080px window.
					paramsCursor.setMargins(DensityUtils.getWindowWidth(activity) * 1 / 2, 0, 0, 0);
					cursor.setLayoutParams(paramsCursor);
					
					activity.show_discusslist_starhome_listenerLayoutOnScrollListener.setPullLayoutChildTouchEvent();
					if (isFirstClick) {
						isFirstClick = false;
						// starId is a StringBuilder, so the request sends its content at click
						// time, not its content when the tabs were wired.
						NetHomePage.topicWithComment(handler, "0", starId, number, 632);
					}
				}
			});
	}
}
