/*
 * JSON conversion helpers built on fastjson. A shared ParserConfig swaps in DotnetDateDeserializer
 * for java.util.Date. The deserialize methods and parseArray parse through that config, except
 * deserialize(Type, JSONArray), which uses fastjson's default config. serialize registers
 * DotnetDateSerializer for Date on output. The remaining methods build key=value&key=value
 * strings, NameValuePair lists, and single-quoted JSON-like text from maps and HttpParams.
 */
package com.erp.service.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import nd.erp.android.util.net.DotnetDateDeserializer;
import nd.erp.android.util.net.DotnetDateSerializer;
import nd.erp.android.util.net.HttpParams;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class JSONHelper {

    /**
     * Shared by each parse that passes defaultConfig. Only the Date type is redirected; all other
     * types go to fastjson's own lookup.
     */
    private static ParserConfig defaultConfig = new ParserConfig() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public ObjectDeserializer getDeserializer(Class<?> type, Type fieldType) {
            ObjectDeserializer deserializer = null;
            if (type == java.util.Date.class) {
                deserializer = DotnetDateDeserializer.instance;
            } else {
                deserializer = super.getDeserializer(type, fieldType);
            }
            return deserializer;
        }
    };

    public JSONHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param <T>
     * @param cls
     * @param obj 一个JSONObject
     * @描述：Json反序列化,返回单个Json对象
     * 如果有时间戳请使用这个函数以方便反序列化
     */
    @Deprecated
    public static <T> T deserialize(Class<T> cls, JSONObject obj) {
        // The org.json object is turned back into text with toString and then parsed again with
        // the Date-aware config.
        T result = JSON.parseObject(obj.toString(), cls, defaultConfig, JSON.DEFAULT_PARSER_FEATURE);
        return result;
    }

    /**
     * @param type
     * @param obj
     * @param <T>
     * @return
     */
    public static <T> T deserialize(Type type, String obj) {
        // type may be a generic Type, so a parameterised target such as a List of some class can
        // be given; Dates go through DotnetDateDeserializer.
        T result = JSON.parseObject(obj, type, defaultConfig, JSON.DEFAULT_PARSER_FEATURE);
        return result;
    }

    /**
     * @param <T>
     * @param type
     * @param arr 一个JSONArray数组
     * @描述：Json反序列化，返回List对象
     */
    @Deprecated
    public static <T> List<T> deserialize(Type type, JSONArray arr) {
        // type must be a Class for this cast. The parse uses fastjson's default config, so Dates
        // here are not read by DotnetDateDeserializer.
        List<T> result = JSON.parseArray(arr.toString(), (Class<T>) type);
        return result;
    }

    /**
     * @param type
     * @param obj
     * @param <T>
     * @return
     */
    public static <T> List<T> deserializeArray(Type type, String obj) {
        // Goes through parseArray below, so Dates use the custom deserializer and a null string
        // returns null; type must be a Class.
        List<T> result = parseArray(obj, (Class<T>) type);
        return result;
    }

    /**
     * @param params
     * @return
     * @描述：将List<NameValuePair>类型的转成key=value&key=value...的值
     */
    public static String fromNameValuePairList(List<NameValuePair> params) {
        // Joins pairs as given, with no encoding: (a,1),(b,2) give "a=1&b=2", and an empty list
        // gives "".
        String result = "";
        for (NameValuePair pair : params) {
            result += pair.getName() + "=" + pair.getValue() + "&";
        }

        if (result.endsWith("&")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * @param map HashMap<String,String>
     * @return
     * @描述：将HashMap<String,String>解析为Json字符串
     */
    public static String hashMapToJson(Map<String, String> map) {
        // Produces single-quoted pairs, with quotes and backslashes escaped, in map iteration
        // order. {a=1} gives "{'a':'1'}". An empty map gives "" rather than "{}".
        String string = "";
        if (map.size() > 0) {
            string = "{";
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                string += "'" + escapeQuoted(entry.getKey()) + "':";
                string += "'" + escapeQuoted(entry.getValue()) + "',";
            }
            // Cuts the trailing comma left by the last entry before closing the brace.
            string = string.substring(0, string.lastIndexOf(","));
            string += "}";
        }
        return string;
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
     * doubled again; a'b becomes a\'b.
     */
    private static String escapeQuoted(Object s) {
        return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'");
    }


    /**
     * @param params HttpParams
     * @return
     * @描述：将HttpParams解析为Json字符串
     */
    public static String httpParamsToJson(HttpParams params) {
        String mHttpParams = "";
        List<NameValuePair> list = params.toNameValuePairs();
        // Same single-quoted format as hashMapToJson: pair (k,v) gives "{'k':'v'}", with quotes
        // and backslashes escaped, and no pairs give "".
        if (list.size() > 0) {
            mHttpParams = "{";
            for (int i = 0; i < list.size(); i++) {
                mHttpParams += "'" + escapeQuoted(list.get(i).getName()) + "':";
                mHttpParams += "'" + escapeQuoted(list.get(i).getValue()) + "',";
            }
            mHttpParams = mHttpParams.substring(0, mHttpParams.lastIndexOf(","));
            mHttpParams += "}";
        }
        return mHttpParams;
    }

    /**
     * @param input
     * @param clazz
     * @return
     */
    public static final <T> List<T> parseArray(String input, Class<T> clazz) {
        if (input == null) {
            return null;
        }

        List<T> dst = new ArrayList<>();

        // The parser uses defaultConfig, so Date elements go through DotnetDateDeserializer.
        // Results are appended into dst, and close releases the parser once the array is read.
        DefaultJSONParser parser = new DefaultJSONParser(input, defaultConfig);

        parser.parseArray(clazz, dst);

        parser.close();
        return dst;
    }

    /**
     * 对象直接转成json处理，主要是对时间戳日期序列化
     *
     * @param obj
     * @return
     */
    public static <T> String serialize(Object obj) {

        // A new SerializeConfig is built on each call and maps only Date to DotnetDateSerializer;
        // other types use that config's defaults.
        SerializeConfig serializeConfig = new SerializeConfig();
        serializeConfig.put(java.util.Date.class, DotnetDateSerializer.instance);
        return JSON.toJSONString(obj, serializeConfig);
    }

    /**
     * @param defStr 将key=value&key=value的字符串转换为List<NameValuePair>类型
     * @return
     */
    public static List<NameValuePair> toNameValuePairList(String defStr) {
        // Same parsing as IOHelper.toNameValuePairList: only the first '=' splits name from value.
        List<NameValuePair> _list = new ArrayList<NameValuePair>();
        if (null != defStr && !defStr.equals("")) {
            String[] tmpArray = defStr.split("\\&");
            for (String _str : tmpArray) {
                String[] valueString = _str.split("\\=", 2);
                _list.add(new BasicNameValuePair(valueString[0], valueString.length > 1 ? valueString[1] : ""));
            }
        }
        return _list;
    }
}
