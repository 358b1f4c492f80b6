/*
 * Holds the picked courses as a list under the JSON key "ids", each entry carrying one numeric
 * course id under "course_id".
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/** The elective courses a user picks in a training. */
public class EleCoursePickSaveModel implements Serializable {
    @JsonProperty("ids")
    private List<InnerCourseModel> ids;

    public List<InnerCourseModel> getIds() {
        return ids;
    }

    public void setIds(List<InnerCourseModel> ids) {
        this.ids = ids;
    }

    /** One picked course. */
    public static class InnerCourseModel implements Serializable {
        /**
         * Typed int, whereas EleCoursePickModel holds its id as a String, so a value taken from a
         * pick row has to be parsed before it is set here.
         */
        @JsonProperty("course_id")
        private int selectdId;

        public int getSelectdId() {
            return selectdId;
        }

        public void setSelectdId(int selectdId) {
            this.selectdId = selectdId;
        }
    }
}
