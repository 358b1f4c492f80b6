/*
 * Holds one rating as Jackson reads it from JSON. Each private field is bound by @JsonProperty,
 * and the accessors only read and write the fields. Every field is a String or an int, so Java
 * serialization carries the whole object.
 */
package com.nd.hy.android.elearning.data.model.rate;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** A rating of a course, training or career plan. */
public class EleTrainingRatingRecordFromCloud implements Serializable {
    @JsonProperty("user_id")
    private String userId;

    @JsonProperty("user_name")
    private String userName;

    @JsonProperty("avatar_url")
    private String avatarURL;

    /**
     * The rating value is an int with no range check in this class; a missing key leaves 0.
     */
    @JsonProperty("rating_value")
    private int ratingValue;

    @JsonProperty("rating_content")
    private String ratingContent;

    /**
     * The creation time is kept as the server's string and is not parsed here.
     */
    @JsonProperty("created_time")
    private String createdTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public int getRatingValue() {
        return ratingValue;
    }

    public void setRatingValue(int ratingValue) {
        this.ratingValue = ratingValue;
    }

    public String getRatingContent() {
        return ratingContent;
    }

    public void setRatingContent(String ratingContent) {
        this.ratingContent = ratingContent;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

}
