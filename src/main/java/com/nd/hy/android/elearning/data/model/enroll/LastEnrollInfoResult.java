/*
 * Bundles the reply for a user's last enrolment: Jackson fills userEnroll from "user_enroll" and
 * enrollmodel from "enrollmodel", and either one stays null when its key is absent.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class LastEnrollInfoResult implements Serializable {
    @JsonProperty("user_enroll")
    private UserEnroll userEnroll;

    @JsonProperty("enrollmodel")
    private Enrollmodel enrollmodel;

    public UserEnroll getUserEnroll() {
        return userEnroll;
    }

    public void setUserEnroll(UserEnroll userEnroll) {
        this.userEnroll = userEnroll;
    }

    public Enrollmodel getEnrollmodel() {
        return enrollmodel;
    }

    public void setEnrollmodel(Enrollmodel enrollmodel) {
        this.enrollmodel = enrollmodel;
    }

}
