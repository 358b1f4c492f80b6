package com.nd.cloud.org.entity;

import java.util.List;

/**
 * The answer of an organisation server call carrying List of OrgPeople.
 */
public class SyncPeopleReq extends AbstractReq {

    private List<OrgPeople> data;

    public List<OrgPeople> getData() {
        return data;
    }

    public void setData(List<OrgPeople> data) {
        this.data = data;
    }
}
