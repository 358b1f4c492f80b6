/*
 * Holds one training both as read from JSON and as cached in the TrainInfo table; each field
 * except userId carries both a JSON key and a column, so the owner id is the one value not filled
 * from a response. Scalar fields map to plain columns, while passCondition, courses,
 * lastLearnCourse and myEvaluate are columns flagged isJsonText, and courses also names ArrayList
 * and CoursesItem for its list. Two derived checks sit at the end: isEnrolled reads enrollStatus,
 * and shouldOfflineRegistered reads offlineRegistered.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A training with its courses, enrolment and the user's study, cached per user and training. */
@Table(name = "TrainInfo", id = "_id")
public class TrainInfo extends Model implements Serializable {
    /**
     * userId has no JSON key, so it stays null after reading a response until setUserId is called;
     * the user_id column is what tells rows of different users apart.
     */
    @Column(name = "user_id")
    private String userId;

    @JsonProperty("item_id")
    @Column(name = "item_id")
    private Integer itemId;

    @JsonProperty("title")
    @Column(name = "title")
    private String title;

    @JsonProperty("introduction")
    @Column(name = "introduction")
    private String introduction;

    @JsonProperty("logo_url")
    @Column(name = "logoUrl")
    private String logoUrl;

    /**
     * The counts are boxed Integers: null means the key was absent, and unboxing a null one into
     * an int throws NullPointerException.
     */
    @JsonProperty("user_count")
    @Column(name = "userCount")
    private Integer userCount;

    @JsonProperty("course_count")
    @Column(name = "courseCount")
    private Integer courseCount;

    @JsonProperty("exam_count")
    @Column(name = "examCount")
    private Integer examCount;

    /**
     * Both hour fields are Doubles and may be null; nothing here computes userHour from totalHour
     * or keeps it within that total.
     */
    @JsonProperty("total_hour")
    @Column(name = "totalHour")
    private Double totalHour;

    @JsonProperty("user_hour")
    @Column(name = "userHour")
    private Double userHour;

    /**
     * Boxed, so a missing enroll_status reads as null, which isEnrolled treats as not enrolled.
     */
    @JsonProperty("enroll_status")
    @Column(name = "enrollStatus")
    private Integer enrollStatus;

    /**
     * The tag, status, rank-mode and duration fields are primitive ints, so an absent key leaves
     * 0, which cannot be told apart from a 0 the server sent.
     */
    @JsonProperty("enroll_available_tag")
    @Column(name = "enrollAvailableTag")
    private int enrollAvailableTag;

    @JsonProperty("training_available_tag")
    @Column(name = "trainingAvailableTag")
    private int trainingAvailableTag;

    @JsonProperty("train_status")
    @Column(name = "trainStatus")
    private int trainStatus;

    /**
     * otherRankUrl is a plain string with no check and is null when the key is absent.
     */
    @JsonProperty("train_rank_mode")
    @Column(name = "trainRankMode")
    private int trainRankMode;

    @JsonProperty("other_rank_url")
    @Column(name = "otherRankUrl")
    private String otherRankUrl;

    @JsonProperty("duration_type")
    @Column(name = "durationType")
    private int durationType;

    @JsonProperty("training_duration")
    @Column(name = "trainingDuration")
    private int trainingDuration;

    /**
     * The open and closed times are kept as the server's strings; nothing here parses them, so a
     * reader must parse them before comparing times.
     */
    @JsonProperty("enrollment_open_time")
    @Column(name = "enrollmentOpenTime")
    private String enrollmentOpenTime;

    @JsonProperty("enrollment_closed_time")
    @Column(name = "enrollmentClosedTime")
    private String enrollmentClosedTime;

    @JsonProperty("training_open_time")
    @Column(name = "trainingOpenTime")
    private String trainingOpenTime;

    @JsonProperty("training_closed_time")
    @Column(name = "trainingClosedTime")
    private String trainingClosedTime;

    /**
     * A primitive boolean, so a missing allow_choice reads as false.
     */
    @JsonProperty("allow_choice")
    @Column(name = "allowChoice")
    private boolean allowChoice;

    @JsonProperty("choice_remark")
    @Column(name = "choiceRemark")
    private String choiceRemark;

    /**
     * Both isOfflineRegistered and shouldOfflineRegistered read this field and return the same
     * value.
     */
    @JsonProperty("offline_registered")
    @Column(name = "offlineRegistered")
    private boolean offlineRegistered;

    /**
     * Flagged isJsonText, so the nested PassCondition lives in this one column rather than in a
     * table of its own.
     */
    @JsonProperty("pass_condition")
    @Column(name = "passCondition", isJsonText = true)
    private PassCondition passCondition;

    /**
     * collection and element tell the column which list class and element type to rebuild on load,
     * so changing the field's type means changing both of them in step.
     */
    @JsonProperty("courses")
    @Column(name = "courses", isJsonText = true, collection = ArrayList.class, element = CoursesItem.class)
    private List<CoursesItem> courses;

    @JsonProperty("last_learn_course")
    @Column(name = "lastLearnCourse", isJsonText = true)
    private LastLearnCourse lastLearnCourse;

    /**
     * The Float and Integer evaluation fields may be null when no evaluation data is sent, so a
     * reader showing them must check for null first.
     */
    @JsonProperty("evaluate_avg_score")
    @Column(name = "evaluateAvgScore")
    private Float evaluateAvgScore;

    @JsonProperty("evaluate_count")
    @Column(name = "evaluateCount")
    private Integer evaluateCount;

    /**
     * Also flagged isJsonText, and null when my_evaluate is absent.
     */
    @JsonProperty("my_evaluate")
    @Column(name = "myEvaluate", isJsonText = true)
    private EleMyEvaluate myEvaluate;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public Integer getUserCount() {
        return userCount;
    }

    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }

    public Integer getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(Integer courseCount) {
        this.courseCount = courseCount;
    }

    public Integer getExamCount() {
        return examCount;
    }

    public void setExamCount(Integer examCount) {
        this.examCount = examCount;
    }

    public Double getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(Double totalHour) {
        this.totalHour = totalHour;
    }

    public Double getUserHour() {
        return userHour;
    }

    public void setUserHour(Double userHour) {
        this.userHour = userHour;
    }

    public Integer getEnrollStatus() {
        return enrollStatus;
    }

    public void setEnrollStatus(Integer enrollStatus) {
        this.enrollStatus = enrollStatus;
    }

    public int getEnrollAvailableTag() {
        return enrollAvailableTag;
    }

    public void setEnrollAvailableTag(int enrollAvailableTag) {
        this.enrollAvailableTag = enrollAvailableTag;
    }

    public int getTrainingAvailableTag() {
        return trainingAvailableTag;
    }

    public void setTrainingAvailableTag(int trainingAvailableTag) {
        this.trainingAvailableTag = trainingAvailableTag;
    }

    public int getTrainStatus() {
        return trainStatus;
    }

    public void setTrainStatus(int trainStatus) {
        this.trainStatus = trainStatus;
    }

    public int getTrainRankMode() {
        return trainRankMode;
    }

    public void setTrainRankMode(int trainRankMode) {
        this.trainRankMode = trainRankMode;
    }

    public String getOtherRankUrl() {
        return otherRankUrl;
    }

    public void setOtherRankUrl(String otherRankUrl) {
        this.otherRankUrl = otherRankUrl;
    }

    public int getDurationType() {
        return durationType;
    }

    public void setDurationType(int durationType) {
        this.durationType = durationType;
    }

    public int getTrainingDuration() {
        return trainingDuration;
    }

    public void setTrainingDuration(int trainingDuration) {
        this.trainingDuration = trainingDuration;
    }

    public String getEnrollmentOpenTime() {
        return enrollmentOpenTime;
    }

    public void setEnrollmentOpenTime(String enrollmentOpenTime) {
        this.enrollmentOpenTime = enrollmentOpenTime;
    }

    public String getEnrollmentClosedTime() {
        return enrollmentClosedTime;
    }

    public void setEnrollmentClosedTime(String enrollmentClosedTime) {
        this.enrollmentClosedTime = enrollmentClosedTime;
    }

    public String getTrainingOpenTime() {
        return trainingOpenTime;
    }

    public void setTrainingOpenTime(String trainingOpenTime) {
        this.trainingOpenTime = trainingOpenTime;
    }

    public String getTrainingClosedTime() {
        return trainingClosedTime;
    }

    public void setTrainingClosedTime(String trainingClosedTime) {
        this.trainingClosedTime = trainingClosedTime;
    }

    public boolean isAllowChoice() {
        return allowChoice;
    }

    public void setAllowChoice(boolean allowChoice) {
        this.allowChoice = allowChoice;
    }

    public String getChoiceRemark() {
        return choiceRemark;
    }

    public void setChoiceRemark(String choiceRemark) {
        this.choiceRemark = choiceRemark;
    }

    public boolean isOfflineRegistered() {
        return offlineRegistered;
    }

    public void setOfflineRegistered(boolean offlineRegistered) {
        this.offlineRegistered = offlineRegistered;
    }

    public PassCondition getPassCondition() {
        return passCondition;
    }

    public void setPassCondition(PassCondition passCondition) {
        this.passCondition = passCondition;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this object.
     */
    public List<CoursesItem> getCourses() {
        return courses;
    }

    /**
     * Stores the given list as it is, without copying it.
     */
    public void setCourses(List<CoursesItem> courses) {
        this.courses = courses;
    }

    public LastLearnCourse getLastLearnCourse() {
        return lastLearnCourse;
    }

    public void setLastLearnCourse(LastLearnCourse lastLearnCourse) {
        this.lastLearnCourse = lastLearnCourse;
    }

    public Float getEvaluateAvgScore() {
        return evaluateAvgScore;
    }

    public void setEvaluateAvgScore(Float evaluateAvgScore) {
        this.evaluateAvgScore = evaluateAvgScore;
    }

    public Integer getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(Integer evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public EleMyEvaluate getMyEvaluate() {
        return myEvaluate;
    }

    public void setMyEvaluate(EleMyEvaluate myEvaluate) {
        this.myEvaluate = myEvaluate;
    }

    /** Whether the user has applied to the training (any status after -1, not applied). */
    public boolean isEnrolled() {
        // Null is checked first because comparing a null Integer with -1 unboxes it and would
        // throw; for example, null gives false, -1 gives false, and 0 or 2 give true.
        return enrollStatus != null && enrollStatus != -1;
    }

    /** Whether the training is joined offline, so the app only shows it. */
    public boolean shouldOfflineRegistered() {
        // Returns the same field as isOfflineRegistered, with no further logic.
        return offlineRegistered;
    }
}
