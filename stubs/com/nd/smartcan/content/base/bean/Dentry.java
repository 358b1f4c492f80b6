package com.nd.smartcan.content.base.bean;

import java.util.UUID;

/** Stand-in for the content-service SDK: the id of a stored entry, as transfer tasks report it. */
public class Dentry {
    private UUID dentryId;

    public UUID getDentryId() { return dentryId; }
    public void setDentryId(UUID dentryId) { this.dentryId = dentryId; }
}
