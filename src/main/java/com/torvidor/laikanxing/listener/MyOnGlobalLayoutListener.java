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

	private TextView tempTextView;

	private int maxLine;

	public MyOnGlobalLayoutListener(TextView contentTextView, int maxLine) {
		this.tempTextView = contentTextView;
		this.maxLine = maxLine;
	}

	@Override
	public void onGlobalLayout() {
		// Runs after each layout pass, when getLineCount and getLayout reflect the real width.
		if (tempTextView.getLineCount() >= maxLine) {
			// 返回了该指定行 全部的文字内容
			int lineEnd = tempTextView.getLayout().getLineEnd(maxLine - 1);
			if (tempTextView.getText().length() >= tempTextView.getLayout().getLineEnd(5)
					&& tempTextView.getText().length() > lineEnd - 13) {
				CharSequence subSequence = tempTextView.getText().subSequence(0, lineEnd - 13);
				String insert = subSequence + "...<font color='#34caac'>查看全文>></font>";
				tempTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				tempTextView.setText(Html.fromHtml(insert));
			}
		}
	}

}
