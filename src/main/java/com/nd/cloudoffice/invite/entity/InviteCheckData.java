/*
 * Holds the personal details returned by an invitation check: the apply and check ids, company and
 * department codes, name, mobile, email, school, degree, grade, zwName and several dates. Each
 * getter and setter pair carries a JSONField name equal to its field name, which fixes the JSON
 * keys so that renaming a method does not change them. InviteCheckResponse wraps one instance
 * under its Data key.
 */
package com.nd.cloudoffice.invite.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

public class InviteCheckData {
	/**
	 * The int fields stay 0 when their key is missing from the input, so a 0 here cannot be told
	 * apart from an absent value.
	 */
	private int applyId;
	/**
	 * The Date fields stay null when their key is absent, unlike the int fields.
	 */
	private Date birthday;
	private Date bydate;
	private int checkId;
	
	private String checkName;
	private int comid;
	private Date ddate;
	private String degree;
	
	private int depcode;
	private String email;
	private String grade;
	private Date lastDate;
	private int lstate;
	private String personCode;
	private String personName;
	private int personid;
	private String school;
	private String smobile;
	private String sname;
	private int source;
	private String zwName;
	
	//Json数据转对象的时候 调用改对象的无参构造
	public InviteCheckData(){
		// Boolean.FALSE unboxes to false, so this print never runs; construction only leaves every
		// field at its default.
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
	/**
	 * The keys follow the field spelling, including lower-case forms such as comid, personid and
	 * depcode, which differ in case from the same names in JoinApply.
	 */
	@JSONField(name="applyId")
	public int getApplyId() {
		return applyId;
	}
	@JSONField(name="birthday")
	public Date getBirthday() {
		return birthday;
	}
	@JSONField(name="bydate")
	public Date getBydate() {
		return bydate;
	}
	@JSONField(name="checkId")
	public int getCheckId() {
		return checkId;
	}
	@JSONField(name="checkName")
	public String getCheckName() {
		return checkName;
	}
	/**
	 * comid is an int here, while Invitation holds the company id as a Long and Join holds it as a
	 * String, so values cannot be copied between these types without conversion.
	 */
	@JSONField(name="comid")
	public int getComid() {
		return comid;
	}
	@JSONField(name="ddate")
	public Date getDdate() {
		return ddate;
	}
	@JSONField(name="degree")
	public String getDegree() {
		return degree;
	}
	@JSONField(name="depcode")
	public int getDepcode() {
		return depcode;
	}
	@JSONField(name="email")
	public String getEmail() {
		return email;
	}
	@JSONField(name="grade")
	public String getGrade() {
		return grade;
	}
	@JSONField(name="lastDate")
	public Date getLastDate() {
		return lastDate;
	}
	@JSONField(name="lstate")
	public int getLstate() {
		return lstate;
	}
	@JSONField(name="personCode")
	public String getPersonCode() {
		return personCode;
	}
	@JSONField(name="personName")
	public String getPersonName() {
		return personName;
	}
	@JSONField(name="personid")
	public int getPersonid() {
		return personid;
	}
	@JSONField(name="school")
	public String getSchool() {
		return school;
	}
	/**
	 * The mobile number is kept as text, so leading zeros and a plus sign survive.
	 */
	@JSONField(name="smobile")
	public String getSmobile() {
		return smobile;
	}
	@JSONField(name="sname")
	public String getSname() {
		return sname;
	}
	@JSONField(name="source")
	public int getSource() {
		return source;
	}
	@JSONField(name="zwName")
	public String getZwName() {
		return zwName;
	}
	/**
	 * The setters carry the same JSONField names as the getters, so reading and writing use one
	 * key per field.
	 */
	@JSONField(name="applyId")
	public void setApplyId(int applyId) {
		this.applyId = applyId;
	}
	@JSONField(name="birthday")
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}
	@JSONField(name="bydate")
	public void setBydate(Date bydate) {
		this.bydate = bydate;
	}
	@JSONField(name="checkId")
	public void setCheckId(int checkId) {
		this.checkId = checkId;
	}
	@JSONField(name="checkName")
	public void setCheckName(String checkName) {
		this.checkName = checkName;
	}
	@JSONField(name="comid")
	public void setComid(int comid) {
		this.comid = comid;
	}
	@JSONField(name="ddate")
	public void setDdate(Date ddate) {
		this.ddate = ddate;
	}
	@JSONField(name="degree")
	public void setDegree(String degree) {
		this.degree = degree;
	}
	@JSONField(name="depcode")
	public void setDepcode(int depcode) {
		this.depcode = depcode;
	}
	@JSONField(name="email")
	public void setEmail(String email) {
		this.email = email;
	}
	@JSONField(name="grade")
	public void setGrade(String grade) {
		this.grade = grade;
	}
	@JSONField(name="lastDate")
	public void setLastDate(Date lastDate) {
		this.lastDate = lastDate;
	}
	@JSONField(name="lstate")
	public void setLstate(int lstate) {
		this.lstate = lstate;
	}
	@JSONField(name="personCode")
	public void setPersonCode(String personCode) {
		this.personCode = personCode;
	}
	@JSONField(name="personName")
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	@JSONField(name="personid")
	public void setPersonid(int personid) {
		this.personid = personid;
	}
	@JSONField(name="school")
	public void setSchool(String school) {
		this.school = school;
	}
	@JSONField(name="smobile")
	public void setSmobile(String smobile) {
		this.smobile = smobile;
	}
	@JSONField(name="sname")
	public void setSname(String sname) {
		this.sname = sname;
	}
	@JSONField(name="source")
	public void setSource(int source) {
		this.source = source;
	}
	@JSONField(name="zwName")
	public void setZwName(String zwName) {
		this.zwName = zwName;
	}
	
}
