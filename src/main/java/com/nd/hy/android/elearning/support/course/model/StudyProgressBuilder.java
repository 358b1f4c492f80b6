/*
 * Fluent builder that collects the seven values a StudyProgress is created from. Each setter
 * stores its value and returns the same builder, so calls can be chained. createStudyProgress
 * hands the values to the StudyProgress constructor in a fixed order. Fields that were never set
 * keep Java defaults: null for the strings and 0 for the numbers.
 */
package com.nd.hy.android.elearning.support.course.model;

public class StudyProgressBuilder {

    private String userId;
    private String targetId;
    private String courseId;
    private String resourceCatalogId;
    private int baseResourceId;
    private int baseResourceType;
    private long resourceLength;

    public StudyProgressBuilder() {
    }

    public StudyProgressBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public StudyProgressBuilder setTargetId(String targetId) {
        this.targetId = targetId;
        return this;
    }

    public StudyProgressBuilder setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public StudyProgressBuilder setResourceCatalogId(String resourceCatalogId) {
        this.resourceCatalogId = resourceCatalogId;
        return this;
    }

    public StudyProgressBuilder setBaseResourceId(int baseResourceId) {
        this.baseResourceId = baseResourceId;
        return this;
    }

    public StudyProgressBuilder setBaseResourceType(int baseResourceType) {
        this.baseResourceType = baseResourceType;
        return this;
    }

    public StudyProgressBuilder setResourceLength(long resourceLength) {
        this.resourceLength = resourceLength;
        return this;
    }

    /**
     * Can be called more than once. Each call makes a new StudyProgress from the current values
     * and does not reset the builder. The argument order must match the constructor's parameter
     * order.
     */
    public StudyProgress createStudyProgress() {
        return new StudyProgress(userId,
                targetId,
                courseId,
                resourceCatalogId,
                baseResourceId,
                baseResourceType,
                resourceLength);
    }
}
