/*
 * Wraps the single current_job object of a response as a CurrentJob.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class ProjectJobMine implements Serializable {
    /**
     * Null when the response has no current_job key.
     */
    @JsonProperty("current_job")
    private CurrentJob currentJob;

    public CurrentJob getCurrentJob() {
        return currentJob;
    }

    public void setCurrentJob(CurrentJob currentJob) {
        this.currentJob = currentJob;
    }

}
