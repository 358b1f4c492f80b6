/*
 * Jackson reads a recommendation group: its id, title, channel, catalog id, a sort type number and
 * the list of RecommendsContentsItem entries. Nothing here sorts or filters the contents;
 * linkSortType is only stored.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/** A recommendation group of the project: its title, channel and items. */
public class RecommendsItem implements Serializable {
    /**
     * The group id and the catalog id are both held as Strings.
     */
    @JsonProperty("recommend_id")
    private String recommendId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("channel")
    private String channel;

    @JsonProperty("catalog_id")
    private String catalogId;

    /**
     * A primitive int, so a group without link_sort_type reads as 0. This class does not interpret
     * its values.
     */
    @JsonProperty("link_sort_type")
    private int linkSortType;

    /**
     * Each entry carries its own channel as well as the group's channel above, and nothing here
     * checks that they agree.
     */
    @JsonProperty("contents")
    private List<RecommendsContentsItem> contents;

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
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

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public int getLinkSortType() {
        return linkSortType;
    }

    public void setLinkSortType(int linkSortType) {
        this.linkSortType = linkSortType;
    }

    public List<RecommendsContentsItem> getContents() {
        return contents;
    }

    public void setContents(List<RecommendsContentsItem> contents) {
        this.contents = contents;
    }

}
