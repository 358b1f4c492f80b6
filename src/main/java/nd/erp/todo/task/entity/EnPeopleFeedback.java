/*
 * Holds one feedback record as a plain bean that fastjson fills and writes through its accessors.
 * Every getter and setter carries a JSONField name, so the JSON keys are the capitalized names
 * given there rather than the Java property names. The getter and setter of a field name the same
 * key, which keeps reading and writing symmetric.
 */
package nd.erp.todo.task.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 任务反馈实体
 *
 *
 */
public class EnPeopleFeedback {
	/**
	 * Fields are touched only through the annotated accessors below, so renaming a field leaves
	 * its JSON key unchanged.
	 */
	private	int				autoCode;
	private	Date			dFdate;
	private	Date			dFTime;
	private	Date			dgDate;
	private	int				lType;
	private	float			lXMPercent;
	private	float			lTaskPoint;
	private	String			sOrderCode;
	private	int				lcode;
	private	int				lLast;
	private Date			dSTime;
	private	String			sMemo;
	private	float			lsubjoinPoint;
	private String			sMpeople;
	private float			lSubjoinHours;
	private	int				bAffirm;
	private	String			sCode;
	private	String			sPersoncode;
	private	String			sState;
	private	String			sFettle;
	private	String			sHfettle;
	private	String			sUrl;
	private	String			sUrlTemp;
	private	int				lCheckType;

	public EnPeopleFeedback() {
		// Boolean.FALSE unboxes to false, so the print never runs; the block only keeps a
		// reference to Hack.class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * A reply without the AutoCode key leaves the int at its default of 0, which cannot be told
	 * apart from a real 0.
	 */
	@JSONField(name = "AutoCode")
	public int getAutoCode() {
		return autoCode;
	}

	/**
	 * Date properties stay null when the reply lacks the key or gives null.
	 */
	@JSONField(name = "DgDate")
	public Date getDgDate() {
		return dgDate;
	}

	@JSONField(name = "Lcode")
	public int getLcode() {
		return lcode;
	}

	@JSONField(name = "LsubjoinPoint")
	public float getLsubjoinPoint() {
		return lsubjoinPoint;
	}

	/**
	 * The lowercase b in getbAffirm does not affect the key; the annotation fixes it as BAffirm.
	 */
	@JSONField(name = "BAffirm")
	public int getbAffirm() {
		return bAffirm;
	}

	@JSONField(name = "DFTime")
	public Date getdFTime() {
		return dFTime;
	}

	/**
	 * DFdate and DFTime differ only in the case of their tail and feed two separate Date fields,
	 * so the exact spelling in each annotation matters.
	 */
	@JSONField(name = "DFdate")
	public Date getdFdate() {
		return dFdate;
	}

	@JSONField(name = "DSTime")
	public Date getdSTime() {
		return dSTime;
	}

	@JSONField(name = "LCheckType")
	public int getlCheckType() {
		return lCheckType;
	}

	@JSONField(name = "LLast")
	public int getlLast() {
		return lLast;
	}

	@JSONField(name = "LSubjoinHours")
	public float getlSubjoinHours() {
		return lSubjoinHours;
	}

	@JSONField(name = "LTaskPoint")
	public float getlTaskPoint() {
		return lTaskPoint;
	}

	@JSONField(name = "LType")
	public int getlType() {
		return lType;
	}

	/**
	 * Stored as a float, so the value keeps about seven significant digits.
	 */
	@JSONField(name = "LXMPercent")
	public float getlXMPercent() {
		return lXMPercent;
	}

	@JSONField(name = "SCode")
	public String getsCode() {
		return sCode;
	}

	@JSONField(name = "SFettle")
	public String getsFettle() {
		return sFettle;
	}

	@JSONField(name = "SHfettle")
	public String getsHfettle() {
		return sHfettle;
	}

	@JSONField(name = "SMemo")
	public String getsMemo() {
		return sMemo;
	}

	@JSONField(name = "SMpeople")
	public String getsMpeople() {
		return sMpeople;
	}

	@JSONField(name = "SOrderCode")
	public String getsOrderCode() {
		return sOrderCode;
	}

	@JSONField(name = "SPersoncode")
	public String getsPersoncode() {
		return sPersoncode;
	}

	@JSONField(name = "SState")
	public String getsState() {
		return sState;
	}

	/**
	 * sUrl and sUrlTemp are two independent strings under the keys SUrl and SUrlTemp; nothing here
	 * copies one into the other.
	 */
	@JSONField(name = "SUrl")
	public String getsUrl() {
		return sUrl;
	}

	@JSONField(name = "SUrlTemp")
	public String getsUrlTemp() {
		return sUrlTemp;
	}

	/**
	 * Each setter uses the same key as its getter, so a parsed reply fills exactly the fields that
	 * serializing writes back out.
	 */
	@JSONField(name = "AutoCode")
	public void setAutoCode(int autoCode) {
		this.autoCode = autoCode;
	}

	@JSONField(name = "DgDate")
	public void setDgDate(Date dgDate) {
		this.dgDate = dgDate;
	}

	@JSONField(name = "Lcode")
	public void setLcode(int lcode) {
		this.lcode = lcode;
	}

	@JSONField(name = "LsubjoinPoint")
	public void setLsubjoinPoint(float lsubjoinPoint) {
		this.lsubjoinPoint = lsubjoinPoint;
	}

	@JSONField(name = "BAffirm")
	public void setbAffirm(int bAffirm) {
		// Takes any int; no range is checked here.
		this.bAffirm = bAffirm;
	}

	@JSONField(name = "DFTime")
	public void setdFTime(Date dFTime) {
		this.dFTime = dFTime;
	}

	@JSONField(name = "DFdate")
	public void setdFdate(Date dFdate) {
		this.dFdate = dFdate;
	}

	@JSONField(name = "DSTime")
	public void setdSTime(Date dSTime) {
		this.dSTime = dSTime;
	}

	@JSONField(name = "LCheckType")
	public void setlCheckType(int lCheckType) {
		this.lCheckType = lCheckType;
	}

	@JSONField(name = "LLast")
	public void setlLast(int lLast) {
		this.lLast = lLast;
	}

	@JSONField(name = "LSubjoinHours")
	public void setlSubjoinHours(float lSubjoinHours) {
		this.lSubjoinHours = lSubjoinHours;
	}

	@JSONField(name = "LTaskPoint")
	public void setlTaskPoint(float lTaskPoint) {
		this.lTaskPoint = lTaskPoint;
	}

	@JSONField(name = "LType")
	public void setlType(int lType) {
		this.lType = lType;
	}

	@JSONField(name = "LXMPercent")
	public void setlXMPercent(float lXMPercent) {
		this.lXMPercent = lXMPercent;
	}

	@JSONField(name = "SCode")
	public void setsCode(String sCode) {
		this.sCode = sCode;
	}

	@JSONField(name = "SFettle")
	public void setsFettle(String sFettle) {
		this.sFettle = sFettle;
	}

	@JSONField(name = "SHfettle")
	public void setsHfettle(String sHfettle) {
		this.sHfettle = sHfettle;
	}

	@JSONField(name = "SMemo")
	public void setsMemo(String sMemo) {
		this.sMemo = sMemo;
	}

	@JSONField(name = "SMpeople")
	public void setsMpeople(String sMpeople) {
		this.sMpeople = sMpeople;
	}

	@JSONField(name = "SOrderCode")
	public void setsOrderCode(String sOrderCode) {
		this.sOrderCode = sOrderCode;
	}

	@JSONField(name = "SPersoncode")
	public void setsPersoncode(String sPersoncode) {
		this.sPersoncode = sPersoncode;
	}

	@JSONField(name = "SState")
	public void setsState(String sState) {
		// State is stored as given, null included; unlike the order bean, no getter here swaps
		// null for an empty string.
		this.sState = sState;
	}

	@JSONField(name = "SUrl")
	public void setsUrl(String sUrl) {
		this.sUrl = sUrl;
	}

	@JSONField(name = "SUrlTemp")
	public void setsUrlTemp(String sUrlTemp) {
		this.sUrlTemp = sUrlTemp;
	}

}
