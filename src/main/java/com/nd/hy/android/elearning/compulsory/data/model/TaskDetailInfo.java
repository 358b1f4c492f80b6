/*
 * Holds the terms of one study task, as received in the task_detail JSON object, and turns its
 * coded numbers into display text. Jackson fills every field from its snake_case key and skips
 * unknown keys. The five JsonIgnore'd methods at the end are left out of JSON, so they are never
 * written as extra properties. Four of them turn a coded field into a localised string from an
 * R.string resource through AppContextUtil. getTaskDuration gives either a localised long-term
 * label or a date range built with TimeFormat.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;

/** A study task's terms: its title, what it requires, how often and how long to study, and its time limit. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskDetailInfo extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("task_id")
    String taskId;
    @JsonProperty("title")
    String title;
    @JsonProperty("description")
    String description;
    /**
     * Coded 1, 2 or 3 for the labels in getTaskTypeString. It is unrelated to StudyTaskInfo's
     * local taskType field.
     */
    @JsonProperty("task_type")
    int taskType;
    /**
     * Coded 1 or 2 for getRequireTypeString. Any other value gives an empty label.
     */
    @JsonProperty("require_type")
    int requireType;
    /**
     * Coded 2 for daily and 3 for weekly. Any other value shows as free frequency.
     */
    @JsonProperty("study_freq")
    int studyFreq;
    @JsonProperty("study_order_type")
    int studyOrderType;
    @JsonProperty("everytime_study_mins")
    int everytimeStudyMins;
    @JsonProperty("course_count")
    int courseCount;
    @JsonProperty("exam_count")
    int examCount;
    @JsonProperty("total_task_hours")
    double totalTaskHours;
    /**
     * 1 means long term. Any other value makes getTaskDuration show the begin and end times.
     */
    @JsonProperty("time_limit_type")
    int timeLimitType;
    /**
     * Kept as the server's text. getTaskDuration trims it before formatting.
     */
    @JsonProperty("time_limit_begin")
    String timeLimitBegin;
    @JsonProperty("time_limit_end")
    String timeLimitEnd;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getRequireType() {
        return requireType;
    }

    public void setRequireType(int requireType) {
        this.requireType = requireType;
    }

    public int getStudyFreq() {
        return studyFreq;
    }

    public void setStudyFreq(int studyFreq) {
        this.studyFreq = studyFreq;
    }

    public int getStudyOrderType() {
        return studyOrderType;
    }

    public void setStudyOrderType(int studyOrderType) {
        this.studyOrderType = studyOrderType;
    }

    public int getEverytimeStudyMins() {
        return everytimeStudyMins;
    }

    public void setEverytimeStudyMins(int everytimeStudyMins) {
        this.everytimeStudyMins = everytimeStudyMins;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public double getTotalTaskHours() {
        return totalTaskHours;
    }

    public void setTotalTaskHours(double totalTaskHours) {
        this.totalTaskHours = totalTaskHours;
    }

    public int getTimeLimitType() {
        return timeLimitType;
    }

    public void setTimeLimitType(int timeLimitType) {
        this.timeLimitType = timeLimitType;
    }

    public String getTimeLimitBegin() {
        return timeLimitBegin;
    }

    public void setTimeLimitBegin(String timeLimitBegin) {
        this.timeLimitBegin = timeLimitBegin;
    }

    public String getTimeLimitEnd() {
        return timeLimitEnd;
    }

    public void setTimeLimitEnd(String timeLimitEnd) {
        this.timeLimitEnd = timeLimitEnd;
    }

    /** "Required" or "elective" (1 or 2), or "" for another value. */
    @JsonIgnore
    public String getRequireTypeString() {
        // For example, requireType 2 gives the elective label, and 0 or 3 gives an empty string
        // rather than null, so callers can show the result directly.
        return requireType == 1 ? AppContextUtil.getString(R.string.ele_f_required_course)
                : requireType == 2 ? AppContextUtil.getString(R.string.ele_f_elective_course) : "";
    }

    /** "Common", "project" or "promotion" task (1, 2 or 3), or "" for another value. */
    @JsonIgnore
    public String getTaskTypeString() {
        // Any value outside 1 to 3, including the default 0 when task_type is missing, returns an
        // empty string.
        switch (taskType) {
            case 1:
                return AppContextUtil.getString(R.string.ele_f_common_tasks);
            case 2:
                return AppContextUtil.getString(R.string.ele_f_project_tasks);
            case 3:
                return AppContextUtil.getString(R.string.ele_f_promotion_task);
            default:
                return "";
        }
    }

    /** Daily (2), weekly (3) or no set frequency. */
    @JsonIgnore
    public String getStudyFrequencyString() {
        // Unlike the other label methods, there is no empty case: 0, 1 or any other value falls
        // through to the free-frequency label.
        return studyFreq == 2 ? AppContextUtil.getString(R.string.ele_f_task_daily_frequency)
                : studyFreq == 3 ? AppContextUtil.getString(R.string.ele_f_task_weekly_frequency)
                : AppContextUtil.getString(R.string.ele_f_task_free_frequency);
    }

    /** In the given order (1) or in any order. */
    @JsonIgnore
    public String getStudyOrderTypeString() {
        // Only 1 means in order. 0, 2 and any other value pick the any-order label.
        return AppContextUtil.getString(studyOrderType == 1 ? R.string.ele_f_course_in_order : R.string.ele_f_course_any_order);
    }

    /** "Long term" (time limit type 1), or "begin ~ end". */
    @JsonIgnore
    public String getTaskDuration() {
        // A long-term task shows a fixed label and ignores the begin and end times.
        if (timeLimitType == 1) {
            return AppContextUtil.getString(R.string.ele_f_task_long_term);
        }
        // Each bound is trimmed, then formatted by TimeFormat.formatToYmdhm. A null bound becomes
        // an empty side: with only an end set, the result is " ~ " followed by the formatted end,
        // and with both null it is just " ~ ".
        return (timeLimitBegin == null ? "" : TimeFormat.formatToYmdhm(timeLimitBegin.trim())) + " ~ "
                + (timeLimitEnd == null ? "" : TimeFormat.formatToYmdhm(timeLimitEnd.trim()));
    }
}
