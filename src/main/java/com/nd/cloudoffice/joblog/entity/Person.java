/*
 * Person reference whose getters and setters pin the JSON keys sPeopleCode, sPeopleName and
 * dAddTime, so reading and writing use the same names.
 */
package com.nd.cloudoffice.joblog.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 
 * 人员
 * 
 */
public class Person {
    /**
     * 用户id
     */
    private int personId;
    /**
     * 用户名称
     */
    private String personName;
    /**
     * 添加时间
     */
    private String dAddTime;

    public Person() {

    }

    /**
     * The id is an int here, so an sPeopleCode value must be numeric to parse; Comment reads the
     * same key as a String.
     */
    @JSONField(name = "sPeopleCode")
    public int getPersonId() {
        return personId;
    }

    @JSONField(name = "sPeopleName")
    public String getPersonName() {
        return personName;
    }

    @JSONField(name = "dAddTime")
    public String getdAddTime() {
        return dAddTime;
    }

    @JSONField(name = "sPeopleCode")
    public void setPersonId(int personId) {
        this.personId = personId;
    }

    @JSONField(name = "sPeopleName")
    public void setPersonName(String personName) {
        this.personName = personName;
    }

    @JSONField(name = "dAddTime")
    public void setdAddTime(String dAddTime) {
        this.dAddTime = dAddTime;
    }

}
