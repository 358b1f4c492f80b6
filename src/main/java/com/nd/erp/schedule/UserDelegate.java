/*
 * Supplies ErpUserConfig with department and user codes and names by reading each one from
 * CloudPersonInfoBz whenever a getter is called.
 */
package com.nd.erp.schedule;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.sdp.imapp.fix.Hack;

import nd.erp.sdk.ErpUserConfig;

public class UserDelegate implements ErpUserConfig.IUserConfigEx {
	public UserDelegate() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getDepartmentCode() {
		return CloudPersonInfoBz.getDeptId();
	}

	@Override
	public String getDepartmentName() {
		return CloudPersonInfoBz.getDeptName();
	}

	@Override
	public String getUserCode() {
		return CloudPersonInfoBz.getPersonId();
	}

	@Override
	public String getUserName() {
		return CloudPersonInfoBz.getPersonName();
	}
}
