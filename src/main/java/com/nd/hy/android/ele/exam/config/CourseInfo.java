package com.nd.hy.android.ele.exam.config;

import java.io.Serializable;

/** The course an exercise belongs to, sent to the course when an exercise starts, and its answer. */
public class CourseInfo implements Serializable {
    private String courseId;
    private String measureId;
    private boolean result;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getMeasureId() {
        return measureId;
    }

    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    /** Whether the course let the exercise start. */
    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "CourseInfo{courseId=" + courseId + ", measureId=" + measureId + ", result=" + result + "}";
    }
}
