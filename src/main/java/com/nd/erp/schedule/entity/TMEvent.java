/*
 * Serializable value object for one event as shown on a schedule: day, title, memo, start and end
 * times, address, clock time, project codes and names, plus a screen rectangle. The day and times
 * are held as plain strings with no parsing. setCoordinate sets the rectangle as a whole and
 * derives right and bottom, while the single-edge setters change one value only. Only the XM
 * fields carry JSONField names, which keep their keys upper-case for fastjson.
 */
package com.nd.erp.schedule.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class TMEvent implements Serializable{
	private static final long serialVersionUID = 1L;
	private String day;
	private String title;
	private String memo;
	private String startTime;
	private String XMCode;
	private String XMName;
	private String XMFCode;
	private String XMFName;
	private String endTime;
	private String address;
	private String clockTime;
	private int code;
	private int top;
	private int left;
	private int right;
	private int bottom;
	private int width;
	private int height;

	public String getAddress() {
		return address;
	}

	public int getBottom() {
		return bottom;
	}

	/**
	 * Returns null for both a null and an empty clock time, so callers can test for a clock with a
	 * single null check.
	 */
	public String getClockTime() {
		if(TextUtils.isEmpty(clockTime))
			return null;
		return clockTime;
	}

	public int getCode() {
		return code;
	}

	public String getDay() {
		return day;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getHeight() {
		return height;
	}

	public int getLeft() {
		return left;
	}

	public String getMemo() {
		return memo;
	}

	public int getRight() {
		return right;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTitle() {
		return title;
	}

	public int getTop() {
		return top;
	}

	public int getWidth() {
		return width;
	}

	@JSONField(name="XMCode")
	public String getXMCode() {
		return XMCode;
	}
	
	@JSONField(name="XMFCode")
	public String getXMFCode() {
		return XMFCode;
	}
	
	@JSONField(name="XMFName")
	public String getXMFName() {
		return XMFName;
	}
	
	@JSONField(name="XMName")
	public String getXMName() {
		return XMName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public void setClockTime(String clockTime) {
		this.clockTime = clockTime;
	}

	public void setCode(int code) {
		this.code = code;
	}
	
	/**
	 * Derives the far edges from origin and size: left 10, width 50, top 20 and height 30 give
	 * right 60 and bottom 50. The separate setLeft, setWidth, setRight and similar setters do not
	 * recompute each other, so only this method keeps right and bottom in step with the other
	 * values.
	 */
	public void setCoordinate(int left,int top,int width,int height){
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.right = left + width;
		this.bottom = top + height;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@JSONField(name="XMCode")
	public void setXMCode(String xMCode) {
		XMCode = xMCode;
	}
	
	@JSONField(name="XMFCode")
	public void setXMFCode(String xMFCode) {
		XMFCode = xMFCode;
	}
	
	@JSONField(name="XMFName")
	public void setXMFName(String xMFName) {
		XMFName = xMFName;
	}
	
	@JSONField(name="XMName")
	public void setXMName(String xMName) {
		XMName = xMName;
	}

}
