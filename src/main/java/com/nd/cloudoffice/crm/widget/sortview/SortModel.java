/*
 * Serializable holder for one contact row: display name, sort letters used for grouping and
 * ordering, contact, company and owner ids, customer name, owner name and a selection flag.
 * SortAdapter reads name, custName, sortLetters and the flag, and PinyinComparator orders
 * instances by sortLetters.
 */
package com.nd.cloudoffice.crm.widget.sortview;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class SortModel implements Serializable{
	private String name;   
	/**
	 * Must be non-null and non-empty, because the adapter reads its first character and the
	 * comparator calls equals on it. A value of "#" sorts last.
	 */
	private String sortLetters;
	private long contactsId;
	private String custName;
	private long comId;
	private long ownerId;
	private String ownerName;

	/**
	 * Controls whether the selection mark is visible on this contact's row.
	 */
	private boolean isSelected;

	public SortModel() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public long getComId() {
		return comId;
	}

	public long getContactsId() {
		return contactsId;
	}

	public String getCustName() {
		return custName;
	}

	public String getName() {
		return name;
	}

	public long getOwnerId() {
		return ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getSortLetters() {
		return sortLetters;
	}


	public boolean isSelected() {
		return isSelected;
	}

	public void setComId(long comId) {
		this.comId = comId;
	}

	public void setContactsId(long contactsId) {
		this.contactsId = contactsId;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
