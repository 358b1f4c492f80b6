/*
 * Maps the signed-in user's paged exam list from JSON. Jackson sets each field from the key named
 * in its annotation and ignores keys it does not know. A missing key leaves the Java default, so
 * ints and the float read 0 and strings null. The objects are read-only once parsed, because no
 * setters are declared.
 */
package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** A page of the exams the signed-in user takes part in. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyExamList implements Serializable {
    /**
     * The count across all pages, which can exceed items.size().
     */
    @JsonProperty("total")
    private int totalCount;
    @JsonProperty("items")
    private List<UserExam> items;

    public int getTotalCount() {
        return totalCount;
    }

    public List<UserExam> getItems() {
        return items;
    }

    /** The user's part in an exam: its status, the last and best attempts, chances and times taken. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserExam implements Serializable {
        /**
         * Read from exam_id, unlike ExamList.Exam, which reads its id from id.
         */
        @JsonProperty("exam_id")
        private String examId;
        @JsonProperty("title")
        private String title;
        @JsonProperty("status")
        private int status;
        /**
         * last_status, best_status and best_pass_status are plain ints. An absent one reads as 0,
         * so a missing value cannot be told apart from a status of 0.
         */
        @JsonProperty("last_status")
        private int lastStatus;
        @JsonProperty("best_status")
        private int bestStatus;
        @JsonProperty("best_pass_status")
        private int bestPassStatus;
        /**
         * The only non-integer field. A score of 0 and an absent best_score both read as 0.0f.
         */
        @JsonProperty("best_score")
        private float bestScores;
        @JsonProperty("duration")
        private int duration;
        /**
         * exam_chance and exam_times are read separately and no limit between them is checked
         * here.
         */
        @JsonProperty("exam_chance")
        private int examChance;
        @JsonProperty("exam_times")
        private int examTimes;
        /**
         * Times stay as the server's strings. DateUtil.format parses them, returning null when a
         * time is absent or in no known form.
         */
        @JsonProperty("begin_time")
        private String beginTime;
        @JsonProperty("end_time")
        private String endTime;

        public String getExamId() {
            return examId;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        public int getLastStatus() {
            return lastStatus;
        }

        public int getBestStatus() {
            return bestStatus;
        }

        public int getBestPassStatus() {
            return bestPassStatus;
        }

        public float getBestScores() {
            return bestScores;
        }

        public int getDuration() {
            return duration;
        }

        public int getExamChance() {
            return examChance;
        }

        public int getExamTimes() {
            return examTimes;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
