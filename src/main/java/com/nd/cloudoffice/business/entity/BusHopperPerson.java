/*
 * Carries one person's row: company, department and person ids, the department and person names, a
 * count and a first-spell string. Every getter and setter has a fastjson JSONField annotation
 * whose name equals the property name. This pins each JSON key to that exact spelling for both
 * writing and reading. The class only stores and returns values and computes nothing.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class BusHopperPerson {
    /**
     * Ids are long, so JSON numbers beyond int range still fit; a key missing from the JSON leaves
     * the id at 0.
     */
    private long comId;
    private long depId;

    /**
     * Stays 0 when the JSON omits it; nothing here ties it to any other field.
     */
    private int count;

    private long personId;

    private String depName;

    private String personName;

    /**
     * Stored verbatim; the class never computes it from personName.
     */
    private String firstSpell;

    public BusHopperPerson() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "comId")
    public long getComId() {
        return comId;
    }

    @JSONField(name = "count")
    public int getCount() {
        return count;
    }

    @JSONField(name = "depId")
    public long getDepId() {
        return depId;
    }

    @JSONField(name = "depName")
    public String getDepName() {
        return depName;
    }

    @JSONField(name = "firstSpell")
    public String getFirstSpell() {
        return firstSpell;
    }

    @JSONField(name = "personId")
    public long getPersonId() {
        return personId;
    }
    @JSONField(name = "personName")
    public String getPersonName() {
        return personName;
    }

    /**
     * Each setter annotation repeats the getter's key name, so serializing and parsing agree on
     * every key.
     */
    @JSONField(name = "comId")
    public void setComId(long comId) {
        this.comId = comId;
    }

    @JSONField(name = "count")
    public void setCount(int count) {
        this.count = count;
    }

    @JSONField(name = "depId")
    public void setDepId(long depId) {
        this.depId = depId;
    }

    @JSONField(name = "depName")
    public void setDepName(String depName) {
        this.depName = depName;
    }

    @JSONField(name = "firstSpell")
    public void setFirstSpell(String firstSpell) {
        this.firstSpell = firstSpell;
    }

    @JSONField(name = "personId")
    public void setPersonId(long personId) {
        this.personId = personId;
    }

    @JSONField(name = "personName")
    public void setPersonName(String personName) {
        this.personName = personName;
    }
}
