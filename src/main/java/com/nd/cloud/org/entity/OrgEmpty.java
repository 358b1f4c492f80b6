package com.nd.cloud.org.entity;

/**
 * A blank gap in the organisation tree.
 */
public class OrgEmpty extends OrgDepartment {

    @Override
    public int getType() {
        return 3;
    }
}
