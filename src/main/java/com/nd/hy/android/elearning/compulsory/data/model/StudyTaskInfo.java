/*
 * Holds one entry of a study-task list as received from the server and as cached locally through
 * DBFlow. Jackson fills the progress and duration figures plus a nested TaskDetailInfo. userId,
 * projectId and taskType are JsonIgnore'd and must be set by the loading code, because together
 * with taskId they form the row key. The same task can therefore appear as separate rows, one per
 * taskType. The nested detail is stored in a single TEXT column through the adapter's
 * TaskDetailInfoConverter.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/** One of the user's study tasks in one list (taskType: 1 today, 2 this week, 3 in progress, 4 ended): a task (type 1) or the summary of the courses the user chose (type 2). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StudyTaskInfo extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Read from task_id in JSON. It is the first key column; the other three key parts are set
     * locally.
     */
    @JsonProperty("task_id")
    String taskId;
    @JsonIgnore
    String userId;
    @JsonIgnore
    int projectId;
    /**
     * Says which list the row belongs to. It is stored in the column named TaskType with a capital
     * T, and it is separate from type below, which comes from JSON.
     */
    @JsonIgnore
    int taskType;
    @JsonProperty("type")
    int type;
    @JsonProperty("elearning_study_type")
    String elearningStudyType;
    @JsonProperty("is_finish")
    int isFinish;
    /**
     * Stored as REAL but read back through getFloat, so it round-trips at float precision.
     */
    @JsonProperty("finish_percent")
    float finishPercent;
    @JsonProperty("finish_course_count")
    int finishCourseCount;
    /**
     * The JSON key is finish_exam_count, but the field, accessors, column and table property all
     * use the spelling finsihExamCount. Renaming one means renaming all of them, including the
     * existing table column.
     */
    @JsonProperty("finish_exam_count")
    int finsihExamCount;
    @JsonProperty("rank_num")
    int rankNum;
    @JsonProperty("study_duration")
    int studyDuration;
    @JsonProperty("study_minutes")
    int studyMinutes;
    @JsonProperty("day_or_week_study_duration")
    int dayOrWeekStudyDuration;
    /**
     * A double stored as REAL. Unlike finishPercent, it is read back with getDouble, so it keeps
     * double precision.
     */
    @JsonProperty("user_course_hours")
    double userCourseHours;
    /**
     * Filled from the nested task_detail object. It is saved as text in one column by the
     * adapter's TaskDetailInfoConverter and rebuilt from that text on load.
     */
    @JsonProperty("task_detail")
    TaskDetailInfo taskDetailInfo;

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

    @JsonIgnore
    public int getProjectId() {
        return projectId;
    }

    @JsonIgnore
    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    @JsonIgnore
    public int getTaskType() {
        return taskType;
    }

    @JsonIgnore
    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getElearningStudyType() {
        return elearningStudyType;
    }

    public void setElearningStudyType(String elearningStudyType) {
        this.elearningStudyType = elearningStudyType;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public float getFinishPercent() {
        return finishPercent;
    }

    public void setFinishPercent(float finishPercent) {
        this.finishPercent = finishPercent;
    }

    public int getFinishCourseCount() {
        return finishCourseCount;
    }

    public void setFinishCourseCount(int finishCourseCount) {
        this.finishCourseCount = finishCourseCount;
    }

    public int getFinsihExamCount() {
        return finsihExamCount;
    }

    public void setFinsihExamCount(int finsihExamCount) {
        this.finsihExamCount = finsihExamCount;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public int getStudyDuration() {
        return studyDuration;
    }

    public void setStudyDuration(int studyDuration) {
        this.studyDuration = studyDuration;
    }

    public int getStudyMinutes() {
        return studyMinutes;
    }

    public void setStudyMinutes(int studyMinutes) {
        this.studyMinutes = studyMinutes;
    }

    public int getDayOrWeekStudyDuration() {
        return dayOrWeekStudyDuration;
    }

    public void setDayOrWeekStudyDuration(int dayOrWeekStudyDuration) {
        this.dayOrWeekStudyDuration = dayOrWeekStudyDuration;
    }

    public double getUserCourseHours() {
        return userCourseHours;
    }

    public void setUserCourseHours(double userCourseHours) {
        this.userCourseHours = userCourseHours;
    }

    public TaskDetailInfo getTaskDetailInfo() {
        return taskDetailInfo;
    }

    public void setTaskDetailInfo(TaskDetailInfo taskDetailInfo) {
        this.taskDetailInfo = taskDetailInfo;
    }

}
