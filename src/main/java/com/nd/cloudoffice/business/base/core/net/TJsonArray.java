/*
 * Wraps an org.json JSONArray. getJSONObject hands elements back as TJson, and put(TJson) stores
 * the raw object rather than the wrapper.
 */
package com.nd.cloudoffice.business.base.core.net;

import org.json.JSONArray;
import org.json.JSONException;

public class TJsonArray {

    private JSONArray mData;

    public TJsonArray() {
        mData = new JSONArray();
    }

    /**
     * Refuses a null array, so mData is never null.
     */
    public TJsonArray(JSONArray data) throws JSONException {
        if (data != null) {
            mData = data;
        } else {
            throw new NullPointerException();
        }
    }

    public TJsonArray(String json) throws JSONException {
        mData = new JSONArray(json);
    }

    public int length() {
        return mData.length();
    }

    public Object get(int index) throws JSONException {
        return mData.get(index);
    }

    public TJson getJSONObject(int index) throws JSONException {
        return new TJson(mData.getJSONObject(index));
    }


    /**
     * As in org.json, an index past the end pads the gap with nulls.
     */
    public TJsonArray put(int index, Object value) throws JSONException {
        mData.put(index, value);
        return this;
    }

    public TJsonArray put(Object value) {
        mData.put(value);
        return this;
    }

    public TJsonArray put(TJson value) {
        mData.put(value.getRaw());
        return this;
    }

    @Override
    public String toString() {
        return mData.toString();
    }

    /**
     * Package-private so that TJson can store the raw array when a TJsonArray is put into an
     * object.
     */
    JSONArray getMetaData() {
        return mData;
    }
}
