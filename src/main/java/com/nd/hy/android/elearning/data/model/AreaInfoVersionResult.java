/*
 * Carries only the "version" number of the area data; a missing key reads as 0.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

public class AreaInfoVersionResult implements Serializable {
    @JsonProperty("version")
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
