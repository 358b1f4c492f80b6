/*
 * Mutable bean for one control of a template message, with a no-argument constructor and a getter
 * and setter per field, so a field is set or read only through those accessors.
 */
package com.nd.cloudoffice.joblog.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 模板消息内容控件实体类
 */
public class ContentItem {
    //控件编号
	private int code;          
	//控件类型
	private int type;         
	//控件最大文本长度（针对文本框）
	private int maxlen;       
	//标题
	private String title;       
	//文本内容 
	private String value; 
	//选择项目 
	private List opts;
	//是否必须 
	private boolean must;  
	public ContentItem() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public int getCode() {
		return code;
	}
	public int getMaxlen() {
		return maxlen;
	}
	/**
	 * Returns the raw list as stored, with no element type fixed, unlike TempItemEntity's list of
	 * string maps, so callers must cast elements.
	 */
	public List getOpts() {
		return opts;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	public String getValue() {
		return value;
	}
	/**
	 * Under JavaBeans naming this boolean getter exposes the property "must".
	 */
	public boolean isMust() {
		return must;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMaxlen(int maxlen) {
		this.maxlen = maxlen;
	}
	public void setMust(boolean must) {
		this.must = must;
	}
	public void setOpts(List opts) {
		this.opts = opts;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
