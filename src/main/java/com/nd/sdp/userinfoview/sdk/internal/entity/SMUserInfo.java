/*
 * Pairs a user id with that user's list of SMInfo entries, read from the JSON keys user_id and
 * infos through the annotated fields.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SMUserInfo {

    @JsonProperty("user_id")
    private long mUserId;
    /**
     * Stays null when the JSON has no infos key, so callers must check it before iterating.
     */
    @JsonProperty("infos")
    private List<SMInfo> mSMInfos;

    public SMUserInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<SMInfo> getSMInfos() {
        return mSMInfos;
    }

    void setSMInfos(List<SMInfo> smInfos) {
        mSMInfos = smInfos;
    }

    public long getUserId() {
        return mUserId;
    }

    void setUserId(long userId) {
        mUserId = userId;
    }
}
