/*
 * Carries one line of the study report as the service sends it: a type code and a list of daily
 * average hours. It also holds two values the app sets itself, the user id and the report period.
 * Those two are kept out of JSON, and together with type they key the stored row, so each user
 * keeps one line for each period and kind. The whole day list is stored in a single text column.
 */
package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.List;

/** One line of the study report chart (type: 1 the user, 2 the department's average, 3 the company's average) over a week (reportType 1) or a month (2): hours a day. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankReportInfo extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonIgnore
    String userId;
    /**
     * Not read from JSON, so it stays 0 until the app sets it. It is part of the stored row's key.
     */
    @JsonIgnore
    int reportType;
    @JsonProperty("type")
    int type;
    /**
     * Stays null when the response has no items field. The list is stored whole in one column, not
     * as one row per day.
     */
    @JsonProperty("items")
    List<RankReportItem> listRankReport;

    @JsonIgnore
    public String getUserId() {
        return userId;
    }

    @JsonIgnore
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @JsonIgnore
    public int getReportType() {
        return reportType;
    }

    @JsonIgnore
    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<RankReportItem> getListRankReport() {
        return listRankReport;
    }

    public void setListRankReport(List<RankReportItem> listRankReport) {
        this.listRankReport = listRankReport;
    }

    /** The hours of one day. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RankReportItem implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Kept as the text the server sends; no date format is parsed here.
         */
        @JsonProperty("date")
        private String date;
        /**
         * Average study hours for that day, a float such as 1.5.
         */
        @JsonProperty("avg_hours")
        private float avgHours;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public float getAvgHours() {
            return avgHours;
        }

        public void setAvgHours(float avgHours) {
            this.avgHours = avgHours;
        }
    }
}
