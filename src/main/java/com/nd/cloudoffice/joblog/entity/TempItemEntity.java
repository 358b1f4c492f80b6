/*
 * Serializable bean for one control of a template message. It matches ContentItem but has a long
 * code, an extra text description, and options typed as a list of string-to-string maps.
 */
package com.nd.cloudoffice.joblog.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 模板消息内容控件实体类
 */
public class TempItemEntity implements Serializable{
    //控件编号
	private long code;          
	//控件类型  
	private int type;         
	//控件最大文本长度（针对文本框）
	private int maxlen;       
	//标题
	private String title;       
	//文本内容 
	private String value;
	//文本描述
	private String text;
	//选择项目 
	private List<HashMap<String, String>> opts;
	//是否必须 
	private boolean must;
	public TempItemEntity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public long getCode() {
		return code;
	}
	public int getMaxlen() {
		return maxlen;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this entity.
	 */
	public List<HashMap<String, String>> getOpts() {
		return opts;
	}
	public String getText() {
		return text;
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
	public void setCode(long code) {
		this.code = code;
	}
	public void setMaxlen(int maxlen) {
		this.maxlen = maxlen;
	}
	public void setMust(boolean must) {
		this.must = must;
	}
	/**
	 * Java serialization of this object succeeds only if the list implementation passed in is
	 * Serializable; the HashMap elements and String values already are.
	 */
	public void setOpts(List<HashMap<String, String>> opts) {
		this.opts = opts;
	}
	public void setText(String text) {
		this.text = text;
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
