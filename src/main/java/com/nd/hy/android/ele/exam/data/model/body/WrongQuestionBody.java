/*
 * Body describing one question in a session, mapped by Jackson to snake_case keys such as
 * session_id, question_id and is_wrong. The three-argument constructor fills in the current user's
 * id from UcManager and starts isWrong at false. The no-argument constructor leaves the fields at
 * their defaults so the JSON reader or the setters can fill them. Source nests a component, value
 * and label triple under the source key.
 */
package com.nd.hy.android.ele.exam.data.model.body;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class WrongQuestionBody implements Serializable{

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("user_id")
    private long userId;

    @JsonProperty("source")
    private Source source;

    @JsonProperty("question_id")
    private String questionId;

    @JsonProperty("is_wrong")
    private boolean isWrong;



    public WrongQuestionBody(String sessionId,String questionId,Source source) {
        // The user id is read once, at construction, so a body built before the signed-in user
        // changes keeps the earlier id unless setUserId is called.
        this.userId = UcManager.getUserIdLong();
        this.sessionId = sessionId;
        this.source = source;
        this.questionId = questionId;
        // New bodies always start as not wrong; setWrong must be called before sending if the
        // question should be marked wrong.
        this.isWrong = false;
    }

    /**
     * Leaves userId at 0, isWrong false and the string and Source fields null until
     * deserialization or the setters fill them.
     */
    public WrongQuestionBody() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class Source implements Serializable{
        @JsonProperty("component")
        private String component;

        @JsonProperty("value")
        private String value;

        @JsonProperty("label")
        private String label;

        /**
         * For the JSON reader, which builds the server's answer with it and then sets the fields.
         */
        public Source() {
        }

        /**
         * Stores the three strings as given, with no null or empty checks.
         */
        public Source(String component, String value, String label) {
            this.component = component;
            this.value = value;
            this.label = label;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        public String getComponent() {
            return component;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public void setComponent(String component) {
            this.component = component;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

    public String getQuestionId() {
        return questionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Source getSource() {
        return source;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isWrong() {
        return isWrong;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Replaces the whole nested object; the Source passed in is stored by reference, so later
     * changes to it show in this body.
     */
    public void setSource(Source source) {
        this.source = source;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setWrong(boolean wrong) {
        isWrong = wrong;
    }
}
