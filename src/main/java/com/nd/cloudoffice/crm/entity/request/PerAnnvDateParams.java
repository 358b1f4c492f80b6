/*
 * Holds one entry of AddContactRequest.annvs in private fields with plain accessors. annvDate is
 * kept as an unparsed String, annvId defaults to 0 when unset, and the class is Serializable so it
 * travels with its parent.
 */
package com.nd.cloudoffice.crm.entity.request;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class PerAnnvDateParams implements Serializable{
	private long annvId;
	private String annvName;
	private String annvDate;
	public PerAnnvDateParams() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public String getAnnvDate() {
		return annvDate;
	}
	public long getAnnvId() {
		return annvId;
	}
	public String getAnnvName() {
		return annvName;
	}
	public void setAnnvDate(String annvDate) {
		this.annvDate = annvDate;
	}
	public void setAnnvId(long annvId) {
		this.annvId = annvId;
	}
	public void setAnnvName(String annvName) {
		this.annvName = annvName;
	}
}
