/*
 * Holds one form record as a plain bean that fastjson reads and writes. Each getter and setter is
 * annotated so the JSON keys keep the capitalized field names, such as "ComId" and "PageCode". No
 * logic runs beyond storing values.
 */
package com.nd.erp.esop.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 表单的对象
 */
public class FormVertion {
	/**
	 * The four int fields read as 0 when their key is absent from the JSON, so a stored 0 cannot
	 * be told apart from a missing value.
	 */
	private int ComId;
	private int FormDataId;
	private int FormTempId;
	private int Indexno;
	/**
	 * PageCode is a boxed Long, so unlike the int fields it stays null when its key is missing;
	 * callers that unbox it must check for null first.
	 */
	private Long PageCode;
	private String SvoucherType;
	private String UseLocalStorage;
	private String Version;
	
	@JSONField(name = "ComId")
	public int getComId() {
		return ComId;
	}
	@JSONField(name = "FormDataId")
	public int getFormDataId() {
		return FormDataId;
	}
	@JSONField(name = "FormTempId")
	public int getFormTempId() {
		return FormTempId;
	}
	@JSONField(name = "Indexno")
	public int getIndexno() {
		return Indexno;
	}
	@JSONField(name = "PageCode")
	public Long getPageCode() {
		return PageCode;
	}
	@JSONField(name = "SvoucherType")
	public String getSvoucherType() {
		return SvoucherType;
	}
	@JSONField(name = "UseLocalStorage")
	public String getUseLocalStorage() {
		return UseLocalStorage;
	}
	@JSONField(name = "Version")
	public String getVersion() {
		return Version;
	}
	@JSONField(name = "ComId")
	public void setComId(int comId) {
		ComId = comId;
	}
	@JSONField(name = "FormDataId")
	public void setFormDataId(int formDataId) {
		FormDataId = formDataId;
	}
	@JSONField(name = "FormTempId")
	public void setFormTempId(int formTempId) {
		FormTempId = formTempId;
	}
	@JSONField(name = "Indexno")
	public void setIndexno(int indexno) {
		Indexno = indexno;
	}
	@JSONField(name ="PageCode")
	public void setPageCode(Long pageCode) {
		PageCode = pageCode;
	}
	@JSONField(name = "SvoucherType")
	public void setSvoucherType(String svoucherType) {
		SvoucherType = svoucherType;
	}
	@JSONField(name = "UseLocalStorage")
	public void setUseLocalStorage(String useLocalStorage) {
		UseLocalStorage = useLocalStorage;
	}
	@JSONField(name = "Version")
	public void setVersion(String version) {
		Version = version;
	}
	
  
}
