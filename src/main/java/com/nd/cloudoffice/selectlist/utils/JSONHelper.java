/*
 * Wraps fastjson to turn an object into JSON text and to parse JSON text into one bean, a typed
 * list, or a list of string-keyed maps. Every method catches any exception instead of throwing:
 * Object2Json then gives an empty string, getEn gives null, and getEns and listKeyMaps keep the
 * empty list they created first.
 */
package com.nd.cloudoffice.selectlist.utils;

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

    public static String Object2Json(Object object) {

        String str = "";
        try {
            str = JSON.toJSONString(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static <T> T getEn(String str, Class<T> clazz) {
        T t = null;
        try {
            t = JSON.parseObject(str, clazz);
        } catch (Exception e) {
        }
        return t;
    }

    public static <T> List<T> getEns(String str, Class<T> clazz) {
        List<T> ts = new ArrayList<T>();
        try {
            ts = JSON.parseArray(str, clazz);
        } catch (Exception e) {
        }
        return ts;
    }

    public static List<Map<String, Object>> listKeyMaps(String str) {
        // The anonymous TypeReference subclass captures the full generic type, so each element is
        // read as a Map of String to Object.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try {
            list = JSON.parseObject(str,
                    new TypeReference<List<Map<String, Object>>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }
                    });
        } catch (Exception e) {

        }
        return list;
    }
}
