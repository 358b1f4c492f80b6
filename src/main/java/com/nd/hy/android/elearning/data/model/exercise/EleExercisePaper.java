/*
 * Holds one exercise paper of a course unit for one user, both as a Jackson-bound object and as a
 * row of table EleExercisePaper with its id in column _id. The paper's identifiers, text and
 * status sit in plain columns, while the whole list of EleExamQuestion is stored as JSON text in
 * the questions column. Every member below the fields is a plain accessor, so nothing here checks
 * that courseId, unitId and paperId agree with one another.
 */
package com.nd.hy.android.elearning.data.model.exercise;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.data.model.exam.EleExamQuestion;
import java.util.ArrayList;
import java.util.List;

/** An exercise paper of a course unit with its questions, kept per user. */
@Table(name = "EleExercisePaper", id = "_id")
public class EleExercisePaper extends Model {
    /**
     * Unlike the exam tables, this user id has a user_id key, so Jackson fills it from a reply as
     * well as from the table.
     */
    @JsonProperty("user_id")
    @Column(name = "userId")
    private String userId;

    @JsonProperty("course_id")
    @Column(name = "courseId")
    private String courseId;

    @JsonProperty("unit_id")
    @Column(name = "unitId")
    private String unitId;

    /**
     * A raw int code stored as received and 0 when absent; it is not decoded in this class.
     */
    @JsonProperty("type")
    @Column(name = "type")
    private int type;

    @JsonProperty("paper_id")
    @Column(name = "paperId")
    private String paperId;

    @JsonProperty("title")
    @Column(name = "title")
    private String title;

    @JsonProperty("summary")
    @Column(name = "summary")
    private String summary;

    @JsonProperty("paper_status")
    @Column(name = "paperStatus")
    private int paperStatus;

    /**
     * Saving writes the entire question list as one JSON text value, so changing a single question
     * means saving the whole paper again.
     */
    @JsonProperty("questions")
    @Column(name = "questions", isJsonText = true, collection = ArrayList.class, element = EleExamQuestion.class)
    private List<EleExamQuestion> questions;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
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

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getPaperStatus() {
        return paperStatus;
    }

    public void setPaperStatus(int paperStatus) {
        this.paperStatus = paperStatus;
    }

    /**
     * Returns the held list, not a copy; it is null until set or loaded.
     */
    public List<EleExamQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<EleExamQuestion> questions) {
        this.questions = questions;
    }

}
