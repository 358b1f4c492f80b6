/*
 * Models a chapter name with at most one nested child, forming a chain read from JSON "name" and
 * "child"; a null child ends it.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Chapter implements Serializable {
    @JsonProperty("child")
    Chapter child;

    @JsonProperty("name")
    String name;

    public Chapter getChild() {
        return child;
    }

    public String getName() {
        return name;
    }

    public void setChild(Chapter child) {
        this.child = child;
    }

    public void setName(String name) {
        this.name = name;
    }
}
