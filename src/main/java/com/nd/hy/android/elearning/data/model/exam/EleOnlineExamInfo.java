/*
 * Holds one online exam as one user sees it, with its time window, time limit, resit allowance,
 * several scores, and status codes for paper checking and ranking. Jackson fills it from the keys
 * named in each @JsonProperty, and, as an ActiveAndroid Model, it is saved as a row of table
 * EleOnlineExamInfo with its id in column _id. Every member below the fields is a plain getter or
 * setter with no checks, so any value, including a negative count or a begin time after the end
 * time, is stored as given. The primitive fields read 0 or false when a reply omits their key.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.Date;

/** An online exam as a user sees it, cached per user and exam. */
@Table(name = "EleOnlineExamInfo", id = "_id")
public class EleOnlineExamInfo extends Model {
    @Column(name = "user_id")
    private String userId;

    @JsonProperty("target_id")
    @Column(name = "targetId")
    private String targetId;

    @JsonProperty("exam_id")
    @Column(name = "examId")
    private int examId;

    @JsonProperty("title")
    @Column(name = "title")
    private String title;

    @JsonProperty("begin_time")
    @Column(name = "beginTime")
    private Date beginTime;

    @JsonProperty("end_time")
    @Column(name = "endTime")
    private Date endTime;

    /**
     * Taken from limit_seconds and, going by its name, a count of seconds; for example, 5400 / 60
     * gives a 90-minute limit, and a missing key gives 0.
     */
    @JsonProperty("limit_seconds")
    @Column(name = "limitSeconds")
    private int limitSeconds;

    @JsonProperty("mode")
    @Column(name = "mode")
    private int mode;

    @JsonProperty("user_status")
    @Column(name = "userStatus")
    private int userStatus;

    /**
     * A primitive int, so an absent can_resit_times reads as 0, the same as an explicit 0.
     */
    @JsonProperty("can_resit_times")
    @Column(name = "canResitTimes")
    private int canResitTimes;

    /**
     * The four float scores (best, last, current, pass) are stored as received; none is derived
     * from another here, so setting lastScore does not update bestScore.
     */
    @JsonProperty("best_score")
    @Column(name = "bestScore")
    private float bestScore;

    @JsonProperty("last_score")
    @Column(name = "lastScore")
    private float lastScore;

    @JsonProperty("current_score")
    @Column(name = "currentScore")
    private float currentScore;

    @JsonProperty("pass_score")
    @Column(name = "passScore")
    private float passScore;

    /**
     * paperCheckStatus, headCountStatus, examRankMode and examRankStatus are raw int codes whose
     * meanings are not decoded in this class.
     */
    @JsonProperty("paper_check_status")
    @Column(name = "paperCheckStatus")
    private int paperCheckStatus;

    @JsonProperty("head_count_status")
    @Column(name = "headCountStatus")
    private int headCountStatus;

    @JsonProperty("exam_rank_mode")
    @Column(name = "examRankMode")
    private int examRankMode;

    @JsonProperty("exam_rank_status")
    @Column(name = "examRankStatus")
    private int examRankStatus;

    /**
     * Kept as the raw other_rank_url string; it is null when the key is absent, so check it before
     * using it.
     */
    @JsonProperty("other_rank_url")
    @Column(name = "otherRankUrl")
    private String otherRankUrl;

    /**
     * enoughHours and hasCourseHours are copied as sent and read false when their keys are
     * missing.
     */
    @JsonProperty("enough_hours")
    @Column(name = "enoughHours")
    private boolean enoughHours;

    @JsonProperty("has_course_hours")
    @Column(name = "hasCourseHours")
    private boolean hasCourseHours;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the held Date, not a copy, so mutating it changes this record.
     */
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

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getCanResitTimes() {
        return canResitTimes;
    }

    public void setCanResitTimes(int canResitTimes) {
        this.canResitTimes = canResitTimes;
    }

    public float getBestScore() {
        return bestScore;
    }

    public void setBestScore(float bestScore) {
        this.bestScore = bestScore;
    }

    public float getLastScore() {
        return lastScore;
    }

    public void setLastScore(float lastScore) {
        this.lastScore = lastScore;
    }

    public float getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(float currentScore) {
        this.currentScore = currentScore;
    }

    public float getPassScore() {
        return passScore;
    }

    public void setPassScore(float passScore) {
        this.passScore = passScore;
    }

    public int getPaperCheckStatus() {
        return paperCheckStatus;
    }

    public void setPaperCheckStatus(int paperCheckStatus) {
        this.paperCheckStatus = paperCheckStatus;
    }

    public int getHeadCountStatus() {
        return headCountStatus;
    }

    public void setHeadCountStatus(int headCountStatus) {
        this.headCountStatus = headCountStatus;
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

    public boolean isEnoughHours() {
        return enoughHours;
    }

    public void setEnoughHours(boolean enoughHours) {
        this.enoughHours = enoughHours;
    }

    public boolean isHasCourseHours() {
        return hasCourseHours;
    }

    public void setHasCourseHours(boolean hasCourseHours) {
        this.hasCourseHours = hasCourseHours;
    }

}
