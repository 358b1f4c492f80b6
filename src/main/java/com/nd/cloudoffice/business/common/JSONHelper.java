/*
 * Wraps fastjson serialization and parsing so that callers get a fallback value instead of an
 * exception. A failed serialization gives an empty string, a failed getEn gives null, and the two
 * list parsers give a fresh empty list when parsing throws.
 */
package com.nd.cloudoffice.business.common;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JSONHelper {

    public JSONHelper() {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only keeps a
        // reference to the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 把一個對象轉換成JSON字符串，失敗時返回空字符串
     * @param obj
     * @return
     */
    public static String Object2Json(Object obj) {
        // The empty string is returned when toJSONString throws, so a caller can check for an
        // empty result instead of catching.
        String result = "";
        try {
            result = JSON.toJSONString(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根據一個key:value生成entity的對象,支持泛型約束
     *
     * @param response
     * @return
     */
    public static <T> T getEn(String response, Class<T> tclass) {
        // This stays null if parseObject throws, so a null result may mean bad input as well as a
        // JSON null.
        T cls = null;
        try {
            cls = JSON.parseObject(response, tclass);
        } catch (Exception e) {
        }
        return cls;
    }

    /**
     * 根據一個key:[{},{},{}...]生成entity的對象集合，支持泛型約束
     *
     * @param response
     * @param tclass
     * @return
     */
    public static <T> List<T> getEns(String response, Class<T> tclass) {
        // This empty list survives only when parseArray throws; on success it is replaced by
        // whatever fastjson returns.
        List<T> ens = new ArrayList<T>();
        try {
            ens = JSON.parseArray(response, tclass);
        } catch (Exception e) {
        }
        return ens;
    }

    /**
     * 用fastjson把內容解析成Map集合，失敗時返回空集合
     * @param content
     * @return
     */
    public static List<Map<String, Object>> listKeyMaps(String content) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try {
            // The anonymous TypeReference subclass keeps the full generic type, so each array
            // element is parsed into a Map<String, Object>.
            list = JSON.parseObject(content,new TypeReference<List<Map<String, Object>>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }
            });
        } catch (Exception e) {
            // This returns the same empty list created above, so a parse failure reads the same as
            // an empty array.
            return list;
        }
        return list;
    }

}
