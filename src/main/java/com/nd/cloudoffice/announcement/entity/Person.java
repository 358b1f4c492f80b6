/*
 * Maps a person entry keyed by sPeopleCode, sPeopleName and dAddTime through fastjson. Each getter
 * and setter carries the same key, so parsing and serializing agree.
 */
package com.nd.cloudoffice.announcement.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class Person {
    /**
     * Kept as a raw String rather than a Date, so the time text is stored exactly as received and
     * never parsed.
     */
    private String dAddTime;
    private int personId;
    private String personName;


    public Person() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "sPeopleCode")
    public int getPersonId() {
        return personId;
    }

    @JSONField(name = "sPeopleName")
    public String getPersonName() {
        return personName;
    }

    /**
     * The annotation pins the key to dAddTime whatever property name bean rules would derive from
     * getdAddTime.
     */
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
