/*
 * Describes one attachment as a JSON-bound bean: each getter and setter carries a fastjson
 * JSONField name equal to its field, so the same key is used both when parsing and when writing
 * JSON. It also implements Serializable, so instances can be written with Java serialization.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/***
 * 文件实体类
 */
public class BusFile implements Serializable {

	private int attachId;
	private long bussId;
	/**
	 * Kept as the raw text from JSON; nothing here parses it as a date.
	 */
	private String daddTime;
	/**
	 * height and width are ints, so they stay 0 when the JSON has no such key.
	 */
	private int height;
	private int isDelPri;
	/**
	 * The key really is spelled "pesonId", so renaming it here would stop it binding to incoming
	 * JSON.
	 */
	private String pesonId;
	private String sext;
	private String sname;
	private String spath;
	private String spesonName;
	/**
	 * Size is held as text, not a number, exactly as received.
	 */
	private String ssize;
	private String stype;
	private int width;

	/**
	 * The annotation on the getter names the key for writing; the matching one on the setter names
	 * the key for reading.
	 */
	@JSONField(name = "attachId")
	public int getAttachId() {
		return attachId;
	}

	@JSONField(name = "bussId")
	public long getBussId() {
		return bussId;
	}

	@JSONField(name = "daddTime")
	public String getDaddTime() {
		return daddTime;
	}

	@JSONField(name = "height")
	public int getHeight() {
		return height;
	}

	@JSONField(name = "isDelPri")
	public int getIsDelPri() {
		return isDelPri;
	}

	@JSONField(name = "pesonId")
	public String getPesonId() {
		return pesonId;
	}

	@JSONField(name = "sext")
	public String getSext() {
		return sext;
	}

	@JSONField(name = "sname")
	public String getSname() {
		return sname;
	}

	@JSONField(name = "spath")
	public String getSpath() {
		return spath;
	}

	@JSONField(name = "spesonName")
	public String getSpesonName() {
		return spesonName;
	}

	@JSONField(name = "ssize")
	public String getSsize() {
		return ssize;
	}

	@JSONField(name = "stype")
	public String getStype() {
		return stype;
	}

	@JSONField(name = "width")
	public int getWidth() {
		return width;
	}

	@JSONField(name = "attachId")
	public void setAttachId(int attachId) {
		this.attachId = attachId;
	}

	@JSONField(name = "bussId")
	public void setBussId(long bussId) {
		this.bussId = bussId;
	}

	@JSONField(name = "daddTime")
	public void setDaddTime(String daddTime) {
		this.daddTime = daddTime;
	}

	@JSONField(name = "height")
	public void setHeight(int height) {
		this.height = height;
	}

	@JSONField(name = "isDelPri")
	public void setIsDelPri(int isDelPri) {
		this.isDelPri = isDelPri;
	}

	@JSONField(name = "pesonId")
	public void setPesonId(String pesonId) {
		this.pesonId = pesonId;
	}

	@JSONField(name = "sext")
	public void setSext(String sext) {
		this.sext = sext;
	}

	@JSONField(name = "sname")
	public void setSname(String sname) {
		this.sname = sname;
	}

	@JSONField(name = "spath")
	public void setSpath(String spath) {
		this.spath = spath;
	}

	@JSONField(name = "spesonName")
	public void setSpesonName(String spesonName) {
		this.spesonName = spesonName;
	}

	@JSONField(name = "ssize")
	public void setSsize(String ssize) {
		this.ssize = ssize;
	}

	@JSONField(name = "stype")
	public void setStype(String stype) {
		this.stype = stype;
	}

	@JSONField(name = "width")
	public void setWidth(int width) {
		this.width = width;
	}
}
