/*
 * Holds one win as Jackson reads it from JSON, binding the three long fields to their JSON names
 * and skipping unknown keys. The getters only read the fields back.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One win in short: the log id, the winner and when.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryRecordSimple implements Serializable {
    /**
     * Fixed at 1 so that a serialized copy still reads after a compatible change to the fields.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    private long id;
    @JsonProperty("uid")
    private long uid;
    @JsonProperty("create_dt")
    private long create_dt;

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public long getCreate_dt() {
        return create_dt;
    }
}
