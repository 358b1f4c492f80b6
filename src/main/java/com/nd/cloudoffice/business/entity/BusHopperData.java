/*
 * Carries the data for one chart reply: totals, a stage list, and text for time range, tip, title
 * and logo image, with an int userRole. Every accessor is bound by JSONField to a key equal to its
 * field name, so reading and writing use the same keys.
 */
package com.nd.cloudoffice.business.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 霍普攻单图数据类
 *
 */
public class BusHopperData {
	/**
	 * The two sums are longs, so totals past the int range still fit, while the count stays an
	 * int.
	 */
	private long bussPreStageTotalSum;
	/**
	 * Read from its own key; nothing here derives it from stageList.
	 */
	private int bussStageTotalCnt;
	private long bussStageTotalSum;
	private String slogoImg;
	/**
	 * Holds BusHopperStage entries in the order they are parsed; null when the key is absent.
	 */
	private List<BusHopperStage> stageList;
	/**
	 * timeRange, tipMsg and title are kept as text exactly as received, with no parsing.
	 */
	private String timeRange;
	private String tipMsg;
	private String title;
	/**
	 * Defaults to 0 when the JSON has no "userRole" key.
	 */
	private int userRole;

	@JSONField(name = "bussPreStageTotalSum")
	public long getBussPreStageTotalSum() {
		return bussPreStageTotalSum;
	}

	@JSONField(name = "bussStageTotalCnt")
	public int getBussStageTotalCnt() {
		return bussStageTotalCnt;
	}

	@JSONField(name = "bussStageTotalSum")
	public long getBussStageTotalSum() {
		return bussStageTotalSum;
	}
	@JSONField(name = "slogoImg")
	public String getSlogoImg() {
		return slogoImg;
	}

	@JSONField(name = "stageList")
	public List<BusHopperStage> getStageList() {
		return stageList;
	}

	@JSONField(name = "timeRange")
	public String getTimeRange() {
		return timeRange;
	}

	@JSONField(name = "tipMsg")
	public String getTipMsg() {
		return tipMsg;
	}

	@JSONField(name = "title")
	public String getTitle() {
		return title;
	}

	@JSONField(name = "userRole")
	public int getUserRole() {
		return userRole;
	}

	@JSONField(name = "bussPreStageTotalSum")
	public void setBussPreStageTotalSum(long bussPreStageTotalSum) {
		this.bussPreStageTotalSum = bussPreStageTotalSum;
	}

	@JSONField(name = "bussStageTotalCnt")
	public void setBussStageTotalCnt(int bussStageTotalCnt) {
		this.bussStageTotalCnt = bussStageTotalCnt;
	}

	@JSONField(name = "bussStageTotalSum")
	public void setBussStageTotalSum(long bussStageTotalSum) {
		this.bussStageTotalSum = bussStageTotalSum;
	}

	@JSONField(name = "slogoImg")
	public void setSlogoImg(String slogoImg) {
		this.slogoImg = slogoImg;
	}

	@JSONField(name = "stageList")
	public void setStageList(List<BusHopperStage> stageList) {
		this.stageList = stageList;
	}

	@JSONField(name = "timeRange")
	public void setTimeRange(String timeRange) {
		this.timeRange = timeRange;
	}

	@JSONField(name = "tipMsg")
	public void setTipMsg(String tipMsg) {
		this.tipMsg = tipMsg;
	}

	@JSONField(name = "title")
	public void setTitle(String title) {
		this.title = title;
	}

	@JSONField(name = "userRole")
	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}
}
