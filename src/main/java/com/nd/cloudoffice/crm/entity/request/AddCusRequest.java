/*
 * Holds mostly string and long values as public members, each with a getter and setter that read
 * or write it directly, plus a contactInfoList of CusContactParams. The same type sits inside
 * AddContactRequest as its customerInfo. Like that class it is Serializable, so the list and its
 * elements travel with it under Java serialization.
 */
package com.nd.cloudoffice.crm.entity.request;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * Accessors follow the getsX and getlX form, so java.beans.Introspector reports property names
 * such as sAbbName and lImportantLevel that match the fields. This is because a name whose first
 * letter is lowercase is left unchanged.
 */
public class AddCusRequest implements Serializable {
	public long customId;
	public long fromId;
	public String sCustomName;
	public String sAbbName;
	public String sAddress;
	public long stateId;
	public String sHeadPic;
	public long indId;
	/**
	 * yellowPageId is a String, unlike the long ids around it, so no numeric conversion applies to
	 * it.
	 */
	public String yellowPageId;
	public String sTag;
	public String sPoint;
	public String sProvince;
	public String sCity;
	public String sCounty;
	public String sRemark;
	/**
	 * lImportantLevel, lCustomHigherId and the other long ids default to 0 when unset.
	 * sCustomHigherName is a separate string and is not filled from lCustomHigherId here.
	 */
	public long lImportantLevel;
	/**
	 * contactInfoList starts as null. The setter stores the given list reference and the getter
	 * returns that same list, so edits through either are shared.
	 */
	public List<CusContactParams> contactInfoList;
	public long lCustomHigherId;
	public String sCustomHigherName;
	public String sCustomerProduct;

	public AddCusRequest() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public List<CusContactParams> getContactInfoList() {
		return contactInfoList;
	}

	public long getCustomId() {
		return customId;
	}

	public long getFromId() {
		return fromId;
	}

	public long getIndId() {
		return indId;
	}

	public long getStateId() {
		return stateId;
	}

	public String getYellowPageId() {
		return yellowPageId;
	}

	public long getlCustomHigherId() {
		return lCustomHigherId;
	}

	public long getlImportantLevel() {
		return lImportantLevel;
	}

	public String getsAbbName() {
		return sAbbName;
	}

	public String getsAddress() {
		return sAddress;
	}

	public String getsCity() {
		return sCity;
	}

	public String getsCounty() {
		return sCounty;
	}

	public String getsCustomHigherName() {
		return sCustomHigherName;
	}

	public String getsCustomName() {
		return sCustomName;
	}

	public String getsCustomerProduct() {
		return sCustomerProduct;
	}

	public String getsHeadPic() {
		return sHeadPic;
	}

	public String getsPoint() {
		return sPoint;
	}

	public String getsProvince() {
		return sProvince;
	}

	public String getsRemark() {
		return sRemark;
	}

	public String getsTag() {
		return sTag;
	}

	public void setContactInfoList(List<CusContactParams> contactInfoList) {
		this.contactInfoList = contactInfoList;
	}

	public void setCustomId(long customId) {
		this.customId = customId;
	}

	public void setFromId(long fromId) {
		this.fromId = fromId;
	}

	public void setIndId(long indId) {
		this.indId = indId;
	}

	public void setStateId(long stateId) {
		this.stateId = stateId;
	}

	public void setYellowPageId(String yellowPageId) {
		this.yellowPageId = yellowPageId;
	}

	public void setlCustomHigherId(long lCustomHigherId) {
		this.lCustomHigherId = lCustomHigherId;
	}

	public void setlImportantLevel(long lImportantLevel) {
		this.lImportantLevel = lImportantLevel;
	}

	public void setsAbbName(String sAbbName) {
		this.sAbbName = sAbbName;
	}

	public void setsAddress(String sAddress) {
		this.sAddress = sAddress;
	}

	public void setsCity(String sCity) {
		this.sCity = sCity;
	}

	public void setsCounty(String sCounty) {
		this.sCounty = sCounty;
	}

	public void setsCustomHigherName(String sCustomHigherName) {
		this.sCustomHigherName = sCustomHigherName;
	}

	public void setsCustomName(String sCustomName) {
		this.sCustomName = sCustomName;
	}

	public void setsCustomerProduct(String sCustomerProduct) {
		this.sCustomerProduct = sCustomerProduct;
	}

	public void setsHeadPic(String sHeadPic) {
		this.sHeadPic = sHeadPic;
	}

	public void setsPoint(String sPoint) {
		this.sPoint = sPoint;
	}

	public void setsProvince(String sProvince) {
		this.sProvince = sProvince;
	}

	public void setsRemark(String sRemark) {
		this.sRemark = sRemark;
	}

	public void setsTag(String sTag) {
		this.sTag = sTag;
	}

}
