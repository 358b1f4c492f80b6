/*
 * Holds one task as Jackson reads it from the service (task_id, title, task_type) and as DBFlow
 * stores it. Unknown JSON fields are skipped. userId is never read from JSON and is set by the
 * app, so the same task can be stored once for each user.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/** A task of the project that every member has (kept by task id). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonTask extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("task_id")
    String taskId;
    /**
     * Excluded from JSON on the field and on both accessors. Together with taskId it forms the
     * CommonTask table's primary key.
     */
    @JsonIgnore
    String userId;
    @JsonProperty("title")
    String title;
    /**
     * Kept as the integer code the server sends, and stored in an INTEGER column.
     */
    @JsonProperty("task_type")
    int taskType;

    public String getTaskId() {
        return taskId;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

}
