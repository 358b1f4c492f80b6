/*
 * Holds a location string with two links, read from or written to JSON as "location", "cmp_link"
 * and "web_link".
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Location {
    @JsonProperty("cmp_link")
    private String cmpLink;

    @JsonProperty("location")
    private String location;

    @JsonProperty("web_link")
    private String webLink;

    /**
     * Jackson needs this no-argument constructor; every field stays null until a setter or the
     * JSON fills it.
     */
    public Location() {
    }

    public String getCmpLink() {
        return cmpLink;
    }

    public String getLocation() {
        return location;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setCmpLink(String cmpLink) {
        this.cmpLink = cmpLink;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }
}
