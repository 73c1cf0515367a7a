/*
 * Assigns 128 names distinct int constants from 2131165184 to 2131165311, increasing by one in the
 * order the names are listed. Names are sorted by character code, so numbers inside names are
 * compared digit by digit; this is why h9 follows h40 and margin_h2p8 follows margin_h27. The
 * block lies above those of R$anim, R$attr and R$color and overlaps none of them, so a value alone
 * tells which of these classes it came from. As static final ints set by literals, the fields are
 * inlined into any class that reads them.
 */
package com.dorderex.lookstars;

/**
 * The class holds nothing but these constants, so an instance would carry no state. Declaring it
 * final stops subclasses from adding any.
 */
public final class R$dimen {
    /**
     * This entry is position zero, so each later entry equals 2131165184 plus its index. For
     * example, corner_h5 at index 2 is 2131165186.
     */
    public static final int corner_h2 = 2131165184;
    public static final int corner_h4 = 2131165185;
    public static final int corner_h5 = 2131165186;
    /**
     * The sixteen h entries run from h10 at 2131165187 to h9 at 2131165202. h9 comes last because
     * the digit 9 sorts above the 4 in h40.
     */
    public static final int h10 = 2131165187;
    public static final int h11 = 2131165188;
    public static final int h12 = 2131165189;
    public static final int h13 = 2131165190;
    public static final int h14 = 2131165191;
    public static final int h15 = 2131165192;
    public static final int h16 = 2131165193;
    public static final int h17 = 2131165194;
    public static final int h18 = 2131165195;
    public static final int h19 = 2131165196;
    public static final int h20 = 2131165197;
    public static final int h24 = 2131165198;
    public static final int h27 = 2131165199;
    public static final int h36 = 2131165200;
    public static final int h40 = 2131165201;
    /**
     * This is the highest value in the h group. 2131165202 is 2131165184 + 18, matching its
     * position in the listing.
     */
    public static final int h9 = 2131165202;
    public static final int header_footer_animate_top_bottom_padding = 2131165203;
    public static final int header_footer_left_right_padding = 2131165204;
    public static final int header_footer_top_bottom_padding = 2131165205;
    public static final int indicator_corner_radius = 2131165206;
    public static final int indicator_internal_padding = 2131165207;
    public static final int indicator_right_padding = 2131165208;
    public static final int layout_scroll_view_edge = 2131165209;
    public static final int live_broadcast_btn_size = 2131165210;
    public static final int live_horizental_btn_size = 2131165211;
    public static final int live_seek_bar_length = 2131165212;
    public static final int live_vertical_word_screen_margarn = 2131165213;
    public static final int margin_h10 = 2131165214;
    public static final int margin_h11point5 = 2131165215;
    public static final int margin_h12 = 2131165216;
    public static final int margin_h12point5 = 2131165217;
    public static final int margin_h13 = 2131165218;
    public static final int margin_h13point8 = 2131165219;
    public static final int margin_h14 = 2131165220;
    public static final int margin_h15 = 2131165221;
    public static final int margin_h15point5 = 2131165222;
    public static final int margin_h16point5 = 2131165223;
    public static final int margin_h17 = 2131165224;
    public static final int margin_h18 = 2131165225;
    public static final int margin_h20 = 2131165226;
    public static final int margin_h22 = 2131165227;
    public static final int margin_h27 = 2131165228;
    /**
     * margin_h2p8 (2131165229) falls after margin_h27 because p sorts after 7. It falls before
     * margin_h3 because 2 sorts before 3.
     */
    public static final int margin_h2p8 = 2131165229;
    public static final int margin_h3 = 2131165230;
    public static final int margin_h36 = 2131165231;
    public static final int margin_h39point5 = 2131165232;
    public static final int margin_h3point5 = 2131165233;
    public static final int margin_h4 = 2131165234;
    public static final int margin_h40 = 2131165235;
    public static final int margin_h49point5 = 2131165236;
    public static final int margin_h4point5 = 2131165237;
    public static final int margin_h5 = 2131165238;
    public static final int margin_h50 = 2131165239;
    public static final int margin_h6 = 2131165240;
    public static final int margin_h6point5 = 2131165241;
    public static final int margin_h7 = 2131165242;
    public static final int margin_h7point5 = 2131165243;
    public static final int margin_h9point5 = 2131165244;
    public static final int margin_hpoint5 = 2131165245;
    public static final int margin_optionmenu = 2131165246;
    public static final int mine_item_left = 2131165247;
    /**
     * padding_h0 (2131165248) starts the padding entries. They take the next 23 values, through
     * padding_h9point5 at 2131165270.
     */
    public static final int padding_h0 = 2131165248;
    public static final int padding_h1 = 2131165249;
    public static final int padding_h10 = 2131165250;
    public static final int padding_h10point5 = 2131165251;
    public static final int padding_h12 = 2131165252;
    public static final int padding_h14 = 2131165253;
    public static final int padding_h14point9 = 2131165254;
    public static final int padding_h15 = 2131165255;
    public static final int padding_h15point5 = 2131165256;
    public static final int padding_h16 = 2131165257;
    public static final int padding_h17 = 2131165258;
    public static final int padding_h18 = 2131165259;
    /**
     * Values follow the listing, not any number inside the name. padding_h2 is 2131165260, one
     * above padding_h18 at 2131165259.
     */
    public static final int padding_h2 = 2131165260;
    public static final int padding_h20 = 2131165261;
    public static final int padding_h21pont5 = 2131165262;
    public static final int padding_h23 = 2131165263;
    public static final int padding_h27 = 2131165264;
    public static final int padding_h30 = 2131165265;
    public static final int padding_h4 = 2131165266;
    public static final int padding_h5 = 2131165267;
    public static final int padding_h7 = 2131165268;
    public static final int padding_h8 = 2131165269;
    public static final int padding_h9point5 = 2131165270;
    /**
     * This entry gets 2131165271, immediately after padding_h9point5, because pu sorts after pa.
     */
    public static final int publish_topic_item_height = 2131165271;
    public static final int size_14point9 = 2131165272;
    public static final int size_classification_popupwindow_h = 2131165273;
    public static final int size_classification_popupwindow_w = 2131165274;
    public static final int size_edittext = 2131165275;
    /**
     * size_h100 (2131165276) opens the size_h entries. It precedes size_h13 because comparing 100
     * with 13 reaches 0 against 3 at the second digit.
     */
    public static final int size_h100 = 2131165276;
    public static final int size_h13 = 2131165277;
    public static final int size_h137 = 2131165278;
    public static final int size_h13point7 = 2131165279;
    public static final int size_h14 = 2131165280;
    public static final int size_h141 = 2131165281;
    public static final int size_h15 = 2131165282;
    public static final int size_h16 = 2131165283;
    public static final int size_h17 = 2131165284;
    public static final int size_h18 = 2131165285;
    public static final int size_h2 = 2131165286;
    public static final int size_h20 = 2131165287;
    public static final int size_h22 = 2131165288;
    public static final int size_h22point2 = 2131165289;
    public static final int size_h24 = 2131165290;
    public static final int size_h252 = 2131165291;
    public static final int size_h26 = 2131165292;
    public static final int size_h27 = 2131165293;
    public static final int size_h27p5 = 2131165294;
    public static final int size_h30 = 2131165295;
    public static final int size_h33 = 2131165296;
    public static final int size_h42 = 2131165297;
    public static final int size_h46 = 2131165298;
    public static final int size_h60 = 2131165299;
    public static final int size_h75 = 2131165300;
    public static final int size_h87p5 = 2131165301;
    public static final int size_height_hotdrama_framgenthome = 2131165302;
    public static final int size_optionmenu = 2131165303;
    public static final int size_point5 = 2131165304;
    public static final int size_tab_starhome = 2131165305;
    /**
     * spacing_h10 and spacing_h21point5 hold 2131165306 and 2131165307. They come after every
     * size_ entry because p sorts after i.
     */
    public static final int spacing_h10 = 2131165306;
    public static final int spacing_h21point5 = 2131165307;
    public static final int star_dialog_btn_min_height = 2131165308;
    public static final int titlebar_btn_wh = 2131165309;
    public static final int titlebar_height = 2131165310;
    /**
     * This is the last entry and the highest value: 2131165311 = 2131165184 + 127. The 128 values
     * in this class use every number in between.
     */
    public static final int titlebar_textsize = 2131165311;
}
