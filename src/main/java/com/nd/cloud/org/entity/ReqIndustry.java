package com.nd.cloud.org.entity;

import java.util.List;

/**
 * The answer of an organisation server call carrying List of CompanyIndustry.
 */
public class ReqIndustry extends AbstractReq {

    private List<CompanyIndustry> data;

    public List<CompanyIndustry> getData() {
        return data;
    }

    public void setData(List<CompanyIndustry> data) {
        this.data = data;
    }
}
