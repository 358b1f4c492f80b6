/*
 * Maps one tag entry from JSON and is also stored as JSON text inside EleRecommendTag's items
 * column. Its channel is free text, while projectCatalogId and linkSortType are plain ints that
 * stay at 0 when their keys are absent.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** A tag of the recommend page that opens a channel with a filter. */
public class EleRecommenTagItem implements Serializable {
    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    /**
     * Kept as the raw string from the reply; nothing here checks it against a known set.
     */
    @JsonProperty("channel")
    private String channel;

    /**
     * An int, so a missing catalog id and a catalog id of 0 look the same.
     */
    @JsonProperty("project_catalog_id")
    private int projectCatalogId;

    /**
     * An int code read as is; this class gives it no meaning.
     */
    @JsonProperty("link_sort_type")
    private int linkSortType;

    /**
     * Held alongside channel as a separate value; this class does not pick between them.
     */
    @JsonProperty("tag_url")
    private String tagUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getProjectCatalogId() {
        return projectCatalogId;
    }

    public void setProjectCatalogId(int projectCatalogId) {
        this.projectCatalogId = projectCatalogId;
    }

    public int getLinkSortType() {
        return linkSortType;
    }

    public void setLinkSortType(int linkSortType) {
        this.linkSortType = linkSortType;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

}
