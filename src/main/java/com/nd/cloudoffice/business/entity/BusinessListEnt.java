/*
 * Holds one business row with typed values: ids as long, times as Date, levels and stages as int,
 * plus flags and text. Most members are plain accessors. A few derive their result: getTagNameList
 * pulls each tag's name out of tagList, getTipStr joins tipList with commas, getlSalesAmount falls
 * back to "0.0", and getBussId unboxes a Long field. Both derived values come back null rather
 * than empty when their source is rejected by Utils.notEmpty. The class implements Serializable,
 * so instances can be written to object streams.
 */
package com.nd.cloudoffice.business.entity;

import com.nd.cloudoffice.business.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BusinessListEnt implements Serializable {
	private int annv;
	private int birthday;
	/**
	 * Boxed, unlike the other ids, so it can be null. getBussId unboxes it and throws
	 * NullPointerException if setBussId was never called.
	 */
	private Long bussId;
	private long bussOwnerId;
	private String bussOwnerName;
	private long comId;
	private long customId;
	private Date dAddTime;
	private Date dEditTime;
	private Date dFinishDate;
	private Date dTrackTime;
	private long depId;
	private String isCustPri;
	/**
	 * The accessors are isPush and setPush, so bean-style tools see a property named push, not
	 * isPush; isSelected likewise appears as selected.
	 */
	private boolean isPush;
	private boolean isSelected;
	private long lAddPersonId;
	private String lBussSource;
	/**
	 * A String here, while BusinessDetailsItem keeps the status as int. lSalesStage is the
	 * reverse, int here and String there, so copying between the two types needs conversion.
	 */
	private String lBussinessStatus;
	private String lDel;
	private long lEditPersonId;
	private long lImpEdPersonId;
	private Date lImpEdTime;
	private int lImportLevel;
	private int lIsFollow;
	private long lOwnerPesonId;
	private String lOwnerPesonName;
	private String lSalesAmount;
	private int lSalesStage;
	private long lStageEdPId;
	private Date lStageEdTime;
	private long lTrackPersonId;
	private String linkIds;
	private String priStr;
	private String privilege;
	private String sAddPersonName;
	private String sBussName;
	private String sBussSourceName;
	private String sCustomName;
	private String sDepName;
	private String sDept;
	private String sEditPersonName;
	private String sRemark;
	private String sSalesStageName;

	public String getsSalesStageSurName() {
		return sSalesStageSurName;
	}

	public void setsSalesStageSurName(String sSalesStageSurName) {
		this.sSalesStageSurName = sSalesStageSurName;
	}

	private String sSalesStageSurName;
	private String sTrackPersonName;
	private String saddress;
	private String scity;
	private String scounty;
	private String slinkNames;
	private String sprovince;
	private List<BusTag> tagList;
	/**
	 * A raw array shared with the caller through setTipList; getTipStr renders it as one
	 * comma-separated string.
	 */
	private String[] tipList;
	private String trackInfo;
	/**
	 * Boxed, so getYellowPageId returns null when no value was set.
	 */
	private Long yellowPageId;

	/**
	 * The guard never passes because Boolean.FALSE unboxes to false. Construction therefore only
	 * leaves numeric fields at 0, booleans false and references null, which means bussId is null
	 * until it is set.
	 */
	public BusinessListEnt() {
		// Never true; keeps a reference to the hotfix Hack class
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public int getAnnv() {
		return this.annv;
	}

	public int getBirthday() {
		return this.birthday;
	}

	public long getBussId() {
		return this.bussId.longValue();
	}

	public long getBussOwnerId() {
		return this.bussOwnerId;
	}

	public String getBussOwnerName() {
		return this.bussOwnerName;
	}

	public long getComId() {
		return this.comId;
	}

	public long getCustomId() {
		return this.customId;
	}

	/**
	 * Returns the stored Date object itself, so mutating the result changes this entity's value;
	 * every Date getter here works the same way.
	 */
	public Date getdAddTime() {
		return this.dAddTime;
	}

	public Date getdEditTime() {
		return this.dEditTime;
	}

	public Date getdFinishDate() {
		return this.dFinishDate;
	}

	public Date getdTrackTime() {
		return this.dTrackTime;
	}

	public long getDepId() {
		return this.depId;
	}

	public String getIsCustPri() {
		return this.isCustPri;
	}

	public long getlAddPersonId() {
		return this.lAddPersonId;
	}

	public String getlBussinessStatus() {
		return this.lBussinessStatus;
	}

	public String getlDel() {
		return this.lDel;
	}

	public long getlEditPersonId() {
		return this.lEditPersonId;
	}

	public long getlImpEdPersonId() {
		return this.lImpEdPersonId;
	}

	public Date getlImpEdTime() {
		return this.lImpEdTime;
	}

	public long getlOwnerPesonId() {
		return this.lOwnerPesonId;
	}

	public long getlStageEdPId() {
		return this.lStageEdPId;
	}

	public Date getlStageEdTime() {
		return this.lStageEdTime;
	}

	public long getlTrackPersonId() {
		return this.lTrackPersonId;
	}

	public String getLinkIds() {
		return this.linkIds;
	}

	public String getPriStr() {
		return this.priStr;
	}

	public String getPrivilege() {
		return this.privilege;
	}

	public String getSaddress() {
		return this.saddress;
	}

	public String getScity() {
		return this.scity;
	}

	public String getScounty() {
		return this.scounty;
	}

	public String getSlinkNames() {
		return this.slinkNames;
	}

	public String getSprovince() {
		return this.sprovince;
	}

	public List<BusTag> getTagList() {
		return this.tagList;
	}

	/**
	 * Returns null, not an empty list, when Utils.notEmpty rejects tagList, so callers must check
	 * for null. Otherwise names come out in tagList order with duplicates kept, and a tag with no
	 * name adds null. For tags named "A" and "B" the result is ["A", "B"]. A new list is built on
	 * each call, so editing it does not touch tagList.
	 */
	public List<String> getTagNameList() {
		List<String> tagNames = null;
		if (Utils.notEmpty(tagList)) {
			tagNames = new ArrayList<String>();
			for (BusTag t : tagList) {
				tagNames.add(t.getSdimName());
			}

		}
		return tagNames;
	}

	public String[] getTipList() {
		return this.tipList;
	}

	/**
	 * Returns null when Utils.notEmpty rejects tipList. Otherwise each element is added after a
	 * comma: for {"a","b"} the loop builds ",a,b". A null element appears as the text null through
	 * string concatenation.
	 */
	public String getTipStr() {
		String tipStr = null;
		if (Utils.notEmpty(tipList)) {
			tipStr = "";
			for (String s : tipList)
				tipStr += "," + s;
			// Drops the one leading comma the first pass added, so ",a,b" becomes "a,b"; with a
			// single element, ",x" becomes "x".
			tipStr = tipStr.substring(1);
		}
		return tipStr;
	}

	public String getTrackInfo() {
		return this.trackInfo;
	}

	public Long getYellowPageId() {
		return this.yellowPageId;
	}

	public boolean isPush() {
		return this.isPush;
	}

	public boolean isSelected() {
		return this.isSelected;
	}

	public void setAnnv(int annv) {
		this.annv = annv;
	}

	public void setBirthday(int birthday) {
		this.birthday = birthday;
	}

	/**
	 * Boxes the primitive, so once this has been called, getBussId no longer throws.
	 */
	public void setBussId(long bussId) {
		this.bussId = Long.valueOf(bussId);
	}

	public void setBussOwnerId(long bussOwnerId) {
		this.bussOwnerId = bussOwnerId;
	}

	public void setBussOwnerName(String bussOwnerName) {
		this.bussOwnerName = bussOwnerName;
	}

	public void setComId(long comId) {
		this.comId = comId;
	}

	public void setCustomId(long customId) {
		this.customId = customId;
	}

	public void setdAddTime(Date dAddTime) {
		this.dAddTime = dAddTime;
	}

	public void setdEditTime(Date dEditTime) {
		this.dEditTime = dEditTime;
	}

	public void setdFinishDate(Date dFinishDate) {
		this.dFinishDate = dFinishDate;
	}

	public void setdTrackTime(Date dTrackTime) {
		this.dTrackTime = dTrackTime;
	}

	public void setDepId(long depId) {
		this.depId = depId;
	}

	public void setIsCustPri(String isCustPri) {
		this.isCustPri = isCustPri;
	}

	public void setlAddPersonId(long lAddPersonId) {
		this.lAddPersonId = lAddPersonId;
	}

	public void setlBussinessStatus(String lBussinessStatus) {
		this.lBussinessStatus = lBussinessStatus;
	}

	public void setlDel(String lDel) {
		this.lDel = lDel;
	}

	public void setlEditPersonId(long lEditPersonId) {
		this.lEditPersonId = lEditPersonId;
	}

	public void setlImpEdPersonId(long lImpEdPersonId) {
		this.lImpEdPersonId = lImpEdPersonId;
	}

	public void setlImpEdTime(Date lImpEdTime) {
		this.lImpEdTime = lImpEdTime;
	}

	public void setlOwnerPesonId(long lOwnerPesonId) {
		this.lOwnerPesonId = lOwnerPesonId;
	}

	public void setlStageEdPId(long lStageEdPId) {
		this.lStageEdPId = lStageEdPId;
	}

	public void setlStageEdTime(Date lStageEdTime) {
		this.lStageEdTime = lStageEdTime;
	}

	public void setlTrackPersonId(long lTrackPersonId) {
		this.lTrackPersonId = lTrackPersonId;
	}

	public void setLinkIds(String linkIds) {
		this.linkIds = linkIds;
	}

	public void setPriStr(String priStr) {
		this.priStr = priStr;
	}

	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}

	public void setPush(boolean isPush) {
		this.isPush = isPush;
	}

	public void setSaddress(String saddress) {
		this.saddress = saddress;
	}

	public void setScity(String scity) {
		this.scity = scity;
	}

	public void setScounty(String scounty) {
		this.scounty = scounty;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setSlinkNames(String slinkNames) {
		this.slinkNames = slinkNames;
	}

	public void setSprovince(String sprovince) {
		this.sprovince = sprovince;
	}

	public void setTagList(List<BusTag> tagList) {
		this.tagList = tagList;
	}

	public void setTipList(String[] tipList) {
		this.tipList = tipList;
	}

	public void setTrackInfo(String trackInfo) {
		this.trackInfo = trackInfo;
	}

	public void setYellowPageId(Long yellowPageId) {
		this.yellowPageId = yellowPageId;
	}

	public int getlImportLevel() {
		return this.lImportLevel;
	}

	public void setlImportLevel(int lImportLevel) {
		this.lImportLevel = lImportLevel;
	}

	public int getlIsFollow() {
		return this.lIsFollow;
	}

	public void setlIsFollow(int lIsFollow) {
		this.lIsFollow = lIsFollow;
	}

	public String getlSalesAmount() {
		// Substitutes "0.0" only on read, when Utils.isEmpty reports the stored text empty. The
		// field keeps what was set, so this result can differ from the value passed to
		// setlSalesAmount. Non-empty text is returned untouched, with no numeric check.
		return Utils.isEmpty(this.lSalesAmount) ? "0.0" : this.lSalesAmount;
	}

	public void setlSalesAmount(String lSalesAmount) {
		this.lSalesAmount = lSalesAmount;
	}

	public int getlSalesStage() {
		return this.lSalesStage;
	}

	public void setlSalesStage(int lSalesStage) {
		this.lSalesStage = lSalesStage;
	}

	public String getlOwnerPesonName() {
		return this.lOwnerPesonName;
	}

	public void setlOwnerPesonName(String lOwnerPesonName) {
		this.lOwnerPesonName = lOwnerPesonName;
	}

	public String getlBussSource() {
		return this.lBussSource;
	}

	public void setlBussSource(String lBussSource) {
		this.lBussSource = lBussSource;
	}

	public String getsAddPersonName() {
		return this.sAddPersonName;
	}

	public void setsAddPersonName(String sAddPersonName) {
		this.sAddPersonName = sAddPersonName;
	}

	public String getsBussName() {
		return this.sBussName;
	}

	public void setsBussName(String sBussName) {
		this.sBussName = sBussName;
	}

	public String getsBussSourceName() {
		return this.sBussSourceName;
	}

	public void setsBussSourceName(String sBussSourceName) {
		this.sBussSourceName = sBussSourceName;
	}

	public String getsCustomName() {
		return this.sCustomName;
	}

	public void setsCustomName(String sCustomName) {
		this.sCustomName = sCustomName;
	}

	public String getsDepName() {
		return this.sDepName;
	}

	public void setsDepName(String sDepName) {
		this.sDepName = sDepName;
	}

	public String getsDept() {
		return this.sDept;
	}

	public void setsDept(String sDept) {
		this.sDept = sDept;
	}

	public String getsEditPersonName() {
		return this.sEditPersonName;
	}

	public void setsEditPersonName(String sEditPersonName) {
		this.sEditPersonName = sEditPersonName;
	}

	public String getsRemark() {
		return this.sRemark;
	}

	public void setsRemark(String sRemark) {
		this.sRemark = sRemark;
	}

	public String getsSalesStageName() {
		return this.sSalesStageName;
	}

	public void setsSalesStageName(String sSalesStageName) {
		this.sSalesStageName = sSalesStageName;
	}

	public String getsTrackPersonName() {
		return this.sTrackPersonName;
	}

	public void setsTrackPersonName(String sTrackPersonName) {
		this.sTrackPersonName = sTrackPersonName;
	}

}
