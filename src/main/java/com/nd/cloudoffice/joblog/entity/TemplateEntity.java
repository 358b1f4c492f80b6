package com.nd.cloudoffice.joblog.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;

public class TemplateEntity implements Serializable{
   private long ComId;//组织ID
   private long CtmId;//公共模板ID
   private Date DDate;//创建时间
   private Date DLastDate;//最后修改时间
   private long LPersonId;//最近提交人ID
   private int LType;//模板状态，0草稿，1正常，-1删除
   private long PersonId;//创建者ID
   private String SFrom;//来源，用户自定义
   private String SIcon;//模板图标字符串（必填）
   private String SMemo;//备注
   private String SName;//模板名称
   private String STemp;//模板内容
   private long TmpId;//个人模板ID
   private long TypId;//模板分类ID，0未分类
   /**
    * The key is "sTypName" with a lower-case s, and the accessors getsTypName and setsTypName keep
    * that spelling.
    */
   private String sTypName;
   private String Bdel;
   private String Bsys;
   private String SPersonName;
   private long TpcId;//本地增加：排序索引
   /**
    * Starts false for every new object. setCheck and setIsCheck both write it. Because the reader
    * is isCheck(), the bean property is named "check".
    */
   private boolean isCheck = false;
   private String LOrder;//排列顺序
   
	public TemplateEntity() {
		// never runs; only keeps a class reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public long getTpcId() {
	return TpcId;
}
public void setTpcId(long tpcId) {
	TpcId = tpcId;
}
	public boolean isCheck() {
	return isCheck;
}
public void setCheck(boolean isCheck) {
	this.isCheck = isCheck;
}
	/**
	 * Unlike the other Id accessors, this pair has no annotation, so it is not tied to the key
	 * "PersonId".
	 */
	public long getPersonId() {
	return PersonId;
}
public void setPersonId(long personId) {
	PersonId = personId;
}
	@JSONField(name = "SMemo")
	public String getSMemo() {
		return SMemo;
	}
	@JSONField(name = "STemp")
	public String getSTemp() {
		return STemp;
	}
	@JSONField(name = "TypId")
	public long getTypId() {
		return TypId;
	}
	@JSONField(name = "SIcon")
	public String getSIcon() {
		return SIcon;
	}
	@JSONField(name = "SName")
	public String getSName() {
		return SName;
	}
	@JSONField(name = "Bdel")
	public String getBdel() {
		return Bdel;
	}
	@JSONField(name = "ComId")
	public long getComId() {
		return ComId;
	}
	@JSONField(name = "CtmId")
	public long getCtmId() {
		return CtmId;
	}
	@JSONField(name = "DDate")
	public Date getDDate() {
		return DDate;
	}
	@JSONField(name = "DLastDate")
	public Date getDLastDate() {
		return DLastDate;
	}
	
	@JSONField(name = "LPersonId")
	public long getLPersonId() {
		return LPersonId;
	}
	@JSONField(name = "LType")
	public int getLType() {
		return LType;
	}
	@JSONField(name = "SFrom")
	public String getSFrom() {
		return SFrom;
	}
	@JSONField(name = "SPersonName")
	public String getSPersonName() {
		return SPersonName;
	}
	@JSONField(name = "TmpId")
	public long getTmpId() {
		return TmpId;
	}
	@JSONField(name = "Bsys")
	 public String getBsys() {
		return Bsys;
	}
	public String getLOrder() {
		return LOrder;
	}
	@JSONField(name = "sTypName")
	public String getsTypName() {
		return sTypName;
	}
	/**
	 * Writes the same field as setCheck, so either bean name sets the flag.
	 */
	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	@JSONField(name = "Bdel")
	public void setBdel(String bdel) {
		Bdel = bdel;
	}
	@JSONField(name = "Bsys")
	public void setBsys(String bsys) {
		Bsys = bsys;
	}
	/**
	 * 设置comId
	 * @param comId the comId to set
	 */
	@JSONField(name = "ComId")
	public void setComId(long comId) {
		ComId = comId;
	}
	/**
	 * 设置ctmId
	 * @param ctmId the ctmId to set
	 */
	@JSONField(name = "CtmId")
	public void setCtmId(long ctmId) {
		CtmId = ctmId;
	}
	/**
	 * 设置dDate
	 * @param dDate the dDate to set
	 */
	@JSONField(name = "DDate")
	public void setDDate(Date dDate) {
		DDate = dDate;
	}
	/**
	 * 设置dLastDate
	 * @param dLastDate the dLastDate to set
	 */
	@JSONField(name = "DLastDate")
	public void setDLastDate(Date dLastDate) {
		DLastDate = dLastDate;
	}
	public void setLOrder(String lOrder) {
		LOrder = lOrder;
	}
	/**
	 * 设置lPersonId
	 * @param lPersonId the lPersonId to set
	 */
	@JSONField(name = "LPersonId")
	public void setLPersonId(long lPersonId) {
		LPersonId = lPersonId;
	}
	/**
	 * 设置lType
	 * @param lType the lType to set
	 */
	@JSONField(name = "LType")
	public void setLType(int lType) {
		LType = lType;
	}
	/**
	 * 设置sFrom
	 * @param sFrom the sFrom to set
	 */
	@JSONField(name = "SFrom")
	public void setSFrom(String sFrom) {
		SFrom = sFrom;
	}
	/**
	 * 设置sIcon
	 * @param sIcon the sIcon to set
	 */
	@JSONField(name = "SIcon")
	public void setSIcon(String sIcon) {
		SIcon = sIcon;
	}
	/**
	 * 设置sMemo
	 * @param sMemo the sMemo to set
	 */
	@JSONField(name = "SMemo")
	public void setSMemo(String sMemo) {
		SMemo = sMemo;
	}
	/**
	 * 设置sName
	 * @param sName the sName to set
	 */
	@JSONField(name = "SName")
	public void setSName(String sName) {
		SName = sName;
	}
	/**
	 * 设置sPersonName
	 * @param sPersonName the sPersonName to set
	 */
	@JSONField(name = "SPersonName")
	public void setSPersonName(String sPersonName) {
		SPersonName = sPersonName;
	}
	/**
	 * 设置sTemp
	 * @param sTemp the sTemp to set
	 */
	@JSONField(name = "STemp")
	public void setSTemp(String sTemp) {
		STemp = sTemp;
	}
	/**
	 * 设置tmpId
	 * @param tmpId the tmpId to set
	 */
	@JSONField(name = "TmpId")
	public void setTmpId(long tmpId) {
		TmpId = tmpId;
	}
	/**
	 * 设置typId
	 * @param typId the typId to set
	 */
	@JSONField(name = "TypId")
	public void setTypId(long typId) {
		TypId = typId;
	}
	/**
	 * 设置sTypName
	 * @param sTypName the sTypName to set
	 */
	@JSONField(name = "sTypName")
	public void setsTypName(String sTypName) {
		this.sTypName = sTypName;
	}
	
   
}
