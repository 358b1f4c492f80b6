/*
 * Holds a person's code, name, PY string, class code and department code as plain Strings that
 * fastjson maps by the exact keys in the @JSONField annotations. Because the class implements
 * Serializable, instances can go through Java serialization, for example inside EnSyncBaseData's
 * Persons list. It declares no DB_TableName or ColumnNames constants.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class EnPerson implements Serializable{
	private String sPersonCode;
	private String sPersonName;
	private String sPersonPY;
	private String sClassCode;
	private String sDepCode;

	/**
	 * Every field starts as null until a setter or the JSON parser assigns it.
	 */
	public EnPerson() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@JSONField(name="sPersonCode")
	public String getsPersonCode() {
		return sPersonCode;
	}
	
	@JSONField(name="sPersonCode")
	public void setsPersonCode(String sPersonCode) {
		this.sPersonCode = sPersonCode;
	}
	
	@JSONField(name="sPersonName")
	public String getsPersonName() {
		return sPersonName;
	}
	
	@JSONField(name="sPersonName")
	public void setsPersonName(String sPersonName) {
		this.sPersonName = sPersonName;
	}
	
	@JSONField(name="sPersonPY")
	public String getsPersonPY() {
		return sPersonPY;
	}
	
	@JSONField(name="sPersonPY")
	public void setsPersonPY(String sPersonPY) {
		this.sPersonPY = sPersonPY;
	}
	
	@JSONField(name="sClassCode")
	public String getsClassCode() {
		return sClassCode;
	}
	
	@JSONField(name="sClassCode")
	public void setsClassCode(String sClassCode) {
		this.sClassCode = sClassCode;
	}
	
	@JSONField(name="sDepCode")
	public String getsDepCode() {
		return sDepCode;
	}
	
	@JSONField(name="sDepCode")
	public void setsDepCode(String sDepCode) {
		this.sDepCode = sDepCode;
	}
}
