package com.nd.cloudoffice.joblog.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * ClassName: RepWorklog<br/>
 * Function: 获取日志列表 Response
 */
public class RepWorklog implements Serializable {

	private long ComId ;
	private String BReaded;
	private long CtmId ;
	private Date DDate ;
	/**
	 * The key is "dLastDate" with a lower-case d, while RepCopy uses "DLastDate", so the two
	 * classes do not share this key.
	 */
	private Date dLastDate;
	private int LComment ;
	private int LReaded ;
	private long PersonId;
	private String PersonName ;
	private long WrkId ;
	/**
	 * The key is "lType" with a lower-case l, while TemplateEntity uses "LType".
	 */
	private int lType ;
	private String SContent ;
	private String STemplate ;
	private int Lflag;
	private String SctmName ;
	private int Lattachnum ;
	private String BDel ;
	/**
	 * Set only from its own key. Nothing here keeps it in step with the size of copyList.
	 */
	private int LCopyNum ;
	
	/**
	 * The lists stay null when their key is absent, because the field has no initial value and the
	 * setter is never called. The getters return the stored list itself, so callers must check for
	 * null and share any changes.
	 */
	private List<RepAttach> AttachList;
	private List<RepComment> CommentList;
	/**
	 * The field is lower-case copyList, but the key is "CopyList", matching the other list keys.
	 */
	private List<RepCopy> copyList;
	
	/**
	 * Keep this public no-arg constructor: fastjson creates the object with it before filling it
	 * through the annotated setters.
	 */
	public RepWorklog() {
		// never runs; only keeps a class reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@JSONField(name = "ComId")
	public long getComId() {
		return ComId;
	}
	@JSONField(name = "BReaded")
	public String getBReaded() {
		return BReaded;
	}
	@JSONField(name = "CtmId")
	public long getCtmId() {
		return CtmId;
	}
	@JSONField(name = "DDate")
	public Date getDDate() {
		return DDate;
	}
	@JSONField(name = "dLastDate")
	public Date getdLastDate() {
		return dLastDate;
	}
	@JSONField(name = "LComment")
	public int getLComment() {
		return LComment;
	}
	@JSONField(name = "LReaded")
	public int getLReaded() {
		return LReaded;
	}
	
	@JSONField(name = "PersonId")
	public long getPersonId() {
		return PersonId;
	}
	@JSONField(name = "PersonName")
	public String getPersonName() {
		return PersonName;
	}
	@JSONField(name = "WrkId")
	public long getWrkId() {
		return WrkId;
	}
	@JSONField(name = "lType")
	public int getlType() {
		return lType;
	}
	@JSONField(name = "SContent")
	public String getSContent() {
		return SContent;
	}
	@JSONField(name = "STemplate")
	public String getSTemplate() {
		return STemplate;
	}
	@JSONField(name = "Lflag")
	public int getLflag() {
		return Lflag;
	}
	@JSONField(name = "SctmName")
	public String getSctmName() {
		return SctmName;
	}
	@JSONField(name = "Lattachnum")
	public int getLattachnum() {
		return Lattachnum;
	}
	@JSONField(name = "BDel")
	public String getBDel() {
		return BDel;
	}
	@JSONField(name = "AttachList")
	public List<RepAttach> getAttachList() {
		return AttachList;
	}
	@JSONField(name = "CommentList")
	public List<RepComment> getCommentList() {
		return CommentList;
	}
	

	@JSONField(name = "CopyList")
	public List<RepCopy> getCopyList() {
		return copyList;
	}
	
	@JSONField(name = "LCopyNum")
	public int getLCopyNum() {
		return LCopyNum;
	}
	/**
	 * 设置bReaded
	 * @param bReaded the bReaded to set
	 */
	@JSONField(name = "BReaded")
	public void setBReaded(String bReaded) {
		BReaded = bReaded;
	}
	/**
	 * 设置ComId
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
	@JSONField(name = "dLastDate")
	public void setdLastDate(Date dLastDate) {
		this.dLastDate = dLastDate;
	}
	/**
	 * 设置lComment
	 * @param lComment the lComment to set
	 */
	@JSONField(name = "LComment")
	public void setLComment(int lComment) {
		LComment = lComment;
	}
	/**
	 * 设置lReaded
	 * @param lReaded the lReaded to set
	 */
	@JSONField(name = "LReaded")
	public void setLReaded(int lReaded) {
		LReaded = lReaded;
	}
	/**
	 * 设置personId
	 * @param personId the personId to set
	 */
	@JSONField(name = "PersonId")
	public void setPersonId(long personId) {
		PersonId = personId;
	}
	/**
	 * 设置personName
	 * @param personName the personName to set
	 */
	@JSONField(name = "PersonName")
	public void setPersonName(String personName) {
		PersonName = personName;
	}
	/**
	 * 设置wrkId
	 * @param wrkId the wrkId to set
	 */
	@JSONField(name = "WrkId")
	public void setWrkId(long wrkId) {
		WrkId = wrkId;
	}
	/**
	 * 设置ltype
	 * @param ltype the ltype to set
	 */
	@JSONField(name = "lType")
	public void setlType(int ltype) {
		this.lType = ltype;
	}
	/**
	 * 设置sContent
	 * @param sContent the sContent to set
	 */
	@JSONField(name = "SContent")
	public void setSContent(String sContent) {
		SContent = sContent;
	}
	/**
	 * 设置sTemplate
	 * @param sTemplate the sTemplate to set
	 */
	@JSONField(name = "STemplate")
	public void setSTemplate(String sTemplate) {
		STemplate = sTemplate;
	}
	/**
	 * 设置lflag
	 * @param lflag the lflag to set
	 */
	@JSONField(name = "Lflag")
	public void setLflag(int lflag) {
		Lflag = lflag;
	}
	/**
	 * 设置sctmName
	 * @param sctmName the sctmName to set
	 */
	@JSONField(name = "SctmName")
	public void setSctmName(String sctmName) {
		SctmName = sctmName;
	}
	/**
	 * 设置lattachnum
	 * @param lattachnum the lattachnum to set
	 */
	@JSONField(name = "Lattachnum")
	public void setLattachnum(int lattachnum) {
		Lattachnum = lattachnum;
	}
	/**
	 * 设置bDel
	 * @param bDel the bDel to set
	 */
	@JSONField(name = "BDel")
	public void setBDel(String bDel) {
		BDel = bDel;
	}
	/**
	 * 设置attachList
	 * @param attachList the attachList to set
	 */
	@JSONField(name = "AttachList")
	public void setAttachList(List<RepAttach> attachList) {
		AttachList = attachList;
	}
	/**
	 * 设置commentList
	 * @param commentList the commentList to set
	 */
	@JSONField(name = "CommentList")
	public void setCommentList(List<RepComment> commentList) {
		CommentList = commentList;
	}

	/**
	 * 设置copyList
	 * @param copyList the copyList to set
	 */
	@JSONField(name = "CopyList")
	public void setCopyList(List<RepCopy> copyList) {
		this.copyList = copyList;
	}
	
	/**
	 * 设置lCopyNum
	 * @param lCopyNum the lCopyNum to set
	 */
	@JSONField(name = "LCopyNum")
	public void setLCopyNum(int lCopyNum) {
		LCopyNum = lCopyNum;
	}
	
}
