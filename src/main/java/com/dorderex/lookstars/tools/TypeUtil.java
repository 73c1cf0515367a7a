/*
 * Holds the numeric type codes used for content, schedules, comments and orders, and maps them
 * onto display categories. Each enum wraps a long so its constants can be compared against raw
 * numeric values. getShowType turns a content type code into one of the Show_TYPE layouts, and
 * getSourceType turns a lowercase resource name into a SOURCE_TYPE. Login results and order states
 * are single-bit flags, so they can be tested or combined with bitwise operators.
 */
package com.dorderex.lookstars.tools;

/**
 * 
 * 类型常量工具类
 * 
 */
public class TypeUtil {

	/**
	 * Display categories returned by getShowType; Show_NONE is the fallback for any unrecognized
	 * code.
	 */
	public enum Show_TYPE {
		Show_NONE(0), Show_TYPE1(1), Show_TYPE2(2), 
		Show_TYPE3(3), Show_TYPE4(4), Show_TYPE5(5), Show_TYPE6(6), 
		Show_TYPE7(7), Show_TYPE8(8), Show_TYPE9(9), Show_TYPE10(10), Show_TYPE11(11), Show_TYPE12(12), Show_TYPE13(13);

		private long type;

		Show_TYPE(long type) {
			this.type = type;
		}

		public long getValue() {
			return type;
		}
	}

	/**
	 * Content codes are grouped by thousands across these enums: 1000s news, 2000s schedule, 3000s
	 * photo album, 4000s video, 5000s topic.
	 */
	public enum NEWS_TYPE {
		TYPE_1001(1001), TYPE_1002(1002), TYPE_1003(1003),TYPE_1004(1004);
		private final long type;

		NEWS_TYPE(long type) {
			this.type = type;
		}

		public long getValue() {
			return type;
		}
	}

	public enum TOPIC_TYPE {
		TYPE_5001(5001), TYPE_5002(5002), TYPE_5003(5003);
		private final long type;

		TOPIC_TYPE(long type) {
			this.type = type;
		}

		public long getValue() {
			return type;
		}
	}

	public enum VIDEO_TYPE {
		TYPE_4001(4001), TYPE_4002(4002), TYPE_4003(4003),TYPE_4004(4004);
		private final long type;

		VIDEO_TYPE(long type) {
			this.type = type;
		}

		public long getValue() {
			return type;
		}
	}

	public enum PHOTO_ALBUM_TYPE {
		TYPE_3001(3001), TYPE_3002(3002);
		private final long type;

		PHOTO_ALBUM_TYPE(long type) {
			this.type = type;
		}

		public long getValue() {
			return type;
		}
	}

	public enum SCHEDULE_TYPE {
		TYPE_2001(2001), TYPE_2002(2002), TYPE_2003(2003);
		private final long type;

		SCHEDULE_TYPE(long type) {
			this.type = type;
		}

		public long getValue() {
			return type;
		}
	}

	public enum SCHEDULE_SOURCE_TYPE {
		OFFICIAL(0), FAN(1);
		private final long type;

		SCHEDULE_SOURCE_TYPE(long type) {
			this.type = type;
		}

		public long getValue() {
			return type;
		}
	}

	/**
	 * Result type of getSourceType; NONE is also returned for unknown names.
	 */
	public enum SOURCE_TYPE {
		NONE(0), NEWS(1), SCHEDULE(2), PHOTOALBUM(3), PHOTO(4), VIDEO(5), TOPIC(6), WEB(7), COMMENT(8);
		private long type;

		SOURCE_TYPE(long type) {
			this.type = type;
		}

		public long getValue() {
			return type;
		}
	}

	public enum COMMENT_TYPE {
		NONE(0), REPLY(1), COMMENT(2);
		private final long type;

		COMMENT_TYPE(long type) {
			this.type = type;
		}

		public long getValue() {
			return type;
		}
	}

	public enum COMBINATION_TYPE {
		NONE(0), HOME(1), EXCLUSIVE(2), COLLECTION(3);
		private final long type;

		COMBINATION_TYPE(long type) {
			this.type = type;
		}

		public long getValue() {
			return type;
		}
	}

	/**
	 * Login results as distinct bits, 0x0001 through 0x0200, so a result can be checked with a
	 * mask such as (r & LOGIN_WRONG_CAPTCHA) != 0.
	 */
	public static long LOGIN_SUCCESS = 0x0001;// 登录成功
	public static long LOGIN_FAILED = 0x0002;// 登录失败
	public static long LOGIN_NO_ACCOUNT = 0x0004;// 登录账号不存在
	public static long LOGIN_PASSWORD_WRONG = 0x0008;// 登录密码不正确
	public static long LOGIN_SERVICE_EXCEPTION = 0x0010;// 登录服务器异常
	public static long LOGIN_UNKNOWN_REASON = 0x0020;// 登录未知原因
	public static long LOGIN_LOCKED_WRONG_PASSWORD = 0x0040;// 登录错误密码次数太多，账号被锁定
	public static long LOGIN_WRONG_CAPTCHA = 0x0080;// 登录验证码不正确
	public static long LOGIN_THIRDPARTY_GETUSERINFO_FAILED = 0x0100;// 第三方获取用户信息失败
	public static long LOGIN_THIRDPARTY_NAME_EXIST = 0X0200;// 第三方昵称已存在

	/**
	 * Compares the boxed code against each enum value in turn; the long argument is autoboxed to
	 * Long, so Long.equals matches by value. Both photo album codes map to Show_TYPE8 and the
	 * first three video codes to Show_TYPE9, while 4004 gets its own Show_TYPE13. E.g. 2002
	 * returns Show_TYPE6 and 9999 returns Show_NONE. A null val throws NullPointerException.
	 */
	public static Show_TYPE getShowType(Long val) {
		if (val.equals(NEWS_TYPE.TYPE_1001.getValue())) {
			return Show_TYPE.Show_TYPE1;
		} else if (val.equals(NEWS_TYPE.TYPE_1002.getValue())) {
			return Show_TYPE.Show_TYPE2;
		} else if (val.equals(NEWS_TYPE.TYPE_1003.getValue())) {
			return Show_TYPE.Show_TYPE3;
		} else if (val.equals(NEWS_TYPE.TYPE_1004.getValue())) {
			return Show_TYPE.Show_TYPE4;
		} else if (val.equals(SCHEDULE_TYPE.TYPE_2001.getValue())) {
			return Show_TYPE.Show_TYPE5;
		} else if (val.equals(SCHEDULE_TYPE.TYPE_2002.getValue())) {
			return Show_TYPE.Show_TYPE6;
		} else if (val.equals(SCHEDULE_TYPE.TYPE_2003.getValue())) {
			return Show_TYPE.Show_TYPE7;
		} else if (val.equals(PHOTO_ALBUM_TYPE.TYPE_3001.getValue())) {
			return Show_TYPE.Show_TYPE8;
		} else if (val.equals(PHOTO_ALBUM_TYPE.TYPE_3002.getValue())) {
			return Show_TYPE.Show_TYPE8;
		} else if (val.equals(VIDEO_TYPE.TYPE_4001.getValue())) {
			return Show_TYPE.Show_TYPE9;
		} else if (val.equals(VIDEO_TYPE.TYPE_4002.getValue())) {
			return Show_TYPE.Show_TYPE9;
		} else if (val.equals(VIDEO_TYPE.TYPE_4003.getValue())) {
			return Show_TYPE.Show_TYPE9;
		} else if (val.equals(TOPIC_TYPE.TYPE_5001.getValue())) {
			return Show_TYPE.Show_TYPE10;
		} else if (val.equals(TOPIC_TYPE.TYPE_5002.getValue())) {
			return Show_TYPE.Show_TYPE11;
		} else if (val.equals(TOPIC_TYPE.TYPE_5003.getValue())) {
			return Show_TYPE.Show_TYPE12;
		}else if (val.equals(VIDEO_TYPE.TYPE_4004.getValue())) {
			return Show_TYPE.Show_TYPE13;
		}else {
			return Show_TYPE.Show_NONE;
		}
	}

	/**
	 * Exact, case-sensitive match on the name, so "News" returns NONE; a null val throws
	 * NullPointerException.
	 */
	public static SOURCE_TYPE getSourceType(String val) {
		if (val.equals("news")) {
			return SOURCE_TYPE.NEWS;
		} else if (val.equals("schedule")) {
			return SOURCE_TYPE.SCHEDULE;
		} else if (val.equals("photoalbum")) {
			return SOURCE_TYPE.PHOTOALBUM;
		} else if (val.equals("photo")) {
			return SOURCE_TYPE.PHOTO;
		} else if (val.equals("video")) {
			return SOURCE_TYPE.VIDEO;
		} else if (val.equals("topic")) {
			return SOURCE_TYPE.TOPIC;
		} else if (val.equals("web")) {
			return SOURCE_TYPE.WEB;
		} else if (val.equals("comment")) {
			return SOURCE_TYPE.COMMENT;
		} else {
			return SOURCE_TYPE.NONE;
		}
	}

	/**
	 * Order states are single bits from 1 to 64, so a set of states can be expressed as their OR;
	 * e.g. ORDER_PAYED | ORDER_DELIVERED is 6.
	 */
	public final static int ORDER_NOT_PAYED = 1; // 未付款

	public final static int ORDER_PAYED = 2; // 已支付

	public final static int ORDER_DELIVERED = 4; // 已发货

	public final static int ORDER_FINISHED = 8; // 交易已完成

	public final static int ORDER_REFUNDING = 16; // 订单退款中

	public final static int ORDER_REFUND_FINISHED = 32; // 退款完成

	public final static int ORDER_DELETED = 64; // 订单已删除

}
