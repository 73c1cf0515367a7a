/*
 * Restricts EditText input for phone numbers and passwords by setting the input type and replacing
 * the filters with a character whitelist followed by a length limit. CharsFilter strips disallowed
 * characters from each edit before LengthFilter caps the length.
 */
package com.torvidor.laikanxing.util;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 登录、注册输入框的输入限制
 */
public class InputUtil {

	/** 手机号位数 */
	public static final int PHONE_LENGTH = 11;
	/** 密码最大位数（规则：6-16位数字与字母） */
	public static final int PASSWORD_MAX_LENGTH = 16;

	/**
	 * 手机号：只能输入数字，最多11位
	 */
	public static void phoenLimit(EditText editText) {
		if (editText == null) {
			return;
		}
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		// setFilters replaces any filters already on the view, such as one from an XML maxLength.
		editText.setFilters(new InputFilter[] { new CharsFilter("0123456789"),
				new InputFilter.LengthFilter(PHONE_LENGTH) });
	}

	/**
	 * 密码：只能输入数字与字母，最多16位，输入内容隐藏
	 */
	public static void passwordLimit(EditText editText) {
		if (editText == null) {
			return;
		}
		// The password variation hides the characters; only ASCII letters and digits pass, and the
		// minimum of 6 is not checked here.
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editText.setFilters(new InputFilter[] {
				new CharsFilter("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"),
				new InputFilter.LengthFilter(PASSWORD_MAX_LENGTH) });
	}

	/**
	 * 去掉不在允许字符中的输入
	 */
	private static class CharsFilter implements InputFilter {
		private final String allowed;

		CharsFilter(String allowed) {
			this.allowed = allowed;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// sb stays null while every character so far is allowed. At the first rejected one it
			// is seeded with the accepted prefix, and after that only allowed characters are
			// appended: pasting "13a8" gives "138".
			StringBuilder sb = null;
			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if (allowed.indexOf(c) < 0) {
					if (sb == null) {
						sb = new StringBuilder(source.subSequence(start, i));
					}
				} else if (sb != null) {
					sb.append(c);
				}
			}
			// null表示原样接受
			return sb == null ? null : sb.toString();
		}
	}
}
