/*
 * Holds one ranking entry parsed from JSON with Jackson and stored as a row through
 * TaskRank_Adapter. userId, userName, taskId, rankNum, studyRate, studyHours and updateTime come
 * from the JSON keys named in the annotations. projectId, loginUserId, dateType, rankType and
 * isSelf are marked JsonIgnore, so the caller must set them before saving, since they are five of
 * the seven primary key columns.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/** A user's place in a task's ranking (taskId "-1", dateType and rankType for the rankings over all tasks; -1 for a task's own ranking). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskRank extends BaseModel implements Serializable {
    /**
     * Fixes the version id of the Java serialized form, so adding or removing fields does not
     * change it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Left at 0 after parsing, as are dateType and rankType; saving without setting them writes 0
     * into those key columns.
     */
    @JsonIgnore
    int projectId;
    @JsonIgnore
    String loginUserId;
    @JsonProperty("task_id")
    String taskId;
    @JsonIgnore
    int dateType;
    @JsonIgnore
    int rankType;
    /**
     * Defaults to false; the adapter stores it as 1 or 0.
     */
    @JsonIgnore
    boolean isSelf;
    @JsonProperty("user_id")
    String userId;
    @JsonProperty("user_name")
    String userName;
    @JsonProperty("rank_num")
    int rankNum;
    /**
     * Boxed Double, so a JSON null or a NULL column stays null. studyHours, by contrast, is left
     * at 0.0 when study_hours is missing.
     */
    @JsonProperty("study_rate")
    Double studyRate;
    @JsonProperty("study_hours")
    double studyHours;
    @JsonProperty("update_time")
    String updateTime;

    /**
     * JsonIgnore is repeated on the accessors because Jackson also finds properties through
     * getters and setters. Without it, these caller-set values could be written to or read from
     * JSON.
     */
    @JsonIgnore
    public int getProjectId() {
        return projectId;
    }

    @JsonIgnore
    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    @JsonIgnore
    public String getLoginUserId() {
        return loginUserId;
    }

    @JsonIgnore
    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @JsonIgnore
    public int getDateType() {
        return dateType;
    }

    @JsonIgnore
    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    @JsonIgnore
    public int getRankType() {
        return rankType;
    }

    @JsonIgnore
    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    @JsonIgnore
    public boolean isSelf() {
        return isSelf;
    }

    @JsonIgnore
    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public Double getStudyRate() {
        return studyRate;
    }

    public void setStudyRate(Double studyRate) {
        this.studyRate = studyRate;
    }

    public double getStudyHours() {
        return studyHours;
    }

    public void setStudyHours(double studyHours) {
        this.studyHours = studyHours;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
