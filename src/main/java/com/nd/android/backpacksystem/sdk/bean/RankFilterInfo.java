/*
 * Holds the filter choices for a ranking: an organization name, department and unit ids, a gender
 * code and a time range code. It is Serializable, so the whole set can be passed along as one
 * object. The nested Gender and TimeCondition classes supply the int codes, with ALL as 0 for no
 * restriction; TimeCondition also defines LAST_WEEK as 1.
 */
package com.nd.android.backpacksystem.sdk.bean;

import java.io.Serializable;

public class RankFilterInfo implements Serializable {

    private static final long serialVersionUID = 5233156540343771586L;

    public static class Gender {
        public static final int ALL = 0;
    }

    public static class TimeCondition {
        public static final int ALL = 0;
        public static final int LAST_WEEK = 1;
    }


    private String orgSelectName = "";
    private int departid;
    private int unitid;
    /**
     * Both codes start at ALL, so a new instance, whose departid is also 0, passes isDefault.
     */
    private int genderSelect = Gender.ALL;
    private int timeSelect = TimeCondition.ALL;

    public int getDepartid() {
        return departid;
    }

    public int getGenderSelect() {
        return genderSelect;
    }

    public String getOrgSelectName() {
        return orgSelectName;
    }

    public int getTimeSelect() {
        return timeSelect;
    }

    public int getUnitid() {
        return unitid;
    }

    public boolean isDefault() {
        // Only departid, genderSelect and timeSelect decide the result; unitid and orgSelectName
        // are ignored, so unitid 5 with the other three at 0 still gives true.
        return departid == 0 && genderSelect == 0 && timeSelect == 0;
    }

    public void setDepartid(int departid) {
        this.departid = departid;
    }

    public void setGenderSelect(int genderSelect) {
        this.genderSelect = genderSelect;
    }

    public void setOrgSelectName(String orgSelectName) {
        this.orgSelectName = orgSelectName;
    }

    public void setTimeSelect(int timeSelect) {
        this.timeSelect = timeSelect;
    }

    public void setUnitid(int unitid) {
        this.unitid = unitid;
    }
}
