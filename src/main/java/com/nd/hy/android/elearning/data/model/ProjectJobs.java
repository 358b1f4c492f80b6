/*
 * Jackson target holding the project's plan list as JobsItem objects and the user's current plan
 * as a CurrentJob, read from the jobs and current_job keys.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

public class ProjectJobs implements Serializable {
    /**
     * Each JobsItem is also an ActiveAndroid Model, so entries read here can be saved without
     * conversion.
     */
    @JsonProperty("jobs")
    private List<JobsItem> jobs;

    @JsonProperty("current_job")
    private CurrentJob currentJob;

    public List<JobsItem> getJobs() {
        return jobs;
    }

    public void setJobs(List<JobsItem> jobs) {
        this.jobs = jobs;
    }

    public CurrentJob getCurrentJob() {
        return currentJob;
    }

    public void setCurrentJob(CurrentJob currentJob) {
        this.currentJob = currentJob;
    }

}
