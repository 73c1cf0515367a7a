/*
 * Assigns 127 names distinct int constants from 2131099648 to 2131099774, one apart, in exactly
 * the order the names are listed. The listing is sorted by character code: uppercase letters and
 * digits sort before the underscore, and digits compare one character at a time rather than as
 * whole numbers. Each field is a static final int set by a literal, so Java inlines it into
 * reading classes at compile time. A changed value here reaches those classes only after they are
 * recompiled.
 */
package com.dorderex.lookstars;

/**
 * The class is final and has no instance fields, so all access goes through the static constants.
 * None of its values falls inside the ranges used by R$anim, R$attr or R$dimen, so a value from
 * this class never collides with theirs.
 */
public final class R$color {
    /**
     * This is the first entry and the lowest value. Each following name adds one, so an entry's
     * value is 2131099648 plus its position counted from zero.
     */
    public static final int attent_color = 2131099648;
    public static final int back_gray_color = 2131099649;
    public static final int back_ground = 2131099650;
    public static final int bg_black = 2131099651;
    public static final int bg_black_transparent = 2131099652;
    public static final int bg_blue = 2131099653;
    public static final int bg_gray = 2131099654;
    public static final int bg_gray_1 = 2131099655;
    public static final int bg_gray_2 = 2131099656;
    public static final int bg_gray_3 = 2131099657;
    public static final int bg_gray_4 = 2131099658;
    public static final int bg_gray_5 = 2131099659;
    public static final int bg_green = 2131099660;
    public static final int bg_grey = 2131099661;
    public static final int bg_hui = 2131099662;
    public static final int bg_purple = 2131099663;
    public static final int bg_red = 2131099664;
    public static final int bg_toast_login = 2131099665;
    public static final int bg_translate = 2131099666;
    public static final int bg_translate_2 = 2131099667;
    public static final int bg_translate_3 = 2131099668;
    public static final int bg_transparent = 2131099669;
    public static final int bg_white = 2131099670;
    /**
     * Character-code order puts bg_yellow1 and bg_yellow2 (2131099671 and 2131099672) before
     * bg_yellow_2 (2131099673), because the digits sort below the underscore.
     */
    public static final int bg_yellow1 = 2131099671;
    public static final int bg_yellow2 = 2131099672;
    public static final int bg_yellow_2 = 2131099673;
    public static final int big_bg = 2131099674;
    public static final int black = 2131099675;
    public static final int black_word_color = 2131099676;
    public static final int black_word_color_edit = 2131099677;
    /**
     * colorPrimary precedes color_main because uppercase P sorts below the underscore. Their
     * values are 2131099678 and 2131099679.
     */
    public static final int colorPrimary = 2131099678;
    public static final int color_main = 2131099679;
    public static final int common_red = 2131099680;
    public static final int dialog_grey = 2131099681;
    public static final int emoji_keyboard_bg_light = 2131099682;
    public static final int extra_word = 2131099683;
    public static final int filter_line = 2131099684;
    public static final int first_bg = 2131099685;
    public static final int frag_more_name_text = 2131099686;
    public static final int gold = 2131099687;
    public static final int gray = 2131099688;
    public static final int gray_press = 2131099689;
    public static final int gray_ziti = 2131099690;
    public static final int green = 2131099691;
    public static final int green_three = 2131099692;
    public static final int green_water = 2131099693;
    public static final int green_water_2 = 2131099694;
    public static final int green_water_progress_bar = 2131099695;
    public static final int grey_dram_color = 2131099696;
    public static final int grey_dram_color_bg = 2131099697;
    public static final int grey_line = 2131099698;
    /**
     * This entry is at position 51, so its value is 2131099648 + 51 = 2131099699.
     */
    public static final int half_trasparent = 2131099699;
    public static final int item_bg = 2131099700;
    public static final int item_line = 2131099701;
    public static final int item_select = 2131099702;
    public static final int item_time = 2131099703;
    public static final int key_board_content = 2131099704;
    public static final int line_hui = 2131099705;
    public static final int live_is_begin_tip = 2131099706;
    public static final int login_line = 2131099707;
    public static final int login_purple = 2131099708;
    public static final int main_gray = 2131099709;
    public static final int no_pic_content = 2131099710;
    public static final int no_pic_title = 2131099711;
    public static final int pink = 2131099712;
    public static final int pop_zi_blue = 2131099713;
    public static final int popwin1 = 2131099714;
    public static final int progress_color = 2131099715;
    public static final int publish_topic = 2131099716;
    public static final int purple = 2131099717;
    public static final int purple_defination = 2131099718;
    public static final int purple_defination_two = 2131099719;
    public static final int red = 2131099720;
    public static final int red_dot_color = 2131099721;
    public static final int red_image_color = 2131099722;
    public static final int red_login_color = 2131099723;
    public static final int red_star_home_color = 2131099724;
    public static final int register_line = 2131099725;
    public static final int shop_red = 2131099726;
    public static final int star_color2 = 2131099727;
    public static final int star_dialog_ticket_tip_text_color = 2131099728;
    public static final int star_dialog_tip_text_color = 2131099729;
    public static final int success_tip = 2131099730;
    public static final int tanslate_bg_black = 2131099731;
    public static final int text_black = 2131099732;
    public static final int text_black_2 = 2131099733;
    public static final int text_black_3 = 2131099734;
    public static final int text_blue = 2131099735;
    public static final int text_gray = 2131099736;
    /**
     * Names are compared character by character, so text_gray_10 (2131099737) and text_gray_11
     * (2131099738) come before text_gray_2 (2131099739). The digits in a name therefore do not
     * predict its value.
     */
    public static final int text_gray_10 = 2131099737;
    public static final int text_gray_11 = 2131099738;
    public static final int text_gray_2 = 2131099739;
    public static final int text_gray_3 = 2131099740;
    public static final int text_gray_4 = 2131099741;
    public static final int text_gray_5 = 2131099742;
    public static final int text_gray_6 = 2131099743;
    public static final int text_gray_7 = 2131099744;
    public static final int text_gray_8 = 2131099745;
    public static final int text_gray_9 = 2131099746;
    public static final int text_green = 2131099747;
    public static final int text_green_2 = 2131099748;
    /**
     * text_purple, text_purple2 and text_purple_two hold 2131099749, 2131099750 and 2131099751.
     * The digit 2 sorts before the underscore, which fixes this order.
     */
    public static final int text_purple = 2131099749;
    public static final int text_purple2 = 2131099750;
    public static final int text_purple_two = 2131099751;
    public static final int text_red = 2131099752;
    public static final int text_red_2 = 2131099753;
    public static final int text_white = 2131099754;
    public static final int text_white3 = 2131099755;
    public static final int text_white_2 = 2131099756;
    public static final int title_bar_color = 2131099757;
    public static final int title_color = 2131099758;
    public static final int transparent_color = 2131099759;
    public static final int video_bg = 2131099760;
    public static final int white = 2131099761;
    public static final int window_background = 2131099762;
    public static final int yellow = 2131099763;
    public static final int zi_blue = 2131099764;
    public static final int zi_dizhi = 2131099765;
    public static final int zi_dujia = 2131099766;
    public static final int zi_hei = 2131099767;
    public static final int zi_hei_2 = 2131099768;
    public static final int zi_huang = 2131099769;
    public static final int zi_hui = 2131099770;
    /**
     * zi_hui2 (2131099771) precedes zi_hui_2 (2131099772) for the same character-code reason; the
     * two names differ only by the underscore.
     */
    public static final int zi_hui2 = 2131099771;
    public static final int zi_hui_2 = 2131099772;
    public static final int zi_scred = 2131099773;
    /**
     * This is the last and highest value. 2131099774 equals 2131099648 + 126, matching its place
     * as the 127th entry.
     */
    public static final int zi_theme = 2131099774;
}
