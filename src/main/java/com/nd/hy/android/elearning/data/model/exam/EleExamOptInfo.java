package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/** What a user did at a moment of an exam: the act, the time and the answers then. */
public class EleExamOptInfo implements Serializable {
    @JsonProperty("time")
    private String time;

    @JsonProperty("opt")
    private EleUserOpt opt;

    @JsonProperty("snap")
    private List<EleExamAnswer> snap;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public EleUserOpt getOpt() {
        return opt;
    }

    public void setOpt(EleUserOpt opt) {
        this.opt = opt;
    }

    public List<EleExamAnswer> getSnap() {
        return snap;
    }

    public void setSnap(List<EleExamAnswer> snap) {
        this.snap = snap;
    }

    /** A question's answer as the user gave it: the answer, the question's place and id. */
    public static class EleOptions implements Serializable {
        @JsonProperty("ans")
        private String ans;
        @JsonProperty("index")
        private String index;
        @JsonProperty("question_id")
        private int questionId;

        public void setAns(String ans) {
            this.ans = ans;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public String getAns() {
            return ans;
        }

        public String getIndex() {
            return index;
        }

        public int getQuestionId() {
            return questionId;
        }
    }

    /** A user's act in an exam (its type) and the answer it concerns. */
    public static class EleUserOpt implements Serializable {
        @JsonProperty("type")
        private int type;
        @JsonProperty("option")
        private EleOptions option;

        public void setType(int type) {
            this.type = type;
        }

        public void setOption(EleOptions option) {
            this.option = option;
        }

        public int getType() {
            return type;
        }

        public EleOptions getOption() {
            return option;
        }
    }
}
