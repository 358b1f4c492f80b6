/*
 * Holds one customer company record as a plain mutable bean: scalar fields are set and read
 * through paired accessors, and a list of contact entries feeds the derived lookups. Each lookup
 * (phone, fax, email, web address, weibo) scans contactInfoList in list order and returns the
 * value of the first entry whose dimid equals a fixed code, or null or false when the list is null
 * or has no match. No method validates or copies what it is given, so the list passed to
 * setContactInfoList is the same object the later scans read. The nested ContactInfo class is a
 * separate bean with the same dimid and value shape.
 */
package com.nd.cloudoffice.crm.entity;

import com.nd.cloudoffice.crm.entity.request.CusContactParams;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 
 * @FILE: CusCompanyInfo.java
 * @DESC: 公司Info实体类
 */

public class CusCompanyInfo{

	private int comId;
	private int customId;
	/**
	 * Source for every derived lookup below; null is allowed and treated as having no contact
	 * entries, while entries are matched on getDimid and read through getSDimValue.
	 */
	private List<CusContactParams> contactInfoList;//公司联系信息
	private Date dAddTime;
	private Date dEditTime;
	private Date dLastTime;
	private String depId;
	private long fromId;
	private int ifLookHigher;
	private long indId;
	private String indPId;
	private String lAddPesonId;
	private long lCustomHigherId;
	private int lDel;
	/**
	 * Boxed Integer, unlike the other numeric fields, so it stays null when never set, and
	 * unboxing it to int would then throw NullPointerException.
	 */
	private Integer lDuplicationName;
	private String lEditPesonId;
	private long lImportantLevel;
	private int lIsFollow;
	private int lOwnerPesonId;
	private int roleId;
	private String sAbbName;
	private String sAddPesonName;
	private String sAddress;
	private String sCity;
	private String sCounty;
    private String sCustomHigherName;
	private String sCustomName;
	private String sCustomerProduct;
	private String sDepName;
	/**
	 * Separate from sDepName above; only this field has a getter that substitutes an empty string.
	 */
	private String sDeptName;
	private String sEditPesonName;
	private String sFromName;
	private String sHeadPic;
	private String sImportantLevel;
	private String sOwnerPesonName;
	private String sPoint;
	private String sProvince;
	private String sRemark;
	private String sRolePri;
	private String sSpell1;
	private String sSpell2;
	private String sState;
	private String sTag;
	private long stateId;
	private String yellowPageId;
	/**
	 * Reached through getsIndName and setsIndName, whose lowercase s differs from the getSXxx
	 * casing of the other accessors, so code that maps properties by accessor name sees a
	 * different casing for this one.
	 */
	private String sIndName;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs; construction leaves every field at
     * its default, 0 for primitives and null for objects and the contact list.
     */
    public CusCompanyInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
	
	/**
	 * 获取公司id
	 * @return int
	 */
	public int getComId() {
		return this.comId;
	}
	
	public String getDepId() {
		return this.depId;
	}
	 /**
	 * 获取所属部门名称
	 * @return String
	 */
    public String getSDeptName() {
		// Returns "" in place of any value Utils.isEmpty reports as empty, so the result can go
		// straight into display text; the field itself is left unchanged.
		return Utils.isEmpty(sDeptName) ? "" : sDeptName;
	}
	
	
	/**
	 * 获取是否有电话
	 * @return boolean
	 */
	public boolean hasPhone() {
		// A null list gives false. Uses the same dimid test as getLatestPhone, so true means
		// getLatestPhone finds an entry, though that entry's value may still be null. A null
		// element in the list throws NullPointerException at getDimid.
		if(this.contactInfoList != null ) {
			for (CusContactParams info : contactInfoList) {
				if(info.getDimid() == 5) {//电话
					return true;
				}
			}
			
		 }
		return false;
		
	}
	
	/**
	 * 获取最新电话
	 * @return String
	 */
	public String getLatestPhone() {
		// Returns the value of the first dimid 5 entry in list order; for entries with dimid 7, 5,
		// 5 the second entry's value comes back and the third is never read. Null is returned both
		// for a null list and for no match.
		if(this.contactInfoList != null ) {
			for (CusContactParams info : contactInfoList) {
				if(info.getDimid() == 5) {//电话
					return info.getSDimValue();
				}
			}
			
		 }
		return null;
	}
	
	/**
	 * 获取是否有邮箱
	 * @return boolean
	 */
	public boolean hasEmail() {
		// Same scan as hasPhone but with code 7; it agrees with getEmail on whether a match
		// exists, not on whether that match's value is non-null.
		if (this.contactInfoList != null) {
			for (CusContactParams info : contactInfoList) {
				if (info.getDimid() == 7) {// email
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * 获取传真
	 * @return Stirng
	 */
	public String getFax() {
		// First-match scan with code 6; null when the list is null or no entry carries that code.
		if(this.contactInfoList != null ) {
			for (CusContactParams info : contactInfoList) {
				if(info.getDimid() == 6) {//fax
					return info.getSDimValue();
				}
			}
			
		 }
		return null;
	}

	
	/**
	 * 获取邮箱
	 * @return Stirng
	 */
	public String getEmail() {
		// Uses the same code 7 as hasEmail and returns the first matching entry's value in list
		// order, or null.
		if(this.contactInfoList != null ) {
			for (CusContactParams info : contactInfoList) {
				if(info.getDimid() == 7) {//email
					return info.getSDimValue();
				}
			}
			
		 }
		return null;
	}
	
	/**
	 * 获取公司网址
	 * @return Stirng
	 */
	public String getWebUrl() {
		// First-match scan with code 8; null on a null list or when nothing matches.
		if(this.contactInfoList != null ) {
			for (CusContactParams info : contactInfoList) {
				if(info.getDimid() == 8) {//网址
					return info.getSDimValue();
				}
			}
			
		 }
		return null;
	}
	
	/**
	 * 获取微博
	 * @return String
	 */
	public String getWeibo() {
		// First-match scan with code 11; like the other lookups it stops at the first hit, so
		// later entries with the same code are ignored.
		if(this.contactInfoList != null ) {
			for (CusContactParams info : contactInfoList) {
				if(info.getDimid() == 11) {//weibo
					return info.getSDimValue();
				}
			}
			
		 }
		return null;
	}
	
	
	public int getCustomId() {
		return this.customId;
	}
	
	public Date getDAddTime() {
		return this.dAddTime;
	}
	
	public Date getDEditTime() {
		return this.dEditTime;
	}
	
	public Date getDLastTime() {
		return this.dLastTime;
	}
	
	public long getFromId() {
		return this.fromId;
	}
	
	public int getIfLookHigher() {
		return this.ifLookHigher;
	}
	
	public long getIndId() {
		return this.indId;
	}
	
	public String getIndPId() {
		return this.indPId;
	}
	
	public String getLAddPesonId() {
		return this.lAddPesonId;
	}
	
	public long getLCustomHigherId() {
		return this.lCustomHigherId;
	}
	
	public int getLDel() {
		return this.lDel;
	}
	
	/**
	 * May return null, since the field is a boxed Integer that is null until set.
	 */
	public Integer getLDuplicationName() {
		return this.lDuplicationName;
	}
	
	public String getLEditPesonId() {
		return this.lEditPesonId;
	}
	
	public long getLImportantLevel() {
		return this.lImportantLevel;
	}
	
	public int getLIsFollow() {
		return this.lIsFollow;
	}
	
	public int getLOwnerPesonId() {
		return this.lOwnerPesonId;
	}
	
	public int getRoleId() {
		return this.roleId;
	}
	
	public String getSAbbName() {
		return this.sAbbName;
	}
	
	public String getSAddPesonName() {
		return this.sAddPesonName;
	}
	
	public String getSAddress() {
		return this.sAddress;
	}
	
	public String getSCity() {
		return this.sCity;
	}
	
	public String getSCounty() {
		return this.sCounty;
	}
	
	public String getSCustomHigherName() {
		return this.sCustomHigherName;
	}
	
	public String getSCustomName() {
		return this.sCustomName;
	}
	
	public String getSCustomerProduct() {
		return this.sCustomerProduct;
	}
	
	public String getSDepName() {
		return this.sDepName;
	}
	
	public String getSEditPesonName() {
		return this.sEditPesonName;
	}
	
	public String getSFromName() {
		return this.sFromName;
	}
	
	public String getSHeadPic() {
		return this.sHeadPic;
	}
	
	public String getSImportantLevel() {
		return this.sImportantLevel;
	}
	
	public String getSOwnerPesonName() {
		return this.sOwnerPesonName;
	}
	
	public String getSPoint() {
		return this.sPoint;
	}
	
	public String getSProvince() {
		return this.sProvince;
	}
	
	public String getSRemark() {
		return this.sRemark;
	}
	
	public String getSRolePri() {
		return this.sRolePri;
	}
	
	public String getSSpell1() {
		return this.sSpell1;
	}
	
	public String getSSpell2() {
		return this.sSpell2;
	}
	
	public String getSState() {
		return this.sState;
	}
	
	public String getSTag() {
		return this.sTag;
	}
	
	public long getStateId() {
		return this.stateId;
	}
	
	public String getYellowPageId() {
		return this.yellowPageId;
	}
	
	public void setComId(int comId) {
		this.comId = comId;
	}
	
	public void setCustomId(int customId) {
		this.customId = customId;
	}
	
	public void setDAddTime(Date dAddTime) {
		this.dAddTime = dAddTime;
	}
	
	public void setDEditTime(Date dEditTime) {
		this.dEditTime = dEditTime;
	}
	
	public void setDLastTime(Date dLastTime) {
		this.dLastTime = dLastTime;
	}
	
	public void setDepId(String depId) {
		this.depId = depId;
	}
	
	public void setFromId(long fromId) {
		this.fromId = fromId;
	}
	
	public void setIfLookHigher(int ifLookHigher) {
		this.ifLookHigher = ifLookHigher;
	}
	
	public void setIndId(long indId) {
		this.indId = indId;
	}
	
	public void setIndPId(String indPId) {
		this.indPId = indPId;
	}
	
	public void setLAddPesonId(String lAddPesonId) {
		this.lAddPesonId = lAddPesonId;
	}
	
	public void setLCustomHigherId(long lCustomHigherId) {
		this.lCustomHigherId = lCustomHigherId;
	}
	
	public void setLDel(int lDel) {
		this.lDel = lDel;
	}
	
	public void setLDuplicationName(Integer lDuplicationName) {
		this.lDuplicationName = lDuplicationName;
	}
	
	public void setLEditPesonId(String lEditPesonId) {
		this.lEditPesonId = lEditPesonId;
	}
	
	public void setLImportantLevel(long lImportantLevel) {
		this.lImportantLevel = lImportantLevel;
	}
	
	public void setLIsFollow(int lIsFollow) {
		this.lIsFollow = lIsFollow;
	}
	
	public void setLOwnerPesonId(int lOwnerPesonId) {
		this.lOwnerPesonId = lOwnerPesonId;
	}
	
	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}
	
	public void setSAbbName(String sAbbName) {
		this.sAbbName = sAbbName;
	}
	
	public void setSAddPesonName(String sAddPesonName) {
		this.sAddPesonName = sAddPesonName;
	}
	
	public void setSAddress(String sAddress) {
		this.sAddress = sAddress;
	}
	
	public void setSCity(String sCity) {
		this.sCity = sCity;
	}
	
	public void setSCounty(String sCounty) {
		this.sCounty = sCounty;
	}
	
	public void setSCustomHigherName(String sCustomHigherName) {
		this.sCustomHigherName = sCustomHigherName;
	}
	
	public void setSCustomName(String sCustomName) {
		this.sCustomName = sCustomName;
	}
	
	public void setSCustomerProduct(String sCustomerProduct) {
		this.sCustomerProduct = sCustomerProduct;
	}
	
	public void setSDepName(String sDepName) {
		this.sDepName = sDepName;
	}
	
	public void setSDeptName(String sDeptName) {
		this.sDeptName = sDeptName;
	}
	
	public void setSEditPesonName(String sEditPesonName) {
		this.sEditPesonName = sEditPesonName;
	}
	
	public void setSFromName(String sFromName) {
		this.sFromName = sFromName;
	}
	
	public void setSHeadPic(String sHeadPic) {
		this.sHeadPic = sHeadPic;
	}
	
	public void setSImportantLevel(String sImportantLevel) {
		this.sImportantLevel = sImportantLevel;
	}
	
	public void setSOwnerPesonName(String sOwnerPesonName) {
		this.sOwnerPesonName = sOwnerPesonName;
	}
	
	public void setSPoint(String sPoint) {
		this.sPoint = sPoint;
	}
	
	public void setSProvince(String sProvince) {
		this.sProvince = sProvince;
	}
	
	public void setSRemark(String sRemark) {
		this.sRemark = sRemark;
	}
	
	public void setSRolePri(String sRolePri) {
		this.sRolePri = sRolePri;
	}
	
	public void setSSpell1(String sSpell1) {
		this.sSpell1 = sSpell1;
	}
	
	public void setSSpell2(String sSpell2) {
		this.sSpell2 = sSpell2;
	}
	
	public void setSState(String sState) {
		this.sState = sState;
	}
	
	public void setSTag(String sTag) {
		this.sTag = sTag;
	}
	
	public void setStateId(long stateId) {
		this.stateId = stateId;
	}
	
	public void setYellowPageId(String yellowPageId) {
		this.yellowPageId = yellowPageId;
	}


	public String getsIndName() {
		return sIndName;
	}

	public void setsIndName(String sIndName) {
		this.sIndName = sIndName;
	}

	public List<CusContactParams> getContactInfoList() {
		return contactInfoList;
	}

	/**
	 * Stores the caller's list reference as is; later changes to that list show up in every lookup
	 * above without calling this setter again.
	 */
	public void setContactInfoList(List<CusContactParams> contactInfoList) {
		this.contactInfoList = contactInfoList;
	}


    /**
     * Standalone bean for one contact entry: a dimension code (dimid) with its name, value and
     * keyword value, tied to company and customer ids. The lookups above read CusContactParams,
     * not this class. Unlike the outer class, dAddTime is kept here as a String.
     */
    public static class ContactInfo{

		private int comId;
		private int customerId;
		private String dAddTime;
		private int dimid;
		private int relaId;
		private String sDimName;
		private String sDimValue;
		private String sDimValueKeyWord;

		/**
		 * As in the outer constructor, the condition is always false, so every field keeps its
		 * default of 0 or null.
		 */
		public ContactInfo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

		public int getComId() {
			return this.comId;
		}
		
		public int getCustomerId() {
			return this.customerId;
		}
		
		public String getDAddTime() {
			return this.dAddTime;
		}
		
		public int getDimid() {
			return this.dimid;
		}
		
		public int getRelaId() {
			return this.relaId;
		}
		
		public String getSDimName() {
			return this.sDimName;
		}
		
		public String getSDimValue() {
			return this.sDimValue;
		}
		
		public String getSDimValueKeyWord() {
			return this.sDimValueKeyWord;
		}
		
		public void setComId(int comId) {
			this.comId = comId;
		}
		
		public void setCustomerId(int customerId) {
			this.customerId = customerId;
		}
		
		public void setDAddTime(String dAddTime) {
			this.dAddTime = dAddTime;
		}
		
		public void setDimid(int dimid) {
			this.dimid = dimid;
		}
		
		public void setRelaId(int relaId) {
			this.relaId = relaId;
		}
		
		public void setSDimName(String sDimName) {
			this.sDimName = sDimName;
		}
		
		public void setSDimValue(String sDimValue) {
			this.sDimValue = sDimValue;
		}
		
		public void setSDimValueKeyWord(String sDimValueKeyWord) {
			this.sDimValueKeyWord = sDimValueKeyWord;
		}
    }
}
