/*
 * Holds a user's company, department and person ids and names, the department rules as one string,
 * an admin flag and two further long ids, UcOid and UcUid, with JSON keys taken from the accessor
 * names.
 */
package com.nd.cloudoffice.invite.entity;

import com.nd.sdp.imapp.fix.Hack;

public class UserRule {
	private long ComId;
	private String ComName;
	private long DeptId;
	private String DeptName;
	/**
	 * DeptRules is a single string; any structure inside it is not parsed here.
	 */
	private String DeptRules;
	/**
	 * Under JavaBean naming, the isAdmin and setAdmin pair describes a boolean property called
	 * admin, so the key derived from these accessors is admin rather than IsAdmin.
	 */
	private boolean IsAdmin;
	private long PersonId;
	private String PersonName;
	private long UcOid;
	private long UcUid;
	public UserRule(){
		if(Boolean.FALSE){
			System.out.println(Hack.class);
		}
	}
	public long getComId() {
		return ComId;
	}
	public String getComName() {
		return ComName;
	}
	public long getDeptId() {
		return DeptId;
	}
	public String getDeptName() {
		return DeptName;
	}
	public String getDeptRules() {
		return DeptRules;
	}
	public long getPersonId() {
		return PersonId;
	}
	public String getPersonName() {
		return PersonName;
	}
	public long getUcOid() {
		return UcOid;
	}
	public long getUcUid() {
		return UcUid;
	}
	public boolean isAdmin() {
		return IsAdmin;
	}
	public void setAdmin(boolean isAdmin) {
		IsAdmin = isAdmin;
	}
	public void setComId(long comId) {
		ComId = comId;
	}
	public void setComName(String comName) {
		ComName = comName;
	}
	public void setDeptId(long deptId) {
		DeptId = deptId;
	}
	public void setDeptName(String deptName) {
		DeptName = deptName;
	}
	public void setDeptRules(String deptRules) {
		DeptRules = deptRules;
	}
	public void setPersonId(long personId) {
		PersonId = personId;
	}
	public void setPersonName(String personName) {
		PersonName = personName;
	}
	public void setUcOid(long ucOId) {
		UcOid = ucOId;
	}
	public void setUcUid(long ucUid) {
		UcUid = ucUid;
	}
	
	
}
