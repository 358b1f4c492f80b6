/*
 * Represents one info entry of a user from JSON: an id, an error code, a cache timestamp and an
 * SMFilter with its styling. Jackson binds these through the annotated fields.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SMInfo {

    /**
     * Marks an error code that was never set. A response without error_code leaves the field at
     * Integer.MIN_VALUE, so it is not mistaken for EC_SUCCESS, which is 0.
     */
    public static final int EMPTY_ERROR_CODE = Integer.MIN_VALUE;
    public static final int EC_UNAUTHORIZED = -1;
    public static final int EC_SUCCESS = 0;
    public static final int EC_SINGLE_FIELD_FAILED = 1;

    @JsonProperty("cache_timestamp")
    private long mCacheTimestamp;
    @JsonProperty("error_code")
    private int mErrorCode = EMPTY_ERROR_CODE;
    @JsonProperty("filter")
    private SMFilter mFilter;
    @JsonProperty("id")
    private String mId;

    public SMInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getCacheTimestamp() {
        return mCacheTimestamp;
    }

    /**
     * Unlike the other setters this one is public, so code outside the package can stamp a cache
     * time after parsing.
     */
    public void setCacheTimestamp(long cacheTimestamp) {
        mCacheTimestamp = cacheTimestamp;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public SMFilter getFilter() {
        return mFilter;
    }

    void setFilter(SMFilter filter) {
        mFilter = filter;
    }

    public String getId() {
        return mId;
    }

    void setId(String id) {
        mId = id;
    }
}
