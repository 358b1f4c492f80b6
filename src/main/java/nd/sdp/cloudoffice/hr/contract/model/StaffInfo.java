/*
 * Holds an employee's basic profile, including department, company, position level, position name,
 * entry date, name, code, state, ID card number and sex. Gson fills it from the keys in the
 * @SerializedName annotations. The fields are public and also have getters and setters, and both
 * routes reach the same storage.
 */
package nd.sdp.cloudoffice.hr.contract.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

/**
 * @Description 员工档案中员工基本信息
 */

public class StaffInfo {

    @SerializedName("depName")       public  String      depName;
    @SerializedName("comName")       public  String      comName;
    @SerializedName("positionLevel") public  String      positionLevel;
    /**
     * A boxed Long, so it is null when "personId" is missing. Assigning getPersonId() to a
     * primitive long then throws a NullPointerException. The int state field instead defaults to
     * 0.
     */
    @SerializedName("personId")      public  Long        personId;
    @SerializedName("zwName")        public  String      zwName;
    @SerializedName("entryDate")     public  String      entryDate;
    @SerializedName("personName")    public  String      personName;
    @SerializedName("personCode")    public  String      personCode;
    /**
     * A missing key leaves it at 0, the same as a real 0.
     */
    @SerializedName("state")         public  int         state;
    /**
     * Stored as received, with no format check.
     */
    @SerializedName("idcard")        public  String      idcard;
    /**
     * The sex is kept as a raw string and is not mapped to any fixed set of values here.
     */
    @SerializedName("ygSex")         public  String      ygSex;

    public StaffInfo() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getComName() {
        return comName;
    }

    public String getDepName() {
        return depName;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getPersonCode() {
        return personCode;
    }

    /**
     * Returns the boxed value, which may be null.
     */
    public Long getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPositionLevel() {
        return positionLevel;
    }

    public int getState() {
        return state;
    }

    public String getYgSex() {
        return ygSex;
    }

    public String getZwName() {
        return zwName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    /**
     * Accepts null and clears the id.
     */
    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPositionLevel(String positionLevel) {
        this.positionLevel = positionLevel;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setYgSex(String ygSex) {
        this.ygSex = ygSex;
    }

    public void setZwName(String zwName) {
        this.zwName = zwName;
    }
}
