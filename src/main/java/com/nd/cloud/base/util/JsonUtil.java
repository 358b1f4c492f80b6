/*
 * Converts objects to and from JSON with fastjson, writing and reading dates in the
 * \/Date(millis)\/ form. Parsing goes through one shared ParserConfig that hands Date targets to
 * DotnetDateDeserializer. serialize builds a config that maps Date to DotnetDateSerializer, so a
 * date written by serialize parses back to the same instant.
 */
package com.nd.cloud.base.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.DateDeserializer;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsonUtil {

	private static ParserConfig defaultConfig = new ParserConfig() {
		@Override
		public ObjectDeserializer getDeserializer(Class<?> clazz, Type type) {
			// Every other type keeps fastjson's usual deserializer.
			if (clazz == Date.class) {
				return DotnetDateDeserializer.instance;
			} else {
				return super.getDeserializer(clazz, type);
			}
		}
	};

	public static <T> T deserialize(Type clazz, String json) {
		return JSON.parseObject(json, clazz, defaultConfig,
				JSON.DEFAULT_PARSER_FEATURE);
	}

	public static <T> List<T> deserializeArray(Type type, String text) {
		// The type must be a Class, since it is cast to one before parsing.
		return parseArray(text, (Class<T>) type);
	}
	
	public static final <T> List<T> parseArray(String input, Class<T> clazz)
	{
	    if (input == null) return null;
	    List<T> rtn;

	    DefaultJSONParser parser = new DefaultJSONParser(input, defaultConfig);
	    JSONLexer lexer = parser.lexer;
	    // A JSON null yields an empty list rather than null; only null input returns null.
	    if (lexer.token() == JSONToken.NULL) {
	        rtn = new ArrayList<T>();
	        lexer.nextToken();
	    } else {
	        rtn = new ArrayList<T>();
	        parser.parseArray(clazz, rtn);
	        // Resolves references inside the parsed elements before the list is returned.
	        parser.handleResovleTask(rtn);
	    }

	    parser.close();
	    return rtn;
	}

	public static <T> String serialize(Object object) {
		SerializeConfig config = new SerializeConfig();
		config.put(Date.class, DotnetDateSerializer.instance);

		return JSON.toJSONString(object, config);
	}

	// Writes dates as "\/Date(millis)\/".
	public static class DotnetDateSerializer implements ObjectSerializer {
		public final static DotnetDateSerializer instance = new DotnetDateSerializer();

		public DotnetDateSerializer() {
		}

		public void write(JSONSerializer serializer, Object object,
				Object fieldName, Type fieldType) throws IOException {
			SerializeWriter out = serializer.getWriter();
			if (object == null) {
				out.writeNull();
			} else {
				Date date = (Date) object;

				out.write("\"\\/Date(");
				
				// Routing through Calendar gives the same millis as the Date itself; e.g. a Date
				// at 86400000 is written as "\/Date(86400000)\/".
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				// The instant is written as is, so epoch 0 is written as \/Date(0)\/ and
				// DotnetDateDeserializer reads back the same date.
				out.write(Long.toString(calendar.getTimeInMillis()));

				out.write(")\\/\"");
			}
		}

		public void write(JSONSerializer serializer, Object object,
				Object fieldName, Type fieldType, int features)
				throws IOException {
			// The features flag is ignored, so output is the same either way.
			write(serializer, object, fieldName, fieldType);
		}
	}

	// Reads "\/Date(millis[+zone])\/" values; falls back to the default date parsing.
	public static class DotnetDateDeserializer extends DateDeserializer {

		public final static DotnetDateDeserializer instance = new DotnetDateDeserializer();

		@Override
		public <T> T deserialze(DefaultJSONParser parser, Type type,
				Object fieldName) {
			T obj = null;
			Object val = null;
			try {
				val = parser.parse();
				if (val != null) {
					// Group 2 holds the millis and group 3 an optional +zone suffix; if several
					// matches occur, the last one wins.
					Matcher matcher = Pattern.compile(
							"\\/(Date\\((.*?)(\\+.*)?\\))\\/").matcher(
							val.toString());

					String tm = null, tz = null;
					while (matcher.find()) {
						tm = matcher.group(2);
						tz = matcher.group(3);
					}

					Calendar calendar;
					// For /Date(1400000000000+0800)/, tm is 1400000000000 and tz is +0800, giving
					// zone GMT+0800; the zone only sets the Calendar, so the returned Date is the
					// same instant either way.
					if (!TextUtils.isEmpty(tz)) {
						calendar = Calendar.getInstance(TimeZone
								.getTimeZone(String.format("GMT%s", tz)));
					} else {
						calendar = Calendar.getInstance();
					}

					// If nothing matched, tm is null and parseLong throws, which sends the value
					// to the catch below.
					long ms = Long.parseLong(tm);
					calendar.setTimeInMillis(ms);

					obj = (T) calendar.getTime();
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Falls back to fastjson's general date conversion of the parsed value, such as
				// plain numbers or date strings.
				obj = (T) TypeUtils.castToDate(val);
			}

			return obj;
		}
	}
}
