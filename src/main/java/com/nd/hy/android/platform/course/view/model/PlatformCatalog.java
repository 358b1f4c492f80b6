/*
 * Holds one node of a course catalogue tree as a plain Jackson and Serializable bean. children
 * nest further catalogues, resources holds the node's leaf items, and extData carries extra
 * values. Unknown JSON fields are skipped, so fields this class lacks don't stop reading.
 */
package com.nd.hy.android.platform.course.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A chapter or part of a course catalogue, with its sub-catalogues and resources. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlatformCatalog implements Serializable {
    private String catalogId;
    private String courseId;
    private String targetId;
    private String title;
    private int index;
    private int level;
    /**
     * The lists start empty rather than null, so a fresh node can be walked without null checks. A
     * setter can still put null in.
     */
    private List<PlatformCatalog> children = new ArrayList<PlatformCatalog>();
    private List<PlatformResource> resources = new ArrayList<PlatformResource>();
    /**
     * Starts as an empty ExtendData, so callers can put values without creating one first.
     */
    private ExtendData extData = new ExtendData();

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<PlatformCatalog> getChildren() {
        return children;
    }

    public void setChildren(List<PlatformCatalog> children) {
        this.children = children;
    }

    public List<PlatformResource> getResources() {
        return resources;
    }

    public void setResources(List<PlatformResource> resources) {
        this.resources = resources;
    }

    /**
     * Does the same assignment as setResources. Both store the given list itself, so later changes
     * to that list show here.
     */
    public void setPlatformResources(List<PlatformResource> resources) {
        this.resources = resources;
    }

    public ExtendData getExtData() {
        return extData;
    }

    public void setExtData(ExtendData extData) {
        this.extData = extData;
    }
}
