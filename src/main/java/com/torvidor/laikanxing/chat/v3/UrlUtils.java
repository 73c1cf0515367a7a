/*
 * Two helpers that put chat text into a TextView with tappable links, one rendering HTML and one
 * scanning plain text for web addresses, each returning the same view.
 */
package com.torvidor.laikanxing.chat.v3;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * 聊天文本里的链接处理
 */
public class UrlUtils {

	/**
	 * 内容是带 href 的 html：按 html 显示，链接可点
	 */
	public static TextView handleHtmlText(TextView textView, String content) {
		textView.setText(Html.fromHtml(content));
		// Without this movement method the link spans from fromHtml are shown but taps on them do
		// nothing.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		return textView;
	}

	/**
	 * 普通文本：其中的网址变成可点的链接
	 */
	public static TextView handleText(TextView textView, String content) {
		textView.setText(content);
		Linkify.addLinks(textView, Linkify.WEB_URLS);
		return textView;
	}
}
