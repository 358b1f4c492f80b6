/*
 * A plain holder with four public String fields and no logic.
 */
package com.nd.erp.esop.entity;

/**
 * 各类表单最后一次同步的时间，增量同步时作为起点
 */
public class FormDateData {
	public String ApplyDate;
	public String ApprovalNoDate;
	public String ApprovalYesDate;
	public String SendDate;
}
