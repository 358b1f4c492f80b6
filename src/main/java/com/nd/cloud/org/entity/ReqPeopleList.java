package com.nd.cloud.org.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of an organisation server call carrying List of OrgPeople.
 */
public class ReqPeopleList extends AbstractReq {

    private List<OrgPeople> data;

    /** An empty answer that is no success. */
    public static ReqPeopleList create() {
        ReqPeopleList req = new ReqPeopleList();
        req.setData(new ArrayList<OrgPeople>());
        return req;
    }

    public List<OrgPeople> getData() {
        return data;
    }

    public void setData(List<OrgPeople> data) {
        this.data = data;
    }
}
