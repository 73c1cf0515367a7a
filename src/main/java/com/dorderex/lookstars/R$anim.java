/*
 * Assigns each of 24 names a fixed int. The values count up by one from 2130968576 in the order
 * the names are listed. Every field is a static final int set by a literal, so Java copies the
 * value into any class that reads it at compile time, and changing a number here reaches those
 * readers only after they are recompiled.
 */
package com.dorderex.lookstars;

public final class R$anim {
    public static final int anim_in = 2130968576;
    public static final int anim_in_land = 2130968577;
    public static final int anim_in_no_status_bar = 2130968578;
    public static final int anim_out = 2130968579;
    public static final int anim_out_land = 2130968580;
    public static final int anim_out_no_status_bar = 2130968581;
    public static final int aphla_in = 2130968582;
    public static final int base_slide_right_in = 2130968583;
    public static final int base_slide_right_out = 2130968584;
    public static final int delete_btn_hide = 2130968585;
    public static final int delete_btn_show = 2130968586;
    public static final int fade_in_pop = 2130968587;
    public static final int fade_ins = 2130968588;
    public static final int fade_out_pop = 2130968589;
    /**
     * This is the fifteenth entry, so its value is 2130968576 + 14. Names are sorted by character
     * code, which puts fade_in_pop before fade_ins.
     */
    public static final int keep = 2130968590;
    public static final int out_from_right = 2130968591;
    public static final int push_bottom = 2130968592;
    public static final int push_bottom_in = 2130968593;
    public static final int push_bottom_out = 2130968594;
    public static final int slide_in_from_bottom = 2130968595;
    public static final int slide_in_from_top = 2130968596;
    public static final int slide_out_to_bottom = 2130968597;
    public static final int slide_out_to_top = 2130968598;
    public static final int tween_animation = 2130968599;
}
