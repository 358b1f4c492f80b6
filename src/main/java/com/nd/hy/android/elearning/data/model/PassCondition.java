/*
 * Jackson reads pass requirements into wrapper fields, so each figure the response omits stays
 * null rather than zero. Callers must check a value for null before unboxing it.
 */
package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** What a course, training or career plan asks to be passed. */
public class PassCondition implements Serializable {
    /**
     * The hours are Double, so fractions such as 2.5 are kept; unboxing a null one into a double
     * throws NullPointerException.
     */
    @JsonProperty("total_hour")
    private Double totalHour;

    @JsonProperty("require_hour")
    private Double requireHour;

    /**
     * Unlike the two hour fields above, this one is an Integer and holds only whole numbers.
     */
    @JsonProperty("optional_hour")
    private Integer optionalHour;

    @JsonProperty("description")
    private String description;

    public Double getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(Double totalHour) {
        this.totalHour = totalHour;
    }

    public Double getRequireHour() {
        return requireHour;
    }

    public void setRequireHour(Double requireHour) {
        this.requireHour = requireHour;
    }

    public Integer getOptionalHour() {
        return optionalHour;
    }

    public void setOptionalHour(Integer optionalHour) {
        this.optionalHour = optionalHour;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
