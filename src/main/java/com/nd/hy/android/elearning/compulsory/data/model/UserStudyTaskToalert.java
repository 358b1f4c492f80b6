/*
 * Carries the reminder answer for one study task as Jackson reads it from JSON. Each field is
 * bound to a snake_case key by @JsonProperty, and keys the classes do not name are skipped instead
 * of failing the read. The outer object holds the user's own progress together with the task's
 * detail and a nested rank object. The service layer hands it to callers as received, without
 * storing it. Both classes are Serializable with a fixed version id, so a copy can travel through
 * Java serialization.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** What a study task's reminder shows: finished or not, progress, the days left and the user's rank. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserStudyTaskToalert implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as the raw int the server sends; no boolean conversion happens here.
     */
    @JsonProperty("is_finish")
    int isFinish;
    @JsonProperty("finish_percent")
    float finishPercent;
    @JsonProperty("distance_end")
    int distanceEnd;
    @JsonProperty("study_minutes")
    int studyMinutes;
    /**
     * Read by Jackson into a TaskDetailInfo; it stays null when the key is absent.
     */
    @JsonProperty("task_detail")
    TaskDetailInfo taskDetailInfo;
    /**
     * The field's type is the nested class below, so Jackson builds it from the object under this
     * key.
     */
    @JsonProperty("rank_user_to_alert_vo")
    rankUserToAlertVInfo rankUserToAlertVo;

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public float getFinishPercent() {
        return finishPercent;
    }

    public void setFinishPercent(float finishPercent) {
        this.finishPercent = finishPercent;
    }

    public int getDistanceEnd() {
        return distanceEnd;
    }

    public void setDistanceEnd(int distanceEnd) {
        this.distanceEnd = distanceEnd;
    }

    public int getStudyMinutes() {
        return studyMinutes;
    }

    public void setStudyMinutes(int studyMinutes) {
        this.studyMinutes = studyMinutes;
    }

    public TaskDetailInfo getTaskDetailInfo() {
        return taskDetailInfo;
    }

    public void setTaskDetailInfo(TaskDetailInfo taskDetailInfo) {
        this.taskDetailInfo = taskDetailInfo;
    }

    public rankUserToAlertVInfo getRankUserToAlertVo() {
        return rankUserToAlertVo;
    }

    public void setRankUserToAlertVo(rankUserToAlertVInfo rankUserToAlertVo) {
        this.rankUserToAlertVo = rankUserToAlertVo;
    }

    /** The user's rank in the task, and how it moved since yesterday (isRise 1 up, 2 down). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class rankUserToAlertVInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        @JsonProperty("rank")
        private int rank;
        @JsonProperty("user_count")
        private int userCount;
        @JsonProperty("is_rise")
        private int isRise;
        @JsonProperty("difference")
        private int difference;
        /**
         * Kept as the server's text; nothing here parses it into a date.
         */
        @JsonProperty("update_time")
        private String updateTime;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getUserCount() {
            return userCount;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }

        public int getIsRise() {
            return isRise;
        }

        public void setIsRise(int isRise) {
            this.isRise = isRise;
        }

        public int getDifference() {
            return difference;
        }

        public void setDifference(int difference) {
            this.difference = difference;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
