/*
 * Shows, hides and queries the soft keyboard for a view through the context's InputMethodManager.
 * A null argument or a missing manager makes each method do nothing or return false.
 */
package com.torvidor.laikanxing.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的打开、关闭
 */
public class KeyBoardUtils {

	private static InputMethodManager getManager(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 让输入框取得焦点并弹出软键盘
	 */
	public static void openKeybord(EditText editText, Context context) {
		if (editText == null || context == null) {
			return;
		}
		// The field is made focusable and takes focus first, because showSoftInput acts for the
		// view that currently holds input focus.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager imm = getManager(context);
		if (imm != null) {
			// SHOW_IMPLICIT marks the request as not made explicitly by the user, so the system
			// may decline to show the keyboard.
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 收起输入框的软键盘
	 */
	public static void closeKeybord(EditText editText, Context context) {
		if (editText == null || context == null) {
			return;
		}
		InputMethodManager imm = getManager(context);
		if (imm != null) {
			// This uses the field's window token, so it hides the keyboard for that whole window,
			// whichever view has focus.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	/**
	 * 软键盘是否正为这个输入框打开
	 */
	public static boolean showKeybord(Context context, View view) {
		if (context == null || view == null) {
			return false;
		}
		InputMethodManager imm = getManager(context);
		// isActive(view) reports whether the view is the input method's current target, not
		// whether the keyboard is visible on screen.
		return imm != null && imm.isActive(view);
	}
}
