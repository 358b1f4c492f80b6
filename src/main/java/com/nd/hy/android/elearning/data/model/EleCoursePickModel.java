/*
 * Turns a training's courses into rows for an elective pick list and holds each row's state.
 * convertTrainToCoursePick walks the TrainInfo course list once, copying id, title, logo URL and
 * hours and deriving the required and checked flags. It then copies checked into tempIsChecked, so
 * both start equal and only the setters can make them differ later.
 */
package com.nd.hy.android.elearning.data.model;

import java.util.List;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.ArrayList;

/** A course of a training on the elective pick list. */
public class EleCoursePickModel implements Serializable {
    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("url")
    private String url;

    @JsonProperty("hour")
    private String hour;

    /**
     * Set true by convertTrainToCoursePick only when the source course's type is 0.
     */
    @JsonProperty("require")
    private boolean require;

    @JsonProperty("checked")
    private boolean checked;

    /**
     * Filled from checked when a row is built; nothing in this class keeps the two in step
     * afterward.
     */
    @JsonProperty("temp_is_checked")
    private boolean tempIsChecked;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public boolean isRequire() {
        return require;
    }

    public void setRequire(boolean require) {
        this.require = require;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isTempIsChecked() {
        return tempIsChecked;
    }

    public void setTempIsChecked(boolean tempIsChecked) {
        this.tempIsChecked = tempIsChecked;
    }

    /** The training's courses as the pick list shows them; a chosen course starts checked. */
    public static List<EleCoursePickModel> convertTrainToCoursePick(TrainInfo trainInfo) {
        List<EleCoursePickModel> list = new ArrayList<>();
        // A null training or a null course list gives an empty, non-null list, so callers can
        // iterate without a check.
        if (trainInfo == null || trainInfo.getCourses() == null) {
            return list;
        }
        for (CoursesItem c : trainInfo.getCourses()) {
            EleCoursePickModel m = new EleCoursePickModel();
            m.setId(c.getItemId());
            m.setTitle(c.getTitle());
            m.setUrl(c.getLogoUrl());
            // The hour is kept as its String.valueOf text rather than as a number.
            m.setHour(String.valueOf(c.getTotalHour()));
            // Example: a course with type 0 and choose status 1 becomes required and checked; type
            // 1 with status 0 gives neither flag.
            m.setRequire(c.getCourseType() == 0);
            // Only a choose status of exactly 1 counts as chosen; any other value leaves the row
            // unchecked.
            m.setChecked(c.getUserChooseStatus() == 1);
            m.setTempIsChecked(m.isChecked());
            list.add(m);
        }
        return list;
    }
}
