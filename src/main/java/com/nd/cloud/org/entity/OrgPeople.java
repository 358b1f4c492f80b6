/*
 * Holds a member's server fields, a selection flag and a link to its department node. It reports
 * type 0 to the tree, and OrgLetter reuses it as a heading. When PeopleDao stores members,
 * OrgDatabase keeps only keys matching PEOPLE_COLUMNS, so dByDate, dYgBirthday, select and the
 * tree state are not written. Reading back fills fields by column name from text values, so
 * anything not stored comes back at its default.
 */
package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * A member of the company, as the organisation server and the local organisation database hold
 * it. LState: 0 invited, 1 working, 2 left; LUserRight 1 marks an administrator. In the tree it is
 * a leaf under its department.
 */
public class OrgPeople extends AbstractOrg {

    /**
     * The table key is ComId with PersonId. PeopleDao maps personId to and from lUcPeocode within
     * one company, returning 0 when no row matches.
     */
    private long personId;
    private long comId;
    private long lUcPeocode;
    private String sPersonName;
    private String sPersonCode;
    private String sFirstSpell;
    /**
     * Stored as text and read back into int. PeopleDao compares LState with a string, so state "1"
     * matches a stored 1.
     */
    private int lState;
    private int lUserRight;
    /**
     * PeopleDao matches LDepCode against a department id, and against "0" when asked for members
     * in no department.
     */
    private long lDepCode;
    private String sDepName;
    private int lZwCode;
    private String sZwName;
    private String sEmail;
    private String sYgMobile;
    /**
     * Only the string forms have columns. The Date twins dByDate and dYgBirthday come back null
     * after a trip through the local database.
     */
    private String sByDate;
    private Date dByDate;
    private String sYgBirthday;
    private Date dYgBirthday;
    private String sSchool;
    private String sDegree;
    /**
     * Held as a String, so it passes through the database without conversion.
     */
    private String lCharge;
    /**
     * PeopleDao orders on CAST(LOrder AS INTEGER), so 10 sorts after 9.
     */
    private int lOrder;
    /**
     * No column holds this, so every member read from the database starts unselected.
     */
    private boolean select;
    private OrgDepartment department;

    /**
     * Type 0 marks a person, against 1 for a department, 2 for OrgNotAssign and 3 for OrgEmpty.
     */
    @Override
    public int getType() {
        return 0;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Kept out of JSON so serialising a member does not pull in its department and that
     * department's subtree.
     */
    @JSONField(serialize = false)
    public OrgDepartment getDepartment() {
        return department;
    }

    public void setDepartment(OrgDepartment department) {
        this.department = department;
    }

    public long getPersonId() {
        return personId;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public long getComId() {
        return comId;
    }

    public void setComId(long comId) {
        this.comId = comId;
    }

    public long getLUcPeocode() {
        return lUcPeocode;
    }

    public void setLUcPeocode(long lUcPeocode) {
        this.lUcPeocode = lUcPeocode;
    }

    public String getSPersonName() {
        return sPersonName;
    }

    public void setSPersonName(String sPersonName) {
        this.sPersonName = sPersonName;
    }

    public String getSPersonCode() {
        return sPersonCode;
    }

    public void setSPersonCode(String sPersonCode) {
        this.sPersonCode = sPersonCode;
    }

    public String getSFirstSpell() {
        return sFirstSpell;
    }

    public void setSFirstSpell(String sFirstSpell) {
        this.sFirstSpell = sFirstSpell;
    }

    public int getLState() {
        return lState;
    }

    public void setLState(int lState) {
        this.lState = lState;
    }

    public int getLUserRight() {
        return lUserRight;
    }

    public void setLUserRight(int lUserRight) {
        this.lUserRight = lUserRight;
    }

    public long getLDepCode() {
        return lDepCode;
    }

    public void setLDepCode(long lDepCode) {
        this.lDepCode = lDepCode;
    }

    public String getSDepName() {
        return sDepName;
    }

    public void setSDepName(String sDepName) {
        this.sDepName = sDepName;
    }

    public int getLZwCode() {
        return lZwCode;
    }

    public void setLZwCode(int lZwCode) {
        this.lZwCode = lZwCode;
    }

    public String getSZwName() {
        return sZwName;
    }

    public void setSZwName(String sZwName) {
        this.sZwName = sZwName;
    }

    public String getSEmail() {
        return sEmail;
    }

    public void setSEmail(String sEmail) {
        this.sEmail = sEmail;
    }

    public String getSYgMobile() {
        return sYgMobile;
    }

    public void setSYgMobile(String sYgMobile) {
        this.sYgMobile = sYgMobile;
    }

    public String getSByDate() {
        return sByDate;
    }

    public void setSByDate(String sByDate) {
        this.sByDate = sByDate;
    }

    public Date getDByDate() {
        return dByDate;
    }

    public void setDByDate(Date dByDate) {
        this.dByDate = dByDate;
    }

    public String getSYgBirthday() {
        return sYgBirthday;
    }

    public void setSYgBirthday(String sYgBirthday) {
        this.sYgBirthday = sYgBirthday;
    }

    public Date getDYgBirthday() {
        return dYgBirthday;
    }

    public void setDYgBirthday(Date dYgBirthday) {
        this.dYgBirthday = dYgBirthday;
    }

    public String getSSchool() {
        return sSchool;
    }

    public void setSSchool(String sSchool) {
        this.sSchool = sSchool;
    }

    public String getSDegree() {
        return sDegree;
    }

    public void setSDegree(String sDegree) {
        this.sDegree = sDegree;
    }

    public String getLCharge() {
        return lCharge;
    }

    public void setLCharge(String lCharge) {
        this.lCharge = lCharge;
    }

    public int getLOrder() {
        return lOrder;
    }

    public void setLOrder(int lOrder) {
        this.lOrder = lOrder;
    }
}
