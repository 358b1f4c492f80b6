/*
 * Jackson target for the project home: a title and the study_types array of StudyTypeItem, the
 * same type ProjectStudyTypes carries under an items key.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/** The project's home: its name and its channels. */
public class ProjectIndex implements Serializable {
    @JsonProperty("title")
    private String title;

    /**
     * Bound to study_types in the JSON but named studyTypes in Java; the list is null when the key
     * is absent.
     */
    @JsonProperty("study_types")
    private List<StudyTypeItem> studyTypes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<StudyTypeItem> getStudyTypes() {
        return studyTypes;
    }

    public void setStudyTypes(List<StudyTypeItem> studyTypes) {
        this.studyTypes = studyTypes;
    }

}
