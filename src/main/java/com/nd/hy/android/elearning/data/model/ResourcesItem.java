package com.nd.hy.android.elearning.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** How many resources of one type (1 video, 2 document, 3 exercise) a course holds. */
public class ResourcesItem implements Serializable {
    @JsonProperty("type")
    private int type;

    @JsonProperty("count")
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
