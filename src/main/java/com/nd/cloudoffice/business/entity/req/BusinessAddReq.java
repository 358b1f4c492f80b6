/*
 * Serializable request object for adding a business record. It holds the customer, contacts, tags,
 * finish date, amount, sales stage and descriptive names. It has no logic of its own; it exposes
 * getters and setters, and setters store whatever they get. AddBaseFragment reads it through
 * BusinessAddActivity.getAddReq() to fill its form. That fragment also rewrites the customer and
 * contact fields on the same instance after a server check, so the object is shared, mutable state
 * between the activity and its fragment.
 */
package com.nd.cloudoffice.business.entity.req;

import com.nd.cloudoffice.business.entity.LinkEnt;
import com.nd.cloudoffice.business.widget.Tag.TagEntity;

import java.io.Serializable;
import java.util.List;

public class BusinessAddReq implements Serializable {
	/**
	 * AddBaseFragment removes elements from this list in place and may replace it with an empty
	 * LinkedList, so any list set here has to support remove.
	 */
	private List<LinkEnt> busLinkDtoList;
	private String bussId;
	/**
	 * Left at 0 when never set; AddBaseFragment sets -1 together with an empty customer name when
	 * the server reports the customer as no longer linked.
	 */
	private long customId;
	/**
	 * Stored as text; AddBaseFragment parses it with the pattern "yyyy-MM-dd" and only restores it
	 * when it is not before today.
	 */
	private String dFinishDate;
	private long lBussSource;
	private int lImportLevel;
	private String lOwnerPesonName;
	/**
	 * Held as a String and copied directly into the amount EditText, so any comma formatting it
	 * carries is kept as is.
	 */
	private String lSalesAmount;
	/**
	 * Matched against TagEntity.getDimId() of the sales-stage list; if no stage matches, the
	 * fragment keeps the first stage selected.
	 */
	private long lSalesStage;
	private String sBussName;
	private String sBussSourceName;
	private String sCustomName;
	private String sDepName;
	private String sRemark;
	private String sSalesStageName;
	/**
	 * Selected tags; the fragment marks entries of its full tag list as selected where the dimId
	 * values match these.
	 */
	private List<TagEntity> tagList;

	public List<LinkEnt> getBusLinkDtoList() {
		return this.busLinkDtoList;
	}

	public String getBussId() {
		return this.bussId;
	}

	public long getCustomId() {
		return this.customId;
	}

	public List<TagEntity> getTagList() {
		return this.tagList;
	}

	public String getdFinishDate() {
		return dFinishDate;
	}

	public long getlBussSource() {
		return this.lBussSource;
	}

	public int getlImportLevel() {
		return this.lImportLevel;
	}

	public String getlOwnerPesonName() {
		return this.lOwnerPesonName;
	}

	public String getlSalesAmount() {
		return lSalesAmount;
	}

	public long getlSalesStage() {
		return this.lSalesStage;
	}

	public String getsBussName() {
		return this.sBussName;
	}

	public String getsBussSourceName() {
		return this.sBussSourceName;
	}

	public String getsCustomName() {
		return this.sCustomName;
	}

	public String getsDepName() {
		return this.sDepName;
	}

	public String getsRemark() {
		return this.sRemark;
	}

	public String getsSalesStageName() {
		return this.sSalesStageName;
	}

	public void setBusLinkDtoList(List<LinkEnt> busLinkDtoList) {
		this.busLinkDtoList = busLinkDtoList;
	}

	public void setBussId(String bussId) {
		this.bussId = bussId;
	}

	public void setCustomId(long customId) {
		this.customId = customId;
	}

	public void setTagList(List<TagEntity> tagList) {
		this.tagList = tagList;
	}

	public void setdFinishDate(String dFinishDate) {
		this.dFinishDate = dFinishDate;
	}

	public void setlBussSource(long lBussSource) {
		this.lBussSource = lBussSource;
	}

	public void setlImportLevel(int lImportLevel) {
		this.lImportLevel = lImportLevel;
	}

	public void setlOwnerPesonName(String lOwnerPesonName) {
		this.lOwnerPesonName = lOwnerPesonName;
	}

	public void setlSalesAmount(String lSalesAmount) {
		this.lSalesAmount = lSalesAmount;
	}

	public void setlSalesStage(long lSalesStage) {
		this.lSalesStage = lSalesStage;
	}

	public void setsBussName(String sBussName) {
		this.sBussName = sBussName;
	}

	public void setsBussSourceName(String sBussSourceName) {
		this.sBussSourceName = sBussSourceName;
	}

	public void setsCustomName(String sCustomName) {
		this.sCustomName = sCustomName;
	}

	public void setsDepName(String sDepName) {
		this.sDepName = sDepName;
	}

	public void setsRemark(String sRemark) {
		this.sRemark = sRemark;
	}

	public void setsSalesStageName(String sSalesStageName) {
		this.sSalesStageName = sSalesStageName;
	}
}
