/*
 * Binds the now key of a JSON reply to a Date through Jackson; now stays null if the key is
 * absent.
 */
package com.nd.hy.android.elearning.data.model.exam;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.Date;

public class EleServerTime implements Serializable {
    @JsonProperty("now")
    private Date now;

    public Date getNow() {
        return now;
    }

    public void setNow(Date now) {
        this.now = now;
    }

}
