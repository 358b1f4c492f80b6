/*
 * ActiveAndroid row, in table StudyProgress keyed by "_id", of one played stretch of a course
 * resource; Jackson maps the same fields to snake_case JSON names. The seven-argument constructor
 * fills the identifying fields and the length, and the two play positions are set afterwards
 * through their setters.
 */
package com.nd.hy.android.elearning.support.course.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A stretch of a video a user watched, kept until the server has it. */
@Table(name = "StudyProgress", id = "_id")
public class StudyProgress extends Model {
    @Column(name = "user_id")
    private String userId;

    /**
     * Column names are camelCase while JSON names are snake_case; renaming a column means rows
     * saved under the old name no longer fill this field.
     */
    @JsonProperty("target_id")
    @Column(name = "targetId")
    private String targetId;

    @JsonProperty("course_id")
    @Column(name = "courseId")
    private String courseId;

    @JsonProperty("resource_catalog_id")
    @Column(name = "resourceCatalogId")
    private String resourceCatalogId;

    @JsonProperty("base_resource_id")
    @Column(name = "baseResourceId")
    private int baseResourceId;

    @JsonProperty("base_resource_type")
    @Column(name = "baseResourceType")
    private int baseResourceType;

    @JsonProperty("resource_length")
    @Column(name = "resourceLength")
    private long resourceLength;

    /**
     * Together with curPlayPosition this marks the stretch watched; both stay 0 after the
     * seven-argument constructor until they are set.
     */
    @JsonProperty("start_play_position")
    @Column(name = "startPlayPosition")
    private long startPlayPosition;

    @JsonProperty("cur_play_position")
    @Column(name = "curPlayPosition")
    private long curPlayPosition;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getResourceCatalogId() {
        return resourceCatalogId;
    }

    public void setResourceCatalogId(String resourceCatalogId) {
        this.resourceCatalogId = resourceCatalogId;
    }

    public int getBaseResourceId() {
        return baseResourceId;
    }

    public void setBaseResourceId(int baseResourceId) {
        this.baseResourceId = baseResourceId;
    }

    public int getBaseResourceType() {
        return baseResourceType;
    }

    public void setBaseResourceType(int baseResourceType) {
        this.baseResourceType = baseResourceType;
    }

    public long getResourceLength() {
        return resourceLength;
    }

    public void setResourceLength(long resourceLength) {
        this.resourceLength = resourceLength;
    }

    public long getStartPlayPosition() {
        return startPlayPosition;
    }

    public void setStartPlayPosition(long startPlayPosition) {
        this.startPlayPosition = startPlayPosition;
    }

    public long getCurPlayPosition() {
        return curPlayPosition;
    }

    public void setCurPlayPosition(long curPlayPosition) {
        this.curPlayPosition = curPlayPosition;
    }

    /**
     * ActiveAndroid and Jackson build instances through this no-argument constructor before
     * filling the fields.
     */
    public StudyProgress() {
    }

    /**
     * Does not save the row; it reaches the table only when Model.save is called.
     */
    public StudyProgress(String userId, String targetId, String courseId, String resourceCatalogId, int baseResourceId,
            int baseResourceType, long resourceLength) {
        this.userId = userId;
        this.targetId = targetId;
        this.courseId = courseId;
        this.resourceCatalogId = resourceCatalogId;
        this.baseResourceId = baseResourceId;
        this.baseResourceType = baseResourceType;
        this.resourceLength = resourceLength;
    }

    /** The record as a log line shows it. */
    public String getLogStr() {
        // With courseId "c1", resource 5, start 10 and current 40, this gives "course c1 resource
        // 5 from 10 to 40".
        return "course " + courseId + " resource " + baseResourceId + " from " + startPlayPosition + " to " + curPlayPosition;
    }
}
