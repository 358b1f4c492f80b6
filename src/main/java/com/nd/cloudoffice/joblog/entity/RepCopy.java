package com.nd.cloudoffice.joblog.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;

/**
 * ClassName: RepCopy<br/>
 * Function: 抄送人员URI CopyUri response
 */
public class RepCopy implements Serializable {
	private long ComId ;
	private long CpyId;
	private int Lflag ;
	private long WrkId;
	private long PersonId ;
	private String SPersonName;
	/**
	 * Stored as lastDate but read and written under the key "DLastDate" set on its accessors.
	 */
	private Date lastDate;

	/**
	 * Keep this public no-arg constructor: fastjson creates the object with it before calling the
	 * annotated setters.
	 */
	public RepCopy() {
		// never runs; only keeps a class reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@JSONField(name = "ComId")
	public long getComId() {
		return ComId;
	}
	@JSONField(name = "CpyId")
	public long getCpyId() {
		return CpyId;
	}
	@JSONField(name = "DLastDate")
	public Date getLastDate() {
		return lastDate;
	}
	@JSONField(name = "Lflag")
	public int getLflag() {
		return Lflag;
	}
	/**
	 * 获取PersonId
	 * @return the personId
	 */
	@JSONField(name = "PersonId")
	public long getPersonId() {
		return PersonId;
	}
	@JSONField(name = "SPersonName")
	public String getSPersonName() {
		return SPersonName;
	}
	@JSONField(name = "WrkId")
	public long getWrkId() {
		return WrkId;
	}
	/**
	 * 设置ComId
	 * @param comId the comId to set
	 */
	@JSONField(name = "ComId")
	public void setComId(long comId) {
		ComId = comId;
	}
	/**
	 * 设置CpyId
	 * @param cpyId the cpyId to set
	 */
	@JSONField(name = "CpyId")
	public void setCpyId(long cpyId) {
		CpyId = cpyId;
	}
	/**
	 * 设置lastDate
	 * @param lastDate the lastDate to set
	 */
	@JSONField(name = "DLastDate")
	public void setLastDate(Date lastDate) {
		this.lastDate = lastDate;
	}
	/**
	 * 设置Lflag
	 * @param lflag the lflag to set
	 */
	@JSONField(name = "Lflag")
	public void setLflag(int lflag) {
		Lflag = lflag;
	}
	/**
	 * 设置PersonId
	 * @param personId the personId to set
	 */
	@JSONField(name = "PersonId")
	public void setPersonId(long personId) {
		PersonId = personId;
	}
	/**
	 * 设置SPersonName
	 * @param sPersonName the sPersonName to set
	 */
	@JSONField(name = "SPersonName")
	public void setSPersonName(String sPersonName) {
		SPersonName = sPersonName;
	}
	/**
	 * 设置WrkId
	 * @param wrkId the wrkId to set
	 */
	@JSONField(name = "WrkId")
	public void setWrkId(long wrkId) {
		WrkId = wrkId;
	}
	

}
