/*
 * Describes one picture: height and width as floats, extension, name, path, size, type and a local
 * path. Each accessor except those of localPath pins its fastjson key; ChatRecordData and
 * ChatRecordListItemData hold these in picList.
 */
package com.nd.cloudoffice.chatrecord.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class ChatRecordPic implements Serializable{
	private float height;
	private String localPath;
	/**
	 * These five fields are protected, so same-package code and subclasses can read or write them
	 * without going through the setters.
	 */
	protected String sext;
	protected String sname;
	protected String spath;
	/**
	 * Kept as a string, so any size arithmetic needs the caller to parse it first.
	 */
	protected String ssize;
	protected String type;
	private float width;
	
	public ChatRecordPic() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@JSONField(name = "height")
	public float getHeight() {
		return height;
	}
	public String getLocalPath() {
		return localPath;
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
	@JSONField(name = "ssize")
	public String getSsize() {
		return ssize;
	}
	@JSONField(name = "type")
	public String getType() {
		return type;
	}
	@JSONField(name = "width")
	public float getWidth() {
		return width;
	}
	@JSONField(name = "height")
	public void setHeight(float height) {
		this.height = height;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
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
	@JSONField(name = "ssize")
	public void setSsize(String ssize) {
		this.ssize = ssize;
	}
	@JSONField(name = "type")
	public void setType(String type) {
		this.type = type;
	}
	@JSONField(name = "width")
	public void setWidth(float width) {
		this.width = width;
	}
}
