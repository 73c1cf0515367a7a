/*
 * Holds one lazily created Jackson ObjectMapper, set to ignore unknown fields and allow empty
 * beans. Its read and write calls are wrapped so that any failure is logged and turned into null.
 * The instance is obtained through getHelper, and that one mapper serves all callers.
 */
package com.torvidor.laikanxing.util;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.type.TypeReference;

/**
 * Jackson的ObjectMapper全局单例。读写失败时记录日志并返回null，不抛出异常，
 * 所以调用者（多在RequestThread.parseJson中）要自己处理null。
 */
public class JacksonHelper {

	private static final String MyTag = "JacksonHelper";

	/**
	 * Created on the first getHelper call and kept for the life of the process.
	 */
	private static JacksonHelper helper;

	private final ObjectMapper mapper;

	private JacksonHelper() {
		mapper = new ObjectMapper();
		// 服务器返回的字段多于bean时不报错
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// 没有属性的bean也能写出{}
		mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
	}

	/**
	 * synchronized makes threads that race on the first call still get a single instance.
	 */
	public static synchronized JacksonHelper getHelper() {
		if (helper == null) {
			helper = new JacksonHelper();
		}
		return helper;
	}

	/**
	 * JSON转对象，失败（包括json为null或空）返回null
	 */
	public <T> T readValue(String json, Class<T> valueType) {
		// Blank text such as "  " returns null without calling the mapper, so nothing is logged
		// for it.
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			return mapper.readValue(json, valueType);
		} catch (Exception e) {
			MethodUtils.myErrorLog(MyTag, "readValue: " + e.getMessage());
			return null;
		}
	}

	/**
	 * JSON转泛型对象（如列表），失败（包括json为null或空）返回null
	 */
	public <T> T readValue(String json, TypeReference<T> valueTypeRef) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			// The TypeReference keeps the generic element type, so new
			// TypeReference<ArrayList<AddressBean>>(){} yields AddressBean elements instead of
			// maps.
			return mapper.<T>readValue(json, valueTypeRef);
		} catch (Exception e) {
			MethodUtils.myErrorLog(MyTag, "readValue: " + e.getMessage());
			return null;
		}
	}

	/**
	 * 对象转JSON，失败返回null
	 */
	public String writeValueAsString(Object value) {
		try {
			// Any serialization error is logged and gives null, which callers must check before
			// sending the result.
			return mapper.writeValueAsString(value);
		} catch (Exception e) {
			MethodUtils.myErrorLog(MyTag, "writeValueAsString: " + e.getMessage());
			return null;
		}
	}
}
