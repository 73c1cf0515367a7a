/*
 * Backspace for the face keyboard that removes a whole small face or emoji at once instead of a
 * single char.
 */
package com.torvidor.laikanxing.chat.emoji.v3;

import android.text.Editable;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入框里表情的规则：小表情写作 "[id]"，emoji 是文字（可能是两个 char 的代理对）。
 */
public class DisplayRules {

	private static final Pattern SMALL_FACE_AT_END = Pattern.compile("\\[[0-9]+\\]$");

	/**
	 * 表情键盘的删除键：删掉选中的文字；没有选中时删掉光标前的一个小表情、一个 emoji 或一个字
	 */
	public static void backspace(EditText editText) {
		Editable text = editText.getText();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		// With no cursor the selection end is negative, so the cursor is treated as being at the
		// end of the text.
		if (end < 0) {
			start = end = text.length();
		}
		if (start != end) {
			text.delete(Math.min(start, end), Math.max(start, end));
			return;
		}
		if (end == 0) {
			return;
		}
		// Only the text before the cursor is matched. For "hi[12]" with the cursor at 6, chars 2
		// to 6 are deleted in one step.
		Matcher m = SMALL_FACE_AT_END.matcher(text.subSequence(0, end));
		if (m.find()) {
			text.delete(m.start(), end);
		} else {
			// Otherwise one code point is deleted, which is two chars for a surrogate pair, so an
			// emoji is never split.
			text.delete(end - Character.charCount(Character.codePointBefore(text, end)), end);
		}
	}
}
