package com.nd.hy.android.elearning.compulsory.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What the task home opens on: the list with the user's most pressing tasks (3: this week's, 4 or
 * 5: the ones in progress, else today's), and how many of today's tasks are not finished.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskEntryInfo {
    @JsonProperty("status")
    private int status;
    @JsonProperty("today_unfinished")
    private int todayUnfinished;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTodayUnfinished() {
        return todayUnfinished;
    }

    public void setTodayUnfinished(int todayUnfinished) {
        this.todayUnfinished = todayUnfinished;
    }
}
