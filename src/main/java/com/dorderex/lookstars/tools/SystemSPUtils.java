/*
 * Keeps app-wide switches and a cached ad string in one private SharedPreferences file named by
 * SP_NAME_SYSTEM. Every write uses commit(), which writes synchronously. Most methods open the
 * file through the application context.
 */
package com.dorderex.lookstars.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class SystemSPUtils {
    public static final String SP_MORE_STAR = "morestar";
    private static String SP_NAME_SYSTEM = "kanxin_system";
    public static final String SP_PUSH = "push";
    public static final String SP_AD = "ad";

    public static boolean getPushSwitch(Context ctx) {
        SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
        return sp.getBoolean(SP_PUSH, true);
    }

    public static void changePushSwitch(Context ctx) {
        SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
        // Reads the current value, which defaults to on, and stores its opposite, so the first
        // call on a fresh install turns push off.
        sp.edit().putBoolean(SP_PUSH, !getPushSwitch(ctx)).commit();
    }

    // 返回之前保存的值，首次调用后标记为已显示
    public static boolean getMoreStarSwitch(Context ctx) {
        SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
        boolean on = sp.getBoolean(SP_MORE_STAR, false);
        if (!on) {
            sp.edit().putBoolean(SP_MORE_STAR, true).commit();
        }
        return on;
    }

    public static String getAdMessage(Context ctx) {
        SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
        // Returns an empty string when no ad has been saved.
        return sp.getString(SP_AD, "");
    }

    public static void setAdMessage(Context ctx, String message) {
        SharedPreferences sp = ctx.getSharedPreferences(SP_NAME_SYSTEM, Context.MODE_PRIVATE);
        sp.edit().putString(SP_AD, message).commit();
    }
}
