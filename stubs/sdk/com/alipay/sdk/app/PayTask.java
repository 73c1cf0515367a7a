/* Stand-in for the Alipay SDK's PayTask (not available here). Nothing is paid: pay() answers
 * straight away with the "user cancelled" result, resultStatus={6001}. Only a test's own call of
 * setAnswerPaid(true) makes it answer the paid result, resultStatus={9000}. */
package com.alipay.sdk.app;

import android.app.Activity;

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
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
