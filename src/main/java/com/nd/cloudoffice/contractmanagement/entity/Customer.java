/*
 * Serializable bean for one customer: its id and name, the name and avatar of its current owner, a
 * supplier id and a selection flag. Each accessor reads or writes one field directly, with no
 * validation, and string fields stay null until they are set.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 客户
 */
public class Customer implements Serializable {
	/** 客户Id */
	private long customId;
	/** 客户名称 */
	private String sCustomName;
	/** 现负责人头像 */
	private String sHeadPic;
	/** 现负责人姓名 */
	private String sOwnerPesonName;
	/** 供应商Id */
	private long comId;
	/** 是否选中 */
	private boolean isSelected;

	public Customer() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public long getComId() {
		return comId;
	}

	public long getCustomId() {
		return customId;
	}

	public String getsCustomName() {
		return sCustomName;
	}

	public String getsHeadPic() {
		return sHeadPic;
	}

	public String getsOwnerPesonName() {
		return sOwnerPesonName;
	}

	/**
	 * The boolean field is exposed as isSelected/setSelected, the bean naming used for booleans.
	 * It defaults to false.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setComId(long comId) {
		this.comId = comId;
	}

	public void setCustomId(long customId) {
		this.customId = customId;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setsCustomName(String sCustomName) {
		this.sCustomName = sCustomName;
	}

	public void setsHeadPic(String sHeadPic) {
		this.sHeadPic = sHeadPic;
	}

	public void setsOwnerPesonName(String sOwnerPesonName) {
		this.sOwnerPesonName = sOwnerPesonName;
	}
}
