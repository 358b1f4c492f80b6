package com.nd.cloud.org.entity;

import java.io.Serializable;

/**
 * A post a member can hold.
 */
public class PeopleJob implements Serializable {

    private int zwId;
    private String sZwName;

    public int getZwId() {
        return zwId;
    }

    public void setZwId(int zwId) {
        this.zwId = zwId;
    }

    public String getSZwName() {
        return sZwName;
    }

    public void setSZwName(String sZwName) {
        this.sZwName = sZwName;
    }

    /** The name, as lists of choices show it. */
    @Override
    public String toString() {
        return sZwName;
    }
}
