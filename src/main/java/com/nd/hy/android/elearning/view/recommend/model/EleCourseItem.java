/*
 * Plain holder for one course entry inside a recommendation group. It has getters and setters only
 * and does no validation, so string fields stay null and int fields stay 0 until set. The
 * presenter reads courseId and courseName for job and train navigation. For single courses it
 * hands the whole item to a mapper that builds platform course info.
 */
package com.nd.hy.android.elearning.view.recommend.model;

public class EleCourseItem {
    /**
     * Passed as the target id when navigating to a job or train intro.
     */
    private String courseId;
    private String courseLogo;
    /**
     * Passed with the id as the title for job and train intros.
     */
    private String courseName;
    private String courseDescription;
    /**
     * No rule ties the hour, exam, play, user and course counts to each other; each is stored
     * exactly as given.
     */
    private int courseHourNum;
    private int courseUseHourNum;
    private int courseExamNum;
    private int coursePlayCount;
    private int courseUserNum;
    private int courseTotalHour;
    private int courseNum;

    public int getCourseTotalHour() {
        return courseTotalHour;
    }

    public void setCourseTotalHour(int courseTotalHour) {
        this.courseTotalHour = courseTotalHour;
    }

    public String getCourseLogo() {
        return courseLogo;
    }

    public void setCourseLogo(String courseLogo) {
        this.courseLogo = courseLogo;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public int getCourseHourNum() {
        return courseHourNum;
    }

    public void setCourseHourNum(int courseHourNum) {
        this.courseHourNum = courseHourNum;
    }

    public int getCourseUseHourNum() {
        return courseUseHourNum;
    }

    public void setCourseUseHourNum(int courseUseHourNum) {
        this.courseUseHourNum = courseUseHourNum;
    }

    public int getCourseExamNum() {
        return courseExamNum;
    }

    public void setCourseExamNum(int courseExamNum) {
        this.courseExamNum = courseExamNum;
    }

    public int getCoursePlayCount() {
        return coursePlayCount;
    }

    public void setCoursePlayCount(int coursePlayCount) {
        this.coursePlayCount = coursePlayCount;
    }

    public int getCourseUserNum() {
        return courseUserNum;
    }

    public void setCourseUserNum(int courseUserNum) {
        this.courseUserNum = courseUserNum;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }
}
