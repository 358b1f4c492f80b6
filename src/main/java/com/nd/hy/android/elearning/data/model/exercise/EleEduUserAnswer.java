/*
 * Holds one user's answer to one question, together with its user, course, unit and type, both as
 * a Jackson-bound object and as a row of table EleEduUserAnswer with its id in column _id. Scalar
 * answer data sit in plain columns, while the completion answer and the list of checked options
 * are each stored as JSON text in one column. The JSON keys and accessors keep the m prefix of the
 * field names, so replies must use keys such as m_qid and m_checks, and callers use names such as
 * getmQid and ismRemark.
 */
package com.nd.hy.android.elearning.data.model.exercise;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.up91.module.exercise.data.CompletionAnswer;
import java.util.ArrayList;
import java.util.List;

/** A user's answer to an exercise question. */
@Table(name = "EleEduUserAnswer", id = "_id")
public class EleEduUserAnswer extends Model {
    /**
     * A boxed Long, so it stays null when user_id is missing, unlike the String user ids of the
     * other tables; compare it with equals or check for null first.
     */
    @JsonProperty("user_id")
    @Column(name = "userId")
    private Long userId;

    @JsonProperty("course_id")
    @Column(name = "courseId")
    private String courseId;

    @JsonProperty("unit_id")
    @Column(name = "unitId")
    private String unitId;

    @JsonProperty("type")
    @Column(name = "type")
    private int type;

    /**
     * A primitive int, so a missing m_qid leaves 0.
     */
    @JsonProperty("m_qid")
    @Column(name = "mQid")
    private int mQid;

    @JsonProperty("m_type")
    @Column(name = "mType")
    private int mType;

    @JsonProperty("m_remark")
    @Column(name = "mRemark")
    private boolean mRemark;

    /**
     * The isJsonText flag stores the whole CompletionAnswer object in this one column as JSON
     * text.
     */
    @JsonProperty("m_completion_answer")
    @Column(name = "mCompletionAnswer", isJsonText = true)
    private CompletionAnswer mCompletionAnswer;

    @JsonProperty("m_answer")
    @Column(name = "mAnswer")
    private String mAnswer;

    @JsonProperty("m_result")
    @Column(name = "mResult")
    private int mResult;

    @JsonProperty("m_score")
    @Column(name = "mScore")
    private float mScore;

    /**
     * Stored as JSON text in one column and read back as an ArrayList of Integer; the list may be
     * null when never set.
     */
    @JsonProperty("m_checks")
    @Column(name = "mChecks", isJsonText = true, collection = ArrayList.class, element = Integer.class)
    private List<Integer> mChecks;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getmQid() {
        return mQid;
    }

    public void setmQid(int mQid) {
        this.mQid = mQid;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public boolean ismRemark() {
        return mRemark;
    }

    public void setmRemark(boolean mRemark) {
        this.mRemark = mRemark;
    }

    public CompletionAnswer getmCompletionAnswer() {
        return mCompletionAnswer;
    }

    public void setmCompletionAnswer(CompletionAnswer mCompletionAnswer) {
        this.mCompletionAnswer = mCompletionAnswer;
    }

    public String getmAnswer() {
        return mAnswer;
    }

    public void setmAnswer(String mAnswer) {
        this.mAnswer = mAnswer;
    }

    public int getmResult() {
        return mResult;
    }

    public void setmResult(int mResult) {
        this.mResult = mResult;
    }

    public float getmScore() {
        return mScore;
    }

    public void setmScore(float mScore) {
        this.mScore = mScore;
    }

    /**
     * Returns the held list itself, so changes made by the caller alter this record.
     */
    public List<Integer> getmChecks() {
        return mChecks;
    }

    public void setmChecks(List<Integer> mChecks) {
        this.mChecks = mChecks;
    }

}
