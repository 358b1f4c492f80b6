/*
 * Holds one exam's settings and the user's state in both forms. Jackson fills the annotated fields
 * from snake_case keys, and ActiveAndroid stores the same fields in camelCase columns of table
 * EleExamInfo. userId and expanded have no JSON key, and expanded has no column either. Apart from
 * plain accessors, the class formats the begin and end times into one display string. It also
 * declares the HourType kinds.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** An exam of a training with the user's state, cached per user and training. */
@Table(name = "EleExamInfo", id = "_id")
public class EleExamInfo extends Model implements Serializable {
    /**
     * user_id is the only snake_case column name here, so queries by user must spell it that way.
     */
    @Column(name = "user_id")
    private String userId;

    @JsonProperty("target_id")
    @Column(name = "targetId")
    private String targetId;

    /**
     * exam_id and unit_id are ints here, but EleExamTodayInfo keeps the same keys as strings.
     * Moving between the two needs Integer.parseInt, which throws NumberFormatException on
     * non-digit text.
     */
    @JsonProperty("exam_id")
    @Column(name = "examId")
    private int examId;

    @JsonProperty("unit_id")
    @Column(name = "unitId")
    private int unitId;

    /**
     * EleExamRank keeps its target_exam_id column as a String, so a lookup from this int needs
     * String.valueOf.
     */
    @JsonProperty("target_exam_id")
    @Column(name = "targetExamId")
    private int targetExamId;

    @JsonProperty("title")
    @Column(name = "title")
    private String title;

    /**
     * examType, userStatus, examMode, examRankMode and examRankStatus are bare int codes. This
     * class does not decode them, and each is 0 when its key is missing.
     */
    @JsonProperty("exam_type")
    @Column(name = "examType")
    private int examType;

    @JsonProperty("user_status")
    @Column(name = "userStatus")
    private int userStatus;

    /**
     * Jackson's default date handling reads begin_time and end_time from epoch milliseconds or its
     * standard text forms. A missing key leaves null, which examDuration handles.
     */
    @JsonProperty("begin_time")
    @Column(name = "beginTime")
    private Date beginTime;

    @JsonProperty("end_time")
    @Column(name = "endTime")
    private Date endTime;

    @JsonProperty("limit_seconds")
    @Column(name = "limitSeconds")
    private int limitSeconds;

    @JsonProperty("exam_mode")
    @Column(name = "examMode")
    private int examMode;

    @JsonProperty("exam_period_star")
    @Column(name = "examPeriodStar")
    private String examPeriodStar;

    /**
     * EleExamScoreInfo carries the same can_resit_times key, so a handed-in paper's reply has a
     * newer count than this cached one.
     */
    @JsonProperty("can_resit_times")
    @Column(name = "canResitTimes")
    private int canResitTimes;

    @JsonProperty("exam_rank_mode")
    @Column(name = "examRankMode")
    private int examRankMode;

    @JsonProperty("exam_rank_status")
    @Column(name = "examRankStatus")
    private int examRankStatus;

    @JsonProperty("other_rank_url")
    @Column(name = "otherRankUrl")
    private String otherRankUrl;

    @JsonProperty("course_exam")
    @Column(name = "courseExam")
    private boolean courseExam;

    @JsonProperty("has_course_hours")
    @Column(name = "hasCourseHours")
    private boolean hasCourseHours;

    /**
     * The four hour figures are floats, so a value like 1.5 keeps its fraction, but a sum of many
     * can pick up float rounding.
     */
    @JsonProperty("require_total")
    @Column(name = "requireTotal")
    private float requireTotal;

    @JsonProperty("require_learn")
    @Column(name = "requireLearn")
    private float requireLearn;

    @JsonProperty("optional_total")
    @Column(name = "optionalTotal")
    private float optionalTotal;

    @JsonProperty("optional_learn")
    @Column(name = "optionalLearn")
    private float optionalLearn;

    /**
     * The column annotation flags JSON text and names ArrayList and EleHours as the types to
     * rebuild. Changing EleHours' keys therefore touches both the API payload and this column.
     */
    @JsonProperty("hours_detail")
    @Column(name = "hoursDetail", isJsonText = true, collection = ArrayList.class, element = EleHours.class)
    private List<EleHours> hoursDetail;

    private boolean expanded;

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

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getTargetExamId() {
        return targetExamId;
    }

    public void setTargetExamId(int targetExamId) {
        this.targetExamId = targetExamId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getExamType() {
        return examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getLimitSeconds() {
        return limitSeconds;
    }

    public void setLimitSeconds(int limitSeconds) {
        this.limitSeconds = limitSeconds;
    }

    public int getExamMode() {
        return examMode;
    }

    public void setExamMode(int examMode) {
        this.examMode = examMode;
    }

    public String getExamPeriodStar() {
        return examPeriodStar;
    }

    public void setExamPeriodStar(String examPeriodStar) {
        this.examPeriodStar = examPeriodStar;
    }

    public int getCanResitTimes() {
        return canResitTimes;
    }

    public void setCanResitTimes(int canResitTimes) {
        this.canResitTimes = canResitTimes;
    }

    public int getExamRankMode() {
        return examRankMode;
    }

    public void setExamRankMode(int examRankMode) {
        this.examRankMode = examRankMode;
    }

    public int getExamRankStatus() {
        return examRankStatus;
    }

    public void setExamRankStatus(int examRankStatus) {
        this.examRankStatus = examRankStatus;
    }

    public String getOtherRankUrl() {
        return otherRankUrl;
    }

    public void setOtherRankUrl(String otherRankUrl) {
        this.otherRankUrl = otherRankUrl;
    }

    public boolean isCourseExam() {
        return courseExam;
    }

    public void setCourseExam(boolean courseExam) {
        this.courseExam = courseExam;
    }

    public boolean isHasCourseHours() {
        return hasCourseHours;
    }

    public void setHasCourseHours(boolean hasCourseHours) {
        this.hasCourseHours = hasCourseHours;
    }

    public float getRequireTotal() {
        return requireTotal;
    }

    public void setRequireTotal(float requireTotal) {
        this.requireTotal = requireTotal;
    }

    public float getRequireLearn() {
        return requireLearn;
    }

    public void setRequireLearn(float requireLearn) {
        this.requireLearn = requireLearn;
    }

    public float getOptionalTotal() {
        return optionalTotal;
    }

    public void setOptionalTotal(float optionalTotal) {
        this.optionalTotal = optionalTotal;
    }

    public float getOptionalLearn() {
        return optionalLearn;
    }

    public void setOptionalLearn(float optionalLearn) {
        this.optionalLearn = optionalLearn;
    }

    public List<EleHours> getHoursDetail() {
        return hoursDetail;
    }

    public void setHoursDetail(List<EleHours> hoursDetail) {
        this.hoursDetail = hoursDetail;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** The hours kinds an exam's detail view shows. */
    public enum HourType {
        /**
         * The declaration order fixes ordinals 0, 1 and 2, so any code using ordinal() or values()
         * relies on it. New kinds belong at the end.
         */
        CURRENTCOURSE, REQUIRED, OPTIONAL
    }

    /** "yyyy-MM-dd HH:mm - yyyy-MM-dd HH:mm", or what of it is known. */
    public String examDuration() {
        // A new formatter per call, because SimpleDateFormat keeps mutable state and is not safe
        // to share between threads. It formats in the device's default time zone.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // The separator is always kept: with only a begin time the result is "<begin> - ", with
        // only an end time " - <end>", and with neither " - ", never an empty string.
        return (beginTime == null ? "" : f.format(beginTime)) + " - " + (endTime == null ? "" : f.format(endTime));
    }
}
