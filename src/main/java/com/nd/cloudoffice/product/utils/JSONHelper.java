/*
 * Wraps fastjson so that exceptions never escape. Serializing returns an empty string on failure
 * and parsing one entity returns null. The list methods return the empty list they created
 * beforehand if parsing throws.
 */
package com.nd.cloudoffice.product.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JSONHelper {
	public static String Object2Json(Object o) {// 对象toJSON
		String json = "";
		try {
			json = JSON.toJSONString(o);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public static <T> T getEn(String json, Class<T> clazz) {// 获取实体
		T en = null;
		try {
			en = JSON.parseObject(json, clazz);
		} catch (Exception e) {
		}
		return en;
	}

	public static <T> List<T> getEns(String json, Class<T> clazz) {// 获取实体
		List<T> en = new ArrayList<T>();
		try {
			en = JSON.parseArray(json, clazz);
		} catch (Exception e) {
		}
		return en;
	}

	public static List<Map<String, Object>> listKeyMaps(String jsonArray) {// 获取键值对数据通用方法
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			// The anonymous TypeReference subclass keeps the full List<Map<String, Object>> type
			// at runtime, which a plain class literal cannot express.
			list = JSON.parseObject(jsonArray, new TypeReference<List<Map<String, Object>>>() {
			});
		} catch (Exception e) {
		}
		return list;
	}
}
