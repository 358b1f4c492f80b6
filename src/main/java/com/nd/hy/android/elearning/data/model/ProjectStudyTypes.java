/*
 * Wraps the items array of study types as StudyTypeItem objects, the same type ProjectIndex reads
 * from study_types.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

public class ProjectStudyTypes implements Serializable {
    @JsonProperty("items")
    private List<StudyTypeItem> items;

    public List<StudyTypeItem> getItems() {
        return items;
    }

    public void setItems(List<StudyTypeItem> items) {
        this.items = items;
    }

}
