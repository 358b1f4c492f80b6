/*
 * Holds a flat set of public fields with no accessors and no Serializable marker. lZipCode,
 * lSalesVolume and lOverAll are Strings, so no numeric parsing happens on them, and unset longs
 * stay 0.
 */
package com.nd.cloudoffice.crm.entity.request;

import com.nd.sdp.imapp.fix.Hack;

public class CreateCusRequest {
	public long customId;
	public long stateId;
	public long typeId;
	public String sCustomName;
	public long indId;
	public long indPId;
	public String sProvince;
	public String sCity;
	public String sPoint;
	public String sAddress;
	public String lZipCode;
	public long fromId;
	public String sTel;
	public String sFax;
	public String sEmail;
	public String sWebUrl;
	public String lSalesVolume;
	public String lOverAll;
	public String sRemark;
	public long levelId;
	public long lCustomHigherId;
	public String sCustomHigherName;

	public CreateCusRequest() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
