package com.nd.hy.android.search.tag.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A category of search tags (one row of the tag filter) and which of its tags is chosen, if any. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchTagCategory implements Serializable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("children")
    private List<SearchTagCategory> children = new ArrayList<SearchTagCategory>();
    private transient String selectedTagId;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<SearchTagCategory> getChildren() {
        return children;
    }

    public String getSelectedTagId() {
        return selectedTagId;
    }

    public void setSelectedTagId(String selectedTagId) {
        this.selectedTagId = selectedTagId;
    }

    /** The chosen tag, null for all. */
    public SearchTagCategory getSelectedTag() {
        for (SearchTagCategory c : children) {
            if (c.getId().equals(selectedTagId)) {
                return c;
            }
        }
        return null;
    }
}
