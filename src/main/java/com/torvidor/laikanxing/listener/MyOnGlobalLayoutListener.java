/*
 * Shortens a TextView once it has been laid out to at least maxLine lines. It cuts into the last
 * kept line and appends a coloured link suffix rendered through Html.
 */
package com.torvidor.laikanxing.listener;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 可用在oncreate时提前复制字符串及设置查看全文>>
 * 
 */
@SuppressLint("NewApi")
public class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private TextView contentTextView;

	private int maxLine;

	public MyOnGlobalLayoutListener(TextView contentTextView, int maxLine) {
		this.contentTextView = contentTextView;
		this.maxLine = maxLine;
	}

	@Override
	public void onGlobalLayout() {
		if (contentTextView.getLineCount() >= maxLine) {
			// 返回了该指定行 全部的文字内容
			int lineEnd = contentTextView.getLayout().getLineEnd(maxLine - 1);
			if (contentTextView.getText().length() >= contentTextView.getLayout().getLineEnd(5)
					&& contentTextView.getText().length() > lineEnd - 13) {
				// Keeps text up to 13 chars before the end of line maxLine, never below 0. With
				// maxLine 3 and a line end of 120, chars 0..106 remain.
				CharSequence subSequence = contentTextView.getText().subSequence(0, Math.max(0, lineEnd - 13));
				String insert = subSequence + "...<font color='#34caac'>查看全文>></font>";
				// Removed before setText so that the re-layout caused by setText does not cut the
				// new text again.
				contentTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				contentTextView.setText(Html.fromHtml(insert));
			}
		}
	}

}
