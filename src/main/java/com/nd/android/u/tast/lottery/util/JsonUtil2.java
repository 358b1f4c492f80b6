/*
 * Null-tolerant JSONObject readers that return a default instead of throwing: an empty string for
 * text and 0 for numbers. A null object, a missing key or a JSONException all give the default;
 * the exception is only printed.
 */
package com.nd.android.u.tast.lottery.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil2 {
	
    /**
     * 获取String类型字段的值
     * @param itemJson
     * @param key
     */
    public static String getString(JSONObject itemJson, String key) {
        String obj = "";
        if(itemJson != null && itemJson.has(key)) {
            try {
                obj = itemJson.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }
    
    /**
     * 获取int类型字段的值
     * @param itemJson
     * @param key
     */
    public static int getInt(JSONObject itemJson, String key) {
        int obj = 0;
        if(itemJson != null && itemJson.has(key)) {
            try {
                // The value is first read as text and must be all digits per NumericUtil. So "12"
                // or 12 give 12, while -5, 2.5 or abc give 0 without being parsed.
                String strVal = itemJson.getString(key);
                if(strVal != null && !"".equals(strVal) && NumericUtil.isNumeric(strVal)) {
                    obj = itemJson.getInt(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }
    
    /**
     * 获取long类型字段的值
     * @param itemJson
     * @param key
     */
    public static long getLong(JSONObject itemJson, String key) {
        long obj = 0;
        if(itemJson != null && itemJson.has(key)) {
            try {
                // Same digit check as getInt, so negative values read as 0. initLotUser's date > 0
                // test treats that 0 as an absent date.
                String strVal = itemJson.getString(key);
                if(strVal != null && !"".equals(strVal) && NumericUtil.isNumeric(strVal)) {
                    obj = itemJson.getLong(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

}
