/*
 * Holds one recommended banner entry, filled from JSON through Jackson's property names and kept
 * in the local database as a DBFlow BaseModel. The JSON supplies the channel, link id, title, logo
 * URL and app URL. Jackson ignores userId and sortNumber, so the code that loads a list must set
 * both before saving, because together they form the row's key.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/** A course, training or job recommended at the top of the task list. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecommendsBannerItem extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Local only. Together with sortNumber it is the table's primary key, so the table holds at
     * most one row per user and position.
     */
    @JsonIgnore
    String userId;
    /**
     * The item's position in the user's list. It is never read from JSON, so it stays 0 unless the
     * caller sets it.
     */
    @JsonIgnore
    int sortNumber;
    @JsonProperty("channel")
    String channel;
    @JsonProperty("link_id")
    int linkId;
    @JsonProperty("title")
    String title;
    @JsonProperty("logo_url")
    String logoUrl;
    /**
     * This value comes from app_url. It is a String column and may be null if the key is absent.
     */
    @JsonProperty("app_url")
    String appUrl;

    @JsonIgnore
    public String getUserId() {
        return userId;
    }

    @JsonIgnore
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonIgnore
    public int getSortNumber() {
        return sortNumber;
    }

    @JsonIgnore
    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

}
