/*
 * Maps JSON objects onto plain Java objects by reflection, matching each field name declared on
 * the target class to a key of the same name. fromjsonArray runs fromJson on each element of an
 * array. fromJson walks the fields and recurses through getValue and getListFieldValue for nested
 * entities and lists of them. Errors are printed or logged per field or per element, so one bad
 * value leaves only that field at its default.
 */
package com.nd.cloudoffice.business.base.core.net;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEntity {

    /**
     * Returns null rather than an empty list when the array is null or empty. An element that
     * isn't a JSON object throws in getJSONObject and is skipped, so the list can be shorter than
     * the array.
     */
    public static <T> List<T> fromjsonArray(TJsonArray jsonArray, Class<T> cls) {
        List<T> list = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    list.add(fromJson(jsonArray.getJSONObject(i), cls));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }


    public static <T> T fromJson(TJson data, Class<T> cls) {
        T ret = null;
        try {
            ret = cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only fields declared on cls itself are read, not inherited ones. A key absent from the
        // JSON, or holding JSON null, leaves the field untouched.
        Field[] fieldArray = cls.getDeclaredFields();
        if (fieldArray != null && fieldArray.length > 0) {
            for (Field field : fieldArray) {
                try {
                    if (!data.hasKey(field.getName())) {
                        continue;
                    }
                    Object obj = data.get(field.getName());
                    if (obj == null || JSONObject.NULL == obj) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (List.class.isAssignableFrom(field.getType())) {
                        field.set(ret, getListFieldValue(field, obj));
                    } else {
                        // Other values are stored exactly as org.json returns them, so the field
                        // type must accept that object. For example, a JSON number aimed at a
                        // String field throws IllegalArgumentException, which is only logged
                        // below.
                        field.set(ret, getValue(field.getType(), obj));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", data.toString());
                }
            }
        }
        return ret;
    }

    private static Object getValue(Class<?> cls, Object data) throws JSONException {
        if (BaseEntity.class.isAssignableFrom(cls)) {
            return fromJson(new TJson((JSONObject) data), cls);
        } else {
            return data;
        }
    }

    private static List<Object> getListFieldValue(Field field, Object obj) throws JSONException {
        // The element type comes from the field's generic declaration, so the field must be
        // declared as List<Something>. If the element type isn't a BaseEntity subclass, the loop
        // is skipped and an empty list is stored.
        Class<?> cls = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        try {
            TJsonArray jsonArray = (TJsonArray) obj;
            List<Object> list = new ArrayList<Object>();
            if (BaseEntity.class.isAssignableFrom(cls)) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(getValue(cls, jsonArray.get(i)));
                }
            }
            return list;
        } catch (JSONException e) {
            throw e;
        }
    }

    public void toJsonString() {

    }
}
