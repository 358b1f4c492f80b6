/*
 * Carries a list of user ids, an extra-parameter map and a cache timestamp under the JSON keys
 * user_ids, ext_params and cache_timestamp. Jackson uses the no-argument constructor and the
 * annotated fields, while code can build an instance directly with the three-argument constructor.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SMUids {

    @JsonProperty("ext_params")
    private Map<String, String> mExtParams;
    @JsonProperty("user_ids")
    private List<Long> mUserIds;
    @JsonProperty("cache_timestamp")
    private long mCacheTimestamp;

    public SMUids() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the list and map references as given, so later changes the caller makes to them show
     * through the getters.
     */
    public SMUids(List<Long> userIds, Map<String, String> extParams, long cacheTimestamp) {
        mUserIds = userIds;
        mExtParams = extParams;
        mCacheTimestamp = cacheTimestamp;
    }

    public Map<String, String> getExtParams() {
        return mExtParams;
    }

    void setExtParams(Map<String, String> extParams) {
        mExtParams = extParams;
    }

    public List<Long> getUserIds() {
        return mUserIds;
    }

    void setUserIds(List<Long> userIds) {
        mUserIds = userIds;
    }

    public long getCacheTimestamp() {
        return mCacheTimestamp;
    }

    public void setCacheTimestamp(long cacheTimestamp) {
        mCacheTimestamp = cacheTimestamp;
    }
}
