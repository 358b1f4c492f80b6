/*
 * Holds one task order as a fastjson bean. The JSONField name on each accessor gives the JSON key.
 * The only logic is in getState, which turns a missing state into an empty string. Instances are
 * used on their own and inside the order-list and task-detail beans.
 */
package nd.erp.todo.task.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

/**
 * 人员任务实体
 *
 *
 */
public class EnPeopleOrder {
	/** 单号 */
	private String					code;
	/**
	 * OrderClass and DelayTimes are capitalized field names; their setters assign them without
	 * this., which works because the parameter names start in lowercase.
	 */
	private String					OrderClass;
	private int						DelayTimes;
	private Date					dDate;
	private Date					demDate;
	private String					mark;
	private String					depDemandTemp;
	private String					lType;
	private String					xmCode;
	private String					xmName;
	private String					sPersoncode;
	private String					sMPeople;
	private String					state;
	private String					projectName;
	private int						lFcode;
	/**
	 * Held as a double here, while the feedback bean stores its lXMPercent as a float.
	 */
	private double					lXMPercent;
	private String					sInDepCode;
	private String					sInPersonName;
	private String					sInPersoncode;
	private String					sOuDepCode;
	private String					sOuPeople;
	private String					sOuPersonCode;

	public EnPeopleOrder() {
		// Boolean.FALSE unboxes to false, so the print never runs; the block only keeps a
		// reference to Hack.class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name = "Code")
	public String getCode() {
		return code;
	}

	@JSONField(name = "DDate")
	public Date getDDate() {
		return dDate;
	}

	/**
	 * A reply without DelayTimes leaves the count at 0.
	 */
	@JSONField(name = "DelayTimes")
	public int getDelayTimes() {
		return DelayTimes;
	}

	@JSONField(name = "DemDate")
	public Date getDemDate() {
		return demDate;
	}

	@JSONField(name = "DepDemandTemp")
	public String getDepDemandTemp() {
		return depDemandTemp;
	}

	@JSONField(name = "LType")
	public String getLType() {
		return lType;
	}

	@JSONField(name = "Mark")
	public String getMark() {
		return mark;
	}

	@JSONField(name = "OrderClass")
	public String getOrderClass() {
		return OrderClass;
	}

	/**
	 * The accessors name the property personCode, but it is read and written under the key
	 * SPersoncode, the same key the feedback bean uses for its person code.
	 */
	@JSONField(name = "SPersoncode")
	public String getPersonCode() {
		return sPersoncode;
	}

	@JSONField(name = "ProjectName")
	public String getProjectName() {
		return projectName;
	}

	/**
	 * Null and empty both come back as an empty string, so callers can compare or display the
	 * state without a null check. The field itself may still hold null.
	 */
	@JSONField(name = "State")
	public String getState() {
		return (TextUtils.isEmpty(state)) ? "" : state;
	}

	@JSONField(name = "XmCode")
	public String getXmCode() {
		return xmCode;
	}

	@JSONField(name = "XmName")
	public String getXmName() {
		return xmName;
	}
	@JSONField(name = "LFcode")
	public int getlFcode() {
		return lFcode;
	}
	/**
	 * This key begins with a lowercase l, unlike the other keys in this class; the getter and
	 * setter must keep the same spelling.
	 */
	@JSONField(name = "lXMPercent")
	public double getlXMPercent() {
		return lXMPercent;
	}

	@JSONField(name = "SInDepCode")
	public String getsInDepCode() {
		return sInDepCode;
	}

	@JSONField(name = "SInPersonName")
	public String getsInPersonName() {
		return sInPersonName;
	}

	@JSONField(name = "SInPersoncode")
	public String getsInPersoncode() {
		return sInPersoncode;
	}

	@JSONField(name = "SMPeople")
	public String getsMPeople() {
		return sMPeople;
	}

	@JSONField(name = "SOuDepCode")
	public String getsOuDepCode() {
		return sOuDepCode;
	}

	@JSONField(name = "SOuPeople")
	public String getsOuPeople() {
		return sOuPeople;
	}

	@JSONField(name = "SOuPersonCode")
	public String getsOuPersonCode() {
		return sOuPersonCode;
	}
	/**
	 * Setters mirror the getter keys, so a parsed order serializes back under the same names.
	 */
	@JSONField(name = "Code")
	public void setCode(String code) {
		this.code = code;
	}

	@JSONField(name = "DDate")
	public void setDDate(Date dDate) {
		this.dDate = dDate;
	}

	@JSONField(name = "DelayTimes")
	public void setDelayTimes(int delayTimes) {
		// Assigns the capitalized field DelayTimes; the lowercase parameter does not shadow it.
		DelayTimes = delayTimes;
	}

	@JSONField(name = "DemDate")
	public void setDemDate(Date demDate) {
		this.demDate = demDate;
	}
	@JSONField(name = "DepDemandTemp")
	public void setDepDemandTemp(String depDemandTemp) {
		this.depDemandTemp = depDemandTemp;
	}

	@JSONField(name = "LType")
	public void setLType(String lType) {
		this.lType = lType;
	}

	@JSONField(name = "Mark")
	public void setMark(String mark) {
		this.mark = mark;
	}
	@JSONField(name = "OrderClass")
	public void setOrderClass(String orderClass) {
		OrderClass = orderClass;
	}

	@JSONField(name = "SPersoncode")
	public void setPersonCode(String sPersoncode) {
		this.sPersoncode = sPersoncode;
	}
	@JSONField(name = "ProjectName")
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * Stores the value as given, null included; only getState replaces it on the way out.
	 */
	@JSONField(name = "State")
	public void setState(String state) {
		this.state = state;
	}

	@JSONField(name = "XmCode")
	public void setXmCode(String xmCode) {
		this.xmCode = xmCode;
	}

	@JSONField(name = "XmName")
	public void setXmName(String xmName) {
		this.xmName = xmName;
	}
	@JSONField(name = "LFcode")
	public void setlFcode(int lFcode) {
		this.lFcode = lFcode;
	}
	@JSONField(name = "lXMPercent")
	public void setlXMPercent(double lXMPercent) {
		this.lXMPercent = lXMPercent;
	}
	@JSONField(name = "SInDepCode")
	public void setsInDepCode(String sInDepCode) {
		this.sInDepCode = sInDepCode;
	}
	@JSONField(name = "SInPersonName")
	public void setsInPersonName(String sInPersonName) {
		this.sInPersonName = sInPersonName;
	}
	@JSONField(name = "SInPersoncode")
	public void setsInPersoncode(String sInPersoncode) {
		this.sInPersoncode = sInPersoncode;
	}
	@JSONField(name = "SMPeople")
	public void setsMPeople(String sMPeople) {
		this.sMPeople = sMPeople;
	}
	@JSONField(name = "SOuDepCode")
	public void setsOuDepCode(String sOuDepCode) {
		this.sOuDepCode = sOuDepCode;
	}
	@JSONField(name = "SOuPeople")
	public void setsOuPeople(String sOuPeople) {
		this.sOuPeople = sOuPeople;
	}
	@JSONField(name = "SOuPersonCode")
	public void setsOuPersonCode(String sOuPersonCode) {
		this.sOuPersonCode = sOuPersonCode;
	}
}
