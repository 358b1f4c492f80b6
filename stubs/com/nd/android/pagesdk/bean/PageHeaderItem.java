package com.nd.android.pagesdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Stand-in for the page SDK's header item: a name, a value (a count), an icon and where a tap leads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageHeaderItem {
    @JsonProperty("name")
    private String name;
    @JsonProperty("value")
    private String value;
    @JsonProperty("icon")
    private String icon;
    @JsonProperty("address")
    private String address;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getIcon() {
        return icon;
    }

    public String getAddress() {
        return address;
    }
}
