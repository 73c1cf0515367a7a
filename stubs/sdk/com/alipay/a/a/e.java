/* Stand-in for an obfuscated Alipay SDK JSON converter interface (not available here), named as the
 * in-tree com.tencent.a.a.f.c imports it: turns a JSON value back into a value of the given type. */
package com.alipay.a.a;

import java.lang.reflect.Type;

public interface e {

	/** The value of type that the JSON value stands for. */
	Object a(Object value, Type type);

	/** Whether this converter handles type. */
	boolean a(Class<?> type);
}
