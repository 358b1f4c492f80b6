package com.nd.cloud.org.entity;

/**
 * The group of members outside every department (or of those who left), shown after the
 * departments.
 */
public class OrgNotAssign extends OrgDepartment {

    @Override
    public int getType() {
        return 2;
    }
}
