/*
 * Each answer lives both as an ActiveAndroid row in table EleExamAnswer, whose id column is named
 * _id, and as a JSON object for Jackson. @JsonProperty sets each field's snake_case JSON key and
 * @Column its database column. So renaming a field means keeping both the server's keys and the
 * table's column names in step.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A user's answer to an exam question, kept until the paper is handed in. */
@Table(name = "EleExamAnswer", id = "_id")
public class EleExamAnswer extends Model {
    /**
     * Queries must name this column user_id, the only snake_case column name here, and it has no
     * explicit JSON key like the others.
     */
    @Column(name = "user_id")
    private String userId;

    @JsonProperty("paper_id")
    @Column(name = "paperId")
    private String paperId;

    @JsonProperty("exam_id")
    @Column(name = "examId")
    private int examId;

    /**
     * questionId is an int, the same type as EleExamQuestion's qid, so an answer can be matched to
     * its question without conversion.
     */
    @JsonProperty("question_id")
    @Column(name = "questionId")
    private int questionId;

    @JsonProperty("answer")
    @Column(name = "answer")
    private String answer;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

}
