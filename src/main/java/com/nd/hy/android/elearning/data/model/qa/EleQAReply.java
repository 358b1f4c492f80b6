/*
 * Holds one reply as Jackson reads it from JSON: each private field is bound by @JsonProperty to a
 * snake_case key, and the accessors are plain field reads and writes. Every field is a String, so
 * a key missing from the JSON leaves its field null.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** A reply to a question. */
public class EleQAReply implements Serializable {
    /**
     * The reply id is a String, unlike the int id of EleQAQuestionFromCloud.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("description")
    private String description;

    @JsonProperty("owner_name")
    private String ownerName;

    @JsonProperty("avatar_url")
    private String avatarURL;

    @JsonProperty("replyer_type")
    private String replyerType;

    /**
     * The date is kept as the server's text and never parsed here.
     */
    @JsonProperty("uniform_replied_date")
    private String uniformRepliedDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getReplyerType() {
        return replyerType;
    }

    public void setReplyerType(String replyerType) {
        this.replyerType = replyerType;
    }

    public String getUniformRepliedDate() {
        return uniformRepliedDate;
    }

    public void setUniformRepliedDate(String uniformRepliedDate) {
        this.uniformRepliedDate = uniformRepliedDate;
    }

}
