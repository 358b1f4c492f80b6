/*
 * Holds its values in private fields reached through plain getters and setters, with no validation
 * and no cross-checks between fields.
 */
package com.nd.cloudoffice.crm.entity.request;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 成员管理修改成员请求类
 */
public class MemberManageParam {
	/**
	 * 客户Id
	 */
	private Long customId;
	/**
	 * 联系人Id
	 */
	private Long linkId;
	/**
	 * 用户Id
	 */
	private Long personId;

	/**
	 * 操作类型
	 */
	private int opType;

	/**
	 * 关联Id
	 */
	private int joinId;
	/**
	 * 成员姓名
	 */
	private String spsonName;
	/**
	 * 成员对客户权限
	 */
	private int action;
	/**
	 * 成员对客户权限
	 */
	private int lJoinPersonPrivilege;
	/**
	 * 成员操作权限code(多个用逗号隔开)
	 */
	private String sjoinPersonPrivilege;

	/**
	 * pesonId is a separate field from personId. Setting one leaves the other unchanged, so a
	 * value put in one is not visible through the other's getter.
	 */
	private Long pesonId;

	public MemberManageParam() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public int getAction() {
		return action;
	}

	/**
	 * customId, linkId, personId and pesonId are boxed Longs that return null until set. Assigning
	 * the result to a long unboxes it and throws NullPointerException when it is null.
	 */
	public Long getCustomId() {
		return customId;
	}

	public int getJoinId() {
		return joinId;
	}

	public Long getLinkId() {
		return linkId;
	}

	public int getOpType() {
		return opType;
	}

	public Long getPersonId() {
		return personId;
	}

	public Long getPesonId() {
		return pesonId;
	}

	public String getSjoinPersonPrivilege() {
		return sjoinPersonPrivilege;
	}

	public String getSpsonName() {
		return spsonName;
	}

	/**
	 * lJoinPersonPrivilege is an int kept apart from sjoinPersonPrivilege and from action, and no
	 * accessor derives one from another.
	 */
	public int getlJoinPersonPrivilege() {
		return lJoinPersonPrivilege;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setCustomId(Long customId) {
		this.customId = customId;
	}

	public void setJoinId(int joinId) {
		this.joinId = joinId;
	}

	public void setLinkId(Long linkId) {
		this.linkId = linkId;
	}

	public void setOpType(int opType) {
		this.opType = opType;
	}

	public void setPersonId(Long personId) {
		this.personId = personId;
	}

	public void setPesonId(Long pesonId) {
		this.pesonId = pesonId;
	}

	public void setSjoinPersonPrivilege(String sjoinPersonPrivilege) {
		this.sjoinPersonPrivilege = sjoinPersonPrivilege;
	}

	public void setSpsonName(String spsonName) {
		this.spsonName = spsonName;
	}

	public void setlJoinPersonPrivilege(int lJoinPersonPrivilege) {
		this.lJoinPersonPrivilege = lJoinPersonPrivilege;
	}

}
