/*
 * Wraps fastjson parsing and serialization so that failures never throw: each method swallows the
 * exception and returns a fallback value instead.
 */
package com.nd.cloudoffice.joblog.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JSONHelper {
	
	public JSONHelper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static <T> T getEn(String json, Class<T> clazz) {
		T en = null;
		try {
			// Returns null when parsing fails.
			en = JSON.parseObject(json, clazz);
		} catch (Exception e) {
		}
		return en;
	}
	
	public static <T> List<T> getEns(String json, Class<T> clazz) {
		List<T> ens = new ArrayList<T>();
		try {
			// On a parse failure the empty list created above is returned.
			ens = JSON.parseArray(json, clazz);
		} catch (Exception e) {
		}
		return ens;
	}
	
	/**
	 * 对象序列化JSON
	 */
	public static String Object2Json(Object en)
	{
		String json = "";
		try {
			// Returns "" when serialization fails, after printing the stack trace.
			json = JSON.toJSONString(en);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static List<Map<String, Object>> listKeyMaps(String json){
		List<Map<String, Object>> ens = new ArrayList<Map<String, Object>>();
		try {
			// The anonymous TypeReference subclass keeps the full generic type, so each array
			// element becomes a Map of String to Object; failure yields an empty list.
			ens = JSON.parseObject(json, new TypeReference<List<Map<String, Object>>>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}
			});
		} catch (Exception e) {
		}
		return ens;
	}
}
