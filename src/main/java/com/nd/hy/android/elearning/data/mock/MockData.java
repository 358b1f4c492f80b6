/*
 * Holds the sections of the mock data, one field per top-level JSON key, each filled by Jackson
 * from the key named in its @JsonProperty. Because of ignoreUnknown, the asset may carry keys with
 * no field here without failing the read. A section whose key is absent stays null, and
 * BaseMockData.buildResult turns a null it is handed into an EmptyDataException error instead of a
 * value.
 */
package com.nd.hy.android.elearning.data.mock;

import com.nd.hy.android.elearning.data.model.CourseSearchCondition;
import com.nd.hy.android.elearning.data.model.CourseSearchList;
import com.nd.hy.android.elearning.data.model.ProjectIndex;
import com.nd.hy.android.elearning.data.model.ProjectJobInfo;
import com.nd.hy.android.elearning.data.model.ProjectJobMine;
import com.nd.hy.android.elearning.data.model.ProjectJobs;
import com.nd.hy.android.elearning.data.model.ProjectStudyTypes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** The sections of the mock data asset (mock/data.json), each read as its model. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MockData {
    /**
     * Filled only from the "project_index" key; there are no setters, so Jackson writes the
     * private field directly through its annotation.
     */
    @JsonProperty("project_index")
    private ProjectIndex projectIndex;
    /**
     * The key is singular while the model type is plural, so the asset must use exactly
     * "project_study_type" for this section to load.
     */
    @JsonProperty("project_study_type")
    private ProjectStudyTypes projectStudyType;
    @JsonProperty("project_jobs")
    private ProjectJobs projectJobs;
    @JsonProperty("project_job_info")
    private ProjectJobInfo projectJobInfo;
    @JsonProperty("project_job_mine")
    private ProjectJobMine projectJobMine;
    @JsonProperty("course_search_condition")
    private CourseSearchCondition courseSearchCondition;
    @JsonProperty("course_search_list")
    private CourseSearchList courseSearchList;

    /**
     * Each getter returns the field as read, null included; nothing here substitutes a default.
     */
    public ProjectIndex getProjectIndex() {
        return projectIndex;
    }

    public ProjectStudyTypes getProjectStudyType() {
        return projectStudyType;
    }

    public ProjectJobs getProjectJobs() {
        return projectJobs;
    }

    public ProjectJobInfo getProjectJobInfo() {
        return projectJobInfo;
    }

    public ProjectJobMine getProjectJobMine() {
        return projectJobMine;
    }

    public CourseSearchCondition getCourseSearchCondition() {
        return courseSearchCondition;
    }

    public CourseSearchList getCourseSearchList() {
        return courseSearchList;
    }
}
