/*
 * Converts JSON to app beans: start-up advertisements from stored text, address lists through
 * JacksonHelper, and feed items into cache-table records (LineDetailBean) and back into DetailBean
 * for display. Both feed-to-record methods store picture URLs as JSON array text in the pin list,
 * which getDetailList parses back into a list of strings, so these three methods must agree on
 * that format. The advertisement and address parsers return an empty list instead of null.
 */
package com.torvidor.laikanxing.util;

import android.text.TextUtils;

import com.dorderex.lookstars.bean.DetailBean;
import com.dorderex.lookstars.dao.LineDetailBean;
import com.torvidor.laikanxing.bean.AddressBean;
import com.torvidor.laikanxing.bean.AdvertiseBean;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;
import org.json.JSONException;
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
		// The list is created first so that the early exit, the catch path and the normal path all
		// return it.
		List<AdvertiseBean> list = new ArrayList<AdvertiseBean>();
		if (TextUtils.isEmpty(json)) {
			return list;
		}
		String str = json.trim();
		try {
			// The format is chosen from the trimmed text: '[' means an array, '{' one object,
			// otherwise any ';' means the old semicolon form; text matching none of these gives an
			// empty list.
			if (str.startsWith("[")) {
				JSONArray array = new JSONArray(str);
				for (int i = 0; i < array.length(); i++) {
					// optJSONObject returns null for elements that are not objects, so numbers or
					// nulls in the array are skipped instead of throwing.
					JSONObject object = array.optJSONObject(i);
					if (object != null) {
						list.add(toAdvertiseBean(object));
					}
				}
			} else if (str.startsWith("{")) {
				list.add(toAdvertiseBean(new JSONObject(str)));
			} else if (str.contains(";")) {
				// Limit -1 keeps trailing empty fields: "1;a.png;" gives status 1, picture a.png
				// and an empty h5 URL.
				String[] parts = str.split(";", -1);
				AdvertiseBean bean = new AdvertiseBean();
				// A status that is not a number becomes 0.
				bean.setShowStatus(parseInt(parts[0]));
				bean.setPictureUrl(parts.length > 1 ? parts[1] : "");
				bean.setH5Url(parts.length > 2 ? parts[2] : "");
				list.add(bean);
			}
		} catch (Exception e) {
			// JSONArray and JSONObject parse the whole text before any bean is added, so malformed
			// text is logged and yields an empty list.
			MethodUtils.myErrorLog(MyTag, e.getMessage());
		}
		return list;
	}

	private static AdvertiseBean toAdvertiseBean(JSONObject object) {
		AdvertiseBean bean = new AdvertiseBean();
		// Missing keys fall back to "" and 0, so every bean gets all five fields set.
		bean.setH5Url(object.optString("h5Url", ""));
		bean.setPictureUrl(object.optString("pictureUrl", ""));
		bean.setShowStatus(object.optInt("showStatus", 0));
		bean.setSourceId(object.optLong("sourceId", 0));
		bean.setSourceType(object.optInt("sourceType", 0));
		return bean;
	}

	private static int parseInt(String str) {
		try {
			// Spaces around the number are allowed; any other non-integer text gives 0.
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 收货地址列表（/address/brief/...返回的数组），无法解析时返回空列表
	 */
	public static List<AddressBean> parseAddressList(String json) {
		// readValue gives null for null, blank or malformed JSON, and that null is replaced by an
		// empty list.
		List<AddressBean> list = JacksonHelper.getHelper().readValue(json,
				new TypeReference<ArrayList<AddressBean>>() {
				});
		return list == null ? new ArrayList<AddressBean>() : list;
	}

	/**
	 * 线发现列表数据（资讯、直播、明星活动）转为缓存表记录，字段与FragmentLine.resolveData一致
	 */
	public static List<LineDetailBean> getLineDetailBeanList(JSONArray jsonArray) throws JSONException {
		List<LineDetailBean> list = new ArrayList<LineDetailBean>();
		// getJSONObject throws when an element is not an object, which aborts the whole conversion
		// and passes the JSONException to the caller.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object = jsonArray.getJSONObject(i);
			LineDetailBean bean = new LineDetailBean();
			// Missing keys become "" through optString and 0 through optLong.
			bean.setBeanid(object.optString("id"));
			bean.setShowType(object.optLong("showType"));
			bean.setSourceId(object.optString("sourceId"));
			bean.setSourceType(object.optString("sourceType"));
			bean.setJumpUrl(object.optString("jumpUrl"));
			// 图片地址保存为JSON数组文本，为null或没有时不保存
			String pictureUrlList = object.optString("pictureUrlList");
			// optString turns a JSON null into the text "null", so that text is also treated as no
			// pictures, and the pin list is left unset.
			if (!TextUtils.isEmpty(pictureUrlList) && !pictureUrlList.equals("null")) {
				bean.setPinList(pictureUrlList);
			}
			bean.setCommentNumber(object.optString("commentNumber"));
			bean.setPraiseNumber(object.optString("praiseNumber"));
			bean.setPublishTime(object.optLong("publishTime"));
			bean.setStarId(object.optString("starId"));
			bean.setStarName(object.optString("starName"));
			bean.setStarHeadUrl(object.optString("starHeadUrl"));
			bean.setTitle(object.optString("title"));
			bean.setSubTitle(object.optString("subTitle"));
			bean.setPhotoNumber(object.optString("photoNumber"));
			bean.setCreatorId(object.optString("creatorId"));
			bean.setCreatorName(object.optString("creatorName"));
			bean.setCreatorHeadUrl(object.optString("creatorHeadUrl"));
			bean.setYear(object.optString("year"));
			bean.setMonth(object.optString("month"));
			bean.setDay(object.optString("day"));
			bean.setContent(object.optString("content"));
			bean.setWeekday(object.optString("weekday"));
			bean.setScheduleSourceType(object.optString("scheduleSourceType"));
			bean.setProvince(object.optString("province"));
			bean.setCity(object.optString("city"));
			bean.setDetailAddress(object.optString("detailAddress"));
			bean.setIntroduction(object.optString("introduction"));
			bean.setUpdateInfo(object.optString("updateInfo"));
			bean.setActivityId(object.optString("activityId"));
			bean.setLiveTime(object.optString("liveTime"));
			bean.setLiveUrl(object.optString("liveUrl"));
			list.add(bean);
		}
		return list;
	}

	/**
	 * 线发现推广数据转为缓存表记录，字段与FragmentLine.resolvePopularyH5Data一致
	 */
	public static List<LineDetailBean> getLineDetailBeanPopularizeList(JSONArray jsonArray) throws JSONException {
		List<LineDetailBean> list = new ArrayList<LineDetailBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object = jsonArray.getJSONObject(i);
			LineDetailBean bean = new LineDetailBean();
			// Only the id, title, source type, jump URL and picture are filled; every other field,
			// showType included, keeps the bean's default.
			bean.setBeanid(object.optString("id"));
			bean.setTitle(object.optString("title"));
			bean.setSourceType(object.optString("sourceType"));
			// The promotion's h5Url is stored in the jump URL field, so getDetailList returns it
			// as the item's jump URL.
			bean.setJumpUrl(object.optString("h5Url"));
			if (!TextUtils.isEmpty(object.optString("pictureUrl")) && !object.optString("pictureUrl").equals("null")) {
				// The single picture URL is wrapped in a one-element array, e.g. "a.png" becomes
				// ["a.png"], matching the array text stored by getLineDetailBeanList.
				bean.setPinList(new JSONArray().put(object.optString("pictureUrl")).toString());
			}
			list.add(bean);
		}
		return list;
	}

	/**
	 * 缓存表记录还原为线发现列表（无网络时显示），顺序不变
	 */
	public static List<DetailBean> getDetailList(List<LineDetailBean> list) {
		List<DetailBean> detailList = new ArrayList<DetailBean>();
		// The output keeps the input order, one DetailBean per record, with the fields copied
		// across one to one.
		for (LineDetailBean lineBean : list) {
			DetailBean bean = new DetailBean();
			bean.setId(lineBean.getBeanid());
			bean.setShowType(lineBean.getShowType());
			bean.setTitle(lineBean.getTitle());
			bean.setSubTitle(lineBean.getSubTitle());
			bean.setContent(lineBean.getContent());
			bean.setSourceId(lineBean.getSourceId());
			bean.setSourceType(lineBean.getSourceType());
			bean.setActivityId(lineBean.getActivityId());
			bean.setStarId(lineBean.getStarId());
			bean.setStarName(lineBean.getStarName());
			bean.setStarHeadUrl(lineBean.getStarHeadUrl());
			bean.setCreatorId(lineBean.getCreatorId());
			bean.setCreatorName(lineBean.getCreatorName());
			bean.setCreatorHeadUrl(lineBean.getCreatorHeadUrl());
			bean.setPublishTime(lineBean.getPublishTime());
			bean.setCommentNumber(lineBean.getCommentNumber());
			bean.setPraiseNumber(lineBean.getPraiseNumber());
			// Records without pictures leave the pin list unset; text that cannot be parsed is
			// logged, and the item is still added without pictures.
			if (lineBean.getPinList() != null) {
				try {
					JSONArray imgArray = new JSONArray(lineBean.getPinList());
					List<String> strImg = new ArrayList<String>();
					for (int j = 0; j < imgArray.length(); j++) {
						strImg.add(imgArray.getString(j));
					}
					bean.setPinList(strImg);
				} catch (JSONException e) {
					MethodUtils.myErrorLog(MyTag, e.getMessage());
				}
			}
			bean.setJumpUrl(lineBean.getJumpUrl());
			bean.setIntroduction(lineBean.getIntroduction());
			bean.setPhotoNumber(lineBean.getPhotoNumber());
			bean.setYear(lineBean.getYear());
			bean.setMonth(lineBean.getMonth());
			bean.setDay(lineBean.getDay());
			bean.setWeekday(lineBean.getWeekday());
			bean.setProvince(lineBean.getProvince());
			bean.setCity(lineBean.getCity());
			bean.setDetailAddress(lineBean.getDetailAddress());
			bean.setScheduleSourceType(lineBean.getScheduleSourceType());
			bean.setLiveTime(lineBean.getLiveTime());
			bean.setLiveUrl(lineBean.getLiveUrl());
			bean.setUpdateInfo(lineBean.getUpdateInfo());
			detailList.add(bean);
		}
		return detailList;
	}
}
