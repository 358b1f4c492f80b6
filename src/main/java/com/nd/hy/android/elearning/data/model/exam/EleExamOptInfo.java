package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/** What a user did at a moment of an exam: the time and the answers then. */
public class EleExamOptInfo implements Serializable {
    @JsonProperty("time")
    private String time;

    @JsonProperty("snap")
    private List<EleExamAnswer> snap;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<EleExamAnswer> getSnap() {
        return snap;
    }

    public void setSnap(List<EleExamAnswer> snap) {
        this.snap = snap;
    }

    /** The options of a question as shown. */
    public static class EleOptions implements Serializable {
    }

    /** A user's act on a question. */
    public static class EleUserOpt implements Serializable {
    }
}
