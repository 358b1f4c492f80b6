/*
 * Holds one project's code, name, FCode, PY string, deletion and finish flags, grade and AutoCode,
 * serialized with fastjson through annotated accessors. The class also implements Serializable, so
 * it can sit in EnSyncBaseData's Projects list through Java serialization.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class EnProject implements Serializable{
	private String sXmCode;
	private String sXmName;
	private String sXmFCode;
	private String sXmPY;
	/**
	 * bdel, bIsFinish and lXmGrade are plain ints; nothing here limits them to 0 and 1 or to any
	 * other range.
	 */
	private int bdel;
	private int bIsFinish;
	private int lXmGrade;

	
	/**
	 * AutoCode is the only property that also has a Jackson annotation, placed on the field, so
	 * Jackson and fastjson (through the accessors below) both use the key AutoCode; the other
	 * properties have only fastjson names.
	 */
	@JsonProperty("AutoCode")  
	private int AutoCode;

	public EnProject() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@JSONField(name="sXmCode")
	public String getsXmCode() {
		return sXmCode;
	}
	@JSONField(name="sXmCode")
	public void setsXmCode(String sXmCode) {
		this.sXmCode = sXmCode;
	}
	
	@JSONField(name="sXmName")
	public String getsXmName() {
		return sXmName;
	}
	@JSONField(name="sXmName")
	public void setsXmName(String sXmName) {
		this.sXmName = sXmName;
	}
	
	@JSONField(name="sXmFCode")
	public String getsXmFCode() {
		return sXmFCode;
	}
	@JSONField(name="sXmFCode")
	public void setsXmFCode(String sXmFCode) {
		this.sXmFCode = sXmFCode;
	}
	
	@JSONField(name="sXmPY")
	public String getsXmPY() {
		return sXmPY;
	}
	@JSONField(name="sXmPY")
	public void setsXmPY(String sXmPY) {
		this.sXmPY = sXmPY;
	}
	
	@JSONField(name="bdel")
	public int getBdel() {
		return bdel;
	}
	@JSONField(name="bdel")
	public void setBdel(int bdel) {
		this.bdel = bdel;
	}
	
	@JSONField(name="bIsFinish")
	public int getbIsFinish() {
		return bIsFinish;
	}
	@JSONField(name="bIsFinish")
	public void setbIsFinish(int bIsFinish) {
		this.bIsFinish = bIsFinish;
	}
	
	@JSONField(name="lXmGrade")
	public int getlXmGrade() {
		return lXmGrade;
	}
	@JSONField(name="lXmGrade")
	public void setlXmGrade(int lXmGrade) {
		this.lXmGrade = lXmGrade;
	}
	@JSONField(name="AutoCode")
	public int getAutoCode() {
		return AutoCode;
	}
	@JSONField(name="AutoCode")
	public void setAutoCode(int autoCode) {
		this.AutoCode = autoCode;
	}
}
