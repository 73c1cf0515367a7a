package com.torvidor.laikanxing.listener;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 在onCreat函数回调中不能获得实际行数 这个方法设置全文>> 适用于只需要一次截取成功就不需要检错的功能
 * 
 */
@SuppressLint("NewApi")
public class MyOnDrawListener implements ViewTreeObserver.OnDrawListener {

	private TextView contentTextView;

	private int maxLine;

	/** Set once the text is cut, so later draws leave it alone. */
	private boolean cut;

	public MyOnDrawListener(TextView contentTextView, int maxLine) {
		this.contentTextView = contentTextView;
		this.maxLine = maxLine;
	}

	@SuppressLint("NewApi")
	@Override
	public void onDraw() {
		// Line counts and getLayout are only valid after layout, so this runs on draws (until the
		// text is cut once) rather than in onCreate.
		if (!cut && contentTextView.getLineCount() >= maxLine) {
			// 返回了该指定行 全部的文字内容
			int lineEnd = contentTextView.getLayout().getLineEnd(maxLine - 1);
			if (contentTextView.getText().length() > lineEnd
					&& contentTextView.getText().length() > lineEnd - 13) {
				// Cuts 13 chars before the end of line maxLine to make room for the suffix, but not
				// before the start. For example, a lineEnd of 200 keeps chars 0..186.
				CharSequence subSequence = contentTextView.getText().subSequence(0, Math.max(0, lineEnd - 13));
				String insert = subSequence + "...<font color='#34caac'>查看全文>></font>";
				cut = true;
				contentTextView.setText(Html.fromHtml(insert));
			}
		}
	}
}
