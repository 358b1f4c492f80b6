/*
 * Holds one question of a Q&A list as Jackson reads it from JSON. Each private field is bound to a
 * snake_case key through @JsonProperty, and the getters and setters read and write those fields
 * with no checks. Every field is an int or a String, so Java serialization can carry the whole
 * object.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** A question of the course Q&A. */
public class EleQAQuestionFromCloud implements Serializable {
    /**
     * The int id; if the key is absent, Jackson leaves it at 0, which is indistinguishable from a
     * real id of 0.
     */
    @JsonProperty("id")
    private int id;

    @JsonProperty("description")
    private String description;

    @JsonProperty("owner_name")
    private String ownerName;

    /**
     * The JSON key avatar_url binds to the field avatarURL, so the Java name and the key differ
     * only in case and separator.
     */
    @JsonProperty("avatar_url")
    private String avatarURL;

    @JsonProperty("questioner_type")
    private String questionerType;

    /**
     * The reply count as the server reports it; nothing in this class ties it to any list of
     * replies, and a missing key leaves 0.
     */
    @JsonProperty("reply_amount")
    private int replyAmount;

    /**
     * The time and the date are kept as the server's raw strings; nothing here parses them, so any
     * format check falls to the code that reads them.
     */
    @JsonProperty("uniform_created_time")
    private String uniformCreatedTime;

    @JsonProperty("uniform_created_date")
    private String uniformCreatedDate;

    /**
     * The chapter id is an int, while EleQAReply keeps its id as a String, so ids from the two
     * classes cannot be compared directly.
     */
    @JsonProperty("belonged_chapter_id")
    private int belongedChapterId;

    @JsonProperty("belonged_chapter_name")
    private String belongedChapterName;

    @JsonProperty("course_name")
    private String courseName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public String getQuestionerType() {
        return questionerType;
    }

    public void setQuestionerType(String questionerType) {
        this.questionerType = questionerType;
    }

    public int getReplyAmount() {
        return replyAmount;
    }

    public void setReplyAmount(int replyAmount) {
        this.replyAmount = replyAmount;
    }

    public String getUniformCreatedTime() {
        return uniformCreatedTime;
    }

    public void setUniformCreatedTime(String uniformCreatedTime) {
        this.uniformCreatedTime = uniformCreatedTime;
    }

    public String getUniformCreatedDate() {
        return uniformCreatedDate;
    }

    public void setUniformCreatedDate(String uniformCreatedDate) {
        this.uniformCreatedDate = uniformCreatedDate;
    }

    public int getBelongedChapterId() {
        return belongedChapterId;
    }

    public void setBelongedChapterId(int belongedChapterId) {
        this.belongedChapterId = belongedChapterId;
    }

    public String getBelongedChapterName() {
        return belongedChapterName;
    }

    public void setBelongedChapterName(String belongedChapterName) {
        this.belongedChapterName = belongedChapterName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

}
