/*
 * Serializable tag record carrying an id, the name shown as tag text, a type value and a selection
 * flag read and written by TagMultiAdapter.
 */
package com.nd.cloudoffice.product.widget.Tag;

import java.io.Serializable;

public class TagEntity implements Serializable {

	private int dimId;
	private String sdimName;
	private int ltype;
	private boolean isSelected;//是否被选中



	public int getDimId() {
		return dimId;
	}

	public void setDimId(int dimId) {
		this.dimId = dimId;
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

	public void setSelected(boolean selected) {isSelected = selected;}

	public boolean isSelected() {return isSelected;}


}
