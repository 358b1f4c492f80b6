package com.nd.cloud.org.entity;

import java.util.List;

/**
 * The answer of an organisation server call carrying List of OrgDepartment.
 */
public class SyncDepartmentReq extends AbstractReq {

    private List<OrgDepartment> data;

    public List<OrgDepartment> getData() {
        return data;
    }

    public void setData(List<OrgDepartment> data) {
        this.data = data;
    }
}
