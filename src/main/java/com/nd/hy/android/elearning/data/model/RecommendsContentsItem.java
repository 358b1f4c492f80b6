/*
 * Jackson reads one recommended entry: its text fields, a channel and a nested ContentsData with
 * its figures. convertPlatformCourse passes the id, title, description and logo to the CoursesItem
 * helper to get a PlatformCourseInfo. ContentsData is a static nested class, so Jackson can build
 * it without an outer instance.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** A course, training or career plan of a recommendation group. */
public class RecommendsContentsItem implements Serializable {
    /**
     * The id is already a String, so convertPlatformCourse passes it straight through, whereas
     * EleStudyMineItem and RecommendsBannerItem convert an int.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("logo_url")
    private String logoUrl;

    @JsonProperty("channel")
    private String channel;

    /**
     * Null when the entry has no data key, so getData() must be checked before its figures are
     * read.
     */
    @JsonProperty("data")
    private ContentsData data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public ContentsData getData() {
        return data;
    }

    public void setData(ContentsData data) {
        this.data = data;
    }

    public com.nd.hy.android.platform.course.view.model.PlatformCourseInfo convertPlatformCourse() {
        // Of this class, EleStudyMineItem and RecommendsBannerItem, only this converter passes a
        // description; the other two pass null in that slot.
        return CoursesItem.toPlatformCourse(id, title, description, logoUrl);
    }

    /** The figures of a recommended item. */
    public static class ContentsData implements Serializable {
        /**
         * Both figures are primitives, so values missing from data read as 0 and 0.0 rather than
         * null.
         */
        @JsonProperty("user_count")
        private int userCount;
        @JsonProperty("total_hour")
        private double totalHour;

        public int getUserCount() {
            return userCount;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }

        public double getTotalHour() {
            return totalHour;
        }

        public void setTotalHour(double totalHour) {
            this.totalHour = totalHour;
        }
    }
}
