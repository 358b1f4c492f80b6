/*
 * Adds a customer id and two int values, yellowPage and accessPermission, to the fields inherited
 * from BaseDetailInfoText. The accessors only read and write these fields.
 */
package com.nd.cloudoffice.contractmanagement.entity;

import com.nd.sdp.imapp.fix.Hack;

public class DetailInfoCustomerText extends BaseDetailInfoText {

	/**
	 * Both int fields default to 0 until set. Nothing here gives any particular value a meaning.
	 */
	private int yellowPage;

	private int accessPermission;

	private long customerId;

	public DetailInfoCustomerText() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public int getAccessPermission() {
		return accessPermission;
	}

	public long getCustomerId() {
		return customerId;
	}

	public int getYellowPage() {
		return yellowPage;
	}

	public void setAccessPermission(int accessPermission) {
		this.accessPermission = accessPermission;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public void setYellowPage(int yellowPage) {
		this.yellowPage = yellowPage;
	}

}
