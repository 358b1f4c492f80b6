/*
 * Serializable holder for a file's description: two double dimensions and five string fields. It
 * only exposes plain getters and setters, with no validation or defaults, so unset strings stay
 * null and unset dimensions stay 0.0.
 */
package com.nd.cloudoffice.business.entity.req;

import java.io.Serializable;

public class BusFileReq implements Serializable {
	private double height;
	private String sext;
	private String sname;
	private String spath;
	/**
	 * The size is kept as a String, unlike the two double dimensions, so callers must parse it
	 * themselves if they need a number.
	 */
	private String ssize;
	private String stype;
	private double width;
	public double getHeight() {
		return height;
	}
	public String getSext() {
		return sext;
	}
	public String getSname() {
		return sname;
	}
	public String getSpath() {
		return spath;
	}
	public String getSsize() {
		return ssize;
	}
	public String getStype() {
		return stype;
	}
	public double getWidth() {
		return width;
	}
	public void setHeight(double height) {
		this.height = height;
	}
	public void setSext(String sext) {
		this.sext = sext;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	public void setSpath(String spath) {
		this.spath = spath;
	}
	public void setSsize(String ssize) {
		this.ssize = ssize;
	}
	public void setStype(String stype) {
		this.stype = stype;
	}
	public void setWidth(double width) {
		this.width = width;
	}
}
