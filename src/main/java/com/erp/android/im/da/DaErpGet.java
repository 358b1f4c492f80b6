package com.erp.android.im.da;

import com.erp.android.entity.EnAuthCloudOffice;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import nd.erp.android.app.SysContext;
import nd.erp.android.common.BizJSONRequest;
import nd.erp.android.util.net.HttpParams;
import nd.erp.sdk.ErpUserConfig;

public class DaErpGet {
	public DaErpGet() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public EnAuthCloudOffice isAuthCloudOffice(String userId){
		String method = "AuthCloudOffice";
		String url = SysContext.getServerURL("ToDoList");
		// The method name is appended directly to the base URL, and no separator is added here.
		url += method;
		Logger.w("MyHabitComponent", "signOut_new url " + url);
		Logger.w(
				"MyHabitComponent",
				"signOut_new Nd-CompanyOrgId "
						+ ErpUserConfig.getInstance()
								.getUcOrganizationId()
						+ " Nd-CompanyName "
						+ ErpUserConfig.getInstance()
								.getUcOrganizationName());
		HttpParams paramList = new HttpParams();
		paramList.add("userid", userId);

		// This default is returned when the request throws, so callers get a default-constructed
		// entity rather than null.
		EnAuthCloudOffice en = new EnAuthCloudOffice();
		try {
			en = BizJSONRequest.sendForEntity(url, paramList,EnAuthCloudOffice.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return en;
	}

}
