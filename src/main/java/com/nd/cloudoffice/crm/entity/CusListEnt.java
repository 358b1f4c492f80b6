/*
 * Represents one customer row in a list, with identity, owner, address, state, level, counters,
 * tags, coordinates, contact phones and reminder data. It is Serializable together with its nested
 * ContactInfo type. Almost all accessors pass fields through unchanged, with two exceptions.
 * getlBussinessCount clamps negative counts to 0, and getTipStr joins the tip array into one
 * comma-separated string.
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.cloudoffice.crm.util.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

/**
 * 客户列表实体
 */
public class CusListEnt implements Serializable {
	
	/**
	 * isPush and isSelect are exposed as isPush/setPush and isSelect/setSelect, so bean-style
	 * access sees the properties push and select.
	 */
	private boolean isPush;
	private boolean isSelect;//标记是否选中
	private long customerId;
	private long comId;
	private String customerName;
	private String privilege;//默认权限
	/**
	 * levelId, lImportantLevel and stateId are independent ints; no setter keeps them in step with
	 * each other or with the sState text.
	 */
	private int levelId;
	private String sState;//客户状态
	private String sAddress;
	private int lIsFollow;
	private String trackInfo;
	private String dTrackTime;
	private long lOwnerPesonId;
	private String sOwnerPesonName;
	private String sProvince;
	private String sCity;
	private String sCounty;
	private String job;//职务

	//客户重要级别
	private int lImportantLevel;
	private int stateId;
	private int customerType;
	private int lLinkManCount;//联系人个数
	private int lCommCount;
	private int lBussinessCount;
	private String lBussinessSaleSum;//业务总金额
	//标签
	private String sTag;

	private String sHeadPic;

	/**
	 * Unlike the String coordinates in CusContacts, these are doubles that read as 0.0 until set.
	 */
	private double homeLat;
	private double homeLng;

	private String dEditTime;

	/**
	 * Serialising this object also serialises this list, so its elements must be Serializable,
	 * which ContactInfo is.
	 */
	private List<ContactInfo> contactInfoList;
	private String belongCustomerName;
	
	private String changeInfoForPush;
	private String birthAndAnvInfo;

	/**
	 * Both arrays are stored and returned by reference; getTipStr reads tipList directly, so edits
	 * to the array show up in its next result.
	 */
	private String[] phoneList;
	private String[] tipList;
	
	/**
	 * birthday and annv are ints defaulting to 0 and are stored separately from the
	 * birthAndAnvInfo text.
	 */
	private int birthday;//生日提醒
	private int annv;//周年提醒
	


	/**
	 * The guarded print never executes, since Boolean.FALSE unboxes to false, so construction
	 * leaves every field at its default.
	 */
	public CusListEnt() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public int getAnnv() {
		return annv;
	}

	public String getBelongCustomerName() {
		return belongCustomerName;
	}

	public String getBirthAndAnvInfo() {
		return birthAndAnvInfo;
	}

	public int getBirthday() {
		return birthday;
	}

	public String getChangeInfoForPush() {
		return changeInfoForPush;
	}

	public long getComId() {
		return comId;
	}

	public List<ContactInfo> getContactInfoList() {
		return contactInfoList;
	}

	public long getCustomerId() {
		return customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public int getCustomerType() {
		return customerType;
	}

	public String getDTrackTime() {
		return dTrackTime;
	}

	public double getHomeLat() {
		return homeLat;
	}

	public double getHomeLng() {
		return homeLng;
	}

	public String getJob() {
		return job;
	}

	public String getLBussinessSaleSum() {
		return lBussinessSaleSum;
	}

	public int getLImportantLevel() {
		return lImportantLevel;
	}

	public long getLOwnerPesonId() {
		return lOwnerPesonId;
	}

	public int getLevelId() {
		return levelId;
	}

	public String[] getPhoneList() {
		return phoneList;
	}

	public String getPrivilege() {
		return privilege;
	}

	public String getSCity() {
		return sCity;
	}

	public String getSCounty() {
		return sCounty;
	}

	public String getSOwnerPesonName() {
		return sOwnerPesonName;
	}

	public String getSProvince() {
		return sProvince;
	}

	public String getSTag() {
		return sTag;
	}

	public int getStateId() {
		return stateId;
	}

	public String[] getTipList() {
		return tipList;
	}

	/**
	 * Builds the string on each call rather than caching it, and returns null when Utils.notEmpty
	 * rejects tipList.
	 */
	public String getTipStr() {
		String tipStr = null;
		if (Utils.notEmpty(tipList)) {
			tipStr = "";
			// Prefixes every tip with a comma; a null element is appended as the text "null" by
			// string concatenation.
			for (String tip : tipList) tipStr += ("," + tip);
			// Removes the leading comma, for example {"a","b"} gives ",a,b", which becomes "a,b";
			// this relies on at least one tip having been appended.
			tipStr = tipStr.substring(1);
		}
		return tipStr;
	}

	public String getTrackInfo() {
		return trackInfo;
	}

	public String getdEditTime() {
		return dEditTime;
	}

	/**
	 * A stored -3 reads back as 0, while the field itself keeps -3; the clamp happens only here
	 * and not in the setter.
	 */
	public int getlBussinessCount() {
		return lBussinessCount < 0 ? 0 : lBussinessCount;
	}

	public int getlCommCount() {
		return lCommCount;
	}

	public int getlIsFollow() {
		return lIsFollow;
	}

	public int getlLinkManCount() {
		return lLinkManCount;
	}

	public String getsAddress() {
		return sAddress;
	}

	public String getsHeadPic() {
		return sHeadPic;
	}

	public String getsState() {
		return sState;
	}

	public boolean isPush() {
		return isPush;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setAnnv(int annv) {
		this.annv = annv;
	}

	public void setBelongCustomerName(String belongCustomerName) {
		this.belongCustomerName = belongCustomerName;
	}

	public void setBirthAndAnvInfo(String birthAndAnvInfo) {
		this.birthAndAnvInfo = birthAndAnvInfo;
	}

	public void setBirthday(int birthday) {
		this.birthday = birthday;
	}

	public void setChangeInfoForPush(String changeInfoForPush) {
		this.changeInfoForPush = changeInfoForPush;
	}

	public void setComId(long comId) {
		this.comId = comId;
	}

	public void setContactInfoList(List<ContactInfo> contactInfoList) {
		this.contactInfoList = contactInfoList;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setCustomerType(int customerType) {
		this.customerType = customerType;
	}

	public void setDTrackTime(String dTrackTime) {
		this.dTrackTime = dTrackTime;
	}

	public void setHomeLat(double homeLat) {
		this.homeLat = homeLat;
	}

	public void setHomeLng(double homeLng) {
		this.homeLng = homeLng;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setLBussinessSaleSum(String lBussinessSaleSum) {
		this.lBussinessSaleSum = lBussinessSaleSum;
	}

	public void setLImportantLevel(int lImportantLevel) {
		this.lImportantLevel = lImportantLevel;
	}

	public void setLOwnerPesonId(long lOwnerPesonId) {
		this.lOwnerPesonId = lOwnerPesonId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public void setPhoneList(String[] phoneList) {
		this.phoneList = phoneList;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public void setPush(boolean isPush) {
		this.isPush = isPush;
	}

	public void setSCity(String sCity) {
		this.sCity = sCity;
	}

	public void setSCounty(String sCounty) {
		this.sCounty = sCounty;
	}

	public void setSOwnerPesonName(String sOwnerPesonName) {
		this.sOwnerPesonName = sOwnerPesonName;
	}

	public void setSProvince(String sProvince) {
		this.sProvince = sProvince;
	}

	public void setSTag(String sTag) {
		this.sTag = sTag;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setStateId(int stateId) {
		this.stateId = stateId;
	}

	public void setTipList(String[] tipList) {
		this.tipList = tipList;
	}

	public void setTrackInfo(String trackInfo) {
		this.trackInfo = trackInfo;
	}

	public void setdEditTime(String dEditTime) {
		this.dEditTime = dEditTime;
	}

	/**
	 * Stores the value unchanged, including negatives, which only getlBussinessCount hides.
	 */
	public void setlBussinessCount(int lBussinessCount) {
		this.lBussinessCount = lBussinessCount;
	}

	public void setlCommCount(int lCommCount) {
		this.lCommCount = lCommCount;
	}

	public void setlIsFollow(int lIsFollow) {
		this.lIsFollow = lIsFollow;
	}

	public void setlLinkManCount(int lLinkManCount) {
		this.lLinkManCount = lLinkManCount;
	}

	public void setsAddress(String sAddress) {
		this.sAddress = sAddress;
	}

	public void setsHeadPic(String sHeadPic) {
		this.sHeadPic = sHeadPic;
	}

	public void setsState(String sState) {
		this.sState = sState;
	}

	/**
	 * 客户联系人信息
	 */
	public static class ContactInfo implements Serializable {
		/**
		 * A phone number kept as a free-form string; the class never formats or validates it.
		 */
		private String telephone;

		/**
		 * The branch is never taken, so a new ContactInfo starts with telephone null.
		 */
		public ContactInfo() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public String getTelephone() {
			return telephone;
		}

		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}
	}
}
