/*
 * Top-level wrapper whose JSON items array becomes a list of SMUserInfo. Each of those holds one
 * user's SMInfo entries, and each entry in turn holds an SMFilter.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SMUserInfos {

    /**
     * Null when the items key is absent; an empty JSON array gives an empty list instead.
     */
    @JsonProperty("items")
    private List<SMUserInfo> mSMUserInfos;

    public SMUserInfos() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<SMUserInfo> getSMUserInfos() {
        return mSMUserInfos;
    }

    void setSMUserInfos(List<SMUserInfo> smUserInfos) {
        mSMUserInfos = smUserInfos;
    }
}
