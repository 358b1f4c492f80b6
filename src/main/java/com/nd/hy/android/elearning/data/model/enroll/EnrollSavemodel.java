/*
 * Collects the enrolment answers to be sent, as Jackson fields named by the form's snake_case
 * keys; it is a plain Serializable object with no table. Every field is a String, including
 * birth_date, graduate_time and department_id, so dates and ids must already be turned into text
 * before the setters are called. It mirrors Enrollmodel key for key, but that class reads
 * birth_date and graduate_time as Date instead.
 */
package com.nd.hy.android.elearning.data.model.enroll;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/** The answers a user sends with an enrolment. */
public class EnrollSavemodel implements Serializable {
    /**
     * The setters store what they are given with no check, so empty or null answers pass through
     * to the written JSON unchanged.
     */
    @JsonProperty("real_name")
    private String realName;

    /**
     * mobile and tel are separate keys, and both are free text here with no format enforced.
     */
    @JsonProperty("mobile")
    private String mobile;

    @JsonProperty("tel")
    private String tel;

    @JsonProperty("qq")
    private String qq;

    /**
     * province, city and district are independent strings; nothing in this class keeps them
     * consistent with each other or with AreaInfo values.
     */
    @JsonProperty("province")
    private String province;

    @JsonProperty("city")
    private String city;

    @JsonProperty("district")
    private String district;

    @JsonProperty("addr")
    private String addr;

    /**
     * zip_code is text, so leading zeros are kept.
     */
    @JsonProperty("zip_code")
    private String zipCode;

    @JsonProperty("census_register")
    private String censusRegister;

    /**
     * nation and political_status are free text with no fixed set of values here.
     */
    @JsonProperty("nation")
    private String nation;

    @JsonProperty("political_status")
    private String politicalStatus;

    /**
     * birth_date is a String here, unlike Enrollmodel's Date, so Jackson writes exactly the text
     * that was set, in whatever format the caller chose.
     */
    @JsonProperty("birth_date")
    private String birthDate;

    /**
     * gender and marital_status are Strings, not codes checked against a list.
     */
    @JsonProperty("gender")
    private String gender;

    @JsonProperty("marital_status")
    private String maritalStatus;

    /**
     * education, professional_title and major are free text too.
     */
    @JsonProperty("education")
    private String education;

    /**
     * department_id is a String although DeptInfo ids are ints, so a chosen department's id must
     * be converted to text before it is set; department_name is set separately and is not checked
     * against it.
     */
    @JsonProperty("department_id")
    private String departmentId;

    @JsonProperty("department_name")
    private String departmentName;

    @JsonProperty("professional_title")
    private String professionalTitle;

    @JsonProperty("major")
    private String major;

    @JsonProperty("graduate_school")
    private String graduateSchool;

    /**
     * graduate_time is a String like birth_date, so its format is the caller's choice.
     */
    @JsonProperty("graduate_time")
    private String graduateTime;

    /**
     * The getters return the stored values as they are, null included.
     */
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getCensusRegister() {
        return censusRegister;
    }

    public void setCensusRegister(String censusRegister) {
        this.censusRegister = censusRegister;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getPoliticalStatus() {
        return politicalStatus;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getProfessionalTitle() {
        return professionalTitle;
    }

    public void setProfessionalTitle(String professionalTitle) {
        this.professionalTitle = professionalTitle;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getGraduateSchool() {
        return graduateSchool;
    }

    public void setGraduateSchool(String graduateSchool) {
        this.graduateSchool = graduateSchool;
    }

    public String getGraduateTime() {
        return graduateTime;
    }

    public void setGraduateTime(String graduateTime) {
        this.graduateTime = graduateTime;
    }

}
