package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Stand-in for the page SDK's page header: whether the signature shows, its text and realm, and
 * the header's count items.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageHeaderInfo {
    @JsonProperty("show_sign")
    private boolean showSign;
    @JsonProperty("sign_text")
    private String signText;
    @JsonProperty("sign_realm")
    private String signRealm;
    @JsonProperty("items")
    private List<PageHeaderItem> items;

    public boolean isShowSign() {
        return showSign;
    }

    public String getSignText() {
        return signText;
    }

    public String getSignRealm() {
        return signRealm;
    }

    public List<PageHeaderItem> getItems() {
        return items;
    }
}
