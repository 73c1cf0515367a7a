package com.torvidor.laikanxing.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.torvidor.laikanxing.util.MethodUtils;

/**
 * 按字数限制输入：一个汉字算 2，其他字符算 1，总数不超过 max。
 * 超出时只保留放得下的部分并提示，例如 max 为 60 时最多 30 个汉字。
 */
public class NameLengthFilter implements InputFilter {

	private int max;
	private Context mContext;

	public NameLengthFilter(int max, Context context) {
		this.max = max;
		this.mContext = context;
	}

	private static int weight(char c) {
		return (c >= '\u4e00' && c <= '\u9fa5') ? 2 : 1;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// 保留下来的原有文字（被替换的 dstart..dend 不计）
		int keep = 0;
		for (int i = 0; i < dest.length(); i++) {
			if (i < dstart || i >= dend) {
				keep += weight(dest.charAt(i));
			}
		}
		int room = max - keep;
		int count = 0;
		for (int i = start; i < end; i++) {
			count += weight(source.charAt(i));
			if (count > room) {
				MethodUtils.myToast(mContext, "请不要超过" + max / 2 + "个字");
				int cut = i;
				// 不把代理对拆开
				if (cut > start && Character.isHighSurrogate(source.charAt(cut - 1))) {
					cut--;
				}
				return source.subSequence(start, cut);
			}
		}
		// null 表示原样接受
		return null;
	}
}
