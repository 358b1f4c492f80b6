/*
 * Persists a channel's target id in the TargetIdItem table; only targetId comes from JSON
 * (target_id), while userId and channel have no JSON key and must be set through their setters
 * before saving.
 */
package com.nd.hy.android.elearning.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

/** The target of a channel (e.g. the cloud course library), cached per user. */
@Table(name = "TargetIdItem", id = "_id")
public class TargetIdItem extends Model {
    @Column(name = "user_id")
    private String userId;

    /**
     * The column is named mChannel, not channel, so a query on this field must use mChannel.
     */
    @Column(name = "mChannel")
    private String channel;

    @JsonProperty("target_id")
    @Column(name = "targetId")
    private String targetId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

}
