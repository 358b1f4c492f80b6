/*
 * Wraps fastjson for parsing and serializing. parseJson returns a new default instance for empty
 * input and null on any failure, logging the error instead of throwing.
 */
package com.nd.sdp.android.abi.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class FastJsonUtils {
    public static <T> T parseJson(String jsonString, Class<T> clazz) {
        T t = null;
        try {
            if (TextUtils.isEmpty(jsonString)) {
                // Needs an accessible no-argument constructor; if there is none, the catch blocks
                // leave t null.
                t = clazz.newInstance();
            } else {
                t = JSON.parseObject(jsonString, clazz);
            }
        } catch (InstantiationException e) {
            Log.e("jacksonUtil", e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            Log.e("jacksonUtil", e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public static String toJson(Object object) {
        String data = null;
        if (object == null) {
            return null;
        } else if (object instanceof String) {
            // A String is returned as it is, not quoted as JSON.
            data = object.toString();
        } else {
            // Null list and string fields are written as [] and "", so compareContacts sees a null
            // field and an empty one as equal.
            data = JSON.toJSONString(object, SerializerFeature.WriteNullListAsEmpty,
                    SerializerFeature.WriteNullStringAsEmpty);
        }

        return data;
    }
}
