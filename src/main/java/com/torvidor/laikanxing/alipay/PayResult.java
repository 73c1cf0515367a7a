/*
 * Reads the raw pay string in one left-to-right scan of key={value} pairs, keeping the three known
 * keys and skipping any others.
 */
package com.torvidor.laikanxing.alipay;

/**
 * 支付宝支付结果：把 PayTask.pay() 返回的 key={value};key={value} 字符串拆成 resultStatus、result、memo。
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		// A null string leaves all three fields null.
		if (rawResult == null) {
			return;
		}
		int pos = 0;
		while (pos < rawResult.length()) {
			int open = rawResult.indexOf("={", pos);
			if (open < 0) {
				break;
			}
			String key = rawResult.substring(pos, open).trim();
			// Example: "resultStatus={1};memo={};result={ok}" gives 1 for the first pair and an
			// empty memo; the last pair has no "};", so it ends at the final brace and gives ok.
			int close = rawResult.indexOf("};", open + 2);
			if (close < 0) {
				// Math.max keeps close at least at open + 2, so a value with no closing brace
				// becomes an empty string instead of a reversed substring.
				close = Math.max(rawResult.lastIndexOf('}'), open + 2);
			}
			String value = rawResult.substring(open + 2, close);
			if ("resultStatus".equals(key)) {
				resultStatus = value;
			} else if ("result".equals(key)) {
				result = value;
			} else if ("memo".equals(key)) {
				memo = value;
			}
			// Skipping two characters steps over "};"; after the last-brace fallback this moves
			// pos past the end, which ends the loop.
			pos = close + 2;
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
