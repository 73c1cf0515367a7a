/* Stand-in for an obfuscated Alipay SDK JSON converter interface (not available here), named as the
 * in-tree com.tencent.a.a.f.c imports it: turns a value of a type it takes into a JSON value. */
package com.alipay.a.a;

public interface d {

	/** The JSON form of value. */
	Object a(Object value);

	/** Whether this converter handles type. */
	boolean a(Class<?> type);
}
