/*
 * Holds five text fields, annvDate, annvName, linkId, slinkName and spost, each with a plain
 * getter and setter that store and return values unchanged, without validation or conversion.
 */
package com.nd.cloudoffice.business.entity;

public class BusCaringLastRecord {
	private String annvDate;
	private String annvName;
	private String linkId;
	private String slinkName;
	private String spost;

	public String getAnnvDate() {
		return annvDate;
	}
	public String getAnnvName() {
		return annvName;
	}
	public String getLinkId() {
		return linkId;
	}
	public String getSlinkName() {
		return slinkName;
	}
	public String getSpost() {
		return spost;
	}
	public void setAnnvDate(String annvDate) {
		this.annvDate = annvDate;
	}
	public void setAnnvName(String annvName) {
		this.annvName = annvName;
	}
	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}
	public void setSlinkName(String slinkName) {
		this.slinkName = slinkName;
	}
	public void setSpost(String spost) {
		this.spost = spost;
	}
}
