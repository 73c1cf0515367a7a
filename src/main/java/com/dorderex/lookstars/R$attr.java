/*
 * Assigns 122 names distinct int constants that fill the range 2130771968 to 2130772089 with no
 * gaps and no repeats. Unlike the other constant classes in this package, the values do not follow
 * the listed order. The names are listed nearly alphabetically, while the numbers run in their own
 * sequence, so related groups such as the psts, ptr, tick and state_ names hold neighbouring
 * values. Every field is a static final int set by a literal, so Java inlines it into any class
 * that reads it, and it can serve as a switch case label.
 */
package com.dorderex.lookstars;

/**
 * The class is final and declares no constructor, so only the implicit public one exists. It has
 * no instance fields, so an instance would carry nothing; all use goes through the static
 * constants.
 */
public final class R$attr {
    /**
     * This is the lowest value in the block. SwipeBackLayoutStyle sits at offset 0,
     * antiAliasingType at offset 1, and the five bits entries at offsets 2 through 6.
     */
    public static final int SwipeBackLayoutStyle = 2130771968;
    public static final int antiAliasingType = 2130771969;
    /**
     * The numbers jump here. auto_select_effect is 2130772056, offset 88 from the start, while
     * barWeight on the next line is offset 63. An entry's number therefore cannot be inferred from
     * where it sits in this listing.
     */
    public static final int auto_select_effect = 2130772056;
    public static final int barWeight = 2130772031;
    public static final int bitsAlpha = 2130771970;
    public static final int bitsBlue = 2130771971;
    public static final int bitsDepth = 2130771972;
    public static final int bitsGreen = 2130771973;
    public static final int bitsRed = 2130771974;
    public static final int centered = 2130771975;
    public static final int clipPadding = 2130772063;
    public static final int connectingLineColor = 2130772045;
    public static final int connectingLineWeight = 2130772044;
    public static final int dividerWidth = 2130771993;
    public static final int drawSelectorOnTop = 2130772048;
    public static final int drawable = 2130771992;
    public static final int drawableHigh = 2130771991;
    public static final int drawableWidth = 2130771990;
    public static final int edge_flag = 2130772052;
    public static final int edge_size = 2130772051;
    public static final int fadeDelay = 2130772076;
    public static final int fadeLength = 2130772077;
    public static final int fades = 2130772075;
    public static final int fillColor = 2130771985;
    public static final int footerColor = 2130772064;
    public static final int footerIndicatorHeight = 2130772067;
    public static final int footerIndicatorStyle = 2130772066;
    public static final int footerIndicatorUnderlinePadding = 2130772068;
    public static final int footerLineHeight = 2130772065;
    public static final int footerPadding = 2130772069;
    public static final int frameRate = 2130771976;
    public static final int gapWidth = 2130771995;
    public static final int gravity = 2130772058;
    public static final int isTransparent = 2130771977;
    public static final int itemMargin = 2130772050;
    public static final int layoutType = 2130772074;
    public static final int linePosition = 2130772070;
    public static final int lineSpacingExtra = 2130772062;
    public static final int lineWidth = 2130771994;
    public static final int max_select = 2130772057;
    public static final int multiSampleCount = 2130771978;
    public static final int numColumns = 2130772049;
    public static final int pageColor = 2130771986;
    public static final int pinColor = 2130772034;
    public static final int pinMaxFont = 2130772038;
    public static final int pinMinFont = 2130772037;
    public static final int pinPadding = 2130772036;
    public static final int pinRadius = 2130772046;
    /**
     * The eleven psts entries occupy 2130771996 to 2130772006 without a break, but inside the
     * group the numbering differs from the listing. For example, pstsIndicatorColor is 2130771996
     * and pstsDividerColor is 2130771998.
     */
    public static final int pstsDividerColor = 2130771998;
    public static final int pstsDividerPadding = 2130772001;
    public static final int pstsIndicatorColor = 2130771996;
    public static final int pstsIndicatorHeight = 2130771999;
    public static final int pstsScrollOffset = 2130772003;
    public static final int pstsShouldExpand = 2130772005;
    public static final int pstsTabBackground = 2130772004;
    public static final int pstsTabPaddingLeftRight = 2130772002;
    public static final int pstsTextAllCaps = 2130772006;
    public static final int pstsUnderlineColor = 2130771997;
    public static final int pstsUnderlineHeight = 2130772000;
    /**
     * The ptr entries form one unbroken run of nineteen values. It starts at 2130772007 with
     * ptrRefreshableViewBackground and ends at 2130772025 with ptrDrawableBottom.
     */
    public static final int ptrAdapterViewBackground = 2130772023;
    public static final int ptrAnimationStyle = 2130772019;
    public static final int ptrDrawable = 2130772013;
    public static final int ptrDrawableBottom = 2130772025;
    public static final int ptrDrawableEnd = 2130772015;
    public static final int ptrDrawableStart = 2130772014;
    public static final int ptrDrawableTop = 2130772024;
    public static final int ptrHeaderBackground = 2130772008;
    public static final int ptrHeaderSubTextColor = 2130772010;
    public static final int ptrHeaderTextAppearance = 2130772017;
    public static final int ptrHeaderTextColor = 2130772009;
    public static final int ptrListViewExtrasEnabled = 2130772021;
    public static final int ptrMode = 2130772011;
    public static final int ptrOverScroll = 2130772016;
    public static final int ptrRefreshableViewBackground = 2130772007;
    public static final int ptrRotateDrawableWhilePulling = 2130772022;
    public static final int ptrScrollingWhileRefreshingEnabled = 2130772020;
    public static final int ptrShowIndicator = 2130772012;
    public static final int ptrSubHeaderTextAppearance = 2130772018;
    public static final int radius = 2130771987;
    public static final int rangeBar = 2130772042;
    public static final int rangeBarColor = 2130772032;
    public static final int rangeBarPaddingBottom = 2130772039;
    public static final int rangeBarPaddingLeft = 2130772040;
    public static final int renderMode = 2130771979;
    public static final int scaleTypeNew = 2130772047;
    public static final int selectedBold = 2130772071;
    public static final int selectedColor = 2130771980;
    public static final int selectorColor = 2130772041;
    public static final int selectorSize = 2130772035;
    public static final int shadow_bottom = 2130772055;
    public static final int shadow_left = 2130772053;
    public static final int shadow_right = 2130772054;
    public static final int size = 2130772059;
    public static final int snap = 2130771988;
    /**
     * The six state_ entries hold the top six values, 2130772084 to 2130772089. By value they run
     * selectable, current_month, today, range_first, range_middle, range_last, which is not the
     * order they are listed in.
     */
    public static final int state_current_month = 2130772085;
    public static final int state_range_first = 2130772087;
    public static final int state_range_last = 2130772089;
    public static final int state_range_middle = 2130772088;
    public static final int state_selectable = 2130772084;
    public static final int state_today = 2130772086;
    public static final int strokeColor = 2130771989;
    public static final int strokeWidth = 2130771981;
    /**
     * textwidth is listed after strokeWidth rather than among the other te names. Its value
     * 2130771982 lies between strokeWidth at 2130771981 and typeface at 2130771983.
     */
    public static final int textwidth = 2130771982;
    public static final int temporaryPins = 2130772043;
    public static final int textColor = 2130772061;
    public static final int textColorTow = 2130772033;
    public static final int textSize = 2130772060;
    public static final int tickColor = 2130772030;
    public static final int tickEnd = 2130772027;
    public static final int tickHeight = 2130772029;
    public static final int tickInterval = 2130772028;
    public static final int tickStart = 2130772026;
    public static final int titlePadding = 2130772072;
    public static final int topPadding = 2130772073;
    public static final int typeface = 2130771983;
    public static final int unselectedColor = 2130771984;
    /**
     * The vpi style entries run from 2130772078 to 2130772083. Title at 2130772081 comes before
     * Tab at 2130772082 by value, although Tab is listed first.
     */
    public static final int vpiCirclePageIndicatorStyle = 2130772078;
    public static final int vpiIconPageIndicatorStyle = 2130772079;
    public static final int vpiLinePageIndicatorStyle = 2130772080;
    public static final int vpiTabPageIndicatorStyle = 2130772082;
    public static final int vpiTitlePageIndicatorStyle = 2130772081;
    /**
     * The highest value in this class, 2130772089, belongs to state_range_last. The first number
     * past this block is therefore 2130772090.
     */
    public static final int vpiUnderlinePageIndicatorStyle = 2130772083;
}
