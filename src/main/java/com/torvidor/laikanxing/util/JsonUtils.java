package com.torvidor.laikanxing.util;

import android.text.TextUtils;

import com.torvidor.laikanxing.bean.AddressBean;
import com.torvidor.laikanxing.bean.AdvertiseBean;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 手工解析的几个JSON结果
 */
public class JsonUtils {

	private static final String MyTag = "JsonUtils";

	/**
	 * 启动广告（/app/entranceadvertisement，本地保存的原文）转为广告列表。
	 * 接受JSON数组或单个对象；也接受只保存了"showStatus;pictureUrl;h5Url"的旧格式。
	 * 空串或无法解析时返回空列表，不返回null。
	 */
	public static List<AdvertiseBean> getAdvertiseBeanFromJson(String json) {
		List<AdvertiseBean> list = new ArrayList<AdvertiseBean>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		String str = json.trim();
		try {
			if (str.startsWith("[")) {
				JSONArray array = new JSONArray(str);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					if (object != null) {
						list.add(toAdvertiseBean(object));
					}
				}
			} else if (str.startsWith("{")) {
				list.add(toAdvertiseBean(new JSONObject(str)));
			} else if (str.contains(";")) {
				String[] parts = str.split(";", -1);
				AdvertiseBean bean = new AdvertiseBean();
				bean.setShowStatus(parseInt(parts[0]));
				bean.setPictureUrl(parts.length > 1 ? parts[1] : "");
				bean.setH5Url(parts.length > 2 ? parts[2] : "");
				list.add(bean);
			}
		} catch (Exception e) {
			MethodUtils.myErrorLog(MyTag, e.getMessage());
		}
		return list;
	}

	private static AdvertiseBean toAdvertiseBean(JSONObject object) {
		AdvertiseBean bean = new AdvertiseBean();
		bean.setH5Url(object.optString("h5Url", ""));
		bean.setPictureUrl(object.optString("pictureUrl", ""));
		bean.setShowStatus(object.optInt("showStatus", 0));
		bean.setSourceId(object.optLong("sourceId", 0));
		bean.setSourceType(object.optInt("sourceType", 0));
		return bean;
	}

	private static int parseInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 收货地址列表（/address/brief/...返回的数组），无法解析时返回空列表
	 */
	public static List<AddressBean> parseAddressList(String json) {
		List<AddressBean> list = JacksonHelper.getHelper().readValue(json,
				new TypeReference<ArrayList<AddressBean>>() {
				});
		return list == null ? new ArrayList<AddressBean>() : list;
	}
}
