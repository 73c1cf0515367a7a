/* Stand-in for the Alipay SDK's PayTask (not available here). Nothing is paid: pay() answers
 * straight away with the "user cancelled" result, resultStatus={6001}. Only a test's own call of
 * setAnswerPaid(true) makes it answer the paid result, resultStatus={9000}; then it also plays
 * Alipay's asynchronous notice to the merchant: it posts out_trade_no and trade_status to the
 * notify_url that the order string carries (the backend replacement's own address). */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

	private static volatile boolean answerPaid;

	public PayTask(Activity activity) {
	}

	/** For tests only: true makes every later pay() answer paid, false (the default) unpaid. */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public String pay(String orderInfo) {
		if (answerPaid) {
			notifyMerchant(orderInfo);
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	private static String field(String orderInfo, String key) {
		Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : null;
	}

	private static void notifyMerchant(String orderInfo) {
		String url = field(orderInfo, "notify_url");
		String tradeNo = field(orderInfo, "out_trade_no");
		if (url == null || tradeNo == null) {
			return;
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream os = c.getOutputStream()) {
				os.write(("out_trade_no=" + tradeNo + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
			}
			c.getResponseCode();
			c.disconnect();
		} catch (Exception e) {
			// the merchant did not answer: Alipay would retry later; the order stays as it is
		}
	}
}
