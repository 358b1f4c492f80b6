/*
 * Holds a server answer whose payload is one IndustryAndScale object carrying two lists, the
 * company industries and the company scales, so a single answer delivers both. The status fields
 * come from AbstractReq.
 */
package com.nd.cloud.org.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of an organisation server call carrying IndustryAndScale.
 */
public class ReqIndustryAndScale extends AbstractReq {

    private ReqIndustryAndScale.IndustryAndScale data;

    public ReqIndustryAndScale.IndustryAndScale getData() {
        return data;
    }

    public void setData(ReqIndustryAndScale.IndustryAndScale data) {
        this.data = data;
    }

    /**
     * Static, so a JSON parser can create it without an enclosing ReqIndustryAndScale. Either list
     * is null until it is set.
     */
    public static class IndustryAndScale implements Serializable {

        private List<CompanyIndustry> industryList;
        private List<CompanyScale> scaleList;

        public List<CompanyIndustry> getIndustryList() {
            return industryList;
        }

        public void setIndustryList(List<CompanyIndustry> industryList) {
            this.industryList = industryList;
        }

        public List<CompanyScale> getScaleList() {
            return scaleList;
        }

        public void setScaleList(List<CompanyScale> scaleList) {
            this.scaleList = scaleList;
        }
    }
}
