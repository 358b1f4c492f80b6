package com.nd.cloud.org.entity;

/**
 * The answer of an organisation server call carrying OrgDepartment.
 */
public class ReqDepartment extends AbstractReq {

    private OrgDepartment data;

    public OrgDepartment getData() {
        return data;
    }

    public void setData(OrgDepartment data) {
        this.data = data;
    }
}
