/*
 * Groups the app's numeric codes. Login results and order states are single-bit constants, and
 * several enums each wrap a long code for a content, comment, combination, schedule-source or
 * source category. Two lookups turn raw input into these enums. getShowType maps a boxed content
 * code from the news, schedule, photo album, video and topic enums onto a Show_TYPE display kind.
 * getSourceType maps a lowercase category name onto SOURCE_TYPE. Both fall back to their NONE
 * constant when nothing matches, and neither checks for null input.
 */
package com.dorderex.lookstars.util;

public class TypeUtil {

    /**
     * Each login result takes its own bit, from 1 up to 512, so the ten values never overlap as
     * bit flags.
     */
    public static long LOGIN_SUCCESS = 1l;
    public static long LOGIN_FAILED = 2l;
    public static long LOGIN_NO_ACCOUNT = 4l;
    public static long LOGIN_PASSWORD_WRONG = 8l;
    public static long LOGIN_SERVICE_EXCEPTION = 16l;
    public static long LOGIN_UNKNOWN_REASON = 32l;
    public static long LOGIN_LOCKED_WRONG_PASSWORD = 64l;
    public static long LOGIN_WRONG_CAPTCHA = 128l;
    public static long LOGIN_THIRDPARTY_GETUSERINFO_FAILED = 256l;
    public static long LOGIN_THIRDPARTY_NAME_EXIST = 512l;

    /**
     * Order states are also distinct single bits, 0x01 through 0x40, that is 1 to 64.
     */
    public final static int ORDER_NOT_PAYED = 0x01;
    public final static int ORDER_PAYED = 0x02;
    public final static int ORDER_DELIVERED = 0x04;
    public final static int ORDER_FINISHED = 0x08;
    public final static int ORDER_REFUNDING = 0x10;
    public final static int ORDER_REFUND_FINISHED = 0x20;
    public final static int ORDER_DELETED = 0x40;

    /**
     * Display kinds are numbered 0 to 13, and Show_NONE is what getShowType returns for an unknown
     * code. The int literals from Show_TYPE10 on widen to long in the constructor.
     */
    public enum Show_TYPE {
        Show_NONE(0x0l),
        Show_TYPE1(0x1l),
        Show_TYPE2(0x2l),
        Show_TYPE3(0x3l),
        Show_TYPE4(0x4l),
        Show_TYPE5(0x5l),
        Show_TYPE6(0x6l),
        Show_TYPE7(0x7l),
        Show_TYPE8(0x8l),
        Show_TYPE9(0x9l),
        Show_TYPE10(0xA),
        Show_TYPE11(0xB),
        Show_TYPE12(0xC),
        Show_TYPE13(0xD);

        private long type;

        private Show_TYPE(long type) {
            this.type = type;
        }

        public long getValue() {
            return type;
        }
    }

    /**
     * Tests the content codes in a fixed chain and returns the first match; the codes are
     * distinct, so the order of the tests does not change the result. Several codes share a kind:
     * both photo album codes give Show_TYPE8 and videos 4001 to 4003 give Show_TYPE9, while 4004
     * is tested last and gets Show_TYPE13. For example, 4002L misses every news, schedule and
     * album test and returns Show_TYPE9 at the second video check, while 6000L falls through to
     * Show_NONE. A null argument throws NullPointerException on the first equals call.
     */
    public static Show_TYPE getShowType(Long type) {
        // The long from getValue is boxed to a Long, so equals compares numeric value rather than
        // identity.
        if (type.equals(NEWS_TYPE.TYPE_1001.getValue())) {
            return Show_TYPE.Show_TYPE1;
        } else if (type.equals(NEWS_TYPE.TYPE_1002.getValue())) {
            return Show_TYPE.Show_TYPE2;
        } else if (type.equals(NEWS_TYPE.TYPE_1003.getValue())) {
            return Show_TYPE.Show_TYPE3;
        } else if (type.equals(NEWS_TYPE.TYPE_1004.getValue())) {
            return Show_TYPE.Show_TYPE4;
        } else if (type.equals(SCHEDULE_TYPE.TYPE_2001.getValue())) {
            return Show_TYPE.Show_TYPE5;
        } else if (type.equals(SCHEDULE_TYPE.TYPE_2002.getValue())) {
            return Show_TYPE.Show_TYPE6;
        } else if (type.equals(SCHEDULE_TYPE.TYPE_2003.getValue())) {
            return Show_TYPE.Show_TYPE7;
        } else if (type.equals(PHOTO_ALBUM_TYPE.TYPE_3001.getValue())) {
            return Show_TYPE.Show_TYPE8;
        } else if (type.equals(PHOTO_ALBUM_TYPE.TYPE_3002.getValue())) {
            return Show_TYPE.Show_TYPE8;
        } else if (type.equals(VIDEO_TYPE.TYPE_4001.getValue())) {
            return Show_TYPE.Show_TYPE9;
        } else if (type.equals(VIDEO_TYPE.TYPE_4002.getValue())) {
            return Show_TYPE.Show_TYPE9;
        } else if (type.equals(VIDEO_TYPE.TYPE_4003.getValue())) {
            return Show_TYPE.Show_TYPE9;
        } else if (type.equals(TOPIC_TYPE.TYPE_5001.getValue())) {
            return Show_TYPE.Show_TYPE10;
        } else if (type.equals(TOPIC_TYPE.TYPE_5002.getValue())) {
            return Show_TYPE.Show_TYPE11;
        } else if (type.equals(TOPIC_TYPE.TYPE_5003.getValue())) {
            return Show_TYPE.Show_TYPE12;
        } else if (type.equals(VIDEO_TYPE.TYPE_4004.getValue())) {
            return Show_TYPE.Show_TYPE13;
        } else {
            return Show_TYPE.Show_NONE;
        }
    }

    /**
     * The hex values equal the decimal numbers in the names: 0x3E9 is 1001, up to 0x3EC for 1004.
     */
    public enum NEWS_TYPE {
        TYPE_1001(0x3E9l), TYPE_1002(0x3EAl), TYPE_1003(0x3EBl), TYPE_1004(0x3ECl);

        private final long type;

        private NEWS_TYPE(long type) {
            this.type = type;
        }

        public long getValue() {
            return type;
        }
    }

    /**
     * 0x7D1 to 0x7D3 are 2001 to 2003, which getShowType maps to Show_TYPE5 through Show_TYPE7.
     */
    public enum SCHEDULE_TYPE {
        TYPE_2001(0x7D1l), TYPE_2002(0x7D2l), TYPE_2003(0x7D3l);

        private final long type;

        private SCHEDULE_TYPE(long type) {
            this.type = type;
        }

        public long getValue() {
            return type;
        }
    }

    public enum COMMENT_TYPE {
        NONE(0x0l), REPLY(0x1l), COMMENT(0x2l);

        private final long type;

        private COMMENT_TYPE(long type) {
            this.type = type;
        }

        public long getValue() {
            return type;
        }
    }

    public enum COMBINATION_TYPE {

        NONE(0x0l), HOME(0x1l), EXCLUSIVE(0x2l), COLLECTION(0x3l);
        private final long type;

        private COMBINATION_TYPE(long type) {
            this.type = type;
        }

        public long getValue() {
            return type;
        }

    }

    public static enum SCHEDULE_SOURCE_TYPE {

        // 0官方日程、1三方日程
        OFFICIAL(0x0), FAN(0x1);
        private final long type;

        private SCHEDULE_SOURCE_TYPE(long type) {
            this.type = type;
        }

        public long getValue() {
            return type;
        }

    }

    /**
     * 0xFA1 to 0xFA4 are 4001 to 4004; only TYPE_4004 gets a display kind of its own in
     * getShowType.
     */
    public enum VIDEO_TYPE {

        TYPE_4001(0xFA1l), TYPE_4002(0xFA2l), TYPE_4003(0xFA3l), TYPE_4004(0xFA4l);
        private final long type;

        private VIDEO_TYPE(long type) {
            this.type = type;
        }

        public long getValue() {
            return type;
        }

    }

    /**
     * 0x1389 to 0x138B are 5001 to 5003, mapped one to one onto Show_TYPE10 to Show_TYPE12.
     */
    public enum TOPIC_TYPE {

        TYPE_5001(0x1389l), TYPE_5002(0x138Al), TYPE_5003(0x138Bl);
        private final long type;

        private TOPIC_TYPE(long type) {
            this.type = type;
        }

        public long getValue() {
            return type;
        }

    }

    /**
     * 0xBB9 and 0xBBA are 3001 and 3002, and both map to Show_TYPE8.
     */
    public enum PHOTO_ALBUM_TYPE {

        TYPE_3001(0xBB9l), TYPE_3002(0xBBAl);

        private final long type;

        private PHOTO_ALBUM_TYPE(long type) {
            this.type = type;
        }

        public long getValue() {
            return type;
        }

    }

    /**
     * Source categories numbered 0 to 8, with NONE as the result for unrecognised names.
     */
    public enum SOURCE_TYPE {
        NONE(0x00), NEWS(0x01), SCHEDULE(0x02), PHOTOALBUM(0x03), PHOTO(0x04), VIDEO(0x05), TOPIC(0x06), WEB(0x07), COMMENT(0x08);

        private long type;

        private SOURCE_TYPE(long type) {
            this.type = type;
        }

        public long getValue() {
            return type;
        }
    }

    /**
     * Matches the name exactly and case-sensitively, so "News", " news" or any unknown name yields
     * NONE. A null name throws NullPointerException on the first equals call.
     */
    public static SOURCE_TYPE getSourceType(String type) {
        if (type.equals("news")) {
            return SOURCE_TYPE.NEWS;
        } else if (type.equals("schedule")) {
            return SOURCE_TYPE.SCHEDULE;
        } else if (type.equals("photoalbum")) {
            return SOURCE_TYPE.PHOTOALBUM;
        } else if (type.equals("photo")) {
            return SOURCE_TYPE.PHOTO;
        } else if (type.equals("video")) {
            return SOURCE_TYPE.VIDEO;
        } else if (type.equals("topic")) {
            return SOURCE_TYPE.TOPIC;
        } else if (type.equals("web")) {
            return SOURCE_TYPE.WEB;
        } else if (type.equals("comment")) {
            return SOURCE_TYPE.COMMENT;
        } else {
            return SOURCE_TYPE.NONE;
        }
    }
}
