/*
 * Bundles the context an exercise is opened with: the training, course, catalog, section, resource
 * and task ids, the course and parent titles, a base URL, a platform code, a user id, and the type
 * and count values. The constructor is private, so instances come from the nested Builder.
 * Builder.create copies whatever was set and leaves unset strings null and unset ints 0. Every
 * field except taskId is final, so taskId is the only value that can change after creation.
 */
package com.nd.hy.android.elearning.data.model.exercise;

import java.io.Serializable;

/**
 * Description: 业务层 - 某个习题的进入方式, 习题所属列表信息
 */
public class EleExerciseInfo implements Serializable {


    private final String pid;
    private final String trainId;
    private final String courseId;
    private final String courseTitle;
    private final String baseUrl;
    private final String platCode;
    private final String userId;

    private final String unitResourceId;
    private final int type;
    private final String catalogId;
    private final String sectionId;
    private final String resourceId;
    private final String parentTitle;
    /**
     * Kept as a String, so callers that need a number must parse it.
     */
    private final String totalCount;
    private final int moocAppId;
    private String taskId;

    /**
     * The parameters do not follow the field order: parentTitle and totalCount come before
     * baseUrl. Any change here must be matched in Builder.create, which passes values by position.
     */
    private EleExerciseInfo(String pid, String trainId, String courseId, String courseTitle, String parentTitle, String totalCount, String baseUrl, String platCode, String userId
            ,String unitResourceId,int type,String catalogId,String sectionId,String resourceId,int moocAppId,String taskId)
    {
        this.pid = pid;
        this.trainId = trainId;
        this.courseId = courseId;
        this.baseUrl = baseUrl;
        this.platCode = platCode;
        this.userId = userId;
        this.resourceId = resourceId;
        this.courseTitle = courseTitle;
        this.parentTitle = parentTitle;
        this.totalCount = totalCount;
        this.type = type;
        this.catalogId = catalogId;
        this.sectionId = sectionId;
        this.unitResourceId = unitResourceId;
        this.moocAppId = moocAppId;
        this.taskId = taskId;
    }


    public String getCourseTitle()
    {
        return courseTitle;
    }

    public String getPid() {
        return pid;
    }

    public String getTrainId() {
        return trainId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPlatCode() {
        return platCode;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Returns pid, the same value as getPid.
     */
    public String getAppId() {
        return pid;
    }

    public int getType()
    {
        return type;
    }

    public String getResourceId()
    {
        return resourceId;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public String getTotalCount()
    {
        return totalCount;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getUnitResourceId() {
        return unitResourceId;
    }

    public int getMoocAppId() {
        return moocAppId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Each setter stores one value and returns the same builder for chaining. A builder can be
     * reused, and each create call builds a new instance from the values it holds at that moment.
     */
    public static class Builder
    {
        private String pid;
        private String trainId;
        private String courseId;
        private String courseTitle;
        private String baseUrl;
        private String platCode;
        private String userId;

        private String unitResourceId;
        private int type;
        private String catalogId;
        private String sectionId;
        private String resourceId;
        private String parentTitle;
        private String totalCount;
        private String taskId;
        /**
         * Like type, stays at 0 when its setter is never called.
         */
        private int moocAppId;

        public Builder setPid(String pid)
        {
            this.pid = pid;
            return this;
        }

        public Builder setTrainId(String trainId)
        {
            this.trainId = trainId;
            return this;
        }

        public Builder setCourseId(String courseId)
        {
            this.courseId = courseId;
            return this;
        }

        public Builder setBaseUrl(String baseUrl)
        {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setPlatCode(String platCode)
        {
            this.platCode = platCode;
            return this;
        }

        public Builder setUserId(String userId)
        {
            this.userId = userId;
            return this;
        }
        public Builder setResourceId(String resourceId)
        {
            this.resourceId = resourceId;
            return this;
        }
        public Builder setUnitResourceId(String unitResourceId)
        {
            this.unitResourceId = unitResourceId;
            return this;
        }
        public Builder setType(int type)
        {
            this.type = type;
            return this;
        }
        public Builder setCourseTitle(String courseTitle)
        {
            this.courseTitle = courseTitle;
            return this;
        }
        public Builder setParentTitle(String parentTitle)
        {
            this.parentTitle = parentTitle;
            return this;
        }

        public Builder setTotalCount(String totalCount)
        {
            this.totalCount = totalCount;
            return this;
        }

        public Builder setCatalogId(String catalogId)
        {
            this.catalogId = catalogId;
            return this;
        }
        public Builder setSectionId(String sectionId)
        {
            this.sectionId = sectionId;
            return this;
        }

        public Builder setMoocAppId(int moocAppId)
        {
            this.moocAppId = moocAppId;
            return this;
        }

        public Builder setTaskId(String taskId) {
            this.taskId = taskId;
            return this;
        }

        /**
         * Performs no checks. For example, a builder given only setCourseId("c1") yields an
         * instance with that course id, null for every other string, and 0 for type and moocAppId.
         */
        public EleExerciseInfo create()
        {
            return new EleExerciseInfo(pid, trainId, courseId, courseTitle, parentTitle, totalCount, baseUrl, platCode, userId
                    ,unitResourceId, type, catalogId,sectionId,resourceId,moocAppId,taskId);
        }

    }

}
