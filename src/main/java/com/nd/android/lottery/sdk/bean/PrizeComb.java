/*
 * Holds a prize category filled by Jackson from the JSON keys id, name, rank and imgfile_id, with
 * unknown keys ignored. It has getters only and holds no prizes itself. It is Serializable with a
 * fixed version of 1.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A prize category of a jackpot: its id, name, rank and picture (dentry id).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeComb implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private long id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("rank")
    private int rank;
    @JsonProperty("imgfile_id")
    private String imageId;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public String getImageId() {
        return imageId;
    }
}
