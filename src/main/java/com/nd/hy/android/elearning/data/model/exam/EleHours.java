/*
 * Holds one course's hours as Jackson binds them. EleExamInfo stores a list of these in its
 * hoursDetail JSON-text column, so renaming a key here also changes that column's content.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** A course's hours that an exam asks to be studied. */
public class EleHours implements Serializable {
    @JsonProperty("use_title")
    private String useTitle;

    /**
     * courseHours and learnHours are floats, so half hours like 0.5 keep their fraction.
     */
    @JsonProperty("course_hours")
    private float courseHours;

    @JsonProperty("learn_hours")
    private float learnHours;

    /**
     * courseType is an int code that this class does not decode; a missing key leaves 0.
     */
    @JsonProperty("course_type")
    private int courseType;

    public String getUseTitle() {
        return useTitle;
    }

    public void setUseTitle(String useTitle) {
        this.useTitle = useTitle;
    }

    public float getCourseHours() {
        return courseHours;
    }

    public void setCourseHours(float courseHours) {
        this.courseHours = courseHours;
    }

    public float getLearnHours() {
        return learnHours;
    }

    public void setLearnHours(float learnHours) {
        this.learnHours = learnHours;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

}
