/*
 * Limits comment input by a weighted length rather than a plain character count. Each character
 * counts 1, each character in the CJK range counts 1 extra, and each bracketed numeric emoji code
 * such as "[12]" counts 2 in total, whatever its length. When an edit would push the combined
 * weight of the existing text and the inserted text past the limit, the filter shows a toast and
 * inserts nothing.
 */
package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.torvidor.laikanxing.util.Constants;
import com.torvidor.laikanxing.util.MethodUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentLengthFilter implements InputFilter {

	private int MAX_EN;
	private String regEx = "[\\u4e00-\\u9fa5]";
	private String smallEmojiIconEx = "\\[[0-9]{1,}\\]";
	private Context mContext;

	public CommentLengthFilter(int max, Context context) {
		MAX_EN = max;
		mContext = context;
	}

	/**
	 * The pattern has no groups, so groupCount() is 0 and the inner loop adds exactly one per
	 * match; the result is the number of CJK characters.
	 */
	private int getChineseCount(String str) {
		int count = 0;
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		while (m.find()) {
			for (int i = 0; i <= m.groupCount(); i++) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Same count as getChineseCount, usable without a filter instance.
	 */
	public static int getChineseCountStatic(String str) {
		int count = 0;
		Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
		Matcher m = p.matcher(str);
		while (m.find()) {
			for (int i = 0; i <= m.groupCount(); i++) {
				count++;
			}
		}
		return count;
	}

	private int getEmojiconCount(String str) {
		int emojiCount = 0;
		int emojiCodeLength = 0;
		Pattern p = Pattern.compile(smallEmojiIconEx);
		Matcher m = p.matcher(str);
		while (m.find()) {
			emojiCount = emojiCount + 1;
			emojiCodeLength = emojiCodeLength + m.group().length();
		}
		// Returns a correction to add to the plain length: each code then weighs 2 in total; e.g.
		// "[12]" has length 4 and gives 2 - 4 = -2, so it counts 4 + (-2) = 2.
		return 2 * emojiCount - emojiCodeLength;
	}
	
	public static int getEmojiconCountStatic(String str) {
		int emojiCount = 0;
		int emojiCodeLength = 0;
		Pattern p = Pattern.compile("\\[[0-9]{1,}\\]");
		Matcher m = p.matcher(str);	
		while (m.find()) {
			emojiCount = emojiCount + 1;
			emojiCodeLength = emojiCodeLength + m.group().length();
		}
		return 2 * emojiCount - emojiCodeLength;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Both the whole existing text and the whole source are weighed; e.g. dest "你好" weighs 2 +
		// 2 = 4, and source "[3]" weighs 3 + (2 - 3) = 2.
		int destCount = dest.toString().length()
				+ getChineseCount(dest.toString())
				+ getEmojiconCount(dest.toString());
				
		int sourceCount = source.toString().length()
				+ getChineseCount(source.toString())
				+ getEmojiconCount(source.toString());

		// Continuing the example, 4 + 2 = 6 exceeds a limit of 5, so the whole source is dropped;
		// the toast gives the limit as MAX_EN / 2, i.e. in double-weight characters.
		if (destCount + sourceCount > MAX_EN) {
			MethodUtils.myToast(mContext, "评论内容请不要超过" + MAX_EN / 2 + "个字");
			return Constants.EMPTY_STR;
		} else {
			return source;
		}
	}
}
