/*
 * Binds a career plan's details to Jackson keys and to ActiveAndroid columns, so the parsed object
 * can be saved as one row. Scalars have their own camelCase columns. The pass condition, course
 * list, chosen plan, last course and own evaluation are each flagged isJsonText in a single
 * column. Numbers are wrapper types, so missing values stay null. userId is the one column with no
 * JSON key.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/** A career plan with its courses and the user's study, cached per user and plan. */
@Table(name = "ProjectJobInfo", id = "_id")
public class ProjectJobInfo extends Model {
    @Column(name = "user_id")
    private String userId;

    /**
     * An Integer here, while ProjectCurrentJob holds its item id as a String, so comparing the two
     * needs one side converted first.
     */
    @JsonProperty("item_id")
    @Column(name = "item_id")
    private Integer itemId;

    @JsonProperty("title")
    @Column(name = "title")
    private String title;

    @JsonProperty("description")
    @Column(name = "description")
    private String description;

    @JsonProperty("logo_url")
    @Column(name = "logoUrl")
    private String logoUrl;

    /**
     * Both counts are Integer wrappers. A missing course_count or exam_count stays null, and
     * unboxing it without a check throws NullPointerException.
     */
    @JsonProperty("course_count")
    @Column(name = "courseCount")
    private Integer courseCount;

    @JsonProperty("exam_count")
    @Column(name = "examCount")
    private Integer examCount;

    /**
     * totalHour and userHour are nullable Doubles read from separate keys. Nothing in this class
     * relates them or checks one against the other.
     */
    @JsonProperty("total_hour")
    @Column(name = "totalHour")
    private Double totalHour;

    @JsonProperty("user_hour")
    @Column(name = "userHour")
    private Double userHour;

    /**
     * PassCondition carries its own total_hour, read from inside the pass_condition object, not
     * from the total_hour key above.
     */
    @JsonProperty("pass_condition")
    @Column(name = "passCondition", isJsonText = true)
    private PassCondition passCondition;

    /**
     * The courses are CoursesItem objects, the type LastLearnCourse converts into. They are stored
     * as one list column with ArrayList and CoursesItem named as collection and element classes.
     */
    @JsonProperty("courses")
    @Column(name = "courses", isJsonText = true, collection = ArrayList.class, element = CoursesItem.class)
    private List<CoursesItem> courses;

    /**
     * A ProjectCurrentJob, which skips unknown JSON keys and can be turned into a CurrentJob with
     * convertToCurrentJob.
     */
    @JsonProperty("current_job")
    @Column(name = "currentJob", isJsonText = true)
    private ProjectCurrentJob currentJob;

    /**
     * This plan-level last course is separate from the one nested inside currentJob, which is read
     * from that object's own last_learn_course key.
     */
    @JsonProperty("last_learn_course")
    @Column(name = "lastLearnCourse", isJsonText = true)
    private LastLearnCourse lastLearnCourse;

    /**
     * A Float average with an Integer count; both stay null when absent from the JSON.
     */
    @JsonProperty("evaluate_avg_score")
    @Column(name = "evaluateAvgScore")
    private Float evaluateAvgScore;

    @JsonProperty("evaluate_count")
    @Column(name = "evaluateCount")
    private Integer evaluateCount;

    /**
     * The user's own evaluation, kept in one isJsonText column.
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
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

    public PassCondition getPassCondition() {
        return passCondition;
    }

    public void setPassCondition(PassCondition passCondition) {
        this.passCondition = passCondition;
    }

    public List<CoursesItem> getCourses() {
        return courses;
    }

    public void setCourses(List<CoursesItem> courses) {
        this.courses = courses;
    }

    public ProjectCurrentJob getCurrentJob() {
        return currentJob;
    }

    public void setCurrentJob(ProjectCurrentJob currentJob) {
        this.currentJob = currentJob;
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

}
