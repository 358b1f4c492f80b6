/*
 * Holds a person's details: two long codes, LDepCode and LZwCode, and text fields for the person
 * code and name, department name, email, school, degree, SByDate, SYgBirthday, SYgMobile and
 * SZwName. It has no JSON annotations, so its keys come from the accessor names.
 */
package com.nd.cloudoffice.invite.entity;

import com.nd.sdp.imapp.fix.Hack;

public class PersonInfo {
	/**
	 * The two codes are long, so 0 stands for unset after construction.
	 */
	private long LDepCode;
	private long LZwCode;
	/**
	 * SByDate and SYgBirthday are kept as strings, unlike the Date fields of InviteCheckData, so
	 * no format check or parsing happens here.
	 */
	private String SByDate;
	private String SDegree;
	private String SDepName;
	private String SEmail;
	private String SPersonCode;
	private String SPersonName;
	private String SSchool;
	private String SYgBirthday;
	private String SYgMobile;
	private String SZwName;
	
	public PersonInfo(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
	
	public long getLDepCode() {
		return LDepCode;
	}
	public long getLZwCode() {
		return LZwCode;
	}
	public String getSByDate() {
		return SByDate;
	}
	public String getSDegree() {
		return SDegree;
	}
	public String getSDepName() {
		return SDepName;
	}
	public String getSEmail() {
		return SEmail;
	}
	public String getSPersonCode() {
		return SPersonCode;
	}
	public String getSPersonName() {
		return SPersonName;
	}
	public String getSSchool() {
		return SSchool;
	}
	public String getSYgBirthday() {
		return SYgBirthday;
	}
	public String getSYgMobile() {
		return SYgMobile;
	}
	public String getSZwName() {
		return SZwName;
	}
	public void setLDepCode(long depCode) {
		LDepCode = depCode;
	}
	public void setLZwCode(long zwCode) {
		LZwCode = zwCode;
	}
	public void setSByDate(String byDate) {
		SByDate = byDate;
	}
	public void setSDegree(String degree) {
		SDegree = degree;
	}
	public void setSDepName(String depName) {
		SDepName = depName;
	}
	public void setSEmail(String email) {
		SEmail = email;
	}
	public void setSPersonCode(String personCode) {
		SPersonCode = personCode;
	}
	public void setSPersonName(String personName) {
		SPersonName = personName;
	}
	public void setSSchool(String school) {
		SSchool = school;
	}
	public void setSYgBirthday(String ygBirthday) {
		SYgBirthday = ygBirthday;
	}
	public void setSYgMobile(String ygMobile) {
		SYgMobile = ygMobile;
	}
	public void setSZwName(String zwName) {
		SZwName = zwName;
	}
	
}
