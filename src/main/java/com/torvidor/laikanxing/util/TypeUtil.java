/*
 * Holds the app's numeric codes and enums, plus two lookups that map raw values onto them. Login
 * and order states are distinct powers of two (1 to 512 and 1 to 64), so several can be tested or
 * combined in one bit mask; home types are plain sequential ints. getShowType folds four-digit
 * content codes, grouped by thousands into news, schedule, photo album, video and topic enums,
 * into one Show_TYPE. getSourceType maps a lowercase keyword to SOURCE_TYPE. Each enum stores one
 * long code, read through getValue().
 */
package com.torvidor.laikanxing.util;

/**
 * 类型工具类
 */
public class TypeUtil {
    /**
     * 登录状态:成功
     */
    public static long LOGIN_SUCCESS = 1;
    /**
     * 登录状态:失败
     */
    public static long LOGIN_FAILED = 1 << 1;
    /**
     * 登录状态:无此账号
     */
    public static long LOGIN_NO_ACCOUNT = 1 << 2;
    /**
     * 登录状态:密码错误
     */
    public static long LOGIN_PASSWORD_WRONG = 1 << 3;
    /**
     * 登录状态:服务器异常
     */
    public static long LOGIN_SERVICE_EXCEPTION = 1 << 4;
    /**
     * 登录状态:未知原因
     */
    public static long LOGIN_UNKNOWN_REASON = 1 << 5;
    /**
     * 登录状态:账户锁定-密码输入错误次数过多
     */
    public static long LOGIN_LOCKED_WRONG_PASSWORD = 1 << 6;
    /**
     * 登录状态:验证码错误
     */
    public static long LOGIN_WRONG_CAPTCHA = 1 << 7;
    /**
     * 登录状态:第三方登录-获取用户信息失败
     */
    public static long LOGIN_THIRDPARTY_GETUSERINFO_FAILED = 1 << 8;
    /**
     * 登录状态:第三方登录-昵称已存在
     */
    public static long LOGIN_THIRDPARTY_NAME_EXIST = 1 << 9;
    /**
     * 首页type:明星
     */
    public static final int HOME_TYPE_STAR = 0;
    /**
     * 首页type:剧集
     */
    public static final int HOME_TYPE_DRAMA = 1;
    /**
     * 首页type:综艺
     */
    public static final int HOME_TYPE_COMPREHENSIVE = 2;
    /**
     * 订单状态:未支付
     */
    public final static int ORDER_NOT_PAYED = 1;
    /**
     * 订单状态:已支付
     */
    public final static int ORDER_PAYED = 2;
    /**
     * 订单状态:已发货
     */
    public final static int ORDER_DELIVERED = 4;
    /**
     * 订单状态:已完成
     */
    public final static int ORDER_FINISHED = 8;
    /**
     * 订单状态:退款中
     */
    public final static int ORDER_REFUNDING = 16;
    /**
     * 订单状态:退款已完成
     */
    public final static int ORDER_REFUND_FINISHED = 32;
    /**
     * 订单状态:已删除
     */
    public final static int ORDER_DELETED = 64;

    /**
     * type must not be null, since type.equals is called before anything else.
     */
    public static Show_TYPE getShowType(Long type) {
        // Long.equals receives the autoboxed long from getValue(), so codes match by value. The
        // checks map 1001-1004 to TYPE1-4, 2001-2003 to TYPE5-7, both 3001 and 3002 to TYPE8, and
        // 4001-4003 to TYPE9. They map 5001-5003 to TYPE10-12 and 4004 alone to TYPE13. Any other
        // value, such as 6001, gives Show_NONE.
        if (type.equals(NEWS_TYPE.TYPE_1001.getValue()))
            return Show_TYPE.Show_TYPE1;
        else if (type.equals(NEWS_TYPE.TYPE_1002.getValue()))
            return Show_TYPE.Show_TYPE2;
        else if (type.equals(NEWS_TYPE.TYPE_1003.getValue()))
            return Show_TYPE.Show_TYPE3;
        else if (type.equals(NEWS_TYPE.TYPE_1004.getValue()))
            return Show_TYPE.Show_TYPE4;
        else if (type.equals(SCHEDULE_TYPE.TYPE_2001.getValue()))
            return Show_TYPE.Show_TYPE5;
        else if (type.equals(SCHEDULE_TYPE.TYPE_2002.getValue()))
            return Show_TYPE.Show_TYPE6;
        else if (type.equals(SCHEDULE_TYPE.TYPE_2003.getValue()))
            return Show_TYPE.Show_TYPE7;
        else if (type.equals(PHOTO_ALBUM_TYPE.TYPE_3001.getValue()))
            return Show_TYPE.Show_TYPE8;
        else if (type.equals(PHOTO_ALBUM_TYPE.TYPE_3002.getValue()))
            return Show_TYPE.Show_TYPE8;
        else if (type.equals(VIDEO_TYPE.TYPE_4001.getValue()))
            return Show_TYPE.Show_TYPE9;
        else if (type.equals(VIDEO_TYPE.TYPE_4002.getValue()))
            return Show_TYPE.Show_TYPE9;
        else if (type.equals(VIDEO_TYPE.TYPE_4003.getValue()))
            return Show_TYPE.Show_TYPE9;
        else if (type.equals(TOPIC_TYPE.TYPE_5001.getValue()))
            return Show_TYPE.Show_TYPE10;
        else if (type.equals(TOPIC_TYPE.TYPE_5002.getValue()))
            return Show_TYPE.Show_TYPE11;
        else if (type.equals(TOPIC_TYPE.TYPE_5003.getValue()))
            return Show_TYPE.Show_TYPE12;
        else if (type.equals(VIDEO_TYPE.TYPE_4004.getValue()))
            return Show_TYPE.Show_TYPE13;
        else
            return Show_TYPE.Show_NONE;
    }

    public static SOURCE_TYPE getSourceType(String type) {
        // Keywords match exactly and case-sensitively, so "video" gives VIDEO but "Video" gives
        // NONE; a null type throws before any comparison.
        if (type.equals("news"))
            return SOURCE_TYPE.NEWS;
        else if (type.equals("schedule"))
            return SOURCE_TYPE.SCHEDULE;
        else if (type.equals("photoalbum"))
            return SOURCE_TYPE.PHOTOALBUM;
        else if (type.equals("photo"))
            return SOURCE_TYPE.PHOTO;
        else if (type.equals("video"))
            return SOURCE_TYPE.VIDEO;
        else if (type.equals("topic"))
            return SOURCE_TYPE.TOPIC;
        else if (type.equals("web"))
            return SOURCE_TYPE.WEB;
        else if (type.equals("comment"))
            return SOURCE_TYPE.COMMENT;
        else
            return SOURCE_TYPE.NONE;
    }

    /**
     * News codes 1001-1004, each of which getShowType maps to its own Show_TYPE.
     */
    public enum NEWS_TYPE {
        TYPE_1001(1001), TYPE_1002(1002), TYPE_1003(1003), TYPE_1004(1004);
        /**
         * The code is fixed at construction and only exposed through getValue().
         */
        private final long type;

        NEWS_TYPE(long i) {
            type = i;
        }

        public final long getValue() {
            return type;
        }
    }

    /**
     * Schedule codes 2001-2003, each mapped by getShowType to its own display type.
     */
    public enum SCHEDULE_TYPE {
        TYPE_2001(2001), TYPE_2002(2002), TYPE_2003(2003);
        private final long type;

        SCHEDULE_TYPE(long i) {
            type = i;
        }

        public final long getValue() {
            return type;
        }
    }

    /**
     * Photo album codes, which getShowType treats the same.
     */
    public enum PHOTO_ALBUM_TYPE {
        TYPE_3001(3001), TYPE_3002(3002);
        private final long type;

        PHOTO_ALBUM_TYPE(long i) {
            type = i;
        }

        public final long getValue() {
            return type;
        }
    }

    /**
     * Video codes: 4001-4003 share one display type, while 4004 gets a separate one.
     */
    public enum VIDEO_TYPE {
        TYPE_4001(4001), TYPE_4002(4002), TYPE_4003(4003), TYPE_4004(4004);
        private final long type;

        VIDEO_TYPE(long i) {
            type = i;
        }

        public final long getValue() {
            return type;
        }
    }

    /**
     * Topic codes 5001-5003, each with its own display type.
     */
    public enum TOPIC_TYPE {
        TYPE_5001(5001), TYPE_5002(5002), TYPE_5003(5003);
        private final long type;

        TOPIC_TYPE(long i) {
            type = i;
        }

        public final long getValue() {
            return type;
        }
    }

    /**
     * Schedule source codes, 0 for OFFICIAL and 1 for FAN; neither lookup here reads them.
     */
    public enum SCHEDULE_SOURCE_TYPE {
        OFFICIAL(0L), FAN(1L);
        private final long type;

        SCHEDULE_SOURCE_TYPE(long i) {
            type = i;
        }

        public final long getValue() {
            return type;
        }
    }

    /**
     * Combination codes 0-3, with NONE as 0.
     */
    public enum COMBINATION_TYPE {
        NONE(0L), HOME(1L), EXCLUSIVE(2L), COLLECTION(3L);
        private final long type;

        COMBINATION_TYPE(long i) {
            type = i;
        }

        public final long getValue() {
            return type;
        }
    }

    /**
     * Display types whose code equals the number in the constant's name. Show_NONE, code 0, is
     * what getShowType returns for unknown input.
     */
    public enum Show_TYPE {
        Show_NONE(0L),
        Show_TYPE1(1L),
        Show_TYPE2(2L),
        Show_TYPE3(3L),
        Show_TYPE4(4L),
        Show_TYPE5(5L),
        Show_TYPE6(6L),
        Show_TYPE7(7L),
        Show_TYPE8(8L),
        Show_TYPE9(9L),
        Show_TYPE10(10L),
        Show_TYPE11(11L),
        Show_TYPE12(12L),
        Show_TYPE13(13L);
        private long type;

        Show_TYPE(long i) {
            type = i;
        }

        public final long getValue() {
            return type;
        }
    }

    /**
     * Source kinds returned by getSourceType, coded 0-8 in declaration order, with NONE as 0 for
     * unknown keywords.
     */
    public enum SOURCE_TYPE {
        NONE(0L),
        NEWS(1L),
        SCHEDULE(2L),
        PHOTOALBUM(3L),
        PHOTO(4L),
        VIDEO(5L),
        TOPIC(6L),
        WEB(7L),
        COMMENT(8L);
        private long type;

        SOURCE_TYPE(long i) {
            type = i;
        }

        public final long getValue() {
            return type;
        }
    }

    /**
     * Comment kinds coded 0 for NONE, 1 for REPLY and 2 for COMMENT.
     */
    public enum COMMENT_TYPE {
        NONE(0L),
        REPLY(1L),
        COMMENT(2L);
        private long type;

        COMMENT_TYPE(long i) {
            type = i;
        }

        public final long getValue() {
            return type;
        }
    }
}
