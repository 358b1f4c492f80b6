package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.sdp.qa.view.data.CourseList;

/** How many courses the user can ask about. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EleMyQaCourseInfo {
    @JsonProperty("total")
    private int total;

    /** The courses as the Q&A library counts them. */
    public CourseList transCourseList() {
        CourseList list = new CourseList();
        list.setTotal(total);
        return list;
    }
}
