/*
 * Holds one study-log entry. Jackson fills the date, the minutes studied and the daily or weekly
 * completion flags from JSON. taskId, userId and sortNumber are JsonIgnore'd and must be set by
 * the caller. As a DBFlow BaseModel it is stored with taskId, userId and studyDate as its key, so
 * entries with the same task, user and date share one row.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/** One day (or, for a weekly task, one week) of the user's study of a task. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyLog extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonIgnore
    String taskId;
    @JsonIgnore
    String userId;
    /**
     * Kept as text exactly as received. It is part of the key, so it must be set and stay
     * unchanged for an update to find the row.
     */
    @JsonProperty("study_date")
    String studyDate;
    @JsonProperty("study_duration")
    int studyDuration;
    /**
     * An int flag from the server, unlike the two boolean week flags below, which the adapter
     * stores as 1 or 0.
     */
    @JsonProperty("daily_task_is_finish")
    int dailyTaskIsFinish;
    @JsonProperty("week_task")
    boolean weekTask;
    @JsonProperty("week_task_finish")
    boolean weekTaskFinish;
    /**
     * Local only and not part of the key, so it orders rows without identifying them.
     */
    @JsonIgnore
    int sortNumber;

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

    public String getStudyDate() {
        return studyDate;
    }

    public void setStudyDate(String studyDate) {
        this.studyDate = studyDate;
    }

    public int getStudyDuration() {
        return studyDuration;
    }

    public void setStudyDuration(int studyDuration) {
        this.studyDuration = studyDuration;
    }

    public int getDailyTaskIsFinish() {
        return dailyTaskIsFinish;
    }

    public void setDailyTaskIsFinish(int dailyTaskIsFinish) {
        this.dailyTaskIsFinish = dailyTaskIsFinish;
    }

    public boolean isWeekTask() {
        return weekTask;
    }

    public void setWeekTask(boolean weekTask) {
        this.weekTask = weekTask;
    }

    public boolean isWeekTaskFinish() {
        return weekTaskFinish;
    }

    public void setWeekTaskFinish(boolean weekTaskFinish) {
        this.weekTaskFinish = weekTaskFinish;
    }

    @JsonIgnore
    public int getSortNumber() {
        return sortNumber;
    }

    @JsonIgnore
    public void setSortNumber(int sortNumber) {
        this.sortNumber = sortNumber;
    }

}
