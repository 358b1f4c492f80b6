/*
 * Holds one offline exam result for one user in two roles: Jackson fills it from the snake_case
 * keys named in each @JsonProperty, and, as an ActiveAndroid Model, it is stored as a row of table
 * EleOfflineExamInfo with its id in column _id. The two mappings are separate, so a field's JSON
 * key and its column name differ; for example, exam_id maps to the examId column. The per-subject
 * scores are kept in a single column as JSON text. No method holds logic; every member is a plain
 * accessor.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** An offline exam's result as a user sees it, cached per user and exam. */
@Table(name = "EleOfflineExamInfo", id = "_id")
public class EleOfflineExamInfo extends Model {
    @Column(name = "user_id")
    private String userId;

    @JsonProperty("target_id")
    @Column(name = "targetId")
    private String targetId;

    /**
     * A primitive int, so a reply without exam_id leaves 0, which cannot be told apart from a real
     * id of 0.
     */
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
     * Sent along with the begin and end times, so checks against beginTime and endTime can use
     * this value instead of the device clock.
     */
    @JsonProperty("server_time")
    @Column(name = "serverTime")
    private Date serverTime;

    /**
     * userStatus and submitType are raw int codes kept as received; their meanings are not decoded
     * in this class, and a missing key leaves 0.
     */
    @JsonProperty("user_status")
    @Column(name = "userStatus")
    private int userStatus;

    @JsonProperty("submit_type")
    @Column(name = "submitType")
    private int submitType;

    /**
     * Held as text while passScore is a float, so comparing the two needs a parse of score first;
     * for example, "85.5" must become 85.5f.
     */
    @JsonProperty("score")
    @Column(name = "score")
    private String score;

    @JsonProperty("pass_score")
    @Column(name = "passScore")
    private float passScore;

    /**
     * Copied from pass_status as sent, not computed here from score and passScore; false when the
     * key is absent.
     */
    @JsonProperty("pass_status")
    @Column(name = "passStatus")
    private boolean passStatus;

    @JsonProperty("total_comment")
    @Column(name = "totalComment")
    private String totalComment;

    @JsonProperty("enough_hours")
    @Column(name = "enoughHours")
    private boolean enoughHours;

    @JsonProperty("has_course_hours")
    @Column(name = "hasCourseHours")
    private boolean hasCourseHours;

    /**
     * The isJsonText flag stores the whole list in one column as JSON text, and it is read back as
     * an ArrayList of EleSubSubjectScore; null when never set.
     */
    @JsonProperty("sub_subject_score_list")
    @Column(name = "subSubjectScoreList", isJsonText = true, collection = ArrayList.class, element = EleSubSubjectScore.class)
    private List<EleSubSubjectScore> subSubjectScoreList;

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

    public Date getServerTime() {
        return serverTime;
    }

    public void setServerTime(Date serverTime) {
        this.serverTime = serverTime;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public float getPassScore() {
        return passScore;
    }

    public void setPassScore(float passScore) {
        this.passScore = passScore;
    }

    public boolean isPassStatus() {
        return passStatus;
    }

    public void setPassStatus(boolean passStatus) {
        this.passStatus = passStatus;
    }

    public String getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(String totalComment) {
        this.totalComment = totalComment;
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

    /**
     * Returns the held list itself, not a copy, so changes made by the caller show up in this
     * record and in its next save.
     */
    public List<EleSubSubjectScore> getSubSubjectScoreList() {
        return subSubjectScoreList;
    }

    public void setSubSubjectScoreList(List<EleSubSubjectScore> subSubjectScoreList) {
        this.subSubjectScoreList = subSubjectScoreList;
    }

}
