/*
 * Holds one public String, ltype, which starts as null because the constructor sets nothing.
 */
package com.nd.cloudoffice.crm.entity.request;

import com.nd.sdp.imapp.fix.Hack;

public class CustomerPersonRequest {

	public String ltype;

	public CustomerPersonRequest() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
