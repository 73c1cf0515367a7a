/*
 * Thin static wrappers that record analytics events through MobclickAgent: two one-shot events,
 * and a begin/end pair called with the same eventId and itemid to mark the start and end of a
 * timed event.
 */
package com.dorderex.lookstars.tools;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class StatUtils {
    public static void setWpCount(Context ct) {
        MobclickAgent.onEvent(ct, "set_wp_count");
    }

    public static void clickBottomBtn(Context ct, String currentTab) {
        MobclickAgent.onEvent(ct, "click_bottom_btn", currentTab);
    }

    public static void staytime_begin(Context ct, String eventId, String itemid) {
        MobclickAgent.onEventBegin(ct, eventId, itemid);

    }

    public static void staytime_end(Context ct, String eventId, String itemid) {
        MobclickAgent.onEventEnd(ct, eventId, itemid);
    }

}
