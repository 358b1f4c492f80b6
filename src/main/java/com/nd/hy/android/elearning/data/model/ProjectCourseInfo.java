/*
 * Binds a course's details to Jackson keys and to ActiveAndroid columns at once, so one parsed
 * object can be saved as a row. Scalar fields get their own columns. Each nested object and the
 * resource list is flagged isJsonText and kept in a single column. Every numeric field is a
 * wrapper type, so absent values stay null and must be checked before unboxing.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.List;

/** A course of the project as a user sees it, cached per user and course. */
@Table(name = "ProjectCourseInfo", id = "_id")
public class ProjectCourseInfo extends Model {
    @Column(name = "user_id")
    private String userId;

    /**
     * An Integer, so a course without item_id keeps null here. Compare LastLearnCourse, whose
     * Integer id is turned into text when converted.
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
     * A missing user_hour is kept as null, not 0.0, because the field is a Double wrapper.
     */
    @JsonProperty("user_hour")
    @Column(name = "userHour")
    private Double userHour;

    /**
     * The whole PassCondition goes into one column flagged isJsonText rather than being spread
     * over several columns.
     */
    @JsonProperty("pass_condition")
    @Column(name = "passCondition", isJsonText = true)
    private PassCondition passCondition;

    /**
     * The list column names ArrayList and ResourcesItem as its collection and element classes; the
     * list is null when resources is absent.
     */
    @JsonProperty("resources")
    @Column(name = "resources", isJsonText = true, collection = ArrayList.class, element = ResourcesItem.class)
    private List<ResourcesItem> resources;

    /**
     * Another nested object in one isJsonText column, null when the course JSON has no
     * last_learn_resource.
     */
    @JsonProperty("last_learn_resource")
    @Column(name = "lastLearnResource", isJsonText = true)
    private LastLearnResource lastLearnResource;

    /**
     * A Float average with an Integer count beside it; both stay null when the response leaves
     * them out.
     */
    @JsonProperty("evaluate_avg_score")
    @Column(name = "evaluateAvgScore")
    private Float evaluateAvgScore;

    @JsonProperty("evaluate_count")
    @Column(name = "evaluateCount")
    private Integer evaluateCount;

    /**
     * The user's own evaluation, held as an EleMyEvaluate in one isJsonText column.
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

    public List<ResourcesItem> getResources() {
        return resources;
    }

    public void setResources(List<ResourcesItem> resources) {
        this.resources = resources;
    }

    public LastLearnResource getLastLearnResource() {
        return lastLearnResource;
    }

    public void setLastLearnResource(LastLearnResource lastLearnResource) {
        this.lastLearnResource = lastLearnResource;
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
