package com.nd.cloud.org.entity;

import java.util.List;

/**
 * The answer of an organisation server call carrying List of PeopleJob.
 */
public class ReqJobList extends AbstractReq {

    private List<PeopleJob> data;

    public List<PeopleJob> getData() {
        return data;
    }

    public void setData(List<PeopleJob> data) {
        this.data = data;
    }
}
