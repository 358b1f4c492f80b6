/*
 * Converts between JSON text and Java objects with fastjson, and builds single-quoted JSON-style
 * strings from maps and HTTP parameters. The string-based parse methods share defaultConfig, which
 * routes Date fields through DotnetDateDeserializer, and serialize uses DotnetDateSerializer for
 * Date output.
 */
package com.erp.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.erp.common.entity.DotnetDateDeserializer;
import com.erp.common.entity.DotnetDateSerializer;
import com.erp.common.util.net.HttpParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class JSONHelper {

	/**
	 * Returns DotnetDateDeserializer only when the target class is exactly java.util.Date, so
	 * subclasses and every other type keep fastjson's normal lookup.
	 */
	private static ParserConfig defaultConfig = new ParserConfig() {
		@Override
		public ObjectDeserializer getDeserializer(Class<?> clazz, Type type) {
			if (clazz == java.util.Date.class) {
				return DotnetDateDeserializer.instance;
			}

			return super.getDeserializer(clazz, type);
		}
	};

	@Deprecated
	public static <T> T deserialize(Class<T> clazz, JSONObject jso) {
		return JSON.parseObject(jso.toString(), clazz, defaultConfig, JSON.DEFAULT_PARSER_FEATURE);
	}

	@Deprecated
	public static <T> List<T> deserialize(Type instanceType, JSONArray jsa) {
		// Parses with fastjson's default config, so Date fields here skip DotnetDateDeserializer;
		// instanceType must be a Class for the cast to hold.
		return JSON.parseArray(jsa.toString(), (Class<T>) instanceType);
	}

	public static <T> List<T> deserializeArray(Type instanceType, String json) {
		return JSONHelper.parseArray(json, (Class<T>) instanceType);
	}

	public static final <T> List<T> parseArray(String text, Class<T> clazz) {
		if (text == null) {
			return null;
		}

		List<T> list = new ArrayList<T>();
		// Passing defaultConfig is what makes Date elements go through DotnetDateDeserializer;
		// null text returns null rather than an empty list.
		DefaultJSONParser parser = new DefaultJSONParser(text, defaultConfig);

		parser.parseArray(clazz, list);
		parser.close();
		
		return list;
	}

	public static <T> T deserialize(Type instanceType, String json) {
		return JSON.parseObject(json, instanceType, defaultConfig, JSON.DEFAULT_PARSER_FEATURE);
	}

	public static <T> String serialize(Object target) {
		// A fresh config is built on each call, mapping only Date to DotnetDateSerializer.
		SerializeConfig config = new SerializeConfig();
		config.put(Date.class, DotnetDateSerializer.instance);

		return JSON.toJSONString(target, config);
	}

	public static String hashMapToJson(Map<String, String> data) {
		String result = "";
		// An empty map returns an empty string, not "{}"; {a=1} yields {'a':'1'}, with every value
		// quoted as a string.
		if (data.size() > 0) {
			result = "{";
			for (Map.Entry<String, String> entry : data.entrySet()) {
				result += "'" + escapeQuoted(entry.getKey()) + "':";
				result += "'" + escapeQuoted(entry.getValue()) + "',";
			}
			// Cuts off the comma appended after the final value, which is always the last comma in
			// the text.
			result = result.substring(0, result.lastIndexOf(",")) + "}";
		}

		return result;
	}
	
	/**
	 * Escapes backslashes before quotes so the added backslashes are not doubled: it's becomes
	 * it\'s. A null key or value becomes the text null through String.valueOf.
	 */
	private static String escapeQuoted(String s) {
		return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'");
	}

	public static String httpParamsToJson(HttpParams httpParams){
		String result = "";
		List<NameValuePair> parms = httpParams.toNameValuePairs();
		// Same layout as hashMapToJson, in the order toNameValuePairs returns, with an empty
		// string when there are no pairs.
		if (parms.size() > 0) {
			result = "{";
			
			for (int i = 0; i < parms.size(); i++) {
				result += "'" + escapeQuoted(parms.get(i).getName()) + "':";
				result += "'" + escapeQuoted(parms.get(i).getValue()) + "',";
			}
			result = result.substring(0, result.lastIndexOf(",")) + "}";
		}
		
		return result;
	}
}
