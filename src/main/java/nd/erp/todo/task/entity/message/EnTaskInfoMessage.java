/*
 * Holds one task notification as a plain bean for fastjson. Each of its 19 fields has a getter and
 * a setter, and every one of these carries a @JSONField name equal to the field name with its
 * first letter in upper case, for example lTaskCode becomes "LTaskCode". So JSON written from this
 * object and JSON read into it use the same keys. Nothing here checks or changes a value; each
 * accessor only reads or writes its field.
 */
package nd.erp.todo.task.entity.message;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * A new instance starts with integer fields at 0, most string fields at "" and the three dates at
 * null, so an absent JSON key leaves these defaults in place.
 */
public class EnTaskInfoMessage {
	private int code; //附件编号
	private int lTaskCode; //任务编号
	private int lState; //任务状态
	/**
	 * Unlike the other string fields this one starts as null rather than "", so code that reads
	 * getsMnuCode before any setter or JSON value arrives must handle null.
	 */
	private String sMnuCode=null; //功能识别码
	private String sODepCode=""; //任务发送部门代码
	private String sIDepCode=""; //任务执行部门代码
	private String sOPersonCode=""; //任务发送人代码
	private String sIPersonCode=""; //任务执行人代码
	private String sTitle=""; //任务标题
	private String sMemo=""; //任务说明
	private String sLinkAdd=""; //链接地址
	/**
	 * The three Date fields start as null, not as the current time; fastjson fills them only when
	 * the matching key ("DDate", "DDemDate", "DReDate") is present.
	 */
	private Date dDate=null; //任务发送日期（记录保存日期）
	private String sFettle=""; //任务处理批复
	private Date dDemDate=null; //任务要求处理日期
	private Date dReDate=null; //任务处理日期
	private int bView; //0:/1:已察看查看
	private int AutoCode; //IU-自动编号
	private String sXMFCode=""; //项目编号
	/**
	 * Despite the l prefix that the int fields lTaskCode and lState also use, this field is a
	 * String; its JSON key is "LType" and its accessors are getLType and setLType.
	 */
	private String lType=""; //系统功能
	
	@JSONField(name="AutoCode")
	public int getAutoCode() {
		return AutoCode;
	}
	@JSONField(name="Code")
	public int getCode() {
		return code;
	}
	@JSONField(name="LType")
	public String getLType() {
		return lType;
	}
	@JSONField(name="BView")
	public int getbView() {
		return bView;
	}
	@JSONField(name="DDate")
	public Date getdDate() {
		return dDate;
	}
	@JSONField(name="DDemDate")
	public Date getdDemDate() {
		return dDemDate;
	}
	@JSONField(name="DReDate")
	public Date getdReDate() {
		return dReDate;
	}
	@JSONField(name="LState")
	public int getlState() {
		return lState;
	}
	@JSONField(name="LTaskCode")
	public int getlTaskCode() {
		return lTaskCode;
	}
	@JSONField(name="SFettle")
	public String getsFettle() {
		return sFettle;
	}
	@JSONField(name="SIDepCode")
	public String getsIDepCode() {
		return sIDepCode;
	}
	@JSONField(name="SIPersonCode")
	public String getsIPersonCode() {
		return sIPersonCode;
	}
	@JSONField(name="SLinkAdd")
	public String getsLinkAdd() {
		return sLinkAdd;
	}
	@JSONField(name="SMemo")
	public String getsMemo() {
		return sMemo;
	}
	@JSONField(name="SMnuCode")
	public String getsMnuCode() {
		return sMnuCode;
	}
	@JSONField(name="SODepCode")
	public String getsODepCode() {
		return sODepCode;
	}
	@JSONField(name="SOPersonCode")
	public String getsOPersonCode() {
		return sOPersonCode;
	}
	@JSONField(name="STitle")
	public String getsTitle() {
		return sTitle;
	}
	@JSONField(name="SXMFCode")
	public String getsXMFCode() {
		return sXMFCode;
	}
	/**
	 * On setters the same names set the keys fastjson reads when parsing. This keeps serialize and
	 * parse symmetric, so a round trip restores every field.
	 */
	@JSONField(name="AutoCode")
	public void setAutoCode(int autoCode) {
		AutoCode = autoCode;
	}
	@JSONField(name="Code")
	public void setCode(int code) {
		this.code = code;
	}
	@JSONField(name="LType")
	public void setLType(String lType) {
		this.lType = lType;
	}
	@JSONField(name="BView")
	public void setbView(int bView) {
		this.bView = bView;
	}
	@JSONField(name="DDate")
	public void setdDate(Date dDate) {
		this.dDate = dDate;
	}
	@JSONField(name="DDemDate")
	public void setdDemDate(Date dDemDate) {
		this.dDemDate = dDemDate;
	}
	@JSONField(name="DReDate")
	public void setdReDate(Date dReDate) {
		this.dReDate = dReDate;
	}
	@JSONField(name="LState")
	public void setlState(int lState) {
		this.lState = lState;
	}
	@JSONField(name="LTaskCode")
	public void setlTaskCode(int lTaskCode) {
		this.lTaskCode = lTaskCode;
	}
	@JSONField(name="SFettle")
	public void setsFettle(String sFettle) {
		this.sFettle = sFettle;
	}
	@JSONField(name="SIDepCode")
	public void setsIDepCode(String sIDepCode) {
		this.sIDepCode = sIDepCode;
	}
	@JSONField(name="SIPersonCode")
	public void setsIPersonCode(String sIPersonCode) {
		this.sIPersonCode = sIPersonCode;
	}
	@JSONField(name="SLinkAdd")
	public void setsLinkAdd(String sLinkAdd) {
		this.sLinkAdd = sLinkAdd;
	}
	@JSONField(name="SMemo")
	public void setsMemo(String sMemo) {
		this.sMemo = sMemo;
	}
	@JSONField(name="SMnuCode")
	public void setsMnuCode(String sMnuCode) {
		this.sMnuCode = sMnuCode;
	}
	@JSONField(name="SODepCode")
	public void setsODepCode(String sODepCode) {
		this.sODepCode = sODepCode;
	}
	@JSONField(name="SOPersonCode")
	public void setsOPersonCode(String sOPersonCode) {
		this.sOPersonCode = sOPersonCode;
	}
	@JSONField(name="STitle")
	public void setsTitle(String sTitle) {
		this.sTitle = sTitle;
	}
	@JSONField(name="SXMFCode")
	public void setsXMFCode(String sXMFCode) {
		this.sXMFCode = sXMFCode;
	}
}
