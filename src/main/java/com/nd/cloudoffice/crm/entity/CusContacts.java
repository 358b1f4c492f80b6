/*
 * Holds one contact record as a mutable bean: personal details, phones and address, owner and
 * follower data, and the linked customer's name, status and level. Each getter returns its field
 * as stored and each setter overwrites it, with no validation, conversion or cross-field updates.
 * Most values are kept as strings, including dates, IDs, privilege flags and coordinates. The int
 * and long fields read as 0 until set, and the String fields read as null. Three fields, satPost,
 * sprovName and like, are declared after the accessors that use them.
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 联系人基本信息
 */
public class CusContacts {

	/**
	 * Primitive int, so a contact whose type was never set reads as 0 and cannot be told apart
	 * from an explicit 0.
	 */
	private int type;//类型
	private String semail;//电子邮箱
	private String atteId;
	private String spost;//职务
	private String fromId;//信息来源
	
	/**
	 * Kept as free text rather than a boolean; whatever string the caller stores is returned
	 * unchanged, and null means it was never set.
	 */
	private String isBussinessSelected;//是否选中
	private String sinterest;//兴趣爱好
	private String isex;//性别
	private String dbirthday;//生日
	private String fromIdStr;//来源详细信息
	private String headUrl;//头像
	
	private String screaterName;//联系人创建者名字
	private String supdaterName;//联系人更新者名字
	/**
	 * Stored independently of editPrivilege and deletePrivilege; setting one of the three never
	 * changes the others.
	 */
	private String privilegeStr;
	private String hasChild;//是否有孩子
	
	private String education;
	private String character;
	
	private String annvs;//纪念日
	private String scustName;//客户名称
	/**
	 * The creator is held as a String here, while the owner (lowner) and role (iroleId) are longs,
	 * so mapping code must keep these types apart.
	 */
	private String lcreater;//创建者
	/**
	 * A long that stays 0 until setLinkId is called, so 0 is what a freshly built contact reports
	 * as its id.
	 */
	private long linkId;//联系人id
	private String comId;//公司id
	private long lowner;//拥有者
	private String lupdater;
	private long iroleId;
	private String sremark;//备注
	private String sownerName;//拥有者姓名
	private String ldepCode;//归属部门编号
	private String sdept;//归属部门
	private String slinkName;//联系人名称
	private String sfixPhone;//固定电话
	private String smobPhone;//手机号
	private String dcommTime;//跟进时间
	private String sfollowerName;//跟进人姓名
	private String dupdateTime;//更新时间
	
	/**
	 * Holds the follower IDs as one string; this class never splits or parses it, and
	 * sfollowerName is not kept in step with it.
	 */
	private String lfollower;//跟进人ID串
	private String customerInfo;//客户信息
	private String dcreateTime;//创建时间

	private String joins;//入会日期
	private String label;//标签
	
	private String customId;//客户ID
	private String customerStatus;//客户状态
	private String importantLevel;//重要级别
	
	/**
	 * An int defaulting to 0; the class attaches no meaning to any value and passes it through
	 * unchanged.
	 */
	private int updType;//更新类型
	
	/**
	 * The main phone fields are separate from smobPhone and sfixPhone; no setter copies one pair
	 * into the other.
	 */
	private String smainMobPhone;
	private String smainFixPhone;
	private String shomeAddr;

	//客户喜好
	private String diet;
	private String taste;
	private String drink;
	private String smoke;
	private String hate;
	private String likeRemark;
	private String consume;
	private String cuisine;//美食
	private String marry;//婚姻
	
	private String sqq;//QQ
	/**
	 * A text flag like isBussinessSelected; its accessors store and return any string without
	 * checking it.
	 */
	private String bussFlag;//是否跟进
	private String lpostalCode;
	private String lprovCode;
	private String editPrivilege;
	private String deletePrivilege;
	/**
	 * Coordinates are kept as strings here and never parsed, while CusListEnt stores the same
	 * named values as doubles, so moving data between them needs an explicit conversion.
	 */
	private String homeLat;
	private String homeLng;
	private String title;
	/**
	 * Kept alongside importantLevel and statusStr alongside customerStatus; each setter writes
	 * only its own field, so the paired values can hold different text.
	 */
	private String levelStr;//重要级别
	private String statusStr;//客户状态

	/**
	 * The branch never runs, because Boolean.FALSE unboxes to false at run time, but since it is
	 * not a compile-time constant the reference to Hack stays in the compiled constructor;
	 * construction therefore only initialises fields to their defaults.
	 */
	public CusContacts() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getAnnvs() {
		return annvs;
	}
	public String getAtteId() {
		return atteId;
	}
	public String getBussFlag() {
		return bussFlag;
	}
	public String getCharacter() {
		return character;
	}
	public String getComId() {
		return comId;
	}
	public String getConsume() {
		return consume;
	}
	public String getCuisine() {
		return cuisine;
	}
	public String getCustomId() {
		return customId;
	}
	public String getCustomerInfo() {
		return customerInfo;
	}
	public String getCustomerStatus() {
		return customerStatus;
	}
	public String getDbirthday() {
		return dbirthday;
	}
	public String getDcommTime() {
		return dcommTime;
	}
	public String getDcreateTime() {
		return dcreateTime;
	}
	public String getDeletePrivilege() {
		return deletePrivilege;
	}
	public String getDiet() {
		return diet;
	}
	public String getDrink() {
		return drink;
	}
	public String getDupdateTime() {
		return dupdateTime;
	}
	public String getEditPrivilege() {
		return editPrivilege;
	}
	public String getEducation() {
		return education;
	}
	public String getFromId() {
		return fromId;
	}
	public String getFromIdStr() {
		return fromIdStr;
	}
	public String getHasChild() {
		return hasChild;
	}
	public String getHate() {
		return hate;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public String getHomeLat() {
		return homeLat;
	}
	public String getHomeLng() {
		return homeLng;
	}
	public String getImportantLevel() {
		return importantLevel;
	}
	public long getIroleId() {
		return iroleId;
	}
	public String getIsBussinessSelected() {
		return isBussinessSelected;
	}
	public String getIsex() {
		return isex;
	}
	public String getJoins() {
		return joins;
	}
	public String getLabel() {
		return label;
	}
	public String getLcreater() {
		return lcreater;
	}
	public String getLdepCode() {
		return ldepCode;
	}
	public String getLevelStr() {
		return levelStr;
	}
	public String getLfollower() {
		return lfollower;
	}
	/**
	 * Reads the like field declared near the end of the class; Java allows a method to use a field
	 * declared later in the same class.
	 */
	public String getLike() {
		return like;
	}
	public String getLikeRemark() {
		return likeRemark;
	}
	public long getLinkId() {
		return linkId;
	}
	public long getLowner() {
		return lowner;
	}
	public String getLpostalCode() {
		return lpostalCode;
	}
	public String getLprovCode() {
		return lprovCode;
	}
	public String getLupdater() {
		return lupdater;
	}
	public String getMarry() {
		return marry;
	}
	public String getPrivilegeStr() {
		return privilegeStr;
	}
	/**
	 * Returns satPost, which is declared after the accessors and is null until setSatPost is
	 * called.
	 */
	public String getSatPost() {
		return satPost;
	}
	public String getScreaterName() {
		return screaterName;
	}
	public String getScustName() {
		return scustName;
	}
	public String getSdept() {
		return sdept;
	}
	public String getSemail() {
		return semail;
	}
	public String getSfixPhone() {
		return sfixPhone;
	}
	public String getSfollowerName() {
		return sfollowerName;
	}
	public String getShomeAddr() {
		return shomeAddr;
	}
	public String getSinterest() {
		return sinterest;
	}
	public String getSlinkName() {
		return slinkName;
	}
	public String getSmainFixPhone() {
		return smainFixPhone;
	}
	public String getSmainMobPhone() {
		return smainMobPhone;
	}
	public String getSmobPhone() {
		return smobPhone;
	}
	public String getSmoke() {
		return smoke;
	}
	public String getSownerName() {
		return sownerName;
	}
	public String getSpost() {
		return spost;
	}
	/**
	 * The province name is stored separately from lprovCode; neither setter updates the other.
	 */
	public String getSprovName() {
		return sprovName;
	}
	public String getSqq() {
		return sqq;
	}
	public String getSremark() {
		return sremark;
	}
	public String getStatusStr() {
		return statusStr;
	}
	public String getSupdaterName() {
		return supdaterName;
	}
	public String getTaste() {
		return taste;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * Returns the int type as stored, 0 if never set.
	 */
	public int getType() {
		return type;
	}
	public int getUpdType() {
		return updType;
	}
	public void setAnnvs(String annvs) {
		this.annvs = annvs;
	}
	public void setAtteId(String atteId) {
		this.atteId = atteId;
	}
	public void setBussFlag(String bussFlag) {
		this.bussFlag = bussFlag;
	}
	public void setCharacter(String character) {
		this.character = character;
	}
	public void setComId(String comId) {
		this.comId = comId;
	}
	public void setConsume(String consume) {
		this.consume = consume;
	}
	public void setCuisine(String cuisine) {
		this.cuisine = cuisine;
	}
	public void setCustomId(String customId) {
		this.customId = customId;
	}
	public void setCustomerInfo(String customerInfo) {
		this.customerInfo = customerInfo;
	}
	public void setCustomerStatus(String customerStatus) {
		this.customerStatus = customerStatus;
	}
	public void setDbirthday(String dbirthday) {
		this.dbirthday = dbirthday;
	}
	public void setDcommTime(String dcommTime) {
		this.dcommTime = dcommTime;
	}
	public void setDcreateTime(String dcreateTime) {
		this.dcreateTime = dcreateTime;
	}
	public void setDeletePrivilege(String deletePrivilege) {
		this.deletePrivilege = deletePrivilege;
	}
	public void setDiet(String diet) {
		this.diet = diet;
	}
	public void setDrink(String drink) {
		this.drink = drink;
	}
	public void setDupdateTime(String dupdateTime) {
		this.dupdateTime = dupdateTime;
	}
	public void setEditPrivilege(String editPrivilege) {
		this.editPrivilege = editPrivilege;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public void setFromId(String fromId) {
		this.fromId = fromId;
	}
	public void setFromIdStr(String fromIdStr) {
		this.fromIdStr = fromIdStr;
	}
	public void setHasChild(String hasChild) {
		this.hasChild = hasChild;
	}
	public void setHate(String hate) {
		this.hate = hate;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public void setHomeLat(String homeLat) {
		this.homeLat = homeLat;
	}
	public void setHomeLng(String homeLng) {
		this.homeLng = homeLng;
	}
	public void setImportantLevel(String importantLevel) {
		this.importantLevel = importantLevel;
	}
	public void setIroleId(long iroleId) {
		this.iroleId = iroleId;
	}
	public void setIsBussinessSelected(String isBussinessSelected) {
		this.isBussinessSelected = isBussinessSelected;
	}
	public void setIsex(String isex) {
		this.isex = isex;
	}
	public void setJoins(String joins) {
		this.joins = joins;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setLcreater(String lcreater) {
		this.lcreater = lcreater;
	}
	public void setLdepCode(String ldepCode) {
		this.ldepCode = ldepCode;
	}
	public void setLevelStr(String levelStr) {
		this.levelStr = levelStr;
	}
	public void setLfollower(String lfollower) {
		this.lfollower = lfollower;
	}
	/**
	 * Writes the like field, which is distinct from likeRemark; the two are never merged.
	 */
	public void setLike(String like) {
		this.like = like;
	}
	public void setLikeRemark(String likeRemark) {
		this.likeRemark = likeRemark;
	}
	public void setLinkId(long linkId) {
		this.linkId = linkId;
	}
	public void setLowner(long lowner) {
		this.lowner = lowner;
	}
	public void setLpostalCode(String lpostalCode) {
		this.lpostalCode = lpostalCode;
	}
	public void setLprovCode(String lprovCode) {
		this.lprovCode = lprovCode;
	}
	public void setLupdater(String lupdater) {
		this.lupdater = lupdater;
	}
	public void setMarry(String marry) {
		this.marry = marry;
	}
	public void setPrivilegeStr(String privilegeStr) {
		this.privilegeStr = privilegeStr;
	}
	public void setSatPost(String satPost) {
		this.satPost = satPost;
	}
	public void setScreaterName(String screaterName) {
		this.screaterName = screaterName;
	}
	public void setScustName(String scustName) {
		this.scustName = scustName;
	}
	public void setSdept(String sdept) {
		this.sdept = sdept;
	}
	public void setSemail(String semail) {
		this.semail = semail;
	}
	public void setSfixPhone(String sfixPhone) {
		this.sfixPhone = sfixPhone;
	}
	public void setSfollowerName(String sfollowerName) {
		this.sfollowerName = sfollowerName;
	}
	public void setShomeAddr(String shomeAddr) {
		this.shomeAddr = shomeAddr;
	}
	public void setSinterest(String sinterest) {
		this.sinterest = sinterest;
	}
	public void setSlinkName(String slinkName) {
		this.slinkName = slinkName;
	}
	public void setSmainFixPhone(String smainFixPhone) {
		this.smainFixPhone = smainFixPhone;
	}
	public void setSmainMobPhone(String smainMobPhone) {
		this.smainMobPhone = smainMobPhone;
	}
	public void setSmobPhone(String smobPhone) {
		this.smobPhone = smobPhone;
	}
	public void setSmoke(String smoke) {
		this.smoke = smoke;
	}
	public void setSownerName(String sownerName) {
		this.sownerName = sownerName;
	}
	public void setSpost(String spost) {
		this.spost = spost;
	}
	public void setSprovName(String sprovName) {
		this.sprovName = sprovName;
	}
	public void setSqq(String sqq) {
		this.sqq = sqq;
	}
	public void setSremark(String sremark) {
		this.sremark = sremark;
	}
	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}
	public void setSupdaterName(String supdaterName) {
		this.supdaterName = supdaterName;
	}
	public void setTaste(String taste) {
		this.taste = taste;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUpdType(int updType) {
		this.updType = updType;
	}
	/**
	 * Declared after the methods that read it; field position does not change initialisation, so
	 * it starts as null like the other strings.
	 */
	private String satPost;

	/**
	 * Province name behind getSprovName and setSprovName, null until set.
	 */
	private String sprovName;//省份	
	/**
	 * Backing field for getLike and setLike, with no other use in this class.
	 */
	private String like;
	
}
