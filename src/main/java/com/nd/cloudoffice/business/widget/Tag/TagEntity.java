/*
 * Serializable tag record with a display name, type, id and a selection flag; the adapters show
 * sdimName on each tag, and TagMultiAdapter keeps multi-selection in isSelected.
 */
package com.nd.cloudoffice.business.widget.Tag;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class TagEntity implements Serializable{
	private String sdimSurName;
	/**
	 * Label text shown on every tag and joined by TagMultiAdapter.getSelTagStr.
	 */
	private String sdimName;
	private int ltype;
	private long dimId;
	private boolean isSelected;//(false没有选中，true选中)

	public TagEntity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public String getSdimSurName() {
		return sdimSurName;
	}
	public void setSdimSurName(String sdimSurName) {
		this.sdimSurName = sdimSurName;
	}
	public String getSdimName() {
		return sdimName;
	}
	public void setSdimName(String sdimName) {
		this.sdimName = sdimName;
	}
	public int getLtype() {
		return ltype;
	}
	public void setLtype(int ltype) {
		this.ltype = ltype;
	}
	public long getDimId() {
		return dimId;
	}
	public void setDimId(long dimId) {
		this.dimId = dimId;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
}
