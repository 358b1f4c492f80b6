/*
 * Wraps an org.json JSONObject so that arrays cross its boundary as TJsonArray. get and
 * getJSONArray wrap stored arrays, and put and putOpt unwrap a TJsonArray before storing it.
 * Otherwise getters and puts pass straight to the underlying object, throwing JSONException as it
 * does for missing keys or wrong types.
 */
package com.nd.cloudoffice.business.base.core.net;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TJson {

    private JSONObject mData;

    /**
     * A null object is refused with a NullPointerException, so mData is never null once a TJson is
     * constructed.
     */
    public TJson(JSONObject data) throws JSONException {
        if (data != null) {
            mData = data;
        } else {
            throw new NullPointerException();
        }
    }

    /**
     * Text that is malformed or isn't a JSON object throws JSONException.
     */
    public TJson(String content) throws JSONException {
        mData = new JSONObject(content);
    }

    public TJson() {
        mData = new JSONObject();
    }

    public boolean hasKey(String key) {
        return mData.has(key);
    }

    /**
     * Returns the live object, not a copy, so changes made through it appear in this wrapper.
     */
    public JSONObject getRaw() {
        return mData;
    }

    public Iterator AllKeys() {
        return mData.keys();
    }

    /**
     * Each put returns the underlying JSONObject, not this wrapper, so chained calls continue on
     * the raw object.
     */
    public JSONObject put(String name, boolean value) throws JSONException {
        return mData.put(name, value);
    }

    public JSONObject put(String name, double value) throws JSONException {
        return mData.put(name, value);
    }

    public JSONObject put(String name, int value) throws JSONException {
        return mData.put(name, value);
    }

    public JSONObject put(String name, long value) throws JSONException {
        return mData.put(name, value);
    }

    public JSONObject put(String name, Object value) throws JSONException {
        if (value instanceof TJsonArray) {
            return mData.put(name, ((TJsonArray) value).getMetaData());
        } else {
            return mData.put(name, value);
        }
    }

    /**
     * org.json's putOpt does nothing when the name or value is null.
     */
    public JSONObject putOpt(String name, Object value) throws JSONException {
        if (value instanceof TJsonArray) {
            return mData.putOpt(name, ((TJsonArray) value).getMetaData());
        } else {
            return mData.putOpt(name, value);
        }
    }

    /**
     * JSON null comes back as JSONObject.NULL, not Java null, which is why BaseEntity checks for
     * both.
     */
    public Object get(String name) throws JSONException {
        Object obj = mData.get(name);
        if (obj instanceof JSONArray) {
            return new TJsonArray((JSONArray) obj);
        } else {
            return obj;
        }
    }

    public boolean getBoolean(String name) throws JSONException {
        return mData.getBoolean(name);
    }

    public double getDouble(String name) throws JSONException {
        return mData.getDouble(name);
    }

    public int getInt(String name) throws JSONException {
        return mData.getInt(name);
    }

    public TJsonArray getJSONArray(String name) throws JSONException {
        return new TJsonArray(mData.getJSONArray(name));
    }

    public TJson getJSONObject(String name) throws JSONException {
        return new TJson(mData.getJSONObject(name));
    }

    public long getLong(String name) throws JSONException {
        return mData.getLong(name);
    }

    public String getString(String name) throws JSONException {
        return mData.getString(name);
    }

    @Override
    public String toString() {
        return mData.toString();
    }
}
