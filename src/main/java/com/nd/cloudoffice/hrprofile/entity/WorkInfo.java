/*
 * Holds one person's work record as a flat bean that fastjson maps key for key. Each @JSONField
 * name equals its field name on both the getter and the setter, so reading and writing use the
 * same keys. Numeric codes and ids are primitives, while names, dates and the service duration are
 * plain strings. Nothing here validates or derives values: serviceDuration is stored as received,
 * not computed from dentryDate or dfullDate, so changing one does not update the other.
 */
package com.nd.cloudoffice.hrprofile.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class WorkInfo implements Serializable{
	/**
	 * The long ids and codes default to 0 when their keys are missing, so 0 cannot be told apart
	 * from an absent value.
	 */
	private long comId;
	/**
	 * dentryDate and dfullDate are raw strings, so any date format comes from the JSON source and
	 * is not checked here.
	 */
	private String dentryDate;
	private String dfullDate;
	private long lcomDepCode;
	private long lcontractDepId;
	private long ldepCode;
	/**
	 * lstaffTypeId and lzwCode are declared int, unlike the long codes around them, so widening
	 * either one means changing the field, getter and setter together.
	 */
	private int lstaffTypeId;
	private int lzwCode;
	/**
	 * personId is a long, matching Reward but not SearchItem, where it is a String.
	 */
	private long personId;
	private String scomDepName;
	private String scontractDepName;
	private String sdepName;
	private String serviceDuration;
	/**
	 * spersonCode is text kept apart from the numeric personId, and nothing here keeps the two
	 * consistent.
	 */
	private String spersonCode;
	private String spositionLevel;
	private String sstaffTypeName;
	private String szwName;

	@JSONField(name = "comId")
	public long getComId() {
		return comId;
	}

	@JSONField(name = "dentryDate")
	public String getDentryDate() {
		return dentryDate;
	}

	@JSONField(name = "dfullDate")
	public String getDfullDate() {
		return dfullDate;
	}

	@JSONField(name = "lcomDepCode")
	public long getLcomDepCode() {
		return lcomDepCode;
	}

	@JSONField(name = "lcontractDepId")
	public long getLcontractDepId() {
		return lcontractDepId;
	}

	@JSONField(name = "ldepCode")
	public long getLdepCode() {
		return ldepCode;
	}

	@JSONField(name = "lstaffTypeId")
	public int getLstaffTypeId() {
		return lstaffTypeId;
	}

	@JSONField(name = "lzwCode")
	public int getLzwCode() {
		return lzwCode;
	}

	@JSONField(name = "personId")
	public long getPersonId() {
		return personId;
	}

	@JSONField(name = "scomDepName")
	public String getScomDepName() {
		return scomDepName;
	}

	@JSONField(name = "scontractDepName")
	public String getScontractDepName() {
		return scontractDepName;
	}

	@JSONField(name = "sdepName")
	public String getSdepName() {
		return sdepName;
	}

	@JSONField(name = "serviceDuration")
	public String getServiceDuration() {
		return serviceDuration;
	}

	@JSONField(name = "spersonCode")
	public String getSpersonCode() {
		return spersonCode;
	}

	@JSONField(name = "spositionLevel")
	public String getSpositionLevel() {
		return spositionLevel;
	}

	@JSONField(name = "sstaffTypeName")
	public String getSstaffTypeName() {
		return sstaffTypeName;
	}

	@JSONField(name = "szwName")
	public String getSzwName() {
		return szwName;
	}

	@JSONField(name = "comId")
	public void setComId(long comId) {
		this.comId = comId;
	}

	@JSONField(name = "dentryDate")
	public void setDentryDate(String dentryDate) {
		this.dentryDate = dentryDate;
	}

	@JSONField(name = "dfullDate")
	public void setDfullDate(String dfullDate) {
		this.dfullDate = dfullDate;
	}

	@JSONField(name = "lcomDepCode")
	public void setLcomDepCode(long lcomDepCode) {
		this.lcomDepCode = lcomDepCode;
	}

	@JSONField(name = "lcontractDepId")
	public void setLcontractDepId(long lcontractDepId) {
		this.lcontractDepId = lcontractDepId;
	}

	@JSONField(name = "ldepCode")
	public void setLdepCode(long ldepCode) {
		this.ldepCode = ldepCode;
	}

	@JSONField(name = "lstaffTypeId")
	public void setLstaffTypeId(int lstaffTypeId) {
		this.lstaffTypeId = lstaffTypeId;
	}

	@JSONField(name = "lzwCode")
	public void setLzwCode(int lzwCode) {
		this.lzwCode = lzwCode;
	}

	@JSONField(name = "personId")
	public void setPersonId(long personId) {
		this.personId = personId;
	}

	@JSONField(name = "scomDepName")
	public void setScomDepName(String scomDepName) {
		this.scomDepName = scomDepName;
	}

	@JSONField(name = "scontractDepName")
	public void setScontractDepName(String scontractDepName) {
		this.scontractDepName = scontractDepName;
	}

	@JSONField(name = "sdepName")
	public void setSdepName(String sdepName) {
		this.sdepName = sdepName;
	}

	@JSONField(name = "serviceDuration")
	public void setServiceDuration(String serviceDuration) {
		this.serviceDuration = serviceDuration;
	}

	@JSONField(name = "spersonCode")
	public void setSpersonCode(String spersonCode) {
		this.spersonCode = spersonCode;
	}

	@JSONField(name = "spositionLevel")
	public void setSpositionLevel(String spositionLevel) {
		this.spositionLevel = spositionLevel;
	}

	@JSONField(name = "sstaffTypeName")
	public void setSstaffTypeName(String sstaffTypeName) {
		this.sstaffTypeName = sstaffTypeName;
	}

	@JSONField(name = "szwName")
	public void setSzwName(String szwName) {
		this.szwName = szwName;
	}

	/**
	 * fastjson calls this no-argument constructor to create an instance before applying the
	 * setters, and the class declares no other constructor.
	 */
	public WorkInfo() {
		super();
		// Never runs; keeps a reference to the hotfix class
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
