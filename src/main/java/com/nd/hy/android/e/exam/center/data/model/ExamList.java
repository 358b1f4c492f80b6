/*
 * Maps the exam centre's paged exam list from JSON. Jackson fills the fields by the keys in the
 * annotations and skips keys the classes do not declare. A key the server leaves out keeps the
 * field's Java default, so numbers read 0 and strings read null.
 */
package com.nd.hy.android.e.exam.center.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** A page of the exam centre's exams. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamList implements Serializable {
    /**
     * The total across all pages, not the size of items.
     */
    @JsonProperty("total")
    private int totalCount;
    /**
     * Stays null when the response has no items key.
     */
    @JsonProperty("items")
    private List<Exam> items;

    public int getTotalCount() {
        return totalCount;
    }

    public List<Exam> getItems() {
        return items;
    }

    /** An exam: status 50 about to begin, 60 going on, 70 over; sub type 2 a barrier project, 3 a competition. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Exam implements Serializable {
        /**
         * Only this field has a setter, so it is the only one code can change after parsing.
         */
        @JsonProperty("id")
        private String examId;
        @JsonProperty("title")
        private String title;
        @JsonProperty("status")
        private int status;
        @JsonProperty("sub_type")
        private int subType;
        /**
         * begin_time and end_time stay as strings; DateUtil.format can turn them into dates,
         * giving null when they cannot be read.
         */
        @JsonProperty("begin_time")
        private String beginTime;
        @JsonProperty("end_time")
        private String endTime;
        /**
         * An absent examinee_count reads as 0, the same as an exam with no examinees.
         */
        @JsonProperty("examinee_count")
        private int examineeCount;

        public String getExamId() {
            return examId;
        }

        public void setExamId(String examId) {
            this.examId = examId;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        public int getSubType() {
            return subType;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getExamineeCount() {
            return examineeCount;
        }
    }
}
