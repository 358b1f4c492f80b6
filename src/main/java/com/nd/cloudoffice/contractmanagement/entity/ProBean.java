/*
 * Plain product bean holding ids, name, cover, unit price, discount, tag price, quantity, keep
 * time and total, each with a getter and setter. Unlike ProductListEnt, its getters derive
 * nothing, so callers must keep the total and the discount consistent with price and quantity
 * themselves.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

public class ProBean {

	private long id;
	private long productId;
	/** 产品名称 */
	private String sproName;

	/** 产品图片 */
	private String sproCovers;

	/** 销售单价 */
	private double dproPrice;

	/** 折扣 */
	private double dproDiscount;

	/** 标签价格 */
	private double lpriceTag;

	/** 数量 */
	private int iproNum;

	/** 库存保质 */
	private long lkeepTime;

	/** 总计 */
	private double dallPrice;

	public ProBean() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns the stored total as it is; nothing recomputes it from dproPrice and iproNum.
	 */
	public double getDallPrice() {
		return dallPrice;
	}

	/**
	 * Returns the stored discount; it is not derived from dproPrice and lpriceTag here.
	 */
	public double getDproDiscount() {
		return dproDiscount;
	}

	public double getDproPrice() {
		return dproPrice;
	}

	public long getId() {
		return id;
	}

	/**
	 * A quantity that was never set reads as 0, with no minimum of 1 applied.
	 */
	public int getIproNum() {
		return iproNum;
	}

	public long getLkeepTime() {
		return lkeepTime;
	}

	public double getLpriceTag() {
		return lpriceTag;
	}

	public long getProductId() {
		return productId;
	}

	public String getSproCovers() {
		return sproCovers;
	}

	public String getSproName() {
		return sproName;
	}

	public void setDallPrice(double dallPrice) {
		this.dallPrice = dallPrice;
	}

	public void setDproDiscount(double dproDiscount) {
		this.dproDiscount = dproDiscount;
	}

	public void setDproPrice(double dproPrice) {
		this.dproPrice = dproPrice;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIproNum(int iproNum) {
		this.iproNum = iproNum;
	}

	public void setLkeepTime(long lkeepTime) {
		this.lkeepTime = lkeepTime;
	}

	public void setLpriceTag(double lpriceTag) {
		this.lpriceTag = lpriceTag;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public void setSproCovers(String sproCovers) {
		this.sproCovers = sproCovers;
	}

	public void setSproName(String sproName) {
		this.sproName = sproName;
	}

	
	
}
