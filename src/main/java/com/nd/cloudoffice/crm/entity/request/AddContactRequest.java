/*
 * Holds a contact's details for a request: personal and address strings, home coordinates,
 * preference strings and ids, plus nested data in customerInfo, contacts and annvs. Nothing here
 * validates, converts or links values. Each field is public and also has a plain getter and setter
 * that read or write it directly, so callers can use either path and both reach the same state.
 * The object is Serializable, so Java serialization carries the nested object and both lists with
 * it.
 */
package com.nd.cloudoffice.crm.entity.request;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and streams written before the change then fail to deserialize
 * with InvalidClassException.
 */
public class AddContactRequest implements Serializable {

	public long customId;
	public String headUrl;
	public String title;
	public String dbirthday;
	public String sdept;
	public String spost;
	public String sprovince;
	public String scity;
	public String scounty;
	public String shomeAddr;
	/**
	 * homeLat and homeLng are doubles that default to 0.0, so an instance whose coordinates were
	 * never set reads as the point 0.0, 0.0 rather than as absent.
	 */
	public double homeLat;
	public double homeLng;
	public String sremark;
	/**
	 * isex and the long ids and levels in this class are primitives that default to 0, so a reader
	 * cannot tell an unset value from an explicit 0.
	 */
	public int isex;
	public long customerStatus;
	public long linkId;
	public String like;
	public String likeRemark;
	/**
	 * customerInfo holds its own customId and fromId, separate from the ones on this object.
	 * Nothing here copies or compares them, so a caller that needs them equal must set both.
	 */
	public AddCusRequest customerInfo;
	public String scustName;
	public String slinkName;
	/**
	 * contacts and annvs default to null, not to empty lists, so readers must check for null
	 * before iterating. For Java serialization, the list implementation and every element must be
	 * serializable at run time, or writeObject throws NotSerializableException.
	 */
	public List<PerContactParams> contacts;
	public List<PerAnnvDateParams> annvs;
	public String education;
	public String consume;
	public String character;
	public String marry;
	public String diet;
	public String smoke;
	public String drink;
	public String hate;
	public long importantLevel;
	public String label;
	public String cuisine;
	public String taste;
	public long fromId;

	/**
	 * The constructor assigns no field, so a new instance starts with every reference null and
	 * every number zero.
	 */
	public AddContactRequest() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through the result show up in
	 * this object.
	 */
	public List<PerAnnvDateParams> getAnnvs() {
		return annvs;
	}

	public String getCharacter() {
		return character;
	}

	public String getConsume() {
		return consume;
	}

	public List<PerContactParams> getContacts() {
		return contacts;
	}

	public String getCuisine() {
		return cuisine;
	}

	public long getCustomId() {
		return customId;
	}

	public AddCusRequest getCustomerInfo() {
		return customerInfo;
	}

	public long getCustomerStatus() {
		return customerStatus;
	}

	public String getDbirthday() {
		return dbirthday;
	}

	public String getDiet() {
		return diet;
	}

	public String getDrink() {
		return drink;
	}

	public String getEducation() {
		return education;
	}

	public long getFromId() {
		return fromId;
	}

	public String getHate() {
		return hate;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public double getHomeLat() {
		return homeLat;
	}

	public double getHomeLng() {
		return homeLng;
	}

	public long getImportantLevel() {
		return importantLevel;
	}

	public int getIsex() {
		return isex;
	}

	public String getLabel() {
		return label;
	}

	public String getLike() {
		return like;
	}

	public String getLikeRemark() {
		return likeRemark;
	}

	public long getLinkId() {
		return linkId;
	}

	public String getMarry() {
		return marry;
	}

	public String getScity() {
		return scity;
	}

	public String getScounty() {
		return scounty;
	}

	public String getScustName() {
		return scustName;
	}

	public String getSdept() {
		return sdept;
	}

	public String getShomeAddr() {
		return shomeAddr;
	}

	public String getSlinkName() {
		return slinkName;
	}

	public String getSmoke() {
		return smoke;
	}

	public String getSpost() {
		return spost;
	}

	public String getSprovince() {
		return sprovince;
	}

	public String getSremark() {
		return sremark;
	}

	public String getTaste() {
		return taste;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list, or a null argument,
	 * are seen directly by getAnnvs.
	 */
	public void setAnnvs(List<PerAnnvDateParams> annvs) {
		this.annvs = annvs;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public void setContacts(List<PerContactParams> contacts) {
		this.contacts = contacts;
	}

	public void setCuisine(String cuisine) {
		this.cuisine = cuisine;
	}

	public void setCustomId(long customId) {
		this.customId = customId;
	}

	/**
	 * Replaces the whole nested object by reference; no fields are merged from the previous value.
	 */
	public void setCustomerInfo(AddCusRequest customerInfo) {
		this.customerInfo = customerInfo;
	}

	public void setCustomerStatus(long customerStatus) {
		this.customerStatus = customerStatus;
	}

	public void setDbirthday(String dbirthday) {
		this.dbirthday = dbirthday;
	}

	public void setDiet(String diet) {
		this.diet = diet;
	}

	public void setDrink(String drink) {
		this.drink = drink;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setFromId(long fromId) {
		this.fromId = fromId;
	}

	public void setHate(String hate) {
		this.hate = hate;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setHomeLat(double homeLat) {
		this.homeLat = homeLat;
	}

	public void setHomeLng(double homeLng) {
		this.homeLng = homeLng;
	}

	public void setImportantLevel(long importantLevel) {
		this.importantLevel = importantLevel;
	}

	public void setIsex(int isex) {
		this.isex = isex;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public void setLikeRemark(String likeRemark) {
		this.likeRemark = likeRemark;
	}

	public void setLinkId(long linkId) {
		this.linkId = linkId;
	}

	public void setMarry(String marry) {
		this.marry = marry;
	}

	public void setScity(String scity) {
		this.scity = scity;
	}

	public void setScounty(String scounty) {
		this.scounty = scounty;
	}

	public void setScustName(String scustName) {
		this.scustName = scustName;
	}

	public void setSdept(String sdept) {
		this.sdept = sdept;
	}

	public void setShomeAddr(String shomeAddr) {
		this.shomeAddr = shomeAddr;
	}

	public void setSlinkName(String slinkName) {
		this.slinkName = slinkName;
	}

	public void setSmoke(String smoke) {
		this.smoke = smoke;
	}

	public void setSpost(String spost) {
		this.spost = spost;
	}

	public void setSprovince(String sprovince) {
		this.sprovince = sprovince;
	}

	public void setSremark(String sremark) {
		this.sremark = sremark;
	}

	public void setTaste(String taste) {
		this.taste = taste;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
