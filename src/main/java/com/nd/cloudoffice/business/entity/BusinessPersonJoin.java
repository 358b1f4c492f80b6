/*
 * Serializable holder for a business's team list and a priStr string, mapped by fastjson to the
 * JSON keys bussTeams and priStr.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class BusinessPersonJoin implements Serializable {

    /**
     * For Java serialization of this object to succeed, the JoinPerson instances in this list must
     * themselves be serializable.
     */
    private List<JoinPerson> bussTeams;
    private String priStr;

    @JSONField(name = "bussTeams")
    public List<JoinPerson> getBussTeams() {
        return bussTeams;
    }

    @JSONField(name = "priStr")
    public String getPriStr() {
        return priStr;
    }

    @JSONField(name = "bussTeams")
    public void setBussTeams(List<JoinPerson> bussTeams) {
        this.bussTeams = bussTeams;
    }

    @JSONField(name = "priStr")
    public void setPriStr(String priStr) {
        this.priStr = priStr;
    }
}
