package com.nd.cloud.org.entity;

/**
 * The answer of an organisation server call carrying OrgPeople.
 */
public class ReqPeople extends AbstractReq {

    private OrgPeople data;

    public OrgPeople getData() {
        return data;
    }

    public void setData(OrgPeople data) {
        this.data = data;
    }
}
