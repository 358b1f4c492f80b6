/*
 * Holds one resource of a task, parsed from JSON and stored as a row through TaskResource_Adapter.
 * Most fields come from the JSON keys in the annotations. taskId and userId are JsonIgnore and
 * must be set by the caller, as they join resourceId in the row's primary key. The two nested
 * value classes carry the last-learnt course and resource. They are not tables of their own; the
 * adapter stores them in TEXT columns of this row through converters.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/** A course, training or job of a task, with the hours the user has studied of it and what the user learnt last in it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskResource extends BaseModel implements Serializable {
    /**
     * Fixes the version id of the Java serialized form, which also carries the nested objects.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Not read from JSON. With userId and resourceId it keys the row, so a resource saved without
     * it gets a null taskId in its key.
     */
    @JsonIgnore
    String taskId;
    @JsonIgnore
    String userId;
    @JsonProperty("resource_id")
    String resourceId;
    @JsonProperty("channel")
    String channel;
    @JsonProperty("title")
    String title;
    @JsonProperty("logo_url")
    String logoUrl;
    /**
     * Primitive doubles, so a missing pass_hour or user_hour leaves 0.0.
     */
    @JsonProperty("pass_hour")
    double passHour;
    @JsonProperty("user_hour")
    double userHour;
    @JsonProperty("sort_number")
    int sortNumber;
    /**
     * The JSON key last_learn_course maps to a field and accessors spelled lastLearnCource. The
     * adapter's column uses the same spelling, so a rename must change both.
     */
    @JsonProperty("last_learn_course")
    LastLearnCourseVo lastLearnCourceVo;
    /**
     * Either nested object may be absent from the JSON, which leaves its field null.
     */
    @JsonProperty("last_learn_resource")
    LastLearnResourceVo lastLearnResourceVo;

    @JsonIgnore
    public String getTaskId() {
        return taskId;
    }

    @JsonIgnore
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @JsonIgnore
    public String getUserId() {
        return userId;
    }

    @JsonIgnore
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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

    public double getPassHour() {
        return passHour;
    }

    public void setPassHour(double passHour) {
        this.passHour = passHour;
    }

    public double getUserHour() {
        return userHour;
    }

    public void setUserHour(double userHour) {
        this.userHour = userHour;
    }

    public int getSortNumber() {
        return sortNumber;
    }

    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

    public LastLearnCourseVo getLastLearnCourceVo() {
        return lastLearnCourceVo;
    }

    public void setLastLearnCourceVo(LastLearnCourseVo lastLearnCourceVo) {
        this.lastLearnCourceVo = lastLearnCourceVo;
    }

    public LastLearnResourceVo getLastLearnResourceVo() {
        return lastLearnResourceVo;
    }

    public void setLastLearnResourceVo(LastLearnResourceVo lastLearnResourceVo) {
        this.lastLearnResourceVo = lastLearnResourceVo;
    }

    /** The course of a training the user learnt last. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LastLearnCourseVo implements Serializable {
        /**
         * Serializable because TaskResource is: a field that is not serializable would make Java
         * serialization of a TaskResource throw NotSerializableException.
         */
        private static final long serialVersionUID = 1L;
        @JsonProperty("id")
        private String id;
        @JsonProperty("title")
        private String title;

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
    }

    /** The resource (video, document) of a course the user learnt last. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LastLearnResourceVo implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("id")
        private String id;
        @JsonProperty("title")
        private String title;
        /**
         * A missing type key leaves 0; the value is kept as parsed, with no range check here.
         */
        @JsonProperty("type")
        private int type;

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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
