/*
 * Holds two public Strings. pesonId here is a String, unlike the Long of the same name in
 * MemberManageParam.
 */
package com.nd.cloudoffice.crm.entity.request;

import com.nd.sdp.imapp.fix.Hack;

public class OwnerChangeRequest {
	public String customIds;
	public String pesonId;

	public OwnerChangeRequest() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
